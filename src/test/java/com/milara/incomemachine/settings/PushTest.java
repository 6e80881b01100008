/*
 * Checks how the app reacts to push broadcasts. A received notification raises the badge on the
 * third home tab and the stored message count. Opening a notification starts the post messages
 * screen, either above home or through a cold start of home that then opens it. Each test signs in
 * first, then sends the broadcast to the application and drains the main looper so the receivers
 * run before anything is asserted.
 */
package com.milara.incomemachine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import cn.bingoogolapple.badgeview.BGABadgeTextView;
import cn.jpush.android.api.JPushInterface;

import com.milara.incomemachine.AppTestBase;
import com.milara.incomemachine.HomeActivity;
import com.milara.incomemachine.R;
import com.milara.incomemachine.ui.activity.third.PostMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class PushTest extends AppTestBase {
    private Application app;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        signIn();
    }

    private int messageCount() {
        // Reads the unread counter the app keeps in the post_message preferences; it is 0 when the
        // counter was never written.
        return app.getSharedPreferences("post_message", Context.MODE_PRIVATE).getInt("postMsgAmount", 0);
    }

    /** JPush's broadcast for a tap on the notification of a reply to post 202. */
    private void openNotification() {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"inid\":\"202\"}"));
        // Broadcasts are delivered through the main looper, so idling it runs the receiver before
        // the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNotificationRaisesTheRedDotOfTabThree() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        // Index 2 of the adapter's fragments is the third tab, whose view holds the badge; the
        // click above made that tab's view exist.
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        BGABadgeTextView dot = (BGABadgeTextView) ((HomeActivity.PagerAdapter) pager.getAdapter()).fragments[2]
                .getView().findViewById(R.id.messageBGABadgeTV);
        // The badge must start hidden, so the later assertion shows that the broadcast is what
        // raised it.
        assertFalse(dot.isShowBadge());
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dot.isShowBadge());
    }

    @Test
    public void openingANotificationShowsThePostMessages() {
        // Received first, so the counter is above 0 before the tap.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
        openNotification();
        assertTrue(messageCount() > 0);
        // Home and the messages on top of it, started together
        Intent messages = shadowOf(app).getNextStartedActivity();
        // The messages intent is the first one taken off the started-activity queue, and home is
        // the second.
        assertEquals(PostMessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Starting the messages screen with that intent is what brings the counter back to 0.
        Robolectric.buildActivity(PostMessageActivity.class, messages).setup();
        assertEquals(0, messageCount());
    }

    @Test
    public void openingANotificationWithNoExtraFieldsStillShowsThePostMessages() {
        // JPush's broadcast for a notification sent without extras: its alert text only
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra("cn.jpush.android.ALERT", "有人回复了你"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the started screen is checked, because this broadcast carries no inid to pass
        // along.
        assertEquals(PostMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openingANotificationColdStartsThroughHome() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = "com.android.systemui";
        // With only a system UI process in the list, the app appears not to be running, which
        // leads the opener to launch home rather than the messages screen.
        shadowOf(am).setProcesses(Collections.singletonList(other));
        openNotification();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // Home, built from the launch intent, starts the messages screen itself and passes on inid
        // 202 from the notification's extras.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        Intent messages = shadowOf(home).getNextStartedActivity();
        assertEquals(PostMessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("202", messages.getStringExtra("inid"));
    }
}
