// Stand-in for com.pgyersdk.update.UpdateManagerListener (the pgyer update SDK, not served here).
package com.pgyersdk.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新的回调。getAppBeanFromString 把 onUpdateAvailable 收到的 JSON 文本
 * （versionName、releaseNote、downloadURL）读成 AppBean；startDownloadTask 交给系统打开下载地址。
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

    public static void startDownloadTask(Activity activity, String downloadURL) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
        } catch (ActivityNotFoundException e) {
            // 没有能打开下载地址的应用
        }
    }
}
