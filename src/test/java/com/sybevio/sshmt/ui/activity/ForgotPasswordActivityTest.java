/*
 * Reaches the reset form from the login screen's forgot-password label. It checks one full reset
 * and the order of the form's checks. The full reset reads the texted code back from the protocol
 * server by the key "04:" plus the phone number. It ends by comparing the stored password with the
 * SHA1 of the new one. Each test starts and ends logged out.
 */
package com.sybevio.sshmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.utils.AlgorithmUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten 12345 password with a code texted to the account's phone. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
    }

    private static AppDriver forgotPassword() {
        return new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class))
                .click("tv_register_label_forget_pwd");
    }

    @Test
    public void theTextedCodeResetsThePasswordAndTheLoginScreenFollows() {
        AppDriver.servers().protocol().addUser("oldhome79", "oh123456", "郑一", "13800700079", "", "", "01", true);
        AppDriver driver = forgotPassword().type("et_forgot_password_phone_no", "13800700079")
                .click("btn_forgot_password_send_verify_code");
        assertEquals("手机验证码已发送，请查收!", ShadowToast.getTextOfLatestToast());
        driver.type("et_forgot_password_verify_code", AppDriver.servers().protocolCode("04:13800700079"))
                .type("et_forgot_password_new_pwd", "Oh654321").type("et_forgot_password_new_pwd_confirm", "Oh654321")
                .click("btn_forgot_password_reset");
        assertTrue(driver.texts().toString(), driver.texts().contains("您的密码已修改成功"));
        driver.click("确定");
        assertTrue(driver.screen(), driver.activity() instanceof LoginActivity);
        // The stored digest is lowercased first, so only its letter case may differ from
        // AlgorithmUtil's output.
        assertEquals(AlgorithmUtil.SHA1("Oh654321"), AppDriver.servers().protocol().user("oldhome79").get("password").toLowerCase());
    }

    @Test
    public void theFormIsCheckedInOrder() {
        AppDriver driver = forgotPassword();
        // Each row is the toast the next click shows and the field then mended. Empty fields are
        // reported first, then the phone format of 12800700079, then the mismatch of oh123 and
        // oh124. Only after those comes the length of oh123, five characters against the
        // six-character minimum.
        String[][] steps = {
                {"请输入手机号！", "et_forgot_password_phone_no", "12800700079"},
                {"请输入验证码！", "et_forgot_password_verify_code", "123456"},
                {"请输入新密码！", "et_forgot_password_new_pwd", "oh123"},
                {"请输入确认密码！", "et_forgot_password_new_pwd_confirm", "oh124"},
                {"手机号码格式不正确！", "et_forgot_password_phone_no", "13800700099"},
                {"两次输入密码不一致!", "et_forgot_password_new_pwd_confirm", "oh123"},
                {"密码不能少于6位!", "et_forgot_password_new_pwd", "oh1234"},
        };
        for (String[] step : steps) {
            driver.click("btn_forgot_password_reset");
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            driver.type(step[1], step[2]);
        }
        driver.type("et_forgot_password_new_pwd_confirm", "oh1234").click("btn_forgot_password_reset");
        // Every local check now passes, so the reset reaches the server, which answers that
        // 13800700099 is not registered because no account was added with it.
        assertTrue(driver.texts().toString(), RegisterActivityTest.shows(driver, "该手机号尚未注册"));
    }
}
