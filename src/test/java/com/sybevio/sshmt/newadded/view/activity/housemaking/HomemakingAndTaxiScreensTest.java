/*
 * Starts each homemaking and taxi screen under Robolectric with a signed-in session and the extras
 * it reads, then checks that its expected title is among the visible texts. Each screen is paired
 * with its title in a list, and every pair is driven through a fresh AppDriver. Failures are
 * collected rather than thrown, and one assertion at the end reports every broken screen together.
 * The session is put on the UserSession singleton before any screen starts, and the @After hook
 * logs out so it does not reach later tests.
 */
package com.sybevio.sshmt.newadded.view.activity.housemaking;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.common.UserAuth;
import com.sybevio.sshmt.common.UserBasic;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.homemarking.po.HomemakingOrder;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.view.activity.callcar.CallCarFirstActivity;
import com.sybevio.sshmt.newadded.view.activity.callcar.CallCarMainActivity;
import com.sybevio.sshmt.newadded.view.activity.callcar.CallCarOrderActivity;
import com.sybevio.sshmt.newadded.view.activity.callcar.SearchDestinationActivity;
import com.sybevio.sshmt.ui.activity.callcar.CallCarOrderInformationActivity;
import com.sybevio.sshmt.ui.activity.callcar.CallCarOrderInquiryActivity;
import com.sybevio.sshmt.ui.activity.callcar.CallCarShowHistoryActivity;
import com.sybevio.sshmt.ui.activity.callcar.MainActivity;
import com.sybevio.sshmt.ui.activity.callcar.PhoneCallCarActivity;
import com.sybevio.sshmt.ui.activity.callcar.PhoneCallCarContactsConfirm;
import com.sybevio.sshmt.ui.activity.callcar.entiry.CallcarUser;
import com.sybevio.sshmt.ui.activity.callcar.entiry.TaxiOrder;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMakingConfirm;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMarkingAddNewPassenger;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMarkingCommonPassenger;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMarkingEditPassenger;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMarkingMainActivity;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMarkingSbumitOrderActivity;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMarkingSbumitOrderSuccessActivity;
import com.sybevio.sshmt.ui.activity.homemarking.po.Category;
import com.sybevio.sshmt.ui.activity.homemarking.po.HmContacts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Smoke test: every homemaking and taxi screen starts with the extras it needs and shows its title. */
@RunWith(RobolectricTestRunner.class)
public class HomemakingAndTaxiScreensTest {

    /**
     * Binds the component to the application of the running test, so every test builds intents
     * against its own app.
     */
    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @After
    public void loggedOut() {
        // Reuses the logout reset from UniformLoginManagerTest, so the auth and basic records set
        // on the session singleton below do not carry into later tests in the same run.
        new UniformLoginManagerTest().loggedOut();
    }

