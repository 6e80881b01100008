/*
 * Covers the business screens against the server's JSON state, for uid 101 (the default signIn)
 * and for the second phone with uid 102. Tests open screens, wait for network answers with
 * waitFor, read what is shown through rows() and recommendedBids(), and compare it with the
 * server's "businesses", "applications" and "favorites" arrays through the helpers at the end.
 * Between app steps, post("admin/approve", ...) acts as the reviewer, so a test can follow an
 * application from pending to approved. rows() reads only the list's attached children, so counts
 * such as 9 or 2 assume every row fits on the screen.
 */
package com.milara.incomemachine.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.AppTestBase;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.HomeActivity;
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.MyBusinessListAdapter;
import com.milara.incomemachine.model.Business;
import com.milara.incomemachine.model.MyBusiness;
import com.milara.incomemachine.model.RecommendBusiness;
import com.milara.incomemachine.ui.activity.first.BusinessDetailActivity;
import com.milara.incomemachine.ui.activity.second.yunda.ExpressHomeActivity;
import com.milara.incomemachine.ui.activity.third.MyBusinessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Business jobs: browse, details, apply, collect, my businesses, open my business from tab 2. */
public class BusinessJobsTest extends AppTestBase {

    @Test
    public void browseHotAndAllFromTabTwoMoreLink() {
        // Signed out: browsing does not need a user.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.textMoreBusiness).performClick();
        // The more link switches the outer pager to page 0 and then the inner pager to its
        // business page, index 1; the two waits follow that order.
        waitFor("tab 1", () -> ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem() == 0);
        ViewPager firstTab = (ViewPager) home.findViewById(R.id.viewPagerFirstTab);
        waitFor("business page", () -> firstTab.getCurrentItem() == 1);
        assertTrue(home.findViewById(R.id.textTabBusiness).isSelected());
        XRecyclerView list = (XRecyclerView) page(firstTab, 1).findViewById(R.id.recyclerView);
        // Nine children: header 0, two hot rows at 1 and 2, header 3, and the five businesses at 4
        // to 8.
        waitFor("business list", () -> list.getChildCount() == 9);
        List<String> shown = rows(list, 0);
        assertEquals("热门业务", shown.get(0));
        assertEquals("全部业务", shown.get(3));
        List<String> all = new ArrayList<>();
        for (JsonElement b : server.state().getAsJsonArray("businesses")) {
            all.add(b.getAsJsonObject().get("name").getAsString());
        }
        // The all section lists every business in the server's order.
        assertEquals(all, shown.subList(4, 9));
        assertEquals(List.of("韵达快递", "小黄鸟"), shown.subList(1, 3));
        // Row 1 is the first hot business; its summary must show no '<', so markup in the
        // description is not shown raw.
        assertEquals("平均月收入:1500 RMB", text(list.getChildAt(1), R.id.textAvgMoney));
        assertEquals("3", text(list.getChildAt(1), R.id.textCountApply));
        String summary = text(list.getChildAt(1), R.id.textSummary);
        assertTrue(summary, summary.startsWith("快递代收代发，每单提成0.5元") && !summary.contains("<"));

        // Loading more and refreshing must leave exactly the same rows, with nothing appended
        // twice.
        loadMore(list);
        assertEquals(shown, rows(list, 0));
        pullToRefresh(list);
        // refreshing stays true until the screen completes the refresh, so its going false marks
        // the answer.
        waitFor("refreshed", () -> !flag(list, "refreshing"));
        assertEquals(shown, rows(list, 0));

        // Child 5 is the second business of the all section.
        list.getChildAt(5).findViewById(R.id.layoutBusinessItem).performClick();
        Intent detail = started(BusinessDetailActivity.class);
        assertEquals("1006", detail.getStringExtra("bid"));
        assertEquals("小黄鸟", detail.getStringExtra("businessName"));
        // "from" tells the detail screen it was opened from the business list.
        assertEquals("business", detail.getStringExtra("from"));
    }

