/*
 * Settings hub where each row opens another screen or runs an action, with taps arriving through
 * the generated injector. The password, about and advice rows start their activities. The update
 * row shows a progress dialog and asks the server for the latest version, and the logout row asks
 * for confirmation before clearing the stored and in-memory user and returning to login. A
 * separate button runs a background HTTP request for push messages and only logs the result.
 */
package com.milara.incomemachine.ui.activity.third;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.dao.AppUserDao;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.AppVersion;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.ui.activity.login.LoginHomeActivity;
import com.milara.incomemachine.utils.HttpUtils;
import com.milara.incomemachine.utils.LogUtils;
import com.milara.incomemachine.utils.Utils;

/**
 * 设置主界面
 */
public class SettingsActivity extends BaseActivity {
    private NetDataGetter dataGetter;
    private AppUser appUser;
    /**
     * Local store of the logged-in user; used here only to delete that user's record on logout.
     */
    private AppUserDao appUserDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        initTitle("设置");
        appUser = BaseApplication.appUser;
        appUserDao = new AppUserDao(this);
        dataGetter = new NetDataGetter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On confirm with a logged-in user, the database row is deleted and BaseApplication.appUser
     * cleared before the offline action is sent; then the login home screen opens and this screen
     * finishes. With no user, only the offline action is sent and the screen closes without
     * opening login. Cancel just dismisses the dialog.
     */
    private void openLogOutDialog() {
        new MaterialDialog.Builder(this)
                .title("退出登录")
                .content("确定要退出登录吗？")
                .positiveText("确定")
                .negativeText("取消")
                .positiveColor(getResources().getColor(R.color.primary))
                .negativeColor(getResources().getColor(R.color.gray))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (appUser != null) {
                            appUserDao.deleteAppUser(appUser.getUid());
                            BaseApplication.appUser = null;
                            sendAction(Constants.ACTION_USER_OFFLINE);
                            startActivity(new Intent(SettingsActivity.this, LoginHomeActivity.class));
                            finish();
                        } else {
                            sendAction(Constants.ACTION_USER_OFFLINE);
                            finish();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).show();
    }

    /**
     * Must follow openDialog in checkUpdate, because both callbacks call closeDialog.
     */
    private void checkVersion() {
        dataGetter.checkVersion(Constants.APP_TYPE, new Response.Listener<AppVersion>() {
            @Override
            public void onResponse(AppVersion appVersion) {
                closeDialog();
                // A null response closes the dialog and shows nothing else.
                if (appVersion != null) {
                    int versionCode = Integer.valueOf(appVersion.getVersion());
                    // Compares the server's version number with the installed version code. For
                    // example, a server version of 12 against an installed 11 offers the update if
                    // a download URL came back, and toasts server_error if the URL is empty. A
                    // server version of 11 or lower shows the up-to-date dialog.
                    if (versionCode > Utils.getAppVersionCode(SettingsActivity.this)) {
                        //弹出更新对话框
                        if (!TextUtils.isEmpty(appVersion.getUrl())) {
                            showUpdateDialog(appVersion.getUrl());
                        } else {
                            toast(getResources().getString(R.string.server_error));
                        }
                    } else {
                        showNoUpdateDialog();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeDialog();
                showErrorMsg(volleyError);
            }
        });
    }

    /**
     * Single-button notice whose positive callback only runs the default behaviour.
     */
    private void showNoUpdateDialog() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("当前已是最新应用")
                .positiveColor(getResources().getColor(R.color.primary))
                .positiveText("确定")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                    }
                }).show();
    }


    @OnClick(R.id.layoutModifyPassword)
    public void modifyPassword() {
        startActivity(new Intent(this, ModifyPasswordActivity.class));
    }


    @OnClick(R.id.layoutAboutApp)
    public void aboutApp() {
        startActivity(new Intent(this, AboutAppActivity.class));
    }

    @OnClick(R.id.layoutAdvice)
    public void submitAdvice() {
        startActivity(new Intent(this, SubmitAdviceActivity.class));
    }

    @OnClick(R.id.layoutCheckUpdate)
    public void checkUpdate() {
        openDialog("检查更新", "正在检查更新...", false, false);
        checkVersion();
    }

    @OnClick(R.id.layoutLogout)
    public void logOut() {
        openLogOutDialog();
    }

    @OnClick(R.id.btnJpush)
    public void getPushMessage() {
       // A new task instance is created on each tap, since an AsyncTask can only be executed once.
       new TaskForJpushMessage().execute();
    }


    /**
     * doInBackground runs the blocking HttpUtils call off the main thread, and onPostExecute
     * receives its string back on the main thread, where it is only written to the debug log.
     */
    class TaskForJpushMessage extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = HttpUtils.getJpushMessage("47", "YOUR_ACCESS_TOKEN", "0");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LogUtils.d("-----result----->" + result);
        }
    }
}