    @Test
    public void everyScreenStartsAndShowsItsTitle() {
        // Called only for its effect, so the servers reached through AppDriver exist before the
        // first screen starts; the returned value is not used.
        AppDriver.servers();
        // the contact screens read the signed-in account
        UserAuth auth = new UserAuth();
        auth.setUserid("hometaxi01");
        auth.setMobilenum("13800500001");
        UserBasic basic = new UserBasic();
        basic.setUserid("hometaxi01");
        basic.setName("王芳");
        // Both records carry the same userid, and both go on the shared singleton that the screens
        // read when they start.
        UserSession.getInstance().setUserAuth(auth);
        UserSession.getInstance().setUserBasic(basic);
        // The order screens read this category from the "category" extra; for
        // HouseKeepingOrderActivity its select text is the expected title, e.g. "开锁服务" below.
        Category category = new Category();
        category.setSelectCode("00060008");
        category.setSelectText("开锁服务");
        // Passed to HomeMakingConfirm as the "myOrder" extra.
        HomemakingOrder order = new HomemakingOrder();
        order.setRowID("42");
        order.setComServiceField("开锁服务");
        order.setComName("张家港家政");
        // Passed to HomeMarkingEditPassenger as the "patient" extra.
        HmContacts contact = new HmContacts();
        contact.setId(7);
        contact.setUserName("王芳");
        contact.setPhone("13800500001");
        contact.setAddress("人民中路1号");
        // The taxi order and the user go to CallCarOrderInquiryActivity under "currentSubmitOrder"
        // and "currentUser".
        TaxiOrder taxiOrder = new TaxiOrder();
        taxiOrder.setOrderId(1001);
        taxiOrder.setPickupPlace("张家港市人民中路1号");
        taxiOrder.setDestination("张家港火车站");
        CallcarUser user = new CallcarUser();
        user.setUsername("王");
        user.setPhone("13800500001");

        // Each entry is {Intent, expected title}, and the screens are started in list order; two
        // screens, HouseKeepingMainActivity and HomeMarkingMainActivity, share the title "家政服务".
        List<Object[]> screens = new ArrayList<>();
        screens.add(new Object[]{intent(HouseKeepingMainActivity.class), "家政服务"});
        screens.add(new Object[]{intent(HouseKeepingOrderActivity.class).putExtra("category", category), "开锁服务"});
        // The CONTACT_CODE extra set to CONTACT_CODE_ADD opens the contacts screen in its add
        // mode, which is why the add-contact title is expected.
        screens.add(new Object[]{intent(ContactsManagerActivity.class)
                .putExtra(ContactsManagerActivity.CONTACT_CODE, ContactsManagerActivity.CONTACT_CODE_ADD), "添加新的联系人"});
        screens.add(new Object[]{intent(HouseMakingOrderActivity.class), "家政订单"});
        screens.add(new Object[]{intent(HomeMarkingSbumitOrderSuccessActivity.class)
                .putExtra("serviceCategory", "开锁服务").putExtra("rowId", "42"), "订单提交成功"});
        screens.add(new Object[]{intent(CallCarMainActivity.class), "手机招车"});
        screens.add(new Object[]{intent(CallCarFirstActivity.class), "首次叫车"});
        screens.add(new Object[]{intent(SearchDestinationActivity.class).putExtra("title", "选择目的地").putExtra("hint", "您要去哪儿"), "选择目的地"});
        screens.add(new Object[]{intent(CallCarOrderActivity.class), "手机招车订单"});
        screens.add(new Object[]{intent(HomeMarkingMainActivity.class), "家政服务"});
        screens.add(new Object[]{intent(HomeMarkingSbumitOrderActivity.class).putExtra("category", category), "家政下单"});
        screens.add(new Object[]{intent(HomeMakingConfirm.class).putExtra("myOrder", order), "确认服务完成"});
        screens.add(new Object[]{intent(HomeMarkingCommonPassenger.class), "常用联系人"});
        screens.add(new Object[]{intent(HomeMarkingAddNewPassenger.class), "新增联系人"});
        screens.add(new Object[]{intent(HomeMarkingEditPassenger.class).putExtra("patient", contact), "编辑联系人"});
        screens.add(new Object[]{intent(MainActivity.class), "手机招车"});
        screens.add(new Object[]{intent(CallCarOrderInformationActivity.class)
                .putExtra("startAddress", "人民中路1号").putExtra("destAddress", "火车站"), "订单信息"});
        screens.add(new Object[]{intent(CallCarOrderInquiryActivity.class)
                .putExtra("currentSubmitOrder", taxiOrder).putExtra("currentUser", user), "订单查询"});
        screens.add(new Object[]{intent(CallCarShowHistoryActivity.class), "历史订单"});
        screens.add(new Object[]{intent(PhoneCallCarContactsConfirm.class), "电话叫车"});
        screens.add(new Object[]{intent(PhoneCallCarActivity.class).putExtra("name", "王芳").putExtra("phoneNo", "13800500001"), "手机招车"});

        List<String> failures = new ArrayList<>();
        for (Object[] screen : screens) {
            Intent start = (Intent) screen[0];
            String title = (String) screen[1];
            try {
                // Uses a new driver for each screen, so no screen depends on what an earlier one
                // left on the back stack.
                AppDriver d = new AppDriver().start(start);
                if (!d.texts().contains(title)) {
                    // Records the short class name and every text that was found, so the report
                    // shows what the screen showed instead of the title.
                    failures.add(start.getComponent().getShortClassName() + ": no '" + title + "' in " + d.texts());
                }
            } catch (Throwable t) {
                // Catches Throwable, including errors and assertion failures, so one crashing
                // screen is logged and the remaining screens still run.
                failures.add(start.getComponent().getShortClassName() + ": " + t);
            }
        }
        // Joins the failures one per line as the assertion message; the test passes only when the
        // list is empty.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