    @Test
    public void detailsShowDescriptionIncomeApplicantsAndState() {
        signIn();
        // Uid 101 has already applied for 1001: the state text shows, the form is hidden and apply
        // is disabled.
        BusinessDetailActivity applied = detail("1001", "韵达快递");
        assertEquals("韵达快递", text(applied, R.id.textBusinessName));
        assertEquals("平均月收入:1500 RMB", text(applied, R.id.textAverageIncome));
        assertEquals("已有3家店铺申请", text(applied, R.id.textApplyAmount));
        assertTrue(text(applied, R.id.htmlTextDescription).startsWith("快递代收代发，每单提成0.5元"));
        assertTrue(applied.findViewById(R.id.textApplyState).isShown());
        assertFalse(applied.findViewById(R.id.layoutApplyForm).isShown());
        assertFalse(applied.findViewById(R.id.btnApplyBusiness).isEnabled());
        assertTrue(applied.findViewById(R.id.btnCollectBusiness).isShown());

        // 1003 is not applied for but already collected by 101: the form shows, filled with the
        // store's name, and only the cancel-collect button is visible.
        BusinessDetailActivity collected = detail("1003", "家政服务");
        assertEquals("已有0家店铺申请", text(collected, R.id.textApplyAmount));
        assertFalse(collected.findViewById(R.id.textApplyState).isShown());
        assertTrue(collected.findViewById(R.id.layoutApplyForm).isShown());
        assertEquals("张记便利店", text(collected, R.id.editStoreName));
        assertTrue(collected.findViewById(R.id.btnCancelCollectBusiness).isShown());
        assertFalse(collected.findViewById(R.id.btnCollectBusiness).isShown());
    }

