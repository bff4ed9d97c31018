/*
 * Runs question practice: pages come from the DATA extra (answers shown), from request 6 when FROM
 * is 试题更新, or from request 1 otherwise, and the pager adapter keeps each page's answer. Pages push
 * answers back through saveAnswer and saveTestItem, which also records progress with request 2 and
 * updates chapter counts in ExamDataHolder. Toolbar actions (favorite via requests 3 and 4, note,
 * text size, answer card) act on the question at the current pager position. The current page's
 * answer is flushed through submitAnswer on pause and before the score screen opens.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.contract.AnswerContract;
import app.contract.AnswerListView;
import app.presenter2.AnswerItemPresenter;
import app.ui.adapter.AnswerChoiceAdapter;
import app.ui.adapter.AnswerPagerAdapter;
import app.ui.dialog.AnswerCardDialog;
import app.ui.dialog.AnswerNoteDialog;
import app.ui.dialog.AnswerTextSizeDialog;
import app.util.ExamDataHolder;
import app.util.SpUtils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.AnswerBean;
import com.norvetec.tiboshi.bean.AnswerInfoBean;
import com.norvetec.tiboshi.bean.AnswerTestItemsBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 做题界面：按章节(FROM 题库/成绩)、试题更新(FROM 试题更新)加载试题，或直接显示传入的 DATA
 */
public class AnswerQuestionActivity extends BaseActivity<AnswerItemPresenter> implements AnswerListView {

