/*
 * Each test registers a fresh account through settingsOf, logs it in from the old home screen and
 * opens the settings screen. It then checks one thing against the protocol server's record of that
 * user: what the screen shows, renaming, a password change, a new avatar or logging out. Tests
 * start and end logged out.
 */
package com.sybevio.sshmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.utils.AlgorithmUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import standin.ProtocolServer;

/** The old account settings of a 12345 user: what they show, rename, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountSettingActivityTest {

    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
    }

    private static ProtocolServer protocol() {
        return AppDriver.servers().protocol();
    }

    /** A fresh ordinary user, logged in from the old home screen, on the settings screen. */
    private static AppDriver settingsOf(String login, String mobile) {
        // Every account made here gets the name 张小明 and the password oh123456, which the display,
        // rename and password tests rely on.
        protocol().addUser(login, "oh123456", "张小明", mobile, "", "", "01", true);
        OldHomeScreensSmokeTest.logInOld(login, "oh123456");
        return new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), MyAccountSettingActivity.class));
    }

    @Test
    public void theSettingsShowTheAccountAndRenameIt() {
        AppDriver driver = settingsOf("oldhome71", "13800700071");
        List<String> texts = driver.texts();
        // The phone is shown masked: 13800700071 keeps its first three and last three digits with
        // five stars between, giving 138*****071.
        assertTrue(texts.toString(), texts.contains("张小明") && texts.contains("oldhome71") && texts.contains("138*****071")
                && texts.contains("未认证") && texts.contains("强度(中)"));

        // Clicking the name field opens the name screen; Tom breaks its rule of 2 to 4 Chinese
        // characters, so the screen stays and shows the rule.
        driver.click("user_name_input").type("user_name_input", "Tom").click("btn_done");
        assertTrue(driver.activity() instanceof MyAccountSettingNameActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("仅限2~4个汉字"));

        driver.type("user_name_input", "王小明").click("btn_done");
        assertEquals("姓名修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.activity() instanceof MyAccountSettingActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("王小明"));
        // The new name must be both on the settings screen and in the server's record.
        assertEquals("王小明", protocol().user("oldhome71").get("name"));
    }

    @Test
    public void thePasswordChangesOnlyWithTheRightOriginal() {
        AppDriver driver = settingsOf("oldhome72", "13800700072").click("btn_goto_modify_pwd");
        assertTrue(driver.activity() instanceof ModifyPasswordActivity);

        driver.type("et_forgot_password_original_pwd", "wrong123").type("et_forgot_password_new_pwd", "Oh654321")
                .type("et_forgot_password_new_pwd_confirm", "Oh654321").click("btn_forgot_password_reset");
        assertTrue(driver.texts().toString(), driver.texts().contains("原密码错误"));
        // The refused change leaves the stored digest that of oh123456.
        assertEquals(AlgorithmUtil.SHA1("oh123456"), protocol().user("oldhome72").get("password").toLowerCase());

        // After Back only the original is retyped, so the new-password fields keep what was typed
        // before.
        driver.back().type("et_forgot_password_original_pwd", "oh123456").click("btn_forgot_password_reset");
        assertTrue(driver.texts().toString(), driver.texts().contains("密码修改成功!"));
        Map<String, String> user = protocol().user("oldhome72");
        assertEquals(AlgorithmUtil.SHA1("Oh654321"), user.get("password").toLowerCase());
        // The stored strength must equal what AlgorithmUtil computes for the new password, as a
        // decimal string.
        assertEquals(String.valueOf(AlgorithmUtil.getPwdStrength("Oh654321")), user.get("pwdstrength"));
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedAndBecomesTheAvatar() throws IOException {
        AppDriver driver = settingsOf("oldhome83", "13800700083");
        // Kept to show that the session ends up holding a different bitmap object.
        Bitmap before = UserSession.getInstance().getHeaderIcon();
        // the phone's gallery answers with a picture, its crop app with the 150x150 square
        driver.click("edit_user_head_icon").click("select_from_photo").photo("src/main/res/drawable/anonymous.png");

        String url = protocol().user("oldhome83").get("headphotourl");
        // The URL the server recorded must serve the cropped picture, and decoding it shows the
        // 150-pixel width.
        try (InputStream served = new URL(url).openStream()) {
            assertEquals(150, BitmapFactory.decodeStream(served).getWidth());
        }
        Bitmap after = UserSession.getInstance().getHeaderIcon();
        assertTrue(after != before);
        // Reference equality: the avatar view shows exactly the bitmap the session now holds.
        assertTrue(((BitmapDrawable) ((ImageView) driver.find("user_head")).getDrawable()).getBitmap() == after);

        // the app started again logs in by itself and loads the avatar from the server
        UserSession.getInstance().clear();
        // A cleared session and a started home screen must put the avatar for that URL into the
        // image loader's memory cache within the wait.
        new AppDriver().start(MainActivity.class).waitFor(1000);
        assertFalse(url, MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    @Test
    public void loggingOutReturnsToTheOldHomeScreenLoggedOut() {
        AppDriver driver = settingsOf("oldhome73", "13800700073").click("exit_login_button");
        assertTrue(driver.activity() instanceof MainActivity);
        assertFalse(UserSession.getInstance().isLogined());
        // Logging out from settings also sets manul_logout in the "digitalChina" preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("digitalChina", 0).getBoolean("manul_logout", false));
    }
}
