/*
 * Exercises the settings screen's jobs: sending advice, refusing blank or overlong advice, the
 * about screen, and the push button. Each screen is reached through open, which builds the
 * settings screen, taps a row and then opens the activity the tap requested, so assertions run
 * against the real next screen. Server-side effects are read back from server.state().
 */
package com.milara.incomemachine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milara.incomemachine.AppTestBase;
import com.milara.incomemachine.R;
import com.milara.incomemachine.ui.activity.third.AboutAppActivity;
import com.milara.incomemachine.ui.activity.third.SettingsActivity;
import com.milara.incomemachine.ui.activity.third.SubmitAdviceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsJobsTest extends AppTestBase {

    /** Taps a row of the settings screen and opens the screen it starts. */
    private static <T extends Activity> T open(int row, Class<T> screen) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(row).performClick();
        // Hands over to the one-argument open from AppTestBase with the screen type the tap should
        // have started.
        return open(screen);
    }

    @Test
    public void adviceReachesTheServer() {
        signIn();
        SubmitAdviceActivity advice = open(R.id.layoutAdvice, SubmitAdviceActivity.class);
        ((EditText) advice.findViewById(R.id.editAdvice)).setText("希望能按月导出收益明细");
        // The 11 characters of the typed advice, shown against the 200-character limit.
        assertEquals("字数限制:11/200", text(advice, R.id.textFontAmount));
        advice.findViewById(R.id.textSubmitAdvice).performClick();
        // The screen finishes after a successful submit, so isFinishing marks the end of the
        // request.
        waitFor("the advice sent", advice::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonArray kept = server.state().getAsJsonArray("advice");
        JsonObject last = kept.get(kept.size() - 1).getAsJsonObject();
        // The newest advice entry must carry the signed-in uid and the typed text under the
        // context key.
        assertEquals("101", last.get("uid").getAsString());
        assertEquals("希望能按月导出收益明细", last.get("context").getAsString());
    }

    @Test
    public void emptyOrOverlongAdviceIsNotSent() {
        signIn();
        SubmitAdviceActivity advice = open(R.id.layoutAdvice, SubmitAdviceActivity.class);
        EditText edit = (EditText) advice.findViewById(R.id.editAdvice);
        // Whitespace only counts as empty: a toast appears and nothing is sent.
        edit.setText("   ");
        advice.findViewById(R.id.textSubmitAdvice).performClick();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        // 201 copies of one character, one over the limit; the counter reads 201/200 and the
        // submit button becomes disabled.
        edit.setText(new String(new char[201]).replace('\0', '好'));
        assertEquals("字数限制:201/200", text(advice, R.id.textFontAmount));
        assertFalse(advice.findViewById(R.id.textSubmitAdvice).isEnabled());
        // Gives any queued work a chance to run before checking that nothing was sent.
        waitFor("idle", () -> true);
        assertFalse(advice.isFinishing());
        // Zero stored advice entries proves that neither attempt reached the server.
        assertEquals(0, server.state().getAsJsonArray("advice").size());
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        AboutAppActivity about = open(R.id.layoutAboutApp, AboutAppActivity.class);
        assertEquals("收入机", text(about, R.id.textAppName));
        assertEquals("版本 1.0", text(about, R.id.textVersion));
    }

    @Test
    public void thePushButtonPostsToThePushHost() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btnJpush).performClick();
        // Waits until exactly one push is recorded, then checks that it targets inid 47.
        waitFor("the push message", () -> server.state().getAsJsonArray("pushes").size() == 1);
        assertEquals("47", server.state().getAsJsonArray("pushes").get(0).getAsJsonObject().get("inid").getAsString());
    }
}
