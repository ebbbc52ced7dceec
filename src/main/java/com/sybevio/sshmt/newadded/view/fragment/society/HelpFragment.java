/*
 * Shows three article lists as pages of a ViewPager, with three radio buttons acting as tabs. Page
 * 0 (all posts) opens freely, but pages 1 and 2 (own posts, followed posts) are gated by
 * UniformLoginManager.requestLogin. Both swipes and button clicks end up in onPageSelected. It
 * tells the page being left to leaveFragment and the page being entered to enterFragment, and it
 * tracks the current page in lastIndex. The fragments list built in onCreateView is shared by the
 * adapter and every listener. Each child must implement FragmentLifeCycle, or the casts there fail
 * at runtime.
 */
package com.sybevio.sshmt.newadded.view.fragment.society;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.UniformLoginManager;
import com.sybevio.sshmt.newadded.view.fragment.FragmentLifeCycle;
import com.sybevio.sshmt.newadded.view.fragment.society.helpsub.AllHelpFragment;
import com.sybevio.sshmt.newadded.view.fragment.society.helpsub.SelfFocusedFragment;
import com.sybevio.sshmt.newadded.view.fragment.society.helpsub.SelfPublishedFragment;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends Fragment {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null until then.
     */
    @Bind(R.id.viewpager_sublist) ViewPager viewpager_sublist;
    @Bind(R.id.radio_btn_left) RadioButton radio_btn_left;
    @Bind(R.id.radio_btn_center)RadioButton radio_btn_center;
    @Bind(R.id.radio_btn_right)RadioButton radio_btn_right;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.layout_fragment_help,container,false);
        // Binding must come before any use of the four fields below, or they would still be null.
        ButterKnife.bind(this,view);
        // The order in this list fixes the page indexes: 0 is all articles, 1 is own articles and
        // 2 is followed articles. The switch and the click handlers rely on these indexes.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new AllHelpFragment());//全部发布的文章
        fragments.add(new SelfPublishedFragment());//自己发布的文章
        fragments.add(new SelfFocusedFragment());//自己关注的文章
        // A limit of 3 with only three pages keeps every page alive once created. That makes the
        // leaveFragment and enterFragment calls the only signal of which page is actually showing.
        viewpager_sublist.setOffscreenPageLimit(3);//预加载三个界面
         // The child fragment manager is used because the pages live inside this fragment. getItem
         // hands back the prebuilt instances from the list rather than creating new ones.
         viewpager_sublist.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewpager_sublist.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // lastIndex starts at 0 to match the pager's first page. This listener calls
            // enterFragment only on later selections, not for the page shown at first display.
            int lastIndex = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {

                // Page 0 switches at once, while pages 1 and 2 switch their lifecycle state only
                // inside isLogined. Without login, lastIndex therefore stays unchanged. Example:
                // on page 0, a swipe to page 1 without login makes isNotLogined set the item back
                // to 0. That fires onPageSelected(0), which calls leaveFragment and then
                // enterFragment on page 0 itself, since lastIndex is still 0.
                switch (position) {
                    case 0:
                        ((FragmentLifeCycle) fragments.get(lastIndex)).leaveFragment();
                        lastIndex = position;
                        ((FragmentLifeCycle) fragments.get(position)).enterFragment();
                        radio_btn_left.setChecked(true);
                        break;
                    case 1:
                        // The current activity is passed along with the callback. notLoginingTip
                        // only shows a toast, isLogined completes the switch, and isNotLogined
                        // sends the user back to page 0.
                        UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {
                            @Override
                            public void notLoginingTip() {
                                BaiduMapApplication.getInstance().showToastMessage("需要登录才能继续操作哦！");
                            }

                            @Override
                            public void isLogined() {
                                ((FragmentLifeCycle) fragments.get(lastIndex)).leaveFragment();
                                // lastIndex is updated between the two calls, so the next
                                // selection leaves this page.
                                lastIndex = position;
                                ((FragmentLifeCycle) fragments.get(position)).enterFragment();
                                radio_btn_center.setChecked(true);
                            }

                            @Override
                            public void isNotLogined() {
                                radio_btn_left.setChecked(true);
                    // Moving back to page 0 triggers onPageSelected again, and case 0 then
                    // restores page 0 as the active one.
                    viewpager_sublist.setCurrentItem(0);
                            }
                        },HelpFragment.this.getActivity());
                        break;
                    case 2:
                        // This is the same login gate as for page 1, but for the followed-articles
                        // page, and it checks the right button on success.
                        UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {
                            @Override
                            public void notLoginingTip() {
                                BaiduMapApplication.getInstance().showToastMessage("需要登录才能继续操作哦！");
                            }

                            @Override
                            public void isLogined() {
                                ((FragmentLifeCycle) fragments.get(lastIndex)).leaveFragment();
                                lastIndex = position;
                                ((FragmentLifeCycle) fragments.get(position)).enterFragment();
                                radio_btn_right.setChecked(true);
                            }

                            @Override
                            public void isNotLogined() {
                                radio_btn_left.setChecked(true);
                                viewpager_sublist.setCurrentItem(0);
                            }
                        },HelpFragment.this.getActivity());
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The left tab only moves the pager. The lifecycle calls and the button state are handled
        // in onPageSelected.
        radio_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager_sublist.setCurrentItem(0);
            }
        });
        radio_btn_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a RadioButton has already checked it, so isNotLogined re-checks the
                // left one to undo that. When isLogined moves to page 1, onPageSelected asks for
                // login a second time before switching.
                UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {
                    @Override
                    public void notLoginingTip() {
                        BaiduMapApplication.getInstance().showToastMessage("需要登录才能继续操作哦！");
                    }

                    @Override
                    public void isLogined() {
                        viewpager_sublist.setCurrentItem(1);
                    }

                    @Override
                    public void isNotLogined() {
                        radio_btn_left.setChecked(true);
                    }
                },HelpFragment.this.getActivity());
            }
        });
        radio_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the center tab, but for page 2 and with its own toast text.
                UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {
                    @Override
                    public void notLoginingTip() {
                        BaiduMapApplication.getInstance().showToastMessage("需要登录才能看到我的收藏哦！");
                    }

                    @Override
                    public void isLogined() {
                        viewpager_sublist.setCurrentItem(2);
                    }

                    @Override
                    public void isNotLogined() {
                        radio_btn_left.setChecked(true);
                    }
                },HelpFragment.this.getActivity());
            }
        });

        // The inflated view is returned with bindings, the adapter and all listeners already
        // attached.
        return view;
    }
}
