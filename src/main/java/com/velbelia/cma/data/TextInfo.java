package com.velbelia.cma.data;

public final class TextInfo {
	public String name;
	public String summary;
	public String title;
	public String value;
}
