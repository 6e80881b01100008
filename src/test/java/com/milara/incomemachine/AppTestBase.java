package com.milara.incomemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.dao.AppUserDao;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.Area;
import com.milara.incomemachine.model.SendLoginMsg;
import com.milara.incomemachine.net.BaseNetManager;
import com.milara.incomemachine.ui.activity.second.yunda.SelectAddressActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static java.nio.charset.StandardCharsets.UTF_8;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server, started once and reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The seed store's sign-in used by signIn() and most tests.
     */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";
    protected static final StandInServer server;

    static {
        try {
            // Port 0 asks the system for any free port, and baseUrl() then carries the one chosen.
            // The server starts once per test JVM, in the class initializer.
            server = StandInServer.start(0);
        } catch (IOException e) {
            // A checked exception cannot leave a static initializer. Wrapped, it fails class
            // initialization, so every test in the subclass fails instead of running against no
            // server.
            throw new IllegalStateException(e);
        }
        // Set once, before any @Before method or test body runs.
        System.setProperty("incomemachine.server", server.baseUrl());
    }

    @Before
    public void resetServer() throws IOException {
        // The server lives across tests, so without this reset one test's sign-ins, applications
        // and password changes would leak into the next.
        server.reset();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Ten-second deadline. The condition is checked after each idle and before the deadline,
        // so it always gets at least one check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task queued on the main looper, including callbacks posted there from
            // network threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // Sleeping gives background threads time to post their answers between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Signs the seed store in as the login screen does: the online user in the store and in BaseApplication. */
    public static AppUser signIn(String phone, String password) {
        // A one-element array because the lambda may only capture effectively final locals.
        final AppUser[] answer = new AppUser[1];
        SendLoginMsg msg = new SendLoginMsg();
        msg.setUname(phone);
        msg.setPwd(password);
        new NetDataGetter(BaseApplication.getInstance()).login(msg, response -> answer[0] = response, error -> fail(String.valueOf(error)));
        waitFor("sign-in", () -> answer[0] != null);
        AppUser user = answer[0];
        // The phone and online flag are set here because the login reply alone does not carry
        // them.
        user.setPhone(phone);
        user.setIsOnLine("true");
        new AppUserDao(BaseApplication.getInstance()).addAppUser(user);
        BaseApplication.appUser = user;
        return user;
    }

    public static AppUser signIn() {
        return signIn(PHONE, PASSWORD);
    }

    /** A form POST to the stand-in: admin paths play other people, others act as a store would. */
    public static JsonObject post(String path, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            // keyValues alternate key, value. Only values are URL-encoded. For example
            // "uid","102","bid","1002" gives "uid=102&bid=1002". An odd count throws on the last
            // key.
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], UTF_8));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(UTF_8));
            }
            // Checked before reading, so any other status fails with the code rather than an
            // IOException from getInputStream.
            assertEquals(200, c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
                // The whole reply is the failure message. Any code other than "10000" fails the
                // calling test.
                assertEquals(answer.toString(), "10000", answer.get("code").getAsString());
                return answer;
            }
        } catch (IOException e) {
            // I/O errors become assertion failures, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String yuan(long fen) {
        // Fen to yuan for amounts of zero or more. For example 150 gives "¥ 1.50" and 123456 gives
        // "¥ 1234.56".
        return String.format("¥ %d.%02d", fen / 100, fen % 100);
    }

    /** Waits for the next screen the app starts. */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns. It is kept from inside the
        // condition, because a second call would return the next one.
        waitFor("next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next screen the app starts and checks it is this one. */
    public static Intent started(Class<? extends Activity> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends Activity> T open(Class<T> cls) {
        // Builds the screen from the very intent the app started, so it sees the extras the app
        // put in.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /**
     * Runs the steps while the stand-in keeps every reply back (it answers under its own lock), then lets the
     * replies go and waits until the app has been handed each one.
     */
    public static void holdingReplies(Runnable steps) {
        // While this lock is held the server cannot answer. The steps must not wait for a reply,
        // or waitFor inside them times out after ten seconds.
        synchronized (server) {
            steps.run();
        }
        waitFor("the replies", () -> {
            try {
                // Private fields read by reflection. If either name changes, this fails with an
                // AssertionError. requestQueue is static, hence get(null).
                Field queue = BaseNetManager.class.getDeclaredField("requestQueue");
                queue.setAccessible(true);
                Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
                current.setAccessible(true);
                Set<?> requests = (Set<?>) current.get(queue.get(null));
                // The queue adds and removes requests while synchronized on this set. A request
                // leaves it only when it finishes, so empty means every reply was handed over.
                synchronized (requests) {
                    return requests.isEmpty();
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    public static View page(ViewPager pager, int i) {
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        // A page whose fragment has no view yet fails here rather than later with a
        // NullPointerException.
        assertNotNull(view);
        return view;
    }

    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The view showing text in the latest dialog while it shows, else null. */
    public static View inLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog stays reported after it is dismissed, hence the isShowing check.
        return dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), text);
    }

    public static void clickInLatestDialog(String text) {
        View button = inLatestDialog(text);
        assertNotNull(text, button);
        button.performClick();
    }

    private static View find(View view, String text) {
        // Exact text match, depth-first. The first match in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** On the area screen the given screen just started: picks the three levels, saves, and hands the result back. */
    public static void selectArea(Activity screen, String province, String city, String district) {
        Intent pick = started(SelectAddressActivity.class);
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, pick).setup().get();
        // The lists appear only once the area screen has built its menu.
        waitFor("area menu", () -> select.findViewById(R.id.listProvince) != null);
        clickArea(select, R.id.listProvince, province);
        clickArea(select, R.id.listCity, city);
        clickArea(select, R.id.listDistrict, district);
        select.findViewById(R.id.textSave).performClick();
        // Save must finish the area screen. Its result is then handed to the calling screen by
        // hand, because the two activities were built separately.
        assertTrue(select.isFinishing());
        // Delivered for the original request intent, so the caller's request code matches.
        shadowOf(screen).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private static void clickArea(Activity activity, int listId, String name) {
        ListView list = (ListView) activity.findViewById(listId);
        // Each level's adapter appears only after its areas arrive, so every level waits on its
        // own.
        waitFor("areas", () -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Area) list.getAdapter().getItem(i)).getName())) {
                // Passes no view and uses the position as the id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no area " + name);
    }

    /** Lets a few frames pass so layouts catch up. */
    public static void settle() {
        // An always-true condition makes this exactly one idle of the main looper.
        waitFor("idle", () -> true);
        // Advances the looper clock 100 ms, running tasks posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger at x 10: DOWN at the first y, MOVE through the others, UP at the last. */
    public static void drag(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        // Runs ys.length + 1 events, with UP repeating the last y. For example {10, 150, 550}
        // gives DOWN 10, MOVE 150, MOVE 550, UP 550. Events are 1 ms apart. An empty ys throws.
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i, action, 10, ys[Math.min(i, ys.length - 1)], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Pulls the list down past its top, wherever it is scrolled. */
    public static void pullToRefresh(View list) {
        // Ends 400 pixels beyond the current scroll offset, so the pull always passes the top.
        drag(list, 10, 150, list.getScrollY() + 400);
    }

    /** Pushes the list up past its end, however long it is. */
    public static void pushForMore(XRecyclerView list) {
        settle();
        // Settles first so the last child has its final bottom. The drag ends 300 pixels above
        // minus that bottom, so it is longer than the shown content. An empty list throws here.
        drag(list, 300, 150, -list.getChildAt(list.getChildCount() - 1).getBottom() - 300);
    }

    /** Pushes for more and waits until the screen completed the load. */
    public static void loadMore(XRecyclerView list) {
        pushForMore(list);
        // Checked right after the drag, so the push must start loading before any idle.
        assertTrue("load more started", flag(list, "loadingMore"));
        waitFor("load more answered", () -> !flag(list, "loadingMore"));
    }

    /** The list stand-in's refreshing / loadingMore state: true until the screen completes it. */
    public static boolean flag(XRecyclerView list, String name) {
        try {
            // A private field of XRecyclerView. The name passed must match it exactly.
            Field f = XRecyclerView.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.getBoolean(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
