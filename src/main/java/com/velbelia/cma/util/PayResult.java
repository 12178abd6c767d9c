/*
 * Wraps one raw payment result string; parse must run before getResultStatus, which otherwise
 * returns null.
 */
package com.velbelia.cma.util;

/**
 * Reads the string PayTask.pay returns: resultStatus={..};memo={..};result={..}
 */
public final class PayResult {
	private String rawResult;
	private String resultStatus;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * Takes the text between "resultStatus={" and the "}" that closes it. Without that part the
	 * status stays null.
	 */
	public final void parse() {
		if (rawResult == null) {
			return;
		}
		String prefix = "resultStatus={";
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return;
		}
		// Example: for "resultStatus={12};memo={x}", start moves past the prefix to the '1' and
		// end finds the first '}' after it, which gives "12".
		start += prefix.length();
		int end = rawResult.indexOf('}', start);
		if (end >= 0) {
			resultStatus = rawResult.substring(start, end);
		}
	}

	public final String getResultStatus() {
		return resultStatus;
	}
}
