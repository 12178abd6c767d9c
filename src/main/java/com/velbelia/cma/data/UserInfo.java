/*
 * Plain holder of the logged-in user's names, id, token and type.
 */
package com.velbelia.cma.data;

public final class UserInfo {
	public String nickname;
	public String userId;
	public String userName;
	public String token;
	public int type;
}
