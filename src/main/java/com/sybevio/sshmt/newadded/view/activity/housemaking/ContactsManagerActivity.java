/*
 * Lets the user create a contact or edit an existing one, chosen by the intent's CONTACT_CODE
 * extra. Each of the three rows is a ViewSwitcher that flips from a read-only label to an
 * EditTextPlus on tap and back when the editor loses focus, with the label taking the typed text.
 * saveNow validates the fields, locks the screen and sends an add or update request through
 * ContactRquest; success shows a message and finishes with RESULT_OK after a pause, while failure
 * restores the button and row listeners. The checkbox decides whether the saved contact is
 * recorded in DataProvider as the selected one.
 */
package com.sybevio.sshmt.newadded.view.activity.housemaking;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.data.DataProvider;
import com.sybevio.sshmt.newadded.domain.ContactRquest;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.sybevio.sshmt.ui.activity.homemarking.po.HmContacts;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 新建或者修改联系人的Activity，两种模式，一种是新建，另外一种是修改。
 */
public class ContactsManagerActivity extends BaseActivity {

    @Bind(R.id.container_house_keeping)
    FrameLayout navi_container;

    @Bind(R.id.item_name)
    ViewSwitcher item_name;

    @Bind(R.id.item_phone)
    ViewSwitcher item_phone;

    @Bind(R.id.item_address)
    ViewSwitcher item_address;

    @Bind(R.id.btn_save)
    Button btn_save;

    @Bind(R.id.layout_leftcheckview_contact_save)
    View layout_leftcheckview_contact_save;

    @Bind(R.id.checkbox_feedback_contact_save)
    CheckBox checkbox_feedback_contact_save;

    public static final int REQUEST_CODE = 1001;
    public static final int CONTACT_CODE_ADD = 101;

    public static final int CONTACT_CODE_EDIT = 102;

    private static int mCurrentCode;

    /**
     * Intent extra key holding CONTACT_CODE_ADD or CONTACT_CODE_EDIT.
     */
    public static String CONTACT_CODE = "CONTACT_CODE";

    /**
     * Bundle key under which the HmContacts to edit is passed as a Serializable.
     */
    public static final String BUDLE_NAME = "selectedcontact";
    
    /**
     * Editors returned by setData; they stay null until the matching init method has run, which
     * clearAllContent guards against.
     */
    private EditTextPlus nameInput;
    private EditTextPlus phoneNoInput;
    private EditTextPlus paperNoInput;
    /**
     * Label views shown while a row is not being edited; setData fills them in by matching the row
     * it was given.
     */
    private TextView nameTextView;
    private TextView phoneNoTextView;
    private TextView paperNoTextView;
    private boolean isEditMode;
    private HmContacts contact;
    private NaviBarBuilder naviBarBuilder;
    
