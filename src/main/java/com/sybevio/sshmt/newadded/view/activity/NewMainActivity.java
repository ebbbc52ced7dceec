/*
 * Hosts the main four-tab screen. A ViewPager gets its fragments from DefaultPagerAdapter's static
 * list and sits above a custom bottom bar. Tapping a bar item sets the pager page. Each page
 * change calls changeBottomView, which greys out the previous item, calls leaveFragment on its
 * fragment, highlights the new item and calls enterFragment on it. currentCycle remembers the
 * active fragment so that onResume and onPause can enter and leave it too. The activity also sets
 * up the image loader, hooks Bugtags, Umeng and shake-to-feedback into its lifecycle, and requires
 * back to be pressed twice to exit.
 */
package com.sybevio.sshmt.newadded.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bugtags.library.Bugtags;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pgyersdk.activity.FeedbackActivity;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.adapter.DefaultPagerAdapter;
import com.sybevio.sshmt.newadded.view.fragment.FragmentLifeCycle;
import com.sybevio.sshmt.newadded.view.viewcomponent.TopTipView;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class NewMainActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    View firstView;
    View thirdView;
    /**
     * The four bar items are indexed 0 first, 1 sorts, 2 third, 3 forth. This mapping must match
     * across bottomBarItemClick, onPageSelected and the getFragments().get(i) calls.
     */
    View forthView, sorts;
    /**
     * Holds the currently highlighted bar item; it is null until the first selection, so nothing
     * is deselected on that first call.
     */
    private View lastView = null;

    /**
     * Example: tapping sorts calls setCurrentItem(1), which fires onPageSelected(1). That calls
     * changeBottomView(sorts), which resets first to its normal icon and calls leaveFragment on
     * fragment 0, then highlights sorts and calls enterFragment on fragment 1.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            switch (index) {
                case 0: {
                    changeBottomView(firstView, R.mipmap.btn_helper_down);
                    break;
                }
                case 1: {
                    changeBottomView(sorts, R.mipmap.btn_sorts_down);
                    break;
                }
                case 2: {
                    changeBottomView(thirdView, R.mipmap.btn_order_down);
                    break;
                }
                case 3: {
                    changeBottomView(forthView, R.mipmap.btn_profile_down);
                }
                break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

    };

    private boolean mIsFirstLaunch = true;
    /**
     * Set by the first back press and cleared about 2000 ms later by a timer; the app only exits
     * when it is true.
     */
    private boolean canBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageLoader();
        setContentView(R.layout.activity_main_new);
        // These bar items are looked up by hand because the ViewBinder binds only mViewPager as a
        // field.
        firstView = (View) findViewById(R.id.first);
        thirdView = (View) findViewById(R.id.third);
        forthView = (View) findViewById(R.id.forth);
        sorts = (View) findViewById(R.id.sorts);
        ButterKnife.bind(this);
        setBottomBarText(firstView, getString(R.string.helper), R.mipmap.btn_helper_nor);
        setBottomBarText(thirdView, getString(R.string.orders), R.mipmap.btn_order_nor);
        setBottomBarText(forthView, getString(R.string.my_account), R.mipmap.btn_profile_nor);
        setBottomBarText(sorts, "分类", R.mipmap.btn_sort_nor);
        FragmentManager fm= getSupportFragmentManager();
        mViewPager.setAdapter(new DefaultPagerAdapter(fm));
        // Starts with fragment 0 as current so that onResume can call enterFragment on it before
        // any page change.
        currentCycle = (FragmentLifeCycle) DefaultPagerAdapter.getFragments().get(0);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps up to four pages on each side loaded, so with four tabs no fragment is destroyed
        // when switching.
        mViewPager.setOffscreenPageLimit(4);
        // The initial page 0 does not fire onPageSelected, so the first item is highlighted
        // directly here.
        changeBottomView(firstView, R.mipmap.btn_helper_down);
        initLogin();
    }


    private void initLogin() {
        //TODO 判断下是否需要去登录（token判断）
    }

    private void setBottomBarText(View container, String text,
                                  int imgResourceId) {
        TextView orderTV = (TextView) container
                .findViewById(R.id.bottombar_item_text);
        orderTV.setText(text);
        ImageView image = (ImageView) container
                .findViewById(R.id.bottombar_item_image);
        image.setImageResource(imgResourceId);
    }


    /**
     * bottom Bar button click event.
     *
     */
    @OnClick({R.id.first, R.id.forth, R.id.third, R.id.sorts})
    public void bottomBarItemClick(View v) {
        switch (v.getId()) {
            case R.id.first: {
                mViewPager.setCurrentItem(0);
                break;
            }
            case R.id.sorts: {
                mViewPager.setCurrentItem(1);
                break;
            }
            case R.id.third: {
                mViewPager.setCurrentItem(2);
                break;
            }
            case R.id.forth: {
                mViewPager.setCurrentItem(3);
                break;
            }
        }
    }


    /**
     * The old item is reset before the new one is highlighted. If the two are the same view, it
     * ends up highlighted.
     */
    private void changeBottomView(View selectedView, int id) {
        if (lastView != null) {
            setBootomItemNotSelected(lastView);
        }
        setBottomItemSelected(selectedView, id);
        lastView = selectedView;
    }


    private void setBootomItemNotSelected(View container) {
        TextView text = (TextView) container
                .findViewById(R.id.bottombar_item_text);
        text.setTextColor(Color.DKGRAY);
        ImageView image = (ImageView) container
                .findViewById(R.id.bottombar_item_image);
        // Stays null for an unknown container id, in which case leaveFragment is skipped.
        FragmentLifeCycle lifeCycle = null;
        switch (container.getId()) {
            case R.id.first: {
                image.setImageResource(R.mipmap.btn_helper_nor);
                lifeCycle = (FragmentLifeCycle) DefaultPagerAdapter.getFragments().get(0);
                break;
            }
            case R.id.sorts: {
                image.setImageResource(R.mipmap.btn_sort_nor);
                lifeCycle = (FragmentLifeCycle) DefaultPagerAdapter.getFragments().get(1);
                break;
            }
            case R.id.third: {
                image.setImageResource(R.mipmap.btn_order_nor);
                lifeCycle = (FragmentLifeCycle) DefaultPagerAdapter.getFragments().get(2);
                break;
            }
            case R.id.forth: {
                image.setImageResource(R.mipmap.btn_profile_nor);
                lifeCycle = (FragmentLifeCycle) DefaultPagerAdapter.getFragments().get(3);
                break;
            }

        }
        if (lifeCycle != null) {
            lifeCycle.leaveFragment();
        }

    }

    FragmentLifeCycle currentCycle;

    private void setBottomItemSelected(View container, int id) {
        TextView text = (TextView) container
                .findViewById(R.id.bottombar_item_text);
        // Selected items use this highlight colour, while unselected items use Color.DKGRAY.
        text.setTextColor(Color.parseColor("#F74856"));
        ImageView image = (ImageView) container
                .findViewById(R.id.bottombar_item_image);
        image.setImageResource(id);
        switch (container.getId()) {
            case R.id.first: {
                currentCycle = (FragmentLifeCycle) DefaultPagerAdapter.getFragments().get(0);
                break;
            }
            case R.id.sorts: {
                currentCycle = (FragmentLifeCycle) DefaultPagerAdapter.getFragments().get(1);
                break;
            }
            case R.id.third: {

                currentCycle = (FragmentLifeCycle) DefaultPagerAdapter.getFragments().get(2);
                break;
            }
            case R.id.forth: {
                currentCycle = (FragmentLifeCycle) DefaultPagerAdapter.getFragments().get(3);
                break;
            }

        }
        // The null check only guards the case where currentCycle was never set and no case
        // matched.
        if (currentCycle != null) {
            currentCycle.enterFragment();
        }
    }


    private void initImageLoader() {
        // Images with an empty URI show the default drawable and are cached both in memory and on
        // disk.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_default_adimage)
                .cacheInMemory(true).cacheOnDisk(true).build();

        // Loads run below normal thread priority, newest requests first (LIFO). Only one size of
        // each image is kept in memory, and disk files are named by MD5.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(displayImageOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(configuration);
    }

    public void showToastMessage(final String message) {
        // A Toast needs a Looper on its thread, so this worker prepares one and then blocks in
        // loop() to process the toast's messages.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(NewMainActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mIsFirstLaunch) {
            mIsFirstLaunch = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(this.getClass().getSimpleName(), "onStop");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 101 concerns the dial permission; only the first result entry is checked,
        // and an empty result counts as denied.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    BaiduMapApplication.getInstance().showToastMessage("拨号权限授权成功(只需一次)");
                } else {
                    // Permission Denied
                    BaiduMapApplication.getInstance().showToastMessage("电话授权失败，无法拨打电话,请到 设置->应用->张家港12345->权限，打开拨号权限");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Bugtags and Umeng session tracking are paired with the matching calls in onPause.
        Bugtags.onResume(this);
        MobclickAgent.onResume(this);
        // Re-enters the visible fragment each time the activity comes to the foreground, mirroring
        // leaveFragment in onPause.
        if(currentCycle!=null){
            currentCycle.enterFragment();
        }
        // 开启摇一摇弹出反馈界面功能
        PgyFeedbackShakeManager.setShakingThreshold(1000);
        FeedbackActivity.setBarImmersive(true);
        // Shake detection is registered here and unregistered in onPause, so it is active only
        // while the screen is in front.
        PgyFeedbackShakeManager.register(this, false);
    }

    @Override
    protected void onPause(){
        super.onPause();
        Bugtags.onPause(this);
        MobclickAgent.onPause(this);
        if(currentCycle!=null){
            currentCycle.leaveFragment();
        }
        PgyFeedbackShakeManager.unregister();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Bugtags sees every touch before normal dispatch; the return value still comes from the
        // default handling.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in the adapter's list receives every result, so each one must check the
        // request code itself.
        for (Fragment fragment : DefaultPagerAdapter.getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: the first press sets canBack and shows the tip for 2000 ms. A second press
        // within about 2000 ms exits with the slide animation; after that, the timer resets
        // canBack and the cycle starts over.
        if (canBack) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        } else {
            canBack = true;
            TopTipView mTipView = new TopTipView(NewMainActivity.this);
            mTipView.setAnnimationTime(2000);
            mTipView.show("再次点击返回键切换到桌面");
            Timer mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    canBack = false;
                }
            }, 2000);
        }

    }
}
