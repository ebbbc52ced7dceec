/*
 * Shows the user's saved contacts for a chosen service category, lets them delete contacts in an
 * edit mode, and submits a house-keeping order for the selected contact. onCreate reads the
 * Category from the intent, builds the navigation bar and calls initData, which uses the list
 * cached in DataProvider.hmContactses or requests it; handleData then fills the list and enables
 * or disables submitting. The bar's right button toggles edit mode, and other code leaves edit
 * mode by clicking that button. Network callbacks check isVisible, which is false between onStop
 * and onStart. Results that arrive while stopped wait in the cache or in pendingDeleteResult and
 * are drawn on the next onStart.
 */
package com.sybevio.sshmt.newadded.view.activity.housemaking;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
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
import com.sybevio.sshmt.newadded.view.adapter.ContacterAdapter;
import com.sybevio.sshmt.newadded.view.viewcomponent.SimpleMessageDialogPlus;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.sybevio.sshmt.ui.activity.homemarking.po.Category;
import com.sybevio.sshmt.ui.activity.homemarking.po.HmContacts;

import java.util.List;

public class HouseKeepingOrderActivity extends BaseActivity {

    @Bind(R.id.container_house_keeping)
    FrameLayout navi_container;

    @Bind(R.id.text_bottom_submit_house)
    TextView text_bottom_submit_house;

    @Bind(R.id.layout_leftcheckview_houseorder)
    View layout_leftcheckview_houseorder;

    @Bind(R.id.checkbox_feedback_houseorder)
    CheckBox checkbox_feedback_houseorder;

    @Bind(R.id.add_new_contact)
    View add_new_contact;

    @Bind(R.id.listview_contact)
    ListView listview_contact;

    @Bind(R.id.text_messagetop_houseorder)
    TextView text_messagetop_houseorder;

    @Bind(R.id.switcher_houseorder)
    ViewSwitcher switcher_houseorder;

    @Bind(R.id.text_info_loading)
    TextView text_info_loading;
    @Bind(R.id.btn_delete_contact)
    Button btn_delete_contact;
    @Bind(R.id.btn_submitorder)
    Button btn_submitorder;
    NaviBarBuilder naviBarBuilder;
    /**
     * Right-side text of the bar, switched between 编辑 and 完成 by the edit toggle and hidden while
     * the list loads.
     */
    TextView editTextView;

