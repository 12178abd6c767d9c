/*
 * Lists the app's feature kinds and maps integer codes onto them.
 */
package com.velbelia.cma.activity;

/**
 * fromCode's codes match these ordinals, so inserting or reordering a constant means the switch
 * must change too.
 */
public enum FeatureType {
	DEFAULT, MY_WRONG, EXPORT, MY_ANSWER, MY_SUBJECTIVE, BUY_BOOK,ACTIVE_GIFT, ABOUT, TEACH_ANSWER,
	SUBJECTIVE, STUDY_POINT, TRUE_EXAM, PAPER_EXAM, QUES_BANK, BOOK_DETAIL, WRONG_TIP, PLAN, PRACTICE, RESOURCE;

	/**
	 * Codes 1 to 18 map to the constants after DEFAULT in declaration order, so each code equals
	 * the ordinal; for example, 10 gives STUDY_POINT. Any other code, including 0 or a negative,
	 * falls through the switch and returns DEFAULT.
	 */
	public static FeatureType fromCode(int code) {
		FeatureType featureType = DEFAULT;
		switch (code) {
		case 1:
			featureType = MY_WRONG;
			break;
		case 2:
			featureType = EXPORT;
			break;
		case 3:
			featureType = MY_ANSWER;
			break;
		case 4:
			featureType = MY_SUBJECTIVE;
			break;
		case 5:
			featureType = BUY_BOOK;
			break;
		case 6:
			featureType = ACTIVE_GIFT;
			break;
		case 7:
			featureType = ABOUT;
			break;
		case 8:
			featureType = TEACH_ANSWER;
			break;
		case 9:
			featureType = SUBJECTIVE;
			break;
		case 10:
			featureType = STUDY_POINT;
			break;
		case 11:
			featureType = TRUE_EXAM;
			break;
		case 12:
			featureType = PAPER_EXAM;
			break;
		case 13:
			featureType = QUES_BANK;
			break;
		case 14:
			featureType = BOOK_DETAIL;
			break;
		case 15:
			featureType = WRONG_TIP;
			break;
		case 16:
			featureType = PLAN;
			break;
		case 17:
			featureType = PRACTICE;
			break;
		case 18:
			featureType = RESOURCE;
			break;
		}
		return featureType;
	}
}
