/*
 * Shows a tip bar that slides in over the top of an activity's content view and removes itself
 * after a delay. init inflates the bar once and show reuses it, adding it when detached and
 * posting a dismiss on the content view; dismiss plays a slide-out and detaches the bar after it
 * ends. The isShowing flag guards both, so show is ignored while the bar is up and dismiss acts
 * once per show.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.R;

public class TopTipView {

    private boolean isShowing = false;
    private Activity activity;
    private ViewGroup decorView;
    private View view;
    private TextView textView;
    private ImageView leftImg;
    private Runnable dismissRunnable;
    /*
    动画效果持续时间
     */
    private long annimationTime = -1;

    public TopTipView(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init(){
        decorView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated against the content view so it gets that parent's layout params, but not
        // attached until show.
        view = LayoutInflater.from(activity).inflate(R.layout.layout_tooltipview,decorView,false);
        textView = (TextView)view.findViewById(R.id.text_info);
        leftImg = (ImageView)view.findViewById(R.id.img_left);
    }

    public void show(String showText){
        if (!isShowing){
            isShowing = true;
            textView.setText(showText);
            // Still attached means a slide-out has not yet removed it; clearing that animation
            // keeps the bar in place, and any pending removal skips because isShowing is true
            // again.
            if(view.getParent() == null){
                decorView.addView(view);
                Animation top_in = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top);
                view.startAnimation(top_in);
            } else {
                view.clearAnimation();
            }
            // -1 means setAnnimationTime was never called; the delay before dismissal then becomes
            // 1300 ms and stays so.
            if (annimationTime==-1)annimationTime = 1300;
            // Drops any earlier pending dismiss so only the one posted by this show fires.
            decorView.removeCallbacks(dismissRunnable);
            dismissRunnable = new Runnable() {
                @Override
                public void run() {
                    TopTipView.this.dismiss();
                }
            };
            decorView.postDelayed(dismissRunnable,annimationTime);
        }

    }

    public void dismiss(){
        if (isShowing){
            Animation out = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    decorView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Detaches only if no show has started since and the bar is still
                            // attached.
                            if (!isShowing && view.getParent()!=null) decorView.removeView(view);
                        }
                    });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            view.startAnimation(out);

            // Cleared before the slide-out ends, so show may run during it and reuse the attached
            // bar.
            isShowing = false;
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Changes only the flag: true makes show do nothing, false makes dismiss do nothing, and the
     * bar stays as it is.
     */
    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public void setImgResId(int imgResId){
        leftImg.setImageResource(imgResId);
    }

    public long getAnnimationTime() {
        return annimationTime;
    }

    public void setAnnimationTime(long annimationTime) {
        this.annimationTime = annimationTime;
    }
}
