/*
 * Exercises the profile fragment inside a bare host activity along four paths: manual login from
 * the tab followed by logout, an auto-login still running when the tab is entered, an auto-login
 * that fails, and the password strength label. Each case reads the fragment's view pager page, the
 * global LoginStatus and the values kept in preferences, so login state is cleared before and
 * after every test.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import static com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest.customer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.controllers.LoginController;
import com.sybevio.sshmt.newadded.controllers.ProcessController;
import com.sybevio.sshmt.newadded.data.PreferenceUtils;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The profile tab, logged out (page 0) and logged in (page 1). */
@RunWith(RobolectricTestRunner.class)
public class FragmentProfileTest {

    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
    }

    /**
     * Reaches the fragment through the host's package-visible field, so it only works while the
     * started activity is ProfileHostActivity.
     */
    private static FragmentProfile profile(AppDriver driver) {
        return ((ProfileHostActivity) driver.activity()).profile;
    }

    /**
     * The pager's current item is the test's measure of login state: page 0 shows the login prompt
     * and page 1 the user details.
     */
    private static int page(AppDriver driver) {
        return profile(driver).viewpager_profile.getCurrentItem();
    }

    @Test
    public void logInFromTheTabShowsTheUserAndLogOutClearsIt() {
        customer("13800100011", "abc123", "刘一", "", "");
        AppDriver driver = new AppDriver().start(ProfileHostActivity.class).click("我的");
        assertEquals(0, page(driver));
        driver.click("登录/注册");
        assertTrue(driver.texts().toString(), driver.texts().contains("欢迎登录"));
        driver.type("edit_phonenum_login", "13800100011").type("edit_psd_login", "abc123").click("btn_loginnow");
        // Gives the login request time to answer and the pager time to switch before the page is
        // read.
        driver.waitFor(2500);

        assertEquals(1, page(driver));
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("个人信息"));
        assertTrue(texts.toString(), texts.contains("刘一"));
        assertTrue(texts.toString(), texts.contains("13800100011"));
        assertTrue(texts.toString(), texts.contains("中等强度"));
        assertTrue(texts.toString(), texts.contains("无绑定"));

        driver.click("退出登录");
        assertTrue(driver.texts().toString(), driver.texts().contains("您确定要退出登录?"));
        // Confirming must clear both the global status and the stored values: the flag under
        // "arg3" and the strings under "arg1" and "arg2", which the auto-login test fills with the
        // password and the phone.
        driver.click("退出");
        assertEquals(0, page(driver));
        assertFalse(LoginStatus.getStatus().isIsLogined());
        assertEquals("", LoginStatus.getStatus().getUsername());
        assertEquals("", LoginStatus.getStatus().getPassword());
        assertFalse(PreferenceUtils.getPrefBoolean(context, "arg3", true));
        assertEquals("", PreferenceUtils.getPrefString(context, "arg1", null));
        assertEquals("", PreferenceUtils.getPrefString(context, "arg2", null));
    }

    @Test
    public void theLaunchLoginStillRunningLocksTheButtonThenShowsTheUser() {
        customer("13800100012", "abc123", "刘二", "lisi", "x");
        // Marks a login as already running before the tab opens, which is why the button is found
        // under the "自动登录中" label and must be disabled.
        LoginStatus.getStatus().setIsLogining(true);
        AppDriver driver = new AppDriver().start(ProfileHostActivity.class).click("我的");
        assertFalse(driver.find("自动登录中").isEnabled());

        // The phone, password and auto flag are written only after the screen is up, so the
        // fragment first shows the in-progress state before excueteAutoLogin runs.
        PreferenceUtils.setPrefString(context, "arg2", "13800100012");
        PreferenceUtils.setPrefString(context, "arg1", "abc123");
        PreferenceUtils.setPrefBoolean(context, "arg3", true);
        // the page is filled when the login is reported, so the user info must be in by then
        final boolean[] infoAtSuccess = {false};
        // The listener records, at the moment success is reported, whether the user info is
        // already stored; only the single-argument onSucess does any work.
        LoginController.getInstance().addListeners(new ProcessController.ProcessListener() {
            public void onSucess(int request, Object o) {}
            public void onSucess(Object o) {infoAtSuccess[0] = LoginStatus.getStatus().getLoginUserInfoItem() != null;}
            public void onFailed(String msg) {}
            public void onFinally() {}
            public void onProgress() {}
        });
        LoginController.getInstance().excueteAutoLogin(context);
        driver.waitFor(1000);
        assertTrue(infoAtSuccess[0]);
        assertEquals(1, page(driver));
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("刘二"));
        assertTrue(texts.toString(), texts.contains("张家港12345"));
        // Once the login ends, the button is found again under its normal label and must accept
        // taps.
        assertTrue(texts.toString(), driver.find("登录/注册").isEnabled());
    }

    @Test
    public void aFailedLaunchLoginSaysSoAndOpensTheLoginDialog() {
        customer("13800100013", "abc123", "刘三", "", "");
        LoginStatus.getStatus().setIsLogining(true);
        AppDriver driver = new AppDriver().start(ProfileHostActivity.class).click("我的");

        PreferenceUtils.setPrefString(context, "arg2", "13800100013");
        // "wrong1" does not match the customer's "abc123", so this auto-login is made to fail.
        PreferenceUtils.setPrefString(context, "arg1", "wrong1");
        PreferenceUtils.setPrefBoolean(context, "arg3", true);
        LoginController.getInstance().excueteAutoLogin(context);
        driver.waitFor(1000);
        assertEquals("自动登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.texts().toString(), driver.texts().contains("欢迎登录"));
        // The dialog opens pre-filled with the saved phone and the rejected password rather than
        // empty fields.
        assertEquals("13800100013", ((TextView) driver.find("edit_phonenum_login")).getText().toString());
        assertEquals("wrong1", ((TextView) driver.find("edit_psd_login")).getText().toString());
        assertEquals(0, page(driver));
        assertTrue(driver.find("登录/注册").isEnabled());
    }

    @Test
    public void passwordStrengthIsShownInThreeGrades() {
        UniformLoginManagerTest.logInAs(customer("13800100014", "abc123", "刘四", "", ""), "abc123");
        AppDriver driver = new AppDriver().start(ProfileHostActivity.class);
        TextView strength = (TextView) driver.find("text_psd_strenth");
        // One password per grade: digits only gives low, lower-case letters with digits gives
        // medium, and adding an upper-case letter gives high.
        String[][] grades = {{"123456", "低等强度"}, {"abc123", "中等强度"}, {"Abc123", "高等强度"}};
        for (String[] grade : grades) {
            LoginStatus.getStatus().setPassword(grade[0]);
            // onCallLogined is called after each change so the label is redrawn from the status
            // password just set.
            profile(driver).onCallLogined();
            assertEquals(grade[0], grade[1], strength.getText().toString());
        }
        driver.settle();
    }
}
