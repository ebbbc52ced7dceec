/*
 * Collects a contact name, mobile number and address for a home-service order, checks them, and
 * sends them to the server as an order request. onCreate looks up the form views and inflates the
 * popup layout, then initView, addAction and initData run in that order. initView reads the
 * "category" extra, builds the popup and starts a location fix that fills the address field. Every
 * HTTP call reports back to reportBackContent, which tells the replies apart by the request-code
 * string. The popup's passenger list shares busPassengerList and two selection lists, which the
 * item-click handler keeps in step.
 */
package com.sybevio.sshmt.ui.activity.homemarking;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.adapter.BusPassengerAdapter;
import com.sybevio.sshmt.bus.po.BusPassenger;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.common.contants.RequestBodyKey;
import com.sybevio.sshmt.common.contants.RequestCommand;
import com.sybevio.sshmt.common.contants.ResponseBodyKey;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.ui.activity.AddNewPassenger;
import com.sybevio.sshmt.ui.activity.EditPassenger;
import com.sybevio.sshmt.ui.activity.LoginActivity;
import com.sybevio.sshmt.ui.activity.homemarking.po.Category;
import com.sybevio.sshmt.ui.activity.homemarking.po.HmContacts;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 提交订单Activity
 * 
 */
public class HomeMarkingSbumitOrderActivity extends AbstractSlideMenuActivity
    implements IContentReportor {
  /**
   * Request codes set on each HttpRequestEntity and read back through getResponseCode in
   * reportBackContent to tell which call answered.
   */
  private static final String HOMEMARKING_SUBMIT_ORDER = "HOMEMARKING_SUBMIT_ORDER";
  private static final String PASSENGER_LIST_REQUEST = "PASSENGER_LIST_REQUEST";
  // 要显示的弹出窗口
  private PopupWindow popup = null;
  private ListView popupdataList = null; // popup窗口的乘客信息列表
  private List<BusPassenger> busPassengerList = new ArrayList<BusPassenger>(); // popuplist显示的数据,元素为:乘客信息
  /**
   * Holds passenger ids, kept in step with selectedBusPassengers by the popup item-click handler;
   * after a reload, processSelectedIndexPassengers4Adapter uses these ids to mark rows in the new
   * adapter.
   */
  private List<String> selectedPassengerPassengerIdList = new ArrayList<String>(); // 已选中的乘客的id列表
  private List<BusPassenger> selectedBusPassengers = new ArrayList<BusPassenger>(); // 已选中的乘客
  /**
   * Request code for the contacts screen; onActivityResult acts only on this code, so returns
   * under code 100 from the add and edit passenger screens change nothing here.
   */
  private static final int HOMEMARKING_COMMON_PASSENGER = 10;
  private HttpAsyncTask httpAsyncTask = null;
  private ImageView userphoto; // 用户的头像
  private TextView serviceName; // 接受的服务名
  private Button chooseAddressButton; // 选择常用联系人按钮
  private EditText userNameValue; // 联系人名称
  private EditText userPhoneValue; // 联系人手机号码
  private EditText userAddressValue; // 联系人地址
  private CheckBox isAgressVisit; // 回访按钮
  /**
   * Set from the launching intent in initView, then read again by makeSubmitOrdersRequest and by
   * the success branch of reportBackContent.
   */
  private Category category;
  /**
   * Created and started in initView, and stopped in onDestroy only if it is still running.
   */
  private LocationClient locationClient;
  
  private View popuproot; // popup窗口的根视图
  private Button addNewAddressButton; // 添加新地址按钮
  private ImageButton editAddressButton; // 进入编辑联系人状态
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {

    super.onCreate(savedInstanceState);
    
    // userphoto is also the view handed back to the base class by getBindMenuView.
    userphoto = (ImageView) findViewById(R.id.user_photo);
    serviceName = (TextView) findViewById(R.id.serviceName);
    chooseAddressButton = (Button) findViewById(R.id.chooseBtn);
    userNameValue = (EditText) findViewById(R.id.userNameValue);
    userPhoneValue = (EditText) findViewById(R.id.userPhoneValue);
    userAddressValue = (EditText) findViewById(R.id.userAddressValue);
    isAgressVisit = (CheckBox) findViewById(R.id.checkBtn);
    
    // Inflated with no parent, so its children must be found through popuproot rather than through
    // the activity's findViewById.
    popuproot = HomeMarkingSbumitOrderActivity.this.getLayoutInflater().inflate(R.layout.homemaking_add_address_popup, null);
    popupdataList = (ListView) popuproot.findViewById(R.id.address_list);
    addNewAddressButton = (Button) popuproot.findViewById(R.id.add_new_address);
    editAddressButton = (ImageButton) popuproot.findViewById(R.id.edit_address);
   
    // initView must run before addAction, because addAction sets a dismiss listener on the popup
    // that initView creates.
    initView();
    addAction();

    // Runs after the views exist and only prefills the fields; a contact picked later in
    // onActivityResult can overwrite them.
    initData();
  }
  /**
   * 初始化数据
   */
  private void initData() {
    // 判断是否登录
    if(UserSession.getInstance().getUserBasic() != null && !"".equals(UserSession.getInstance().getUserBasic().getName())) {
      // The name is copied only when session user data exists and its name is not the empty
      // string.
      String username = UserSession.getInstance().getUserBasic().getName();
      userNameValue.setText(username);
    }
    if(UserSession.getInstance().getUserAuth() != null && !"".equals(UserSession.getInstance().getUserAuth().getMobilenum())) {
      String userPhone = UserSession.getInstance().getUserAuth().getMobilenum();
      userPhoneValue.setText(userPhone);
    }
     
  }

  @Override
  protected void onResume()
  {
    super.onResume();

  }

  @Override
  protected void onDestroy()
  {
    // The isStarted check means stop is called only on a client that is still running.
    if (locationClient != null && locationClient.isStarted()) {
      locationClient.stop();
    }
    super.onDestroy();
  }

  private void initView()
  {
    // Requires the launching intent to carry extras; if "category" is absent, the prompt falls
    // back to the text without a service name.
    category = (Category) this.getIntent().getExtras().getSerializable("category");
    String serviceNameinfo = "";
    if (category != null) {
      serviceNameinfo = "您正在选择" + category.getSelectText() + ",请确认联系方式，并下单";
    }
    else {
      serviceNameinfo = "您正在选择 ,请确认联系方式，并下单";
    }
    serviceName.setText(serviceNameinfo);

    // Fills the screen and is focusable, so it takes touches and keys while shown.
    popup = new PopupWindow(popuproot, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
    // 使得点击屏幕其它区域可以使popup消失
    popup.setBackgroundDrawable(new PaintDrawable(0));

    locationClient = new LocationClient(this);
    LocationClientOption option = new LocationClientOption();
    // tempMode is a field initialised where it is declared, so it already holds high-accuracy mode
    // when initView runs.
    option.setLocationMode(tempMode);
    option.setOpenGps(true);// 打开gps
    option.setCoorType("bd09ll");// 设置坐标类型
    option.setIsNeedAddress(true);
    option.setProdName("LocationDemo");
    locationClient.setLocOption(option);
    // A client that is not running is started before the request; one already running only gets a
    // new request.
    if (!locationClient.isStarted()) {
      locationClient.start();
      locationClient.requestLocation();
    }
    else {
      locationClient.requestLocation();
    }
    // Each non-null fix replaces the address text with district, street and street number joined
    // with no separator, skipping null parts; for example district "A", street null and number "5"
    // give "A5". A fix can therefore overwrite an address the user has typed.
    locationClient.registerLocationListener(new BDLocationListener() {

      @Override
      public void onReceiveLocation(BDLocation location) {
        if (location != null) {
          String address = "";
          if (location.getDistrict() != null) {
            address += location.getDistrict();
          }
          if (location.getStreet() != null) {
            address += location.getStreet();
          }
          if (location.getStreetNumber() != null) {
            address += location.getStreetNumber();
          }
          userAddressValue.setText(address);
        }
      }
    });
  }

  /**
   * 纬度
   */
  private double latitude;
  /**
   * 经度
   */
  private double longitude;
  /**
   * 设置模式
   */
  private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
 
  /**
   * Assigned in addAction; pressing a dialog button wired to it closes the activity.
   */
  private DialogInterface.OnClickListener finishListener;

  private void addAction()
  {

    // 下单按钮
    findViewById(R.id.order).setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View arg0)
      {

        // Accepts an 11-character number made of one of the listed three-character prefixes
        // followed by eight digits; for example "13812345678" passes and "15412345678" fails,
        // since 15 may not be followed by 4.
        String phoneRegex = "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$"; // 手机号校验
        String name = userNameValue.getText().toString().trim();
        String phoneNo = userPhoneValue.getText().toString().trim();
        // Despite its name, paperNo holds the trimmed address text.
        String paperNo = userAddressValue.getText().toString().trim();

        // The checks run in a fixed order: blank name, phone and address first, then the name and
        // phone formats, then login. The first failure shows its toast and returns, so only one
        // message appears.
        if (StringUtils.isBlank(name)) {
          showToast(HomeMarkingSbumitOrderActivity.this, "请输入姓名！", 2000);
          return;
        }
        if (StringUtils.isBlank(phoneNo)) {
          showToast(HomeMarkingSbumitOrderActivity.this, "请输入手机号码！", 2000);
          return;
        }

        if (StringUtils.isBlank(paperNo)) {
          showToast(HomeMarkingSbumitOrderActivity.this, "请输入地址！", 2000);
          return;
        }

        // 中文姓名校验
        Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]{2,4}$");
        Matcher matcher = pattern.matcher(name);
        if (!matcher.matches()) {
          showToast(HomeMarkingSbumitOrderActivity.this, "姓名输入不正确，请输入2-4个中文字！", 2000);
          return;
        }

        if (!Pattern.matches(phoneRegex, phoneNo)) {
          showToast(HomeMarkingSbumitOrderActivity.this, "手机号码格式不正确！", 2000);
          return;
        }

        // 判断是否登录
        if (!UserSession.getInstance().isLogined()) {
          showToast(HomeMarkingSbumitOrderActivity.this,
              getString(R.string.warn_need_login), 2000);
          return;
        }
        else {
          // 发起下单请求
          showProgressDialog("正在提交订单,请稍后...");
          makeSubmitOrdersRequest();
        }
      }
    });

    finishListener = new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        finish();
      }
    };

    // 在标题栏的返回按钮
    findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View arg0)
      {
        // Goes through the overridden onBackPressed, so an open slide menu closes before the
        // activity does.
        onBackPressed();
      }
    });

    // popup窗口销毁的时候,恢复activity的颜色
    popup.setOnDismissListener(new PopupWindow.OnDismissListener()
    {

      @Override
      public void onDismiss()
      {

        // Restores full window opacity after showPassengerPopupWindow dimmed it to 0.5.
        if (popup != null) {
          WindowManager.LayoutParams params = getWindow().getAttributes();
          params.alpha = 1f;
          getWindow().setAttributes(params);
          popup.dismiss();
        }
      }
    });

    // 选择联系人按钮
    chooseAddressButton.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View arg0)
      {

        // 判断是否登录
        if (!UserSession.getInstance().isLogined()) {
          // When not logged in, the dialog's button opens LoginActivity; the contacts screen is
          // not opened afterwards, so the user has to tap again.
          showAlertDialog("您尚未登录，请先登录", new DialogInterface.OnClickListener()
          {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {

              Intent intent = new Intent(HomeMarkingSbumitOrderActivity.this,
                  LoginActivity.class);
              startActivity(intent);
            }
          }, null);

        }
        else {

          // 进入家政服务常用联系人页面
          Intent intent = new Intent(HomeMarkingSbumitOrderActivity.this,
          HomeMarkingCommonPassenger.class);
          // The chosen contact comes back through onActivityResult under
          // HOMEMARKING_COMMON_PASSENGER.
          startActivityForResult(intent, HOMEMARKING_COMMON_PASSENGER);
        }
      }
    });

    addNewAddressButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        Intent intent = new Intent(HomeMarkingSbumitOrderActivity.this, AddNewPassenger.class);
        startActivityForResult(intent, 100);
      }
    });

    editAddressButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // Switches the adapter between select and edit states and swaps the icon to show which one
        // is active; notifyDataSetChanged redraws the rows. An adapter in neither state is left
        // unchanged.
        if (popupdataList != null) {
          ListAdapter adapter = popupdataList.getAdapter();
          if (adapter instanceof BusPassengerAdapter) {
            BusPassengerAdapter busPassengerAdapter = (BusPassengerAdapter) adapter;
            if (busPassengerAdapter != null) {
              if (busPassengerAdapter.isSelectState()) {
                editAddressButton.setImageResource(R.drawable.edit_passenger_press);// 启用编辑状态
                busPassengerAdapter.enableEditaState(); // 将adapter的状态设置为编辑状态
                busPassengerAdapter.notifyDataSetChanged();
              }
              else if (busPassengerAdapter.isEditaState()) {
                editAddressButton.setImageResource(R.drawable.edit_passenger);
                busPassengerAdapter.enableSelectState(); // 将adapter的状态设置选择状态
                busPassengerAdapter.notifyDataSetChanged();
              }
            }
          }
        }
      }
    });

    popupdataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        Adapter adapter1 =(BusPassengerAdapter) adapter;
        if (adapter instanceof BusPassengerAdapter) {
          BusPassengerAdapter busPassengerAdapter = (BusPassengerAdapter) adapter;
          // In select state the adapter's own mark is toggled, then both selection lists follow by
          // passenger id: an id already present is removed and the address field is cleared,
          // otherwise the passenger is added. Dismissing the popup afterwards fires the dismiss
          // listener, which restores window opacity.
          if (busPassengerAdapter.isSelectState()) { // 如果处于选择状态
            busPassengerAdapter.togleSelectedIndex(position); // 点击的时候添加到以选择列表或者去除...
            busPassengerAdapter.notifyDataSetChanged();

            if (selectedPassengerPassengerIdList.contains(busPassengerList.get(position)
                .getPassengerid())) { // 当前选中状态

              selectedPassengerPassengerIdList.remove(busPassengerList.get(position)
                  .getPassengerid());
              selectedBusPassengers.remove(busPassengerList.get(position));
              userAddressValue.setText("");
            }
            else {
              selectedPassengerPassengerIdList.add(busPassengerList.get(position).getPassengerid());
              selectedBusPassengers.add(busPassengerList.get(position));
              userAddressValue.setText(selectedPassengerPassengerIdList.get(position));
            }
            // 切换数据后,隐藏popup
            if (popup != null && popup.isShowing()) {
              popup.dismiss();
            }
          }
          else if (busPassengerAdapter.isEditaState()) {
            Object passengerObject = parent.getItemAtPosition(position);
            if (passengerObject instanceof BusPassenger) {
              BusPassenger busPassenger = (BusPassenger) passengerObject;
              Intent intent = new Intent(HomeMarkingSbumitOrderActivity.this, EditPassenger.class);
              intent.putExtra("busPassenger", busPassenger);
              startActivityForResult(intent, 100);
            }
          }
        }

      }
    });
  }
  @Override
  public void onBackPressed() {
    // slideMenuViewGroup belongs to the base class: normal back handling runs only when the main
    // screen is showing, otherwise the back press just closes the menu.
    if (slideMenuViewGroup.isMainScreenShowing()) {
      super.onBackPressed();
    } else {
      slideMenuViewGroup.closeMenu();
    }
  }
  
  private void showPassengerPopupWindow() {
    
    // Dims the activity to half opacity while the popup is open; the dismiss listener sets it back
    // to 1.
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.alpha = 0.5f;
    getWindow().setAttributes(params);

    // 使其聚集
    popup.setOutsideTouchable(true);
    popup.setFocusable(true);
    // 设置popup的below
    popup.showAsDropDown(chooseAddressButton);
  }
  /**
   * 根据已选中的乘客id,设置adapter中的选中项
   */
  private void processSelectedIndexPassengers4Adapter(BusPassengerAdapter adapter) {
    // Checks every loaded passenger against the selected id list and marks the matching indices,
    // so marks made before a reload show again on the new adapter.
    if(busPassengerList != null && !busPassengerList.isEmpty()) {
      for(int i = 0; i < busPassengerList.size(); i++) {
        if(isSelectedPassengerByPassengerid(busPassengerList.get(i).getPassengerid())){
          adapter.addSelectedIndex(i);
        }
      }
    }
  }
  /**
   * 判断乘客id是否在已选中的乘客id列表中
   * */
  private boolean isSelectedPassengerByPassengerid(String passengerId) {
    // Compares ids with equals; an empty selection list returns false at once.
    if(selectedPassengerPassengerIdList == null || selectedPassengerPassengerIdList.isEmpty()) {
      return false;
    }
    for(String id : selectedPassengerPassengerIdList) {
      if(id.equals(passengerId)) {
        return true;
      }
    }
    return false;
  }
  private void makeBusPassergersRequest()
  {

    // Asks for the passenger list with curpage "-1" and an empty name; the reply is routed by
    // PASSENGER_LIST_REQUEST in reportBackContent.
    RequestContentTemplate reqContent = new RequestContentTemplate();
    reqContent.appendBody(RequestBodyKey.BUS_KEY.curpage.name(), "-1");
    reqContent.appendBody(RequestBodyKey.BUS_KEY.name.name(), "");
    reqContent.setRequestTicket(true);
    HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
        Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_GET_PASSENGER.getValue());
    httpRequestEntity.setRequestCode(PASSENGER_LIST_REQUEST);
    // The activity is passed as the IContentReportor, so the reply arrives in reportBackContent.
    httpAsyncTask = new HttpAsyncTask(HomeMarkingSbumitOrderActivity.this, HomeMarkingSbumitOrderActivity.this);
    httpAsyncTask.execute(httpRequestEntity);
  }

  private void makeSubmitOrdersRequest()
  {
    // Sends the service text, a return-visit note only when the checkbox is ticked (empty string
    // otherwise), and the untrimmed name, phone and address, whereas validation checked trimmed
    // copies. The user id comes from the session.
    RequestContentTemplate reqContent = new RequestContentTemplate();
    reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.ComServiceField.name(),
        category.getSelectText());
    reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.Description.name(),
        isAgressVisit.isChecked() ? "服务完成后，接受电话回访" : "");

    reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.RequestPerson.name(),
        userNameValue.getText().toString());
    reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.RequestNumber.name(),
        userPhoneValue.getText().toString());
    reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.Address.name(),
        userAddressValue.getText().toString());
    reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.UserId.name(),UserSession.getInstance().getUserBasic().getUserid());
    
    reqContent.setRequestTicket(true);
    HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
        Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.HOMEMARKING_SUBMIT_ORDER.getValue());
    httpRequestEntity.setRequestCode(HOMEMARKING_SUBMIT_ORDER);
    httpAsyncTask = new HttpAsyncTask(HomeMarkingSbumitOrderActivity.this, HomeMarkingSbumitOrderActivity.this);
    httpAsyncTask.execute(httpRequestEntity);
  }

  @Override
  protected View getContentViewGroup()
  {

    setOrderid(2); 
    // Supplies the order-form layout to the base class.
    return HomeMarkingSbumitOrderActivity.this.getLayoutInflater().inflate(R.layout.homemarking_order, null);

  }

  @Override
  protected View getBindMenuView()
  {

    return userphoto;
  }

  @Override
  public void reportBackContent(ResponseContentTamplate responseContent)
  {

    // 网络返回通用错误处理
    HandleResult handleResult = super.processCommonContent(responseContent);

    if (handleResult.isFail()) {
      if (!super.isNeedLogin(responseContent)) {
        showAlertDialog(handleResult.getMessage());
      }
    }
    else {

      if (PASSENGER_LIST_REQUEST.equals(responseContent.getResponseCode())) { // 乘客
        // The list is cleared before parsing so old entries do not survive. Entries that are not
        // maps, or that map2Bean turns into null, are skipped. If passengerList is missing, the
        // list stays empty and the popup is neither shown nor updated.
        busPassengerList.clear();
        Object passengerObject = responseContent.getInMapBody(ResponseBodyKey.BUS_KEY.passengerList
            .name());
        if (passengerObject != null
            && passengerObject instanceof List<?>) {
          List<?> passengers = (List<?>) passengerObject;
          for (Object obj : passengers) {
            if (obj instanceof Map<?, ?>) {
              Map<String, String> v = (Map<String, String>) obj;
              BusPassenger busPassenger = (BusPassenger) BeansUtil.map2Bean(v, BusPassenger.class);
              if (busPassenger != null) {
                busPassengerList.add(busPassenger);
              }
            }
          }
          // The edit button is hidden when no passengers came back, since there would be nothing
          // to edit.
          if(busPassengerList.isEmpty()) {
            editAddressButton.setVisibility(View.GONE);
          }else {
            editAddressButton.setVisibility(View.VISIBLE);
          }
          // A new adapter is built for each reply, and its marks are restored from the id list
          // before it is attached. If the popup is already open it is invalidated to redraw;
          // otherwise the popup is opened.
          BusPassengerAdapter adapter = new BusPassengerAdapter(busPassengerList, HomeMarkingSbumitOrderActivity.this);
          processSelectedIndexPassengers4Adapter(adapter);
          popupdataList.setAdapter(adapter);
          if (popup != null && popup.isShowing()) {
            adapter.notifyDataSetInvalidated();
          }
          else {
            showPassengerPopupWindow();
          }
        }
      }
      else if (HOMEMARKING_SUBMIT_ORDER.equals(responseContent.getResponseCode())) // 家政服务下单
      {
        Object returnInfoObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.ReturnInfo
            .name());
        if (returnInfoObj != null && returnInfoObj instanceof Map)
        {
          Map returnInfoMap = (Map) returnInfoObj;
          String status = (String) returnInfoMap.get(Contants.PROTOCOL_RESP_BODY.Status.name());
          // Dismissed before the status check, so both success and failure clear the dialog.
          dismissProgressDialog();
          // Only status "1" counts as success: the RowID and service text go to the success
          // screen, and this activity finishes so back does not return to the filled form.
          if (status != null && status.equals("1")) {
            String rowId = (String) returnInfoMap.get(Contants.PROTOCOL_RESP_BODY.RowID.name());
          Intent intent = new Intent(this,HomeMarkingSbumitOrderSuccessActivity.class); 
            intent.putExtra("serviceCategory", category.getSelectText());
            intent.putExtra("rowId", rowId);
            startActivity(intent);
            finish();
            
          }
          else {
            showToast(HomeMarkingSbumitOrderActivity.this,"提交订单失败",0);
          }
        }
      }
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Each non-empty field of the returned contact overwrites its form field; empty or null fields
    // keep the current text. For example, a contact with a name and phone but an empty address
    // keeps the located address.
    if (requestCode == HOMEMARKING_COMMON_PASSENGER) // 如果是从 乘客选择页面返回
    {
      if (resultCode == Activity.RESULT_OK) {
        if (data != null) {
          // When data is non-null, its extras are assumed to be present.
          HmContacts hmContacts = (HmContacts) data.getExtras().get("selectedHmContacts");
          if (hmContacts != null) {
            if (hmContacts.getUserName() != null
                && !hmContacts.getUserName().equals("")) {
              userNameValue.setText(hmContacts.getUserName());
            }
            if (hmContacts.getPhone() != null
                && !hmContacts.getPhone().equals("")) {
              userPhoneValue.setText(hmContacts.getPhone());
            }
            if (hmContacts.getAddress() != null
                && !hmContacts.getAddress().equals("")) {
              userAddressValue.setText(hmContacts.getAddress());
            }
          }
        }
      }
    }
  }
}
