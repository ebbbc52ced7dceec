/*
 * Screen that adds a new bus passenger or edits an existing one, with the mode chosen by the
 * "requestcode" extra (101 adds, 102 edits). onCreate picks the title, button and status texts for
 * that mode, fills the form from the passed NewBusPassenger when editing, and builds the
 * navigation bar. A button tap locks the form and sends a save or edit request through
 * TicketPassengerRequst. On success the button shows a done label and the screen returns RESULT_OK
 * after 1.5 s. On failure the form unlocks and the error appears on the field that failed.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.request.TicketPassengerRequst;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加乘客和编辑乘客
 */
public class PassengerAddActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.edit_plus_name)
    EditTextPlus edit_plus_name;
    @Bind(R.id.edit_plus_id)
    EditTextPlus edit_plus_id;
    @Bind(R.id.edit_plus_mobile)
    EditTextPlus edit_plus_mobile;
    @Bind(R.id.btn_add)
    Button btn_add;
    NaviBarBuilder navigationBarView;
    @Bind(R.id.radio_btn_all)
    RadioButton radio_btn_all;
    @Bind(R.id.radio_btn_half)
    RadioButton radio_btn_half;
    TicketPassengerRequst request;
    /**
     * title, buttontext, sucessInfo and onProgressInfo are set once in onCreate for the mode, and
     * later the button text is switched between them.
     */
    private String title;
    private String buttontext;
    private String sucessInfo;
    private String onProgressInfo;
    /**
     * It is replaced in onCreate. Any value other than 101 gets the edit texts, but only 101 and
     * 102 send a request in clickAddButton.
     */
    private int requestCode = 101;//默认添加
    NewBusPassenger newBusPassenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_passenger_add);
        // Binding must happen before the fields are filled or configured below.
        ButterKnife.bind(this);
        requestCode = getIntent().getIntExtra("requestcode", 101);
        if (requestCode == 101) {
            title = "添加乘车人";
            sucessInfo = "已添加";
            buttontext = "立即添加";
            onProgressInfo = "正在添加";
        } else {
            title = "修改乘车人";
            sucessInfo = "已修改";
            buttontext = "立即修改";
            onProgressInfo = "正在修改";
            if (requestCode == 102) {
                // In mode 102 the "passenger" extra has to hold a NewBusPassenger, because its
                // fields fill the form at once.
                newBusPassenger = (NewBusPassenger) getIntent().getExtras().get("passenger");
                edit_plus_name.setText(newBusPassenger.getName());
                edit_plus_id.setText(newBusPassenger.getCardnum());
                edit_plus_mobile.setText(newBusPassenger.getPhonenumber());
                // Type "1" checks the half-fare button and "0" checks the full one. Any other
                // value leaves both unchecked, and clickAddButton then treats the passenger as
                // full fare.
                if ("1".equals(newBusPassenger.getPassengertype())) {
                    radio_btn_half.setSelected(true);
                    radio_btn_half.setChecked(true);
                } else if ("0".equals(newBusPassenger.getPassengertype())) {
                    radio_btn_all.setSelected(true);
                    radio_btn_all.setChecked(true);
                }
            }
        }
        // The left view built here is given the back handler below and is reset on success.
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText(title);
        navi_container.addView(navigationBarView.build());

        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        request = new TicketPassengerRequst(this);
        edit_plus_mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        // Caps the mobile number at 11 characters. The filter goes on the inner EditText, because
        // that is where the text is entered.
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        edit_plus_mobile.getEditText().setFilters(filters);
        btn_add.setText(buttontext);
    }

    @OnClick(R.id.btn_add)
    public void clickAddButton() {
        // The form and button are locked before the request so a second submit cannot start while
        // one is in flight.
        showProgress();
        TicketPassengerRequst.PassegerAddEditCallBack callBack = new TicketPassengerRequst.PassegerAddEditCallBack() {

            @Override
            public void onSucess() {
                // Back stays usable during the 1.5 s success delay and closes the screen directly.
                navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                navigationBarView.dismissProgressBar();
                // disProgress is not called on success, so the form stays locked and shows the
                // success label until the screen closes.
                enableComfirmButton(false, sucessInfo);
                // The TimerTask runs on the timer's own thread, so setResult and finish are posted
                // to the UI thread. Cancelling ends that thread after its one run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }
                }, 1500L);
            }

            @Override
            public void onFailed(int index, String message) {
                // The form unlocks first. Index 0 marks the name, 1 the ID number and 2 the mobile
                // number, and any other index only unlocks the form.
                disProgress();
                switch (index) {
                    case 0://姓名错误
                        edit_plus_name.showTooltip(message);
                        break;

                    case 1://身份证号码错误
                        edit_plus_id.showTooltip(message);
                        break;
                    case 2://手机号码错误
                        edit_plus_mobile.showTooltip(message);
                        break;
                }
            }
        };
        // isAll is true unless half fare is checked, for example when neither radio button is
        // checked.
        boolean isAll = radio_btn_half.isChecked() ? false : true;
        // Inputs are trimmed before sending, and an edit also passes the stored passenger id.
        if(requestCode==101) {
            request.makeSaveBusPassergerRequest(edit_plus_name.getText().trim(),
                    edit_plus_id.getText().trim(), edit_plus_mobile.getText().trim(), isAll, callBack);
        }else if(requestCode==102){
            request.makeEditBusPassergerRequest(newBusPassenger.getPassengerid(),edit_plus_name.getText().trim(),
                    edit_plus_id.getText().trim(),edit_plus_mobile.getText().trim(),isAll,callBack);
        }
    }

    /**
     * disProgress reverses exactly these steps and restores the mode's normal button text.
     */
    private void showProgress() {
        enableComfirmButton(false, onProgressInfo);
        navigationBarView.showProgressBar();
        edit_plus_name.setEnable(false);
        edit_plus_id.setEnable(false);
        edit_plus_mobile.setEnable(false);
        radio_btn_all.setEnabled(false);
        radio_btn_half.setEnabled(false);
    }

    private void disProgress() {
        enableComfirmButton(true, buttontext);
        navigationBarView.dismissProgressBar();
        edit_plus_name.setEnable(true);
        edit_plus_id.setEnable(true);
        edit_plus_mobile.setEnable(true);
        radio_btn_all.setEnabled(true);
        radio_btn_half.setEnabled(true);
    }

    /**
     * When disabled, the button is greyed with a colour resource and shows the message. When
     * enabled, it regains its drawable background and becomes clickable.
     */
    private void enableComfirmButton(boolean isEnable, String message) {
        if (isEnable == false) {
            btn_add.setEnabled(false);
            btn_add.setBackgroundResource(R.color.color_button_disable);
            btn_add.setText(message);
        } else {
            btn_add.setText(message);
            btn_add.setEnabled(true);
            btn_add.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }
}
