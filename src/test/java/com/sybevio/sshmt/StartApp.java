package com.sybevio.sshmt;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * The start command (see README): starts the stand-in servers, then the app as Android would, runs
 * the given user steps and prints the screen it reaches; saves a PNG of it. Not part of the test
 * run (surefire leaves it out); run with -Dtest=StartApp.
 * <p>
 * Properties: start.activity (class name, or the part after com.sybevio.sshmt.; default the launcher), start.extras ("key=value,..." string
 * extras), start.steps ("click:ID_OR_TEXT;type:ID=TEXT;back;wait:MS"), start.png (output path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.servers();
        // the device's sounds: any sound file plays for a second
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String activity = System.getProperty("start.activity", "");
        Intent intent;
        if (activity.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            intent = main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    activity.startsWith("com.") ? activity : "com.sybevio.sshmt." + activity);
        }
        for (String kv : System.getProperty("start.extras", "").split(",")) {
            if (kv.contains("=")) {
                intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        }
        AppDriver app = new AppDriver().start(intent).elapse(1500);
        for (String step : System.getProperty("start.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("[start] " + step);
            if (step.equals("back")) {
                app.back();
            } else if (step.startsWith("click:")) {
                app.click(step.substring(6));
            } else if (step.startsWith("type:")) {
                String arg = step.substring(5);
                app.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else if (step.startsWith("wait:")) {
                app.elapse(Long.parseLong(step.substring(5)));
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
        }
        app.elapse(1000);
        String png = System.getProperty("start.png", "target/screen.png");
        app.savePng(png);
        System.out.println("[screen] " + app.screen());
        System.out.println("[screen] png " + png);
    }
}
