// Stand-in for the zframework loading styles: which loading view BaseActivity.showLoading creates.
package com.dangdang.zframework;

public enum LoadingStyle {
	GIF, DDMonkey, ProgressBar
}
