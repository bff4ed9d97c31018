/*
 * Lists one level of a tree of mock exam chapters held in ExamDataHolder, opening a new instance
 * of itself for each step down. The level comes from the intent extra. getCurrentBean walks from
 * the first mock-list entry through the positions stored for each level, so each instance lists
 * the children of the node the user picked. Tapping a node with children stores its position under
 * its level and opens the next level; tapping a leaf hands it to the presenter to open.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.contract.VideoContract;
import app.presenter2.QuestionBankPresenter;
import app.config.AppConfig;
import app.util.ExamDataHolder;

import com.umeng.socialize.UMShareAPI;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.QuestionBankBean;
import com.norvetec.tiboshi.mvp.ui.adapter.QuestionBankListAdapter;
import com.norvetec.tiboshi.util.CommonUtils;

public class MockExamChapterActivity extends BaseActivity<QuestionBankPresenter> implements VideoContract.VideoPlayerView {

    @BindView(R.id.listView)
    public ListView listView;
    /**
     * Depth of this screen; 0 lists the root's children.
     */
    public int level;
    public QuestionBankListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_examchapter;
    }

    @Override
    public QuestionBankPresenter createPresenter() {
        return new QuestionBankPresenter(this);
    }

    private void setupListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (CommonUtils.isFastDoubleClick()) return;
            QuestionBankBean.ChildsBean questionBankBean = adapter.getItems().get(position);
            ExamDataHolder.getInstance().recordPosition(questionBankBean);
            if (questionBankBean.getChilds() == null) {
                presenter.openChapter(questionBankBean, this);
            } else {
                // The position is stored under the tapped node's level, which also becomes the new
                // screen's level, so getCurrentBean there descends to this node. Example: a node
                // of level 1 at position 3 stores 1→3, and the new screen resolves root.childs[3]
                // and lists its children.
                ExamDataHolder.getInstance().getSelectedPositions().put(questionBankBean.getLevel(), position);
                Intent intent = new Intent(this, MockExamChapterActivity.class);
                intent.putExtra(AppConfig.intentTypeKey, questionBankBean.getLevel());
                startActivity(intent);
            }
        });
        adapter.setOnScoreClickListener(new QuestionBankListAdapter.OnScoreClickListener() {
            @Override
            public void onScoreClick(View view, int position) {
                presenter.startAnswerScoreActivity(adapter.getItems().get(position), MockExamChapterActivity.this);
            }
        });
    }

    /**
     * Starts at the first mock-list entry and descends once per level. For example, level 2 with
     * selectedPositions {1:3, 2:0} gives root.childs[3].childs[0].
     */
    private QuestionBankBean.ChildsBean getCurrentBean() {
        // The mock list must hold at least one entry, and keys 1 to level must be present in
        // selectedPositions; otherwise get or unboxing throws.
        QuestionBankBean.ChildsBean bean = ExamDataHolder.getInstance().getMockList().get(0);
        for (int i = 1; i <= level; i++) {
            bean = bean.getChilds().get(ExamDataHolder.getInstance().getSelectedPositions().get(i));
        }
        return bean;
    }

    @Override
    public void refreshData() {
        // When the current node has no children, the adapter keeps its previous items.
        if (getCurrentBean() != null && getCurrentBean().getChilds() != null && getCurrentBean().getChilds().size() > 0) {
            adapter.setItems(getCurrentBean().getChilds());
        }
    }

    @Override
    public void initData() {
        level = getIntent().getIntExtra(AppConfig.intentTypeKey, 0);
        // level must be set before getCurrentBean, which depends on it; the adapter is created
        // before setupListeners, which registers a listener on it.
        setTitle(getCurrentBean().getName());
        adapter = new QuestionBankListAdapter(this);
        listView.setAdapter(adapter);
        setupListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is refreshed after returning from a deeper level.
        refreshData();
    }
}
