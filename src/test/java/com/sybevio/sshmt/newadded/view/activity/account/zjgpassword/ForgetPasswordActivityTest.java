/*
 * Drives the 12345 password reset against the protocol test server and checks the stored SHA-1
 * hash. user seeds an account with a known old password. toNewPassword walks the phone and code
 * screens with either the real code or a wrong one. Tests cover a reset that then logs in, a wrong
 * code that leaves the old hash in place, and phones that get no code at all.
 */
package com.sybevio.sshmt.newadded.view.activity.account.zjgpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.view.activity.NewMainActivity;
import com.sybevio.sshmt.newadded.view.activity.account.LoginActivity;
import com.sybevio.sshmt.utils.AlgorithmUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 12345 password reset, phone → code texted to it (type 04) → new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Before
    public void loggedOut() {
        AppDriver.servers();
        // Clears the 12345 session, since the success test logs in.
        UserSession.getInstance().setAccessTicket(null);
        UserSession.getInstance().setLogined(false);
    }

    /** Adds the user unless it exists; returns its phone. */
    private static String user(String login, String phone) {
        if (AppDriver.servers().protocol().user(login) == null) {
            // Seeded with "old12345", whose hash the wrong-code test expects to find unchanged.
            AppDriver.servers().protocol().addUser(login, "old12345", "重置测试", phone, "", "", "01", true);
        }
        return phone;
    }

    /** Goes from the phone step to the new-password step with the texted code or another one. */
    private static AppDriver toNewPassword(String phone, boolean textedCode) {
        AppDriver d = new AppDriver().start(ForgetPasswordActivity.class);
        d.type("edit_plus_phone", phone).click("btn_next");
        assertTrue(d.screen(), d.activity() instanceof PasswordVerficationCodeActivity);
        // The code is read under the "04:" key for this phone.
        String code = AppDriver.servers().protocolCode("04:" + phone);
        if (!textedCode) {
            // Swaps in whichever fixed string differs from the real code, so the code is surely
            // wrong.
            code = code.equals("000000") ? "111111" : "000000";
        }
        d.type("edit_plus_vcode", code).click("btn_next");
        // Even a wrong code reaches the final screen, so the code is only checked when the new
        // password is sent.
        assertTrue(d.screen(), d.activity() instanceof PasswordFinalActivity);
        assertTrue(d.texts().contains(phone));
        return d;
    }

    @Test
    public void theTextedCodeSetsANewPasswordThatLogsIn() {
        String phone = user("t3reset01", "13800300031");
        AppDriver d = toNewPassword(phone, true);
        d.type("edit_plus_psd", "new12345").click("btn_registernow");
        assertTrue(d.screen(), d.texts().contains("密码修改成功"));
        // The server keeps the SHA-1 of the new password, not its text.
        assertEquals(AlgorithmUtil.SHA1("new12345"), AppDriver.servers().protocol().user("t3reset01").get("password"));
        d.click("好");
        assertTrue(d.screen(), d.activity() instanceof NewMainActivity);

        // A fresh driver logs in on the login screen, and the ticket must resolve to this account.
        AppDriver login = new AppDriver().start(LoginActivity.class);
        login.type("edit_phonenum_login", "t3reset01").type("edit_psd_login", "new12345").click("btn_loginnow");
        assertTrue(login.screen(), login.texts().contains("欢迎回来"));
        assertEquals("t3reset01", AppDriver.servers().protocol().loginOfTicket(UserSession.getInstance().getAccessTicket()));
    }

    @Test
    public void aWrongCodeLeavesThePasswordAsItWas() {
        String phone = user("t3reset02", "13800300032");
        AppDriver d = toNewPassword(phone, false);
        d.type("edit_plus_psd", "new12345").click("btn_registernow");
        assertTrue(d.screen(), d.texts().contains("验证码错误或已失效"));
        assertTrue(d.activity() instanceof PasswordFinalActivity);
        // The refused reset leaves the hash of the old password in place.
        assertEquals(AlgorithmUtil.SHA1("old12345"), AppDriver.servers().protocol().user("t3reset02").get("password"));
        // the refused reset can be sent again
        assertTrue(d.find("btn_registernow").isEnabled());
    }

    @Test
    public void noCodeIsTextedToAnUnregisteredOrMalformedPhone() {
        AppDriver d = new AppDriver().start(ForgetPasswordActivity.class);
        // A number starting with 2 fails the format check, and the screen stays on the phone step.
        d.type("edit_plus_phone", "23800300033").click("btn_next");
        assertTrue(d.screen(), d.texts().contains("请检查号码格式"));
        assertTrue(d.activity() instanceof ForgetPasswordActivity);

        // A well-formed number that belongs to no user still moves on to the code screen.
        d.type("edit_plus_phone", "13800300034").click("btn_next");
        assertTrue(d.activity() instanceof PasswordVerficationCodeActivity);
        // No code was stored for that phone.
        assertNull(AppDriver.servers().protocolCode("04:13800300034"));
        // the failed send leaves resend usable at once
        assertTrue(d.find("text_resend_vcode").isEnabled());
    }
}
