package com.sybevio.sshmt.newadded.view.activity.housemaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.data.DataProvider;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.ContactRquest;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.domain.UserLogin;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMarkingSbumitOrderSuccessActivity;
import com.sybevio.sshmt.ui.activity.homemarking.po.Category;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.HomeTaxiDesk;

/** F2: a signed-in user picks a saved contact and places a homemaking order. */
@RunWith(RobolectricTestRunner.class)
public class HouseKeepingOrderJobTest {

    private static final String LOGIN = "hometaxi_f2";
    private static final String MOBILE = "13800500002";

    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
        DataProvider.hmContactses = null;
        DataProvider.selectedHmContactsId = -1;
        // the request singleton keeps the context it was made with: an earlier test's application,
        // where the success screen it starts would never be seen; this test's app makes a new one
        ReflectionHelpers.setStaticField(ContactRquest.class, "mContactRquest", null);
    }

    private static String logIn() {
        if (AppDriver.servers().protocol().user(LOGIN) == null) {
            AppDriver.servers().protocol().addUser(LOGIN, "hm123456", "王芳", MOBILE, "", "", "01", true);
        }
        UserLogin.getInstance().loginRequest(LOGIN, "hm123456", false, new CallBack() {
            @Override
            public void onSucess() {
            }

            @Override
            public void onErrorResult(String result) {
            }

            @Override
            public void onStart() {
            }
        });
        AppDriver driver = new AppDriver();
        for (int i = 0; i < 50 && !UserSession.getInstance().isLogined(); i++) {
            driver.waitFor(100);
        }
        assertTrue("logged in", UserSession.getInstance().isLogined());
        return AppDriver.servers().protocol().user(LOGIN).get("userid");
    }

    @Test
    public void aPickedContactPlacesTheOrderAndTheSuccessScreenShowsItsNumber() {
        String userid = logIn();
        HomeTaxiDesk desk = AppDriver.servers().protocol().homeTaxi;
        desk.addContact(userid, "王芳", MOBILE, "张家港市人民中路8号");
        int before = desk.homeOrdersOf(userid).size();

        Category category = new Category();
        category.setSelectCode("00060007");
        category.setSelectText("水电维修");
        AppDriver d = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HouseKeepingOrderActivity.class)
                .putExtra("category", category));
        assertTrue(d.screen(), d.texts().contains("王芳"));

        d.click("btn_submitorder");
        assertEquals("请先选择一个联系人", ShadowToast.getTextOfLatestToast());
        assertEquals(before, desk.homeOrdersOf(userid).size());

        ((ListView) d.find("listview_contact")).getChildAt(0).performClick();
        d.click("btn_submitorder");

        List<HomeTaxiDesk.HomeOrder> orders = desk.homeOrdersOf(userid);
        assertEquals(before + 1, orders.size());
        HomeTaxiDesk.HomeOrder order = orders.get(orders.size() - 1);
        assertEquals("水电维修", order.service);
        assertEquals("王芳", order.person);
        assertEquals(MOBILE, order.number);
        assertEquals("张家港市人民中路8号", order.address);
        assertEquals(HomeMarkingSbumitOrderSuccessActivity.class, d.activity().getClass());
        assertTrue(d.screen(), d.texts().contains(order.rowId));
        assertTrue(d.screen(), d.texts().contains("水电维修"));
    }
}
