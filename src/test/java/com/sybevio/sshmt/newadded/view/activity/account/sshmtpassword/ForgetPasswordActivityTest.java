/*
 * Drives the shop password reset. The phone screen gets a code from the shop server, the code
 * screen checks it, and the last screen stores the new password, which the shop login controller
 * must then accept. Two customers are seeded so the success test and the input-check test change
 * different accounts. LoginStatus is cleared first because the success test logs in.
 */
package com.sybevio.sshmt.newadded.view.activity.account.sshmtpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.Utils;
import com.sybevio.sshmt.newadded.controllers.LoginInController;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.view.activity.NewMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Shop password reset, registered phone → texted code → new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /**
     * PHONE is reset successfully. PHONE_CHECKED must keep its old password, which the last test
     * checks at the end.
     */
    private static final String PHONE = "13800200011";
    private static final String PHONE_CHECKED = "13800200013";

    @Before
    public void registeredCustomers() {
        // Each phone is seeded only when missing, with the old password "old123".
        for (String phone : new String[]{PHONE, PHONE_CHECKED}) {
            if (AppDriver.servers().shop().customer(phone) == null) {
                AppDriver.servers().shop().addCustomer(phone, "old123", "王五", "", "");
            }
        }
        LoginStatus.getStatus().clearStatus();
        LoginStatus.getStatus().setAccessticket(null);
    }

    @Test
    public void aRegisteredPhoneSetsANewPasswordThatLogsIn() {
        AppDriver d = new AppDriver().start(ForgetPasswordActivity.class);
        d.type("edit_plus_phone", PHONE).click("btn_next");

        assertTrue(d.screen(), d.activity() instanceof PasswordVerficationCodeActivity);
        // shopCode gives the code the shop server issued for this phone.
        d.type("edit_plus_vcode", AppDriver.servers().shopCode(PHONE)).click("btn_next");

        assertTrue(d.screen(), d.activity() instanceof PasswordFinalActivity);
        // The last step shows which phone is being reset.
        assertTrue(d.texts().contains(PHONE));
        d.type("edit_plus_psd", "new456").click("btn_registernow");

        assertTrue(d.screen(), d.texts().contains("密码修改成功"));
        // The shop server stores the password as typed, while the 12345 server in the other reset
        // test keeps its SHA-1.
        assertEquals("new456", AppDriver.servers().shop().customer(PHONE).get("password"));
        d.click("好");
        assertTrue(d.screen(), d.activity() instanceof NewMainActivity);

        // Logs in through LoginInController directly, with "name" and "psd" packed by
        // Utils.getMessage. The 1.5 s wait lets the reply reach LoginStatus.
        Map<String, String> login = new HashMap<String, String>();
        login.put("name", PHONE);
        login.put("psd", "new456");
        new LoginInController().execute(LoginInController.REQUEST_LOGIN_IN, Utils.getMessage(login));
        d.waitFor(1500);
        assertTrue(LoginStatus.getStatus().isIsLogined());
        // The status must hold this customer's id, which shows the login matched the reset
        // account.
        assertEquals(AppDriver.servers().shop().customer(PHONE).get("customer_id"),
                LoginStatus.getStatus().getCustomer_id());
    }

    @Test
    public void anUnregisteredPhoneIsTurnedAway() {
        AppDriver d = new AppDriver().start(ForgetPasswordActivity.class);
        d.type("edit_plus_phone", "13800200012").click("btn_next");

        assertTrue(d.screen(), d.texts().contains("此号码尚未注册"));
        assertTrue(d.activity() instanceof ForgetPasswordActivity);
    }

    @Test
    public void eachStepChecksItsInputBeforeGoingOn() {
        AppDriver d = new AppDriver().start(ForgetPasswordActivity.class);
        // A number starting with 2 fails the format check before any code is requested.
        d.type("edit_plus_phone", "23800200013").click("btn_next");
        assertTrue(d.screen(), d.texts().contains("请检查号码格式"));

        d.type("edit_plus_phone", PHONE_CHECKED).click("btn_next");
        String code = AppDriver.servers().shopCode(PHONE_CHECKED);
        // A code one character short keeps Next disabled, so only a full-length code can be sent.
        d.type("edit_plus_vcode", code.substring(0, 5));
        assertFalse(d.find("btn_next").isEnabled());
        // The wrong code is whichever of the two fixed strings differs from the real one.
        d.type("edit_plus_vcode", code.equals("000000") ? "111111" : "000000").click("btn_next");
        assertTrue(d.screen(), d.texts().contains("验证码错误或已失效"));
        assertTrue(d.activity() instanceof PasswordVerficationCodeActivity);

        // back leaves the refusal so the real code can be typed on the same screen.
        d.back().type("edit_plus_vcode", code).click("btn_next");
        // An underscore in the new password fails the format check, and the stored password stays
        // "old123".
        d.type("edit_plus_psd", "new_456").click("btn_registernow");
        assertTrue(d.screen(), d.texts().contains("请检查格式"));
        assertEquals("old123", AppDriver.servers().shop().customer(PHONE_CHECKED).get("password"));
    }
}
