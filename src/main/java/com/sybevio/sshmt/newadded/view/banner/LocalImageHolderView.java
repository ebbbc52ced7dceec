/*
 * Builds one banner page as an ImageView, then fills it with the resource id for its position.
 */
package com.sybevio.sshmt.newadded.view.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.Holder;

/**
 * 轮播的一页：铺满的 ImageView，显示一张本地 drawable
 */
public class LocalImageHolderView implements Holder<Integer> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // createView must run before UpdateUI, because UpdateUI writes into the view kept here.
        imageView = new ImageView(context);
        // CENTER_CROP fills the page and crops any overflow instead of leaving empty bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        imageView.setImageResource(data);
    }
}