    /**
     * Read from the intent in onCreate; its select text titles the bar and the bottom label, and
     * the whole object is sent with the order.
     */
    private Category category;
    private boolean isEditMode = false;
    private ContacterAdapter currentAdapter;
    /**
     * Starts true because initData runs in onCreate, before onStart, and must be able to draw a
     * cached list straight away.
     */
    private boolean isVisible =true;
    /**
     * Delete callback whose success came while stopped; onStart replays it once and then clears
     * it.
     */
    private ContactRquest.CallBack pendingDeleteResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_house_keeping_order_activity);
        ButterKnife.bind(this);
        // The intent must carry an extras Bundle with a Serializable Category under "category", or
        // this line fails.
        category = (Category) getIntent().getExtras().getSerializable("category");
        // 设置标题栏
        naviBarBuilder = new NaviBarBuilder(getApplicationContext());
        naviBarBuilder.buildLeftView().buildImg(R.drawable.navi_back);
        naviBarBuilder.buildRightView().buildSideText("编辑");
        editTextView = (TextView) naviBarBuilder.build().findViewById(R.id.text_titleside_navi);
        naviBarBuilder.buildCenterView().buildTitleText(category.getSelectText());
        naviBarBuilder.setOnLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_new_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ContactsManagerActivity.class);
                intent.putExtra(ContactsManagerActivity.CONTACT_CODE,
                        101);
                // Request code 1001 with CONTACT_CODE 101 opens the contact manager.
                // onActivityResult checks only the result code, so any OK result reloads the list.
                startActivityForResult(intent, 1001);
            }
        });
        // 设置Navi的右视图的点击代理到listview的编辑模式去
        naviBarBuilder.setOnRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext runs on every toggle, so the switcher alternates in step with
                // isEditMode. Other code leaves edit mode by clicking this button to keep the two
                // matched.
                switcher_houseorder.showNext();
                if (isEditMode == false) {
                    // 切换到编辑模式
                    add_new_contact.setVisibility(View.VISIBLE);
                    text_messagetop_houseorder.setVisibility(View.GONE);
                    editTextView.setText("完成");
                    isEditMode = true;
                    naviBarBuilder.changeTitleContent("管理联系人");
                    if (currentAdapter != null) {
                        currentAdapter.setIsEditMode(true);
                        // Entering edit mode drops earlier selections, so a delete acts only on
                        // contacts picked during this edit session.
                        currentAdapter.clearSelectedContacts();
                        currentAdapter.notifyDataSetChanged();
                    }
                } else {
                    naviBarBuilder.returnTitleContent();
                    add_new_contact.setVisibility(View.GONE);
                    editTextView.setText("编辑");
                    text_messagetop_houseorder.setVisibility(View.VISIBLE);
                    isEditMode = false;
                    if (currentAdapter != null) {
                        currentAdapter.setIsEditMode(false);
                        currentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        navi_container.addView(naviBarBuilder.build());
        text_bottom_submit_house.setText(category.getSelectText());
        // A tap anywhere in the left area flips the checkbox, whose state is sent as the feedback
        // flag of the order.
        layout_leftcheckview_houseorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_feedback_houseorder.isChecked()) {
                    checkbox_feedback_houseorder.setChecked(false);
                } else {
                    checkbox_feedback_houseorder.setChecked(true);
                }
            }
        });
        initData();
    }

    /**
     * 初始化数据，这个方法判断是否有必要网络请求联系人列表，联系人列表由
     * DataProvider.hmContactses缓存
     */
    private void initData() {
        // A non-null cache skips the request, even when it is empty. The fetch and delete paths
        // keep that cache current.
        if (DataProvider.hmContactses != null) {
            handleData(DataProvider.hmContactses);
        } else {
            requestUpdateContactsList();
        }
    }

    /**
     * 获取到了联系人列表。执行handleData，根据有无联系人展示界面
     *
     * @param hmContactses
     */
    private void handleData(List<HmContacts> hmContactses) {
        // Nothing is drawn while stopped; onStart calls this again if the list is still hidden and
        // the cache is set.
        if (isVisible) {
            naviBarBuilder.dismissProgressBar();
            // A new adapter is built each time, so selections and the current contact reset
            // whenever the list is redrawn.
            currentAdapter = new ContacterAdapter(this, hmContactses);
            listview_contact.setAdapter(currentAdapter);
            editTextView.setVisibility(View.VISIBLE);
            listview_contact.setVisibility(View.VISIBLE);
            text_info_loading.setVisibility(View.INVISIBLE);
            // With zero contacts the add view shows and a dialog offers to create one. Submitting
            // is disabled because there is no contact to send.
            if (hmContactses.size() == 0) {
                add_new_contact.setVisibility(View.VISIBLE);
                SimpleMessageDialogPlus.Builder dialogPlusBuilder = new SimpleMessageDialogPlus.Builder(this);
                dialogPlusBuilder.buildComfirmButtonText("创建", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), ContactsManagerActivity.class);
                        intent.putExtra(ContactsManagerActivity.CONTACT_CODE,
                                101);
                        startActivityForResult(intent, 1001);
                    }
                }).buildMessageText("您还没有创建联系人", "是否现在创建?");
                dialogPlusBuilder.build().show();
                wrapDisableButton(btn_submitorder, "提交订单");
            } else {
                wrapEnableButton(btn_submitorder, "提交订单");
            }
        }
    }

    /**
     * 刷新联系人列表。view 加载中的表现。
     */
    private void requestUpdateContactsList() {
        // Hides the list while loading. onStart checks this hidden state to tell that a result was
        // missed.
        text_info_loading.setVisibility(View.VISIBLE);
        naviBarBuilder.showProgressBar();
        editTextView.setVisibility(View.INVISIBLE);
        listview_contact.setVisibility(View.GONE);
        ContactRquest.getInstance().makeContactsListsRequest(new ContactRquest.ContactListsCallBack() {
            @Override
            public void onSucess(List<HmContacts> hmContactses) {
                // The cache is set before handleData checks isVisible, so a result that arrives
                // while stopped is kept for onStart.
                DataProvider.hmContactses = hmContactses;
                handleData(hmContactses);
            }

            @Override
            public void onFailed(String errorMessage) {
                // The error text replaces the loading message and the list stays hidden.
                if (isVisible) {
                    editTextView.setVisibility(View.INVISIBLE);
                    naviBarBuilder.dismissProgressBar();
                    text_info_loading.setText(errorMessage);
                }
            }

            @Override
            public void onNoRecord() {
                if (isVisible)
                    editTextView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK acts. Edit mode is left through the bar button so the switcher and
        // adapter change with the flag, and then the list is fetched again even if a cache exists.
        switch (resultCode) {
            case RESULT_OK:
                add_new_contact.setVisibility(View.GONE);
                if (isEditMode) {
                    naviBarBuilder.getRightView().performClick();
                }
                requestUpdateContactsList();
                break;
            case RESULT_CANCELED:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is set first so that the replayed handleData and delete callback below draw
        // instead of deferring again.
        isVisible=true;
        // A list result or a delete that came while stopped is drawn now.
        if (listview_contact.getVisibility() != View.VISIBLE && DataProvider.hmContactses != null)
            handleData(DataProvider.hmContactses);
        // The stored callback now takes its visible branch, leaving edit mode, clearing deleted
        // selections and redrawing from the cache.
        if (pendingDeleteResult != null) {
            pendingDeleteResult.onSucess();
            pendingDeleteResult = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible=false;
    }

    @OnClick(R.id.btn_delete_contact)
    public void deleteOrders() {
        // Locks the checkbox, the bar button and the adapter while the request runs; onViewSucess
        // undoes this when visible.
        onViewProgress();
        btn_delete_contact.setEnabled(false);
        btn_delete_contact.setText("正在删除");
        btn_delete_contact.setBackgroundResource(R.color.color_button_disable);
        // Sends the adapter's selected contacts, so currentAdapter must already exist here.
        ContactRquest.getInstance().makeDeleteRequest(currentAdapter.getSelectedContacts(), new ContactRquest.CallBack() {
            @Override
            public void onSucess() {
                if (isVisible) {
                    onViewSucess();
                    if (isEditMode) {
                        naviBarBuilder.getRightView().performClick();
                    }
                    btn_delete_contact.setEnabled(true);
                    btn_delete_contact.setBackgroundResource(R.color.button_color_normal);
                    btn_delete_contact.setText("删除");
                    // Example: with A and B selected and B current, the cache loses A and B and
                    // the current choice is cleared, so submitOder cannot send B. initData then
                    // redraws from the cache without a request.
                    for (int i = 0; i < currentAdapter.getSelectedContacts().size(); i++) {
                        DataProvider.hmContactses.remove(currentAdapter.getSelectedContacts().get(i));
                        if (currentAdapter.getCurrentSelectedContact() == currentAdapter.getSelectedContacts().get(i)) {
                            currentAdapter.clearCurrentSelectedContact();
                        }
                    }
                    initData();
                } else {
                    BaiduMapApplication.getInstance().showToastMessage("联系人已经成功删除");
                    // While stopped, the cache is trimmed now and this callback is kept so that
                    // onStart can run the visible branch.
                    DataProvider.hmContactses.removeAll(currentAdapter.getSelectedContacts());
                    pendingDeleteResult = this;
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                // The toast shows even when stopped. onViewSucess does nothing then, but the
                // delete button is re-enabled either way.
                BaiduMapApplication.getInstance().showToastMessage("联系人删除失败");
                onViewSucess();
                wrapEnableButton(btn_delete_contact, "删除");
            }
        });
    }

    @OnClick(R.id.btn_submitorder)
    public void submitOder() {
        // An order needs a picked contact. With none, only a toast is shown and no request is
        // sent.
        HmContacts current = currentAdapter.getCurrentSelectedContact();
        if (current == null) {
            BaiduMapApplication.getInstance().showToastMessage("请先选择一个联系人");
        } else {
            onViewProgress();
            wrapDisableButton(btn_submitorder, "提交中");
            // Sends the category, the feedback flag, and the chosen contact's name, phone and
            // address.
            ContactRquest.getInstance().makeSubmitOrdersRequest(category, checkbox_feedback_houseorder.isChecked(), current.getUserName(),
                    current.getPhone(), current.getAddress(), new ContactRquest.CallBack() {
                        @Override
                        public void onSucess() {
                            if (isVisible) {
                                onViewSucess();
                                wrapEnableButton(btn_submitorder, "提交成功");
                                // After success the button keeps the normal colour but stays
                                // disabled with 提交成功, so it cannot be pressed again.
                                btn_submitorder.setEnabled(false);
                            } else {
                                // While stopped, only a toast reports success; the button stays
                                // disabled with 提交中.
                                BaiduMapApplication.getInstance().showToastMessage("订单已经成功提交");
                            }
                        }

                        // A failed submit says so and frees the button for another try.
                        @Override
                        public void onFailed(String errorMessage) {
                            BaiduMapApplication.getInstance().showToastMessage("订单提交失败");
                            onViewSucess();
                            wrapEnableButton(btn_submitorder, "提交订单");
                        }
                    });
        }
    }

    private void onViewSucess() {
        // The reset runs only while visible, because it is called from network callbacks.
        // onViewProgress runs from clicks and has no such check.
        if (isVisible) {
            naviBarBuilder.dismissProgressBar();
            naviBarBuilder.getRightView().setVisibility(View.VISIBLE);
            checkbox_feedback_houseorder.setEnabled(true);
            currentAdapter.setIsOnProgress(false);
        }
    }

    private void onViewProgress() {
        checkbox_feedback_houseorder.setEnabled(false);
        naviBarBuilder.showProgressBar();
        naviBarBuilder.getRightView().setVisibility(View.INVISIBLE);
        currentAdapter.setIsOnProgress(true);
    }

    private void wrapEnableButton(Button btn, String text) {
        btn.setEnabled(true);
        btn.setBackgroundResource(R.color.button_color_normal);
        btn.setText(text);
    }

    private void wrapDisableButton(Button btn, String text) {
        btn.setEnabled(false);
        btn.setText(text);
        btn.setBackgroundResource(R.color.color_button_disable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // Back while editing leaves edit mode instead of closing the screen. The click already
        // clears isEditMode, and the assignment keeps it false.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEditMode) {
            naviBarBuilder.getRightView().performClick();
            isEditMode = false;
            consumed = true;
        } else
            consumed = super.onKeyDown(keyCode, event);
        return consumed;
    }
}