    @Test
    public void applyGoesApplyingThenAppliedAfterApproval() {
        // Signs in the second store, which has not yet applied for 1002.
        signIn("13800000002", "654321");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView recommend = (GridView) home.findViewById(R.id.gridViewRecommend);
        // Four recommended businesses, including 1002, before applying.
        waitFor("recommended", () -> recommend.getCount() == 4);
        assertTrue(recommendedBids(recommend).contains("1002"));
        // The position is looked up by bid so the test does not depend on the grid's order.
        recommend.performItemClick(null, recommendedBids(recommend).indexOf("1002"), 0);
        BusinessDetailActivity detail = Robolectric.buildActivity(BusinessDetailActivity.class, nextStarted()).setup().get();
        waitFor("details", () -> text(detail, R.id.textApplyAmount).equals("已有1家店铺申请"));
        // Built now so the test can watch its applying page update while it stays open.
        MyBusinessActivity mine = Robolectric.buildActivity(MyBusinessActivity.class).setup().get();
        View applyingEmpty = page((ViewPager) mine.findViewById(R.id.viewPagerMyBusiness), 1).findViewById(R.id.layoutEmptyApplyingBusiness);
        waitFor("applying empty", () -> applyingEmpty.getVisibility() == View.VISIBLE);

        EditText storeName = (EditText) detail.findViewById(R.id.editStoreName);
        // Clearing a required field is caught on the phone: a toast and no application on the
        // server.
        storeName.setText("");
        detail.findViewById(R.id.btnApplyBusiness).performClick();
        assertEquals("请填写店铺名称、店主姓名和联系电话", ShadowToast.getTextOfLatestToast());
        assertNull(application("102", "1002"));
        storeName.setText("王姐水果店");
        ((EditText) detail.findViewById(R.id.editStoreQQ)).setText("12345678");
        ((EditText) detail.findViewById(R.id.editStartTime)).setText("08:00");
        ((EditText) detail.findViewById(R.id.editCloseTime)).setText("22:00");
        // selectArea waits for the area screen this click starts, picks the three levels and
        // returns the result to the detail screen.
        detail.findViewById(R.id.textAreaSelect).performClick();
        selectArea(detail, "上海市", "上海市", "徐汇区");
        assertEquals("上海市徐汇区", text(detail, R.id.textAreaSelect));

        detail.findViewById(R.id.btnApplyBusiness).performClick();
        waitFor("applied toast", () -> "申请成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // A new application is stored as pending, with the typed fields and the area code of the
        // chosen district; the store phone is the signed-in phone.
        JsonObject application = application("102", "1002");
        assertEquals("pending", application.get("state").getAsString());
        JsonObject form = application.getAsJsonObject("form");
        assertEquals("王姐水果店", form.get("storename").getAsString());
        assertEquals("13800000002", form.get("storePhone").getAsString());
        assertEquals("12345678", form.get("storeQQ").getAsString());
        assertEquals("310104", form.get("areaCode").getAsString());
        assertEquals("22:00", form.get("closeTime").getAsString());
        // The shown count rises from 1 to 2 and applying is disabled after success.
        waitFor("applying count", () -> text(detail, R.id.textApplyAmount).equals("已有2家店铺申请"));
        assertFalse(detail.findViewById(R.id.btnApplyBusiness).isEnabled());
        XRecyclerView applying = (XRecyclerView) page((ViewPager) mine.findViewById(R.id.viewPagerMyBusiness), 1).findViewById(R.id.recyclerView);
        // The already open list must pick up the new application without being rebuilt, and its
        // empty view is hidden.
        waitFor("applying list", () -> rows(applying, R.id.textName).equals(List.of("社区团购")));
        assertEquals(View.GONE, applyingEmpty.getVisibility());

        // Acts as the reviewer; post() fails the test unless the server answers code 10000.
        post("admin/approve", "uid", "102", "bid", "1002");
        assertEquals("approved", application("102", "1002").get("state").getAsString());
        // A fresh screen shows 1002 among applied and an empty applying list.
        MyBusinessActivity again = Robolectric.buildActivity(MyBusinessActivity.class).setup().get();
        ViewPager pages = (ViewPager) again.findViewById(R.id.viewPagerMyBusiness);
        XRecyclerView applied = (XRecyclerView) page(pages, 0).findViewById(R.id.recyclerView);
        View applyingNowEmpty = page(pages, 1).findViewById(R.id.layoutEmptyApplyingBusiness);
        waitFor("applied list", () -> rows(applied, R.id.textName).equals(List.of("社区团购", "韵达快递")));
        waitFor("applying empty again", () -> applyingNowEmpty.getVisibility() == View.VISIBLE);

        // tab 2 reloads its businesses when it is shown again
        GridView myGrid = (GridView) home.findViewById(R.id.gridViewMyBusiness);
        // Page two has not reloaded yet, so it still shows the one business it had.
        assertEquals(1, myGrid.getCount());
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tabLayout);
        tabs.getChildAt(2).performClick();
        // Leaving page two and coming back makes it reload; 1002 then appears at index 1.
        tabs.getChildAt(1).performClick();
        waitFor("my businesses on tab 2", () -> myGrid.getCount() == 2);
        assertEquals("1002", ((MyBusiness) myGrid.getAdapter().getItem(1)).getBid());
        // A new home's recommended grid drops 1002, leaving three.
        HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView recommendNow = (GridView) restarted.findViewById(R.id.gridViewRecommend);
        waitFor("recommended without 1002", () -> recommendNow.getCount() == 3);
        assertFalse(recommendedBids(recommendNow).contains("1002"));
    }

