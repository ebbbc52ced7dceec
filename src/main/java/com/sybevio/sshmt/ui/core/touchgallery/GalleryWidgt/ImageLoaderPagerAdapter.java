/*
 * Supplies one full-page ImageView per URL to a ViewPager. instantiateItem builds the view on a
 * black background, adds it to the container and asks the shared ImageLoader to load that URL into
 * it. destroyItem cancels any load still pending for that view before removing it. The view itself
 * is the page key, so isViewFromObject only compares identity.
 */
package com.sybevio.sshmt.ui.core.touchgallery.GalleryWidgt;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 每页一张网络图片：用 Universal-Image-Loader 把 URL 加载到整页的 ImageView 里（完整显示、居中）
 */
public class ImageLoaderPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> urls;

    public ImageLoaderPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().displayImage(urls.get(position), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView imageView = (ImageView) object;
        // Cancelling first stops a late download from being set on a view the pager has already
        // dropped.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        container.removeView(imageView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
