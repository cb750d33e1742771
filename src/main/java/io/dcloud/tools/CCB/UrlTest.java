/*
 * Builds the merchant parameter map for one bank payment request from fixed merchant constants
 * plus the caller's order number, amount and description. Util.getParams signs entries in this
 * map's insertion order, so a new key must be inserted at its place in the interface order.
 */
package io.dcloud.tools.CCB;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 商户支付参数，顺序即建行手机支付接口的签名顺序
 */
public class UrlTest {

	// 商户信息
	public static final String MERCHANTID = "105000000000000";
	public static final String POSID = "000000000";
	public static final String BRANCHID = "000000000";
	// 商户公钥后30位
	public static final String PUB = "000000000000000000000000000000";
	// 支付完成后返回本应用的scheme
	public static final String THIRDAPPINFO = "comccbpay" + MERCHANTID + "wsrcapp";

	/**
	 * Returns a new LinkedHashMap on each call. Empty-string fields are kept, so getParams still
	 * sends and signs them, for example as REMARK2=.
	 */
	public Map<String, String> make(String orderNum, String money, String desc) {
		Map<String, String> map = new LinkedHashMap<>();
		map.put("MERCHANTID", MERCHANTID);
		map.put("POSID", POSID);
		map.put("BRANCHID", BRANCHID);
		map.put("ORDERID", orderNum);
		map.put("PAYMENT", money);
		map.put("CURCODE", "01");
		map.put("TXCODE", "520100");
		map.put("REMARK1", desc);
		map.put("REMARK2", "");
		map.put("TYPE", "1");
		map.put("PUB", PUB);
		map.put("GATEWAY", "");
		map.put("CLIENTIP", "");
		map.put("REGINFO", "");
		map.put("PROINFO", "");
		map.put("REFERER", "");
		map.put("THIRDAPPINFO", THIRDAPPINFO);
		return map;
	}
}
