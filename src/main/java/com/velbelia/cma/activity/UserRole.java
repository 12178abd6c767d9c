/*
 * User roles: fromCode maps 1, 2 and 3 to STORE, TEACHER and JUDGE, and any other code gives
 * DEFAULT.
 */
package com.velbelia.cma.activity;

public enum UserRole {
	DEFAULT, STORE, TEACHER, JUDGE;
	public static UserRole fromCode(int code) {
		UserRole uRole = DEFAULT;
		switch (code) {
		case 1:
			uRole = STORE;
			break;
		case 2:
			uRole = TEACHER;
			break;
		case 3:
			uRole = JUDGE;
			break;
		}
		return uRole;
	}
}
