/*
 * Shows one chapter's results after answering: correct over total, an accuracy message, and counts
 * of answered, wrong, favourited and noted questions, with links to those lists and a redo option.
 * initData reads chapter ids from the intent, copies them into params and asks the presenter for
 * request 1. Arriving from the answering screen, the answer records also come in the intent.
 * Result 1 (counts) and result 2 (records) may arrive in either order, and updateScoreTexts runs
 * once both are present, tested by answerInfos being non-null and testCount not being -1. Result 3
 * reports a redo: success restarts answering, failure re-enables the redo text.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.build.AppManager;
import app.presenter2.AnswerScorePresenter;
import app.ui.dialog.CommonDialogBuilder;
import com.norvetec.tiboshi.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.AnswerBean;
import com.norvetec.tiboshi.bean.AnswerInfoBean;

import java.util.ArrayList;

import org.json.JSONObject;

import logging.core.ErrorLogger;

/**
 * description : 本章答题后的结果页面
 */
public class AnswerQuestionScoreActivity extends BaseActivity<AnswerScorePresenter> {

    @BindView(R.id.answerScore_head_iv)
    public ImageView headIv;
    @BindView(R.id.answerScore_tips_tv)
    public TextView tipsTv;
    @BindView(R.id.answerScore_right_tv)
    public TextView rightTv;
    @BindView(R.id.answerScore_answered_tv)
    public TextView answeredTv;
    @BindView(R.id.answerScore_wrong_tv)
    public TextView wrongTv;
    @BindView(R.id.answerScore_favorite_tv)
    public TextView favoriteTv;
    @BindView(R.id.answerScore_notes_tv)
    public TextView notesTv;
    @BindView(R.id.answerScore_wrong_fl)
    public FrameLayout wrongFl;
    @BindView(R.id.answerScore_favorite_fl)
    public FrameLayout favoriteFl;
    @BindView(R.id.answerScore_notes_fl)
    public FrameLayout notesFl;
    @BindView(R.id.answerScore_continue_fl)
    public FrameLayout continueFl;
    @BindView(R.id.answerScore_anew_tv)
    public TextView anewTv;


    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_question_score;
    }

    /**
     * -1 means the counts have not arrived yet, which case 2 tests; floats make the rate division
     * fractional.
     */
    public float rightCount = -1;
    public float testCount = -1;
    /**
     * Created in initData; case 1 writes into it as created, and updateScoreTexts clears it with
     * setLength(0) before each of its texts.
     */
    public StringBuilder textBuilder;
    public ArrayList<AnswerInfoBean> answerInfos;
    /**
     * The value "答题" marks arrival from the answering screen: it shows the continue frame, takes
     * the records from the intent and, on a successful redo, closes that screen.
     */
    public String fromType;  //判断是否是  “答题”  过来的
    public int cptId;
    public int bookId;
    public int chapterType;

    @Override
    public void initData() {
        setTitle("本章答题成绩");
        textBuilder = new StringBuilder();
        Intent intent = getIntent();
        fromType = intent.getStringExtra("FROM");
        if ("答题".equals(fromType)) {
            // With records already present, case 1 can fill all counts as soon as it arrives.
            answerInfos = intent.getParcelableArrayListExtra("DATA_LIST");
            continueFl.setVisibility(View.VISIBLE);
        }
        cptId = intent.getIntExtra("CPTID", -1);
        bookId = intent.getIntExtra("BOOKID", -1);
        chapterType = intent.getIntExtra("CHAPTER_TYPE", -1);
        // params is the map inherited from the base class and is sent with request 1.
        params.put("FROM", fromType);
        params.put("CPTID", cptId);
        params.put("BOOKID", bookId);
        params.put("CHAPTER_TYPE", chapterType);
        presenter.requestData(1, params);
    }

    @Override
    public AnswerScorePresenter createPresenter() {
        return new AnswerScorePresenter(this);
    }

    @Override
    public void onResult(int requestCode, Object data) {
        switch (requestCode) {
            //答题详情数据
            case 1:
                JSONObject testNum = (JSONObject) data;
                // The two keys differ in case; a missing key gives 0.
                rightCount = testNum.optInt("RightCount", 0);
                testCount = testNum.optInt("testCount", 0);
                // The message and head image change only when both counts are positive; with 0
                // right answers the layout's defaults stay.
                if (rightCount > 0 && testCount > 0) {
                    // For 7 right of 9 the rate is 77.77…, shown as "77.8%" with the green style;
                    // for 5 of 9 it is 55.6% and the first message is used.
                    float exactRate = rightCount / testCount * 100;
                    String rateStr = String.format("%.1f", exactRate).concat("%");
                    if (exactRate < 60) {
                        tipsTv.setText("很遗憾,您本章正确率为 ".concat(rateStr).concat(" 再接再厉!"));
                    } else {
                        headIv.setImageResource(R.drawable.ic_answer_head1);
                        tipsTv.setBackground(getDrawable(R.drawable.bg_answer_score_bubble1));
                        tipsTv.setTextColor(getResources().getColor(R.color.green_25_175_115));
                        tipsTv.setText("好棒啊,您本章正确率为 ".concat(rateStr).concat("  继续加油!"));
                    }
                }
                //正确题
                textBuilder.append("答对: <font color='#32B9AA'><big>").append((int) rightCount).append("</big></font>/").append((int) testCount).append("题");
                rightTv.setText(Html.fromHtml(textBuilder.toString()));
                //如果答题结果请求数据还未回来，则先等待，如果已经回来则直接执行
                if (answerInfos != null) {
                    updateScoreTexts();
                }
                break;
            //本章答题结果数据
            case 2:
                AnswerBean bean = (AnswerBean) data;
                // A null bean or null info leaves answerInfos as it was, so the counts below stay
                // unfilled.
                if (bean != null && bean.getInfo() != null) {
                    answerInfos = bean.getInfo();
                    if (testCount != -1) {
                        updateScoreTexts();
                    }
                }
                break;
            //重做本章的结果
            case 3:
                // The redo outcome arrives as a boolean.
                boolean reDoBool = (boolean) data;
                if (reDoBool) {
                    //如果是从答题界面过来，finish掉答题界面
                    if ("答题".equals(fromType))
                        AppManager.getInstance().finishActivity(AnswerQuestionActivity.class);
                    //跳转页面重做
                    Intent intent = new Intent(AnswerQuestionScoreActivity.this, AnswerQuestionActivity.class);
                    // "成绩" marks the new answering screen as opened from here; the title is copied
                    // from this screen's own intent.
                    intent.putExtra("FROM", "成绩");
                    intent.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                    intent.putExtra("CPTID", cptId);
                    intent.putExtra("BOOKID", bookId);
                    intent.putExtra("CHAPTER_TYPE", chapterType);
                    startActivity(intent);
                    finish();
                } else {
                    // showRedoDialog disabled the redo text before sending request 3, so a failure
                    // makes it clickable again.
                    anewTv.setClickable(true);
                    ToastUtils.showCustomShortCentered("重做本章失败~");
                }
                break;
        }
    }

    /**
     * 更新顶部答题结果文本   根据本章答题记录数据更新收藏/笔记/错题的统计数字
     */
    private void updateScoreTexts() {
        ErrorLogger.e("initAnswerData--执行了");
        // Wrong is total minus right, e.g. 9 - 7 = 2.
        int wrongCount = (int) (testCount - rightCount);
        int collectCount = 0;
        int notesCount = 0;
        // Null records are skipped; a question counts as favourited when its flag is 1 and as
        // noted when its note is non-empty.
        for (AnswerInfoBean item : answerInfos) {
            if (item != null) {
                if (item.getIsFav() == 1) {
                    collectCount++;
                }
                if (!StringUtils.isEmpty(item.getUserNote())) {
                    notesCount++;
                }
            }
        }
        //已答题数
        textBuilder.setLength(0);
        // Answered shows testCount over the number of records, e.g. "9/20".
        textBuilder.append("已答: <font color='#32B9AA'><big>").append((int) testCount)
                .append("</big></font>/").append(answerInfos.size()).append("题");
        answeredTv.setText(Html.fromHtml(textBuilder.toString()));
        //错题
        textBuilder.setLength(0);
        wrongTv.setText(textBuilder.append(wrongCount).append(" 题").toString());
        //收藏
        textBuilder.setLength(0);
        favoriteTv.setText(textBuilder.append(collectCount).append(" 题").toString());
        //笔记
        textBuilder.setLength(0);
        notesTv.setText(textBuilder.append(notesCount).append(" 题").toString());
    }

    @OnClick({R.id.answerScore_wrong_fl, R.id.answerScore_favorite_fl, R.id.answerScore_notes_fl, R.id.answerScore_continue_fl, R.id.answerScore_anew_tv})
    public void onViewClicked(View view) {
        //防止连续点击
        if (CommonUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            //错题
            case R.id.answerScore_wrong_fl:
                // The wrong, favourite and notes frames open the same activity, differing only in
                // the type string, and each passes the chapter id.
                Intent wrong = new Intent(this, LearnNewThingsActivity.class);
                wrong.putExtra(getString(R.string.intent_type), "我的错题");
                wrong.putExtra("CPTID", cptId);
                startActivity(wrong);
                break;
            //收藏
            case R.id.answerScore_favorite_fl:
                Intent collect = new Intent(this, LearnNewThingsActivity.class);
                collect.putExtra(getString(R.string.intent_type), "我的收藏");
                collect.putExtra("CPTID", cptId);
                startActivity(collect);
                break;
            //重做本章提示
            case R.id.answerScore_anew_tv:
                showRedoDialog();
                break;
            //回到上一个页面
            case R.id.answerScore_continue_fl:
                // The continue frame just closes this screen; it is only made visible when
                // arriving from the answering screen.
                finish();
                break;
            //笔记
            case R.id.answerScore_notes_fl:
                Intent notes = new Intent(this, LearnNewThingsActivity.class);
                notes.putExtra(getString(R.string.intent_type), "我的笔记");
                notes.putExtra("CPTID", cptId);
                startActivity(notes);
                break;
            default:
                break;
        }
    }

    private void showRedoDialog() {
        new CommonDialogBuilder()
                .setTitle("重做本章将会清除您的答题记录")
                .setMessage("但错题记录、收藏和笔记依旧保留，请在温故知新查找")
                .setConfirm("确定 ", v -> {
                    // A redo is requested only when at least one question was answered; the redo
                    // text stays disabled until result 3 arrives.
                    if (testCount > 0) {
                        anewTv.setClickable(false);
                        presenter.requestData(3, null);
                    } else {
                        ToastUtils.showShort("本章节您还没有答过题~");
                    }
                })
                .setCancel("取消", null)
                .show(getSupportFragmentManager());
    }
}
