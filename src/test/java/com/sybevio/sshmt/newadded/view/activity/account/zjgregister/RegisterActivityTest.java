/*
 * Drives the common 12345 registration against the protocol test server. toLastStep passes the
 * phone and code screens using the code read under the "03:" key. The tests check the created
 * user's phone, hashed password and active flag, and the refusal of a phone or user name already
 * taken. They also check that a wrong code is caught only at the final submit, and that name and
 * password formats are checked before sending.
 */
package com.sybevio.sshmt.newadded.view.activity.account.zjgregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.view.activity.NewMainActivity;
import com.sybevio.sshmt.utils.AlgorithmUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 12345 registration the common way, phone → texted code (type 03) → user name and password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void startServers() {
        // The result is discarded; the call is kept only to set up the test servers before each
        // test.
        AppDriver.servers();
    }

    /** Goes from the phone step to the last step with the code texted to the phone. */
    private static AppDriver toLastStep(String phone) {
        AppDriver d = new AppDriver().start(RegisterActivity.class);
        d.type("edit_plus_phone", phone).click("btn_next");
        assertTrue(d.screen(), d.activity() instanceof VerficationCodeActivity);
        // The code screen shows the phone the code was sent to.
        assertTrue(d.texts().contains(phone));
        d.type("edit_plus_vcode", AppDriver.servers().protocolCode("03:" + phone)).click("btn_next");
        assertTrue(d.screen(), d.activity() instanceof CommonRegisterActivity);
        return d;
    }

    @Test
    public void aFreePhoneRegistersWithTheTextedCode() {
        String phone = "13800300011";
        AppDriver d = toLastStep(phone);
        d.type("edit_plus_name", "t3reg011").type("edit_plus_psd", "abc12345").click("btn_registernow");

        assertTrue(d.screen(), d.texts().contains("注册成功"));
        Map<String, String> user = AppDriver.servers().protocol().user("t3reg011");
        assertEquals(phone, user.get("mobilenum"));
        assertEquals(AlgorithmUtil.SHA1("abc12345"), user.get("password"));
        // The active flag is stored as the string "true".
        assertEquals("true", user.get("active"));
        d.click("好");
        assertTrue(d.screen(), d.activity() instanceof NewMainActivity);
    }

    @Test
    public void aRegisteredPhoneOrNameIsRefused() {
        AppDriver d = new AppDriver().start(RegisterActivity.class);
        // A phone already on record is refused at the first step, and no code is stored for it.
        d.type("edit_plus_phone", "13800000001").click("btn_next");
        assertTrue(d.screen(), d.texts().contains("手机号已被注册"));
        assertTrue(d.activity() instanceof RegisterActivity);
        assertNull(AppDriver.servers().protocolCode("03:13800000001"));
        // The dialog is dismissed with Cancel, then the driver is replaced by a fresh run through
        // toLastStep.
        d.click("取消");

        String phone = "13800300012";
        d = toLastStep(phone);
        d.type("edit_plus_name", "zhangsan").type("edit_plus_psd", "abc12345").click("btn_registernow");
        assertTrue(d.screen(), d.texts().contains("用户名已存在"));
        assertTrue(d.activity() instanceof CommonRegisterActivity);
        // The existing user still has its own phone, so the refused registration did not overwrite
        // it.
        assertEquals("13800000001", AppDriver.servers().protocol().user("zhangsan").get("mobilenum"));
    }

    @Test
    public void aWrongCodeSendsTheUserBackToTheCodeStep() {
        String phone = "13800300013";
        AppDriver d = toLastStep(phone);
        // Going back to the code step lets a wrong code be typed. That screen lets it through, and
        // the refusal only comes at the final submit.
        d.back();
        String code = AppDriver.servers().protocolCode("03:" + phone);
        d.type("edit_plus_vcode", code.equals("000000") ? "111111" : "000000").click("btn_next");
        d.type("edit_plus_name", "t3reg013").type("edit_plus_psd", "abc12345").click("btn_registernow");

        // The refusal shows as a toast and sends the user back to the code step. No user is
        // created.
        assertEquals("验证码不正确，请检查", ShadowToast.getTextOfLatestToast());
        assertTrue(d.screen(), d.activity() instanceof VerficationCodeActivity);
        assertNull(AppDriver.servers().protocol().user("t3reg013"));
    }

    @Test
    public void theNameAndPasswordFormatsAreCheckedBeforeSending() {
        String phone = "13800300014";
        AppDriver d = toLastStep(phone);
        // A three-character name is refused, and so is a password with an underscore. Neither
        // attempt creates the user.
        d.type("edit_plus_name", "t3r").type("edit_plus_psd", "abc12345").click("btn_registernow");
        assertTrue(d.screen(), d.texts().contains("请检查格式"));
        d.type("edit_plus_name", "t3reg014").type("edit_plus_psd", "abc_12345").click("btn_registernow");
        assertTrue(d.screen(), d.texts().contains("请检查格式"));
        assertNull(AppDriver.servers().protocol().user("t3reg014"));
        assertTrue(d.activity() instanceof CommonRegisterActivity);
    }
}