    @Test
    public void collectAndUncollectShowInCollectedList() {
        signIn("13800000002", "654321");
        MyBusinessActivity mine = Robolectric.buildActivity(MyBusinessActivity.class).setup().get();
        // Tapping the collected tab moves the pager to page 2 at once.
        mine.findViewById(R.id.textTabCollected).performClick();
        ViewPager pages = (ViewPager) mine.findViewById(R.id.viewPagerMyBusiness);
        assertEquals(2, pages.getCurrentItem());
        View empty = page(pages, 2).findViewById(R.id.layoutEmptyCollectedBusiness);
        XRecyclerView collected = (XRecyclerView) page(pages, 2).findViewById(R.id.recyclerView);
        // Uid 102 starts with no favorites, so the empty view shows.
        waitFor("collected empty", () -> empty.getVisibility() == View.VISIBLE);

        BusinessDetailActivity detail = detail("1003", "家政服务");
        detail.findViewById(R.id.btnCollectBusiness).performClick();
        waitFor("collected", () -> detail.findViewById(R.id.btnCancelCollectBusiness).isShown());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Exactly one favorite, for 1003, is stored on the server.
        assertEquals(1, favorites("102").size());
        assertEquals("1003", favorites("102").get(0));
        // The open collected list updates and hides its empty view.
        waitFor("collected list", () -> rows(collected, R.id.textName).equals(List.of("家政服务")));
        assertEquals(View.GONE, empty.getVisibility());

        // Drains the main looper once between the two taps on the detail screen.
        waitFor("button debounce", () -> true);
        detail.findViewById(R.id.btnCancelCollectBusiness).performClick();
        waitFor("uncollected", () -> detail.findViewById(R.id.btnCollectBusiness).isShown());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Cancelling removes the favorite, and the list shows empty again.
        assertTrue(favorites("102").isEmpty());
        waitFor("collected empty again", () -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void myBusinessesThreeListsFromTabThree() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Page three's business entry starts MyBusinessActivity, which open() builds.
        home.findViewById(R.id.layoutBusiness).performClick();
        MyBusinessActivity mine = open(MyBusinessActivity.class);
        ViewPager pages = (ViewPager) mine.findViewById(R.id.viewPagerMyBusiness);
        XRecyclerView applied = (XRecyclerView) page(pages, 0).findViewById(R.id.recyclerView);
        XRecyclerView applying = (XRecyclerView) page(pages, 1).findViewById(R.id.recyclerView);
        XRecyclerView collected = (XRecyclerView) page(pages, 2).findViewById(R.id.recyclerView);
        // Each list is set up at once, so the three answers are awaited together: 2 applied, 1
        // applying, 1 collected for uid 101.
        waitFor("three lists", () -> applied.getChildCount() == 2 && applying.getChildCount() == 1 && collected.getChildCount() == 1);
        assertEquals(List.of("小黄鸟", "韵达快递"), rows(applied, R.id.textName));
        assertEquals(List.of("社区团购"), rows(applying, R.id.textName));
        assertEquals(List.of("家政服务"), rows(collected, R.id.textName));
        // The applied tab starts selected; tapping applying moves the pager to 1 and selects that
        // tab.
        assertTrue(mine.findViewById(R.id.textTabApplied).isSelected());
        mine.findViewById(R.id.textTabApplying).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertTrue(mine.findViewById(R.id.textTabApplying).isSelected());

        // Loading more adds nothing, since all applied rows are already shown.
        loadMore(applied);
        assertEquals(2, applied.getChildCount());
        applying.getChildAt(0).findViewById(R.id.layoutBusinessItem).performClick();
        Intent detail = nextStarted();
        assertEquals("1002", detail.getStringExtra("bid"));
        // Opened from this screen, the detail intent says "myBusiness".
        assertEquals("myBusiness", detail.getStringExtra("from"));
    }

    @Test
    public void leavingMyBusinessesWhileTheListsReloadKeepsTheAppUp() {
        signIn();
        ActivityController<MyBusinessActivity> mine = Robolectric.buildActivity(MyBusinessActivity.class).setup();
        ViewPager pages = (ViewPager) mine.get().findViewById(R.id.viewPagerMyBusiness);
        XRecyclerView applied = (XRecyclerView) page(pages, 0).findViewById(R.id.recyclerView);
        XRecyclerView collected = (XRecyclerView) page(pages, 2).findViewById(R.id.recyclerView);
        // The first answers must have arrived before the second sign-in, so the reloads are the
        // only requests in flight.
        waitFor("lists", () -> applied.getChildCount() == 2 && collected.getChildCount() == 1);
        // signed in on another phone: the reloads are answered with an error code
        post("store/login", "uname", PHONE, "pwd", PASSWORD);
        // holdingReplies keeps every reply back while the block runs, so both reloads are still
        // unanswered when the screen is destroyed; it then waits until Volley has handed each
        // error answer to the gone screen. The test passes if nothing throws on the looper.
        holdingReplies(() -> {
            pullToRefresh(applied);
            pullToRefresh(collected);
            mine.pause().stop().destroy();
        });
    }

    @Test
    public void tappingMyBusinessYundaRemembersBidAndOpensExpressHome() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Uid 101's grid holds two businesses: 1001 at index 0 and 1006 at index 1.
        GridView myGrid = (GridView) home.findViewById(R.id.gridViewMyBusiness);
        waitFor("my businesses", () -> myGrid.getCount() == 2);
        assertEquals("1006", ((MyBusiness) myGrid.getAdapter().getItem(1)).getBid());
        // Tapping 1006 records it as the current bid but opens no screen.
        myGrid.performItemClick(null, 1, 1);
        assertEquals("1006", BaseApplication.bid);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertEquals("1001", ((MyBusiness) myGrid.getAdapter().getItem(0)).getBid());
        // Tapping 1001 records its bid, opens the express home screen, and saves the bid under
        // "bid" in the "global_data" preferences.
        myGrid.performItemClick(null, 0, 0);
        started(ExpressHomeActivity.class);
        assertEquals("1001", BaseApplication.bid);
        assertEquals("1001", home.getSharedPreferences("global_data", 0).getString("bid", ""));
    }

