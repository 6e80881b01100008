package com.milara.incomemachine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milara.incomemachine.dao.AppUserDao;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.SendLoginMsg;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server, started once and reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";
    protected static final StandInServer server;

    static {
        try {
            server = StandInServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("incomemachine.server", server.baseUrl());
    }

    @Before
    public void resetServer() throws IOException {
        server.reset();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Signs the seed store in as the login screen does: the online user in the store and in BaseApplication. */
    public static AppUser signIn(String phone, String password) {
        final AppUser[] answer = new AppUser[1];
        SendLoginMsg msg = new SendLoginMsg();
        msg.setUname(phone);
        msg.setPwd(password);
        new NetDataGetter(BaseApplication.getInstance()).login(msg, response -> answer[0] = response, error -> fail(String.valueOf(error)));
        waitFor("sign-in", () -> answer[0] != null);
        AppUser user = answer[0];
        user.setPhone(phone);
        user.setIsOnLine("true");
        new AppUserDao(BaseApplication.getInstance()).addAppUser(user);
        BaseApplication.appUser = user;
        return user;
    }

    public static AppUser signIn() {
        return signIn(PHONE, PASSWORD);
    }
}
