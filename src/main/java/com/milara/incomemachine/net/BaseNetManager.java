package com.milara.incomemachine.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * 联网请求：以POST方式提交JSON参数，返回结果解析为对应的实体类
 */
public class BaseNetManager {
	private static RequestQueue requestQueue;
	private static Context queueContext;
	private static final Gson gson = new Gson();

	public BaseNetManager(Context context) {
		// 一个应用一个请求队列
		if (requestQueue == null || queueContext != context.getApplicationContext()) {
			queueContext = context.getApplicationContext();
			requestQueue = Volley.newRequestQueue(queueContext);
		}
	}

	public <T> void getNetMsgBaseOfPost(String url, String jsonParams, final Class<T> clazz, Object tag,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		Request<T> request = new JsonRequest<T>(Request.Method.POST, url, jsonParams, listener, errorListener) {
			@Override
			protected Response<T> parseNetworkResponse(NetworkResponse response) {
				try {
					String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException | JsonSyntaxException e) {
					return Response.error(new ParseError(e));
				}
			}
		};
		if (tag != null) {
			request.setTag(tag);
		}
		requestQueue.add(request);
	}
}
