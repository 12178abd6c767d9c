/*
 * Three user roles, decoded from an integer code by fromCode, with DEFAULT as the fallback for
 * every unknown code.
 */
package com.velbelia.cma.activity;

public enum MyAskRole {

	DEFAULT,	// 普通用户
	TEACHER,	// 老师
	JUDGE;		// 评委
	
	public static MyAskRole fromCode(int code) {
		
		// Any code other than 1 or 2, including 0 and negative values, maps to DEFAULT.
		MyAskRole result = DEFAULT;
		
		switch (code) {
			case 1 : result = TEACHER; break;
			case 2 : result = JUDGE; break;
		}
		
		return result;
	}
}
