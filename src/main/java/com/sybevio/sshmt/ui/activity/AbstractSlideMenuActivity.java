/*
 * Base activity that places a subclass's content view beside a slide-out user menu inside a
 * SlideMenuViewGroup and ties that menu to the login state in UserSession. onCreate inflates the
 * shared layout, adds the subclass content, wires the menu items and then applies the login state.
 * onResume applies the login state again, and a broadcast receiver refreshes the head image. A
 * bound head view opens the login screen when the user is logged out and toggles the menu when
 * logged in. Back presses and taps outside an open menu close the menu before anything else
 * happens.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.ui.core.SlideMenuViewGroup;
import com.sybevio.sshmt.utils.DisplayConstant;

/**
 * Provide Slide Menu Track
 */
public abstract class AbstractSlideMenuActivity extends BaseActivity {

    protected SlideMenuViewGroup slideMenuViewGroup = null;
    private LinearLayout mainContent = null;
    private LinearLayout menu = null;

    private ImageView headerIcon = null;//menu logo
    private TextView userName = null;//menu username

    private View bindMenuView = null;//MenuView Expose
    /**
     * Sent as the ORDER_TYPE extra when My Orders is opened; it stays 0 unless a subclass calls
     * setOrderid before the tap.
     */
    private int orderid;

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared layout must be set first, because initView and initMenuView look up its
        // views.
        setContentView(R.layout.comm_layout_slide_menu);
        initView();
        // initMenuView must run before onLoginEvent, which writes to the headerIcon and userName
        // views found there.
        initMenuView();
        onLoginEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the listener and image are set again each time the activity
        // comes back to the foreground.
        this.setBindMenuView(this.getBindMenuView());
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("broadcastready");
        filter_dynamic.addAction("HeardImg_EMPT");
        registerReceiver(dynamicReceiver, filter_dynamic);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(dynamicReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onLoginEvent();
    }

    private void initView() {
        // slideMenuViewGroup must be found before the width, enable and side setters run, because
        // they act on it.
        slideMenuViewGroup = (SlideMenuViewGroup) findViewById(R.id.slide_menu_view_group);
        mainContent = (LinearLayout) findViewById(R.id.main_content);
        menu = (LinearLayout) findViewById(R.id.menu);//menu
        setMenuWidth(getMenuWidthInit());
        setMenuEnable(isMenuEnableInit());
        setLeftSideMenu(isLeftSideMenuInit());
        // getContentViewGroup is called from within the subclass's super.onCreate call, so
        // subclass fields set later in its own onCreate are not yet available here.
        View content = getContentViewGroup();
        if (content == null) {
            // A null content view stops creation with an IllegalArgumentException.
            throw new IllegalArgumentException("mothed getContentViewGroup() return null.");
        }
        setContentLayoutParams(content);
        mainContent.addView(content);
    }


    protected View getSlideMenu() {
        return getLayoutInflater().inflate(R.layout.slide_menu, null);
    }

