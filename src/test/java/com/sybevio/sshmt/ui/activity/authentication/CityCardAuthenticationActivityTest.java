/*
 * Checks citizen-card binding for real-name authentication on the old screens. The first test adds
 * a card and a matching ordinary user and logs in through the old home screen. It then walks from
 * the real-name screen into card entry and binding, sends and enters the server-issued code, and
 * reads the user back. The second test checks refusals: a user who is already real-name is stopped
 * on the main screen, and the card entry screen rejects bad numbers without leaving the screen.
 */
package com.sybevio.sshmt.ui.activity.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.ui.activity.MainActivity;
import com.sybevio.sshmt.ui.activity.OldHomeScreensSmokeTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.ProtocolServer;

/** Real-name authentication with a citizen card, from the old real-name screen. */
@RunWith(RobolectricTestRunner.class)
public class CityCardAuthenticationActivityTest {

    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
    }

    private static ProtocolServer protocol() {
        return AppDriver.servers().protocol();
    }

    /**
     * Starts the real-name main screen directly by intent; its card button leads to
     * CityCardAuthenticationActivity.
     */
    private static AppDriver realNameScreen() {
        return new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), RealNameAuthenticationMainActivity.class));
    }

    @Test
    public void anOrdinaryUserBindsTheirCardAndBecomesRealName() {
        // The card's holder name and mobile match the user added next; the second test shows that
        // a card belonging to someone else is refused.
        protocol().addCard("3205820000000071", "钱七", "320582199201011234", "13800700074");
        protocol().addUser("oldhome74", "oh123456", "钱七", "13800700074", "", "", "01", true);
        OldHomeScreensSmokeTest.logInOld("oldhome74", "oh123456");

        AppDriver driver = realNameScreen().click("btn_goto_city_card_authentication");
        driver.type("et_city_auth_card_no", "3205820000000071").click("btn_goto_city_card_next_step");
        assertTrue(driver.screen(), driver.activity() instanceof CityCardBindActivity);
        // The bind screen shows the card holder's name and mobile unmasked.
        assertTrue(driver.texts().toString(), driver.texts().contains("钱七") && driver.texts().contains("13800700074"));

        driver.click("btn_bind_city_card_send_verify_code");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The code key uses this flow's own prefix and the card's mobile. The agreement must be
        // ticked before submitting.
        driver.type("et_city_card_verify_code", AppDriver.servers().protocolCode("06:13800700074"))
                .click("cb_is_agree_protocol").click("btn_bind_city_card_submit");
        assertTrue(driver.texts().toString(), driver.texts().contains("恭喜您,已经成功绑定市民卡!"));
        driver.click("确定");
        // Confirming the success dialog leads to MainActivity, not back to the real-name screen.
        assertTrue(driver.screen(), driver.activity() instanceof MainActivity);

        Map<String, String> user = protocol().user("oldhome74");
        // Binding moves the user from level 01 to 02 and copies the card number and ID number onto
        // the user.
        assertEquals("02", user.get("level"));
        assertEquals("3205820000000071", user.get("cardnum"));
        assertEquals("320582199201011234", user.get("idcardcode"));
    }

    @Test
    public void theCardIsCheckedBeforeBinding() {
        // lisi is seeded as a real-name user holding card ...0001; card ...0002 is another person's
        OldHomeScreensSmokeTest.logInOld("lisi", "ls123456");
        AppDriver driver = realNameScreen().click("btn_goto_city_card_authentication");
        // A user who is already real-name gets a message and stays on the main screen instead of
        // opening card entry.
        assertTrue(driver.texts().toString(), driver.texts().contains("你已经是普通实名认证用户，无需再进行认证"));
        assertTrue(driver.activity() instanceof RealNameAuthenticationMainActivity);

        // The card entry screen is started directly so its own checks can be tested past the main
        // screen's refusal.
        driver = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), CityCardAuthenticationActivity.class));
        // Cases: empty input; the card this user already holds; an unknown card number; another
        // person's card. Each shows its message while the entry screen stays in front.
        String[][] cases = {
                {"", "请输入卡面号！"},
                {"3205820000000001", "市民卡已被占用"},
                {"3205829999999999", "您输入的市民卡卡面号错误"},
                {"3205820000000002", "请使用本人的市民卡号进行绑定"},
        };
        for (String[] c : cases) {
            driver.type("et_city_auth_card_no", c[0]).click("btn_goto_city_card_next_step");
            assertTrue(c[0] + " " + driver.texts(), driver.texts().contains(c[1]));
            assertTrue(driver.activity() instanceof CityCardAuthenticationActivity);
            driver.back();
        }
    }
}
