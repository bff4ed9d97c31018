/*
 * Shows one exam question and records the taker's answer to it. The host calls bindData first to
 * store the question, any earlier answer and the shared formatting helpers, and the framework then
 * calls initData, which hands these to the presenter, renders the title and builds either a choice
 * list or a text field according to typeCode. Choice taps update answerInfo directly through
 * choiceClickListener, while a written answer is read from the text field only at submit time.
 * Each time an editable page stops being visible, submitAnswer writes answerInfo back to the
 * activity under itemIndex and asks it to refresh.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.BaseFragment;
import app.config.AppConfig;
import app.contract.AnswerContract;
import app.presenter2.AnswerItemPresenter;
import app.ui.adapter.AnswerChoiceAdapter;
import app.util.AnswerConverter;
import com.norvetec.tiboshi.util.CommonUtils;
import app.util.DesCipher;
import app.util.HtmlImageFormatter;
import app.util.HtmlImageGetter;
import app.util.StringUtils;
import app.util.ToastUtils;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AnswerInfoBean;
import com.norvetec.tiboshi.bean.AnswerTestItemsBean;
import com.norvetec.tiboshi.mvp.ui.activity.AnswerExamActivity;
import com.norvetec.tiboshi.mvp.ui.activity.AnswerQuestionFeedbackActivity;
import com.norvetec.tiboshi.mvp.ui.views.NoScrollListView;

import java.util.Arrays;

/**
 * 答题练习中的题
 */
public class AnswerExamFragment extends BaseFragment<AnswerItemPresenter> implements AnswerContract.AnswerDetailView {

    /**
     * Position of this question within its section; the activity uses it as the key when answers
     * are saved or changed.
     */
    public int itemIndex;
    public int sectionIndex;
    public String sectionName;
    public int itemCount;
    /**
     * 题的具体数据
     */
    public AnswerTestItemsBean testItem;
    /**
     * 做题者答案
     */
    public AnswerInfoBean answerInfo;
    /**
     * 是否只读
     */
    public boolean readOnly;
    @BindView(R.id.answerQuestion_title_tv)
    public TextView titleTv;
    @BindView(R.id.answerQuestion_choice_lv)
    public NoScrollListView choiceLv;
    @BindView(R.id.answerQuestion_correctAnswer_tv)
    public TextView correctAnswerTv;
    @BindView(R.id.answerQuestion_feedback_tv)
    public TextView feedbackTv;
    @BindView(R.id.answerQuestion_selectedAnswer_tv)
    public TextView selectedAnswerTv;
    @BindView(R.id.answerQuestion_correctRate_tv)
    public TextView correctRateTv;
    @BindView(R.id.answerQuestion_answerIcon_iv)
    public ImageView answerIconIv;
    @BindView(R.id.answerQuestion_choiceAnswer_cl)
    public ConstraintLayout choiceAnswerCl;
    @BindView(R.id.answerQuestion_writing_et)
    public EditText writingEt;
    @BindView(R.id.answerQuestion_daan_tv)
    public TextView daanTv;
    @BindView(R.id.itemAnswer_jiexi_tv)
    public TextView jiexiTv;

    /**
     * Set in initData from the host activity and null before then, which is why submitAnswer and
     * setUserVisibleHint check it before use.
     */
    public AnswerExamActivity examActivity;
    /**
     * 题目类型分组
     */
    public int typeCode;
    /**
     * 题目类型（code）
     */
    public String questionType;
    /**
     * These three helpers come from bindData and are shared across pages; cipher and htmlFormatter
     * go on to the presenter, and titleBuilder is reused when the title is formatted.
     */
    public DesCipher cipher;
    public HtmlImageFormatter htmlFormatter;
    public StringBuilder titleBuilder;

    /**
     * 选择题适配器
     */
    public AnswerChoiceAdapter choiceAdapter;

