/*
 * Plain JVM tests of model methods that need no database: how Snap merges its tag array with its
 * stored tag string, how it joins topic cids, and how Music chooses between its tag list and tag
 * string.
 */
package com.belvilor.android.framework.store.model;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ModelTest {

	@Test
	public void snapTagsJoinTheArrayAndTheStoredTag() {
		Snap snap = new Snap("s");
		assertEquals(Collections.emptyList(), snap.getTags());
		snap.tags = new String[] {"a"};
		// The trailing comma matches StringUtil.join's output; the array's entries come first,
		// giving a, b, c.
		snap.tag = "b,c,";
		assertEquals(Arrays.asList("a", "b", "c"), snap.getTags());
	}

	@Test
	public void snapTopicCidsSkipEmptyOnes() {
		Snap snap = new Snap("s");
		assertNull(snap.getTopicCids());
		// null entries and empty cids are skipped, giving "1,2" with no trailing comma.
		snap.topics = Arrays.asList(new Topic("1"), null, new Topic(""), new Topic("2"));
		assertEquals("1,2", snap.getTopicCids());
		snap.topics = Arrays.asList(new Topic(null));
		// When no cid is usable the result is null, not "".
		assertNull(snap.getTopicCids());
	}

	@Test
	public void musicTagsPreferTheListElseSplitTheTag() {
		Music music = new Music("m");
		assertEquals(Collections.emptyList(), music.getTags());
		music.tag = "pop,rock";
		assertEquals(Arrays.asList("pop", "rock"), music.getTags());
		// A non-empty list wins over the tag string.
		music.tags = Arrays.asList("jazz");
		assertEquals(Arrays.asList("jazz"), music.getTags());
	}
}
