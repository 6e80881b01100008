/*
 * Drives the home tabs, the income pager, the three ranking lists and the withdrawal screens under
 * Robolectric, then checks what they show against the JSON state of the test server that
 * AppTestBase exposes as server. Expected figures are computed from that state by earned, orders
 * and rank, which filter the income array by store uid, optional business id and a half-open
 * window of epoch seconds. Amounts are kept in hundredths, so 42250 is shown as "¥ 422.50". Each
 * test signs in first, and waitFor polls until the asynchronous replies have reached the views.
 */
package com.milara.incomemachine.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.AppTestBase;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.HomeActivity;
import com.milara.incomemachine.R;
import com.milara.incomemachine.ui.activity.first.HistoryRankingListActivity;
import com.milara.incomemachine.ui.activity.first.RankingListActivity;
import com.milara.incomemachine.ui.activity.first.ThisMonthRankingListActivity;
import com.milara.incomemachine.ui.activity.third.MyIncomeActivity;
import com.milara.incomemachine.ui.activity.third.WidthDrawMoneyActivity;
import com.milara.incomemachine.ui.activity.third.WidthDrawRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/** Income, ranking and withdrawal jobs of the seed store 101; figures from the stand-in's income entries. */
public class IncomeJobsTest extends AppTestBase {
    /**
     * The day is taken in the system zone, the same zone day() uses, so every bound falls on local
     * midnight.
     */
    private static final LocalDate TODAY = LocalDate.now(ZoneId.systemDefault());
    /**
     * Each bound is the epoch second of a local midnight; LAST_MONTH_FROM is the first of the
     * previous month, and MONTH_FROM serves both as the exclusive end of that window and as the
     * start of the current one.
     */
    private static final long YESTERDAY_FROM = day(TODAY.minusDays(1)), TODAY_FROM = day(TODAY),
            MONTH_FROM = day(TODAY.withDayOfMonth(1)), LAST_MONTH_FROM = day(TODAY.withDayOfMonth(1).minusMonths(1));

    @Test
    public void incomeRowsOpenPagesWithTotalsAndPerBusinessGrid() {
        signIn();
        HomeActivity home = tabThree();
        // This month's and last month's totals depend on the current date, so they are computed
        // from the income entries, while the all-time total is a fixed figure.
        waitText(home.findViewById(R.id.textThisMonthIncome), yuan(earned("101", null, MONTH_FROM, Long.MAX_VALUE)));
        waitText(home.findViewById(R.id.textLastMonthIncome), yuan(earned("101", null, LAST_MONTH_FROM, MONTH_FROM)));
        waitText(home.findViewById(R.id.textHistoryIncome), "¥ 341.50");
        home.findViewById(R.id.layoutThisMonthIncome).performClick();
        // Each summary row starts MyIncomeActivity with a position extra, 0 for this month, 1 for
        // last month and 2 for history, which matches the pager's page order.
        assertEquals(0, nextStarted().getIntExtra("position", -1));
        home.findViewById(R.id.layoutLastMonthIncome).performClick();
        assertEquals(1, nextStarted().getIntExtra("position", -1));
        home.findViewById(R.id.layoutHistoryIncome).performClick();
        Intent history = started(MyIncomeActivity.class);
        assertEquals(2, history.getIntExtra("position", -1));

        // The activity is built from the captured intent so that it reads the position extra and
        // opens the pager on that page.
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class, history).setup().get();
        ViewPager pager = (ViewPager) income.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        View page = page(pager, 2);
        waitText(page.findViewById(R.id.textHistoryIncomeValue), "¥ 341.50");
        // A window from 0 to Long.MAX_VALUE takes in every income entry, matching the history
        // page.
        assertGrid(page, 0, Long.MAX_VALUE);

        page.findViewById(R.id.textGoLastMonthIncome).performClick();
        waitFor("last month page", () -> pager.getCurrentItem() == 1);
        View last = page(pager, 1);
        waitText(last.findViewById(R.id.textLastMonthIncomeValue), yuan(earned("101", null, LAST_MONTH_FROM, MONTH_FROM)));
        assertGrid(last, LAST_MONTH_FROM, MONTH_FROM);

