/*
 * Checks the older add and edit screens for a bus passenger against the passenger list the bus
 * desk keeps for the user. A helper registers an account and logs it in, waiting for an access
 * ticket. The session ticket is cleared before and after each test.
 */
package com.sybevio.sshmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.bus.po.BusPassenger;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UserLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The older screens, reached from the home-making order: add, change and delete a saved bus passenger. */
@RunWith(RobolectricTestRunner.class)
public class BusPassengerEditorsTest {

    @Before
    @After
    public void logout() {
        AppDriver.servers();
        UserSession.getInstance().setAccessTicket(null);
    }

    private static String login(String login) {
        String userid = AppDriver.servers().protocol().addUser(login, "bus12345", "乘客", "", "", "", "01", true);
        // The callback ignores every outcome; success is judged only by the access ticket the
        // session holds after the wait.
        UserLogin.getInstance().loginRequest(login, "bus12345", false, new CallBack() {
            public void onSucess() {
            }

            public void onErrorResult(String result) {
            }

            public void onStart() {
            }
        });
        new AppDriver().waitFor(1500);
        assertNotNull("logged in", UserSession.getInstance().getAccessTicket());
        return userid;
    }

    private static List<Map<String, String>> saved(String userid) {
        return AppDriver.servers().protocol().bus.passengers(userid);
    }

    @Test
    public void addChangeAndDeleteAPassenger() {
        String userid = login("busjob4");
        AppDriver d = new AppDriver().start(AddNewPassenger.class);
        d.type("user_name_input", "孙七").type("identifying_code_input", "320582197803153317").type("phone_input", "13900009004");
        // One tap on the ticket type switches the form to 半票 (half fare), which the server then
        // stores as passengertype "1".
        d.click("ticket_type");
        assertTrue(d.texts().contains("半票"));
        d.click("save_passenger_button");
        assertTrue(d.activity().isFinishing());
        assertEquals(1, saved(userid).size());
        assertEquals("孙七", saved(userid).get(0).get("name"));
        assertEquals("1", saved(userid).get(0).get("passengertype"));

        // Round-tripping the server's map through JSON turns it into the BusPassenger the edit
        // screen expects, so the map's keys must match that class's fields.
        BusPassenger passenger = new Gson().fromJson(new Gson().toJson(saved(userid).get(0)), BusPassenger.class);
        d = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), EditPassenger.class).putExtra("busPassenger", passenger));
        // Tapping the ticket type again switches back from half fare, which is stored as
        // passengertype "0".
        d.type("phone_input", "13900009014").click("ticket_type").click("modify_button");
        assertTrue(d.activity().isFinishing());
        assertEquals("13900009014", saved(userid).get(0).get("phonenumber"));
        assertEquals("0", saved(userid).get(0).get("passengertype"));

        // The delete screen gets the passenger as first read, still with the old phone number, and
        // the saved one is removed all the same.
        d = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), EditPassenger.class).putExtra("busPassenger", passenger));
        d.click("delete_button");
        assertTrue(d.texts().contains("您确定要删除此联系人吗？"));
        d.click("确定");
        assertTrue(d.activity().isFinishing());
        assertTrue(saved(userid).isEmpty());
    }

    /** The checks run in order (empty, name, ID number, phone) and stop the save at the first failure. */
    @Test
    public void wrongInputIsRefusedBeforeSaving() {
        String userid = login("busjob5");
        // Tom breaks the rule of 2 to 4 Chinese characters, and the second ID number differs from
        // the accepted one only in its last digit. Each later case keeps the earlier fields valid,
        // so only its own check can fail.
        String[][] cases = {
                {"", "320582197803153317", "13900009005", "姓名不能为空！"},
                {"Tom", "320582197803153317", "13900009005", "姓名输入不正确，请输入2-4个中文字"},
                {"孙七", "320582197803153318", "13900009005", "身份证号输入不正确，请输入正确的身份证号码。"},
                {"孙七", "320582197803153317", "15412345678", "电话号码输入不正确，请输入11位数字电话号码。"},
        };
        // Each case opens a fresh form, so one refused save cannot leave text behind for the next
        // case.
        for (String[] c : cases) {
            AppDriver d = new AppDriver().start(AddNewPassenger.class);
            d.type("user_name_input", c[0]).type("identifying_code_input", c[1]).type("phone_input", c[2]);
            d.click("save_passenger_button");
            assertTrue(d.texts().toString(), d.texts().contains(c[3]));
        }
        assertTrue(saved(userid).isEmpty());
    }
}
