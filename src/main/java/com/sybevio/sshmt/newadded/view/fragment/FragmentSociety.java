/*
 * Community tab with two pages, HelpFragment and KnowledgeFragment, held in a ViewPager. Two radio
 * buttons switch between them. Swiping the pager checks the matching radio button, and tapping a
 * radio button moves the pager, so the two stay in step through indexes 0 and 1. The edit image
 * asks UniformLoginManager for a login and opens the release screen only once the user is logged
 * in. When the host enters this tab, a leading tip view can be shown once.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.Constants;
import com.sybevio.sshmt.newadded.domain.UniformLoginManager;
import com.sybevio.sshmt.newadded.view.fragment.society.HelpFragment;
import com.sybevio.sshmt.newadded.view.fragment.society.KnowledgeFragment;
import com.sybevio.sshmt.newadded.view.viewcomponent.LeadingTipView;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.sybevio.sshmt.ui.activity.microcosmic.MicrocosmicReleaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentSociety extends Fragment implements FragmentLifeCycle{

    @Bind(R.id.radio_btn_left)
    RadioButton radio_btn_left;
    @Bind(R.id.radio_btn_right)
    RadioButton radio_btn_right;
    @Bind(R.id.viewpager_society)
    ViewPager viewpager_society;

    @Bind(R.id.img_edit)
    ImageView img_edit;

    /**
     * Created lazily on the first eligible enterFragment call and kept for the life of this
     * fragment.
     */
    private LeadingTipView leadingTipView = null;
    /**
     * Set to true together with the tip's creation, so later enterFragment calls skip showing the
     * tip.
     */
    private boolean isTipShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_society,container,false);
        ButterKnife.bind(this,view);

       // The list order fixes the page indexes: 0 is help and 1 is knowledge, which must match the
       // radio button cases below.
       final List<Fragment> fragments = new ArrayList<>();

        HelpFragment helpFragment = new HelpFragment();
        fragments.add(helpFragment);
        KnowledgeFragment knowledgeFragment = new KnowledgeFragment();
        fragments.add(knowledgeFragment);

        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than the activity.
        viewpager_society.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        viewpager_society.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled, matching the two-page list; a third page
                // would leave the radio buttons unchanged.
                switch (position){
                    case 0:
                        radio_btn_left.setChecked(true);
                        break;
                    case 1:
                        radio_btn_right.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        radio_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the pager also fires onPageSelected above, which checks this same button
                // again.
                viewpager_society.setCurrentItem(0);
            }
        });

        radio_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager_society.setCurrentItem(1);
            }
        });

        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notLoginingTip shows a toast asking the user to log in, and isLogined opens the
                // release screen; isNotLogined does nothing.
                UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {
                    @Override
                    public void notLoginingTip() {
                        BaiduMapApplication.getInstance().showToastMessage("需要登录才能继续操作哦！");
                    }

                    @Override
                    public void isLogined() {
                        Intent intent = new Intent(getActivity(), MicrocosmicReleaseActivity.class);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void isNotLogined() {

                    }
                },getActivity());
            }
        });
        return view;
    }

    @Override
    public void enterFragment() {
        // Trace: on the first entry, with isFirstLaunchedInDevice set, the tip is created,
        // isTipShown becomes true and the tip is shown. On later entries isTipShown blocks the
        // block, so the tip appears at most once per fragment instance. If isFirstLaunchedInDevice
        // is false, nothing is created.
        if(Constants.isFirstLaunchedInDevice){
            if(!isTipShown){
                if(leadingTipView==null){
                    leadingTipView = new LeadingTipView(getActivity());
                    isTipShown = true;
                }
                leadingTipView.show();
            }
        }
    }

    @Override
    public void leaveFragment() {

    }
}
