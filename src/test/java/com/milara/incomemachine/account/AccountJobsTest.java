/*
 * Drives the account screens end to end against the test server: sign-in from tab two, login
 * validation, registration in two steps, editing personal data, changing the password, signing
 * out, and being forced out by a second sign-in. Each test types into EditTexts, clicks buttons,
 * follows the started intents with open() or started(), and then checks up to three places: the
 * server's JSON state, the AppUserDao database and BaseApplication.appUser. The private helpers at
 * the end are shared by all tests; store() finds a store by phone in the server's "stores" array
 * and fails when none matches.
 */
package com.milara.incomemachine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milara.incomemachine.AppTestBase;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.HomeActivity;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.dao.AppUserDao;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.SendLoginMsg;
import com.milara.incomemachine.ui.activity.login.LoginActivity;
import com.milara.incomemachine.ui.activity.login.LoginHomeActivity;
import com.milara.incomemachine.ui.activity.login.RegisterActivity;
import com.milara.incomemachine.ui.activity.login.RegisterSecondActivity;
import com.milara.incomemachine.ui.activity.third.ModifyPasswordActivity;
import com.milara.incomemachine.ui.activity.third.PersonalDataActivity;
import com.milara.incomemachine.ui.activity.third.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTestBase {

    @Test
    public void signInFromTabTwoStoresTheOnlineUserAndGoesHome() {
        // No signIn() first, so page two shows the login button.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnGoLogin).performClick();
        // open() waits for the LoginActivity intent the click queued and builds the activity from
        // it.
        LoginActivity login = open(LoginActivity.class);
        tapLogin(login, PHONE, PASSWORD);
        // Reaching home is the sign of success; only after that are the database, the in-memory
        // user and the broadcast checked.
        started(HomeActivity.class);
        AppUser stored = new AppUserDao(login).getUserOnLine();
        assertEquals("101", stored.getUid());
        assertEquals(PHONE, stored.getPhone());
        // The token kept on the phone must be the one the server currently holds for this store.
        assertEquals(store(PHONE).get("token").getAsString(), stored.getAccessToken());
        assertEquals("101", BaseApplication.appUser.getUid());
        // Scans every broadcast the application has sent during this test, not just the latest.
        assertTrue(sent(Constants.ACTION_USER_ONLINE));
    }

    @Test
    public void emptyFieldIsCaughtAndWrongPasswordShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty password is rejected on the phone: the toast appears at once and no dialog is
        // shown.
        tapLogin(login, PHONE, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // A wrong password goes to the server; its error text only arrives later on another
        // thread, hence waitFor.
        tapLogin(login, PHONE, "654321");
        waitFor("server's message", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed sign-in starts nothing and leaves no online user in memory or in the database.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(BaseApplication.appUser);
        assertNull(new AppUserDao(login).getUserOnLine());
    }

    @Test
    public void registerThenSignInWithTheNewPassword() {
        String phone = "13912345678";
        LoginHomeActivity loginHome = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        loginHome.findViewById(R.id.btnRegister).performClick();
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.editPhone, phone);
        register.findViewById(R.id.btnGetVerifyCode).performClick();
        // lastPhoneCode returns null until the code request has reached the server, so the test
        // waits before typing it.
        waitFor("phone code", () -> server.lastPhoneCode(phone) != null);
        type(register, R.id.editVerifyCode, server.lastPhoneCode(phone));
        type(register, R.id.editPassword, "abc12345");
        register.findViewById(R.id.btnRegister).performClick();
        // peekNextStartedActivity leaves the intent queued, so open() below can still take it.
        waitFor("second step", () -> shadowOf(register).peekNextStartedActivity() != null);
        // The password is saved on the server by the first step, before the second screen.
        assertEquals("abc12345", store(phone).get("pwd").getAsString());
        RegisterSecondActivity second = open(RegisterSecondActivity.class);
        type(second, R.id.editNickname, "小陈");
        type(second, R.id.editStoreName, "陈记小卖部");
        second.findViewById(R.id.btnSave).performClick();
        started(HomeActivity.class);
        // The second step's store name reaches the server and the nickname reaches the local
        // online user.
        assertEquals("陈记小卖部", store(phone).get("storename").getAsString());
        assertEquals("小陈", new AppUserDao(second).getUserOnLine().getNickname());

        // A fresh sign-in with the new password must return the server's uid and token for that
        // phone.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapLogin(login, phone, "abc12345");
        waitFor("home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(store(phone).get("uid").getAsString(), BaseApplication.appUser.getUid());
        assertEquals(store(phone).get("token").getAsString(), BaseApplication.appUser.getAccessToken());
    }

    @Test
    public void personalDataChangesShowOnTabThree() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        // Reaches page three's fragment view through the adapter's fragments array, as
        // HomeActivityTest does.
        View tabThree = ((HomeActivity.PagerAdapter) ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter()).fragments[2].getView();
        tabThree.findViewById(R.id.layoutPersonalData).performClick();
        PersonalDataActivity personal = open(PersonalDataActivity.class);
        // The form opens filled with the stored nickname.
        assertEquals("张老板", text(personal, R.id.editNickname));
        type(personal, R.id.editNickname, "张总");
        type(personal, R.id.editStoreName, "张记超市");
        personal.findViewById(R.id.btnSave).performClick();
        // Page three, built before the edit, is expected to update its names after the save is
        // answered, without being rebuilt.
        waitFor("tab 3 names", () -> "张总".equals(text(tabThree, R.id.textName)));
        assertEquals("张记超市", text(tabThree, R.id.textStoreName));
        assertTrue(personal.isFinishing());
        // The change is checked on the server and in the local database.
        assertEquals("张总", store(PHONE).get("nickname").getAsString());
        assertEquals("张记超市", store(PHONE).get("storename").getAsString());
        assertEquals("张记超市", new AppUserDao(home).getUserOnLine().getStorename());
    }

    @Test
    public void changePasswordThenSignInWithTheNewOne() {
        signIn();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layoutModifyPassword).performClick();
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class);
        modify.findViewById(R.id.btnGetVerifyCode).performClick();
        // The code is sent to the signed-in phone, so lastPhoneCode is looked up under PHONE.
        waitFor("phone code", () -> server.lastPhoneCode(PHONE) != null);
        type(modify, R.id.editVerifyCode, server.lastPhoneCode(PHONE));
        type(modify, R.id.editPassword, "newpwd88");
        modify.findViewById(R.id.btnModifyPasswordFinish).performClick();
        // The screen closes only once the change is accepted, so its finishing is the success
        // signal.
        waitFor("password changed", modify::isFinishing);
        assertEquals("newpwd88", store(PHONE).get("pwd").getAsString());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The old password must now be refused with the server's error text before the new one is
        // tried.
        tapLogin(login, PHONE, PASSWORD);
        waitFor("old password refused", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        tapLogin(login, PHONE, "newpwd88");
        waitFor("home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(store(PHONE).get("token").getAsString(), BaseApplication.appUser.getAccessToken());
    }

    @Test
    public void signOutRemovesTheUserAndClosesHome() {
        signIn();
        // Home is built first so the test can see it being closed by the sign-out.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layoutLogout).performClick();
        // The confirm button in the sign-out dialog is found by its text.
        clickInLatestDialog("确定");
        waitFor("home closed", home::isFinishing);
        assertNull(BaseApplication.appUser);
        // Every stored user is removed, not only the online flag cleared.
        assertTrue(new AppUserDao(settings).getAllAppUsers().isEmpty());
        assertEquals(LoginHomeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondSignInElsewhereForcesSignOut() {
        signIn();
        final boolean[] elsewhere = new boolean[1];
        SendLoginMsg msg = new SendLoginMsg();
        msg.setUname(PHONE);
        msg.setPwd(PASSWORD);
        // This second login's answer is not stored, so the app keeps the token from the first
        // sign-in; the null error listener means a failure here only shows as a timeout.
        new NetDataGetter(BaseApplication.getInstance()).login(msg, response -> elsewhere[0] = true, null);
        waitFor("sign-in elsewhere", () -> elsewhere[0]);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Any request with the old token is now expected to be answered with the forced sign-out
        // dialog; saving the nickname triggers one.
        PersonalDataActivity personal = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        type(personal, R.id.editNickname, "张总");
        personal.findViewById(R.id.btnSave).performClick();
        waitFor("forced sign-out dialog", () -> inLatestDialog("重新登录") != null);
        clickInLatestDialog("重新登录");
        // Confirming closes every open screen and opens the login screen.
        assertTrue(home.isFinishing());
        assertTrue(personal.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        // The refused save leaves the server's nickname unchanged.
        assertEquals("张老板", store(PHONE).get("nickname").getAsString());
    }

    /**
     * Sets the text directly; no key events or focus changes are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tapLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.editPhone, phone);
        type(login, R.id.editPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Returns the first store whose phone matches; a missing phone fails the test at once.
     */
    private static JsonObject store(String phone) {
        for (JsonElement e : server.state().getAsJsonArray("stores")) {
            if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no store " + phone);
    }

    /**
     * True if any broadcast sent by the application during the test carries this action.
     */
    private static boolean sent(String action) {
        for (Intent intent : shadowOf(BaseApplication.getInstance()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
