/*
 * Supplies the main screen's four tab pages from a static list that getFragments also hands out.
 * The constructor builds a fresh set of the four pages and replaces the list with it.
 * instantiateItem then writes in the fragment that FragmentPagerAdapter actually returns, which
 * may be one restored by the manager instead of the new one.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.sybevio.sshmt.newadded.view.fragment.FragmentIndex;
import com.sybevio.sshmt.newadded.view.fragment.FragmentOrders;
import com.sybevio.sshmt.newadded.view.fragment.FragmentProfile;
import com.sybevio.sshmt.newadded.view.fragment.FragmentSorts;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的四个标签页：0 首页、1 分类、2 订单、3 我的。
 * 每个适配器创建一套新的页面，getFragments() 返回最近创建的那一套（已由 FragmentManager 恢复的页面会替换对应项），
 * 主界面靠它通知页面的进入/离开和 onActivityResult。
 */
public class DefaultPagerAdapter extends FragmentPagerAdapter {

    /**
     * Being static, the list outlives any one adapter and reflects whichever adapter was
     * constructed last.
     */
    private static List<Fragment> fragments = new ArrayList<Fragment>();

    public DefaultPagerAdapter(FragmentManager fm) {
        super(fm);
        List<Fragment> pages = new ArrayList<Fragment>();
        pages.add(new FragmentIndex());
        pages.add(new FragmentSorts());
        pages.add(new FragmentOrders());
        pages.add(new FragmentProfile());
        fragments = pages;
    }

    public static List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Without this, getFragments could hand out new pages that were never attached while a
        // restored page is the one on screen.
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
