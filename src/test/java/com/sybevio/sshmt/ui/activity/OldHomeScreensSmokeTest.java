/*
 * Launches each activity listed in a table under Robolectric and checks that it shows an expected
 * text: once as a guest, and once after a login through the old home screen. The shared loggedOut
 * reset runs before and after each test, so the session that logInOld fills never carries into the
 * next test. Each row pairs an Intent with a text. check starts the intent in a fresh AppDriver
 * and first confirms that the activity in front is the one the intent named. That way a screen
 * that redirects elsewhere fails instead of passing on another screen's text.
 */
package com.sybevio.sshmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.view.activity.account.RealNameVertifyActivity;
import com.sybevio.sshmt.newadded.view.activity.protocol.RealNameProtocolActivity;
import com.sybevio.sshmt.personalcenter.info.MyMessages;
import com.sybevio.sshmt.ui.activity.authentication.CityCardAuthenticationActivity;
import com.sybevio.sshmt.ui.activity.authentication.CityCardBindActivity;
import com.sybevio.sshmt.ui.activity.authentication.IdCardAuthenticationActivity;
import com.sybevio.sshmt.ui.activity.authentication.RealNameAuthProtocolContentActivity;
import com.sybevio.sshmt.ui.activity.authentication.RealNameAuthenticationMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen of the old home and personal-centre area starts (as a logged-in 12345 user where it reads the session) and shows its title. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeScreensSmokeTest {

    /**
     * Holds a UniformLoginManagerTest only to reuse its loggedOut reset around each test.
     */
    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    /**
     * Runs both before and after each test, so a test starts logged out whatever ran earlier and
     * leaves no session behind.
     */
    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
    }

    /** Logs into 12345 as on the old home screen: its header opens the login screen, which fills UserSession. */
    public static void logInOld(String login, String password) {
        // Drives the real login path: the header tap opens the login screen, fields are found by
        // id and the button by its label. The login reply can arrive after the click returns, so
        // the loop below polls.
        AppDriver driver = new AppDriver().start(MainActivity.class).click("home_user_header")
                .type("user_name_text", login).type("password_text", password).click("登录");
        // Polls at most 30 times, 100 ms apart (about 3 s), and stops as soon as UserSession
        // reports a login. A failed login surfaces in the assertion that follows, not as an
        // exception here.
        for (int i = 0; i < 30 && !UserSession.getInstance().isLogined(); i++) {
            driver.waitFor(100);
        }
        // The message is the current screen dump, so a failed login shows whatever the login
        // screen displayed, such as an error text.
        assertTrue(driver.screen(), UserSession.getInstance().isLogined());
        // Confirms the session belongs to the login just typed and not to some earlier session.
        assertEquals(login, UserSession.getInstance().getUserBasic().getLogin());
    }

    /**
     * Requires two things: the foreground activity's class equals the component the intent names,
     * and a view with the title text exists. A screen that finishes at once or forwards to another
     * activity fails the first assertion.
     */
    private static void check(Intent intent, String title) {
        AppDriver driver = new AppDriver().start(intent);
        assertEquals(intent.getComponent().getClassName(), driver.activity().getClass().getName());
        assertNotNull(driver.screen(), driver.find(title));
    }

    @Test
    public void theScreensOpenToAGuest() {
        Context app = RuntimeEnvironment.getApplication();
        // Each row is {Intent, expected text}. Some screens need extras to render: the message
        // detail takes a MyMessages under message_title and shows its title, and the card bind
        // screen reads card number, name, mobile and ID number.
        Object[][] screens = {
                {new Intent(app, MainActivity.class), "家政服务"},
                {new Intent(app, LoginActivity.class), "注册新用户"},
                {new Intent(app, RegisterActivity.class), "普通注册"},
                {new Intent(app, TabhostRegisterActivity.class), "注册"},
                {new Intent(app, ForgotPasswordActivity.class), "找回密码"},
                {new Intent(app, MyMessagesActivity.class), "我的消息"},
                {new Intent(app, MyMessagesDetailActivity.class).putExtra("message_title",
                        new MyMessages("01", "2026-12-01 10:00", "停水通知", "明日停水")), "停水通知"},
                {new Intent(app, NotificationsDetailActivity.class).putExtra("contentValue", "<p>明日停水</p>")
                        .putExtra("title", "停水通知"), "停水通知"},
                {new Intent(app, MyAccountSettingIntroductionActivity.class), "12345账户介绍"},
                {new Intent(app, RealNameAuthProtocolContentActivity.class).putExtra("type", "3"), "市民用户服务协议"},
                {new Intent(app, RealNameProtocolActivity.class), "实名认证协议"},
                {new Intent(app, CityCardAuthenticationActivity.class), "市民卡认证"},
                {new Intent(app, CityCardBindActivity.class).putExtra("cardnum", "3205820000000001").putExtra("name", "李四")
                        .putExtra("mobile", "13800000002").putExtra("idcardcode", "320582198505054323"), "市民卡绑定"},
        };
        // Rows are checked in table order inside one test, so the first failing row stops the
        // rest.
        for (Object[] screen : screens) {
            check((Intent) screen[0], (String) screen[1]);
        }
    }

    @Test
    public void theAccountScreensOpenToALoggedInUser() {
        // These screens read the logged-in user, so the login has to finish before any of them
        // starts.
        logInOld("zhangsan", "zs123456");
        Context app = RuntimeEnvironment.getApplication();
        Object[][] screens = {
                {new Intent(app, MyAccountSettingActivity.class), "账户设置"},
                {new Intent(app, MyEvaluationActivity.class), "我的评价"},
                {new Intent(app, MyAccountSettingNameActivity.class), "修改名字"},
                {new Intent(app, ModifyPasswordActivity.class), "修改密码"},
                {new Intent(app, RealNameAuthenticationMainActivity.class), "实名认证"},
                {new Intent(app, IdCardAuthenticationActivity.class), "身份证认证"},
                {new Intent(app, RealNameVertifyActivity.class), "普通实名认证"},
        };
        for (Object[] screen : screens) {
            check((Intent) screen[0], (String) screen[1]);
        }
    }
}
