// Stand-in for com.liutaw.navigationbarlib.NaviBarBuilder (the navigation bar library, not served here).
// Written from the app's calls: a bar built in code with a left view (back image), a centre title with a
// progress spinner, and a right view (side text, image or a custom view).
package com.liutaw.navigationbarlib;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 顶部导航栏。build* 方法把内容放进当前区域（左、中、右）并返回自身以便链式调用；
 * build() 每次都返回同一个 View，之后再调用 build* 也会直接改动这个 View。
 * 栏里的 id（text_title_navi、view_set、text_titleside_navi）取自应用自己的 R.id。
 */
public class NaviBarBuilder {

    private static final int BAR_COLOR = 0xFFF74856;
    private static final int BAR_HEIGHT_DP = 48;

    private final Context context;
    private final FrameLayout wholeView;
    private final FrameLayout leftView;
    private final LinearLayout centerView;
    private final FrameLayout rightView;
    private final ProgressBar progressBar;

    private ViewGroup current;
    private TextView titleView;
    private TextView sideTextView;
    /** 由 buildTitleText 设定的标题，returnTitleContent 恢复到它 */
    private String titleContent;
    /** 标题当前显示的是 showProgressBar(String) 的文字，dismissProgressBar 时恢复 */
    private boolean progressOwnsTitle;

    public NaviBarBuilder(Context context) {
        this.context = context;
        int barHeight = dp(BAR_HEIGHT_DP);

        wholeView = new FrameLayout(context);
        wholeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        wholeView.setBackgroundColor(BAR_COLOR);

        leftView = new FrameLayout(context);
        leftView.setMinimumWidth(barHeight);
        leftView.setPadding(dp(12), 0, dp(12), 0);
        wholeView.addView(leftView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        centerView = new LinearLayout(context);
        centerView.setOrientation(LinearLayout.HORIZONTAL);
        centerView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        centerParams.leftMargin = dp(72);
        centerParams.rightMargin = dp(72);
        wholeView.addView(centerView, centerParams);

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(8);
        centerView.addView(progressBar, progressParams);

        rightView = new FrameLayout(context);
        rightView.setId(appId("view_set"));
        rightView.setMinimumWidth(barHeight);
        rightView.setPadding(dp(12), 0, dp(12), 0);
        wholeView.addView(rightView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        current = centerView;
    }

    public NaviBarBuilder buildLeftView() {
        current = leftView;
        return this;
    }

    public NaviBarBuilder buildCenterView() {
        current = centerView;
        return this;
    }

    public NaviBarBuilder buildRightView() {
        current = rightView;
        return this;
    }

    /** 当前区域放一张图片 */
    public NaviBarBuilder buildImg(int resId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        put(imageView, dp(24), dp(24));
        return this;
    }

    /** 当前区域放标题（第二次调用只改文字），同时记为 returnTitleContent 要恢复的标题 */
    public NaviBarBuilder buildTitleText(String text) {
        if (titleView == null) {
            titleView = newText(18, "text_title_navi");
            put(titleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleContent = text;
        progressOwnsTitle = false;
        titleView.setText(text);
        return this;
    }

    /** 当前区域放一段侧边文字（如“编辑”） */
    public NaviBarBuilder buildSideText(String text) {
        if (sideTextView == null || sideTextView.getParent() != current) {
            sideTextView = newText(15, "text_titleside_navi");
            put(sideTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        sideTextView.setText(text);
        return this;
    }

    /** 当前区域放调用方给出的 View */
    public NaviBarBuilder buildCustomView(View view) {
        put(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /** 整个导航栏；多次调用返回同一个 View */
    public View build() {
        return wholeView;
    }

    public View getLeftView() {
        return leftView;
    }

    public View getCenterView() {
        return centerView;
    }

    /** 右侧区域，id 为 view_set */
    public View getRightView() {
        return rightView;
    }

    public View getWholeView() {
        return wholeView;
    }

    public void setOnLeftViewOnClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setOnRightViewOnClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    /** 左侧不再响应点击 */
    public void dismissLeftViewListener() {
        leftView.setOnClickListener(null);
        leftView.setClickable(false);
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /** 显示进度，标题处暂时显示 text，dismissProgressBar 时恢复原标题 */
    public void showProgressBar(String text) {
        progressBar.setVisibility(View.VISIBLE);
        title().setText(text);
        progressOwnsTitle = true;
    }

    public void dismissProgressBar() {
        progressBar.setVisibility(View.GONE);
        if (progressOwnsTitle) {
            title().setText(titleContent);
            progressOwnsTitle = false;
        }
    }

    /** 标题处暂时显示 text，原标题仍由 returnTitleContent 恢复 */
    public void changeTitleContent(String text) {
        title().setText(text);
        progressOwnsTitle = false;
    }

    /** 恢复 buildTitleText 设定的标题 */
    public void returnTitleContent() {
        title().setText(titleContent);
        progressOwnsTitle = false;
    }

    private TextView title() {
        if (titleView == null) {
            titleView = newText(18, "text_title_navi");
            centerView.addView(titleView);
        }
        return titleView;
    }

    /** 左右区域只放一个内容（替换旧的），中间区域依次排列 */
    private void put(View view, int width, int height) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (current == centerView) {
            centerView.addView(view, new LinearLayout.LayoutParams(width, height));
        } else {
            current.removeAllViews();
            current.addView(view, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        }
    }

    private TextView newText(int sp, String idName) {
        TextView textView = new TextView(context);
        textView.setId(appId(idName));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /** 应用 R.id 中同名的 id；没有时为 View.NO_ID */
    private int appId(String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.NO_ID;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
