/*
 * Shows one page of learn-new-things test items, chosen by the titleType, pageNum and keyWord
 * fragment arguments. initData passes those arguments to both the presenter and the adapter,
 * starts request 1 and shows a loading placeholder. onResult either hides the placeholder and
 * fills the adapter or turns the placeholder into a failure or empty message. onError shows the
 * failure message for the same request.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import app.base.BaseFragment;
import app.presenter2.LearnNewThingsPresenter;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AnswerBean;
import com.norvetec.tiboshi.bean.AnswerInfoBean;
import com.norvetec.tiboshi.bean.AnswerTestItemsBean;
import com.norvetec.tiboshi.mvp.ui.adapter.LearnNewThingsListAdapter;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LearnNewThingsFragment extends BaseFragment<LearnNewThingsPresenter> {
    @BindView(R.id.listView)
    public ListView listView;
    @BindView(R.id.no_data_tv)
    public TextView no_data_tv;
    public LearnNewThingsListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_learnnewthings;
    }

    @Override
    public LearnNewThingsPresenter createPresenter() {
        return new LearnNewThingsPresenter(this);
    }

    @Override
    public void initData() {
        // titleType must be present, because listType.concat below needs a non-null string.
        String listType = getArguments().getString("titleType");
        int pageNum = getArguments().getInt("pageNum");
        String keyWord = getArguments().getString("keyWord");
        presenter.setListType(listType);
        presenter.setCurPage(pageNum);
        presenter.setKeyWord(keyWord);
        // The adapter starts empty and gets the same list type, page and keyword as the presenter.
        adapter = new LearnNewThingsListAdapter(new ArrayList<>(), activity, listType, pageNum, keyWord);
        listView.setAdapter(adapter);
        // The placeholder shows the loading text until request 1 returns. It is hidden only when
        // the result has rows; an empty one says so.
        presenter.requestData(1, params);//开始加载
        no_data_tv.setText(listType.concat("加载中"));
        no_data_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(int asynID, Object info) {
        super.onResult(asynID, info);
        if (1 == asynID) {
            AnswerBean answerBean = (AnswerBean) info;
            // A null bean shows 加载失败 (load failed); a bean whose test items CommonUtils.isValid
            // rejects shows 暂无 followed by the presenter's list type.
            if (answerBean != null && CommonUtils.isValid(answerBean.getTestItems())) {
                no_data_tv.setVisibility(View.GONE);
                adapter.updateData(buildTestItems(answerBean), answerBean);
            } else {
                no_data_tv.setText(answerBean == null ? "加载失败" : "暂无" + presenter.listType);
            }
        }
    }

    @Override
    public void onError(int asynID, Throwable ex) {
        super.onError(asynID, ex);
        // Only request 1 drives the placeholder; other ids are left to the base class.
        if (1 == asynID) {
            no_data_tv.setText("加载失败");
        }
    }

    /**
     * Copies each info entry's user note onto the test item at the same index and returns the
     * test-item list itself, changed in place. An info entry that isValid rejects leaves that
     * item's note untouched. Info is read by the test-item index, so it needs at least as many
     * entries as testItems.
     */
    private List<AnswerTestItemsBean> buildTestItems(AnswerBean answerBean) {
        List<AnswerInfoBean> infoBeans = answerBean.getInfo();
        List<AnswerTestItemsBean> itemsBeans = answerBean.getTestItems();
        for (int x = 0; x < itemsBeans.size(); x++) {
            AnswerInfoBean infoBean = infoBeans.get(x);
            if (CommonUtils.isValid(infoBean)) {
                itemsBeans.get(x).setUserNoteContent(infoBean.getUserNote());
            }
        }
        return itemsBeans;
    }

}
