/*
 * Supplies a score table of two body rows and three columns. The header row and header column sit
 * at index -1, single-choice results are in row 0 and short-answer results in row 1. Cell texts
 * come from the given ExamResult when there is one; otherwise they come from the counts passed to
 * the constructor, with fixed totals of 100. Cell sizes come from dimension resources, and
 * validateIndex picks each cell's layout.
 */
package com.velbelia.cma.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.velbelia.cma.R;
import com.velbelia.cma.base.TableTextAdapter;
import com.velbelia.cma.data.ExamResult;

/**
 * 考试统计适配器
 */
public final class ExamStatsAdapter extends TableTextAdapter {

	private int defaultMyScore = 100;
	private int shortAnswerCount;
	private int totalCount;
	private int correctCount;
	// 总分和我的得分
	private int defaultTotalScore;
	private int defaultShortScore;
	private ExamResult stats;

	private int itemWidth;
	private int itemHeight;

	public ExamStatsAdapter(Context context, int totalCount, int correctCount, int shortAnswerCount, ExamResult stats) {
		super(context);
		this.correctCount = correctCount;
		this.totalCount=totalCount;
		this.defaultTotalScore = 100;
		// Integer share of the fixed total, truncated: 7 correct of 10 gives 7*100/10 = 70, and 2
		// of 3 gives 200/3 = 66. A total of zero yields 0 instead of dividing by zero.
		this.defaultMyScore = totalCount > 0 ? correctCount * defaultTotalScore / totalCount : 0;
		this.defaultShortScore = 100;
		this.shortAnswerCount = shortAnswerCount;
		this.stats = stats;

		Resources resources = context.getResources();
		itemWidth = resources.getDimensionPixelSize(R.dimen.analysis_stats_width);
		itemHeight = resources.getDimensionPixelSize(R.dimen.analysis_stats_height);
	}

	@Override
	public int getRowCount() {
		return 2;
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public int getItemWidth() {
		return itemWidth;
	}

	@Override
	public int getItemHeight() {
		return itemHeight;
	}

	@Override
	public int getCellLayout(int row, int column) {
		int resId = 0;
		// Header cells, where either index is -1, use item_text1; body cells use item_text2.
		switch (validateIndex(row, column)) {
		case 0:
			resId = R.layout.item_text1;
			break;
		case 1:
			resId = R.layout.item_text2;
			break;

		default:
			throw new RuntimeException("wtf?");
		}
		return resId;
	}

	@Override
	public String getCellText(int row, int column) {
		switch (row) {
		case -1:
			switch (column) {
			case -1:
				return "考查知识点";
			case 0:
				return "正确数/总数量";
			case 1:
				return "总分";
			case 2:
				return "我的得分";
			default:
				return "";
			}
		case 0:
			switch (column) {
			case -1:
				return "单选题";
			case 0:
				// Without stats the fraction uses the constructor's correct and total counts, for
				// example 7/10.
				return stats == null ? (correctCount + "/" + totalCount) : (stats.singleCorrectCount + "/" + stats.singleTotalCount);
			case 1:
				return stats == null ? (defaultTotalScore + "") : (stats.singleTotalScore + "");
			case 2:
				return stats == null ? (defaultMyScore + "") : (stats.singleScore + "");
			default:
				return "";
			}
		case 1:
			switch (column) {
			case -1:
				return "简答题";
			case 0:
				// Without stats no short answer counts as correct, so the fraction reads 0 over
				// the given short-answer count.
				return stats == null ? ("0" + "/" + shortAnswerCount) : (stats.shortCorrectCount + "/" + stats.shortTotalCount);
			case 1:
				return stats == null ? (defaultShortScore + "") : (stats.shortTotalScore + "");
			case 2:
				return stats == null ? "无判断" : (stats.shortScore + "");
			default:
				return "";
			}
			
		}
		return "";
	}

	@Override
	public int validateIndex(int row, int column) {
		int result = 0;
		if (row >= 0 && column >= 0) {
			result = 1;
		}
		return result;
	}

}
