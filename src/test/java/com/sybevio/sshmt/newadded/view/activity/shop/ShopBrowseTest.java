package com.sybevio.sshmt.newadded.view.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.model.GoodsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** G2 (category list: paging and sorting) and G3 (search results and history), no login needed. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

    @Before
    public void imageLoader() {
        AppDriver.servers();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    private static AppDriver category(String id) {
        return new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), SortGoodsListActivity.class)
                .putExtra("category_id", id).putExtra("sortname", "分类" + id));
    }

    /** The goods names in the list, in order (the list's header and footer aside). */
    private static List<String> goods(AppDriver d) {
        ListAdapter adapter = ((ListView) d.activity().findViewById(R.id.listview)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof GoodsItem.BodyEntity.DataEntity) {
                names.add(((GoodsItem.BodyEntity.DataEntity) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    /** The list's footer text (below the rows, often off screen). */
    private static TextView footer(AppDriver d) {
        ListView list = (ListView) d.activity().findViewById(R.id.listview);
        View f = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return (TextView) ((ViewGroup) f).getChildAt(0);
    }

    @Test
    public void aCategoryListsFiveAPageByPriceAndSaysWhenThereIsNoMore() {
        AppDriver d = category("80");
        // Six goods, dearest first: one page of five and "load more".
        assertEquals(Arrays.asList("烧烤套餐", "蛋糕券", "精品盒饭", "家常水饺", "招牌奶茶"), goods(d));

        assertEquals("加载更多", footer(d).getText().toString());
        footer(d).performClick();
        d.settle();
        assertEquals("鲜榨果汁", goods(d).get(5));
        assertEquals("没有更多了", footer(d).getText().toString());

        // The first tap on price sorts cheapest first, from page 1 again.
        d.click("text_price");
        assertEquals(Arrays.asList("鲜榨果汁", "招牌奶茶", "家常水饺", "精品盒饭", "蛋糕券"), goods(d));

        d = category("99");
        assertTrue(goods(d).isEmpty());
        assertEquals("该分类下暂无商品", footer(d).getText().toString());
    }

    @Test
    public void aSortTappedBeforeTheFirstPageArrivesListsOnlyTheNewOrder() {
        String latency = System.getProperty("standin.shop.latencyMillis");
        System.setProperty("standin.shop.latencyMillis", "4000");
        try {
            AppDriver d = category("80");
            // The dearest-first page is still on its way when price is tapped.
            assertTrue(goods(d).isEmpty());
            d.click("text_price");
            d.waitFor(5000);
            // Both replies are in: only the cheapest-first page shows, with more to load.
            assertEquals(Arrays.asList("鲜榨果汁", "招牌奶茶", "家常水饺", "精品盒饭", "蛋糕券"), goods(d));
            assertEquals("加载更多", footer(d).getText().toString());
        } finally {
            if (latency == null) {
                System.clearProperty("standin.shop.latencyMillis");
            } else {
                System.setProperty("standin.shop.latencyMillis", latency);
            }
        }
    }

    /** Opens the results for the query as the search box does (request 101), then leaves them by img_back. */
    private static void search(AppDriver d, String query) {
        d.activity().startActivityForResult(new Intent(d.activity(), SearchGoodsListActivity.class).putExtra("data", query), 101);
        d.settle();
        assertTrue(d.screen(), d.activity() instanceof SearchGoodsListActivity);
        d.click("img_back");
    }

    @Test
    public void theSearchHistoryKeepsTheLastFiveQueriesNewestFirstWithoutRepeats() {
        AppDriver d = new AppDriver().start(SearchGoodsMainActivity.class);
        for (String q : new String[]{"苹果", "大米", "电影", "奶茶", "水饺", "盒饭", "大米"}) {
            search(d, q);
        }
        assertTrue(d.screen(), d.activity() instanceof SearchGoodsMainActivity);
        ListAdapter history = ((ListView) d.activity().findViewById(R.id.listview_history)).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < history.getCount(); i++) {
            shown.add((String) history.getItem(i));
        }
        assertEquals(Arrays.asList("大米", "盒饭", "水饺", "奶茶", "电影"), shown);

        d.click("text_clear");
        assertEquals(0, history.getCount());
        assertFalse(d.texts().contains("清除搜索记录"));
    }
}
