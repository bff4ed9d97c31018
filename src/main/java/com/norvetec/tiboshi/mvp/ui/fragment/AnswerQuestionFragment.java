/*
 * Shows one exam question inside the paged answering screen. It renders the question by type
 * (single choice, multiple choice or written answer), records the user's answer in an
 * AnswerInfoBean and submits it through the presenter. The host calls bindData first to fill the
 * question, answer record and helpers, and initData then reads those fields to build the view.
 * Clicks and typing change the shared answerInfo, which is saved to the hosting
 * AnswerQuestionActivity by position. Hiding the page or onPageShown calls submitAnswer, and the
 * result of request 9 arrives in onResult, which makes the activity refresh.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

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

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AnswerInfoBean;
import com.norvetec.tiboshi.bean.AnswerTestItemsBean;
import com.norvetec.tiboshi.mvp.ui.activity.AnswerQuestionActivity;
import com.norvetec.tiboshi.mvp.ui.activity.AnswerQuestionFeedbackActivity;
import com.norvetec.tiboshi.mvp.ui.views.NoScrollListView;

import java.util.Arrays;

/**
 *<pre>
 * desc   : 做题界面-视图控制层
 *</pre>
 */
public class AnswerQuestionFragment extends BaseFragment<AnswerItemPresenter> implements AnswerContract.AnswerDetailView {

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
    @BindView(R.id.answerQuestion_seeAnswer_tv)
    public TextView seeAnswerTv;
    @BindView(R.id.itemAnswer_jiexi_tv)
    public TextView jiexiTv;
    @BindView(R.id.answerQuestion_daan_tv)
    public TextView daanTv;
    @BindColor(R.color.green_5_210_160)
    public int green_5_210_160;
    @BindColor(R.color.red_255_115_115)
    public int red_255_115_115;
    /**
     * Created in initData only for style codes 1 and 2; it stays null for written questions.
     */
    public AnswerChoiceAdapter choiceAdapter;
    // 所属的页码
    public int position;
    /**
     * Like groupId, from and cipher, only forwarded to presenter.initParams in initData; nothing
     * else here reads it.
     */
    public int chapterIndex;
    public int groupId;
    // 来源
    public String from;
    // 当前的题目
    public AnswerTestItemsBean testItem;
    // 当前的答案数据
    public AnswerInfoBean answerInfo;
    // 是否只读模式
    public boolean readOnly;
    // 题型分类: 1 单选, 2 多选, 3 文字作答
    public int styleCode;
    // 所属的做题页面
    public AnswerQuestionActivity questionActivity;
    public DesCipher cipher;
    // 文字处理接口
    public HtmlImageFormatter formatter;
    // 拼接文字信息的工具
    public StringBuilder textBuilder;
    // 题型
    public String questionType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_answer_question;
    }

    @Override
    public AnswerItemPresenter createPresenter() {
        return new AnswerItemPresenter(this);
    }

    /**
     * 初始化页面数据
     */
    @Override
    public void initData() {
        // The cast requires the host to be AnswerQuestionActivity. Saving here registers the
        // answer record under this page's position before any interaction, including a record
        // freshly built in bindData.
        questionActivity = (AnswerQuestionActivity) activity;
        questionActivity.saveAnswer(position, answerInfo);
        // Must run before the formatAnswer and buildStyledText calls below, which go through the
        // presenter.
        presenter.initParams(chapterIndex, position, groupId, from, testItem, cipher, formatter);
        String title = presenter.formatAnswer(testItem.getTitle(), textBuilder);
        // HtmlImageGetter is passed as Html.fromHtml's image getter, so it supplies the drawables
        // for any img tags in the title.
        titleTv.setText(Html.fromHtml(title, new HtmlImageGetter(titleTv, questionActivity, 0, title), null));
        String userAnswer = answerInfo.getUserAnswer();
        // styleCode comes from AnswerConverter.typeGroup in bindData. Any other value falls to
        // default and only shows a toast with the type name.
        switch (styleCode) {
            case 1:
                choiceLv.setVisibility(View.VISIBLE);
                choiceLv.setOnItemClickListener(itemClickListener);
                // The last argument is true for single choice and false for the multiple-choice
                // adapter below.
                choiceAdapter = new AnswerChoiceAdapter(questionActivity, testItem.getSelectedItems(), userAnswer, testItem.getAnswer(), true);
                // Mode 1 is used whenever the result is revealed (read-only, or an answer already
                // seen); mode 0 lets the user pick.
                choiceAdapter.setMode(readOnly ? 1 : 0);
                choiceLv.setAdapter(choiceAdapter);
                // A single-choice question reveals its result as soon as it has any answer, so a
                // revisited page shows it again.
                if (!StringUtils.isEmpty(userAnswer) || readOnly) {
                    showAnswer(userAnswer);
                }
                break;
            case 2:
                choiceLv.setVisibility(View.VISIBLE);
                // Multiple-choice and written questions reveal only through the see-answer button,
                // or at once if already seen or read-only.
                seeAnswerTv.setOnClickListener(seeAnswerListener);
                choiceLv.setOnItemClickListener(itemClickListener);
                choiceAdapter = new AnswerChoiceAdapter(questionActivity, testItem.getSelectedItems(), userAnswer, testItem.getAnswer(), false);
                choiceAdapter.setMode(answerInfo.isSeeAnswer() || readOnly ? 1 : 0);
                choiceLv.setAdapter(choiceAdapter);
                if (answerInfo.isSeeAnswer() || readOnly) {
                    showAnswer(userAnswer);
                }
                break;
            case 3:
                writingEt.setVisibility(View.VISIBLE);
                seeAnswerTv.setOnClickListener(seeAnswerListener);
                // Clearing the click and both focus flags stops input in read-only mode while
                // still showing the stored text.
                writingEt.setClickable(!readOnly);
                writingEt.setFocusable(!readOnly);
                writingEt.setFocusableInTouchMode(!readOnly);
                writingEt.setText(userAnswer == null ? "" : userAnswer);
                if (answerInfo.isSeeAnswer() || readOnly) {
                    daanTv.setVisibility(View.VISIBLE);
                    jiexiTv.setVisibility(View.VISIBLE);
                    String answer = testItem.getAnswer();
                    // An empty answer shows "无", as when it is revealed; otherwise for TKTEST the
                    // first and last characters are dropped, e.g. "abc" becomes "b".
                    if (StringUtils.isEmpty(answer)) {
                        answer = "无";
                    } else if ("TKTEST".equals(questionType)) {
                        answer = answer.substring(1, answer.length() - 1);
                    }
                    // Tags in the answer are escaped before formatter.format, and the result is
                    // parsed as HTML into daanTv after the styled heading.
                    answer = formatter.format(formatter.escapeTags(answer), 0);
                    daanTv.setText(presenter.buildStyledText("▎答案:\n   "));
                    daanTv.append(Html.fromHtml(answer, new HtmlImageGetter(daanTv, questionActivity, 0), null));
                    String explain = testItem.getExplain();
                    if (StringUtils.isEmpty(explain)) {
                        jiexiTv.setText(presenter.buildStyledText("▎解析:\n   无"));
                    } else {
                        // Builds the explanation heading as HTML so the bar takes the presenter's
                        // theme colour; the explanation follows after a line break and three
                        // non-breaking spaces.
                        explain = "<font color='" + AnswerItemPresenter.themeColorText + "'>▎</font>"
                                + "<font color='#323232'>解析:</font>"
                                + "<br/>&nbsp;&nbsp;&nbsp;";
                        explain += formatter.format(formatter.escapeTags(testItem.getExplain()), 0);
                        jiexiTv.setText(Html.fromHtml(explain, new HtmlImageGetter(jiexiTv, questionActivity, 0, explain), null));
                    }
                }
                break;
            default:
                // Unrecognized type group: no answer widgets are made visible.
                ToastUtils.showLong("未知题型: ".concat(questionType));
                break;
        }
    }

    /**
     * 点击选择答案
     */
    public AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        // Read-only pages ignore clicks, and CommonUtils.isFastDoubleClick drops rapid repeats.
        if (readOnly || CommonUtils.isFastDoubleClick()) return;
        // The row position becomes an option letter: row 0 is "A", row 2 is "C".
        String choice = String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(position));
        String userAnswer = answerInfo.getUserAnswer();
        switch (styleCode) {
            case 1:
                // 单选
                if (choice.equals(userAnswer)) return;
                // isRight uses 0 for correct and 1 for wrong; -1 means no answer, and the answered
                // flag below is derived from it.
                answerInfo.setIsRight(testItem.getAnswer().equals(choice) ? 0 : 1);
                // Single choice reveals the result immediately on each new pick.
                showAnswer(choice);
                break;
            case 2:
                // 点击选项，选择答案
                if (StringUtils.isEmpty(userAnswer)) {
                    if (!answerInfo.isSeeAnswer()) seeAnswerTv.setVisibility(View.VISIBLE);
                } else if (!userAnswer.contains(choice)) {
                    // Adds the letter and sorts it into place, so the string can be compared with
                    // the answer: "AC" plus "B" gives "ABC".
                    char[] chars = userAnswer.concat(choice).toCharArray();
                    Arrays.sort(chars);
                    choice = String.copyValueOf(chars);
                } else {
                    // Tapping a chosen letter removes it: "ABC" minus "B" gives "AC".
                    choice = userAnswer.replace(choice, "");
                }
                // The whole letter set is compared with testItem's answer. An empty set counts as
                // unanswered (-1) unless the answer was seen, in which case it is marked wrong.
                if (answerInfo.isSeeAnswer() || !StringUtils.isEmpty(choice)) {
                    answerInfo.setIsRight(testItem.getAnswer().equals(choice) ? 0 : 1);
                } else {
                    answerInfo.setIsRight(-1);
                }
                // Once the answer has been seen, each change refreshes the revealed result.
                if (answerInfo.isSeeAnswer()) showAnswer(choice);
                break;
            default:
                // Other style codes keep the stored answer unchanged.
                choice = userAnswer;
                break;
        }
        // Writes the new selection to the shared record and to the adapter, so the rows redraw
        // with it.
        answerInfo.setUserAnswer(choice);
        answerInfo.setAnswered(answerInfo.getIsRight() != -1);
        choiceAdapter.setUserAnswer(choice);
    };
    /**
     * 监听填充题输入
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // On a read-only page, typing leaves the record untouched.
            if (readOnly) return;
            // Until the answer is seen, the see-answer button appears once text exists and hides
            // again when the field is emptied.
            if (seeAnswerTv.getVisibility() == View.GONE && !answerInfo.isSeeAnswer() && s.length() > 0) {
                seeAnswerTv.setVisibility(View.VISIBLE);
            } else if (seeAnswerTv.getVisibility() == View.VISIBLE && s.length() == 0) {
                seeAnswerTv.setVisibility(View.GONE);
            }
            // Any edit, even clearing the field, marks the record answered so submitAnswer will
            // send it. The text itself is read later in readWritingAnswer.
            answerInfo.setAnswered(true);
        }
    };
    /**
     * 点击查看答案
     */
    public View.OnClickListener seeAnswerListener = view -> {
        // Read-only pages ignore this; single-choice questions never attach it.
        if (readOnly) return;
        // 隐藏查看答案按钮
        seeAnswerTv.setVisibility(View.GONE);
        // 设置答案已查看
        answerInfo.setSeeAnswer(true);
        // Saves the seen flag to the activity before rendering, so it stays with this position.
        questionActivity.saveAnswer(position, answerInfo);
        switch (styleCode) {
            case 2:
                showAnswer(answerInfo.getUserAnswer());
                // Switches the list into the revealed mode and rebinds the current selection.
                choiceAdapter.setMode(1);
                choiceAdapter.setUserAnswer(answerInfo.getUserAnswer());
                break;
            case 3:
                // 显示答案、解析
                daanTv.setVisibility(View.VISIBLE);
                jiexiTv.setVisibility(View.VISIBLE);
                String answer = testItem.getAnswer();
                // An empty answer shows "无"; otherwise TKTEST answers lose their first and last
                // characters as in initData.
                if (StringUtils.isEmpty(answer)) {
                    answer = "无";
                } else {
                    if ("TKTEST".equals(questionType)) {
                        answer = answer.substring(1, answer.length() - 1);
                    }
                }
                answer = formatter.format(formatter.escapeTags(answer), 0);
                daanTv.setText(presenter.buildStyledText("▎答案:\n   "));
                daanTv.append(Html.fromHtml(answer, new HtmlImageGetter(daanTv, questionActivity, 0), null));
                String explain = testItem.getExplain();
                if (StringUtils.isEmpty(explain)) {
                    jiexiTv.setText(presenter.buildStyledText("▎解析:\n   无"));
                } else {
                    explain = "<font color='" + AnswerItemPresenter.themeColorText + "'>▎</font>"
                            + "<font color='#323232'>解析:</font>"
                            + "<br/>&nbsp;&nbsp;&nbsp;";
                    explain += formatter.format(formatter.escapeTags(testItem.getExplain()), 0);
                    jiexiTv.setText(Html.fromHtml(explain, new HtmlImageGetter(jiexiTv, questionActivity, 0, explain), null));
                }
            default:
                break;
        }
    };

    /**
     * 显示答案
     *
     * @param checked 已勾选的项目
     */
    @Override
    public void showAnswer(String checked) {
        // Shows the result panel and the explanation for choice questions; it is called from
        // initData and from option clicks.
        choiceAnswerCl.setVisibility(View.VISIBLE);
        jiexiTv.setVisibility(View.VISIBLE);
        String explain = testItem.getExplain();
        if (StringUtils.isEmpty(explain)) {
            jiexiTv.setText(presenter.buildStyledText("▎解析:\n   无"));
        } else {
            explain = "<font color='" + AnswerItemPresenter.themeColorText + "'>▎</font>"
                    + "<font color='#323232'>解析:</font>"
                    + "<br/>&nbsp;&nbsp;&nbsp;";
            explain += formatter.format(formatter.escapeTags(testItem.getExplain()), 0);
            jiexiTv.setText(Html.fromHtml(explain, new HtmlImageGetter(jiexiTv, questionActivity, 0, explain), null));
        }
        // The correct answer is shown as plain text, without the HTML formatting used for written
        // questions.
        correctAnswerTv.setText(presenter.buildStyledText("▎答案: ".concat(testItem.getAnswer())));
        // Read-only or unanswered (isRight -1) shows no icon and no user answer. Otherwise 0 gives
        // the green text and correct icon, and 1 gives the red text and error icon.
        if (readOnly || answerInfo.getIsRight() == -1) {
            answerIconIv.setVisibility(View.GONE);
            selectedAnswerTv.setText("");
        } else {
            if (answerInfo.getIsRight() == 0) {
                answerIconIv.setImageResource(R.drawable.ic_answer_question_correct);
                selectedAnswerTv.setTextColor(green_5_210_160);
                selectedAnswerTv.setText(checked);
            } else if (answerInfo.getIsRight() == 1) {
                answerIconIv.setImageResource(R.drawable.ic_answer_question_error);
                selectedAnswerTv.setTextColor(red_255_115_115);
                selectedAnswerTv.setText(checked);
            }
        }
        // Site-wide rate: rightCount 150 of userCount 200 gives 150/200*100 = "75.0%". If either
        // count is 0, the text is a plain "0%". String.format uses the default locale, so the
        // decimal separator can vary.
        float userCount = testItem.getUserCount();
        float rightCount = testItem.getRightCount();
        if (userCount > 0.0f && rightCount > 0.0f) {
            String rate = "全站正确率为 " + String.format("%.1f", rightCount / userCount * 100.0f) + "%";
            correctRateTv.setText(rate);
        } else {
            correctRateTv.setText("全站正确率为 0%");
        }
    }

    /**
     * 读取填空题答案
     */
    @Override
    public void readWritingAnswer() {
        // The text must equal testItem's answer exactly, so any difference in spacing or case sets
        // 1 (wrong).
        String answer = writingEt.getText().toString();
        answerInfo.setIsRight(answer.equals(testItem.getAnswer()) ? 0 : 1);
        answerInfo.setUserAnswer(answer);
    }

    /**
     * 提交答案
     */
    @Override
    public void submitAnswer() {
        // Unanswered pages, and fragments whose initData has not run, send nothing; the activity
        // is still refreshed when present.
        if (!answerInfo.isAnswered() || questionActivity == null) {
            if (questionActivity != null) questionActivity.refreshPage();
            return;
        }
        timber.log.Timber.i("去提交答案: %s", position);
        // 避免重复提交
        answerInfo.setAnswered(false);
        if (styleCode == 3) {
            // Written answers are read from the EditText only now, at submit time.
            readWritingAnswer();
        }
        questionActivity.saveAnswer(position, answerInfo);
        questionActivity.saveTestItem(testItem);
        // params is the request map inherited from the base fragment; the presenter receives the
        // record under "infoBean".
        params.put("infoBean", answerInfo);
        // Request 9; its result arrives in onResult.
        presenter.requestData(9, params);
    }

    /**
     * 显示当前ViewPager选中的页面
     */
    @Override
    public void onPageShown() {
        timber.log.Timber.i("显示当前页: %s", position);
        // Read-only pages never submit.
        if (!readOnly) {
            submitAnswer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only written questions watch their text, since no other type has an editable answer.
        if (styleCode == 3) {
            writingEt.addTextChangedListener(textWatcher);
        }
    }

    /**
     * 点击反馈题目问题
     */
    @OnClick(R.id.answerQuestion_feedback_tv)
    public void onViewClicked(View view) {
        // Rapid repeat clicks are ignored.
        if (CommonUtils.isFastDoubleClick()) return;
        int id = view.getId();
        switch (id) {
            case R.id.answerQuestion_feedback_tv:
                // 跳转到反馈页面
                Intent intent = new Intent(context, AnswerQuestionFeedbackActivity.class);
                // The question is cast to Parcelable for the extra, so AnswerTestItemsBean must
                // implement it.
                intent.putExtra(AppConfig.intentDataKey, (android.os.Parcelable) testItem);
                questionActivity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏时提交答案
     *
     * @param isVisibleToUser visibility
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // invisible
        if (!isVisibleToUser && !readOnly) {
            submitAnswer();
        }
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindData(int chapterIndex, int position, int groupId, String from,
                         AnswerTestItemsBean testItem, AnswerInfoBean answerInfo, boolean readOnly,
                         DesCipher cipher, HtmlImageFormatter formatter, StringBuilder textBuilder) {
        this.chapterIndex = chapterIndex;
        this.position = position;
        this.groupId = groupId;
        this.from = from;
        this.testItem = testItem;
        this.readOnly = readOnly;
        this.cipher = cipher;
        this.formatter = formatter;
        this.textBuilder = textBuilder;
        // A null record is replaced by a new one that copies the question's identifiers, so later
        // code can rely on answerInfo being non-null.
        if (answerInfo != null) {
            this.answerInfo = answerInfo;
        } else {
            this.answerInfo = new AnswerInfoBean();
            this.answerInfo.setCptID(this.testItem.getCptID());
            this.answerInfo.setAllTestID(this.testItem.getAllTestID());
            this.answerInfo.setChildTableID(this.testItem.getChildTableID());
            this.answerInfo.setStyleID(this.testItem.getStyleID());
            this.answerInfo.setSrcID(this.testItem.getSrcID());
            this.answerInfo.setSbjID(this.testItem.getSbjID());
        }
        // styleType wins, and type is used only when styleType is empty.
        this.questionType = StringUtils.isEmpty(this.testItem.getStyleType()) ?
                this.testItem.getType() : this.testItem.getStyleType();
        this.answerInfo.setStyleType(this.questionType);
        this.answerInfo.setScore(this.testItem.getScore());
        // Sets the 1/2/3 group that initData and the listeners switch on.
        styleCode = AnswerConverter.typeGroup(questionType);
    }

    @Override
    public void onResult(int eventType, Object data) {
        // Only the submit request (9) is handled; each submit result makes the activity refresh.
        if (eventType == 9) {
            timber.log.Timber.i("提交答案结果: %s", data);
            questionActivity.refreshPage();
        }
    }

}
