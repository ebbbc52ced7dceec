/*
 * Activity that shows a swipeable gallery of images whose URLs come from the launching intent,
 * opening at a given index. showImageZoomDialog builds that intent with the "img_url" and
 * "cur_postion" keys that onCreate reads back. A navigation bar with a back image and a centred
 * title is added to navi_container, and its left view closes the activity.
 */
package com.sybevio.sshmt.ui.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.ui.core.touchgallery.GalleryWidgt.GalleryViewPager;
import com.sybevio.sshmt.ui.core.touchgallery.GalleryWidgt.ImageLoaderPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  用于显示图片 放大的界面
 */
public class ImageZoomDialog extends BaseActivity {
	@Bind(R.id.navi_container) FrameLayout navi_container;
	NaviBarBuilder          navigationBarView;

	private GalleryViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_zoom_dialog);
		// Must follow setContentView so that the view for navi_container exists when the field is
		// bound.
		ButterKnife.bind(this);

		navigationBarView = new NaviBarBuilder(getApplicationContext());
		//设置返回按钮和居中标题
		navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
		.buildCenterView().buildTitleText("图片");

		navi_container.addView(navigationBarView.build());
		navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String[] imgURL = getIntent().getStringArrayExtra("img_url");
		// Without the extra the gallery opens on the first image (index 0).
		int cur_postion = getIntent().getIntExtra("cur_postion", 0);
		List<String> items = new ArrayList<String>();
		Collections.addAll(items, imgURL);

		ImageLoaderPagerAdapter pagerAdapter = new ImageLoaderPagerAdapter(this, items);
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps one page on each side of the current one loaded alongside it.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(cur_postion);
	}

	/**
	 *	用于显示图片 放大的界面
	 *
	 *	@param imgUrl 图片的url数组
	 *	@param i 当前显示的图片
	 */
	public static void showImageZoomDialog(Context context, String[] imgUrl, int i) {
		// The extra keys here must match the ones onCreate reads, including the "cur_postion"
		// spelling.
		Intent intent = new Intent(context, ImageZoomDialog.class);
		intent.putExtra("img_url", imgUrl);
		intent.putExtra("cur_postion", i);
		context.startActivity(intent);
	}
}
