/*
 * Gives subclass fragments shared helpers: a hook that runs each time the fragment becomes
 * visible, toast and network-error messages, a forced re-login dialog, one reusable progress
 * dialog, and string storage in a private shared-preferences file. Subclasses override
 * initAfterVisible to load their data. openDialog and closeDialog share the single dialog field,
 * so every progress dialog shown by one fragment is the same instance.
 */
package com.milara.incomemachine.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.ui.activity.login.LoginActivity;
import com.milara.incomemachine.common.SharePreferenceConstants;

public class BaseFragment extends Fragment {
	private MaterialDialog dialog;
	private boolean isInstance;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       // 判断该Fragment对用户是否可见
		if (isVisibleToUser) {
			// Runs on every change to visible, not only the first, so an override repeats its work
			// each time the user returns to this fragment.
			initAfterVisible();
		}

    }
	public boolean isInstance() {
		return isInstance;
	}
	public void initAfterVisible(){}
	public void toast(String msg) {
		Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	public void showErrorMsg(VolleyError volleyError) {
		// getResources throws once the fragment is detached, so a detached fragment shows nothing.
		if (!isAdded())
			return;
		// A null error or one without a response shows net_error. A response of 500 or above shows
		// server_error. Any other status, such as 404, falls back to net_error.
		if (volleyError != null) {
			NetworkResponse networkResponse = volleyError.networkResponse;
			if (networkResponse == null) {
				toast(getResources().getString(R.string.net_error));
			} else if (networkResponse.statusCode >= 500) {
				toast(getResources().getString(R.string.server_error));
			} else {
				toast(getResources().getString(R.string.net_error));
			}
		} else {
			toast(getResources().getString(R.string.net_error));
		}
	}

	public void showForceLogOutDialog() {
		// The dialog cannot be cancelled and no negative text is set, so the positive button is
		// the only way out of it.
		new MaterialDialog.Builder(getActivity()).title("提示").content("您的账号在另外一部手机上登录了，请重新登录?").positiveText("重新登录").positiveColor(getResources().getColor(R.color.primary)).cancelable(false).callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				dialog.dismiss();
				// getActivity is read again after appExit in the next lines, so the Intent depends
				// on the fragment still holding its activity.
				getActivity().finish();
				BaseApplication.getInstance().appExit();
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
			}
		}).show();
	}
	
	/**
	 * 打开进度对话框
	 */
	public void openDialog(String title, String content, boolean cancelable, boolean canceledOutside) {
		// The dialog is built only on the first call. Later calls just show it again and ignore
		// new title, content and cancel flags, so every call gets the options from the first one.
		if (dialog == null) {
			dialog = new MaterialDialog.Builder(getActivity())
					.title(title)
					.content(content)
					.progress(true, 0)
					.widgetColorRes(R.color.primary)
					.build();
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(canceledOutside);
			dialog.show();
		} else {
			dialog.show();
		}
	}

	/**
	 * 关闭进度对话框
	 */
	public void closeDialog() {
		// Does nothing if openDialog was never called or the dialog is already hidden. The dialog
		// is kept, so a later openDialog reuses it.
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
		}
	}
	/**
	 * commit writes synchronously and its result is ignored. Both preference helpers need an
	 * attached fragment, because they go through getActivity.
	 */
	public void saveToSharePreference(String keyName, String keyValue) {
		SharedPreferences sp = getActivity().getSharedPreferences(SharePreferenceConstants.GLOBAL_DATA, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(keyName, keyValue);
		editor.commit();
	}

	public String readSharePreferenceData(String keyName) {
		SharedPreferences sp = getActivity().getSharedPreferences(SharePreferenceConstants.GLOBAL_DATA, Context.MODE_PRIVATE);
		// A missing key returns the default, so callers cannot tell an absent key from one stored
		// with that same value.
		return sp.getString(keyName, "");
	}
}
