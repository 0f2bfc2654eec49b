/*
 * Checks Snap.getPlayUrl on Robolectric. The path carries the snap's id, and the query carries
 * version, platform, app name, partner and ts. sign equals CoreUtil.ps over those values with the
 * id last.
 */
package com.belvilor.android.framework.store.model;

import android.net.Uri;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.utils.CoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class PlayUrlTest {

	@Test
	public void snapPlayUrlIsSignedWithTheAppsVersion() {
		Uri url = Uri.parse(new Snap("q7").getPlayUrl());
		assertEquals("/app/qudian/q7", url.getPath());
		// the version comes from the manifest of the Application that the host started
		assertEquals("1.0", url.getQueryParameter("appVersion"));
		assertEquals(Config.PLATFORM, url.getQueryParameter("platform"));
		assertEquals(Config.CLIENT_TAG, url.getQueryParameter("appName"));
		assertEquals(Config.PARTNER_ID, url.getQueryParameter("partner"));
		long ts = Long.parseLong(url.getQueryParameter("ts"));
		// The sign is recomputed from the URL's own ts, since the timestamp is not fixed.
		String sign = CoreUtil.ps(ts, Config.PLATFORM, "1.0", Config.CLIENT_TAG, "q7");
		assertEquals(sign, url.getQueryParameter("sign"));
		// Swapping two inputs or moving ts by one changes the sign, so both order and each value
		// count.
		assertNotEquals(sign, CoreUtil.ps(ts, Config.PLATFORM, "1.0", "q7", Config.CLIENT_TAG));
		assertNotEquals(sign, CoreUtil.ps(ts + 1, Config.PLATFORM, "1.0", Config.CLIENT_TAG, "q7"));
	}
}
