package com.velbelia.cma.data;

public final class ReleaseInfo {
	public long size;
	public int width;
	public int height;
	public String name;
	public String url;
	public String md5;
}
