package com.sybevio.sshmt.ui.activity.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** C12: the ID-card form shows the login and checks the agreement, name and ID number before the photos. */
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
        assertEquals("oldhome81", ((TextView) driver.find("et_id_auth_login_name")).getText().toString());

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
            driver.back();
            if (step[1] != null) {
                driver.type(step[1], step[2]);
            } else if (step[0].startsWith("您还没有")) {
                driver.click("cb_is_agree_protocol");
            }
        }
        assertTrue(driver.activity() instanceof IdCardAuthenticationActivity);
        assertEquals("01", AppDriver.servers().protocol().user("oldhome81").get("level"));
    }

    @Test
    public void twoPhotosThroughTheCropScreenAreSubmitted() throws Exception {
        AppDriver.servers().protocol().addUser("oldhome82", "oh123456", "", "13800700082", "", "", "01", true);
        OldHomeScreensSmokeTest.logInOld("oldhome82", "oh123456");
        AppDriver driver = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), IdCardAuthenticationActivity.class));
        driver.type("et_id_auth_user_name", "冯三").type("et_id_auth_id_card_no", "320582198505054323").click("cb_is_agree_protocol");
        File picture = File.createTempFile("idcard", ".png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (String slot : new String[] {"btn_add_pic_1", "btn_add_pic_2"}) {
            driver.click(slot).click("从相册中选择");
            ShadowActivity form = Shadows.shadowOf(driver.activity());
            ShadowActivity.IntentForResult pick = form.getNextStartedActivityForResult();
            form.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            driver.settle();
            assertEquals("CropImageActivity", driver.activity().getClass().getSimpleName());
            // the crop screen readies the picture under a "please wait" dialog, then saves it when done is tapped
            UniformLoginManagerTest.waitUntil(driver, () -> !ShadowDialog.getLatestDialog().isShowing());
            driver.click("btn_done");
            UniformLoginManagerTest.waitUntil(driver, () -> driver.activity() instanceof IdCardAuthenticationActivity);
            assertTrue(driver.activity() instanceof IdCardAuthenticationActivity);
        }
        driver.click("btn_id_card_auth_sumbit");
        assertTrue(driver.texts().toString(), driver.texts().contains("恭喜您,已经成功提交实名认证信息"));
        Map<String, String> user = AppDriver.servers().protocol().user("oldhome82");
        assertEquals("0201", user.get("level"));
        assertEquals("320582198505054323", user.get("idcardcode"));
    }
}
