/*
 * Drives shop registration from phone to code to user name and password, and checks what the shop
 * server stores. A phone already on record is offered password recovery instead. Each step's
 * format check stops bad input from creating a customer. Each test uses its own phone, so none
 * depends on an account another one created.
 */
package com.sybevio.sshmt.newadded.view.activity.account.sshmtregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.view.activity.NewMainActivity;
import com.sybevio.sshmt.newadded.view.activity.account.sshmtpassword.ForgetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Shop registration, phone → texted code → user name and password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void serversUp() {
        // The result is discarded; the call is kept only to set up the test servers before each
        // test.
        AppDriver.servers();
    }

    @Test
    public void aFreePhoneRegistersWithTheTextedCode() {
        String phone = "13800200001";
        AppDriver d = new AppDriver().start(RegisterActivity.class);
        d.type("edit_plus_phone", phone).click("btn_next");

        assertTrue(d.screen(), d.activity() instanceof VerficationCodeActivity);
        // The code screen shows the number the code was sent to.
        assertTrue(d.texts().contains(phone));
        d.type("edit_plus_vcode", AppDriver.servers().shopCode(phone)).click("btn_next");

        assertTrue(d.screen(), d.activity() instanceof CommonRegisterActivity);
        d.type("edit_plus_name", "shop_user1").type("edit_plus_psd", "abc123").click("btn_registernow");

        assertTrue(d.screen(), d.texts().contains("注册成功~"));
        Map<String, String> customer = AppDriver.servers().shop().customer(phone);
        // The entered user name is stored as firstname, and the password is stored as typed.
        assertEquals("shop_user1", customer.get("firstname"));
        assertEquals("abc123", customer.get("password"));
        d.click("好");
        assertTrue(d.screen(), d.activity() instanceof NewMainActivity);
    }

    @Test
    public void aRegisteredPhoneIsOfferedPasswordRecovery() {
        AppDriver d = new AppDriver().start(RegisterActivity.class);
        // This phone is already a shop customer, so registration stops at the first step.
        d.type("edit_plus_phone", "13800000001").click("btn_next");

        assertTrue(d.screen(), d.texts().contains("手机号已被注册"));
        // The recovery button carries the phone over, and the forgot-password screen shows it.
        d.click("找回密码");
        assertTrue(d.screen(), d.activity() instanceof ForgetPasswordActivity);
        assertTrue(d.texts().contains("13800000001"));
    }

    @Test
    public void eachStepChecksItsInputBeforeGoingOn() {
        String phone = "13800200002";
        AppDriver d = new AppDriver().start(RegisterActivity.class);
        // A number starting with 2 fails the format check, and the screen does not move on.
        d.type("edit_plus_phone", "23800200002").click("btn_next");
        assertTrue(d.screen(), d.texts().contains("请检查号码格式"));
        assertTrue(d.activity() instanceof RegisterActivity);

        d.type("edit_plus_phone", phone).click("btn_next");
        String code = AppDriver.servers().shopCode(phone);
        // Uses whichever of "000000" and "111111" differs from the real code, so the code is
        // always wrong.
        d.type("edit_plus_vcode", code.equals("000000") ? "111111" : "000000").click("btn_next");
        assertTrue(d.screen(), d.texts().contains("验证码错误或已失效"));
        assertTrue(d.activity() instanceof VerficationCodeActivity);

        d.back().type("edit_plus_vcode", code).click("btn_next");
        // A three-letter name is refused, and so is a password with an underscore. Neither reaches
        // the server, so no customer exists afterwards.
        d.type("edit_plus_name", "abc").type("edit_plus_psd", "abc123").click("btn_registernow");
        assertTrue(d.screen(), d.texts().contains("请检查格式"));
        d.type("edit_plus_name", "shop_user2").type("edit_plus_psd", "abc_123").click("btn_registernow");
        assertTrue(d.screen(), d.texts().contains("请检查格式"));
        assertNull(AppDriver.servers().shop().customer(phone));
    }
}
