package com.talrevel.stock.db.greendao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrevel.stock.db.greendao.entity.DynamicActivityCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoUtilTest {

    @Test
    public void myTabCacheKeepsTheLastAnswerPerRequestAndTag() {
        DaoUtil.getMyTabActivityInstance(RuntimeEnvironment.getApplication());
        assertNull(DaoUtil.getMyTabActivityInstance().getMyTabCache(405, "MyNewTabFragment"));

        DaoUtil.getMyTabActivityInstance().saveMyTabCache(405, "MyNewTabFragment", "{\"menuList\":[]}");
        DaoUtil.getMyTabActivityInstance().saveMyTabCache(405, "MyNewTabFragment", "{\"menuList\":[{\"type\":2}]}");
        DaoUtil.getMyTabActivityInstance().saveMyTabCache(405, "other", "{}");

        assertEquals("{\"menuList\":[{\"type\":2}]}",
                DaoUtil.getMyTabActivityInstance(RuntimeEnvironment.getApplication()).getMyTabCache(405, "MyNewTabFragment").getData());
    }

    @Test
    public void dynamicPagesComeBackInSavedOrderAndAPageIsReplacedInPlace() {
        DaoUtil.init(RuntimeEnvironment.getApplication());
        DaoUtil cache = DaoUtil.getDynamicActivityInstance();
        assertTrue(cache.getDynamicData(650, "find_depth_cache").isEmpty());

        cache.saveDynamicData(650, "find_depth_cache", "page0", "0");
        cache.saveDynamicData(650, "find_depth_cache", "page1", "8123");
        cache.saveDynamicData(471, "attention_cache", "topics", "0");
        cache.saveDynamicData(650, "find_depth_cache", "page0 again", "0");

        assertEquals("[page0 again, page1]", texts(cache.getDynamicData(650, "find_depth_cache")));
        assertEquals("[topics]", texts(cache.getDynamicData(471, "attention_cache")));
    }

    private static String texts(List<DynamicActivityCache> pages) {
        List<String> texts = new ArrayList<>();
        for (DynamicActivityCache page : pages) {
            texts.add(page.getData());
        }
        return texts.toString();
    }
}
