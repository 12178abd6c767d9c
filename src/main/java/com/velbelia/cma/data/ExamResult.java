/*
 * Plain field holder for an exam's scores, with counts and scores split between the choice part
 * and the subjective part, an average, and status and error fields.
 */
package com.velbelia.cma.data;

/**
 * Scores the server returns for a submitted exam. "single" counts choice questions, "short" the
 * subjective ones.
 */
public final class ExamResult {
	public int allAvgScore;
	public int beatOthers;
	public int singleTotalCount;
	public int singleCorrectCount;
	public int choiceCorrect;
	public int singleTotalScore;
	public int singleScore;
	public int shortTotalCount;
	public int shortCorrectCount;
	public int shortTotalScore;
	public int shortScore;
	public int errorCode;
	public int statusCode;
	public String succ;
}
