/*
 * Lists bank questions as single text rows, each starting with a label for its type. The inflated
 * row itself is cast to TextView, so the item_question_type layout's root must be a TextView.
 * Because the row is that one view, no holder is kept.
 */
package com.velbelia.cma.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.ImageListAdapter;
import com.velbelia.cma.data.BankQuestion;

import java.util.List;

public final class QuestionTypeAdapter extends ImageListAdapter {
    
    private List<BankQuestion> questions;

    public QuestionTypeAdapter(Context context, AbsListView listView, Object cache,
            List<BankQuestion> list) {
        super.init(context, listView, cache);
        questions = list;
    }
    
    @Override
    public final int getCount() {
        // Null gives zero rows.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    protected final View createView(int position, View convertView) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_type, null);
        }
        
        BankQuestion question = questions.get(position);
        StringBuffer sb = new StringBuffer();
        // Only a quesType of exactly "chioce" gets the 选择题 label, and every other value gets 主观题.
        // quesType must be non-null because equals is called on it.
        if(question.quesType.equals("chioce"))
            sb.append("选择题：");
        else
            sb.append("主观题：");
        sb.append(question.content);
        ((TextView)convertView).setText(sb.toString());
        
        return convertView;
    }
    


}
