/*
 * Error callback for Volley requests that shows a toast: a server-error message for HTTP status
 * 500 or above, and the network-error message for everything else, including a missing response or
 * a null error.
 */
package com.milara.incomemachine.common;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.R;
import com.milara.incomemachine.utils.Utils;

public class VolleyErrorListener implements Response.ErrorListener {
	/**
	 * Used both to look up strings and to show the toast, so it must still be valid when a request
	 * fails.
	 */
	private Context ctx;

	public VolleyErrorListener(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		if (volleyError != null) {
			NetworkResponse response = volleyError.networkResponse;
			if (response == null) {
				//没有服务器响应，即VolleyError的networkResponse为null
				Utils.toast(ctx, ctx.getResources().getString(R.string.net_error));
			} else {
				// Only status codes from 500 up count as server errors; for example, 503 shows
				// server_error, while 404 or 401 fall through to net_error.
				if (response.statusCode >= 500) {
					//服务器错误
					Utils.toast(ctx, ctx.getResources()
							.getString(R.string.server_error));
				} else {
					//其他错误
					Utils.toast(ctx, ctx.getResources().getString(R.string.net_error));
				}
			}
		} else {
			Utils.toast(ctx, ctx.getResources().getString(R.string.net_error));
		}
	}
}
