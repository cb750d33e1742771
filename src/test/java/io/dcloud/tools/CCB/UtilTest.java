/*
 * Robolectric tests of the payment parameter order, the signed query string and the result parser.
 */
package io.dcloud.tools.CCB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void merchantFieldsAreSignedInTheInterfaceOrder() {
        // The expected key list pins the signing order, since moving any key changes the MAC.
        assertEquals(Arrays.asList("MERCHANTID", "POSID", "BRANCHID", "ORDERID", "PAYMENT", "CURCODE", "TXCODE",
                "REMARK1", "REMARK2", "TYPE", "PUB", "GATEWAY", "CLIENTIP", "REGINFO", "PROINFO", "REFERER",
                "THIRDAPPINFO"), new ArrayList<>(new UrlTest().make("1", "0.01", "d").keySet()));
    }

    @Test
    public void paramsLeavePubOutButSignIt() {
        // Entries are signed in insertion order, so this order fixes the expected MAC.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("ORDERID", "1");
        map.put("PAYMENT", "0.01");
        map.put("PUB", "k");
        map.put("TYPE", "1");
        // md5("ORDERID=1&PAYMENT=0.01&PUB=k&TYPE=1")
        assertEquals("ORDERID=1&PAYMENT=0.01&TYPE=1&MAC=a48000d4ee761df2a03739c621887efd",
                Util.getInstance().getParams(map));
        // An empty ORDERID and then a removed one both give an empty string.
        map.put("ORDERID", "");
        assertEquals("", Util.getInstance().getParams(map));
        map.remove("ORDERID");
        assertEquals("", Util.getInstance().getParams(map));
    }

    @Test
    public void resultIsParsedIntoFields() {
        // The second = stays inside SIGN's value, and toString shows the fields in input order.
        Map<String, String> result = Util.getInstance().getResult("SUCCESS=Y&ORDERID=1&SIGN=a=b");
        assertEquals("{SUCCESS=Y, ORDERID=1, SIGN=a=b}", result.toString());
        // Null input gives an empty map rather than an exception.
        assertTrue(Util.getInstance().getResult(null).isEmpty());
    }
}
