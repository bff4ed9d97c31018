/*
 * Shows a page of test questions in a ListView, one row per item, each with a numbered title, the
 * correct answer and an explanation in a section that can be folded. getView inflates or reuses a
 * row and calls the holder's bind. bind chooses how to render the answer from the item type, and
 * how to render the title and explanation from fromSource. Clicks on a row expand or collapse it
 * and record this in expandedPositions, so a reused row shows its state again. The answer button
 * needs an AnswerBean set through updateData. Until then, clicks on it do nothing.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.ViewAnimUtils;
import app.util.HtmlImageFormatter;
import app.util.HtmlImageGetter;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AnswerBean;
import com.norvetec.tiboshi.bean.AnswerTestItemsBean;
import com.norvetec.tiboshi.mvp.ui.activity.AnswerQuestionActivity;
import com.norvetec.tiboshi.util.CommonUtils;

import androidx.annotation.NonNull;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class LearnNewThingsListAdapter extends BaseAdapter {
    private List<AnswerTestItemsBean> items;
    private Activity activity;
    private String fromSource;
    private AnswerBean answerBean;
    private HtmlImageFormatter textFormatter;
    /**
     * One builder is shared by bind and greateQuestionTitle. Every path that fills it empties it
     * again with setLength(0), so text from one row never leads into the next.
     */
    private StringBuilder sb;
    /**
     * The page offset used in numbering: pageIndex * 50 + position + 1. For example, pageIndex 2
     * and position 3 give "104. ".
     */
    private int pageIndex = 0;
    /**
     * 用于处理 搜索结果 关键字高亮
     */
    private String keyword;
    private SparseIntArray indexCache = new SparseIntArray();

    public LearnNewThingsListAdapter(List<AnswerTestItemsBean> items, Activity activity, String fromSource, int pageIndex, String keyword) {
        this.items = items;
        this.activity = activity;
        this.fromSource = fromSource;
        this.pageIndex = pageIndex;
        this.keyword = keyword;
        textFormatter = new HtmlImageFormatter(activity);
        sb = new StringBuilder();
        // Made here although the field is declared at the bottom of the class. The click handlers
        // and bind use it from the first row on.
        expandedPositions = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when updateData replaces the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LearnNewThingsListViewHolder holder;
        // Only a new row is inflated, and its holder is kept in the view's tag. A reused row takes
        // its holder back from the tag, and bind then overwrites every view it shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_learnnewthings, parent, false);
            holder = new LearnNewThingsListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LearnNewThingsListViewHolder) convertView.getTag();
        }

        holder.bind(position);
        return convertView;
    }

    public class LearnNewThingsListViewHolder {

        @BindView(R.id.title_tv)
        public TextView title_tv;
        @BindView(R.id.answer_tv)
        public TextView answer_tv;
        @BindView(R.id.explanation_tv)
        public TextView explanation_tv;
        @BindView(R.id.label_explanation_tv)
        public TextView label_explanation_tv;
        @BindView(R.id.to_answer_btn)
        public Button to_answer_btn;
        @BindView(R.id.group_constraint)
        public ConstraintLayout group_constraint;
        private int position;

        public LearnNewThingsListViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Puts this row's position into the shared answerBean before starting
            // AnswerQuestionActivity. The activity can then open on the same question.
            to_answer_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (answerBean != null) {
                        Intent intent = new Intent(activity, AnswerQuestionActivity.class);
                        intent.putExtra("FROM", fromSource);
                        answerBean.setPagerPosition(position);
                        intent.putExtra("DATA", LearnNewThingsListAdapter.this.answerBean);
                        activity.startActivity(intent);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current visibility decides the action. The position is added or removed
                    // before the animation so that bind shows the same state if this row scrolls
                    // out and back.
                    if (group_constraint.getVisibility() == View.GONE) {
                        expandedPositions.add(position);
                        ViewAnimUtils.expand(group_constraint);
                    } else {
                        if(expandedPositions.contains(position)){
                            // Integer.valueOf makes remove work by value. remove(int) would remove
                            // by index instead.
                            expandedPositions.remove(Integer.valueOf(position));
                        }
                        ViewAnimUtils.collapse(group_constraint);
                    }
                }
            });
        }

        public void bind(int position) {
            this.position = position;
            try {
                // A reused row may still show the fold state of another position, so visibility is
                // always reset from expandedPositions.
                if (expandedPositions.contains(position)) {
                    group_constraint.setVisibility(View.VISIBLE);
                } else {
                    group_constraint.setVisibility(View.GONE);
                }

/**
 * 答案
 */
                String type = items.get(position).getType();
                String correctAnswer = items.get(position).getAnswer();
                String explanation = items.get(position).getExplain();
                List<AnswerTestItemsBean.SelectedItemsBean> selectedItems = items.get(position).getSelectedItems();
                String answerContent;

                switch (type) {
                    case "ATEST":
                    case "BTEST":
                    case "A3TEST":
                        // Maps a single answer letter to an option index, for example "C" to 2. A
                        // letter not in the string gives -1, and get(-1) then throws into the
                        // catch below.
                        int answerIndex = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(correctAnswer);
                        answerContent = null;
                        if (selectedItems != null) {
                            AnswerTestItemsBean.SelectedItemsBean selectedItem = selectedItems.get(answerIndex);
                            if (selectedItem != null) {
                                answerContent = selectedItem.getContent();
                            }
                        }
                        // With no option list or no matching content, the answer shows "无".
                        if (answerContent != null) {
                            answerContent = textFormatter.format(textFormatter.escapeTags(answerContent), 0);
                        } else {
                            answerContent = "无";
                        }
                        break;
                    case "XTEST":
                        // Each letter picks one option, and the contents are joined with ";". The
                        // trailing ";" is then cut, so "AC" becomes "contentA;contentC". An empty
                        // answer makes substring(0, -1) throw into the catch.
                        char[] answers = correctAnswer.toCharArray();
                        for (char answer : answers) {
                            int i = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(answer);
                            sb.append(selectedItems.get(i).getContent()).append(";");
                        }
                        answerContent = sb.toString();
                        sb.setLength(0);
                        answerContent = answerContent.substring(0, answerContent.length() - 1);
                        answerContent = textFormatter.format(textFormatter.escapeTags(answerContent), 0);
                        break;
                    case "JDTEST":
                    case "TKTEST":
                        String ans = correctAnswer;
                        if (type.equals("TKTEST")) {
                            // For fill-in items the first and last characters of the answer are
                            // dropped, for example "[x]" becomes "x".
                            ans = correctAnswer.substring(1, correctAnswer.length() - 1);
                        }
                        ans = textFormatter.format(textFormatter.escapeTags(ans), 0);
                        answerContent = ans;
                        break;
                    default:
                        answerContent = "无";
                }
                // The answer is always passed as HTML. HtmlImageGetter loads any images into
                // answer_tv.
                answer_tv.setText(Html.fromHtml(answerContent, new HtmlImageGetter(answer_tv, activity, 0, answerContent), null));

/**
 * 题干
 */
                String titleContent = items.get(position).getTitle();

                // Three title modes. "My notes" shows a numbered HTML title, changes the label to
                // "笔" and shows the note in place of the explanation. "Find test questions" shows
                // numbered plain text with the keyword highlighted. Any other source shows a
                // numbered HTML title.
                if (fromSource.equals(activity.getString(R.string.my_notes))) {
                    titleContent = greateQuestionTitle(position, titleContent);
                    label_explanation_tv.setText("笔");
                    explanation = items.get(position).getUserNoteContent();//获取笔记内容
                    title_tv.setText(Html.fromHtml(titleContent,
                            new HtmlImageGetter(title_tv, activity, 0, titleContent),
                            null));
                } else if (fromSource.equals(activity.getString(R.string.find_test_questions))) {
                    // This title is not passed through the formatter or Html.fromHtml, because
                    // highlight works on the raw string.
                    titleContent = sb.append(pageIndex * 50 + position + 1).append(". ").append(titleContent).toString();
                    title_tv.setText(highlight(titleContent));
                    sb.setLength(0);
                } else {
                    titleContent = greateQuestionTitle(position, titleContent);

                    title_tv.setText(Html.fromHtml(titleContent, new HtmlImageGetter(title_tv, activity, 0, titleContent), null));
                }

/**
 * 解析
 */
                if (CommonUtils.isValid(explanation)) {
                    explanation_tv.setText(explanation);
                } else {
                    explanation_tv.setText("无");
                }


            } catch (Exception e) {
                // Any exception in bind ends here. Views set before the throw keep their new
                // values, and the rest keep what the recycled row last showed. The shared builder
                // is emptied, so text left by a cut-short loop does not start the next row's title.
                sb.setLength(0);
                Timber.e(e);
            }

        }

        /**
         * 高亮指定内容
         */
        private Spannable highlight(String html) {
            // Only the first occurrence of the keyword gets coloured. A null keyword leaves the
            // text plain.
            Spannable styledString = new SpannableString(html);
            int keywordIndex;
            if (keyword != null) {
                keywordIndex = html.indexOf(keyword);
            } else {
                keywordIndex = -1;
            }
            if (keywordIndex > -1) {
                styledString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorTheme)), keywordIndex, keywordIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return styledString;
        }

        @NonNull
        private String greateQuestionTitle(int position, String titleContent) {
            titleContent = textFormatter.format(textFormatter.escapeTags(titleContent), 1);

            sb.append(pageIndex * 50 + position + 1).append(". ").append(titleContent);

            String s = sb.toString();

            sb.setLength(0);
            return s;
        }

    }

    /**
     * Replaces the contents of the list passed to the constructor in place, so the caller's list
     * changes too. expandedPositions is kept, so rows expanded before stay expanded at the same
     * positions.
     */
    public void updateData(List<AnswerTestItemsBean> data, AnswerBean answerBean) {
        LearnNewThingsListAdapter.this.answerBean = answerBean;
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Positions of expanded rows, as boxed Integers. They are compared by value.
     */
    private List<Integer> expandedPositions;
}
