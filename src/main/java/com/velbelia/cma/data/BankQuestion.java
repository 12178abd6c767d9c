/*
 * Plain holder of one question's fields: its type, its text and images, the correct answer, and
 * the analysis with its own images.
 */
package com.velbelia.cma.data;

import java.util.ArrayList;

/**
 * A question-bank item (exam, practice, search). quesType "chioce" marks a choice question.
 */
public final class BankQuestion {
	public String id;
	public String quesType;
	public String contentType;
	public String content;
	/** Null when the question has no images. */
	public ArrayList<String> contentImages;
	public String rightAnswer;
	public String analysis;
	/** Null when the analysis has no images. */
	public ArrayList<String> analysisImages;
}
