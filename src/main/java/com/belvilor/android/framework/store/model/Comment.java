package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * A comment shown with a post.
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
}
