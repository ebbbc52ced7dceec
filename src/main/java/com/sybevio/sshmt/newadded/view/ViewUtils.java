/*
 * Static helpers for Android screens: dp/px conversion, a horizontal shake animation, hiding the
 * soft keyboard, and dialogs built with the AlertView and DialogPlus libraries. The AlertView
 * dialogs route button taps to View.OnClickListener callbacks, passing null as the view. Photo
 * picking offers camera or gallery in an action sheet and starts the chosen activity for result.
 * The caller's onActivityResult must therefore handle CAMERA_REQUEST_CODE and IMAGE_REQUEST_CODE.
 */
package com.sybevio.sshmt.newadded.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.soundcloud.android.crop.Crop;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.view.viewcomponent.SimpleMessageDialogPlus;

import java.io.File;

public class ViewUtils {
    /**
     * These request codes let onActivityResult tell which started activity a returned result
     * belongs to.
     */
    public static final int CAMERA_REQUEST_CODE = 2002;
    public static final int IMAGE_REQUEST_CODE = 2001;
    public static final int RESIZE_REQUEST_CODE = 2003;
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: at
        // density 1.5, 5dp gives 7.5 + 0.5 = 8px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding runs in reverse: 15px at density 1.5 gives 10 + 0.5, which casts to
        // 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static ObjectAnimator nope(View view) {
        // delta is the swing distance in pixels, taken from a dimension resource.
        int delta = view.getResources().getDimensionPixelOffset(R.dimen.spacing_medium);

