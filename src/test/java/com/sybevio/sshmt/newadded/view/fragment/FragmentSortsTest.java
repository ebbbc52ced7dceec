/*
 * Browses the Sorts tab against the test server's category data. The main sorts appear in a list
 * and the first is selected on entry; picking another row refills the grid of sub-sorts and
 * recolors the rows. Tapping a cell starts the goods list with that sub-sort's id and name, and
 * cell names are read straight from the grid's adapter.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.activity.NewMainActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.SortGoodsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The Sorts tab lists the shop's main sorts; a row shows its sub-sorts; a cell opens its goods. */
@RunWith(RobolectricTestRunner.class)
public class FragmentSortsTest {

    @Test
    public void browseSortsAndOpenOne() {
        AppDriver.servers();
        AppDriver app = new AppDriver().start(NewMainActivity.class).click("sorts");
        assertTrue(app.texts().containsAll(Arrays.asList("吃喝玩乐", "酒店丽人", "居家生活")));
        // the first entry selects row 0
        assertEquals(Arrays.asList("餐饮美食", "电影", "休闲娱乐"), cells(app));
        ImageView picture = (ImageView) ((GridView) app.find("gridview_subsorts")).getChildAt(0).findViewById(R.id.image_small_index);
        // Robolectric reports -1 when a drawable was not created from an app resource, so the
        // picture came from the download and not from a placeholder icon.
        assertEquals("the served picture, not the loading or failed icon", -1, shadowOf(picture.getDrawable()).getCreatedFromResId());

        app.clickRow("居家生活");
        assertEquals(Arrays.asList("生活服务", "家装建材", "购物"), cells(app));
        ListView list = (ListView) app.find("listview");
        // The casts to ColorDrawable hold only while the rows use plain color backgrounds, grey
        // for the first visible row and white for the third.
        assertEquals(Color.parseColor("#eae8e8"), ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());

        app.click("家装建材");
        assertEquals(SortGoodsListActivity.class, app.activity().getClass());
        Intent started = app.activity().getIntent();
        // "87" is the id the test server gives 家装建材, and the displayed name travels with it as
        // "sortname".
        assertEquals("87", started.getStringExtra("category_id"));
        assertEquals("家装建材", started.getStringExtra("sortname"));
    }

    /**
     * Builds every cell through the adapter's getView instead of reading the grid's children, so
     * the count covers each sub-sort even when the grid has not laid out all cells.
     */
    private static java.util.List<String> cells(AppDriver app) {
        GridView grid = (GridView) app.find("gridview_subsorts");
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            names.add(((android.widget.TextView) cell.findViewById(com.sybevio.sshmt.R.id.text_small_title_index)).getText().toString());
        }
        return names;
    }
}
