/*
 * Stand-in of the device's launcher, for local runs. It is NOT a test and `mvn test` leaves it out (no Test suffix).
 *
 * Starts the stand-in server on 127.0.0.1, points the app at it (incomemachine.server), then starts the app under
 * Robolectric from its launcher intent as a device's launcher would (the application first, then the launch intent
 * of the package), lets the first screen load, prints the texts it shows, writes a PNG screenshot of it (native
 * graphics) and stops the app and the server.
 *
 * Run: mvn -B test -Dtest=DeviceRun -Dsurefire.failIfNoSpecifiedTests=false
 *          [-Ddevice.signedIn=true] [-Ddevice.screenshot=target/home.png] [-Ddevice.settleMillis=3000]
 * device.signedIn=true starts as a device where the seed's store (13800000001) signed in before: the online user is
 * in the app's user store, restored as the application does at start.
 */
package standin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.dao.AppUserDao;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.SendLoginMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceRun {

    @Test
    public void launch() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            System.setProperty("incomemachine.server", server.baseUrl());
            System.out.println("[device] stand-in server on " + server.baseUrl());
            Context app = BaseApplication.getInstance();
            if (Boolean.getBoolean("device.signedIn")) {
                signIn(app, "13800000001", "123456");
            }
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no launcher activity", launch);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
            settle(Long.getLong("device.settleMillis", 3000));
            View decor = controller.get().getWindow().getDecorView();
            System.out.println("[device] " + launch.getComponent().getShortClassName() + " shows:");
            printTexts(decor);
            File png = new File(System.getProperty("device.screenshot", "target/home.png"));
            screenshot(decor, png);
            System.out.println("[device] screenshot " + png.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
            controller.pause().stop().destroy();
        } finally {
            server.stop();
            System.out.println("[device] stopped");
        }
    }

    /** Runs the main looper for a while, so network answers and pictures arrive. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signIn(Context app, String phone, String password) throws InterruptedException {
        final SendLoginMsg[] answer = new SendLoginMsg[1];
        SendLoginMsg msg = new SendLoginMsg();
        msg.setUname(phone);
        msg.setPwd(password);
        new NetDataGetter(app).login(msg, response -> answer[0] = response, error -> {
            throw new IllegalStateException("sign-in failed: " + error);
        });
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (answer[0] == null || !"10000".equals(answer[0].getCode())) {
            throw new IllegalStateException("sign-in failed: " + (answer[0] == null ? "no answer" : answer[0].getMsg()));
        }
        AppUser user = answer[0];
        user.setPhone(phone);
        user.setIsOnLine("true");
        AppUserDao dao = new AppUserDao(app);
        dao.addAppUser(user);
        BaseApplication.appUser = dao.getUserOnLine();
        dao.closeDB();
        System.out.println("[device] signed in as " + phone + " (uid " + user.getUid() + ")");
    }

    /** The texts of the text views on screen, in layout order. */
    private static void printTexts(View view) {
        Rect visible = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(visible)) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void screenshot(View view, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
