/*
 * Drives the parcel screens of business 1001 against the test server. It signs in, opens the home
 * screen and walks the flows through real activities: waiting parcels accepted or refused, search
 * by sender phone, order details, the three record lists, building a new order with an area price,
 * the pay step, and dialling the courier. Each step is confirmed both on screen and in the server
 * state, which the order helper looks up by id. The home controller is kept between steps so a
 * test can cycle its lifecycle and make the screen reload after the user returns.
 */
package com.milara.incomemachine.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.AppTestBase;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.model.YundaOrders;
import com.milara.incomemachine.ui.activity.second.yunda.ExpressHomeActivity;
import com.milara.incomemachine.ui.activity.second.yunda.ExpressOrderComingActivity;
import com.milara.incomemachine.ui.activity.second.yunda.ExpressOrderDetailsActivity;
import com.milara.incomemachine.ui.activity.second.yunda.ExpressOrderListActivity;
import com.milara.incomemachine.ui.activity.second.yunda.ExpressOrderRecordActivity;
import com.milara.incomemachine.ui.activity.second.yunda.MakeExpressOrderActivity;
import com.milara.incomemachine.ui.activity.second.yunda.PayYunDaOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Parcel jobs of the Yunda business (bid 1001) for the seed store 101. */
public class ParcelJobsTest extends AppTestBase {
    /**
     * Kept so that tests can pause, stop and restart the home screen, which is what makes it fetch
     * its counts again.
     */
    private ActivityController<ExpressHomeActivity> homeController;
    private ExpressHomeActivity home;

    @Before
    public void openExpressHome() {
        signIn();
        // as tab 2 does on a tap of the business 1001
        BaseApplication.bid = "1001";
        homeController = Robolectric.buildActivity(ExpressHomeActivity.class).setup();
        home = homeController.get();
        // The waiting count comes back asynchronously, so setup polls until the seed value of 3 is
        // shown. Every test starts from that number.
        waitFor("count", () -> "3".equals(text(home, R.id.textComingSoon)));
    }

    @Test
    public void waitingCountRefreshesOnReturn() {
        // The new parcel goes straight into the server state, and the open home screen is not told
        // about it. The count therefore still reads 3 until the screen is resumed.
        String oid = post("admin/newparcel", "uid", "101", "bid", "1001", "senderName", "王先生", "senderPhone", "13700000011",
                "targetName", "李女士", "targetAreaCode", "110101", "targetAddress", "东长安街1号").get("oid").getAsString();
        assertEquals("coming", order(oid).get("state").getAsString());
        assertEquals("3", text(home, R.id.textComingSoon));
        home.findViewById(R.id.layoutComingSoon).performClick();
        started(ExpressOrderComingActivity.class);
        // This mimics coming back from the started screen. The resume is expected to fetch the
        // count again, which is now 3 + 1 = 4.
        homeController.pause().stop().restart().start().resume();
        waitFor("count after return", () -> "4".equals(text(home, R.id.textComingSoon)));
    }

