package com.belvilor.android.framework.exception;

/**
 * Thrown when an operation needs a logged-in user and there is none.
 */
public class IllegalUserException extends Exception {

	private static final long serialVersionUID = -1227939717518142102L;

	public IllegalUserException(String message) {
		super(message);
	}
}
