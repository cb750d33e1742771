/*
 * Turns an ordered payment parameter map into the query string for the payment call, with an MD5
 * MAC appended, and splits a returned result string into fields. Both are served by a lazily
 * created singleton that holds no state.
 */
package io.dcloud.tools.CCB;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Util {

	private static Util instance = null;

	private Util() {
	}

	public static Util getInstance() {
		if (instance == null) {
			instance = new Util();
		}
		return instance;
	}

	/**
	 * 商户url参数串：PUB不上送，MAC为含PUB的参数串的MD5
	 */
	public String getParams(Map<String, String> map) {
		// An empty or missing ORDERID or PAYMENT gives an empty string instead of a query.
		if (TextUtils.isEmpty(map.get("ORDERID")) || TextUtils.isEmpty(map.get("PAYMENT"))) {
			return "";
		}
		StringBuilder params = new StringBuilder();
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Each pair gets a leading & that substring(1) later drops. PUB goes only into the
			// signed text, so ORDERID=1, PAYMENT=0.01, PUB=k, TYPE=1 gives
			// ORDERID=1&PAYMENT=0.01&TYPE=1&MAC= plus the MD5 of
			// ORDERID=1&PAYMENT=0.01&PUB=k&TYPE=1.
			String pair = "&" + entry.getKey() + "=" + entry.getValue();
			signed.append(pair);
			if (!entry.getKey().equals("PUB")) {
				params.append(pair);
			}
		}
		return params.substring(1) + "&MAC=" + md5(signed.substring(1));
	}

	/**
	 * 解析支付结果参数 KEY=value&KEY=value...
	 */
	public Map<String, String> getResult(String result) {
		Map<String, String> map = new LinkedHashMap<>();
		if (TextUtils.isEmpty(result)) {
			return map;
		}
		for (String pair : result.split("&")) {
			// A limit of 2 splits only at the first =, so SIGN=a=b keeps a=b. A pair without =
			// gets an empty value, and a repeated key keeps its last value.
			String[] kv = pair.split("=", 2);
			map.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		return map;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
