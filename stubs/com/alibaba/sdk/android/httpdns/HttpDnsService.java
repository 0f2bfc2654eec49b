/*
 * Stand-in for the HttpDNS SDK, which is not served: a small working replacement written for this
 * project from its callers. See stubs/ in the README.
 */
package com.alibaba.sdk.android.httpdns;

import android.util.Log;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Resolves host names off the calling thread with the system resolver and caches the addresses.
 * getIpByHostAsync never waits: it gives the cached address, or null while the host is still
 * resolving, when it cannot be resolved or when the degradation filter skips it.
 */
public class HttpDnsService {

	private static final String TAG = "HttpDns";
	/** How long a resolved address is fresh, in milliseconds. */
	private static final long TTL = 10 * 60 * 1000;

	private final Map<String, Long> resolvedAt = new ConcurrentHashMap<String, Long>();
	private final Map<String, String> ips = new ConcurrentHashMap<String, String>();
	private final Set<String> resolving = ConcurrentHashMap.newKeySet();
	private final ExecutorService resolver = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, TAG);
		thread.setDaemon(true);
		return thread;
	});

	private volatile boolean expiredIPEnabled;
	private volatile int timeoutInterval;
	private volatile boolean logEnabled;
	private volatile DegradationFilter degradationFilter;

	HttpDnsService() {
	}

	/**
	 * true lets an address past its TTL be given out while it is resolved again.
	 */
	public void setExpiredIPEnabled(boolean enabled) {
		expiredIPEnabled = enabled;
	}

	/**
	 * In milliseconds: the address of a lookup that takes longer is dropped.
	 */
	public void setTimeoutInterval(int timeoutInterval) {
		this.timeoutInterval = timeoutInterval;
	}

	public void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public void setPreResolveHosts(List<String> hosts) {
		for (String host : hosts) {
			resolve(host);
		}
	}

	public void setDegradationFilter(DegradationFilter filter) {
		degradationFilter = filter;
	}

	public String getIpByHostAsync(String host) {
		DegradationFilter filter = degradationFilter;
		if (filter != null && filter.shouldDegradeHttpDNS(host)) {
			return null;
		}
		String ip = ips.get(host);
		Long at = resolvedAt.get(host);
		boolean fresh = at != null && System.currentTimeMillis() - at < TTL;
		if (!fresh) {
			resolve(host);
			if (!expiredIPEnabled) {
				return null;
			}
		}
		return ip;
	}

	private void resolve(final String host) {
		if (!resolving.add(host)) {
			return;
		}
		resolver.execute(() -> {
			long start = System.currentTimeMillis();
			try {
				String ip = InetAddress.getByName(host).getHostAddress();
				long now = System.currentTimeMillis();
				if (timeoutInterval > 0 && now - start > timeoutInterval) {
					log(host + " timed out");
				} else {
					ips.put(host, ip);
					resolvedAt.put(host, now);
					log(host + " -> " + ip);
				}
			} catch (Exception e) {
				log(host + " not resolved: " + e);
			} finally {
				resolving.remove(host);
			}
		});
	}

	private void log(String msg) {
		if (logEnabled) {
			Log.d(TAG, msg);
		}
	}
}
