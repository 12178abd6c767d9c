/*
 * Plain holder of a text item's id, title, type and display URL.
 */
package com.velbelia.cma.data;

public final class TextInfo {
	public String type;
	public String showUrl;
	public String title;
	public String id;
}
