package com.sybevio.sshmt.newadded.view.activity.callcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.data.PreferenceController;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.domain.UserLogin;
import com.sybevio.sshmt.ui.activity.OldHomeScreensSmokeTest;
import com.sybevio.sshmt.ui.activity.callcar.PhoneCallCarActivity;
import com.sybevio.sshmt.ui.activity.callcar.PhoneCallCarContactsConfirm;
import com.sybevio.sshmt.ui.activity.callcar.util.CallCarConstant;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.HomeTaxiDesk;

/** F8: from the location fix to a taxi that takes the order; F10: an order reused. */
@RunWith(RobolectricTestRunner.class)
public class CallCarMainJobTest {

    private static final String LOGIN = "hometaxi_f8";
    private static final String MOBILE = "13800500008";

    @Before
    @After
    public void reset() {
        new UniformLoginManagerTest().loggedOut();
        System.clearProperty("standin.taxi.acceptSeconds");
        // the phone an earlier user's order history left in the shared call-car statics (as at app start)
        CallCarConstant.userPhone = "";
        // the app's sounds play as on a device (Robolectric has no media info for them otherwise)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private static void logIn() {
        if (AppDriver.servers().protocol().user(LOGIN) == null) {
            AppDriver.servers().protocol().addUser(LOGIN, "cc123456", "陈", MOBILE, "", "", "01", true);
        }
        UserLogin.getInstance().loginRequest(LOGIN, "cc123456", false, new CallBack() {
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
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    private static HomeTaxiDesk.TaxiOrder latestOrder() {
        HomeTaxiDesk.TaxiOrder order = null;
        HomeTaxiDesk desk = AppDriver.servers().protocol().homeTaxi;
        for (int id = 5001; desk.taxiOrder(id) != null; id++) {
            order = desk.taxiOrder(id);
        }
        return order;
    }

    @Test
    public void theFixTheNearbyTaxisAPickedDestinationAndATaxiThatTakesTheOrder() {
        logInWithSavedDetails();
        System.setProperty("standin.taxi.acceptSeconds", "0");

        AppDriver d = new AppDriver().start(CallCarMainActivity.class).waitFor(3500);
        assertEquals("张家港市人民中路1号(附近)", text(d, "text_startlocation"));
        assertTrue(d.screen(), d.texts().contains("附近有3辆待调车"));
        assertTrue(d.texts().contains("陈先生"));
        assertTrue("no destination yet", !d.find("btn_callcar").isEnabled());

        d.click("view_end_location");
        assertTrue(d.screen(), d.texts().contains("请输入目的地"));
        d.type("EditTextPlus_callcar", "张家港火车站").settle();
        ((ListView) d.find("listview_callcarsearch")).getChildAt(0).performClick();
        d.settle();
        assertEquals(CallCarMainActivity.class, d.activity().getClass());
        assertEquals("张家港火车站", text(d, "text_destination_callcar"));
        assertEquals("呼叫出租车", text(d, "btn_callcar"));

        d.click("btn_callcar").waitFor(4500);
        HomeTaxiDesk.TaxiOrder order = latestOrder();
        assertEquals(MOBILE, order.phone);
        assertEquals("张家港市人民中路1号", order.pickupPlace);
        assertEquals("张家港火车站", order.destination);
        assertEquals(1, order.state);
        assertTrue(d.screen(), d.texts().contains(order.taxi.carNo + "已接单，请原地等待~"));
        assertEquals("查看订单", text(d, "btn_callcar"));
        // the taxi's position is polled every 3 s; after several polls the map shows that car once
        d.waitFor(9500);
        assertEquals(1, carMarkersOnMap(d));
    }

    /** The car markers (green vehicle icon) on the screen's map, read from the map stand-in's fields. */
    private static int carMarkersOnMap(AppDriver d) {
        BaiduMap map = ((MapView) d.find("bmapsView")).getMap();
        try {
            Field overlays = BaiduMap.class.getDeclaredField("overlays");
            Field icon = Marker.class.getDeclaredField("icon");
            Field resourceId = BitmapDescriptor.class.getDeclaredField("resourceId");
            overlays.setAccessible(true);
            icon.setAccessible(true);
            resourceId.setAccessible(true);
            int cars = 0;
            for (Object overlay : (List<?>) overlays.get(map)) {
                if (overlay instanceof Marker
                        && resourceId.getInt(icon.get(overlay)) == R.drawable.icon_vehicle_green) {
                    cars++;
                }
            }
            return cars;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in, with the caller's details as saved after the first call. */
    private static void logInWithSavedDetails() {
        logIn();
        PreferenceController prefs = new PreferenceController(RuntimeEnvironment.getApplication());
        prefs.saveBoolean("callcar_hasinfo", true);
        prefs.saveString("callcar_name", "陈");
        prefs.saveInt("callcar_sex", 0);
        prefs.saveString("callcar_mobile", MOBILE);
    }

    /** The taxi screen with the caller's saved details, its location fix and the station picked as destination. */
    private static AppDriver atTheStation() {
        logInWithSavedDetails();
        AppDriver d = new AppDriver().start(CallCarMainActivity.class).waitFor(3500);
        d.click("view_end_location").type("EditTextPlus_callcar", "张家港火车站").settle();
        ((ListView) d.find("listview_callcarsearch")).getChildAt(0).performClick();
        return d.settle();
    }

    /** F8: changing the caller's details from the bar places no order. */
    @Test
    public void editingTheCallersDetailsPlacesNoOrder() {
        AppDriver d = atTheStation();
        HomeTaxiDesk.TaxiOrder before = latestOrder();
        d.click("陈先生").type("edit_plus_name", "王").click("btn_continue_callcar");
        assertEquals(CallCarMainActivity.class, d.activity().getClass());
        assertTrue(d.texts().contains("王先生"));
        assertSame(before, latestOrder());
        assertEquals("呼叫出租车", text(d, "btn_callcar"));
    }

    /** F8: a screen left while the order waits still learns that a taxi took it. */
    @Test
    public void anOrderLeftWhileWaitingIsStillTaken() {
        System.setProperty("standin.taxi.acceptSeconds", "2");
        AppDriver d = atTheStation();
        d.click("btn_callcar").click("陈先生").back();
        assertEquals(CallCarMainActivity.class, d.activity().getClass());
        d.waitFor(4500);
        HomeTaxiDesk.TaxiOrder order = latestOrder();
        assertEquals(1, order.state);
        assertTrue(d.screen(), d.texts().contains(order.taxi.carNo + "已接单，请原地等待~"));
        assertEquals("查看订单", text(d, "btn_callcar"));
        // cancelled, so its taxi stands free again for the other cases
        d.click("btn_callcar").click("text_cancel_order");
        assertEquals(2, order.state);
    }

    /** F10: the seeded order reused from the old screen's history; its destination's point geocodes to that place. */
    @Test
    public void aReusedOrderGoesWhereItWent() {
        OldHomeScreensSmokeTest.logInOld("zhangsan", "zs123456");
        AppDriver d = new AppDriver().start(com.sybevio.sshmt.ui.activity.callcar.MainActivity.class);
        d.click("历史订单").clickRow("张家港火车站").click("是").click("buttonDestination");
        assertEquals("张家港火车站", text(d, "destEdit"));
    }

    /** F11: the contact confirmed for a phone taxi fills the order that the taxi screen sends. */
    @Test
    public void theConfirmedPhoneContactIsTheOrdersContact() {
        logIn();
        AppDriver d = new AppDriver().start(PhoneCallCarContactsConfirm.class);
        d.type("et_phone_call_car_contacts_name", "王芳").type("et_phone_call_car_contacts_phone", "13912340011");
        d.click("btn_phone_call_car_confirm");
        assertEquals(PhoneCallCarActivity.class, d.activity().getClass());
        d.click("buttonDestination").type("destEdit", "张家港火车站").click("召车");
        assertEquals("王芳", text(d, "userName"));
        d.click("发送订单");
        HomeTaxiDesk.TaxiOrder order = latestOrder();
        assertEquals("王芳 13912340011 张家港火车站", order.customName + " " + order.callBackPhone + " " + order.destination);
    }
}
