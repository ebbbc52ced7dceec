/*
 * Lists the user's saved bus passengers and either returns the chosen ones to the caller or, in
 * edit mode, deletes the selected ones. onCreate builds the navigation bar with an edit toggle and
 * loads the list only after login checks pass. refresh then fetches the passengers and installs a
 * new PassengeInfoAdapter, which receives both bottom buttons. Pressing back, a successful add or
 * edit result, and a finished delete all leave edit mode by clicking the right nav view, so the
 * field and the views change together.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UniformLoginManager;
import com.sybevio.sshmt.newadded.domain.UserLogin;
import com.sybevio.sshmt.newadded.domain.request.TicketPassengerRequst;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.PassengeInfoAdapter;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;

import java.io.Serializable;
import java.util.List;

public class PassengerManagerActivity extends BaseActivity {


    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    NaviBarBuilder navigationBarView;
    private TextView editTextView;//编辑按钮视图
    @Bind(R.id.listview_patients)
    ListView listview_patients;
    @Bind(R.id.btn_delete_contact)
    Button btn_delete_contact;
    @Bind(R.id.btn_add_passenger)
    Button btn_add_passenger;
    private PassengeInfoAdapter adapter;//乘车人信息适配器
    private TicketPassengerRequst requst;//乘车人请求
    /**
     * The field holds the current mode, and the isEditMode(boolean) method updates the views to
     * match it.
     */
    private boolean isEditMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_passenger_manager);
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText("乘客管理")
                .buildRightView().buildSideText("编辑");
        navi_container.addView(navigationBarView.build());
        // The side text view is kept so that isEditMode can swap its label between "编辑" and "完成".
        editTextView = (TextView) navigationBarView.build().findViewById(R.id.text_titleside_navi);
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tap flips the mode. The views switch first, then the field changes.
        navigationBarView.setOnRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    isEditMode(false);
                    isEditMode = false;
                } else {
                    isEditMode(true);
                    isEditMode = true;
                }

            }
        });
        requst = new TicketPassengerRequst(getApplicationContext());
        // The confirm button starts disabled, and refresh later hands it to the adapter.
        enableComfirmButton(btn_add_passenger, false);
        // The list loads only after login is confirmed and the 12345 login behind it succeeds (the
        // passenger and order requests carry the 12345 ticket that UserLogin sets). If the user is
        // not logged in, the screen closes.
        UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {
            @Override
            public void notLoginingTip() {
                BaiduMapApplication.getInstance().showToastMessage("需要登录才能继续操作哦！");
            }

            @Override
            public void isLogined() {
                UserLogin.getInstance().autoLogin(new CallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onErrorResult(String message) {

                    }

                    @Override
                    public void onSucess() {
                        refresh();
                    }
                }, PassengerManagerActivity.this);
            }

            @Override
            public void isNotLogined() {
                finish();
            }
        }, this);
    }

    /**
     * The progress bar shows until onFinally hides it, on success and on failure. Each success
     * builds a new adapter, so a selection held by the old one is no longer used.
     */
    private void refresh() {
        navigationBarView.showProgressBar();
        requst.makeBusPassergersRequest(new TicketPassengerRequst.PassengerListCallBack() {
            @Override
            public void onSucess(List<NewBusPassenger> busPassengerList) {
                adapter = new PassengeInfoAdapter(PassengerManagerActivity.this, busPassengerList,
                        btn_delete_contact, btn_add_passenger);
                listview_patients.setAdapter(adapter);
            }

            @Override
            public void onFailed(String message) {
                ViewUtils.showDialogMessage(PassengerManagerActivity.this, message);
            }

            @Override
            public void onFinally() {
                navigationBarView.dismissProgressBar();
            }
        });
    }

    /**
     * Entering edit mode swaps the bottom buttons, redraws the rows and updates the delete button
     * state, and leaving does the reverse without that update. Before the first load the adapter
     * is null, so only the buttons and the label change.
     */
    private void isEditMode(boolean setMode) {
        if (setMode) {
            editTextView.setText("完成");
            btn_delete_contact.setVisibility(View.VISIBLE);
            btn_add_passenger.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setInEditMode(true);
                adapter.notifyDataSetInvalidated();
                adapter.updateDeleteButtonState();
            }
        } else {
            editTextView.setText("编辑");
            btn_delete_contact.setVisibility(View.GONE);
            btn_add_passenger.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setInEditMode(false);
                adapter.notifyDataSetInvalidated();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value=false;
        // While editing, back leaves edit mode through the right view instead of closing the
        // screen, and the event is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEditMode) {
            navigationBarView.getRightView().performClick();
            value=true;
        }else{
            value=super.onKeyDown(keyCode,event);
        }
        return value;
    }

    @OnClick(R.id.add_new_patient)
    public void clickNewPatient() {
        // The add screen opens with code 101, and its RESULT_OK arrives in onActivityResult.
        Intent intent = new Intent(this, PassengerAddActivity.class);
        intent.putExtra("requestcode", 101);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for 101 (add) and 102 (edit) both leave edit mode and reload. Other codes and
        // cancelled results are ignored.
        if (requestCode == 101 && resultCode == RESULT_OK) {//添加
            if (isEditMode) {
                navigationBarView.getRightView().performClick();
            }
            refresh();
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            if (isEditMode) {
                navigationBarView.getRightView().performClick();
            }
            refresh();
        }
    }

    @OnClick(R.id.btn_delete_contact)
    public void clickDeleteContact() {
        if(adapter!=null){
            // onFinally clicks the right view after the request ends, whatever its outcome.
            // Because the delete button shows only in edit mode, that click leaves edit mode, and
            // the list then reloads.
            requst.makeDeleteBusPassengerListsRequest(adapter.getSelectedPassengers(), new TicketPassengerRequst.CallBack() {
                @Override
                public void onFinally() {
                    navigationBarView.getRightView().performClick();
                    refresh();
                }
            });
        }
    }

    @OnClick(R.id.btn_add_passenger)
    public void clickAddPassenger() {
        Intent intent=new Intent();
        // The cast picks the Serializable overload of putExtra. The caller reads the selection
        // under "selectedpassers".
        intent.putExtra("selectedpassers",(Serializable) adapter.getSelectedAddIds());
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * When disabled, the button is greyed with a colour resource. When enabled, it regains its
     * drawable background and becomes clickable.
     */
    private void enableComfirmButton(Button button, boolean isEnable) {
        if (isEnable == false) {
            button.setEnabled(false);
            button.setBackgroundResource(R.color.color_button_disable);
        } else {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }

}
