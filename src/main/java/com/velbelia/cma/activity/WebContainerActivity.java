/*
 * Hosts one H5 page fragment chosen by the integer "aim" extra. The page opens only if it is one
 * of the login-free pages or user info is stored; otherwise the screen opens LoginActivity and
 * closes. Pages with two categories also get a title bar with a drop-down menu. setupTitleBar
 * fills the titles, togglePopupMenu builds and shows the menu, and onClick routes its two items to
 * onIndexChanged, which gives the fragment the new category id. currentPage, pageTitles, titleView
 * and fragment are shared by those steps, so setupTitleBar must have run before a menu choice is
 * handled.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.base.MyBaseFragment;
import com.velbelia.cma.data.UserInfo;
import com.velbelia.cma.fragment.h5.AboutFragment;
import com.velbelia.cma.fragment.h5.BookDetailFragment;
import com.velbelia.cma.fragment.h5.ExportWrongFragment;
import com.velbelia.cma.fragment.h5.JudgeFragment;
import com.velbelia.cma.fragment.h5.MyAnswerFragment;
import com.velbelia.cma.fragment.h5.MyJudgeFragment;
import com.velbelia.cma.fragment.h5.MyWrongFragment;
import com.velbelia.cma.fragment.h5.OrderPlanFragment;
import com.velbelia.cma.fragment.h5.PaperExamFragment;
import com.velbelia.cma.fragment.h5.PointStudyFragment;
import com.velbelia.cma.fragment.h5.QuesBankFragment;
import com.velbelia.cma.fragment.h5.ResFragment;
import com.velbelia.cma.fragment.h5.TeachAnswerFragment;
import com.velbelia.cma.fragment.h5.TrueExamFragment;
import com.velbelia.cma.fragment.h5.WrongTipFragment;
import com.velbelia.cma.util.AppSettings;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.DisplayUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 承载H5页面Fragment的容器Activity，通过Intent的extra "aim"指定页面类型。
 */
public class WebContainerActivity extends MyBaseActivity implements View.OnClickListener {
	private TextView titleView;
	/**
	 * Index into pageTitles of the selected category; it starts at 0, which matches the category
	 * id "1" that init gives the fragments.
	 */
	private int currentPage = 0;
	/**
	 * Set only by setupTitleBar; onIndexChanged indexes it with 0 or 1.
	 */
	private String[] pageTitles;
	private FeatureType aim;
	/**
	 * Stays null for aims that set only a title, such as ACTIVE_GIFT and BUY_BOOK, and then no
	 * fragment is placed.
	 */
	private MyBaseFragment fragment;

	/**
	 * Built on the first toggle and reset to null by onIndexChanged, so the next toggle inflates a
	 * fresh menu.
	 */
	PopupWindow popupMenu;

