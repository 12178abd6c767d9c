/*
 * Plain holder for one practice entry's fields; nothing is checked or derived.
 */
package com.velbelia.cma.data;

public final class ReleaseInfo {
	public long practiceTime;
	public int type;
	public int hasError;
	public String practiceId;
	public String examId;
	public String practiceName;
}