    /**
     * Last EditTextPlus opened by a row tap; onViewProgress clears its focus so that open row
     * folds back to its label.
     */
    EditTextPlus editText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contacts_manager);
        ButterKnife.bind(this);
        getIntent().getExtras();

        // Any value other than CONTACT_CODE_ADD, including a missing extra, selects edit mode.
        int mCurrentCode = getIntent().getIntExtra(CONTACT_CODE, CONTACT_CODE_EDIT);
        naviBarBuilder = new NaviBarBuilder(getApplicationContext());
        naviBarBuilder.buildLeftView().buildImg(R.drawable.navi_back);
        naviBarBuilder.buildRightView().buildSideText("清除所有");
        naviBarBuilder.setOnRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllContent();
            }
        });
        // Must run before the bar is built and added below, since it also sets the center title.
        buildTitleText(mCurrentCode);
        naviBarBuilder.setOnLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        navi_container.addView(naviBarBuilder.build());
        // Tapping anywhere on the row around the checkbox flips its checked state.
        layout_leftcheckview_contact_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkbox_feedback_contact_save.isChecked()) {
                    checkbox_feedback_contact_save.setChecked(false);
                } else {
                    checkbox_feedback_contact_save.setChecked(true);
                }
            }
        });
    }

    /**
     * 清空全部的信息。
     */
    private void clearAllContent() {
        // Each reference is checked because edit mode leaves them null when no contact came with
        // the intent.
        if(nameInput != null) {
            nameInput.setText("");
        }

        if(paperNoInput != null) {
            paperNoInput.setText("");
        }

        if(phoneNoInput != null) {
            phoneNoInput.setText("");
        }

        if(nameTextView != null) {
            nameTextView.setText("");
        }

        if(paperNoTextView != null) {
            paperNoTextView.setText("");
        }

        if(phoneNoTextView != null) {
            phoneNoTextView.setText("");
        }
    }

    /**
     * 将界面信息更改为根据模式不同改为不同的样式
     * @param currentCode 新建模式还是修改模式的标识码
     */
    private void buildTitleText(int currentCode) {
        // For example a code of 101 shows the add title with empty fields, while 102 or any other
        // value loads the passed contact.
        switch (currentCode) {
            case CONTACT_CODE_ADD:
                naviBarBuilder.buildCenterView().buildTitleText("添加新的联系人");
                initAddNewContact();
                isEditMode = false;
                break;
            default:
                isEditMode = true;
                naviBarBuilder.buildCenterView().buildTitleText("编辑联系人");
                initEditContact();
                break;
        }
    }

    private void initEditContact() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            Serializable serializable = bundle.getSerializable(BUDLE_NAME);
            // A missing or wrongly typed extra leaves the rows and contact unset.
            if (serializable != null && serializable instanceof HmContacts) {
                contact = (HmContacts) serializable;
                if (contact != null) {
                    nameInput = setData(item_name, contact.getUserName(), "姓名");
                    phoneNoInput = setData(item_phone, contact.getPhone(), "手机号码");
                    // Only the edit-mode phone field is switched to a phone keypad; in add mode it
                    // keeps its default input type.
                    phoneNoInput.setInputType(InputType.TYPE_CLASS_PHONE);
                    paperNoInput = setData(item_address, contact.getAddress(), "联系地址");
                }
            }
        }
    }

    private void initAddNewContact() {
        initAddNewContactData();
    }

    private void initAddNewContactData() {
        nameInput = setData(item_name, "", "姓名");
        phoneNoInput = setData(item_phone, "", "手机号码");
        paperNoInput = setData(item_address, "", "联系地址");
    }
    
    /**
     * Prepares one row: wires its tap to open the editor, records its label in the matching field,
     * puts mainTitle in both the label and the editor and subTitle in the caption and hint, and
     * returns the editor. When the editor loses focus its text is copied to the label and the
     * switcher flips back.
     */
    private EditTextPlus setData(View view, String mainTitle, String subTitle) {
        setSwitcher(view);
        TextView mainT = ((TextView) view.findViewById(R.id.text_address_item_top));
        
        // Rows are matched by identity with the bound fields, so a view that is none of the three
        // still works but leaves no label reference.
        if(view == item_name) {
            nameTextView =mainT;
        } else if(view == item_phone) {
            phoneNoTextView = mainT;
        } else if(view == item_address) {
            paperNoTextView = mainT;
        }

        mainT.setText(mainTitle);
        TextView subT = ((TextView) view.findViewById(R.id.text_address_item_bottom));
        subT.setText(subTitle);
        EditTextPlus editText = (EditTextPlus) view.findViewById(R.id.eidt_address_item_middle);
        editText.setHint(subTitle);
        editText.setText(mainTitle);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mainT.setText(editText.getText());
                    ((ViewSwitcher) view).showNext();
                }
            }
        });
        return editText;
    }
    
    
    
    
    /**
     * Replaces the row's click listener; onViewFailed calls it again to undo the empty listeners
     * set by disableViewClick.
     */
    private void setSwitcher(View view) {
        ViewSwitcher switcher = (ViewSwitcher) view;
       
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when the editor is about to be shown is the label text copied into it, so
                // opening a row starts from the current label.
                if (switcher.getNextView() instanceof EditTextPlus) {
                    TextView mainT = ((TextView) view.findViewById(R.id.text_address_item_top));
                    editText = (EditTextPlus) switcher.getNextView();
                    editText.setText(mainT.getText().toString());
                    editText.getFocusAndSetSelection();
                }
                switcher.showNext();
                // Focus is requested once more after the flip, when the editor is the displayed
                // child.
                if(editText != null) {
                    editText.getFocusAndSetSelection();
                }
            }
        });


    }
    
    /**
     * onStop clears this flag and onStart sets it again.
     */
    private boolean isVisible = true;

    private CharSequence saveButtonText;
    private Drawable saveButtonBackground;

    @Override
    protected void onStart() {
        super.onStart();
        isVisible = true;
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }
    
    @OnClick(R.id.btn_save)
    public void saveNow() {
        // Nothing is sent and the screen stays editable unless validate passes.
        if(validate()) {
            if(isEditMode) {
                // With no contact loaded, edit mode returns without any request.
                if(contact != null) {
                    onViewProgress("正在修改", "修改中");
                    // In edit mode the contact object is updated before the request is sent. The
                    // new values are sent trimmed.
                    contact.setUserName(nameInput.getText().toString().trim());
                    contact.setAddress(paperNoInput.getText().toString().trim());
                    contact.setPhone(phoneNoInput.getText().toString().trim());
                    ContactRquest.getInstance().makeUpdateRequest(contact, new ContactRquest.CallBack() {
                        @Override
                        public void onSucess() {
                            onViewSucess("修改成功", RESULT_OK);
                            if(checkbox_feedback_contact_save.isChecked()) {
                                // Records the edited contact's id as the selected one only when
                                // the checkbox is ticked.
                                DataProvider.selectedHmContactsId = contact.getId();
                            }
                        }

                        @Override
                        public void onFailed(String errorMessage) {
                            BaiduMapApplication.getInstance().showToastMessage("修改联系人失败！" + errorMessage);
                            onViewFailed();
                        }
                    });
                }
            } else {
                // Add mode sends the three trimmed strings instead of an object.
                onViewProgress("正在保存", "保存中");
                ContactRquest.getInstance().makeAddContactsRequest(nameInput.getText().toString().trim(), phoneNoInput.getText().toString().trim(), paperNoInput.getText().toString().trim(), new ContactRquest.CallBack() {
                    @Override
                    public void onSucess() {
                        onViewSucess("保存成功", RESULT_OK);
                        if(checkbox_feedback_contact_save.isChecked()) {
                            // When ticked, a fixed value is stored rather than an id, since this
                            // callback receives no id for the new contact.
                            DataProvider.selectedHmContactsId = -2.0;
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        BaiduMapApplication.getInstance().showToastMessage("保存联系人失败！" + errorMessage);
                        onViewFailed();
                    }
                });
            }
        }
    }

    /**
     * 将界面条目都设为不能被点击。
     */
    private void disableViewClick() {
        // A listener that does nothing replaces each row's switcher listener, so taps no longer
        // flip rows while a request runs.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        item_phone.setOnClickListener(onClickListener);
        item_name.setOnClickListener(onClickListener);
        item_address.setOnClickListener(onClickListener);
    }

    /**
     * 进入服务器请求阶段，界面将不能被操作。
     */
    private void onViewProgress(String titleText, String buttonText) {
        disableViewClick();
        // The original background and text are kept here so onViewFailed can restore them; that
        // method relies on this having run first.
        saveButtonBackground = btn_save.getBackground();
        saveButtonText = btn_save.getText();
        naviBarBuilder.showProgressBar(titleText);
        checkbox_feedback_contact_save.setEnabled(false);
        btn_save.setEnabled(false);
        btn_save.setBackgroundResource(R.color.color_button_disable);
        btn_save.setText(buttonText);
        if(editText != null) {
            editText.clearFocus();
        }
    }

    private void onViewSucess(String titleInfo, int result) {
        // If the activity is stopped, only a toast reports the result and the activity does not
        // finish.
        if(isVisible) {
            checkbox_feedback_contact_save.setEnabled(true);
            naviBarBuilder.dismissProgressBar();
            naviBarBuilder.changeTitleContent(titleInfo);
            // After 1500 ms the timer thread cancels itself and hands finishing to the UI thread,
            // where visibility is checked again because the user may have left during the wait.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isVisible) {
                                setResult(result);
                                finish();
                            }
                        }
                    });
                }
            }, 1500);
        } else {
           BaiduMapApplication.getInstance().showToastMessage("联系人已经" + titleInfo + "！");
        }
    }




    /**
     * Undoes onViewProgress: restores the title for the current mode, re-enables the checkbox and
     * button with their saved look, and rebinds the three rows' tap handlers.
     */
    private void onViewFailed() {
        naviBarBuilder.dismissProgressBar();
        naviBarBuilder.changeTitleContent(isEditMode ? "编辑联系人" : "添加新的联系人");
        checkbox_feedback_contact_save.setEnabled(true);
        btn_save.setEnabled(true);
        btn_save.setBackgroundDrawable(saveButtonBackground);
        btn_save.setText(saveButtonText);
        setSwitcher(item_name);
        setSwitcher(item_phone);
        setSwitcher(item_address);
    }

    /**
     * 验证输入信息。
     */
    private boolean validate() {
        boolean isValidate = false;

        // Accepts eleven digits made of a three-digit prefix from the listed groups and eight more
        // digits; for example 13812345678 passes, while 15412345678 fails because 154 is excluded.
        String phoneRegex = "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
        String name = this.nameInput.getText().toString().trim();
        String phoneNo = this.phoneNoInput.getText().toString().trim();
        String paperNo = paperNoInput.getText().toString().trim();

        // Checks run in order and stop at the first failure, so only one row is opened and given a
        // tooltip per attempt.
        if(StringUtils.isBlank(name)) {
            showEditTextPlus(item_name);
            this.nameInput.showTooltip("请填写姓名");
        } else if(StringUtils.isBlank(phoneNo)) {
            showEditTextPlus(item_phone);
            this.phoneNoInput.showTooltip("请输入手机号码");
        } else if(StringUtils.isBlank(paperNo)) {
            showEditTextPlus(item_address);
            paperNoInput.showTooltip("请输入地址");
        } else {
            // The name must be two to four characters from the CJK ideograph range 4E00 to 9FA5; a
            // single character or any Latin letter fails.
            Pattern pattern1 = Pattern.compile("^[\u4e00-\u9fa5]{2,4}$");
            Matcher matcher1 = pattern1.matcher(name);
            if(!matcher1.matches()) {
                showEditTextPlus(item_name);
                this.nameInput.showTooltip("仅支持2~4个汉字");
            } else if(!Pattern.matches(phoneRegex, phoneNo)) {
                    showEditTextPlus(item_phone);
                    phoneNoInput.showTooltip("手机号码格式不正确");
                } else {
                    isValidate = true;
                }
        }

        return isValidate;
    }

    /**
     * 根据验证将无效的字段展示给用户。
     */
    private void showEditTextPlus(ViewSwitcher switcher) {
        // Flips only when the label is showing, so a row already in edit state stays open.
        if(switcher.getNextView() instanceof EditTextPlus) {
            switcher.showNext();
        }
    }
}
