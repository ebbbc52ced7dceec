package com.sybevio.sshmt;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.List;

/**
 * The start command (see README): starts the stand-in servers, then the app as Android would, runs
 * the given user steps and prints the screen it reaches; saves a PNG of it. Not part of the test
 * run (surefire leaves it out); run with -Dtest=StartApp.
 * <p>
 * Properties: start.activity (class name, or the part after com.sybevio.sshmt.; default the launcher), start.extras ("key=value,..." string
 * extras), start.steps (see README: click:, row:, type:, code:, ime:, rate:, scroll:, photo:, start:, back, relaunch, wait:),
 * start.png (output path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.servers();
        // the device's sounds: any sound file plays for a second
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the phone's storage card is in (the camera and the crop write there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the old home's update downloads here: the phone reads it as a build of this app (the stand-in serves a few bytes)
        AppDriver.readsAsThisApp(new File(Environment.getExternalStorageDirectory(), "My12345.apk"));
        AppDriver app = new AppDriver().start(intentFor(System.getProperty("start.activity", ""), System.getProperty("start.extras", "")))
                .waitFor(1500);
        for (String given : System.getProperty("start.steps", "").split(";")) {
            String step = given.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("\n[start] " + step); // on a line of its own, whatever the app printed before
            String arg = step.substring(step.indexOf(':') + 1);
            String id = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            String value = arg.substring(arg.indexOf('=') + 1);
            if (step.equals("back")) {
                app.back();
            } else if (step.equals("relaunch")) {
                app.relaunch(intentFor("", ""));
            } else if (step.startsWith("click:")) {
                app.click(arg);
            } else if (step.startsWith("row:")) {
                app.clickRow(arg);
            } else if (step.startsWith("type:")) {
                app.type(id, given.substring(given.indexOf('=') + 1)); // the text as given, spaces kept
            } else if (step.startsWith("code:")) {
                // the code the stand-in "texted": shop codes by phone, 12345 codes by BUSINESSTYPE:phone
                app.type(id, value.contains(":") ? AppDriver.servers().protocolCode(value) : AppDriver.servers().shopCode(value));
            } else if (step.startsWith("ime:")) {
                app.ime(arg);
            } else if (step.startsWith("rate:")) {
                app.rate(id, Float.parseFloat(value));
            } else if (step.startsWith("scroll:")) {
                app.scroll(arg);
            } else if (step.startsWith("photo:")) {
                app.photo(arg);
            } else if (step.startsWith("start:")) {
                app.start(intentFor(arg, ""));
            } else if (step.startsWith("wait:")) {
                app.waitFor(Long.parseLong(arg));
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            System.out.println("\n[screen] " + app.screen());
        }
        app.waitFor(1000);
        String png = System.getProperty("start.png", "target/screen.png");
        app.savePng(png);
        System.out.println("\n[screen] " + app.screen());
        System.out.println("[screen] png " + png);
    }

    /** The launcher's intent (empty name), or the declared activity's with the string extras "key=value,...". */
    private static Intent intentFor(String activity, String extras) {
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
        for (String kv : extras.split(",")) {
            if (kv.contains("=")) {
                intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        }
        return intent;
    }
}
