/*
 * Shows the exam guide list inside UpdateLogActivity and keeps that activity's tab badge in step
 * with unread entries. initData sends request 1, and the list arrives in onResult. Tapping a row
 * records it and opens either a details screen for a leaf row or a nested guide screen for a row
 * with children. onActivityResult writes the returned row, or its read state, back into that row.
 * After loading and after each return, BadgeManager recomputes unread status from the rows, and
 * tab 1's marker is shown or hidden.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.base.BaseFragment;
import app.config.AppConfig;
import app.presenter2.ExamGuidePresenter;
import app.util.BadgeManager;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.ExamGuideBean;
import com.norvetec.tiboshi.mvp.ui.activity.ExamGuideActivity;
import com.norvetec.tiboshi.mvp.ui.activity.ExamGuideDetailsActivity;
import com.norvetec.tiboshi.mvp.ui.activity.UpdateLogActivity;
import com.norvetec.tiboshi.mvp.ui.adapter.ExamGuideAdapter;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.List;

public class UpdateExamGuideFragment extends BaseFragment<ExamGuidePresenter> {

    @BindView(R.id.listView)
    public ListView mListView;

    @BindView(R.id.no_data_tv)
    public TextView mNoDataTv;

    public ExamGuideAdapter mAdapter;

    /**
     * Position and SID of the last tapped row; both stay 0 until a tap.
     */
    public int mClickPosition, mSid;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_updateexamguide;
    }

    @Override
    public void initData() {

        mAdapter = new ExamGuideAdapter(true, context);

        mListView.setAdapter(mAdapter);

        // Request code 1 loads the guide list; the result arrives in onResult.
        presenter.requestData(1, null);

        initListener();

    }

    /**
     * SID of the last tapped row, or 0 before any tap.
     */
    public int getSelectedSid() {
        return mSid;
    }

    private void initListener() {

        mListView.setOnItemClickListener((parent, view, position, id) -> {

            if (CommonUtils.isFastDoubleClick()) {
                return;
            }

            mClickPosition = position;

            ExamGuideBean.ChildBean childBean = mAdapter.getData().get(position);

            mSid = childBean.getSID();

            // A row whose hitView is 1 also sends request 2 before navigating.
            if (childBean.getHitView() == 1) {

                presenter.requestData(2, null);

            }

            Intent intent = new Intent();

            // Leaf rows open the details screen with the row's id under request 2. Rows with
            // children open ExamGuideActivity with the whole row, type 1 and a from flag, under
            // request 1.
            if (childBean.getChilds() == null) {

                intent.setClass(activity, ExamGuideDetailsActivity.class);
                intent.putExtra(AppConfig.intentDataKey, childBean.getID());
                intent.putExtra(AppConfig.intentTagTitleKey, childBean.getName());

                startActivityForResult(intent, 2);

            } else {
                intent.setClass(activity, ExamGuideActivity.class);
                intent.putExtra(AppConfig.intentDataKey, childBean);
                intent.putExtra(AppConfig.intentTypeKey, 1);
                intent.putExtra(AppConfig.intentTagFromKey, true);
                intent.putExtra(AppConfig.intentTagTitleKey, childBean.getName());
                startActivityForResult(intent, 1);
            }


        });

    }

    @Override
    public ExamGuidePresenter createPresenter() {
        return new ExamGuidePresenter(this);
    }

    @Override
    public void onResult(int requestCode, Object msg) {

        switch (requestCode) {

            case 1:
                List<ExamGuideBean.ChildBean> examGuideBeans = (List<ExamGuideBean.ChildBean>) msg;
                if (CommonUtils.isValid(examGuideBeans)) {
                    mAdapter.setData(examGuideBeans);

                    BadgeManager.getInstance().updateExamGuideStatus(mAdapter.getData());

                    // These casts require the host to be UpdateLogActivity; tab index 1 gets the
                    // marker.
                    if (BadgeManager.getInstance().isExamGuideUnread()) {
                        ((UpdateLogActivity) activity).showTabMsg(1);
                    } else {
                        ((UpdateLogActivity) activity).hideTabMsg(1);
                    }


                } else {

                    // An invalid or empty list shows the no-data message.
                    mNoDataTv.setText("暂无指南更新~");
                    mNoDataTv.setVisibility(View.VISIBLE);

                }
                break;
        }

    }

    @Override
    public void onError(int requestCode, Throwable e) {
        super.onError(requestCode, e);
        switch (requestCode) {
            case 1:

                // On a failed load only the visibility changes, so the view shows the text it
                // already holds.
                mNoDataTv.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Applies to every request code. A returned row replaces the tapped one; with no returned
        // row, the tapped row is marked read by setting hitView to 0.
        if (data != null && data.getParcelableExtra(AppConfig.intentDataKey) != null && mClickPosition != -1) {
            ExamGuideBean.ChildBean childBean = data.getParcelableExtra(AppConfig.intentDataKey);
            mAdapter.getData().set(mClickPosition, childBean);
        } else {
            mAdapter.getData().get(mClickPosition).setHitView(0);
        }

        BadgeManager.getInstance().updateExamGuideStatus(mAdapter.getData());

        if (BadgeManager.getInstance().isExamGuideUnread()) {
            ((UpdateLogActivity) activity).showTabMsg(1);
        } else {
            ((UpdateLogActivity) activity).hideTabMsg(1);
        }

        // Redraws the rows after the data change so the updated row shows.
        mAdapter.notifyDataSetChanged();

    }


}
