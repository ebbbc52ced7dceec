// Stand-in for com.bigkoo.alertview.AlertView (the AlertView library, not served here).
// Written from the app's calls and built on android.app.AlertDialog.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示框。Alert 为居中的对话框（取消在最前），ActionSheet 为底部的选项列表（取消在最后）。
 * 点击按钮先回调 onItemClick(this, position) 再关闭；position：取消为 -1，
 * destructive 与 others 依次从 0 起编号。
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private static final int CANCEL_POSITION = -1;
    private static final int COLOR_CANCEL = 0xFF666666;
    private static final int COLOR_DESTRUCTIVE = 0xFFF74856;
    private static final int COLOR_OTHER = 0xFF1E7CD8;

    private final AlertDialog dialog;
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

        List<TextView> buttons = new ArrayList<TextView>();
        int position = 0;
        if (destructive != null) {
            for (String text : destructive) {
                buttons.add(newButton(context, text, position++, COLOR_DESTRUCTIVE));
            }
        }
        if (others != null) {
            for (String text : others) {
                buttons.add(newButton(context, text, position++, COLOR_OTHER));
            }
        }
        if (cancel != null) {
            TextView cancelButton = newButton(context, cancel, CANCEL_POSITION, COLOR_CANCEL);
            cancelButton.setTypeface(Typeface.DEFAULT_BOLD);
            if (style == Style.Alert) {
                buttons.add(0, cancelButton);
            } else {
                buttons.add(cancelButton);
            }
        }

        LinearLayout buttonBar = new LinearLayout(context);
        boolean row = style == Style.Alert && buttons.size() <= 2;
        buttonBar.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (TextView button : buttons) {
            LinearLayout.LayoutParams params = row
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonBar.addView(button, params);
        }

        // This is built on a platform AlertDialog, which shows the title and message itself; the
        // real AlertView is no dialog but a view with its own layout, added over the activity's
        // content with animations.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (msg != null) {
            builder.setMessage(msg);
        }
        builder.setView(buttonBar);
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(AlertView.this);
                }
            }
        });
        if (style == Style.ActionSheet) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView newButton(Context context, String text, final int position, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setClickable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                dialog.dismiss();
            }
        });
        return button;
    }
}
