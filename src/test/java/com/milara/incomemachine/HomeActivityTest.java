/*
 * Checks the home screen's three-page pager against what the test server holds: the page it opens
 * on, the signed-in figures on pages two and three, tab switching, the signed-out login and
 * register buttons, and a launch bundle that opens the post-message screen. Expected money figures
 * are not fixed in the test; they are recomputed from server.state() by summing income entries per
 * uid over date ranges, so the checks still hold whatever day the test runs. Tests that need a
 * user call signIn() before launch(), so the online user is already stored and set in
 * BaseApplication when the activity is built.
 */
package com.milara.incomemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milara.incomemachine.model.MyBusiness;
import com.milara.incomemachine.ui.activity.login.LoginActivity;
import com.milara.incomemachine.ui.activity.login.RegisterActivity;
import com.milara.incomemachine.ui.activity.third.PostMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

public class HomeActivityTest extends AppTestBase {

    /**
     * Starts from the package's launcher intent, as the launcher would, so the test covers the
     * same entry path; setup() then runs create, start and resume.
     */
    private static HomeActivity launch(Bundle extras) {
        Intent launch = BaseApplication.getInstance().getPackageManager().getLaunchIntentForPackage("com.milara.incomemachine");
        // Extras are merged into the launcher intent only when given; a null bundle leaves the
        // intent as it is.
        if (extras != null) {
            launch.putExtras(extras);
        }
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    /** The view of a tab's page (ids like textName recur in the feed of tab 1). */
    private static View page(HomeActivity home, int tab) {
        // Tabs are 0 to 2, as the count check in the first test shows; passing any other index
        // fails on the array lookup.
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        // Reads the fragment from the adapter's own fragments array rather than through getItem,
        // and returns that fragment's current view.
        return ((HomeActivity.PagerAdapter) pager.getAdapter()).fragments[tab].getView();
    }

    /** uid's income from the stand-in's income entries dated in [from, to) (null: open end). */
    private static long income(String uid, LocalDate from, LocalDate to) {
        // Bounds are epoch seconds at local midnight, so the server's "at" values must be in
        // seconds too.
        ZoneId zone = ZoneId.systemDefault();
        // A null start becomes 0 and a null end becomes Long.MAX_VALUE, so income(uid, null, null)
        // sums every entry of that uid.
        long start = from == null ? 0 : from.atStartOfDay(zone).toEpochSecond();
        long end = to == null ? Long.MAX_VALUE : to.atStartOfDay(zone).toEpochSecond();
        long sum = 0;
        for (JsonElement e : server.state().getAsJsonArray("income")) {
            JsonObject i = e.getAsJsonObject();
            long at = i.get("at").getAsLong();
            // The range is half-open: with from = yesterday and to = today, an entry stamped
            // exactly at today's midnight is left out and counts only toward today.
            if (i.get("uid").getAsString().equals(uid) && at >= start && at < end) {
                sum += i.get("money").getAsLong();
            }
        }
        return sum;
    }

    @Test
    public void startsFromTheLauncherOnTheSecondTab() {
        HomeActivity home = launch(null);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The condition is already true, so this only drains the main looper once before
        // visibility is read.
        waitFor("idle", () -> true);
        assertTrue(home.findViewById(R.id.layoutLogin).isShown());
    }

    @Test
    public void signedInTheSecondTabShowsYesterdaysIncomeRankAndMyBusinesses() {
        signIn();
        View tab = page(launch(null), 1);
        GridView myBusiness = (GridView) tab.findViewById(R.id.gridViewMyBusiness);
        // Waits for both answers: the grid has items, and the rank text has left the "-" it shows
        // before the rank arrives.
        waitFor("my businesses", () -> myBusiness.getCount() > 0 && !text(tab, R.id.textYesterdayPosition).equals("-"));
        LocalDate today = LocalDate.now();
        long mine = income("101", today.minusDays(1), today);
        // Rank is 1 plus the number of other stores whose yesterday income is strictly greater; a
        // tie keeps the better rank. Example: mine 300 fen, others 500 and 300, gives rank 2.
        int rank = 1;
        for (String other : new String[]{"102", "103"}) {
            rank += income(other, today.minusDays(1), today) > mine ? 1 : 0;
        }
        // yuan() formats fen as shown on screen, e.g. 12345 becomes "¥ 123.45".
        assertEquals(yuan(mine), text(tab, R.id.textYesterdayIncome));
        assertEquals(String.valueOf(rank), text(tab, R.id.textYesterdayPosition));
        assertFalse(tab.findViewById(R.id.layoutLogin).isShown());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < myBusiness.getCount(); i++) {
            names.add(((MyBusiness) myBusiness.getItemAtPosition(i)).getName());
        }
        // the seed's store runs 韵达快递 and 小黄鸟 (approved applications)
        assertEquals(List.of("韵达快递", "小黄鸟"), names);
        assertTrue(tab.findViewById(R.id.layoutMyBusiness).isShown());
    }

    @Test
    public void signedInTheThirdTabShowsTheBalanceAndIncomeTotals() {
        signIn();
        HomeActivity activity = launch(null);
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        View tab = page(activity, 2);
        int[] figures = {R.id.textAccountMoney, R.id.textThisMonthIncome, R.id.textLastMonthIncome, R.id.textHistoryIncome};
        // Polls until no figure still reads "0.00", the text before the answers arrive; every
        // seeded figure must therefore be non-zero, or this wait times out.
        waitFor("the figures", () -> {
            for (int id : figures) {
                if (text(tab, id).equals("0.00")) {
                    return false;
                }
            }
            return true;
        });
        // First day of the current month: this month is [month, open end), last month is [month
        // minus one month, month), history has no bounds.
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        // the seed's first store is the signed-in 101
        long balance = server.state().getAsJsonArray("stores").get(0).getAsJsonObject().get("balance").getAsLong();
        assertEquals(yuan(balance), text(tab, R.id.textAccountMoney));
        assertEquals(yuan(income("101", month, null)), text(tab, R.id.textThisMonthIncome));
        assertEquals(yuan(income("101", month.minusMonths(1), month)), text(tab, R.id.textLastMonthIncome));
        assertEquals(yuan(income("101", null, null)), text(tab, R.id.textHistoryIncome));
        // The names come from the signed-in store's record on the server.
        assertEquals("张老板", text(tab, R.id.textName));
        assertEquals("张记便利店", text(tab, R.id.textStoreName));
    }

    @Test
    public void tappingATabSwitchesThePage() {
        HomeActivity home = launch(null);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabLayout);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        // Each tab click is expected to move the pager at once, with no network wait.
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Selection follows the tap, so only the tapped tab reports selected.
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void signedOutTheSecondTabOpensLoginAndRegister() {
        // No signIn() here, so the signed-out layout with its two buttons is on page two.
        HomeActivity home = launch(null);
        home.findViewById(R.id.btnGoLogin).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // register screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnGoRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaunchBundleOpensThePostMessagesOnTop() {
        // The bundle is nested under "launchBundle" in the launch extras, and its "inid" is
        // expected to be passed on to the post-message screen.
        Bundle bundle = new Bundle();
        bundle.putString("inid", "201");
        Bundle extras = new Bundle();
        extras.putBundle("launchBundle", bundle);
        HomeActivity home = launch(extras);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PostMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("inid"));
        // Home stays open, so the post-message screen sits on top of it.
        assertFalse(home.isFinishing());
    }
}
