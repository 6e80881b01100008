/*
 * Drives the post screens against the test server through real activities and checks each outcome
 * both on screen and in the server state. The seed holds three visible posts: 201 by 102 with two
 * pictures, 202 by the signed-in store 101, and 203 by 103. The feed lists them newest first, so
 * rows 0, 1 and 2 are 201, 202 and 203. Tests add posts and comments through direct server calls
 * made as other users, taken from other(). They then follow a change across screens, for example a
 * comment made on the detail screen updating the feed row, the store page or the my-posts row it
 * came from.
 */
package com.milara.incomemachine.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.HomeActivity;
import com.milara.incomemachine.R;
import com.milara.incomemachine.ui.activity.first.PostDetailActivity;
import com.milara.incomemachine.ui.activity.first.PostImagePreviewActivity;
import com.milara.incomemachine.ui.activity.first.PublishPostActivity;
import com.milara.incomemachine.ui.activity.first.ReportPostActivity;
import com.milara.incomemachine.ui.activity.first.UserHomePageActivity;
import com.milara.incomemachine.ui.activity.third.MyPostActivity;
import com.milara.incomemachine.ui.activity.third.MyPostDetailActivity;
import com.milara.incomemachine.ui.activity.third.PostMessageActivity;
import com.milara.incomemachine.ui.activity.third.ReplayPostMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

/** Post jobs: feed, detail, comments, likes, delete, report, store page, my posts, messages, pictures, publish. */
public class PostJobsTest extends PostsTestBase {

    private static final String FRUIT = "今天新到一批水果，欢迎大家来店里看看！"; // 201 by 102, two pictures
    private static final String MINE = "本店韵达快递代收点开张啦，附近的朋友寄快递可以来找我。"; // 202 by 101
    private static final String ASK = "有没有人知道怎么申请社区团购业务？"; // 203 by 103

    /**
     * Signs in, opens home and waits for the three seed posts. Tests that call it assume the feed
     * rows are 201, 202 and 203 in that order.
     */
    private XRecyclerView signedInFeed() {
        signIn();
        XRecyclerView feed = feed(home().get());
        waitFor("feed", () -> feed.getChildCount() == 3);
        return feed;
    }

