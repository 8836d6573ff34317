/*
 * Fetches JSON from the backend and turns it into beans. Every public method goes through get().
 * get() performs an HTTP GET and reads the body as UTF-8. It throws on a non-200 reply and on any
 * body whose "status" is not 1. Callers must run these methods off the main thread and handle the
 * exceptions. The Context parameters are not read.
 */
package com.rp.repai.dataload;

import android.content.Context;

import com.rp.repai.util.HttpUrl;
import com.rp.repai.vo.ADBean;
import com.rp.repai.vo.InfoBean;
import com.rp.repai.vo.NumBean;
import com.rp.repai.vo.ProductBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求后台并解析 JSON；请求失败或后台返回错误时抛出异常
 */
public class DataParsing {

	private JSONObject get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both connecting and reading give up after 10 seconds by throwing.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + ": " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			// optInt turns a missing "status" into 0, so that also throws; the message is the
			// body's "msg", or "" if absent.
			if (json.optInt("status") != 1) {
				throw new Exception(json.optString("msg"));
			}
			return json;
		} finally {
			// The finally block releases the connection on success and on every thrown path.
			conn.disconnect();
		}
	}

	public InfoBean getInfo(Context context, String url) throws Exception {
		JSONObject json = get(url);
		// optString yields "" for an absent key, so missing profile fields become empty strings,
		// never null.
		return new InfoBean(json.optString("nick"), json.optString("phone"),
				json.optString("coin"), json.optString("birthday"),
				json.optString("sex"));
	}

	/** 头像地址，没有头像时为 null */
	public String getAvatar(Context context, String url) throws Exception {
		String avatar = get(url).optString("avatar");
		// The "" that optString gives for an absent or empty avatar is mapped to null.
		return avatar.length() > 0 ? avatar : null;
	}

	public NumBean getNum(Context context, String url) throws Exception {
		JSONObject json = get(url);
		// Absent counts default to 0.
		return new NumBean(json.optInt("type0"), json.optInt("type3"),
				json.optInt("type4"));
	}

	/** 消息个数 */
	public int getPCAllNunber(String url, Context context) throws Exception {
		// Unlike optInt, getInt throws JSONException if "count" is absent or not numeric.
		return get(url).getInt("count");
	}

	public List<ADBean> getNewAd(Context context, String url) throws Exception {
		// A missing "ads" array throws, while an empty one gives an empty list.
		JSONArray array = get(url).getJSONArray("ads");
		List<ADBean> list = new ArrayList<ADBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject ad = array.getJSONObject(i);
			list.add(new ADBean(ad.optString("image"), ad.optString("link")));
		}
		return list;
	}

	/** 四组：本页商品、四个按钮、专题、卖场 */
	public List<List<ProductBean>> getProductBean(String url, Context context)
			throws Exception {
		JSONObject json = get(url);
		List<List<ProductBean>> lists = new ArrayList<List<ProductBean>>();
		// The outer list follows this key order: index 0 products, 1 buttons, 2 topics, 3 markets.
		// Any missing key throws, and no partial result is returned.
		for (String key : new String[] { "products", "buttons", "topics", "markets" }) {
			JSONArray array = json.getJSONArray(key);
			List<ProductBean> list = new ArrayList<ProductBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// is_end and hot_words fall back to null when absent; the other fields fall back
				// to "".
				list.add(new ProductBean(o.optString("pic"), o.optString("url"),
						o.optString("text"), o.optString("is_web"), o.optString("cid"),
						o.optString("is_end", null), o.optString("hot_words", null)));
			}
			lists.add(list);
		}
		return lists;
	}

	/** 登录，返回 access_token；手机号或密码错误时抛出异常 */
	public String login(String phone, String password) throws Exception {
		// Both values are URL-encoded so characters such as '&' or '+' cannot break the query.
		// HttpUrl.login already contains '?', so the parameters are joined with '&'.
		return get(HttpUrl.login + "&phone=" + URLEncoder.encode(phone, "UTF-8")
				+ "&password=" + URLEncoder.encode(password, "UTF-8"))
				.getString("access_token");
	}
}
