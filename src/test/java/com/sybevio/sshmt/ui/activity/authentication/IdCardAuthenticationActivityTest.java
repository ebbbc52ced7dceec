/*
 * Tests the old ID-card real-name form. The first test submits repeatedly, clearing one error at a
 * time, to show the checks fire in a fixed order and that nothing reaches the server without
 * photos. The second test fills the form, adds front and back photos through the crop screen,
 * submits, and reads the user back to confirm the new level and the stored ID number.
 */
package com.sybevio.sshmt.ui.activity.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.ui.activity.OldHomeScreensSmokeTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

/** The ID-card form shows the login, checks the agreement, name, ID number and photos, and submits. */
@RunWith(RobolectricTestRunner.class)
public class IdCardAuthenticationActivityTest {

    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
    }

    @Test
    public void theFormIsCheckedInOrder() {
        AppDriver.servers().protocol().addUser("oldhome81", "oh123456", "", "13800700081", "", "", "01", true);
        OldHomeScreensSmokeTest.logInOld("oldhome81", "oh123456");
        AppDriver driver = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), IdCardAuthenticationActivity.class));
        // The login name field is filled from the session, so the login must finish before this
        // screen starts.
        assertEquals("oldhome81", ((TextView) driver.find("et_id_auth_login_name")).getText().toString());

        // Each row holds the error expected on the next submit, then the field and value that
        // clear it. A null field means a fix without typing, which for the first row is ticking
        // the agreement. "Tom" passes the empty-name check but later fails the 2-4 Chinese
        // character check. The 14-digit ID likewise passes the empty check but fails the format
        // check, so both empty checks run before either format check.
        String[][] steps = {
                {"您还没有同意实名认证协议", null, null},
                {"请输入姓名", "et_id_auth_user_name", "Tom"},
                {"请输入身份证", "et_id_auth_id_card_no", "32058219900101"},
                {"姓名输入不正确，请输入2-4个中文字", "et_id_auth_user_name", "冯三"},
                {"身份证格式不正确", "et_id_auth_id_card_no", "320582198505054323"},
                {"请上传身份证正面照片", null, null},
        };
        for (String[] step : steps) {
            driver.click("btn_id_card_auth_sumbit");
            assertTrue(step[0] + " " + driver.texts(), driver.texts().contains(step[0]));
            // back() closes the error dialog so the next type or click reaches the form.
            driver.back();
            if (step[1] != null) {
                driver.type(step[1], step[2]);
            } else if (step[0].startsWith("您还没有")) {
                driver.click("cb_is_agree_protocol");
            }
        }
        assertTrue(driver.activity() instanceof IdCardAuthenticationActivity);
        // Nothing was submitted, so the user's level stays 01.
        assertEquals("01", AppDriver.servers().protocol().user("oldhome81").get("level"));
    }

    @Test
    public void twoPhotosThroughTheCropScreenAreSubmitted() {
        AppDriver.servers().protocol().addUser("oldhome85", "oh123456", "", "13800700085", "", "", "01", true);
        OldHomeScreensSmokeTest.logInOld("oldhome85", "oh123456");
        // Reports external storage as mounted for the photo flow that follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver driver = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), IdCardAuthenticationActivity.class));
        driver.type("et_id_auth_user_name", "冯三").type("et_id_auth_id_card_no", "320582198505054323").click("cb_is_agree_protocol");
        // the front with the camera, the back from the gallery; each goes through the crop screen
        String[][] photos = {{"btn_add_pic_1", "拍照"}, {"btn_add_pic_2", "从相册中选择"}};
        for (String[] photo : photos) {
            // The add button offers camera or gallery by label, and the picture given to photo()
            // must lead to the crop screen, which the next line checks by simple name.
            driver.click(photo[0]).click(photo[1]).photo("src/main/res/drawable/anonymous.png");
            assertEquals("CropImageActivity", driver.activity().getClass().getSimpleName());
            // it readies the picture under a "please wait" dialog, and saves it when done is tapped
            UniformLoginManagerTest.waitUntil(driver, () -> !ShadowDialog.getLatestDialog().isShowing());
            driver.click("btn_done");
            // The return from the crop screen is waited for, so the next photo button is tapped on
            // the form again.
            UniformLoginManagerTest.waitUntil(driver, () -> driver.activity() instanceof IdCardAuthenticationActivity);
            assertTrue(driver.activity() instanceof IdCardAuthenticationActivity);
        }
        driver.click("btn_id_card_auth_sumbit");
        assertTrue(driver.texts().toString(), driver.texts().contains("恭喜您,已经成功提交实名认证信息"));
        Map<String, String> user = AppDriver.servers().protocol().user("oldhome85");
        // A submitted ID-card form sets level 0201 and stores the ID number typed into the form.
        assertEquals("0201", user.get("level"));
        assertEquals("320582198505054323", user.get("idcardcode"));
    }
}
