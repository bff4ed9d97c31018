/*
 * Lists one level of the past-exam question tree and drills deeper by launching itself again. Each
 * instance takes its depth from the launch intent. It rebuilds the path to its node from the
 * singleton ExamDataHolder: the first real-exam root, then the index recorded for each level when
 * the user tapped a row. Leaf rows go to the presenter to open a chapter. The list is refilled in
 * onResume, so coming back from a deeper level shows the current data.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.contract.VideoContract;
import app.presenter2.QuestionBankPresenter;
import app.util.ExamDataHolder;

import app.config.AppConfig;

import com.umeng.socialize.UMShareAPI;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.QuestionBankBean;
import com.norvetec.tiboshi.mvp.ui.adapter.QuestionBankListAdapter;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.List;

public class PastYearsTopicActivity extends BaseActivity<QuestionBankPresenter> implements VideoContract.VideoPlayerView {

    @BindView(R.id.no_data_tv)
    public TextView no_data_tv;

    @BindView(R.id.past_years_topic_lv)
    public ListView mListView;

    /**
     * Filled in refreshData from the current node's children; both click listeners index into its
     * items by position.
     */
    public QuestionBankListAdapter adapter;
    /**
     * Depth 0 is the root. The index chosen at each level is stored in ExamDataHolder's
     * selectedPositions, keyed by level.
     */
    public int depth;

    private void setupListeners() {
        mListView.setOnItemClickListener((parent,view,position,id) -> {
            // A tap that follows the previous one too quickly is ignored, so a double tap does not
            // open two screens.
            if (CommonUtils.isFastDoubleClick()) return;// 快速双击
            QuestionBankBean.ChildsBean bean =  adapter.getItems().get(position);
            // Every tapped item is recorded before the leaf check, whichever branch follows.
            ExamDataHolder.getInstance().recordPosition(bean);
            // A row with no children is opened as a leaf. Otherwise the tapped index is stored
            // under the item's level, and the new screen's depth is that level. For example,
            // tapping row 2 whose level is 1 stores 1→2 and starts depth 1, which resolves to
            // root.getChilds().get(2).
            if (bean.getChilds() == null) {
                presenter.openChapter(bean, this);
            } else {// 进入下一层
                ExamDataHolder.getInstance().getSelectedPositions().put(bean.getLevel(), position);
                Intent intent = new Intent(this, PastYearsTopicActivity.class);
                intent.putExtra(AppConfig.intentTypeKey, bean.getLevel());
                startActivity(intent);
            }
        });
        // A score tap passes the row's item to the presenter and does not navigate down the tree.
        adapter.setOnScoreClickListener((view, position) -> {
            QuestionBankBean.ChildsBean bean = adapter.getItems().get(position);
            presenter.startAnswerScoreActivity(bean,this);
        });
    }

    /**
     * Walks from the first real-exam root through selectedPositions entries 1 to depth. For example,
     * depth 2 with counts {1→3, 2→0} gives root.getChilds().get(3).getChilds().get(0). Returns
     * null when the list is empty.
     */
    private QuestionBankBean.ChildsBean findCurrentBean() {
        List<QuestionBankBean.ChildsBean> data = ExamDataHolder.getInstance().getRealExamList();
        QuestionBankBean.ChildsBean current = data.size() > 0 ? data.get(0) : null;
        if (depth != 0 && current != null) {
            for (int i = 1; i <= depth; i++) {
                int index = ExamDataHolder.getInstance().getSelectedPositions().get(i);
                current = current.getChilds().get(index);
            }
        }
        return current;
    }

    @Override
    public void initData() {
        // A missing extra means depth 0, the root screen, which uses the fixed string title;
        // deeper screens use their node's name.
        depth = getIntent().getIntExtra(AppConfig.intentTypeKey, 0);
       if (depth == 0)
            setTitle(getString(R.string.past_years_topic));
        else
            setTitle(findCurrentBean().getName());
        // The adapter starts empty; refreshData in onResume fills it.
        adapter = new QuestionBankListAdapter(this);
        mListView.setAdapter(adapter);
        setupListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the share SDK and to the presenter, so each can handle screens it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, data);
    }

    @Override
    public void refreshData() {
        // If the node is missing or has no children, the empty message is shown and the adapter
        // keeps its previous items.
        if (findCurrentBean() == null || findCurrentBean().getChilds() == null || findCurrentBean().getChilds().size() <= 0) {
            no_data_tv.setText("暂无真题更新~");
            no_data_tv.setVisibility(View.VISIBLE);
            return;
        }
        // Only the root screen records its node's ID as the holder's source.
        if (depth == 0)
            ExamDataHolder.getInstance().setSource(findCurrentBean().getID());
        no_data_tv.setVisibility(View.GONE);
        adapter.setItems(findCurrentBean().getChilds());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pastyearstopic;
    }

    @Override
    public QuestionBankPresenter createPresenter() {
        return new QuestionBankPresenter(this);
    }
}
