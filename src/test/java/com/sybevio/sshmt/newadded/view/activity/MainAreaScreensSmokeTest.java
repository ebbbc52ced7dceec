package com.sybevio.sshmt.newadded.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.test.GridActivity;
import com.sybevio.sshmt.ui.activity.ConvenientNewsInfo;
import com.sybevio.sshmt.ui.core.ImageZoomDialog;
import com.sybevio.sshmt.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start area's other screens start with the extras their callers give and show their titles. */
@RunWith(RobolectricTestRunner.class)
public class MainAreaScreensSmokeTest {

    @Test
    public void screensStart() {
        Application context = RuntimeEnvironment.getApplication();
        AppDriver.servers();

        // as from a citizen-help post (the main screen has set up the image loader)
        AppDriver app = new AppDriver().start(NewMainActivity.class).start(new Intent(context, ImageZoomDialog.class)
                .putExtra("img_url", new String[]{"http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png"})
                .putExtra("cur_postion", 1));
        assertTrue(app.texts().contains("图片"));

        // as from the home ticker: the decoded notice and its title
        app = new AppDriver().start(new Intent(context, ConvenientNewsInfo.class)
                .putExtra("context", "<p>明日停水</p>").putExtra("title", "停水通知"));
        assertTrue(app.texts().toString(), app.texts().contains("停水通知"));

        // as WeChat would after a pay request, in a process the launcher never ran in; the stand-in SDK answers "cancelled"
        app = new AppDriver().start(WXPayEntryActivity.class);
        assertTrue(app.texts().contains("支付结果"));
        assertTrue(app.texts().contains("支付已取消"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(app.activity().isFinishing());

        app = new AppDriver().start(GridActivity.class);
        assertEquals(8, ((GridView) app.find("gridView1")).getAdapter().getCount());
    }
}