        // The keyframes alternate between -delta and +delta at fractions 16% apart, from 0.10 to
        // 0.90, giving six swings. The view sits at 0 at the start and the end.
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.10f, -delta),
                Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.58f, delta),
                Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(1f, 0f)
        );

        // The animator is returned unstarted, so the caller must call start on it.
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(500);
    }

    //  显示确认/取消对话框
    public static void buildDialog(Context context, final View.OnClickListener comfirmListener, final View.OnClickListener dismissListener) {

        // The content comes from the dialog_content layout, which must contain both button ids
        // looked up below.
        final ViewHolder holder = new ViewHolder(R.layout.dialog_content);
        final DialogPlus dialogPlus = DialogPlus.newDialog(context).setCancelable(true)
                .setContentHolder(holder).create();
        View view = holder.getInflatedView();

        Button comdirm = (Button) view.findViewById(R.id.button_comfirm_dialog);
        comdirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. comfirmListener is called
                // without a null check, so it must be supplied, while dismissListener may be null.
                dialogPlus.dismiss();
                comfirmListener.onClick(v);
            }
        });
        Button dismiss = (Button) view.findViewById(R.id.button_cancel_dialog);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                if (dismissListener != null) {
                    dismissListener.onClick(v);
                }
            }
        });

        dialogPlus.show();
    }

    public static void closeKeyboard(Context context, EditText etName) {
        // Hiding the keyboard needs the window token of a view in the focused window, and the
        // given EditText supplies it.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
    }

    /**
     * Just a simple dialog message where is consists of only a single line and with one button
     */
    public static void showDialogMessage(Activity activity, String message) {
        // The single OK button's callback does nothing, so tapping it only closes the alert.
        new AlertView(null, message, null, new String[]{"好"}, null, activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        break;
                }
            }
        }).show();
    }

    /**
     * Just a simple dialog message where is consists of only a single line and with one button
     */
    public static void showDialogMessage(Activity activity, String message, final View.OnClickListener onClickListener) {
        new AlertView(null, message, null, new String[]{"好"}, null, activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        break;
                }
            }
        }).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // onDismiss runs for every way the alert closes, not just the OK tap, and the
                // listener receives null as its view.
                if (onClickListener != null) {
                    onClickListener.onClick(null);
                }
            }
        }).show();
    }

    /**
     * Just a simple dialog message where is consists of only a single line and with cancel button and a button1
     */
    public static void showDialogMessage(Activity activity, String message, String buttonInfo, final View.OnClickListener onClickListener) {
        // Buttons are indexed in array order, so position 0 is cancel and only position 1, the
        // caller's label, fires the listener.
        new AlertView(null, message, null, new String[]{"取消", buttonInfo}, null, activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 1:
                        onClickListener.onClick(null);
                        break;
                }
            }
        }).show();
    }

    /**
     * Just a simple dialog message where is consists of only a single line and with retry button
     */
    public static void showDialogMessageWithRetry(Activity activity, String message, final View.OnClickListener onClickListener) {
        new AlertView(null, message, null, new String[]{"重试"}, null, activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Any position fires the listener, since the retry button is the only one.
                onClickListener.onClick(null);
            }
        }).show();
    }

    /**
     * Just a simple dialog message where is consists of only a single line and with an ok button and a cancel button
     */
    public static void showDialogMessageWithCancel(Activity activity, String message, final View.OnClickListener onClickListener) {
        new AlertView(null, message, null, new String[]{"好", "取消"}, null, activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is OK and calls the listener; position 1 is cancel and only closes
                // the alert.
                switch (position) {
                    case 0:
                        //ok button
                        onClickListener.onClick(null);
                        break;
                    case 1:
                        break;
                }
            }
        }).show();
    }

    /**
     * Just a simple dialog message where is consists of only a single line with phonenumber button call button
     */
    public static void showDialogMessage(final Activity activity, final String phoneNum, String message) {
        // In this overload the second argument is the phone number and the third is the message
        // shown.
        final String callphone = phoneNum;

        showDialogMessageWithCancel(activity, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials the number straight away without a confirm screen, which on
                // Android requires the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callphone));
                activity.startActivity(intent);
            }
        });


    }


    /**
     * 未登录时弹出提示框并返回 false
     */
    public static boolean judgeIfisLogin(final Activity activity) {
        // When canWeContinue is false, a login prompt is shown and false is returned so the caller
        // can stop. Otherwise nothing is shown and true is returned.
        if (!UserSession.getInstance().canWeContinue()) {
            SimpleMessageDialogPlus.Builder builder = new SimpleMessageDialogPlus.Builder(activity);
            builder.buildMessageText("您还没有登录", "登录后可以使用所有功能").buildComfirmButtonText("登录/注册", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            builder.build().show();
            return false;
        }
        return true;
    }

    /**
     * 生成一个DialogPlus  根据自定义的布局ID  resid  默认设置是点击空白处退出DialogPlus
     * 布局里面的构建交给后期使用者去重新构成view的实例化
     */
    public static DialogPlus getCunstomDialogPlus(Activity activity, int resid) {
        // The layout is inflated with a null parent, so layout_ attributes on its root element are
        // not applied.
        View view = LayoutInflater.from(activity).inflate(resid, null);
        ViewHolder mViewHolder = new ViewHolder(view);

        // The dialog is returned without being shown, so the caller wires up the inflated views
        // and calls show.
        final DialogPlus mDialogPlus = DialogPlus.newDialog(activity).setCancelable(true)
                .setContentHolder(mViewHolder).setGravity(Gravity.CENTER)
                .create();
        return mDialogPlus;
    }

    /**
     * 生成一个 仿IOS风格的选择提示框,目前可以定制化实现  两个点击选项
     */
    public static AlertView showTwoLineMessage(final Activity activity, String title, String choice1, String choice2, final View.OnClickListener choice1Listener, final View.OnClickListener choice2Listener) {
        // The cancel text is passed separately from the choices, so positions 0 and 1 map only to
        // choice1 and choice2. Both listeners are called without null checks, so each must be
        // supplied.
        AlertView alertView = new AlertView(title, null, "取消", null, new String[]{choice1, choice2}, activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        choice1Listener.onClick(null);

                        break;
                    case 1:
                        choice2Listener.onClick(null);

                        break;
                }
            }
        });
        alertView.show();
        return alertView;
    }

    /**
     * 仿系统的拍照和从相册中选取图片显示提示框
     */
    public static AlertView showPickPhoto(final Activity activity, final String filePath) {
        // Position 0 starts the camera, saving to filePath. Position 1 opens the gallery picker
        // through the Crop library with IMAGE_REQUEST_CODE.
        AlertView alertView = new AlertView("上传照片", null, "取消", null, new String[]{"拍照", "从相册中选择"}, activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        photo(activity, filePath);
                        break;
                    case 1:
                        Crop.pickImage(activity, IMAGE_REQUEST_CODE);
                        break;
                }
            }
        });
        alertView.show();
        return alertView;
    }

    /**
     * 启动相机拍照
     * <p>
     * activity   当前Activity
     * filePath   保存图片的路径
     */
    public static void photo(Activity activity, String filePath) {
        /*
         * 判断sd卡是否存在
         */
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            try {
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to filePath, so the caller
                // reads the picture from that file once CAMERA_REQUEST_CODE comes back.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                activity.startActivityForResult(openCameraIntent, CAMERA_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                // This toast appears when no installed app can handle the image-capture intent.
                Toast.makeText(activity, "获取照片失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Without mounted external storage the camera is never started, and only this toast is
            // shown.
            Toast.makeText(activity, "没有储存卡", Toast.LENGTH_LONG).show();
        }
    }
}
