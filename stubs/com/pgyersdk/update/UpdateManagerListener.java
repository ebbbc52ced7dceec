// Stand-in for com.pgyersdk.update.UpdateManagerListener (the pgyer update SDK, not served here).
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 检查更新的回调。getAppBeanFromString 把 onUpdateAvailable 收到的 JSON 文本
 * （versionName、releaseNote、downloadURL）读成 AppBean；startDownloadTask 下载新版本（FinalHttp，存到应用缓存目录）后交给系统安装程序。
 */
public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    public static AppBean getAppBeanFromString(String result) {
        AppBean appBean = new AppBean();
        try {
            JSONObject json = new JSONObject(result);
            appBean.setVersionName(json.optString("versionName"));
            appBean.setReleaseNote(json.optString("releaseNote"));
            appBean.setDownloadURL(json.optString("downloadURL"));
        } catch (JSONException e) {
            // 不是 JSON 时各项为空
        }
        return appBean;
    }

    public static void startDownloadTask(final Activity activity, String downloadURL) {
        new FinalHttp().download(downloadURL, new File(activity.getCacheDir(), "update.apk").getPath(), false,
                new AjaxCallBack<File>() {
                    @Override
                    public void onSuccess(File apk) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive"));
                    }
                });
    }
}
