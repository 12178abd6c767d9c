// Stand-in for the zframework request layer: what a Request delivers on success
// (STRING: the body as UTF-8 text, BYTE: the raw body, BITMAP: the decoded image).
package com.dangdang.zframework.network;

public enum ResponseType {
	STRING, BYTE, BITMAP
}
