/*
 * Checks the relative-time text Utils.getFormatTimeDuration builds from its string resources for
 * one minute, five minutes, two hours and three days before now.
 */
package com.milara.incomemachine;

import static org.junit.Assert.assertEquals;

import com.milara.incomemachine.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void timeAgoTextUsesTheUnitsFromResources() {
        BaseApplication app = BaseApplication.getInstance();
        long now = System.currentTimeMillis();
        assertEquals("刚刚", Utils.getFormatTimeDuration(app, now - 60 * 1000));
        // The extra 500 ms puts the moment half a second past a whole number of units instead of
        // exactly on it.
        assertEquals("5分钟前", Utils.getFormatTimeDuration(app, now - 5 * 60 * 1000 - 500));
        assertEquals("2小时前", Utils.getFormatTimeDuration(app, now - 2 * 60 * 60 * 1000 - 500));
        assertEquals("3天前", Utils.getFormatTimeDuration(app, now - 3 * 24 * 60 * 60 * 1000L - 500));
    }
}
