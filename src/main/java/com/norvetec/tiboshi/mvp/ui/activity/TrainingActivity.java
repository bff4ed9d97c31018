/*
 * Shows one level of a question bank tree held in ExamDataHolder, with one activity instance per
 * level. Tapping an item that has children records its position under its level and opens another
 * instance at that level. A leaf item is handed to the presenter to open its chapter.
 * getCurrentBean rebuilds this level's node from the first root and the recorded positions, so a
 * position must be stored before the deeper screen starts. The list is refreshed on every resume,
 * and activity results are forwarded to the share API and the presenter.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * 专项练习Activity类
 */
public class TrainingActivity extends BaseActivity<QuestionBankPresenter> implements VideoContract.VideoPlayerView {
    @BindView(R.id.training_lv)
    public ListView mListView;
    @BindView(R.id.no_data_tv)
    public TextView no_data_tv;//没数据显示

    /**
     * Set from the intent in initData before any other use; it is the number of steps
     * getCurrentBean walks down from the root.
     */
    public int level;//级别，0第1级，1第2级以此类推
    public QuestionBankListAdapter adapter;

    //只取0位置的对象，再按记录的位置逐级取到当前级别的对象
    private QuestionBankBean.ChildsBean getCurrentBean() {
        // Example: with level 2 and recorded positions 1→3 and 2→0, the result is
        // root.getChilds().get(3).getChilds().get(0). An empty list gives null at any level.
        List<QuestionBankBean.ChildsBean> beanList = ExamDataHolder.getInstance().getOtherList();
        QuestionBankBean.ChildsBean bean = beanList.size() > 0 ? beanList.get(0) : null;
        if (level != 0 && bean != null) {
            for (int i = 1; i <= level; i++) {
                int index = ExamDataHolder.getInstance().getSelectedPositions().get(i);
                bean = bean.getChilds().get(index);
            }
        }
        return bean;
    }

    @Override
    public void refreshData() {
        // Each getCurrentBean call walks the path again. A null node, null children or an empty
        // child list shows the no-data text instead.
        if (getCurrentBean() != null && getCurrentBean().getChilds() != null && getCurrentBean().getChilds().size() > 0) {
            // Only the top level records its node's ID as the source.
            if (level == 0) ExamDataHolder.getInstance().setSource(getCurrentBean().getID());
            no_data_tv.setVisibility(View.GONE);
            adapter.setItems(getCurrentBean().getChilds());
        } else {
            no_data_tv.setText("暂无密卷更新~");
            no_data_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        level = getIntent().getIntExtra(AppConfig.intentTypeKey, 0);
        if (level == 0)
            setTitle(getString(R.string.question_training));
        else {
            // Below the top level the title is the node's name, so the recorded path must lead to
            // an existing node here.
            setTitle(getCurrentBean().getName());
        }
        adapter = new QuestionBankListAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (CommonUtils.isFastDoubleClick()) return;
            QuestionBankBean.ChildsBean item = adapter.getItems().get(position);
            ExamDataHolder.getInstance().recordPosition(item);

            if (item.getChilds() == null) {
                presenter.openChapter(item, this);
            } else {
                // Keyed by the child's level, which is also the level the new screen receives, so
                // that screen's getCurrentBean uses this position as its last step.
                ExamDataHolder.getInstance().getSelectedPositions().put(item.getLevel(), position);
                Intent intent = new Intent(this, TrainingActivity.class);
                intent.putExtra(AppConfig.intentTypeKey, item.getLevel());
                startActivity(intent);
            }
        });
        // Score taps go straight to the presenter with the tapped item.
        adapter.setOnScoreClickListener((view, position) -> presenter.startAnswerScoreActivity(adapter.getItems().get(position), this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share API as well as the presenter, both with the same request
        // code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume shows the holder's current data again when the user returns
        // from a deeper level.
        refreshData();
    }

    @Override
    public QuestionBankPresenter createPresenter() {
        return new QuestionBankPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_training;
    }
}
