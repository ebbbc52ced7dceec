/*
 * Checks a remote service for a newer app build and offers to download and install it. update
 * shows an optional loading dialog and starts a background POST, whose parsed Version is posted to
 * a Handler. The handler closes the dialog and compares the remote baseversion with the installed
 * versionCode; if the remote one is higher, it asks the user before downloading. The downloaded
 * APK is handed to the package installer only when its package name and signatures match the
 * running app. The version field is written by the handler and read by the download, so a download
 * can only follow a successful check.
 */
package com.sybevio.sshmt.updateVersion.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.sybevio.sshmt.updateVersion.bean.Version;
import com.sybevio.sshmt.updateVersion.json.JSONParse;
import com.sybevio.sshmt.updateVersion.json.MyAsyncTask;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.HttpUtil;

import java.io.File;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UpdataVersionUtil {

    private static final int GET_APK_CODE_SUCCESS = 25;
    private static final int GET_APK_CODE_FAIL = 30;
    /**
     * When true, a toast also reports an up-to-date result and a failed check; when false, both
     * outcomes stay silent.
     */
    private boolean isNotifactionInFail = false;
    private Activity context;
    private ProgressDialog pd;
    /**
     * Set by handler on a successful check and read by isUpdateApp and downLoadApk, which both run
     * only after that message.
     */
    private Version version;
    public UpdataVersionUtil(Activity context, boolean isNotifactionInFail) {
        this.context = context;
        this.isNotifactionInFail = isNotifactionInFail;

    }

    /**
     * Built without a Looper argument, so it binds to the thread that creates this object.
     * onPostExecute sends to it from the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_APK_CODE_SUCCESS:
                    PromptManager.closeLoadDataDialog();
                    version = (Version) msg.obj;
                    // Only a strictly higher remote version shows the dialog. Touching outside it
                    // does nothing, so the user picks Update, which downloads, or Cancel, which
                    // calls the listener's other().
                    if (isUpdateApp()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("检测到新版本，是否下载更新？")
                                .setPositiveButton("更新", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        downLoadApk();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                if (linsener != null) {
                                    linsener.other();
                                }
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (linsener != null) {

                                }
                            }
                        });
                        dialog.show();
                    } else {
                        if (isNotifactionInFail) {
                            PromptManager.showToastAtPostion(context, "已经是最新版本，不需要更新");
                        }
                    }
                    break;
                case GET_APK_CODE_FAIL:
                    PromptManager.closeLoadDataDialog();
                    if (isNotifactionInFail) {
                        PromptManager.showToastAtPostion(context, "连接超时，请稍后尝试");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The loading dialog appears only when requested and a context is set. The handler closes it
     * for either result. With no network, executeProxy closes it itself and no message is ever
     * posted.
     */
    public void update(boolean isShowDialog) {
        if (isShowDialog && context != null) {
            PromptManager.showLoadDataDialog(context, "正在检查版本...");
        }
        getRemoteVersionCode(Contants.CHECK_APK_URL, GET_APK_CODE_SUCCESS, GET_APK_CODE_FAIL);
    }

    /**
     * Compares the versions as ints: local "3" with remote "4" gives true, and remote "3" gives
     * false. If either string does not parse, such as the "" that getApkVersion returns on
     * failure, the exception is caught and false is returned.
     */
    private boolean isUpdateApp() {
        boolean isUpdate = false;
        String localVersionStr = getApkVersion(context);
        String remoteVersionStr = version.getBaseversion();
        try {
            int localVersion = Integer.parseInt(localVersionStr);
            int remoteVersion = Integer.parseInt(remoteVersionStr);
            if (remoteVersion > localVersion) {            //判断是否需要升级
                isUpdate = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdate;
    }

    /**
     * 获取本地app的版本号
     *
     * @param context
     * @return
     */
    public static String getApkVersion(Context context) {
        try {
            // versionCode is an int; prefixing "" gives its decimal string, which isUpdateApp
            // parses back.
            return "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 访问服务器，判断ApK是否有新版本，用于是否提示用户更新
     *
     * @param urlStr
     * @param success
     * @param fial
     */
    private void getRemoteVersionCode(String urlStr, final int success, final int fial) {
        new MyAsyncTask<String, Version>(context) {
            @Override
            protected Version doInBackground(String... params) {
                // Runs off the main thread with the URL passed to executeProxy. A null or empty
                // response makes parse_version return null, which onPostExecute reports as a
                // failure.
                String json = HttpUtil.requestPostJson(params[0],"","UTF-8","UTF-8",null);
                JSONParse<Version> parse = new JSONParse<Version>();
                Version vsion = parse.parse_version(json);
                return vsion;
            }

            @Override
            protected void onPostExecute(Version result) {
                if (result == null) {

                    Message msg = new Message();
                    msg.what = fial;
                    handler.sendMessage(msg);
                } else {

                    Message msg = new Message();
                    msg.what = success;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }
        }.executeProxy(urlStr);
    }
    /**
     * 下载更新的Apk文件
     */
    private void downLoadApk() {
        // Cancelable with the back key but not by touching outside; onLoading drives its progress
        // in whole megabytes.
        pd = new ProgressDialog(context);
        pd.setTitle("正在下载");
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        pd.show();
        // Any earlier file at this fixed external-storage path is removed before the download
        // writes there.
        File file = new File(Environment.getExternalStorageDirectory() + "/My12345.apk");
        if (file.exists()) {
            file.delete();
        }
        FinalHttp fh = new FinalHttp();
        fh.download(version.getUpdateurl(), Environment.getExternalStorageDirectory() + "/My12345.apk", true, new AjaxCallBack<File>() {
            @Override
            public void onSuccess(File t) {
                pd.dismiss();
                // A null file, or one failing the signature check, is deleted and reported, and
                // the installer is not opened for it.
                if (t == null || !isSignedAsThisApp(t)) {
                    if (t != null && t.exists()) {
                        t.delete();
                    }
                    PromptManager.showToast(context, "安装包校验失败");
                    super.onSuccess(t);
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setDataAndType(Uri.fromFile(t), "application/vnd.android.package-archive");
                context.startActivity(intent);
                super.onSuccess(t);
            }

            @Override
            public void onLoading(long count, long current) {
                // Byte counts are cut down to whole megabytes: count 5,500,000 and current
                // 2,200,000 give max 5 and progress 2, and files under 1 MB show a max of 0.
                pd.setMax(Integer.parseInt(String.valueOf(count / 1024 / 1024)));
                pd.setProgress(Integer.parseInt(String.valueOf(current / 1024 / 1024)));
                super.onLoading(count, current);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                pd.dismiss();
                PromptManager.showToast(context, "文件下载失败,请检查网络");
                if (linsener != null) {
                }
            }
        });
    }


    /**
     * Accepts the APK only if its archive info can be read, its package name equals this app's, it
     * carries at least one signature, and its signature array equals the installed one element by
     * element in order. Any exception counts as a rejection.
     */
    private boolean isSignedAsThisApp(File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Caller callbacks; within this class only other() is called, from the Cancel button of the
     * update dialog.
     */
    public interface OnDownloadLinsener {
        void success();
        void fail();
        void other();
    }

    private OnDownloadLinsener linsener;

    public void setOnDownloadLinsener(OnDownloadLinsener linsener) {
        this.linsener = linsener;
    }


}
