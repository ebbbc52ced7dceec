/*
 * Exercises the old registration screens against the protocol server reached through
 * AppDriver.servers(). It covers a phone registration, a three-step citizen-card registration, the
 * form's checks and refusals, and the tabbed variant. Tests start from the login screen's register
 * link and fill fields by id. They read verification codes that the server issued through
 * protocolCode, then read the stored user back to check mobile, hashed password, card number and
 * level. Errors appear as dialog texts, which back() dismisses before the next case.
 */
package com.sybevio.sshmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TabWidget;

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

import java.util.Map;

import standin.ProtocolServer;

/** Registering a 12345 account on the old registration screen, with a phone or with a citizen card. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    /**
     * Runs before and after each test, so no session left by a login-based test affects
     * registration.
     */
    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
    }

    /**
     * Shortcut to the server-side user store that registration requests write into.
     */
    private static ProtocolServer protocol() {
        return AppDriver.servers().protocol();
    }

    /** Waits (at most 3 s more) until the screen shows the text, and tells whether it does. */
    static boolean shows(AppDriver driver, String text) {
        // Some messages appear only after a network reply, so this polls up to 30 times, 100 ms
        // apart. It returns the final check, so a text that never appears gives false rather than
        // an exception.
        for (int i = 0; i < 30 && !driver.texts().contains(text); i++) {
            driver.waitFor(100);
        }
        return driver.texts().contains(text);
    }

    /** The login screen's register link opens the registration screen. */
    private static AppDriver registration() {
        return new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).click("register_label");
    }

    @Test
    public void aPhoneUserRegistersWithTheTextedCode() {
        // A code can only be requested once a phone number is entered; the toast confirms the
        // server accepted the request.
        AppDriver driver = registration().type("phone_num_input", "13800700076").click("regist_code_button");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The code is read from the server under a key made of a prefix and the phone number. The
        // card flow below uses a different prefix for its code.
        driver.type("user_name_input", "oldhome76").type("identifying_code_input", AppDriver.servers().protocolCode("03:13800700076"))
                .type("password_input", "oh123456").type("password_confirm_input", "oh123456");
        // The register button stays disabled until the agreement box is ticked, even with every
        // field filled.
        assertFalse(driver.find("regisger_user_button").isEnabled());
        driver.click("agreement_checkbox");
        assertTrue(driver.find("regisger_user_button").isEnabled());
        driver.click("regisger_user_button");
        assertTrue(driver.texts().toString(), driver.texts().contains("注册成功。"));
        driver.click("确定");
        assertTrue(driver.screen(), driver.activity() instanceof LoginActivity);

        Map<String, String> user = protocol().user("oldhome76");
        assertEquals("13800700076", user.get("mobilenum"));
        // The server stores a SHA-1 hash of the password. The stored value is lower-cased so the
        // comparison does not depend on the case of the hex digits.
        assertEquals(AlgorithmUtil.SHA1("oh123456"), user.get("password").toLowerCase());
        // A phone-only registration gives level 01, while the card registration below gives 02.
        assertEquals("01", user.get("level"));
    }

    @Test
    public void aCardHolderRegistersInThreeSteps() {
        // Puts a card with holder name, ID number and mobile on the server, so the card step can
        // find it.
        protocol().addCard("3205820000000072", "吴十", "320582199303033336", "13800700077");
        AppDriver driver = registration().click("citizen_register_button")
                .type("citizen_card_input", "3205820000000072").click("regisger_next_button");
        // The holder's details come back masked. The name keeps its first character, and the
        // 11-digit mobile keeps its first three and last three digits around five stars:
        // 13800700077 becomes 138*****077.
        assertTrue(driver.texts().toString(), driver.texts().contains("吴*") && driver.texts().contains("138*****077"));

        driver.click("citen_regist_code_button");
        assertEquals("验证码已发送，请在10分钟内完成注册", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the user on the code step with an error dialog. back() closes the
        // dialog so the field can be retyped with the real code.
        driver.type("citen_identifying_code_input", "000000").click("regisger_next_button2");
        assertTrue(driver.texts().toString(), driver.texts().contains("验证码输入不正确，请重新输入！"));
        driver.back().type("citen_identifying_code_input", AppDriver.servers().protocolCode("05:13800700077"))
                .click("regisger_next_button2");

        driver.type("user_name_input2", "oldhome77").type("password_input2", "oh123456").type("password_confirm_input2", "oh123456")
                .click("agreement_checkbox2").click("regisger_user_button2");
        assertTrue(driver.texts().toString(), driver.texts().contains("注册成功。"));
        Map<String, String> user = protocol().user("oldhome77");
        assertEquals("3205820000000072", user.get("cardnum"));
        assertEquals("13800700077", user.get("mobilenum"));
        // The card registration stores the card number and the card's mobile, and gives level 02.
        assertEquals("02", user.get("level"));
    }

    @Test
    public void theFormsAreCheckedAndTakenNamesPhonesAndCardsRefused() {
        // One registration screen is reused for every case. Each failing case opens a dialog that
        // back() closes before the next input overwrites the field.
        AppDriver driver = registration();
        // The phone is checked when a code is requested: an empty number, a 10-digit number, and a
        // number already known to the server.
        String[][] phoneCases = {
                {"", "电话号码不能为空！"},
                {"2380070007", "电话号码输入不正确，请输入11位数字电话号码。"},
                {"13800000001", "您的手机号已经在政府集成资源库中，可凭手机号直接登录或致电0000-00000000"},
        };
        for (String[] c : phoneCases) {
            driver.type("phone_num_input", c[0]).click("regist_code_button");
            assertTrue(c[0] + " " + driver.texts(), shows(driver, c[1]));
            driver.back();
        }

        // A valid, unused number with its code and the agreement ticked is set up once, so each
        // form case below can fail only on the name or password fields.
        driver.type("phone_num_input", "13800700078").click("regist_code_button").click("agreement_checkbox")
                .type("identifying_code_input", AppDriver.servers().protocolCode("03:13800700078"));
        // Cases: a 2-character name, below the 6-20 range; a password containing a hyphen; a
        // mismatched confirmation; and a login name already taken on the server.
        String[][] formCases = {
                {"ab", "oh123456", "oh123456", "用户名输入不正确，请输入6-20位字母、数字或下划线"},
                {"oldhome78", "oh-12345", "oh-12345", "密码输入不正确6-20位字母或数字"},
                {"oldhome78", "oh123456", "oh654321", "两次输入的密码不一致！"},
                {"zhangsan", "oh123456", "oh123456", "用户名被占用！"},
        };
        for (String[] c : formCases) {
            driver.type("user_name_input", c[0]).type("password_input", c[1]).type("password_confirm_input", c[2])
                    .click("regisger_user_button");
            assertTrue(c[3] + " " + driver.texts(), shows(driver, c[3]));
            driver.back();
        }

        // On the card tab, a card that is already registered is refused at the first step.
        driver.click("citizen_register_button");
        driver.type("citizen_card_input", "3205820000000001").click("regisger_next_button");
        assertTrue(driver.texts().toString(), shows(driver, "市民卡号已被注册！"));
    }

    /** The tabbed registration shows its two tab labels and one page at a time; a label switches the page. */
    @Test
    public void theTabbedRegistrationShowsOnePageAtATime() {
        AppDriver d = new AppDriver().start(TabhostRegisterActivity.class);
        // TabhostRegisterActivity uses a TabHost with two tabs, so the radio group id of
        // RegisterActivity must not be found.
        assertNull("one row of tabs: not RegisterActivity's radio row", d.find("register_radio_group"));
        TabWidget labels = ((TabHost) d.find("tabhost")).getTabWidget();
        assertEquals(2, labels.getTabCount());
        assertTrue(d.screen(), d.texts().contains("用户名") && !d.texts().contains("市民卡号"));
        // Taps the second tab label; settle() lets the page switch happen before visible texts are
        // read, and then the user-name page is hidden and the card page shown.
        labels.getChildTabViewAt(1).performClick();
        d.settle();
        assertTrue(d.screen(), d.texts().contains("市民卡号") && !d.texts().contains("用户名"));
    }
}
