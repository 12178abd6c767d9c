package com.velbelia.cma.data;

public final class UpgradeInfo2 {
	public String downloadUrl;
	public String fileName;
	public String md5;
	public String versionName;
	public int versionCode;
}
