/*
 * Unchecked exception that can carry a message, a cause, or both.
 */
package com.brivovo.mammoth.pysh;

public class CException extends RuntimeException {
	private static final long serialVersionUID = -5220859421440167454L;

	public CException() {
	}

	public CException(String detailMessage, Throwable throwable) {
		super(detailMessage);
		// The message-only super constructor leaves the cause unset, so it is attached here.
		initCause(throwable);
	}

	public CException(String detailMessage) {
		super(detailMessage);
	}

	public CException(Throwable throwable) {
		initCause(throwable);
	}

}
