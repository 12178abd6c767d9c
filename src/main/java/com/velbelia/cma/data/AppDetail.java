package com.velbelia.cma.data;

public final class AppDetail {
	public String author;
	public String date;
	public String description;
	public long id;
	public String md5;
	public String name;
	public int size;
	public int status;
	public String title;
	public long timestamp;
	public int type;
	public String url;
}