    protected void setSlideMenuLayoutParams(View slideMenu) {
        ViewGroup.LayoutParams layoutParams = slideMenu.getLayoutParams();
        if (layoutParams == null) {
            slideMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    protected void setContentLayoutParams(View content) {
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        // Only a view without layout params gets MATCH_PARENT in both directions; params already
        // on the view are kept.
        if (layoutParams == null) {
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    protected abstract View getContentViewGroup();

    /**
     * The default is false, which places the menu on the right; subclasses override this to change
     * the side.
     */
    protected boolean isLeftSideMenuInit() {
        return false;
    }

    public void setLeftSideMenu(boolean isLeftSideMenu) {
        if (slideMenuViewGroup != null) {
            slideMenuViewGroup.setLeftSideMenu(isLeftSideMenu);
        }
    }

    //Judge whether login
    protected boolean processMenuEnableLogic() {
        return UserSession.getInstance().isLogined();
    }

    /**
     * Read once during creation; onLoginEvent later enables or disables the menu again from the
     * current login state.
     */
    protected boolean isMenuEnableInit() {
        return UserSession.getInstance().isLogined();
    }

    public void setMenuEnable(boolean enable) {
        if (slideMenuViewGroup != null) {
            slideMenuViewGroup.setMenuEnable(enable);
        }
    }

    //MenuWidth is half of the screen width
    protected int getMenuWidthInit() {
        // Integer division, so a 1080-pixel width gives 540, and 1081 also gives 540.
        return DisplayConstant.displayWidth / 2;
    }

    public void setMenuWidth(int menuWidth) {
        slideMenuViewGroup.setMenuWidth(menuWidth);
    }

    //Return the head view that toggles the menu
    protected View getBindMenuView() {
        return findViewById(R.id.user_photo);
    }

    //Bind Head Support Login/ MenuView
    private void setBindMenuView(View bindMenuView) {
        // A null view, such as a layout without user_photo, leaves nothing bound and sets no
        // image.
        if (bindMenuView != null) {
            this.bindMenuView = bindMenuView;
            bindMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserSession.getInstance().isLogined()) {
                        if (slideMenuViewGroup.isMainScreenShowing()) {
                            slideMenuViewGroup.openMenu();
                        } else {
                            slideMenuViewGroup.closeMenu();
                        }
                    } else {
                        Intent intent = new Intent(AbstractSlideMenuActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });

            updateBindMenuViewImage();
        }
    }

    private void updateBindMenuViewImage() {
        if (bindMenuView != null) {
            // An ImageView gets the header bitmap, and any other view gets the header drawable as
            // its background.
            if (bindMenuView instanceof ImageView) {
                ((ImageView) bindMenuView).setImageBitmap(UserSession.getInstance().getHeaderIcon());
            } else {
                bindMenuView.setBackgroundDrawable(UserSession.getInstance().getHeaderIconDrawable());
            }
        }
    }

    //Open/Close slideMenuViewGroup
    protected void oprateToggleMenu() {
        // Unlike toggleMenu, this does nothing unless processMenuEnableLogic returns true, which
        // by default means the user is logged in.
        if (processMenuEnableLogic()) {
            if (slideMenuViewGroup.isMainScreenShowing()) {
                slideMenuViewGroup.openMenu();
            } else {
                slideMenuViewGroup.closeMenu();
            }
        }
    }

    protected void openMenu() {
        // Opens only when the main screen is showing, so calling it while the menu is already open
        // has no effect.
        if (slideMenuViewGroup.isMainScreenShowing()) {
            slideMenuViewGroup.openMenu();
        }
    }

    protected void closeMenu() {
        slideMenuViewGroup.closeMenu();
    }

    protected void toggleMenu() {
        if (slideMenuViewGroup.isMainScreenShowing()) {
            slideMenuViewGroup.openMenu();
        } else {
            slideMenuViewGroup.closeMenu();
        }
    }


    //Initialize the MenuView and bind the menu item listeners
    private void initMenuView() {
        headerIcon = (ImageView) menu.findViewById(R.id.menu_header_icon);
        userName = (TextView) menu.findViewById(R.id.menu_user_name);

        menu.findViewById(R.id.my_orders).setOnClickListener(getMyOrderListener());
        menu.findViewById(R.id.my_messages).setOnClickListener(getMyMessageListener());
        menu.findViewById(R.id.my_evaluation).setOnClickListener(getMyEvaluationListener());
        menu.findViewById(R.id.account_settings).setOnClickListener(getMySettingsListener());
    }

    //MenuView's actions om _my_orders
    protected View.OnClickListener getMyOrderListener() {
        return (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AbstractSlideMenuActivity.this, MyOrdersActivity.class);
                intent.putExtra("ORDER_TYPE", orderid);
                startActivity(intent);
            }
        });
    }

    //MenuView's actions om _my_messages
    protected View.OnClickListener getMyMessageListener() {
        return (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast(AbstractSlideMenuActivity.this, "此功能尚未开放", Toast.LENGTH_SHORT);
            }
        });
    }

    //MenuView's actions om _my_evaluation
    protected View.OnClickListener getMyEvaluationListener() {
        return (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(AbstractSlideMenuActivity.this, MyEvaluationActivity.class);
                AbstractSlideMenuActivity.this.startActivity(it);
            }
        });
    }

    //MenuView's actions om _account_settings
    protected View.OnClickListener getMySettingsListener() {
        return (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AbstractSlideMenuActivity.this, MyAccountSettingActivity.class);
                AbstractSlideMenuActivity.this.startActivity(intent);
            }
        });
    }
    //MenuView's After_Logined_display
    protected void onLoginEvent() {
        // The header icon is updated whatever the login state; only the name and menu access
        // depend on it.
        headerIcon.setImageBitmap(UserSession.getInstance().getHeaderIcon());
        if (UserSession.getInstance().isLogined()) {
            userName.setText(UserSession.getInstance().getUserName());
            slideMenuViewGroup.setMenuEnable(true);
        } else {
            userName.setText("");
            // Closing before disabling means a logged-out user is not left with the menu open.
            closeMenu();
            slideMenuViewGroup.setMenuEnable(false);
        }
    }

    @Override
    public void onBackPressed() {
        // With the menu open, back closes the menu instead of leaving the activity.
        if (slideMenuViewGroup.isMainScreenShowing()) {
            super.onBackPressed();
        } else {
            slideMenuViewGroup.closeMenu();
        }
    }

    //A tap outside the open menu closes it
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isDispatcher = true;
        // Only an open menu intercepts touches, and only on ACTION_UP; down and move events still
        // reach the views.
        if (!slideMenuViewGroup.isMainScreenShowing()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // On a 1080-pixel screen with a 540-pixel menu, a release at x 300 closes the menu
                // and is consumed because true is returned, while a release at x 800 is passed on.
                // The compared region is the left part of the screen, which matches a right-side
                // menu.
                if (ev.getX() <= (DisplayConstant.displayWidth - slideMenuViewGroup.getMenuWidth())) {
                    slideMenuViewGroup.closeMenu();
                } else {
                    isDispatcher = super.dispatchTouchEvent(ev);
                }
            } else {
                isDispatcher = super.dispatchTouchEvent(ev);
            }
        } else {
            isDispatcher = super.dispatchTouchEvent(ev);
        }
        return isDispatcher;
    }

    //UserInofChanged
    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions refresh the menu's header icon and the bound head view from
            // UserSession.
            if (action.equals("broadcastready") || action.equals("HeardImg_EMPT")) {
                headerIcon.setImageBitmap(UserSession.getInstance().getHeaderIcon());
                updateBindMenuViewImage();
            }
        }
    };


}
