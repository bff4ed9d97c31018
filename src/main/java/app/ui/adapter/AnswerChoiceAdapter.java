/*
 * Lists the options of one question, setting each row's label, HTML content and radio or check
 * image from the user's answer, the correct answer and a display mode. In single-choice questions
 * an option counts as chosen or correct only when its label equals the whole answer string. In
 * multiple choice it counts when the answer string contains the label. getView inflates rows and
 * scales their text once, then the inner holder's bind picks the image level and colors.
 * setUserAnswer and setAnswers redraw the list, but setMode and setTextScale do not, so the caller
 * must refresh after those.
 */
package app.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.HtmlImageFormatter;
import app.util.HtmlImageGetter;
import app.util.StringUtils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AnswerTestItemsBean;

import java.util.List;

/**
 * 答题详情的选项列表适配器
 */
public class AnswerChoiceAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * Compared against each option's label in bind, so its format must match the labels, either
     * one label or a string of labels.
     */
    private String userAnswer;
    private String correctAnswer;
    private List<AnswerTestItemsBean.SelectedItemsBean> items;
    /**
     * True shows the radio image and matches options with equals; false shows the check image and
     * matches them with contains.
     */
    private boolean singleChoice;

    private HtmlImageFormatter htmlHelper;
    /**
     * The mode picks one of three branches in bind; any other value sets the visibility of the
     * images but leaves their levels and the colors as the recycled row had them.
     */
    private int mode = 0, blueColor, grayColor, blackColor, whiteColor, greenColor, redColor;
    // 新加入的行的文字缩放比例（做题界面的字号）
    private float textScale = 1f;

    public AnswerChoiceAdapter(Activity activity, List<AnswerTestItemsBean.SelectedItemsBean> items, String userAnswer, String correctAnswer, boolean singleChoice) {
        this.items = items;
        this.activity = activity;
        this.userAnswer = userAnswer;
        this.correctAnswer = correctAnswer;
        this.singleChoice = singleChoice;
        initResources();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnswerChoiceHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_answer_choice, parent, false);
            holder = new AnswerChoiceHolder(convertView);
            // Scaling happens only when a row is inflated, because scaling in bind would multiply
            // the size again each time a recycled row was reused, for example 1.2 times twice
            // giving 1.44.
            holder.optionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.optionText.getTextSize() * textScale);
            holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.contentText.getTextSize() * textScale);
            convertView.setTag(holder);
        } else {
            holder = (AnswerChoiceHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }


    class AnswerChoiceHolder {
        ImageView radioImage;// 单选
        ImageView checkImage;// 多选
        TextView optionText, contentText;

        AnswerChoiceHolder(View itemView) {
            radioImage = itemView.findViewById(R.id.answerChoice_radio_iv);
            checkImage = itemView.findViewById(R.id.answerChoice_check_iv);
            optionText = itemView.findViewById(R.id.answerChoice_option_tv);
            contentText = itemView.findViewById(R.id.answerChoice_content_tv);
        }

        void bind(int position) {
            AnswerTestItemsBean.SelectedItemsBean bean = items.get(position);
            // The option label, such as "A", is both displayed and used as the key matched against
            // the answer strings below.
            String curTip = bean.getItemName();
            optionText.setText(curTip);
            // The content has its tags escaped and is then formatted before Html.fromHtml turns it
            // into spans, with HtmlImageGetter supplied to load any images it references into
            // contentText.
            String text = htmlHelper.format(htmlHelper.escapeTags(bean.getContent()), 0);
            Spanned htmlSpanned = Html.fromHtml(text, new HtmlImageGetter(contentText, activity, 0, text), null);
            contentText.setText(htmlSpanned);
            if (singleChoice) {
                radioImage.setVisibility(View.VISIBLE);
                checkImage.setVisibility(View.GONE);
                switch (mode) {
                    case 0:
                        // Mode 0 differs from mode 1 only here: with no user answer yet every
                        // option is drawn neutral, without showing which one is correct.
                        if (StringUtils.isEmpty(userAnswer)) {
                            radioImage.setImageLevel(0);
                            optionText.setTextColor(grayColor);
                            contentText.setTextColor(blackColor);
                            break;
                        }
                        // For example, with correctAnswer "A" and userAnswer "B", row "A" gets
                        // level 0 with gray label and green content, row "B" gets level 2 with
                        // white label and red content, and the other rows stay neutral.
                        if (curTip.equals(correctAnswer)) {
                            if (curTip.equals(userAnswer)) {
                                radioImage.setImageLevel(1);
                                optionText.setTextColor(whiteColor);
                                contentText.setTextColor(greenColor);
                            } else {
                                radioImage.setImageLevel(0);
                                optionText.setTextColor(grayColor);
                                contentText.setTextColor(greenColor);
                            }
                        } else {
                            if (curTip.equals(userAnswer)) {
                                radioImage.setImageLevel(2);
                                optionText.setTextColor(whiteColor);
                                contentText.setTextColor(redColor);
                            } else {
                                radioImage.setImageLevel(0);
                                optionText.setTextColor(grayColor);
                                contentText.setTextColor(blackColor);
                            }
                        }
                        break;
                    case 1:
                        // Mode 1 applies the same comparison as mode 0 without the empty-answer
                        // check, so the correct option is colored green even when nothing was
                        // chosen.
                        if (curTip.equals(correctAnswer)) {
                            if (curTip.equals(userAnswer)) {
                                radioImage.setImageLevel(1);
                                optionText.setTextColor(whiteColor);
                                contentText.setTextColor(greenColor);
                            } else {
                                radioImage.setImageLevel(0);
                                optionText.setTextColor(grayColor);
                                contentText.setTextColor(greenColor);
                            }
                        } else {
                            if (curTip.equals(userAnswer)) {
                                radioImage.setImageLevel(2);
                                optionText.setTextColor(whiteColor);
                                contentText.setTextColor(redColor);
                            } else {
                                radioImage.setImageLevel(0);
                                optionText.setTextColor(grayColor);
                                contentText.setTextColor(blackColor);
                            }
                        }
                        break;
                    case 2:
                        // Mode 2 never reveals correctness: content stays black and only the
                        // chosen option is marked, with level 3.
                        contentText.setTextColor(blackColor);
                        if (curTip.equals(userAnswer)) {
                            radioImage.setImageLevel(3);
                            optionText.setTextColor(whiteColor);
                        } else {
                            radioImage.setImageLevel(0);
                            optionText.setTextColor(grayColor);
                        }
                        break;
                }
            } else {
                // In multiple choice each option is tested with contains against the answer
                // strings.
                checkImage.setVisibility(View.VISIBLE);
                radioImage.setVisibility(View.GONE);
                switch (mode) {
                    case 0:
                        // In mode 0 a chosen option gets level 3 and blue content, whatever the
                        // correct answer is.
                        if (StringUtils.contains(userAnswer, curTip)) {
                            checkImage.setImageLevel(3);
                            optionText.setTextColor(whiteColor);
                            contentText.setTextColor(blueColor);
                        } else {
                            checkImage.setImageLevel(0);
                            optionText.setTextColor(grayColor);
                            contentText.setTextColor(blackColor);
                        }
                        break;
                    case 1:
                        // For example, with correctAnswer "AC" and userAnswer "AB", row "A" is
                        // level 1 and green, row "B" is level 2 and red, row "C" is level 0 with
                        // green content, and row "D" is neutral.
                        if (StringUtils.contains(correctAnswer, curTip)) {
                            if (StringUtils.contains(userAnswer, curTip)) {
                                checkImage.setImageLevel(1);
                                optionText.setTextColor(whiteColor);
                                contentText.setTextColor(greenColor);
                            } else {
                                checkImage.setImageLevel(0);
                                optionText.setTextColor(grayColor);
                                contentText.setTextColor(greenColor);
                            }
                        } else {
                            if (StringUtils.contains(userAnswer, curTip)) {
                                checkImage.setImageLevel(2);
                                optionText.setTextColor(whiteColor);
                                contentText.setTextColor(redColor);
                            } else {
                                checkImage.setImageLevel(0);
                                optionText.setTextColor(grayColor);
                                contentText.setTextColor(blackColor);
                            }
                        }
                        break;
                    case 2:
                        // As in single choice, mode 2 only marks chosen options, here with level
                        // 4, and keeps the content black.
                        contentText.setTextColor(blackColor);
                        if (StringUtils.contains(userAnswer, curTip)) {
                            checkImage.setImageLevel(4);
                            optionText.setTextColor(whiteColor);
                        } else {
                            checkImage.setImageLevel(0);
                            optionText.setTextColor(grayColor);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Called from the constructor so the formatter and every color are ready before the first
     * bind.
     */
    private void initResources() {
        htmlHelper = new HtmlImageFormatter(activity);
        blueColor = activity.getResources().getColor(R.color.blue_70_175_255);
        grayColor = activity.getResources().getColor(R.color.gray_155);
        blackColor = activity.getResources().getColor(R.color.black_50);
        whiteColor = activity.getResources().getColor(R.color.white);
        greenColor = activity.getResources().getColor(R.color.green_5_210_160);
        redColor = activity.getResources().getColor(R.color.red_255_115_115);
    }

    /**
     * Redraws right away, so a new selection shows as soon as it is set.
     */
    public void setUserAnswer(String answer) {
        userAnswer = answer;
        super.notifyDataSetChanged();
    }

    /**
     * Scales the text of the rows inflated from now on.
     */
    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }

    /**
     * The new mode is only seen by rows bound later, so the caller has to notify the adapter or
     * rebuild the list.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 用同一个答案同时设置用户答案和正确答案
     */
    public void setAnswers(String rightAnswer) {
        // With both strings equal, in modes 0 and 1 the matching option, say "C" for a single
        // choice, is drawn as level 1 with white label and green content, and every other option
        // is neutral.
        userAnswer = rightAnswer;
        correctAnswer = rightAnswer;
        super.notifyDataSetChanged();
    }

}
