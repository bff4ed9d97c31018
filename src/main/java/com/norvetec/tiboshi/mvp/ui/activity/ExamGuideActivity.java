/*
 * Shows one level of an exam-guide tree as a list and lets the user drill down through it. The top
 * level (intent type 0) asks the presenter for its rows with code 1. A nested level (type 1) takes
 * its rows from a parent bean passed in the intent. Tapping a leaf opens ExamGuideDetailsActivity
 * with request code 2, and tapping a branch opens another ExamGuideActivity with request code 1;
 * selectedPosition remembers the opened row so onActivityResult can update it. Unread state lives
 * in each item's hitView flag and is pushed to BadgeManager whenever the rows change, and a nested
 * level hands its updated parent back through setResult when the user presses back.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.config.AppConfig;
import app.presenter2.ExamGuidePresenter;
import app.util.BadgeManager;

import butterknife.BindView;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.ExamGuideBean;
import com.norvetec.tiboshi.mvp.ui.adapter.ExamGuideAdapter;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.List;

public class ExamGuideActivity extends BaseActivity<ExamGuidePresenter> implements AdapterView.OnItemClickListener {
    @BindView(R.id.listView)
    public ListView mListView;
    @BindView(R.id.no_data_tv)
    public TextView mNo_data_tv;
    public ExamGuideAdapter adapter;
    /**
     * -1 means no row has been opened yet, and onActivityResult leaves the rows untouched while it
     * stays -1.
     */
    public int selectedPosition = -1;
    /**
     * Set in onItemClick before requestData(2), so getSelectedSid returns the tapped item's SID
     * during that request.
     */
    public int selectedSid;
    @BindView(R.id.container_fr)
    public FrameLayout container_fr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_examguide;
    }

    @Override
    public void onResult(int code, Object data) {
        // Only code 1, the top-level list load, changes this screen; other codes leave it as it
        // is.
        if (code == 1) {
            List<ExamGuideBean.ChildBean> childs = (List<ExamGuideBean.ChildBean>) data;
            // When isValid rejects the list, the empty-state message is shown instead of a blank
            // ListView.
            if (CommonUtils.isValid(childs)) {
                adapter.setData(childs);
                BadgeManager.getInstance().updateExamGuideStatus(adapter.getData());
            } else {
                mNo_data_tv.setText("暂无考试指南更新~");
                mNo_data_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The root-mode flag comes from the intent and is passed unchanged to every nested level, so
     * all levels of one drill-down build their adapter the same way.
     */
    private boolean isRootMode() {
        return getIntent().getBooleanExtra(AppConfig.intentTagFromKey, false);
    }

    @Override
    public void initData() {
        adapter = new ExamGuideAdapter(isRootMode(), this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        int type = getIntent().getIntExtra(AppConfig.intentTypeKey, 0);
        // A type other than 0 or 1 leaves the default title and an empty list, and sends no
        // request.
        switch (type) {
            case 0:
                setTitle("考试指南");
                presenter.requestData(1, null);
                break;
            case 1:
                setTitle(getIntent().getStringExtra(AppConfig.intentTagTitleKey));
                // A nested level gets its rows from the parent bean handed in by the level above,
                // so no request is made here.
                adapter.setParentBean(getIntent().getParcelableExtra(AppConfig.intentDataKey));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned child bean replaces the opened row; for example, a nested level whose
        // children were all read comes back with its parent's hitView at 0. A result without that
        // extra still marks the opened row read by setting hitView to 0.
        if (data != null && data.getParcelableExtra(AppConfig.intentDataKey) != null && selectedPosition != -1) {
            ExamGuideBean.ChildBean item = data.getParcelableExtra(AppConfig.intentDataKey);
            adapter.getData().set(selectedPosition, item);
        } else if (selectedPosition != -1) {
            adapter.getData().get(selectedPosition).setHitView(0);
        }

        // Only the top level, which has no parent bean, refreshes the badge here; nested levels do
        // it in onBackPressed.
        if (adapter.getParentBean() == null) {
            BadgeManager.getInstance().updateExamGuideStatus(adapter.getData());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // On a nested level, recompute the badge from this level's rows, clear the parent's unread
        // flag once BadgeManager reports nothing unread, and return the parent under intentDataKey
        // so the caller's onActivityResult swaps it into its list. setResult must run before
        // super.onBackPressed, which finishes the activity.
        if (adapter.getParentBean() != null) {
            BadgeManager.getInstance().updateExamGuideStatus(adapter.getData());
            if (!BadgeManager.getInstance().isExamGuideUnread()) {
                adapter.getParentBean().setHitView(0);
            }
            getIntent().putExtra(AppConfig.intentDataKey, adapter.getParentBean());
            setResult(RESULT_OK, getIntent());
        }
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores rapid repeat taps so one row cannot start two child screens.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        selectedPosition = position;
        ExamGuideBean.ChildBean item = adapter.getData().get(position);
        selectedSid = item.getSID();
        // hitView 1 marks an unread item, and only then is request code 2 sent to the presenter.
        if (item.getHitView() == 1) {
            presenter.requestData(2, null);
        }
        Intent in = new Intent();
        // A null child list marks a leaf, which opens the detail page keyed by the item's ID;
        // otherwise this activity opens again one level deeper (type 1) with the item as its
        // parent.
        if (item.getChilds() == null) {
            in.setClass(ExamGuideActivity.this, ExamGuideDetailsActivity.class);
            in.putExtra(AppConfig.intentDataKey, item.getID());
            in.putExtra(AppConfig.intentTagTitleKey, item.getName());
            startActivityForResult(in, 2);
        } else {
            in.setClass(this, ExamGuideActivity.class);
            in.putExtra(AppConfig.intentDataKey, item);
            in.putExtra(AppConfig.intentTypeKey, 1);
            in.putExtra(AppConfig.intentTagFromKey, isRootMode());
            in.putExtra(AppConfig.intentTagTitleKey, item.getName());
            startActivityForResult(in, 1);
        }
    }

    public int getSelectedSid() {
        return selectedSid;
    }

    @Override
    public ExamGuidePresenter createPresenter() {
        return new ExamGuidePresenter(this);
    }

    @Override
    public void onError(int code, Throwable throwable) {
        super.onError(code, throwable);
        // Only a failed top-level load shows the empty-state view; every other error is left to
        // super.
        if (code == 1) {
            mNo_data_tv.setVisibility(View.VISIBLE);
        }
    }
}
