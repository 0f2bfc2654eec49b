/*
 * Resolves host names through the Alibaba HTTPDNS service and rewrites request URLs so they use
 * the returned IP address. A lazily created singleton configures the shared service once: it
 * accepts expired cached IPs, uses an 8-second timeout, ties logging to Config, pre-resolves a
 * fixed set of hosts, and falls back to normal DNS whenever a proxy is detected. performHttpDNS
 * parses a URL, swaps its host for the IP and opens a connection whose Host header keeps the
 * original name. getHttpDNSUrl does the same rewrite on a string only. Both paths leave the URL
 * unchanged until getInstance has created the service.
 */
package com.belvilor.android.framework.lib.httpdns;

import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class HttpDNSManager {
	private static HttpDNSManager mInstance;
	private static final String ACCOUNT_ID = "YOUR_HTTPDNS_ACCOUNT_ID";
	/**
	 * Static but assigned only in the constructor, so it stays null until getInstance has run
	 * once.
	 */
	private static HttpDnsService httpDnsService;

	private HttpDNSManager() {
		httpDnsService = HttpDns.getService(Application.getInstance(), ACCOUNT_ID);
		// Lets the service hand back a cached IP past its TTL rather than return nothing while it
		// refreshes.
		httpDnsService.setExpiredIPEnabled(true);
		// 8*1000 = 8000 milliseconds.
		httpDnsService.setTimeoutInterval(8*1000);
		httpDnsService.setLogEnabled(!Config.LOG_CLOSED);
		httpDnsService.setPreResolveHosts(new ArrayList<String>(Arrays.asList("stat.service.example", "appupdate.service.example", "feedback.service.example", "picstat.service.example", "www.service.example", "img.service.example")));
		// A true result makes the service skip HTTPDNS for the host, so whenever a proxy is
		// configured every host goes through ordinary DNS.
		httpDnsService.setDegradationFilter(new DegradationFilter() {
			public boolean shouldDegradeHttpDNS(String hostName) {
				return detectIfProxyExist();
			}
		});
	}

	/**
	 * Synchronized so that concurrent first calls create and configure only one instance.
	 */
	public static synchronized HttpDNSManager getInstance() {
		if (mInstance == null) {
			mInstance = new HttpDNSManager();
		}
		return mInstance;
	}

	public HttpURLConnection performHttpDNS(String urlString)
			throws IOException {
		URL url = new URL(urlString);
		return createConnectionByHttpDNS(url);
	}


	public String getHttpDNSUrl(String url){
		if (httpDnsService != null) {
			try {
				URL reqUrl = new URL(url);
				// The async lookup returns immediately, so on a cold cache the IP can be empty and
				// the original URL is returned unchanged.
				String ip = httpDnsService.getIpByHostAsync(reqUrl.getHost());
				if (!TextUtils.isEmpty(ip)) {
					return url.replaceFirst(reqUrl.getHost(), ip);
				}
			} catch (MalformedURLException e) {
			}
		}
		return url;
	}

	private HttpURLConnection createConnectionByHttpDNS(URL url)
			throws IOException {
		String originHost = url.getHost();
		HttpURLConnection conn = (HttpURLConnection) createHttpDnsUrl(url)
				.openConnection();
		// The URL now names an IP, so the Host header is reset to the original name for the server
		// to route the request.
		conn.setRequestProperty("Host", originHost);
		return conn;
	}

	private URL createHttpDnsUrl(URL url) throws IOException {
		URL httpdnsUrl = url;
		if (httpDnsService != null) {
			String ip = httpDnsService.getIpByHostAsync(url.getHost());
			if (ip != null) {
				String newUrl = url.toString().replaceFirst(url.getHost(), ip);
				httpdnsUrl = new URL(newUrl);
			}
		}
		return httpdnsUrl;
	}

	/**
	 * Reports a proxy only when a host is set and the port is not -1.
	 */
	public static boolean detectIfProxyExist() {
		String proxyHost = "";
		int proxyPort = -1;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			proxyHost = System.getProperty("http.proxyHost");
			String port = System.getProperty("http.proxyPort");
			// A missing port becomes -1, which makes the method return false even if a host is
			// set.
			if (port == null) {
				port = "-1";
			}
			// A non-numeric port property throws NumberFormatException out of this method.
			proxyPort = Integer.parseInt(port);
		} else {
			proxyHost = Proxy.getHost(Application.getInstance());
			proxyPort = Proxy.getPort(Application.getInstance());
		}
		return proxyHost != null && proxyPort != -1;
	}

}
