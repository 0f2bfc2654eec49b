/*
 * Checks HttpDNSManager on Robolectric. A URL's host is replaced by its address while the port,
 * path and query stay as they were. The opened connection keeps the original name in its Host
 * header. An unresolvable host or text that is not a URL comes back unchanged. A proxy counts only
 * once both its host and port properties are set, and then URLs are not rewritten.
 */
package com.belvilor.android.framework.lib.httpdns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.InetAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpDNSManagerTest {

	@After
	public void noProxy() {
		// The test sets these JVM-wide properties, so they are cleared to keep them out of later
		// tests.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The URL once its host is resolved, or as it is after two seconds. */
	private static String resolved(String url) throws InterruptedException {
		String result = HttpDNSManager.getInstance().getHttpDNSUrl(url);
		// Stops at the first rewritten result; 40 waits of 50 ms make up the two seconds.
		for (int i = 0; i < 40 && result.equals(url); i++) {
			Thread.sleep(50);
			result = HttpDNSManager.getInstance().getHttpDNSUrl(url);
		}
		return result;
	}

	@Test
	public void urlsTakeTheirHostsAddressUnlessAProxyIsSet() throws Exception {
		String ip = InetAddress.getByName("localhost").getHostAddress();
		// Only the host is swapped; the same name inside the query stays untouched.
		assertEquals("http://" + ip + ":8080/a?b=localhost", resolved("http://localhost:8080/a?b=localhost"));
		HttpURLConnection conn = HttpDNSManager.getInstance().performHttpDNS("http://localhost:8080/a");
		assertEquals(ip, conn.getURL().getHost());
		assertEquals("localhost", conn.getRequestProperty("Host"));
		// .invalid is a reserved name that does not resolve, so the URL is returned as given.
		assertEquals("http://unknown.invalid/a", resolved("http://unknown.invalid/a"));
		assertEquals("no url", HttpDNSManager.getInstance().getHttpDNSUrl("no url"));

		System.setProperty("http.proxyHost", "proxy");
		// A proxy host without a port is not enough to count as a proxy.
		assertFalse(HttpDNSManager.detectIfProxyExist());
		System.setProperty("http.proxyPort", "3128");
		assertTrue(HttpDNSManager.detectIfProxyExist());
		assertEquals("http://localhost:8080/a", HttpDNSManager.getInstance().getHttpDNSUrl("http://localhost:8080/a"));
	}
}
