/*
 * Collects a new passenger's name, ID card number, phone number and full- or half-fare ticket
 * type, checks them on the device, and sends them to the server as a passenger-edit request. The
 * save button runs checkPassengerInfo first. Only when that finds no problem does it open a
 * cancellable progress dialog and call makeSaveBusPassergerRequest. That method keeps the running
 * task in httpAsyncTask so the dialog's cancel button can stop it. The server's answer comes back
 * through reportBackContent, which closes the screen with RESULT_OK on success or shows the error.
 */
package com.sybevio.sshmt.ui.activity.newbus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.contants.RequestBodyKey;
import com.sybevio.sshmt.common.contants.RequestCommand;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.utils.AndroidControllerUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.IdCardVerified;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加新的乘客信息
 * 
 */
public class NewAddNewPassenger extends AbstractSlideMenuActivity implements IContentReportor {

    /**
     * Avatar view handed to the slide menu through getBindMenuView. It is looked up in onCreate,
     * so it is null before that.
     */
    private ImageView userphoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        userphoto = (ImageView) this.findViewById(R.id.userAvatar);
        initView();
    }

    private EditText nameEV = null;
    private EditText codeEV = null;
    private EditText phoneEV = null;
    private CheckBox ticketTypeAll = null;
    private CheckBox ticketTypeHalf = null;
    /**
     * Set by makeSaveBusPassergerRequest and cleared by the progress dialog's cancel button. The
     * null check there covers a cancel before the task exists or after it was already destroyed.
     */
    private HttpAsyncTask httpAsyncTask = null;

    private void initView() {
        nameEV = (EditText) this.findViewById(R.id.user_name_input);
        codeEV = (EditText) this.findViewById(R.id.identifying_code_input);
        phoneEV = (EditText) this.findViewById(R.id.phone_input);
        ticketTypeAll = (CheckBox) this.findViewById(R.id.ticket_type_all);
        ticketTypeHalf = (CheckBox) this.findViewById(R.id.ticket_type_half);
        // Checking either box unchecks the other, and unchecking one checks the other, so after
        // any change exactly one fare type is selected. The nested setChecked call fires the other
        // box's listener, which sets this box to the value it already has, so the chain stops
        // there.
        ticketTypeAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

                if (ticketTypeAll.isChecked()) {
                    ticketTypeHalf.setChecked(false);
                } else {
                    ticketTypeHalf.setChecked(true);
                }
            }
        });

        ticketTypeHalf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

                if (ticketTypeHalf.isChecked()) {
                    ticketTypeAll.setChecked(false);
                } else {
                    ticketTypeAll.setChecked(true);
                }
            }
        });

        Button saveButton = (Button) this.findViewById(R.id.modify_button);
        this.findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The request is sent only when validation passes; otherwise the first problem
                // found is shown in an alert and nothing is sent.
                HandleResult result = checkPassengerInfo();
                if (result.isFail()) {
                    NewAddNewPassenger.this.showAlertDialog(result.getMessage(), null);
                } else {
                    // The dialog is shown before the request starts. Its cancel button dismisses
                    // it, destroys the running task and clears the reference, so a later cancel
                    // leaves it alone.
                    NewAddNewPassenger.this.showProgressDialog("正在保存乘客，请稍后。", "取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dismissProgressDialog();
                            if (httpAsyncTask != null) {
                                httpAsyncTask.distroy(true);
                                httpAsyncTask = null;
                            }
                        }
                    });
                    makeSaveBusPassergerRequest();
                }

            }
        });
    }

    /**
     * Checks run in a fixed order: empty name, empty ID, empty phone, then the name pattern, ID
     * card validity and the phone pattern. At most one message is set, from the first check that
     * fails, so the user sees one problem at a time. When every check passes, the result is
     * returned with no message set.
     */
    private HandleResult checkPassengerInfo() {

        HandleResult result = new HandleResult();
        if (AndroidControllerUtil.isEmptyTextEditText(nameEV)) {
            result.setMessage("姓名不能为空！");
        } else if (AndroidControllerUtil.isEmptyTextEditText(codeEV)) {
            result.setMessage("证件号码不能为空！");
        } else if (AndroidControllerUtil.isEmptyTextEditText(phoneEV)) {
            result.setMessage("电话号码不能为空！");
        } else {
            // The name must be 2 to 4 characters from the CJK ideograph range U+4E00 to U+9FA5,
            // matched against the trimmed text. A two-ideograph name passes, while Latin letters,
            // a single character or five characters fail.
            Pattern pattern1 = Pattern.compile("^[\u4e00-\u9FA5]{2,4}$");
            Matcher matcher1 = pattern1.matcher(nameEV.getText().toString().trim());
            if (!matcher1.matches()) {
                result.setMessage("姓名输入不正确，请输入2-4个中文字");
            } else {
                // The trimmed ID text goes to IdCardVerified, and the failure message speaks only
                // of the identity card. That matches the fixed card type sent with the request.
                if (!IdCardVerified.IDCardValidate(codeEV.getText().toString().trim())) {
                    result.setMessage("身份证号输入不正确，请输入正确的身份证号码。");
                } else {
                    // The phone number must be exactly 11 digits and start with one of the listed
                    // mobile prefixes, for example 13x, 145, 147, 177, 178 or 18x. This check runs
                    // on the trimmed text.
                    Pattern pattern = Pattern.compile("^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$");
                    Matcher matcher = pattern.matcher(phoneEV.getText().toString().trim());

                    if (!matcher.matches()) {
                        result.setMessage("电话号码输入不正确，请输入11位数字电话号码。");
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds the passenger-edit request from the trimmed inputs. It sends an empty passengerid and
     * blank optional fields, with gender and card type both fixed at "01".
     */
    private void makeSaveBusPassergerRequest() {

        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(RequestBodyKey.BUS_KEY.passengerid.name(), "");
        reqContent.appendBody(RequestBodyKey.BUS_KEY.name.name(), nameEV.getText().toString().trim());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.gender.name(), "01");
        reqContent.appendBody(RequestBodyKey.BUS_KEY.birth.name(), "");
        reqContent.appendBody(RequestBodyKey.BUS_KEY.country.name(), "");
        reqContent.appendBody(RequestBodyKey.BUS_KEY.cardtype.name(), "01");
        reqContent.appendBody(RequestBodyKey.BUS_KEY.cardnum.name(),codeEV.getText().toString().trim());
        // Passenger type "1" marks a half fare and "0" a full fare. NewAddPassenger's price sums
        // treat "0" as full price and any other value as half price.
        if (ticketTypeHalf.isChecked()) {
            reqContent.appendBody(RequestBodyKey.BUS_KEY.passengertype.name(), "1");
        } else {
            reqContent.appendBody(RequestBodyKey.BUS_KEY.passengertype.name(), "0");
        }
        reqContent.appendBody(RequestBodyKey.BUS_KEY.phonenumber.name(), phoneEV.getText().toString().trim());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.telephone.name(), "");
        reqContent.appendBody(RequestBodyKey.BUS_KEY.email.name(), "");
        reqContent.appendBody(RequestBodyKey.BUS_KEY.address.name(), "");
        reqContent.appendBody(RequestBodyKey.BUS_KEY.zipcode.name(), "");
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                RequestCommand.BUS_COMMAND.BUS_EDIT_PASSENGER.getValue());
        // The activity serves as both context and reporter, so the response arrives in
        // reportBackContent.
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);

    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {

        // On failure the alert is skipped when isNeedLogin reports that the response calls for a
        // login.
        HandleResult handleResult = super.processCommonContent(responseContent);
        if (handleResult.isFail()) {
            if (!super.isNeedLogin(responseContent)) {
                this.showAlertDialog(handleResult.getMessage(), null);
            }
        } else {
            // Success returns RESULT_OK to the activity that started this one for a result, then
            // closes the form.
            setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    protected View getContentViewGroup() {
        return this.getLayoutInflater().inflate(R.layout.new_bus_add_new_passenger, null);
    }

    @Override
    protected View getBindMenuView() {
        return userphoto;
    }

}
