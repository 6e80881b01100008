package com.milara.incomemachine.posts;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.AppTestBase;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.HomeActivity;
import com.milara.incomemachine.R;
import com.milara.incomemachine.ui.fragment.first.PostListFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

/** Small helpers for the post jobs: other people's calls, the feed, gestures and started screens. */
abstract class PostsTestBase extends AppTestBase {

    /** A form POST to the stand-in, as another person of the app's world would send it. */
    static JsonObject call(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
        }
    }

    /** Signs another store in on the stand-in only; returns {uid, accessToken}. */
    static String[] other(String phone, String password) throws Exception {
        JsonObject r = call("store/login", "uname", phone, "pwd", password);
        return new String[]{r.get("uid").getAsString(), r.get("accessToken").getAsString()};
    }

    static JsonObject statePost(String inid) {
        for (JsonElement p : server.state().getAsJsonArray("posts")) {
            if (p.getAsJsonObject().get("inid").getAsString().equals(inid)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    static int commentCount(String inid) {
        int n = 0;
        for (JsonElement c : server.state().getAsJsonArray("comments")) {
            n += c.getAsJsonObject().get("inid").getAsString().equals(inid) ? 1 : 0;
        }
        return n;
    }

    static JsonObject lastComment() {
        com.google.gson.JsonArray all = server.state().getAsJsonArray("comments");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    static ActivityController<HomeActivity> home() {
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** The feed's list, inside tab 1's pager. */
    static XRecyclerView feed(HomeActivity home) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab.getChildFragmentManager().getFragments() == null) {
                continue;
            }
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof PostListFragment) {
                    return (XRecyclerView) f.getView().findViewById(R.id.recyclerView);
                }
            }
        }
        throw new AssertionError("no post list");
    }

    /** Lets a few frames pass so layouts catch up. */
    static void settle() {
        waitFor("idle", () -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void drag(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i, action, 10, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Pulls the list down past its top, wherever it is scrolled. */
    static void pullToRefresh(View list) {
        float end = list.getScrollY() + 400;
        drag(list, 10, 150, end, end);
    }

    /** Pushes the list up past its end, however long it is. */
    static void pushForMore(XRecyclerView list) {
        settle();
        float end = -list.getChildAt(list.getChildCount() - 1).getBottom() - 300;
        drag(list, 300, 150, end, end);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next screen the app started of this class (others started meanwhile are skipped). */
    static Intent started(Class<? extends Activity> cls) {
        Intent intent;
        do {
            intent = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
            assertNotNull("nothing started " + cls.getSimpleName(), intent);
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }
}
