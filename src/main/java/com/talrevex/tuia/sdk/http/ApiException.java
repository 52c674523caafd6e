/*
 * Checked exception for request failures, carrying a reason and optionally the underlying cause.
 */
package com.talrevex.tuia.sdk.http;

public class ApiException extends Exception {

	public ApiException(String reason) {
		super(reason);
	}

	public ApiException(String reason, Throwable thrown) {
		super(reason, thrown);
	}
}