    @Test
    public void businessRowWithoutPictureClearsTheRecycledPicture() {
        // Needs no network: a Business with an empty comInfo.
        Business noPicture = new Business();
        noPicture.setComInfo("");
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        MyBusinessListAdapter adapter = new MyBusinessListAdapter(parent.getContext(), List.of(noPicture));
        MyBusinessListAdapter.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        ImageView picture = (ImageView) row.itemView.findViewById(R.id.businessDraweeView);
        // A red drawable stands in for a picture left by an earlier bind of a recycled row;
        // binding the row without a picture must clear it.
        picture.setImageDrawable(new ColorDrawable(Color.RED));
        adapter.onBindViewHolder(row, 0);
        assertNull(picture.getDrawable());
    }

    // ---- helpers

    private static BusinessDetailActivity detail(String bid, String name) {
        // Builds the intent the business list sends: bid, name and "from".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class)
                .putExtra("bid", bid).putExtra("businessName", name).putExtra("from", "business");
        BusinessDetailActivity detail = Robolectric.buildActivity(BusinessDetailActivity.class, intent).setup().get();
        // The apply count begins with "已有" only once the details have arrived, so this marks the
        // screen as loaded.
        waitFor("details of " + bid, () -> text(detail, R.id.textApplyAmount).startsWith("已有"));
        return detail;
    }

    /** Names shown in the list rows (section headers show their type name). */
    private static List<String> rows(XRecyclerView list, int nameId) {
        // Only attached children are read, so rows off screen are missing.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View header = row.findViewById(R.id.layoutBusinessType);
            // A row counts as a section header when its type layout is visible; it then yields the
            // type name.
            boolean isHeader = header != null && header.getVisibility() == View.VISIBLE;
            // nameId 0 means the plain name id R.id.textName.
            out.add(text(row, isHeader ? R.id.textTypeName : nameId == 0 ? R.id.textName : nameId));
        }
        return out;
    }

    private static List<String> recommendedBids(GridView grid) {
        // Bids in grid order, so indexOf gives the position to click.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            out.add(((RecommendBusiness) grid.getAdapter().getItem(i)).getBid());
        }
        return out;
    }

    /**
     * First application matching both uid and bid, or null when there is none.
     */
    private static JsonObject application(String uid, String bid) {
        for (JsonElement e : server.state().getAsJsonArray("applications")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("uid").getAsString().equals(uid) && a.get("bid").getAsString().equals(bid)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Bids the uid has collected, in the server's order.
     */
    private static List<String> favorites(String uid) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray("favorites")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                out.add(e.getAsJsonObject().get("bid").getAsString());
            }
        }
        return out;
    }
}