    /**
     * Colours for the taker's answer in review mode: green when isRight is 0, red otherwise.
     */
    @BindColor(R.color.green_5_210_160)
    public int green_5_210_160;
    @BindColor(R.color.red_255_115_115)
    public int red_255_115_115;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_answer_question;
    }

    @Override
    public AnswerItemPresenter createPresenter() {
        return new AnswerItemPresenter(this);
    }

    /**
     * Must run before initData, which reads every field set here.
     */
    @Override
    public void bindData(int index, int position, int totalCount, String sectionTitle, AnswerTestItemsBean question,
                            AnswerInfoBean answer, boolean onlyRead, DesCipher cipher,
                            HtmlImageFormatter formatter, StringBuilder title) {
        sectionIndex = index;
        itemIndex = position;
        itemCount = totalCount;
        sectionName = sectionTitle;
        testItem = question;
        readOnly = onlyRead;
        this.cipher = cipher;
        htmlFormatter = formatter;
        titleBuilder = title;

        // With no earlier answer, a fresh bean is made that copies the question's identifying IDs,
        // so a saved answer can always be matched to its question.
        if (answer != null) {
            answerInfo = answer;
        } else {
            answerInfo = new AnswerInfoBean();
            answerInfo.setCptID(testItem.getCptID());
            answerInfo.setAllTestID(testItem.getAllTestID());
            answerInfo.setChildTableID(testItem.getChildTableID());
            answerInfo.setStyleID(testItem.getStyleID());
            answerInfo.setSrcID(testItem.getSrcID());
            answerInfo.setSbjID(testItem.getSbjID());
        }

        //题型解析及存储
        String code = StringUtils.isEmpty(testItem.getStyleType()) ? testItem.getType() : testItem.getStyleType();
        // The code prefers styleType and falls back to type when styleType is empty. typeCode,
        // derived from it, selects the branch in initData, choiceClickListener and submitAnswer.
        questionType = code;
        answerInfo.setStyleType(code);
        answerInfo.setScore(testItem.getScore());

        typeCode = AnswerConverter.typeGroup(code);
    }

    @OnClick({R.id.answerQuestion_feedback_tv})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped so the feedback screen opens only once.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.answerQuestion_feedback_tv: {
                Intent intent = new Intent(context, AnswerQuestionFeedbackActivity.class);
                // The question bean is cast to Parcelable so it can travel as an intent extra.
                intent.putExtra(AppConfig.intentDataKey, (android.os.Parcelable) testItem);
                examActivity.startActivity(intent);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void initData() {
        examActivity = (AnswerExamActivity) activity;
        // The answer is saved as soon as the page initialises, so the activity holds an entry for
        // this index even if it is never answered.
        examActivity.saveAnswer(itemIndex, answerInfo);

        // The presenter must receive its parameters before formatAnswer and buildStyledText are
        // called below.
        presenter.initParams(sectionIndex, itemIndex, itemCount, sectionName,
                testItem, cipher, htmlFormatter);

        String title = presenter.formatAnswer(testItem.getTitle(), titleBuilder);
        titleTv.setText(Html.fromHtml(title, new HtmlImageGetter(titleTv, examActivity, 0, title), null));

        String userAnswer = answerInfo.getUserAnswer();
        switch (typeCode) {
            // Cases 1 and 2 build the same list and differ only in the final adapter flag and in
            // how taps are handled. Mode 1 is used when read-only and mode 2 when editable.
            case 1: {
                choiceLv.setVisibility(View.VISIBLE);
                choiceLv.setOnItemClickListener(choiceClickListener);
                choiceAdapter = new AnswerChoiceAdapter(examActivity, testItem.getSelectedItems(), userAnswer,
                        testItem.getAnswer(), true);
                choiceAdapter.setMode(readOnly ? 1 : 2);
                choiceLv.setAdapter(choiceAdapter);
                // showAnswer returns at once unless readOnly, so the result panel appears only in
                // review.
                showAnswer(answerInfo.getUserAnswer());
                break;
            }
            case 2: {
                choiceLv.setVisibility(View.VISIBLE);
                choiceLv.setOnItemClickListener(choiceClickListener);
                choiceAdapter = new AnswerChoiceAdapter(examActivity, testItem.getSelectedItems(), userAnswer,
                        testItem.getAnswer(), false);
                choiceAdapter.setMode(readOnly ? 1 : 2);
                choiceLv.setAdapter(choiceAdapter);
                showAnswer(answerInfo.getUserAnswer());
                break;
            }
            case 3: {
                // Case 3 is the written answer. In editable mode the field simply holds the text
                // until readWritingAnswer reads it.
                writingEt.setVisibility(View.VISIBLE);
                writingEt.setText(userAnswer);

                if (readOnly) {
                    // In review the field is made non-interactive so the saved answer cannot be
                    // edited.
                    writingEt.setClickable(false);
                    writingEt.setFocusable(false);
                    writingEt.setFocusableInTouchMode(false);

                    daanTv.setVisibility(View.VISIBLE);
                    jiexiTv.setVisibility(View.VISIBLE);

                    // The correct answer is shown here; the user's own answer is in the text field.
                    String daan = testItem.getAnswer();
                    // An empty answer shows "无". Otherwise for TKTEST the first and last characters
                    // are dropped, so "xabcy" becomes "abc".
                    if (StringUtils.isEmpty(daan)) {
                        daan = "无";
                    } else if ("TKTEST".equals(questionType)) {
                        daan = daan.substring(1, daan.length() - 1);
                    }
                    // Tags in the answer text are escaped before formatting, so only the formatter's
                    // own markup is rendered.
                    daan = htmlFormatter.format(htmlFormatter.escapeTags(daan), 0);

                    // The heading is added as styled text first; the formatted answer HTML is then
                    // appended after it.
                    daanTv.setText(presenter.buildStyledText("▎答案:\n   "));
                    daanTv.append(Html.fromHtml(daan, new HtmlImageGetter(daanTv, examActivity, 0), null));

                    String jiexi = testItem.getExplain();
                    if (StringUtils.isEmpty(jiexi)) {
                        jiexiTv.setText(presenter.buildStyledText("▎解析:\n   无"));
                    } else {
                        // When an explanation exists, a themed marker and heading are prefixed as
                        // HTML. The explanation's own tags are escaped, so only this prefix and
                        // the formatter's markup are rendered.
                        String explain = jiexi;
                        jiexi = "<font color='".concat(AnswerItemPresenter.themeColorText)
                                .concat("'>▎</font><font color='#323232'>解析:</font><br/>&nbsp;&nbsp;&nbsp;");
                        jiexi = jiexi.concat(htmlFormatter.format(htmlFormatter.escapeTags(explain), 0));
                        jiexiTv.setText(Html.fromHtml(jiexi, new HtmlImageGetter(jiexiTv, examActivity, 0, jiexi), null));
                    }
                }
                break;
            }
            default: {
                // An unrecognised group leaves every answer widget hidden and only shows a toast.
                ToastUtils.showLong("未知题型: ".concat(questionType));
                break;
            }
        }
    }

    @Override
    public void showAnswer(String myAnswer) {
        if (!readOnly) {
            return;
        }
        choiceAnswerCl.setVisibility(View.VISIBLE);
        jiexiTv.setVisibility(View.VISIBLE);

        String jiexi = testItem.getExplain();
        if (StringUtils.isEmpty(jiexi)) {
            jiexiTv.setText(presenter.buildStyledText("▎解析:\n   无"));
        } else {
            String explain = jiexi;
            jiexi = "<font color='".concat(AnswerItemPresenter.themeColorText)
                    .concat("'>▎</font><font color='#323232'>解析:</font><br/>&nbsp;&nbsp;&nbsp;");
            jiexi = jiexi.concat(htmlFormatter.format(htmlFormatter.escapeTags(explain), 0));
            jiexiTv.setText(Html.fromHtml(jiexi, new HtmlImageGetter(jiexiTv, examActivity, 0, jiexi), null));
        }

        // The correct answer is shown exactly as stored, with no escaping or formatting.
        correctAnswerTv.setText(presenter.buildStyledText("▎答案: ".concat(testItem.getAnswer())));

        // isRight 0 means the answer matched. Any other value, including -1 for unanswered, gets
        // the error icon and red text.
        if (answerInfo.getIsRight() == 0) {
            answerIconIv.setImageResource(R.drawable.ic_answer_question_correct);
            selectedAnswerTv.setTextColor(green_5_210_160);
            selectedAnswerTv.setText(myAnswer);
        } else {
            answerIconIv.setImageResource(R.drawable.ic_answer_question_error);
            selectedAnswerTv.setTextColor(red_255_115_115);
            selectedAnswerTv.setText(myAnswer);
        }

        float allCount = testItem.getUserCount();
        float rightCount = testItem.getRightCount();
        // Both counts must be positive, otherwise 0% is shown. For example, 37 right out of 200
        // users gives 37/200*100 = 18.5, shown as "18.5%".
        if (allCount > 0 && rightCount > 0) {
            String percent = String.format("%.1f", (rightCount / allCount) * 100) + "%";
            percent = "全站正确率为 " + percent;
            correctRateTv.setText(percent);
        } else {
            correctRateTv.setText("全站正确率为 0%");
        }
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void readWritingAnswer() {
        // isRight becomes -1 for an empty answer, 0 for an exact, case-sensitive match with the
        // correct answer and 1 otherwise.
        String answer = writingEt.getText().toString();
        if (StringUtils.isEmpty(answer)) {
            answerInfo.setIsRight(-1);
        } else {
            answerInfo.setIsRight(answer.equals(testItem.getAnswer()) ? 0 : 1);
        }
        answerInfo.setUserAnswer(answer);
    }

    @Override
    public void submitAnswer() {
        //书写题先读取输入框中的答案
        if (typeCode == 3) {
            // Written answers exist only in the text field until this point, so they are read
            // before saving.
            readWritingAnswer();
        }
        //存储答案并刷新
        if (examActivity != null) {
            examActivity.saveAnswer(itemIndex, answerInfo);
            examActivity.refreshPage();
        }
    }

    /**
     * 选项点击事件
     */
    public AdapterView.OnItemClickListener choiceClickListener = (parent, view, position, id) -> {
        if (readOnly || CommonUtils.isFastDoubleClick()) {return;}

        // The list position maps to a letter: position 0 is "A" and position 2 is "C".
        String choice = String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(position));
        String myAnswer = answerInfo.getUserAnswer();

        switch (typeCode) {
            case 1: {
                // Tapping the option already chosen changes nothing. Otherwise correctness is
                // checked by plain string equality with the stored answer.
                if (choice.equals(myAnswer)) {return;}
                answerInfo.setIsRight(testItem.getAnswer().equals(choice) ? 0 : 1);
                examActivity.onAnswerChanged(itemIndex);
                break;
            }
            case 2: {
                // Multiple choice toggles the tapped letter in the current answer and keeps the
                // letters sorted. Since correctness is checked by string equality, the stored
                // answer only matches if its letters are in the same order.
                if (!StringUtils.isEmpty(myAnswer)) {
                    //多选已答：AC，现选择答案：D
                    if (!myAnswer.contains(choice)) {
                        // 多选题按字母顺序保存
                        char[] temps = myAnswer.concat(choice).toCharArray();
                        Arrays.sort(temps);
                        choice = String.copyValueOf(temps);
                    }else {
                        // 多选，已选A、B、C、D，现重新点击B，移除，结果为ACD
                        choice = myAnswer.replace(choice, "");
                    }
                }

                // Removing the last chosen letter leaves an empty answer, which marks the question
                // unanswered (-1).
                if (StringUtils.isEmpty(choice)) {
                    answerInfo.setIsRight(-1);
                } else {
                    answerInfo.setIsRight(testItem.getAnswer().equals(choice) ? 0 : 1);
                }
                break;
            }
            default: {
                // Other groups keep the current answer unchanged.
                choice = myAnswer;
                break;
            }
        }

        // The model and the adapter are both updated, so the list's selection state matches the
        // saved answer.
        answerInfo.setUserAnswer(choice);
        choiceAdapter.setUserAnswer(choice);
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving an editable, initialised page saves its answer. Pages that become visible, or
        // read-only pages, save nothing.
        if (!readOnly && examActivity != null && !isVisibleToUser) {
            submitAnswer();
        }
    }
}
