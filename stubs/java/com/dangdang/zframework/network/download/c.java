// Stand-in for the zframework download manager (obfuscated name kept): the state of a download task.
package com.dangdang.zframework.network.download;

public enum c {
	UNSTART, WAIT, PENDING, PAUSE, RESUME, FAILED, DOWNLOADING, FINISH
}