        last.findViewById(R.id.textGoThisMonthIncome).performClick();
        waitFor("this month page", () -> pager.getCurrentItem() == 0);
        View now = page(pager, 0);
        waitText(now.findViewById(R.id.textThisMonthIncomeValue), yuan(earned("101", null, MONTH_FROM, Long.MAX_VALUE)));
        assertGrid(now, MONTH_FROM, Long.MAX_VALUE);
    }

    @Test
    public void rankingsYesterdayThisMonthHistoryAndBack() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitText(home.findViewById(R.id.textYesterdayIncome), "¥ 24.50");
        assertEquals(String.valueOf(rank("101", YESTERDAY_FROM, TODAY_FROM)), text(home, R.id.textYesterdayPosition));
        home.findViewById(R.id.textPositionList).performClick();
        RankingListActivity yesterday = Robolectric.buildActivity(RankingListActivity.class, nextStarted()).setup().get();
        XRecyclerView list = (XRecyclerView) yesterday.findViewById(R.id.recyclerView);
        // Four children are the header plus one row for each of the three seed stores.
        waitFor("yesterday list", () -> list.getChildCount() == 4);
        View head = list.getChildAt(0);
        assertEquals("24.50", text(head, R.id.textIncome));
        assertEquals("第" + rank("101", YESTERDAY_FROM, TODAY_FROM) + "名", text(head, R.id.textRankingPosition));
        // The header also shows this store's month and all-time places, which rank computes over
        // the wider windows.
        assertEquals(String.valueOf(rank("101", MONTH_FROM, Long.MAX_VALUE)), text(head, R.id.textThisMonthRanking));
        assertEquals(String.valueOf(rank("101", 0, Long.MAX_VALUE)), text(head, R.id.textHistoryRanking));
        assertRows(list, YESTERDAY_FROM, TODAY_FROM);
        // Loading more adds no rows, because all three stores already fit on the first page.
        loadMore(list);
        assertEquals(4, list.getChildCount());

        head.findViewById(R.id.layoutThisMonthRanking).performClick();
        ThisMonthRankingListActivity month = Robolectric.buildActivity(ThisMonthRankingListActivity.class, nextStarted()).setup().get();
        XRecyclerView monthList = (XRecyclerView) month.findViewById(R.id.recyclerView);
        waitFor("this month list", () -> monthList.getChildCount() == 4);
        assertEquals("第" + rank("101", MONTH_FROM, Long.MAX_VALUE) + "名", text(monthList.getChildAt(0), R.id.textRankingPosition));
        // substring(2) drops the currency sign and the space, since this list shows the bare
        // amount, for example "¥ 12.30" becomes "12.30".
        assertEquals(yuan(earned("101", null, MONTH_FROM, Long.MAX_VALUE)).substring(2), text(monthList.getChildAt(0), R.id.textIncome));
        assertRows(monthList, MONTH_FROM, Long.MAX_VALUE);

        monthList.getChildAt(0).findViewById(R.id.layoutHistoryRanking).performClick();
        HistoryRankingListActivity history = Robolectric.buildActivity(HistoryRankingListActivity.class, nextStarted()).setup().get();
        XRecyclerView historyList = (XRecyclerView) history.findViewById(R.id.recyclerView);
        waitFor("history list", () -> historyList.getChildCount() == 4);
        assertEquals("341.50", text(historyList.getChildAt(0), R.id.textIncome));
        assertRows(historyList, 0, Long.MAX_VALUE);

        historyList.getChildAt(0).findViewById(R.id.layoutYesterdayRanking).performClick();
        // Here the activity is reached through open rather than nextStarted, but the list is
        // checked the same way.
        RankingListActivity again = open(RankingListActivity.class);
        XRecyclerView againList = (XRecyclerView) again.findViewById(R.id.recyclerView);
        waitFor("yesterday again", () -> againList.getChildCount() == 4);
        assertEquals("24.50", text(againList.getChildAt(0), R.id.textIncome));
    }

    @Test
    public void withdrawChecksAmountThenLowersBalanceAndTabThree() {
        signIn();
        HomeActivity home = tabThree();
        waitText(home.findViewById(R.id.textAccountMoney), "¥ 523.00");
        home.findViewById(R.id.textWidthDrawMoney).performClick();
        WidthDrawMoneyActivity withdraw = Robolectric.buildActivity(WidthDrawMoneyActivity.class, nextStarted()).setup().get();
        waitText(withdraw.findViewById(R.id.textMyMoney), "¥ 523.00");
        EditText amount = (EditText) withdraw.findViewById(R.id.editInputMoney);
        View button = withdraw.findViewById(R.id.btnWithDrawMoney);
        // The button stays disabled for an amount above the 523.00 balance, for zero and for an
        // empty field, and is enabled only for a positive amount within the balance.
        assertFalse(button.isEnabled());
        amount.setText("523.01");
        assertFalse(button.isEnabled());
        amount.setText("0");
        assertFalse(button.isEnabled());
        amount.setText("");
        assertFalse(button.isEnabled());

        amount.setText("100.5");
        assertTrue(button.isEnabled());
        button.performClick();
        waitFor("applied", () -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // 52300 minus 10050 hundredths leaves 42250, so the server took the entered 100.5 as 10050
        // hundredths.
        assertEquals(42250, store("101").get("balance").getAsLong());
        JsonObject cash = lastCash("101");
        assertEquals(10050, cash.get("cash").getAsLong());
        assertEquals("审核中", cash.get("stateCN").getAsString());
        assertEquals("¥ 422.50", text(withdraw, R.id.textMyMoney));
        // After a successful application the field is cleared and the button is disabled again.
        assertEquals("", amount.getText().toString());
        assertFalse(button.isEnabled());
        // The home screen built earlier shows the lower balance without being rebuilt.
        waitText(home.findViewById(R.id.textAccountMoney), "¥ 422.50");
    }

    @Test
    public void withdrawalRecordsPagedWithTheNewOnePending() {
        signIn();
        // Ten applications of 100 to 109 hundredths, that is ¥ 1.00 to ¥ 1.09, go straight to the
        // server, so the record list starts with more than one page.
        for (int i = 0; i < 10; i++) {
            post("store/cashapply", "uid", "101", "accessToken", BaseApplication.appUser.getAccessToken(), "cash", String.valueOf(100 + i));
        }
        WidthDrawMoneyActivity withdraw = Robolectric.buildActivity(WidthDrawMoneyActivity.class).setup().get();
        withdraw.findViewById(R.id.textWithDrawRecord).performClick();
        WidthDrawRecordActivity records = open(WidthDrawRecordActivity.class);
        XRecyclerView list = (XRecyclerView) records.findViewById(R.id.recyclerView);
        waitFor("first page", () -> list.getChildCount() == 10);
        // The newest application, 109 hundredths, is shown first and is still pending.
        assertEquals("¥ 1.09", text(list.getChildAt(0), R.id.textWidthDrawAmount));
        assertEquals("审核中", text(list.getChildAt(0), R.id.textState));
        loadMore(list);
        // The first page holds ten rows and loading more adds one older record, an already settled
        // ¥ 100.00 withdrawal.
        assertEquals(11, list.getChildCount());
        assertEquals("¥ 100.00", text(list.getChildAt(10), R.id.textWidthDrawAmount));
        assertEquals("已到账", text(list.getChildAt(10), R.id.textState));
    }

    @Test
    public void leavingAnIncomePageBeforeItsFailedReplyKeepsTheAppUp() {
        signIn();
        // signed in on another phone: this one's token is stale and each page is answered with an error code
        post("store/login", "uname", PHONE, "pwd", PASSWORD);
        for (int position = 0; position < 3; position++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyIncomeActivity.class).putExtra("position", position);
            // Each of the three pages is created and torn down inside holdingReplies; there is no
            // assertion, so the test passes as long as nothing throws.
            holdingReplies(() -> Robolectric.buildActivity(MyIncomeActivity.class, intent).setup().pause().stop().destroy());
        }
    }

    // ---- helpers

    private static HomeActivity tabThree() {
        // The third child of the tab layout is clicked, and the pager's move to index 2 is awaited
        // before the activity is returned.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((android.view.ViewGroup) home.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        waitFor("tab 3", () -> ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem() == 2);
        return home;
    }

    /** Each business's grid cell: yuan, name, orders, and the business's colour. */
    private static void assertGrid(View page, long from, long to) {
        GridView grid = (GridView) page.findViewById(R.id.gridView);
        List<String> bids = new ArrayList<>();
        // Only these two businesses are checked, and one that earned nothing in the window must
        // have no cell.
        for (String bid : new String[]{"1001", "1006"}) {
            if (earned("101", bid, from, to) > 0) {
                bids.add(bid);
            }
        }
        // Comparing b before a sorts by earnings in descending order; List.sort is stable, so
        // equal earnings keep the order 1001 then 1006.
        bids.sort((a, b) -> Long.compare(earned("101", b, from, to), earned("101", a, from, to)));
        assertEquals(bids.size(), grid.getCount());
        for (int i = 0; i < bids.size(); i++) {
            // Passing a null convertView makes the adapter inflate and bind a fresh cell for
            // position i.
            View cell = grid.getAdapter().getView(i, null, grid);
            String bid = bids.get(i);
            assertEquals(yuan(earned("101", bid, from, to)), text(cell, R.id.textIncomeAmount));
            assertEquals(bid.equals("1001") ? "韵达快递" : "小黄鸟", text(cell, R.id.textBusinessName));
            assertEquals(orders("101", bid, from, to) + "单", text(cell, R.id.textOrderAmount));
            // The amount's text colour has to follow the business: orange for 1001 and the
            // little_bird_primary colour for 1006.
            int colour = RuntimeEnvironment.getApplication().getResources().getColor(bid.equals("1001") ? R.color.orange : R.color.little_bird_primary);
            assertEquals(colour, ((TextView) cell.findViewById(R.id.textIncomeAmount)).getCurrentTextColor());
        }
    }

    /** Ranking rows after the header: rank, store, income and share bar, richest first. */
    private static void assertRows(XRecyclerView list, long from, long to) {
        String[][] stores = {{"101", "张记便利店"}, {"102", "王姐水果店"}, {"103", "刘记杂货铺"}};
        // top is the highest earnings among the three stores and is the base for each share bar.
        long top = 0;
        for (String[] s : stores) {
            top = Math.max(top, earned(s[0], null, from, to));
        }
        for (String[] s : stores) {
            int rank = rank(s[0], from, to);
            // The child index equals the rank because child 0 is the header.
            View row = list.getChildAt(rank);
            long money = earned(s[0], null, from, to);
            assertEquals(String.valueOf(rank), text(row, R.id.textRanking));
            assertEquals(s[1], text(row, R.id.textStoreName));
            assertEquals(yuan(money), text(row, R.id.textStoreIncome));
            // Progress is the share of the top earner in percent, rounded to one decimal place and
            // then truncated: for money 2450 and top 3000, 816.67 rounds to 817, divided by 10
            // gives 81.7, and the cast gives 81. When top is 0, a bar of 0 is expected.
            assertEquals(top == 0 ? 0 : (int) (Math.round(1000.0 * money / top) / 10.0), ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress());
        }
    }

    private static long day(LocalDate d) {
        // The start of the given day in the system zone, in epoch seconds, which is the unit of
        // each income entry's "at" field.
        return d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static List<JsonObject> incomes(String uid, String bid, long from, long to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray("income")) {
            JsonObject i = e.getAsJsonObject();
            long at = i.get("at").getAsLong();
            // The window is half-open, so an entry stamped exactly at to falls into the next
            // window; a null bid matches every business.
            if (i.get("uid").getAsString().equals(uid) && (bid == null || i.get("bid").getAsString().equals(bid)) && at >= from && at < to) {
                out.add(i);
            }
        }
        return out;
    }

    private static long earned(String uid, String bid, long from, long to) {
        long sum = 0;
        for (JsonObject i : incomes(uid, bid, from, to)) {
            // Sums the money field in hundredths; an empty match gives 0.
            sum += i.get("money").getAsLong();
        }
        return sum;
    }

    private static long orders(String uid, String bid, long from, long to) {
        long sum = 0;
        for (JsonObject i : incomes(uid, bid, from, to)) {
            // Sums the total field, which the grid shows as the order count.
            sum += i.get("total").getAsLong();
        }
        return sum;
    }

    /** 1-based place among the three seed stores, richest first, ties by uid. */
    private static int rank(String uid, long from, long to) {
        int rank = 1;
        long mine = earned(uid, null, from, to);
        for (String other : new String[]{"101", "102", "103"}) {
            long theirs = earned(other, null, from, to);
            // Each store that earned more, or earned the same and has a smaller uid, pushes the
            // place down by one; the store itself never counts because its compareTo is 0. If all
            // three earned 0, then 101, 102 and 103 take places 1, 2 and 3.
            if (theirs > mine || theirs == mine && other.compareTo(uid) < 0) {
                rank++;
            }
        }
        return rank;
    }

    private static JsonObject store(String uid) {
        for (JsonElement e : server.state().getAsJsonArray("stores")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        // A seed store that is missing fails the test instead of returning null.
        throw new AssertionError("no store " + uid);
    }

    /**
     * Returns the last matching entry in array order, taken as the newest application, or null
     * when the store has none.
     */
    private static JsonObject lastCash(String uid) {
        JsonObject last = null;
        for (JsonElement e : server.state().getAsJsonArray("cash")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                last = e.getAsJsonObject();
            }
        }
        return last;
    }

    private static void waitText(View view, String expected) {
        TextView text = (TextView) view;
        // Polls until the view shows exactly the expected string, since the figures arrive after
        // the view is built.
        waitFor(expected, () -> text.getText().toString().equals(expected));
    }
}
