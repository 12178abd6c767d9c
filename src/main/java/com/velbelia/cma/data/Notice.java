/*
 * Plain field holder for one plan task: its names, start and planned end times, class hours, a
 * memo and an optional linked resource.
 */
package com.velbelia.cma.data;

/**
 * One task of the user's study plan.
 */
public final class Notice {
	public String progressId;
	public String phaseId;
	public String studyName;
	public String subTaskName;
	public long startTime;
	public long planEndTime;
	public float userClassHours;
	public String memo;
	/** Resource attached to the task: its name, its URL and its type ("info" shows a link). */
	public String linkText;
	public String linkUrl;
	public String resourceType;
}