    public ViewPager viewPager;
    public TextView favTv;
    public AnswerPagerAdapter pagerAdapter;
    public AnswerCardDialog cardDialog;
    // 来源
    public String from;

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_question;
    }

    @Override
    public AnswerItemPresenter createPresenter() {
        return new AnswerItemPresenter(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        from = intent.getStringExtra("FROM");
        String title = intent.getStringExtra("TITLE");
        setTitle(title != null ? title : from);
        viewPager = findViewById(R.id.answerQuestion_viewPager);
        favTv = findViewById(R.id.answerQuestion_fav_tv);
        favTv.setOnClickListener(v -> toggleFavorite());
        findViewById(R.id.answerQuestion_note_tv).setOnClickListener(v -> showNoteDialog());
        findViewById(R.id.answerQuestion_textSize_tv).setOnClickListener(v -> new AnswerTextSizeDialog().show(getSupportFragmentManager()));
        findViewById(R.id.answerQuestion_card_tv).setOnClickListener(v -> showCardDialog());
        // 页面创建后（选项列表已设置）按保存的字号缩放文字
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // Registered with false, so it is not recursive: only fragments held directly by this
            // manager, such as pager pages, trigger scaling.
            @Override
            public void onFragmentActivityCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
                if (f instanceof AnswerContract.AnswerDetailView && f.getView() != null) {
                    // Scale is 0.8 + 0.1 × the saved size, default 2; size 2 gives 1.0, which
                    // leaves text unchanged, and size 4 gives 1.2. It runs once per page creation,
                    // since scaleText multiplies the current size.
                    scaleText(f.getView(), 0.8f + 0.1f * SpUtils.getInt("ANSWER_TEXT_SIZE", 2));
                }
            }
        }, false);
        pagerAdapter = new AnswerPagerAdapter(getSupportFragmentManager(), this);
        // On every page change the newly shown page is notified and the favorite label is updated
        // for its question.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AnswerContract.AnswerDetailView page = pagerAdapter.getCurrentFragment();
                if (page != null) {
                    page.onPageShown();
                }
                refreshPage();
            }
        });
        // 章节练习可查看本章成绩
        if ("题库".equals(from) || "成绩".equals(from)) {
            toolbarRightText.setText("成绩");
            toolbarRightText.setVisibility(View.VISIBLE);
            toolbarRightText.setOnClickListener(v -> startScoreActivity());
        }
        AnswerBean answerBean = intent.getParcelableExtra("DATA");
        if (answerBean != null) {
            // 温故知新、试题反馈传入的试题只看答案
            pagerAdapter.setShowAnswer(true);
            // Passed data goes straight through the request-1 branch of onResult, so no request is
            // made.
            onResult(1, answerBean);
        } else if ("试题更新".equals(from)) {
            presenter.requestData(6, params);
        } else {
            presenter.requestData(1, params);
        }
    }

    @Override
    public void onResult(int requestCode, Object data) {
        switch (requestCode) {
            case 1:
            case 6:
                if (data == null) return;
                AnswerBean answerBean = (AnswerBean) data;
                pagerAdapter.setAnswerBean(answerBean);
                viewPager.setAdapter(pagerAdapter);
                // Restores the position saved with the data, then updates the favorite label for
                // that question.
                viewPager.setCurrentItem(answerBean.getPagerPosition());
                refreshPage();
                break;
            case 3:
            case 4:
                AnswerInfoBean info = currentInfo();
                // The local flag changes only on a TRUE result, with request 3 setting it to 1 and
                // request 4 to 0; the label is refreshed either way.
                if (Boolean.TRUE.equals(data) && info != null) {
                    info.setIsFav(requestCode == 3 ? 1 : 0);
                }
                refreshPage();
                break;
            default:
                break;
        }
    }

    /* 离开做题界面时提交当前题目的答案 */
    @Override
    protected void onPause() {
        super.onPause();
        // onPause runs whenever this screen leaves the foreground, so the current answer is saved
        // whenever the user moves away.
        AnswerContract.AnswerDetailView page = pagerAdapter.getCurrentFragment();
        if (page != null) {
            page.submitAnswer();
        }
    }

    /**
     * 页面存储自己的答案
     */
    public void saveAnswer(int position, AnswerInfoBean info) {
        pagerAdapter.setInfoAt(position, info);
    }

    /**
     * 提交答案时记录浏览位置，并懒更新本章的答题数量
     */
    public void saveTestItem(AnswerTestItemsBean testItem) {
        // Request 2 records the item; the counts below are computed from the adapter's in-memory
        // answers.
        Map<String, Object> args = new HashMap<>();
        args.put("testItemsBean", testItem);
        presenter.requestData(2, args);
        int testCount = 0, rightCount = 0;
        for (AnswerInfoBean info : pagerAdapter.getInfoList()) {
            // Counts only answered entries (isRight not -1) in the same chapter, with isRight 0
            // counted as right; e.g. isRight values 0, 1, 0 and -1 give testCount 3 and rightCount
            // 2.
            if (info == null || info.getIsRight() == -1 || info.getCptID() != testItem.getCptID()) continue;
            testCount++;
            if (info.getIsRight() == 0) rightCount++;
        }
        ExamDataHolder.getInstance().updateCount(testItem.getCptID(), testCount, rightCount);
    }

    /**
     * 刷新当前题目的收藏状态
     */
    public void refreshPage() {
        AnswerInfoBean info = currentInfo();
        favTv.setText(info != null && info.getIsFav() == 1 ? "已收藏" : "收藏");
    }

    private AnswerInfoBean currentInfo() {
        // Null when no pages are loaded, which every toolbar action checks before acting.
        return pagerAdapter.getCount() == 0 ? null : pagerAdapter.getInfoAt(viewPager.getCurrentItem());
    }

    private void toggleFavorite() {
        AnswerInfoBean info = currentInfo();
        if (info == null) return;
        Map<String, Object> args = new HashMap<>();
        args.put("infoBean", info);
        // Request 4 when the question is already a favorite (isFav 1), request 3 otherwise;
        // onResult updates the flag from the reply.
        presenter.requestData(info.getIsFav() == 1 ? 4 : 3, args);
    }

    private void showNoteDialog() {
        AnswerInfoBean info = currentInfo();
        if (info == null) return;
        AnswerNoteDialog noteDialog = new AnswerNoteDialog();
        noteDialog.setAnswerInfo(info);
        noteDialog.show(getSupportFragmentManager());
    }

    private void showCardDialog() {
        if (pagerAdapter.getCount() == 0) return;
        cardDialog = new AnswerCardDialog((parent, view, position, id) -> {
            viewPager.setCurrentItem(position);
            cardDialog.dismiss();
        });
        cardDialog.setCards(pagerAdapter.getInfoList(), viewPager.getCurrentItem());
        // Unlike the exam screen, cards here always show answers.
        cardDialog.setShowAnswer(true);
        cardDialog.show(getSupportFragmentManager());
    }

    private void startScoreActivity() {
        AnswerContract.AnswerDetailView page = pagerAdapter.getCurrentFragment();
        if (page != null) {
            // Flush the current answer so the score screen sees it in DATA_LIST.
            page.submitAnswer();
        }
        Intent intent = new Intent(this, AnswerQuestionScoreActivity.class);
        intent.putExtra("FROM", "答题");
        intent.putParcelableArrayListExtra("DATA_LIST", pagerAdapter.getInfoList());
        intent.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
        // Chapter extras are forwarded as received, with -1 when this screen was opened without
        // them.
        intent.putExtra("CPTID", getIntent().getIntExtra("CPTID", -1));
        intent.putExtra("BOOKID", getIntent().getIntExtra("BOOKID", -1));
        intent.putExtra("CHAPTER_TYPE", getIntent().getIntExtra("CHAPTER_TYPE", -1));
        startActivity(intent);
    }

    /* 按比例缩放页面中的文字，选项列表稍后加入的行也一样 */
    private void scaleText(View view, float scale) {
        // List rows are created by the adapter, so the scale is handed to it for rows built after
        // this pass; rows already shown are reached by the ViewGroup branch below.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof AnswerChoiceAdapter) {
            ((AnswerChoiceAdapter) ((ListView) view).getAdapter()).setTextScale(scale);
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize returns pixels, so the new size is set in pixels; setting it in sp would
            // apply the density a second time. E.g. 40px at scale 1.2 becomes 48px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleText(group.getChildAt(i), scale);
            }
        }
    }

    /* 笔记弹窗修改后的答案数据 */
    @Override
    public void showAnswer(int requestCode, AnswerInfoBean answerInfoBean) {
        // Written to the current position, which is the question whose entry currentInfo supplied
        // to the note dialog.
        saveAnswer(viewPager.getCurrentItem(), answerInfoBean);
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    /* 笔记弹窗关闭后刷新 */
    @Override
    public void hideLoading() {
        super.hideLoading();
        // pagerAdapter is null until initData runs and may have no pages yet, so the refresh is
        // guarded.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            refreshPage();
        }
    }

    @Override
    public void refreshList() {
        refreshPage();
    }

    /* 对当前题目发出请求，如 5 保存笔记 */
    @Override
    public void requestForCurrentQuestion(int requestCode) {
        AnswerInfoBean info = currentInfo();
        if (info == null) return;
        Map<String, Object> args = new HashMap<>();
        args.put("infoBean", info);
        // The current question's entry goes to the presenter as infoBean, the same key the
        // favorite requests use.
        presenter.requestData(requestCode, args);
    }

    /* 字号改变后重建页面 */
    @Override
    public void onTextSizeChanged(int textSize) {
        // Pages created after this read the new ANSWER_TEXT_SIZE in the lifecycle callback
        // registered in initData.
        pagerAdapter.notifyDataSetChanged();
    }
}
