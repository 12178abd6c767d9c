// Stand-in for the zframework request layer: the HTTP method of a Request.
package com.dangdang.zframework.network;

public enum RequestMethod {
	GET, POST
}