    /** Types into the detail's comment window and presses send. */
    private static void send(String words) {
        // The field is looked up in whatever popup() returns right now, so the comment window must
        // already be open. IME_ACTION_SEND goes through the field's editor-action listener; no
        // button is tapped.
        EditText edit = (EditText) popup().getContentView().findViewById(R.id.editCommentContent);
        edit.setText(words);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /**
     * Only the latest toast is compared, which is why callers wrap it in waitFor while a request
     * is in flight.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedPagesLoadsMoreRefreshesAndScrollsToTopOnASecondTapOfTabOne() throws Exception {
        String[] wang = other("13800000002", "654321");
        // Nine new posts plus the three seed posts make 12. The first page shows the newest ten,
        // with the ninth new post on top.
        for (int i = 1; i <= 9; i++) {
            post("interact/create", "uid", wang[0], "accessToken", wang[1], "context", "水果" + i);
        }
        signIn();
        HomeActivity home = home().get();
        XRecyclerView feed = feed(home);
        waitFor("first page", () -> feed.getChildCount() == 10);
        assertEquals("水果9", text(feed.getChildAt(0), R.id.textContent));
        pushForMore(feed);
        // Loading more adds the last two, and the oldest post, 203, ends up at row 11.
        waitFor("second page", () -> feed.getChildCount() == 12);
        assertEquals(ASK, text(feed.getChildAt(11), R.id.textContent));

        post("interact/create", "uid", wang[0], "accessToken", wang[1], "context", "西瓜到了");
        // A pull to refresh brings the list back to a single page of ten, with the post just made
        // at the top.
        pullToRefresh(feed);
        waitFor("refreshed", () -> feed.getChildCount() == 10 && "西瓜到了".equals(text(feed.getChildAt(0), R.id.textContent)));

        settle();
        drag(feed, 300, 200, 100);
        assertEquals(200, feed.getScrollY());
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tabLayout);
        // Home is already on tab one, and the first tap leaves the scroll at 200. Only the second
        // tap returns the feed to the top.
        tabs.getChildAt(0).performClick();
        settle();
        assertEquals(200, feed.getScrollY());
        tabs.getChildAt(0).performClick();
        settle();
        assertEquals(0, feed.getScrollY());
    }

    @Test
    public void likeFromTheFeedOnceThenAlreadyLiked() {
        XRecyclerView feed = signedInFeed();
        View ask = feed.getChildAt(2);
        // Row 2 is post 203. The server records the liker's uid and the row shows a count of 1.
        ask.findViewById(R.id.layoutLike).performClick();
        waitFor("liked", () -> toasted("点赞成功"));
        assertEquals("1", text(feed.getChildAt(2), R.id.textLikeAmount));
        assertEquals("[\"101\"]", statePost("203").get("likes").toString());

        // A second like by the same user is refused by a toast, and the likes array keeps a single
        // entry.
        feed.getChildAt(2).findViewById(R.id.layoutLike).performClick();
        waitFor("refused", () -> toasted("您已经点过赞了"));
        assertEquals(1, statePost("203").getAsJsonArray("likes").size());
    }

    @Test
    public void likeFromTheFeedSignedOutAsksToSignIn() {
        // No signIn here, so the like only asks the user to sign in and the server likes stay
        // empty.
        XRecyclerView feed = feed(home().get());
        waitFor("feed", () -> feed.getChildCount() == 3);
        feed.getChildAt(2).findViewById(R.id.layoutLike).performClick();
        waitFor("asked", () -> toasted("请先登录"));
        assertEquals(0, statePost("203").getAsJsonArray("likes").size());
    }

    @Test
    public void postDetailPagesCommentsThenCommentReplyAndLike() throws Exception {
        String[] liu = other("13800000003", "111111");
        for (int i = 1; i <= 10; i++) {
            // Ten new comments plus the seed comment on 203 make 11. The detail screen's first
            // page shows the newest ten under the header row.
            post("interact/comment", "uid", liu[0], "accessToken", liu[1], "inid", "203", "context", "顶" + i, "tosid", "0");
        }
        XRecyclerView feed = signedInFeed();
        feed.getChildAt(2).findViewById(R.id.layoutPostItem).performClick();
        PostDetailActivity detail = open(PostDetailActivity.class);
        XRecyclerView list = (XRecyclerView) detail.findViewById(R.id.recyclerView);
        waitFor("first comments", () -> list.getChildCount() == 1 + 10);
        View head = list.getChildAt(0);
        assertEquals(ASK, text(head, R.id.textContent));
        assertEquals("11", text(head, R.id.textCommentAmount));
        assertEquals("顶10", text(list.getChildAt(1), R.id.textCommentContent));
        pushForMore(list);
        waitFor("second page", () -> list.getChildCount() == 1 + 11);
        // Loading more brings the oldest, seed comment, as the twelfth row.
        assertEquals("在业务列表里点申请就行", text(list.getChildAt(11), R.id.textCommentContent));

        head.findViewById(R.id.layoutComment).performClick();
        send("业务列表里就有");
        waitFor("commented", () -> toasted("评论成功"));
        // After one more comment the total is 12. The detail header and the feed row both update:
        // the header shows it with a suffix, the feed row as a bare number.
        assertEquals("12条评论", text(head, R.id.textCommentAmount));
        assertEquals("12", text(feed.getChildAt(2), R.id.textCommentAmount));
        JsonObject c = lastComment();
        assertEquals("203/101/业务列表里就有", c.get("inid").getAsString() + "/" + c.get("uid").getAsString() + "/" + c.get("context").getAsString());
        // A comment made from the header goes to the post itself and is stored without touid.
        assertNull(c.get("touid"));
        waitFor("reloaded", () -> "业务列表里就有".equals(text(list.getChildAt(1), R.id.textCommentContent)));

        // After the reload the new comment is row 1, so row 2 is the newest of the ten comments by
        // user 103. Tapping it turns the window into a reply to that author, and touid 103 is
        // stored.
        list.getChildAt(2).findViewById(R.id.layoutCommentItem).performClick();
        assertEquals("回复:老刘", ((EditText) popup().getContentView().findViewById(R.id.editCommentContent)).getHint().toString());
        send("好的");
        waitFor("replied", () -> commentCount("203") == 13);
        assertEquals("103", lastComment().get("touid").getAsString());
        waitFor("reply shown", () -> "回复   老刘:好的".equals(text(list.getChildAt(1), R.id.textCommentContent)));

        // A like from the detail header shows there with a suffix and on the feed row as a bare
        // count of 1.
        head.findViewById(R.id.layoutLike).performClick();
        waitFor("liked", () -> toasted("点赞成功"));
        assertEquals("1个赞", text(head, R.id.textLikeAmount));
        assertEquals("1", text(feed.getChildAt(2), R.id.textLikeAmount));
        assertTrue(statePost("203").getAsJsonArray("likes").toString().contains("101"));
    }

    @Test
    public void deletingMyPostTakesItOffTheFeed() {
        XRecyclerView feed = signedInFeed();
        // Row 1 is the signed-in store's own post 202, with three comments. Only on an own post
        // does the more menu offer delete.
        feed.getChildAt(1).findViewById(R.id.layoutPostItem).performClick();
        PostDetailActivity detail = open(PostDetailActivity.class);
        XRecyclerView list = (XRecyclerView) detail.findViewById(R.id.recyclerView);
        waitFor("detail", () -> list.getChildCount() == 1 + 3);
        assertEquals(MINE, text(list.getChildAt(0), R.id.textContent));
        detail.findViewById(R.id.layoutMore).performClick();
        popup().getContentView().findViewById(R.id.layoutStartDeletePost).performClick();
        waitFor("deleted", detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The server only flags the post as deleted, and the open feed drops it, leaving 203 as
        // row 1.
        assertTrue(statePost("202").get("deleted").getAsBoolean());
        waitFor("feed without it", () -> feed.getChildCount() == 2);
        assertEquals(ASK, text(feed.getChildAt(1), R.id.textContent));

        // Opening the flagged post by its id again gets the not-found toast instead of a detail.
        Intent again = new Intent(BaseApplication.getInstance(), PostDetailActivity.class).putExtra("inid", "202").putExtra("from", "item");
        Robolectric.buildActivity(PostDetailActivity.class, again).setup();
        waitFor("gone", () -> toasted("该动态不存在，可能已经被删除"));
    }

    @Test
    public void reportAnothersPostWithReasonsAndOtherNeedsItsText() {
        XRecyclerView feed = signedInFeed();
        feed.getChildAt(0).findViewById(R.id.layoutPostItem).performClick();
        PostDetailActivity detail = open(PostDetailActivity.class);
        waitFor("detail", () -> ((ViewGroup) detail.findViewById(R.id.recyclerView)).getChildCount() == 1 + 2);
        detail.findViewById(R.id.layoutMore).performClick();
        popup().getContentView().findViewById(R.id.layoutStartReportPost).performClick();
        ReportPostActivity report = open(ReportPostActivity.class);
        View submit = report.findViewById(R.id.btnSubmitReport);
        // Items one and three are plain reasons. Item seven is the other reason and reveals a text
        // field that must not be empty.
        report.findViewById(R.id.reportItemOne).performClick();
        report.findViewById(R.id.reportItemThree).performClick();
        report.findViewById(R.id.reportItemSeven).performClick();
        assertTrue(report.findViewById(R.id.layoutInputOther).isShown());
        submit.performClick();
        assertEquals("你选择了其他原因，请说明原因", ShadowToast.getTextOfLatestToast());
        // Settling lets any request that was sent finish, so the empty reports array shows the
        // check happened before any network call.
        settle();
        assertEquals(0, server.state().getAsJsonArray("reports").size());

        ((EditText) report.findViewById(R.id.editOtherReason)).setText("价格虚高");
        submit.performClick();
        waitFor("reported", report::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        JsonObject r = server.state().getAsJsonArray("reports").get(0).getAsJsonObject();
        // The chosen reasons are stored comma-joined in context, and the free text goes separately
        // into otherContext.
        assertEquals("101 垃圾营销,造谣传谣 价格虚高", r.get("uid").getAsString() + " " + r.get("context").getAsString() + " " + r.get("otherContext").getAsString());
    }

    @Test
    public void aStoresPageShowsItsFiguresAndPostsAndLikesThere() {
        XRecyclerView feed = signedInFeed();
        // Tapping the avatar on row 2 opens the page of post 203's store: a header row plus its
        // single post.
        feed.getChildAt(2).findViewById(R.id.simpleDraweeViewHead).performClick();
        UserHomePageActivity page = open(UserHomePageActivity.class);
        XRecyclerView list = (XRecyclerView) page.findViewById(R.id.recyclerView);
        waitFor("page", () -> list.getChildCount() == 1 + 1);
        View head = list.getChildAt(0);
        assertEquals("老刘 刘记杂货铺 动态1条 被赞0次", text(head, R.id.textBossName) + " " + text(head, R.id.textStoreName) + " "
                + text(head, R.id.textPostAmount) + " " + text(head, R.id.textLikeAmount));
        assertEquals(ASK, text(list.getChildAt(1), R.id.textContent));

        list.getChildAt(1).findViewById(R.id.layoutLike).performClick();
        waitFor("liked", () -> toasted("点赞成功"));
        assertEquals("1", text(list.getChildAt(1), R.id.textLikeAmount));
        assertEquals("[\"101\"]", statePost("203").get("likes").toString());

        // Tapping the comment icon on the store page opens the detail with the comment window
        // already up. The seed comment plus this one make 2, and the store page row shows 2.
        list.getChildAt(1).findViewById(R.id.layoutComment).performClick();
        PostDetailActivity detail = open(PostDetailActivity.class);
        waitFor("comments", () -> ((ViewGroup) detail.findViewById(R.id.recyclerView)).getChildCount() == 1 + 1);
        settle();
        assertTrue(popup().isShowing());
        send("去业务列表看看");
        waitFor("commented", () -> toasted("评论成功"));
        assertEquals(2, commentCount("203"));
        assertEquals("2", text(list.getChildAt(1), R.id.textCommentAmount));
    }

    @Test
    public void deletingMyPostFromMyStorePageReloadsThatPage() {
        XRecyclerView feed = signedInFeed();
        // Row 1's avatar opens the signed-in store's own page. Deleting its only post there should
        // reload that page down to the header with a count of 0.
        feed.getChildAt(1).findViewById(R.id.simpleDraweeViewHead).performClick();
        UserHomePageActivity page = open(UserHomePageActivity.class);
        XRecyclerView list = (XRecyclerView) page.findViewById(R.id.recyclerView);
        waitFor("my page", () -> list.getChildCount() == 1 + 1);
        list.getChildAt(1).findViewById(R.id.layoutPostItem).performClick();
        PostDetailActivity detail = open(PostDetailActivity.class);
        waitFor("detail", () -> ((ViewGroup) detail.findViewById(R.id.recyclerView)).getChildCount() == 1 + 3);
        detail.findViewById(R.id.layoutMore).performClick();
        popup().getContentView().findViewById(R.id.layoutStartDeletePost).performClick();
        waitFor("deleted", detail::isFinishing);
        assertTrue(statePost("202").get("deleted").getAsBoolean());
        waitFor("page reloaded", () -> list.getChildCount() == 1 && "动态0条".equals(text(list.getChildAt(0), R.id.textPostAmount)));
    }

    @Test
    public void myPostsListDetailCommentLikeAndDeleteOnTheTappedRow() throws Exception {
        signIn();
        // The new post is the newest, so it is row 0 of my posts. The three comments added to 202
        // join its three seed comments, giving the 6 asserted below.
        post("interact/create", "uid", "101", "accessToken", BaseApplication.appUser.getAccessToken(), "context", "今天休息一天");
        String[] liu = other("13800000003", "111111");
        for (int i = 1; i <= 3; i++) {
            post("interact/comment", "uid", liu[0], "accessToken", liu[1], "inid", "202", "context", "好" + i, "tosid", "0");
        }
        HomeActivity home = home().get();
        ((ViewGroup) home.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        home.findViewById(R.id.layoutPost).performClick();
        MyPostActivity mine = open(MyPostActivity.class);
        XRecyclerView rows = (XRecyclerView) mine.findViewById(R.id.recyclerView);
        waitFor("my posts", () -> rows.getChildCount() == 2);
        assertEquals("今天休息一天", text(rows.getChildAt(0), R.id.textContent));
        assertEquals("6", text(rows.getChildAt(1), R.id.textCommentAmount));

        rows.getChildAt(1).findViewById(R.id.layoutPostItem).performClick();
        MyPostDetailActivity detail = open(MyPostDetailActivity.class);
        XRecyclerView list = (XRecyclerView) detail.findViewById(R.id.recyclerView);
        // This detail screen loads five comments per page, so six need one load-more.
        waitFor("five comments", () -> list.getChildCount() == 1 + 5);
        pushForMore(list);
        waitFor("six comments", () -> list.getChildCount() == 1 + 6);
        View head = list.getChildAt(0);

        head.findViewById(R.id.layoutComment).performClick();
        send("谢谢捧场");
        waitFor("commented", () -> toasted("评论成功"));
        // The comment and, further down, the like change only row 1, the row that was tapped. Row
        // 0 keeps 0 for both.
        assertEquals("7", text(rows.getChildAt(1), R.id.textCommentAmount));
        assertEquals("0", text(rows.getChildAt(0), R.id.textCommentAmount));
        assertEquals(7, commentCount("202"));

        head.findViewById(R.id.layoutLike).performClick();
        waitFor("liked", () -> toasted("点赞成功"));
        assertEquals("2", text(rows.getChildAt(1), R.id.textLikeAmount));
        assertEquals("0", text(rows.getChildAt(0), R.id.textLikeAmount));
        // 202 already carried a like from 102, and the new like is appended after it.
        assertEquals("[\"102\",\"101\"]", statePost("202").get("likes").toString());

        detail.findViewById(R.id.layoutMore).performClick();
        popup().getContentView().findViewById(R.id.layoutStartDeletePost).performClick();
        waitFor("deleted", detail::isFinishing);
        assertTrue(statePost("202").get("deleted").getAsBoolean());
        waitFor("list without it", () -> rows.getChildCount() == 1);
    }

    @Test
    public void emptyPostListsTakeRowBroadcastsAndAnEmptyCommentPageEndsLoadMore() {
        signIn();
        // Posts 202 and 203 are deleted and one fresh post with no comments is made. Store 103's
        // page and my posts are therefore empty, and the fresh post's detail has only its header.
        post("interact/todel", "uid", "101", "accessToken", BaseApplication.appUser.getAccessToken(), "inid", "202");
        String[] liu = other("13800000003", "111111");
        post("interact/todel", "uid", liu[0], "accessToken", liu[1], "inid", "203");
        String[] wang = other("13800000002", "654321");
        String fresh = post("interact/create", "uid", wang[0], "accessToken", wang[1], "context", "西瓜到了").get("inid").getAsString();

        Context app = BaseApplication.getInstance();
        UserHomePageActivity page = Robolectric.buildActivity(UserHomePageActivity.class, new Intent(app, UserHomePageActivity.class).putExtra("sid", liu[0])).setup().get();
        MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent(app, PostDetailActivity.class).putExtra("inid", fresh).putExtra("from", "item")).setup().get();
        XRecyclerView comments = (XRecyclerView) detail.findViewById(R.id.recyclerView);
        waitFor("post without comments", () -> comments.getChildCount() == 1);
        // A load-more on a comment list with no comments has to end without adding rows.
        loadMore(comments);

        XRecyclerView list = (XRecyclerView) page.findViewById(R.id.recyclerView);
        waitFor("store page without posts", () -> list.getChildCount() == 1 && "动态0条".equals(text(list.getChildAt(0), R.id.textPostAmount)));
        waitFor("no posts of mine", () -> mine.findViewById(R.id.layoutEmptyMyPost).isShown());
        // Each broadcast names row 0, which none of these empty lists has. The store page must
        // stay at just its header row.
        app.sendBroadcast(new Intent("com.action.comment.user.post.success").putExtra("position", 0).putExtra("commentAmount", 1));
        app.sendBroadcast(new Intent("com.action.comment.myself.success").putExtra("position", 0).putExtra("commentAmount", 1));
        app.sendBroadcast(new Intent("co.action.like.success.from.my.post.detail").putExtra("position", 0).putExtra("likeCount", 1));
        settle();
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void messagesClearTheRedDotAndOneIsReplied() {
        signIn();
        // A stored unread amount of 1 makes the home badge show when home is built.
        BaseApplication.getInstance().getSharedPreferences("post_message", Context.MODE_PRIVATE).edit().putInt("postMsgAmount", 1).commit();
        ActivityController<HomeActivity> home = home();
        BGABadgeTextView dot = (BGABadgeTextView) home.get().findViewById(R.id.messageBGABadgeTV);
        assertTrue(dot.isShowBadge());
        ((ViewGroup) home.get().findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        home.get().findViewById(R.id.layoutPostMessage).performClick();
        PostMessageActivity messages = open(PostMessageActivity.class);
        // Pausing and resuming home after the messages screen opened is what clears the badge.
        home.pause().resume();
        assertFalse(dot.isShowBadge());

        XRecyclerView list = (XRecyclerView) messages.findViewById(R.id.recyclerView);
        // The six seed messages cover replies, a like, and a post that has since been deleted,
        // whose row shows a placeholder text instead of the original.
        waitFor("messages", () -> list.getChildCount() == 6);
        View reply = list.getChildAt(0);
        assertEquals("回复了你:我也觉得，明天去买", text(reply, R.id.textMessageContentFirst));
        assertEquals("@王姐 王姐水果店", text(reply, R.id.textPostContentTwoUserName));
        assertEquals("@老刘 刘记杂货铺", text(list.getChildAt(1), R.id.textRepliedUserName));
        assertEquals("赞了你的动态", text(list.getChildAt(4), R.id.textMessageContentFirst));
        assertEquals("动态原文已被删除", text(list.getChildAt(5), R.id.textPostContentOne));

        reply.findViewById(R.id.textReplay).performClick();
        ReplayPostMessageActivity answer = open(ReplayPostMessageActivity.class);
        ((EditText) answer.findViewById(R.id.editReplyContent)).setText("明天见");
        answer.findViewById(R.id.textSubmitReply).performClick();
        waitFor("replied", answer::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        JsonObject c = lastComment();
        // A reply sent from the messages screen is stored as a comment on post 201, from 101 to
        // user 103.
        assertEquals("201 101 103 明天见", c.get("inid").getAsString() + " " + c.get("uid").getAsString() + " "
                + c.get("touid").getAsString() + " " + c.get("context").getAsString());
    }

    @Test
    public void tappingAPictureOpensThePreviewPagingThroughThePostsPictures() {
        XRecyclerView feed = signedInFeed();
        // The multi-image view holds its pictures in its first child, and post 201 has two.
        ViewGroup pictures = (ViewGroup) ((ViewGroup) feed.getChildAt(0).findViewById(R.id.multiImageView)).getChildAt(0);
        assertEquals(2, pictures.getChildCount());
        pictures.getChildAt(1).performClick();
        Intent intent = started(PostImagePreviewActivity.class);
        // The preview gets every picture URL of the post, not only the tapped one, and opens at
        // the tapped index, 1.
        assertTrue(intent.getStringArrayListExtra("imageUrls").get(0).endsWith("img/post-201a.png"));
        PostImagePreviewActivity preview = Robolectric.buildActivity(PostImagePreviewActivity.class, intent).setup().get();
        TextView indicator = (TextView) preview.findViewById(R.id.textImageIndicator);
        ViewPager pager = (ViewPager) preview.findViewById(R.id.viewPagerImage);
        // The indicator counts from one, so index 1 of 2 reads 2/2 and index 0 reads 1/2.
        assertEquals("2/2", indicator.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());
    }

    @Test
    public void publishWithAPictureShowsTheNewPostAtTheTopOfTheFeed() throws Exception {
        signIn();
        HomeActivity home = home().get();
        XRecyclerView feed = feed(home);
        waitFor("feed", () -> feed.getChildCount() == 3);
        ((ViewGroup) home.findViewById(R.id.tabLayout)).getChildAt(0).performClick();
        home.findViewById(R.id.layoutPublishPost).performClick();
        PublishPostActivity publish = open(PublishPostActivity.class);
        ((EditText) publish.findViewById(R.id.editPostContent)).setText("新到的西瓜");
        GridView grid = (GridView) publish.findViewById(R.id.gridViewPostImage);
        // Grid item 0 starts the image picker for a result.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        File png = new File(publish.getCacheDir(), "picked.png");
        // A real 40×30 PNG is written to the cache and returned as the picker's result, and the
        // grid grows to two cells.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(2, grid.getAdapter().getCount());

        publish.findViewById(R.id.layoutSubmitPost).performClick();
        waitFor("published", publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonArray posts = server.state().getAsJsonArray("posts");
        JsonObject made = posts.get(posts.size() - 1).getAsJsonObject();
        // The new post is stored last in the server's posts, with the signed-in uid and one
        // picture. The feed shows it on top as its fourth row.
        assertEquals("101 新到的西瓜 1", made.get("uid").getAsString() + " " + made.get("context").getAsString() + " " + made.getAsJsonArray("pics").size());
        waitFor("at the top", () -> feed.getChildCount() == 4 && "新到的西瓜".equals(text(feed.getChildAt(0), R.id.textContent)));
        assertEquals(1, ((ViewGroup) ((ViewGroup) feed.getChildAt(0).findViewById(R.id.multiImageView)).getChildAt(0)).getChildCount());
    }

    /** A line break and a Windows path, as typed, in a comment and in a new post. */
    @Test
    public void aCommentAndAPostKeepALineBreakAndABackslash() {
        // A backslash and a newline must survive the trip as typed, both in a comment and in a new
        // post.
        String words = "价目表放在 D:\\new 文件夹\n欢迎来看";
        XRecyclerView feed = signedInFeed();
        feed.getChildAt(2).findViewById(R.id.layoutPostItem).performClick();
        XRecyclerView list = (XRecyclerView) open(PostDetailActivity.class).findViewById(R.id.recyclerView);
        waitFor("detail", () -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.layoutComment).performClick();
        send(words);
        waitFor("commented", () -> toasted("评论成功"));
        assertEquals(words, lastComment().get("context").getAsString());

        // The publish screen is built directly. The check reads the last stored post, not the
        // feed.
        PublishPostActivity publish = Robolectric.buildActivity(PublishPostActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.editPostContent)).setText(words);
        publish.findViewById(R.id.layoutSubmitPost).performClick();
        waitFor("published", publish::isFinishing);
        JsonArray posts = server.state().getAsJsonArray("posts");
        assertEquals(words, posts.get(posts.size() - 1).getAsJsonObject().get("context").getAsString());
    }

    @Test
    public void publishingNothingIsCaughtBeforeAnyRequest() {
        signIn();
        PublishPostActivity publish = Robolectric.buildActivity(PublishPostActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.editPostContent)).setText("   ");
        publish.findViewById(R.id.layoutSubmitPost).performClick();
        assertEquals("请输入内容或者添加图片", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(publish.isFinishing());
        // The seed count of 4 is unchanged, and the screen stays open.
        assertEquals(4, server.state().getAsJsonArray("posts").size());
    }
}
