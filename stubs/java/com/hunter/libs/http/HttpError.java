// A small replacement of the outside utility library com.hunter.libs, written from the project's calls.
package com.hunter.libs.http;

/** A failed request: a status or error code and a message. */
public class HttpError {

	public final int errorCode;
	public final String errorMsg;

	public HttpError(int code, String msg) {
		this.errorCode = code;
		this.errorMsg = msg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
