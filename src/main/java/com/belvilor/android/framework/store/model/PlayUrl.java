package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * The play addresses that come with a short video.
 */
public class PlayUrl implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
}
