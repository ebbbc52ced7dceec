/*
 * Adds, edits or deletes a delivery address, choosing the mode from the "code" extra: 101 adds and
 * 102 edits the AddressEntity passed as "data". The save button checks the fields, builds a
 * parameter map and runs the edit controller with request code 101 or 102. In edit mode, the
 * delete button in the nav bar runs it with 103. The service station comes from
 * ServiceStationAddressListActivity through onActivityResult. On success, the listener shows a
 * dialog whose button sets RESULT_OK and finishes. Any other response shows its message in a
 * dialog.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.Utils;
import com.sybevio.sshmt.newadded.controllers.AddressEditController;
import com.sybevio.sshmt.newadded.controllers.ProcessController;
import com.sybevio.sshmt.newadded.model.SimpleItem;
import com.sybevio.sshmt.newadded.model.order.AddressListItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;

import java.util.HashMap;
import java.util.Map;

public class AddressEditActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    NaviBarBuilder navigationBarView;

    @Bind(R.id.text_name)
    EditTextPlus textName;
    @Bind(R.id.text_phone)
    EditTextPlus textPhone;
    @Bind(R.id.text_area)
    TextView textArea;
    @Bind(R.id.btn_save)
    Button btnSave;
    @Bind(R.id.switch_default)
    Switch switch_default;

    /**
     * Set only in edit mode. editAdded and the delete action read its address_id.
     */
    private AddressListItem.BodyEntity.DataEntity.AddressEntity addressEntity;
    /**
     * The chosen station. In edit mode it starts from the entity; later it is replaced by the
     * picker's result. validate requires it to be non-empty.
     */
    String serviceStation;

    private AddressEditController addressEditController;

    /**
     * The mode: 101 means add and 102 means edit. It also decides which request code clickToSave
     * sends.
     */
    private int code = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_address_edit);
        ButterKnife.bind(this);

        addressEditController = new AddressEditController();

        // Without a "code" extra the screen falls back to add mode.
        code = getIntent().getIntExtra("code", 101);

        // The name input is limited to 4 characters.
        textName.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        textPhone.setInputType(InputType.TYPE_CLASS_PHONE);

        // Add mode builds a nav bar with only a back button. Edit mode loads the entity, and
        // initData builds a nav bar that also has a delete button.
        switch (code) {
            case 101:
                navigationBarView = new NaviBarBuilder(getApplicationContext());
                navigationBarView
                        .buildLeftView()
                        .buildImg(R.drawable.navi_back)
                        .buildCenterView()
                        .buildTitleText("新增收货地址");
                navi_container.addView(navigationBarView.build());
                navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                break;
            case 102:
                addressEntity = (AddressListItem.BodyEntity.DataEntity.AddressEntity) getIntent().getSerializableExtra("data");
                initData();
                break;
        }


        // Every result arrives through the overload that carries the request code, so one listener
        // serves add, edit and delete.
        addressEditController.addListeners(new ProcessController.ProcessListener<SimpleItem>() {
            @Override
            public void onSucess(final int requestCode, final SimpleItem result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a body code of 1000 counts as success. Any other code passes the
                        // server's message to onFailed, which shows it in a dialog.
                        if (result.getBody().getCode() == 1000) {
                            // The request code only picks the success text; all three branches set
                            // RESULT_OK and finish when the dialog button is pressed.
                            switch (requestCode) {
                                case 101:
                                    ViewUtils.showDialogMessage(AddressEditActivity.this, "添加成功",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            });
                                    break;
                                case 102:
                                    ViewUtils.showDialogMessage(AddressEditActivity.this, "修改成功",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            });
                                    break;
                                case 103:
                                    ViewUtils.showDialogMessage(AddressEditActivity.this, "删除成功",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            });
                                    break;
                            }

                        } else {
                            String message = result.getBody().getMessage();
                            onFailed(message);
                        }
                    }
                });
            }

            @Override
            public void onSucess(SimpleItem result) {

            }

            @Override
            public void onFailed(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showDialogMessage(AddressEditActivity.this, message);
                    }
                });
            }

            @Override
            public void onFinally() {

            }

            @Override
            public void onProgress() {

            }
        });
    }

    /**
     * Does nothing when the "data" extra is missing, and in that case no nav bar is built either.
     */
    private void initData() {
        if (addressEntity != null) {
            textName.setText(addressEntity.getFirstname());
            textPhone.setText(addressEntity.getPhone());
            serviceStation = addressEntity.getStation();
            // A placeholder is shown when the entity has no station.
            if (!TextUtils.isEmpty(serviceStation)){
                textArea.setText(addressEntity.getStation());
            }else{
                textArea.setText("请选择...");
            }

            if (addressEntity.isIs_defualt()) {
                switch_default.setChecked(true);
            } else {
                switch_default.setChecked(false);
            }

            // The right-hand delete text appears only in edit mode, since only an existing address
            // has an id to delete.
            navigationBarView = new NaviBarBuilder(getApplicationContext());
            navigationBarView
                    .buildLeftView()
                    .buildImg(R.drawable.navi_back)
                    .buildCenterView()
                    .buildTitleText("修改收货地址")
                    .buildRightView()
                    .buildSideText("删除");
            navi_container.addView(navigationBarView.build());
            navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            navigationBarView.getRightView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request sends only the address id, turned into a string. Its
                    // success dialog returns RESULT_OK like the other two actions.
                    addressEditController.execute(103, Utils.getMessage(addressEntity.getAddress_id() + ""));
                }
            });
        }
    }

    /**
     * Nothing happens for a code other than 101 or 102.
     */
    @OnClick(R.id.btn_save)
    public void clickToSave() {
        switch (code) {
            case 101:
                saveNewAdded();
                break;
            case 102:
                editAdded();
                break;
        }
    }

    /**
     * phone_number, firstname, station and is_default are sent with request code 101. The switch
     * state is sent as "1" when checked and "0" otherwise.
     */
    private void saveNewAdded() {
        if (validate()) {
            Map<String, String> maps = new HashMap<>();
            maps.put("phone_number", textPhone.getText());
            maps.put("firstname", textName.getText());
            maps.put("station", serviceStation);
            if (switch_default.isChecked()) {
                maps.put("is_default", "1");
            } else {
                maps.put("is_default", "0");
            }
            addressEditController.execute(101, Utils.getMessage(maps));
        }
    }

    /**
     * Builds the same fields as add, plus address_id from the loaded entity, and sends them with
     * request code 102.
     */
    private void editAdded() {
        if (validate()) {
            Map<String, String> maps = new HashMap<>();
            maps.put("address_id", "" + addressEntity.getAddress_id());
            maps.put("phone_number", textPhone.getText());
            maps.put("firstname", textName.getText());
            maps.put("station", serviceStation);
            if (switch_default.isChecked()) {
                maps.put("is_default", "1");
            } else {
                maps.put("is_default", "0");
            }
            addressEditController.execute(102, Utils.getMessage(maps));
        }
    }

    /**
     * The checks run in order: name, then phone, then station. Only the first failure is reported.
     * For example, an empty name and an empty phone show only the name tooltip. Only exactly empty
     * text fails, so a name of spaces passes.
     */
    private boolean validate() {
        boolean v = false;
        if (textName.getText().equals("")) {
            textName.showTooltip("姓名未填写");
        } else if (textPhone.getText().equals("")) {
            textPhone.showTooltip("手机号码未填写");
        } else if (TextUtils.isEmpty(serviceStation)){
            BaiduMapApplication.getInstance().showToastMessage("请选择服务站");
        }else {
            v = true;
        }
        return v;
    }


    @OnClick(R.id.view_change_area)
    public void clickToChangeArea() {
            // Request code 101 is used, but onActivityResult does not check it.
            Intent intent = new Intent(this, ServiceStationAddressListActivity.class);
            startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK that carries data replaces the station and its label. A cancelled pick
        // leaves the earlier station unchanged.
        if (data != null && resultCode == RESULT_OK) {
            serviceStation = data.getStringExtra("station");
            textArea.setText(serviceStation);
        }
    }
}
