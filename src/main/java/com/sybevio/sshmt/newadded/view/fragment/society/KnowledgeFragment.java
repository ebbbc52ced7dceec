/*
 * Shows news, broadcast and Q&A lists as three ViewPager pages, with three radio buttons as tabs.
 * No page requires login. Button clicks only change the current item, and onPageSelected does the
 * rest: it calls leaveFragment on the previous page and enterFragment on the new one, then checks
 * the matching button. The fragments list is shared by the adapter and the listener, and each
 * entry must implement FragmentLifeCycle.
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
import com.sybevio.sshmt.newadded.view.fragment.FragmentLifeCycle;
import com.sybevio.sshmt.newadded.view.fragment.society.knowledgesub.BroadcastFragment;
import com.sybevio.sshmt.newadded.view.fragment.society.knowledgesub.NewsFragment;
import com.sybevio.sshmt.newadded.view.fragment.society.knowledgesub.QAFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * intent:共获知识的Fragment
 */
public class KnowledgeFragment extends Fragment {

    /**
     * These fields are null until ButterKnife.bind runs in onCreateView.
     */
    @Bind(R.id.viewpager_sublist) ViewPager viewpager_sublist;
    @Bind(R.id.radio_btn_left) RadioButton radio_btn_left;
    @Bind(R.id.radio_btn_center)RadioButton radio_btn_center;
    @Bind(R.id.radio_btn_right)RadioButton radio_btn_right;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_knowledge,container,false);
        ButterKnife.bind(this,view);
        // The list order sets the page indexes that the switch and the click handlers use: 0 news,
        // 1 broadcast, 2 Q&A.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new NewsFragment());//新闻
        fragments.add(new BroadcastFragment());//广播
        fragments.add(new QAFragment());//问答

         // With three pages, a limit of 3 keeps all of them created, so visibility is reported
         // only through leaveFragment and enterFragment.
         viewpager_sublist.setOffscreenPageLimit(3);//预加载三个界面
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
            // lastIndex starts at 0, the pager's initial page, so the first switch correctly
            // leaves page 0.
            int lastIndex = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The order is leave old page, record the new index, enter new page. Example: going
            // from page 0 to 2 calls leaveFragment on news, sets lastIndex to 2 and calls
            // enterFragment on Q&A. Updating the button here also keeps the tabs in step after a
            // swipe.
            @Override
            public void onPageSelected(final int position) {
                ((FragmentLifeCycle) fragments.get(lastIndex)).leaveFragment();
                lastIndex = position;
                ((FragmentLifeCycle) fragments.get(position)).enterFragment();
                switch (position) {
                    case 0:
                        radio_btn_left.setChecked(true);
                        break;
                    case 1:
                        radio_btn_center.setChecked(true);
                        break;
                    case 2:
                        radio_btn_right.setChecked(true);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each tab only moves the pager, and onPageSelected then performs the lifecycle calls and
        // the checking.
        radio_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager_sublist.setCurrentItem(0);
            }
        });
        radio_btn_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager_sublist.setCurrentItem(1);
            }
        });
        radio_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager_sublist.setCurrentItem(2);
            }
        });

        // The returned view already carries its bindings, the adapter and the listeners.
        return view;
    }





}
