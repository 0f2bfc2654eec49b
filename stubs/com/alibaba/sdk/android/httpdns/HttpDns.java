/*
 * Stand-in for the HttpDNS SDK, which is not served: a small working replacement written for this
 * project from its callers. See stubs/ in the README.
 */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one HttpDnsService per account.
 */
public class HttpDns {

	private static final Map<String, HttpDnsService> services = new HashMap<String, HttpDnsService>();

	public static synchronized HttpDnsService getService(Context context, String accountId) {
		HttpDnsService service = services.get(accountId);
		if (service == null) {
			service = new HttpDnsService();
			services.put(accountId, service);
		}
		return service;
	}
}
