/*
 * Starts the grid screen through the app driver, finds the grid by its id name and checks that it
 * lays out eight cells, one per adapter item.
 */
package com.sybevio.sshmt.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.GridView;
import android.widget.ImageView;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The test grid shows the icon of each of its 8 cells. */
@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

    @Test
    public void eachCellShowsItsIcon() {
        GridView grid = (GridView) new AppDriver().start(GridActivity.class).find("gridView1");
        assertEquals(8, grid.getChildCount());
        for (int i = 0; i < 8; i++) {
            ImageView icon = (ImageView) grid.getChildAt(i).findViewById(R.id.grid_icon);
            // assertSame compares identity, so each cell's icon must hold the very drawable the
            // adapter returns at that position, not an equal copy.
            assertSame(grid.getAdapter().getItem(i), icon.getDrawable());
        }
    }
}
