/*
 * Carries a dialog failure's message together with a numeric error code and the URL that failed,
 * both fixed at construction and readable only within the package.
 */
package com.ralvato.app.facebook;

public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	private final int mErrorCode;
	private final String mFailingUrl;

	public DialogError(String message, int errorCode, String failingUrl) {
		super(message);
		mErrorCode = errorCode;
		mFailingUrl = failingUrl;
	}

	int getErrorCode() {
		return mErrorCode;
	}

	String getFailingUrl() {
		return mFailingUrl;
	}
}