    @Test
    public void comingParcelAcceptedAndRefusedLeaveListAndCount() {
        home.findViewById(R.id.layoutComingSoon).performClick();
        // nextStarted() takes the intent that the click just started, so the coming screen is
        // built with the extras the home screen gave it.
        ExpressOrderComingActivity coming = Robolectric.buildActivity(ExpressOrderComingActivity.class, nextStarted()).setup().get();
        XRecyclerView list = (XRecyclerView) coming.findViewById(R.id.recyclerView);
        waitFor("coming list", () -> list.getChildCount() == 3);
        assertEquals("赵先生", text(list.getChildAt(0), R.id.textSenderName));
        assertEquals("0.50KG", text(list.getChildAt(0), R.id.textExpressKg));

        list.getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editExpressCode)).setText("123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("code caught", () -> "请输入正确的运单号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("coming", order("5001").get("state").getAsString());

        list.getChildAt(0).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editExpressCode)).setText("654321");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("accepted", () -> list.getChildCount() == 2);
        assertEquals("arrived", order("5001").get("state").getAsString());
        assertEquals("654321", order("5001").get("expressCode").getAsString());

        // With 5001 gone, the first row is now 5002. The negative button refuses it without asking
        // for a code.
        list.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("refused", () -> list.getChildCount() == 1);
        assertEquals("refused", order("5002").get("state").getAsString());
        assertEquals("赵先生", text(list.getChildAt(0), R.id.textSenderName));

        coming.finish();
        homeController.pause().stop().restart().start().resume();
        // After one accept and one refuse, the waiting count on the returning home screen drops
        // from 3 to 1.
        waitFor("count after return", () -> "1".equals(text(home, R.id.textComingSoon)));
    }

    @Test
    public void searchBySenderPhone() {
        EditText phone = (EditText) home.findViewById(R.id.editSenderPhone);
        View search = home.findViewById(R.id.btnSearchOrder);
        // The button starts disabled, yet performClick still runs its listener. With the phone
        // field empty, that listener only shows a toast and starts nothing.
        assertFalse(search.isEnabled());
        tap(search);
        assertEquals("请输入寄件人手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        phone.setText("13700000001");
        tap(search);
        Intent several = started(ExpressOrderListActivity.class);
        ActivityController<ExpressOrderListActivity> listController = Robolectric.buildActivity(ExpressOrderListActivity.class, several).setup();
        XRecyclerView list = (XRecyclerView) listController.get().findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        // Picking the second row closes the list and opens the details of order 5003.
        list.getChildAt(1).findViewById(R.id.layoutOrderItem).performClick();
        waitFor("list closed", () -> listController.get().isFinishing());
        Intent picked = nextStarted();
        assertEquals("5003", ((YundaOrders) picked.getSerializableExtra("order")).getId());

        phone.setText("13700000002");
        tap(search);
        Intent one = started(ExpressOrderDetailsActivity.class);
        assertEquals("5002", ((YundaOrders) one.getSerializableExtra("order")).getId());

        phone.setText("13700000099");
        tap(search);
        waitFor("no hit", () -> "没有相关订单".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void orderDetailsConfirmedShowsUnderArrived() {
        ((EditText) home.findViewById(R.id.editSenderPhone)).setText("13700000002");
        home.findViewById(R.id.btnSearchOrder).performClick();
        ExpressOrderDetailsActivity details = Robolectric.buildActivity(ExpressOrderDetailsActivity.class, nextStarted()).setup().get();
        assertEquals("钱女士", text(details, R.id.textSenderName));
        assertEquals("13700000002", text(details, R.id.textSenderPhone));
        assertEquals("周先生", text(details, R.id.textReceiverName));
        assertEquals("广东省深圳市南山区 深圳市南山区科技园1号", text(details, R.id.textReceiverAddress));
        assertEquals("衣物", text(details, R.id.textExpressType));
        assertEquals("1.50KG", text(details, R.id.textExpressKg));
        // The details screen shows the order as stored, with the weight to two decimals and the
        // price with a currency sign.
        assertEquals("¥ 15.00", text(details, R.id.textOrderPrice));

        ((EditText) details.findViewById(R.id.editExpressCode)).setText("310000000002");
        details.findViewById(R.id.btnConfirmOrder).performClick();
        waitFor("confirmed", details::isFinishing);
        JsonObject o = order("5002");
        assertEquals("arrived", o.get("state").getAsString());
        assertEquals("310000000002", o.get("expressCode").getAsString());
        // The stored kg field holds 1500 for the 1.50KG on screen, a factor of 1000 between the
        // two.
        assertEquals("1500", o.getAsJsonObject("item").get("kg").getAsString());

        FragmentActivity records = Robolectric.buildActivity(ExpressOrderRecordActivity.class).setup().get();
        // Page 0 of the records pager is the arrived list. It should now hold its seed row plus
        // the order just confirmed, with the confirmed one at the top.
        XRecyclerView arrived = recordList(records, 0);
        waitFor("arrived list", () -> arrived.getChildCount() == 2);
        assertEquals("310000000002", text(arrived.getChildAt(0), R.id.textBarCode));
    }

    @Test
    public void recordsListThreeStatesPaged() {
        for (int i = 0; i < 10; i++) {
            // Ten parcels are made and accepted at once, with codes 654320 to 654329. Together
            // with the seed arrived row that makes 11, one more than the first page holds.
            String oid = post("admin/newparcel", "uid", "101", "senderName", "王先生", "senderPhone", "13700000011",
                    "targetName", "李女士", "targetAreaCode", "110101", "targetAddress", "东长安街1号").get("oid").getAsString();
            post("store/acceptorder", "uid", "101", "accessToken", BaseApplication.appUser.getAccessToken(), "oid", oid,
                    "expressCode", "65432" + i);
        }

        home.findViewById(R.id.layoutLookRecord).performClick();
        ExpressOrderRecordActivity records = Robolectric.buildActivity(ExpressOrderRecordActivity.class, nextStarted()).setup().get();
        XRecyclerView arrived = recordList(records, 0);
        XRecyclerView leaved = recordList(records, 1);
        XRecyclerView refused = recordList(records, 2);
        // The first page shows the newest ten, so the top row is 654329. The leaved and refused
        // lists keep their single seed row each.
        waitFor("first pages", () -> arrived.getChildCount() == 10 && leaved.getChildCount() == 1 && refused.getChildCount() == 1);
        assertEquals("654329", text(arrived.getChildAt(0), R.id.textBarCode));
        // A refused parcel has no waybill code, and its row shows three dashes instead.
        assertEquals("---", text(refused.getChildAt(0), R.id.textBarCode));

        pushForMore(arrived);
        // Loading more fetches the eleventh arrived row.
        waitFor("second page", () -> arrived.getChildCount() == 11);

        // Tapping the refused tab moves the pager to page 2 and marks that tab as selected.
        records.findViewById(R.id.textTabRefuse).performClick();
        assertEquals(2, ((ViewPager) records.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(records.findViewById(R.id.textTabRefuse).isSelected());
    }

    @Test
    public void leavingTheRecordsWhileTheListsReloadKeepsTheAppUp() {
        // Built without an intent, the records screen loads all three lists by itself.
        ActivityController<ExpressOrderRecordActivity> records = Robolectric.buildActivity(ExpressOrderRecordActivity.class).setup();
        XRecyclerView arrived = recordList(records.get(), 0);
        XRecyclerView leaved = recordList(records.get(), 1);
        XRecyclerView refused = recordList(records.get(), 2);
        waitFor("lists", () -> arrived.getChildCount() == 1 && leaved.getChildCount() == 1 && refused.getChildCount() == 1);
        // signed in on another phone: the reloads are answered with an error code
        post("store/login", "uname", PHONE, "pwd", PASSWORD);
        // The three reloads are started and the screen is destroyed inside holdingReplies. There
        // is no assertion, so the test passes as long as the error answers that come after the
        // destroy do not bring the app down.
        holdingReplies(() -> {
            pullToRefresh(arrived);
            pullToRefresh(leaved);
            pullToRefresh(refused);
            records.pause().stop().destroy();
        });
    }

    @Test
    public void sendParcelThroughAreaPriceAndBuildToPay() {
        home.findViewById(R.id.layoutSendMail).performClick();
        MakeExpressOrderActivity make = Robolectric.buildActivity(MakeExpressOrderActivity.class, nextStarted()).setup().get();
        ((EditText) make.findViewById(R.id.editReceiverName)).setText("孙女士");
        ((EditText) make.findViewById(R.id.editReceiverPhone)).setText("13600000021");
        ((EditText) make.findViewById(R.id.editReceiverAddress)).setText("光华路5号\"B\"座");
        ((EditText) make.findViewById(R.id.editSenderName)).setText("赵先生");
        ((EditText) make.findViewById(R.id.editSenderPhone)).setText("13700000021");
        ((EditText) make.findViewById(R.id.editItemType)).setText("文件");
        ((EditText) make.findViewById(R.id.editExpressKg)).setText("1.5");

        // Asking for a price before an area is picked only gives a toast. Submitting stays
        // disabled until a price is known.
        make.findViewById(R.id.btnGetPrice).performClick();
        assertEquals("请选择收件地区", ShadowToast.getTextOfLatestToast());
        assertFalse(make.findViewById(R.id.btnSubmitOrder).isEnabled());

        make.findViewById(R.id.layoutSelectArea).performClick();
        selectArea(make, "北京市", "北京市", "朝阳区");
        assertEquals("北京市朝阳区", text(make, R.id.textReceiverArea));

        make.findViewById(R.id.btnGetPrice).performClick();
        waitFor("price", () -> !text(make, R.id.textExpressPrice).isEmpty());
        // The price shows with one decimal. The same amount travels on as 1700 in the pay intent
        // (17.0 × 100) and is stored as the text 17.00.
        assertEquals("\u00A5 17.0", text(make, R.id.textExpressPrice));

        int before = server.state().getAsJsonArray("orders").size();
        make.findViewById(R.id.btnSubmitOrder).performClick();
        waitFor("order built", make::isFinishing);
        Intent pay = started(PayYunDaOrderActivity.class);
        assertEquals(1700, pay.getIntExtra("expressPrice", 0));
        JsonObject o = order(pay.getStringExtra("oid"));
        assertEquals(before + 1, server.state().getAsJsonArray("orders").size());
        // The area code of the district picked in the selector is stored with the receiver, and
        // the address with its quote marks comes back unchanged.
        assertEquals("110105", o.getAsJsonObject("target").get("targetAreaCode").getAsString());
        assertEquals("光华路5号\"B\"座", o.getAsJsonObject("target").get("address").getAsString());
        assertEquals("文件", o.getAsJsonObject("item").get("type").getAsString());
        assertEquals("1500", o.getAsJsonObject("item").get("kg").getAsString());
        assertEquals("17.00", o.getAsJsonObject("item").get("price").getAsString());
        assertEquals("13700000021", o.getAsJsonObject("customer").get("phone").getAsString());
    }

    @Test
    public void payAnswersUnpaid() {
        JsonObject before = order("5004");
        // The pay screen reads the price as an int of 1800 and shows it as 18.0.
        Intent intent = new Intent(home, PayYunDaOrderActivity.class).putExtra("expressPrice", 1800).putExtra("oid", "5004");
        PayYunDaOrderActivity pay = Robolectric.buildActivity(PayYunDaOrderActivity.class, intent).setup().get();
        assertEquals("订单金额:\u00A5 18.0", text(pay, R.id.textExpressPrice));
        pay.findViewById(R.id.btnPayNow).performClick();
        // In the test environment the payment cannot be launched. The screen shows the failure
        // toast and stays open.
        waitFor("pay answer", () -> "微信支付调起异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        JsonObject after = order("5004");
        // The only change allowed on the order is a payRequests field of 1. After it is removed
        // from both copies, the two must be equal.
        assertEquals(1, after.remove("payRequests").getAsInt());
        before.remove("payRequests");
        assertEquals(before, after);
    }

    @Test
    public void courierPhoneDialled() {
        home.findViewById(R.id.layoutMore).performClick();
        waitFor("courier popup", () -> popup() != null && popup().isShowing());
        View popup = popup().getContentView();
        // The popup shows the courier as name and number. Tapping the call row starts ACTION_DIAL
        // with a tel: URI and dismisses the popup.
        assertEquals("李师傅:13900000009", text(popup, R.id.txtExporPhone));
        popup.findViewById(R.id.layoutCallExpor).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000009", dial.getData().toString());
        assertFalse(popup().isShowing());
    }

    // ---- helpers

    /** A click after the main looper idled (ButterKnife drops a click that follows another at once). */
    private static void tap(View view) {
        // Running every pending main-looper task first puts time between this click and the one
        // before it.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /**
     * Scans the server's orders for a matching id. A miss throws an AssertionError so that the
     * test fails and names the oid.
     */
    private static JsonObject order(String oid) {
        for (JsonElement e : server.state().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(oid)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + oid);
    }

    private static XRecyclerView recordList(FragmentActivity records, int page) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". The
        // tests use position 0 for arrived, 1 for leaved and 2 for refused. getView() is non-null
        // only after the fragment has been created.
        Fragment f = records.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
        assertNotNull(f);
        return (XRecyclerView) f.getView().findViewById(R.id.recyclerView);
    }
}
