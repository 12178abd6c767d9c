// Stand-in for the zframework request layer: callbacks of a Request, always run on the main looper.
package com.dangdang.zframework.network.request;

public interface RequestListener<T> {

	/** response is a RequestError. */
	void onFailure(Response response);

	void onSuccess(T result, Response response);
}
