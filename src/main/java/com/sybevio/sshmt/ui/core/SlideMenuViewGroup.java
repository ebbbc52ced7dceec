/*
 * Adapts SlideMenu to a two-child XML layout and renames its right-menu API. After inflation, the
 * two children are detached and handed to SlideMenu as the right view (menu) and the middle view
 * (content). The remaining methods forward to the matching SlideMenu calls.
 */
package com.sybevio.sshmt.ui.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 布局里使用的侧滑菜单：在 SlideMenu（右侧菜单）上加一层菜单/主界面的叫法。
 * XML 中必须正好有两个子 View：第一个是菜单，第二个是主界面。
 * 菜单总在右侧，宽度由 setMenuWidth 指定；setMenuEnable(false) 时不响应滑动手势，openMenu/closeMenu 仍可用。
 */
public class SlideMenuViewGroup extends SlideMenu {

    public SlideMenuViewGroup(Context context) {
        super(context);
    }

    public SlideMenuViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideMenuViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 检查 XML 里正好有两个子 View，再把它们取下，按菜单、主界面经 setRightView/setMiddleView 交给 SlideMenu
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 2) {
            throw new IllegalStateException("SlideMenuViewGroup needs exactly two children: menu, then content");
        }
        // Order is fixed: the first child is always treated as the menu, the second as the
        // content.
        View menu = getChildAt(0);
        View content = getChildAt(1);
        // Both children are detached first because a View that still has a parent cannot be given
        // to another one.
        removeAllViews();
        setRightView(menu);
        setMiddleView(content);
    }

    public void openMenu() {
        openRightSlideMenu();
    }

    public void closeMenu() {
        closeRightSlideMenu();
    }

    /**
     * 菜单关闭（主界面完整显示）时为 true
     */
    public boolean isMainScreenShowing() {
        return !isRightOpen();
    }

    public int getMenuWidth() {
        return getRightViewWidth();
    }

    public void setMenuWidth(int menuWidth) {
        setRightViewWidth(menuWidth);
        // A layout pass is requested so the new width is used immediately.
        requestLayout();
    }

    /**
     * SlideMenu 只支持右侧菜单，传 true 时抛出异常
     */
    public void setLeftSideMenu(boolean isLeftSideMenu) {
        // false is accepted and does nothing, since the menu is already on the right.
        if (isLeftSideMenu) {
            throw new UnsupportedOperationException("SlideMenuViewGroup only supports a menu on the right side");
        }
    }

    public void setMenuEnable(boolean enable) {
        // Forwards to SlideMenu's setLeftSlideEnable.
        setLeftSlideEnable(enable);
    }
}
