/*
 * Pages through bank questions, building a new QuestionItemFragment for each page with its
 * question, index, total count, the shared answers array and the practice mode. It is also a page
 * change listener, so it must be registered on the ViewPager for onPageSelected to run. On each
 * selection it walks the fragment manager's live fragments and calls refreshAnswer on each
 * question fragment, stopping at the first that returns true.
 */
package com.velbelia.cma.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.velbelia.cma.data.BankQuestion;
import com.velbelia.cma.fragment.IndexChangeListener;
import com.velbelia.cma.fragment.QuestionItemFragment;

import java.util.List;

public class StudyPointAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private String[] answers;
    private List<BankQuestion> questions;

    private FragmentManager fragmentManager;
    private IndexChangeListener listener;
    private PracticeMode mode;

    public StudyPointAdapter(FragmentManager fm, List<BankQuestion> questions,
                             String[] answers, PracticeMode mode, IndexChangeListener listener) {
        super(fm);
        fragmentManager = fm;
        this.questions = questions;
        this.answers = answers;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // questions must be non-null, because unlike the list adapters there is no null check
        // here.
        return questions.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The same answers array and mode are handed to every fragment, so all pages share one
        // answers store.
        QuestionItemFragment fragment = new QuestionItemFragment();
        fragment.setQuestion(questions.get(position), position, questions.size(), answers, mode);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Returns early when the manager reports no fragment list at all.
        if(fragments == null)
            return;
        for(Fragment fragment : fragments) {
            // The list can hold other fragment types and null slots, and instanceof skips both.
            if(fragment instanceof QuestionItemFragment) {
                if(((QuestionItemFragment)fragment).refreshAnswer(position))
                    break;
            }
        }
    }

}