	/**
	 * 显示或隐藏标题下拉菜单
	 * 
	 * @param anchor
	 *            菜单的锚点
	 */
	@SuppressWarnings("deprecation")
	void togglePopupMenu(View anchor) {
		try {
			if (null == popupMenu) {
				View popupView = LayoutInflater.from(this).inflate(
						R.layout.web_container_menu_top, null);
				popupView.findViewById(R.id.one).setOnClickListener(this);
				popupView.findViewById(R.id.two).setOnClickListener(this);
				popupView.setFocusableInTouchMode(true);
				// Width is a fixed 180 dp converted to pixels for the device; height wraps the
				// inflated content.
				popupMenu = new PopupWindow(popupView,
						DisplayUtil.dipToPx(this, 180.0F),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				popupMenu.setTouchable(true);
				popupMenu.setFocusable(true);
				// A background drawable together with outside-touchable lets a tap outside the
				// popup close it.
				popupMenu.setBackgroundDrawable(new BitmapDrawable());
				popupMenu.setOutsideTouchable(true);
			}
			// The same call opens and closes the menu, so two calls in a row leave it hidden.
			if (popupMenu.isShowing()) {
				popupMenu.dismiss();
			} else {
				popupMenu.showAsDropDown(anchor, 0, 0);
			}
		} catch (Exception e) {
			// Any failure while building or showing the menu is only logged.
			Logger.d(e.toString());
		}
	}

	@Override
	protected final void init() {
		setContentView(R.layout.activity_container);

		Intent intent = getIntent();
		// A missing extra reads as 0 and is passed unchanged to FeatureType.fromCode.
		aim = FeatureType.fromCode(intent.getIntExtra("aim", 0));
		String title = "";
		// 检查登录用户是否非法，非法则跳转登录。
		AppSettings appSettings = new AppSettings(this);
		// A null result means no login is stored.
		UserInfo userInfo = appSettings.getUserInfo();

		/*
		 * 不登录也可以用的view 1.书籍详情 2.错题提醒 3.关于
		 */
		List<FeatureType> loginFreeFeatures = new LinkedList<FeatureType>();
		// Every other page needs stored user info or is sent to login.
		loginFreeFeatures.add(FeatureType.BOOK_DETAIL);
		loginFreeFeatures.add(FeatureType.WRONG_TIP);
		loginFreeFeatures.add(FeatureType.ABOUT);
		if (loginFreeFeatures.contains(aim) || userInfo != null) {
			switch (aim) {
			case RESOURCE:
				// RESOURCE takes both its title and page URL from the intent extras and hides the
				// title action.
				findViewById(R.id.title_action).setVisibility(View.GONE);
				title = intent.getStringExtra("title");
				fragment = new ResFragment();
				((ResFragment) fragment).setUrl(intent.getStringExtra("url"));
				break;
			// ACTIVE_GIFT and BUY_BOOK only set a title; fragment stays null, so no fragment is
			// placed.
			case ACTIVE_GIFT:
				title = getString(R.string.active_gift);
				break;
			case BOOK_DETAIL:
				findViewById(R.id.title_action).setVisibility(View.GONE);
				title = intent.getStringExtra("title");
				fragment = new BookDetailFragment();
				((BookDetailFragment) fragment).setUrl(intent
						.getStringExtra("url"));
				break;
			case BUY_BOOK:
				title = getString(R.string.personal_buy);
				break;
			case EXPORT:
				title = getString(R.string.personal_wrong_export);
				fragment = new ExportWrongFragment();
				((ExportWrongFragment) fragment).setCategoryId("1", false);
				setupTitleBar();
				break;
			case PLAN:
				findViewById(R.id.title_action).setVisibility(View.GONE);
				title = getString(R.string.setting_plan);
				fragment = new OrderPlanFragment();
				break;
			case MY_WRONG:
				title = getString(R.string.personal_wrong);
				fragment = new MyWrongFragment();
				((MyWrongFragment) fragment).setCategoryId("1", false);
				setupTitleBar();
				break;
			case MY_SUBJECTIVE:
				findViewById(R.id.title_action).setVisibility(View.GONE);
				title = getString(R.string.personal_subjective);
				fragment = new MyJudgeFragment();
				break;
			case MY_ANSWER:
				findViewById(R.id.title_action).setVisibility(View.GONE);
				title = getString(R.string.personal_answer);
				fragment = new MyAnswerFragment();
				break;
			case QUES_BANK:
				findViewById(R.id.title_action).setVisibility(View.GONE);
				title = getString(R.string.tab_ques_bank);
				fragment = new QuesBankFragment();
				break;
			case PAPER_EXAM:
				title = getString(R.string.paper_exam);
				fragment = new PaperExamFragment();
				((PaperExamFragment) fragment).setCategoryId("1", false);
				setupTitleBar();
				break;
			case TEACH_ANSWER:
				findViewById(R.id.title_action).setVisibility(View.GONE);
				title = getString(R.string.teach_answer);
				fragment = new TeachAnswerFragment();
				break;
			case STUDY_POINT:
				title = getString(R.string.tab_study);
				fragment = new PointStudyFragment();
				((PointStudyFragment) fragment).setCategoryId("1", false);
				setupTitleBar();
				break;
			case SUBJECTIVE:
				findViewById(R.id.title_action).setVisibility(View.GONE);
				title = getString(R.string.personal_judge);
				fragment = new JudgeFragment();
				break;
			case TRUE_EXAM:
				title = getString(R.string.true_exam);
				fragment = new TrueExamFragment();
				((TrueExamFragment) fragment).setCategoryId("1", false);
				setupTitleBar();
				break;
			case WRONG_TIP:
				findViewById(R.id.title_action).setVisibility(View.GONE);
				fragment = new WrongTipFragment();
				// This page's title is a fixed string rather than a string resource.
				title = "公告";
				break;
			case ABOUT:
				findViewById(R.id.title_action).setVisibility(View.GONE);
				title = getString(R.string.about);
				fragment = new AboutFragment();
				break;
			default:
				break;
			}

			if (null != fragment) {
				// A fragment is placed only when the switch chose one, but the title and back
				// handler are set for every allowed aim.
				replaceFragment(fragment);
			}

			((TextView) findViewById(R.id.title_text)).setText(title);
			findViewById(R.id.back).setOnClickListener(this);
		} else {
			// Without login the screen hands off to LoginActivity and finishes, so it does not
			// stay on the back stack.
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	@Override
	protected final void onRelease() {

	}

	/**
	 * 初始化title bar
	 */
	private void setupTitleBar() {
		// The two fixed titles match menu items one and two and category ids "1" and "2".
		this.pageTitles = new String[] { "中文P1", "中文P2" };

		findViewById(R.id.title_left).setVisibility(View.INVISIBLE);
		titleView = (TextView) findViewById(R.id.title_name);
		Drawable rightDrawable = getResources().getDrawable(
				R.drawable.btn_title_down);
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				rightDrawable, null);
		// Taps on the title go to WebContainerClickListener, which receives this activity.
		titleView.setOnClickListener(new WebContainerClickListener(this));

		// currentPage is still 0 on the first call, so the first title is shown.
		this.titleView.setText(pageTitles[currentPage]);
		this.titleView.setTextColor(android.graphics.Color.WHITE);
	}

	/**
	 * 响应点击菜单事件
	 * 
	 * @param destIndex
	 *            要跳转的页面下标
	 */
	private void onIndexChanged(int destIndex) {
		// The menu is dismissed and dropped on every choice, even when the current page is picked
		// again.
		if (null != popupMenu) {
			popupMenu.dismiss();
			popupMenu = null;
		}

		// Picking the page already shown changes nothing else.
		if (currentPage != destIndex) {
			titleView.setText(pageTitles[destIndex]);
			currentPage = destIndex;

			// Each aim handled here is one whose init branch calls setupTitleBar, so fragment
			// holds the type it is cast to.
			switch (aim) {
			// Category ids are one-based; for example, index 1 sends "2" with true to the
			// fragment.
			case MY_WRONG:
				((MyWrongFragment) fragment).setCategoryId(
						String.valueOf(destIndex + 1), true);
				break;
			case EXPORT:
				((ExportWrongFragment) fragment).setCategoryId(
						String.valueOf(destIndex + 1), true);
				break;
			case TRUE_EXAM:
				((TrueExamFragment) fragment).setCategoryId(
						String.valueOf(destIndex + 1), true);
				break;
			case STUDY_POINT:
				((PointStudyFragment) fragment).setCategoryId(
						String.valueOf(destIndex + 1), true);
				break;
			case PAPER_EXAM:
				((PaperExamFragment) fragment).setCategoryId(
						String.valueOf(destIndex + 1), true);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The menu items map to page indexes 0 and 1.
		case R.id.one:
			onIndexChanged(0);
			break;
		case R.id.two:
			onIndexChanged(1);
			break;
		default:
			break;
		}
	}
}
