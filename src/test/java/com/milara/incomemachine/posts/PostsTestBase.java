/*
 * Helpers for the post tests: read posts and comments out of the server's JSON state, sign in a
 * second store by phone and password, start the home screen and find its feed list. Each state
 * reader takes a fresh server.state() snapshot, so it sees whatever the app sent before the call.
 * feed needs a home activity that is already set up, such as the one home() returns.
 */
package com.milara.incomemachine.posts;

import android.support.v4.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.AppTestBase;
import com.milara.incomemachine.HomeActivity;
import com.milara.incomemachine.R;
import com.milara.incomemachine.ui.fragment.first.PostListFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Small helpers for the post jobs: other stores, the posts on the stand-in and the feed. */
abstract class PostsTestBase extends AppTestBase {

    /** Signs another store in on the stand-in only; returns {uid, accessToken}. */
    static String[] other(String phone, String password) {
        // Posts the login form directly, so the app's own signed-in user stays as it is; if the
        // reply lacks uid or accessToken, get returns null and the next call throws a
        // NullPointerException.
        JsonObject r = post("store/login", "uname", phone, "pwd", password);
        return new String[]{r.get("uid").getAsString(), r.get("accessToken").getAsString()};
    }

    static JsonObject statePost(String inid) {
        // Linear scan that compares each post's inid as a string; the first match wins, and null
        // means no post has that inid.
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
            // Adds 1 for each comment whose inid equals the given one, so the result is 0 when
            // there are none.
            n += c.getAsJsonObject().get("inid").getAsString().equals(inid) ? 1 : 0;
        }
        return n;
    }

    static JsonObject lastComment() {
        com.google.gson.JsonArray all = server.state().getAsJsonArray("comments");
        // Treats the last array element as the newest comment; on an empty array, get(-1) throws.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    static ActivityController<HomeActivity> home() {
        // setup() carries the activity through create, start, resume and visible, so the tab
        // fragments exist before feed looks for them.
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** The feed's list, inside tab 1's pager. */
    static XRecyclerView feed(HomeActivity home) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            // A tab that has added no child fragments can report null here, so it is skipped to
            // avoid a NullPointerException.
            if (tab.getChildFragmentManager().getFragments() == null) {
                continue;
            }
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof PostListFragment) {
                    // Returns from the first PostListFragment found; its view must already be
                    // created, or getView() is null.
                    return (XRecyclerView) f.getView().findViewById(R.id.recyclerView);
                }
            }
        }
        throw new AssertionError("no post list");
    }
}
