/*
 * Contract for items that carry a sequence id, a parse source and a parse id, plus four
 * path-prefix constants.
 */
package com.belvilor.android.framework.parser;

public interface Parseable {
	public static final String P_VIDEO = "app/";
	public static final String P_SNAP = "qudian/";
	public static final String P_MEDIA = "media/";
	public static final String P_MUSIC = "music/";
	
	public long getSequenceId();
	
	public String getParseSource();
	
	public String getParseId();
	
}
