package com.milara.incomemachine.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.SharePreferenceConstants;
import com.milara.incomemachine.service.UpdateService;
import com.milara.incomemachine.ui.activity.login.LoginActivity;

/**
 * 界面基类：状态栏、标题栏、提示、进度对话框、网络错误提示、广播和"global_data"存储
 */
public class BaseActivity extends FragmentActivity {
	private MaterialDialog dialog;

	/**
	 * 设置状态栏颜色
	 */
	public void initStatusBar(int colorRes) {
		getWindow().setStatusBarColor(getResources().getColor(colorRes));
	}

	/**
	 * 设置标题栏的标题，返回键关闭当前界面
	 */
	public void initTitle(String title) {
		TextView textTitle = (TextView) findViewById(R.id.textTitle);
		if (textTitle != null) {
			textTitle.setText(title);
		}
		View layoutBack = findViewById(R.id.layoutBack);
		if (layoutBack != null) {
			layoutBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void toast(String msg) {
		Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	public void showErrorMsg(VolleyError volleyError) {
		NetworkResponse networkResponse = volleyError == null ? null : volleyError.networkResponse;
		if (networkResponse != null && networkResponse.statusCode >= 500) {
			toast(getResources().getString(R.string.server_error));
		} else {
			toast(getResources().getString(R.string.net_error));
		}
	}

	/**
	 * 账号在别处登录：只能重新登录
	 */
	public void showForceLogOutDialog() {
		new MaterialDialog.Builder(this).title("提示").content("您的账号在另外一部手机上登录了，请重新登录?").positiveText("重新登录").positiveColor(getResources().getColor(R.color.primary)).cancelable(false).callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				dialog.dismiss();
				BaseApplication.getInstance().appExit();
				startActivity(new Intent(BaseActivity.this, LoginActivity.class));
			}
		}).show();
	}

	/**
	 * 有新版本时询问是否下载更新
	 */
	public void showUpdateDialog(final String apkUrl) {
		new MaterialDialog.Builder(this).title("发现新版本").content("是否下载并安装新版本?").positiveText("立即更新").negativeText("以后再说").positiveColor(getResources().getColor(R.color.primary)).callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				dialog.dismiss();
				Intent intent = new Intent(BaseActivity.this, UpdateService.class);
				intent.putExtra("app_name", getString(R.string.app_name));
				intent.putExtra("url", apkUrl);
				startService(intent);
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * 打开进度对话框
	 */
	public void openDialog(String title, String content, boolean cancelable, boolean canceledOutside) {
		if (dialog == null) {
			dialog = new MaterialDialog.Builder(this)
					.title(title)
					.content(content)
					.progress(true, 0)
					.widgetColorRes(R.color.primary)
					.build();
		}
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOutside);
		dialog.show();
	}

	/**
	 * 关闭进度对话框
	 */
	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void sendAction(String action) {
		sendBroadcast(new Intent(action));
	}

	public void saveToSharePreference(String keyName, String keyValue) {
		SharedPreferences sp = getSharedPreferences(SharePreferenceConstants.GLOBAL_DATA, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(keyName, keyValue);
		editor.commit();
	}

	public String readSharePreferenceData(String keyName) {
		SharedPreferences sp = getSharedPreferences(SharePreferenceConstants.GLOBAL_DATA, Context.MODE_PRIVATE);
		return sp.getString(keyName, "");
	}
}
