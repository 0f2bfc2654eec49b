/*
 * Stand-in for the HttpDNS SDK, which is not served: a small working replacement written for this
 * project from its callers. See stubs/ in the README.
 */
package com.alibaba.sdk.android.httpdns;

/**
 * Says for which hosts HttpDNS is skipped in favour of the system's own resolution.
 */
public interface DegradationFilter {
	boolean shouldDegradeHttpDNS(String hostName);
}
