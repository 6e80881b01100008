package com.milara.incomemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void startsFromTheLauncherOnTheSecondTab() {
        Intent launch = BaseApplication.getInstance().getPackageManager().getLaunchIntentForPackage("com.milara.incomemachine");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeActivity home = controller.get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        waitFor("idle", () -> true);
        assertTrue(home.findViewById(R.id.layoutLogin).isShown());
    }
}
