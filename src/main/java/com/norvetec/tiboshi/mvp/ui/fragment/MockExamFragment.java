/*
 * Lists the units of the first mock-exam group held in ExamDataHolder and opens whatever the user
 * taps. refreshData runs on every resume: it reads the holder's mock list, records the first
 * group's ID as the source and loads that group's child units into the adapter, or else shows an
 * empty message. A tap records the item in the holder. The presenter then opens a childless item
 * as a chapter, while an item with children starts MockExamChapterActivity. Score taps and
 * activity results go to the presenter.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import app.base.BaseFragment;
import app.config.AppConfig;
import app.contract.VideoContract;
import app.presenter2.QuestionBankPresenter;
import app.util.ExamDataHolder;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.QuestionBankBean;
import com.norvetec.tiboshi.mvp.ui.activity.MockExamActivity;
import com.norvetec.tiboshi.mvp.ui.activity.MockExamChapterActivity;
import com.norvetec.tiboshi.mvp.ui.adapter.QuestionBankListAdapter;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.List;

public class MockExamFragment extends BaseFragment<QuestionBankPresenter> implements VideoContract.VideoPlayerView {

    public QuestionBankListAdapter adapter;

    @BindView(R.id.listView)
    public ListView listView;
    @BindView(R.id.no_data_tv)
    public TextView no_data_tv;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mockexam;
    }

    @Override
    public QuestionBankPresenter createPresenter() {
        return new QuestionBankPresenter(this);
    }

    @Override
    public void initData() {
        adapter = new QuestionBankListAdapter(context);
        listView.setAdapter(adapter);
        // Fast double taps are dropped, so one tap cannot start two screens.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (CommonUtils.isFastDoubleClick()) return;
            QuestionBankBean.ChildsBean childsBean = adapter.getItems().get(position);
            ExamDataHolder.getInstance().recordPosition(childsBean);//记录位置
            // An item with no children is opened directly; for one with children, the tapped
            // position is stored in the holder under the item's level, and the level goes into the
            // intent type extra.
            if (childsBean.getChilds() == null) {
                // The cast requires the fragment to be hosted by MockExamActivity.
                presenter.openChapter(childsBean, (MockExamActivity) activity);
            } else {
                ExamDataHolder.getInstance().getSelectedPositions().put(childsBean.getLevel(), position);//记录单元下标
                Intent intent = new Intent(activity, MockExamChapterActivity.class);
                intent.putExtra(AppConfig.intentTypeKey, childsBean.getLevel());
                startActivity(intent);
            }
        });
        adapter.setOnScoreClickListener(new QuestionBankListAdapter.OnScoreClickListener() {
            @Override
            public void onScoreClick(View view, int position) {//查看成绩
                presenter.startAnswerScoreActivity(adapter.getItems().get(position), (MockExamActivity) activity);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and data are forwarded; the presenter never sees resultCode.
        presenter.onActivityResult(requestCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void refreshData() {
        List<QuestionBankBean.ChildsBean> mockList = ExamDataHolder.getInstance().getMockList();
        // Only the first group is shown, and only when its children list is non-null; an empty
        // mock list or a first group with null children both show 暂无试卷更新~ (no exam papers yet).
        if (mockList.size() > 0 && mockList.get(0).getChilds() != null) {
            ExamDataHolder.getInstance().setSource(mockList.get(0).getID());
            no_data_tv.setVisibility(View.GONE);
            adapter.setItems(mockList.get(0).getChilds());
        } else {
            no_data_tv.setText("暂无试卷更新~");
            no_data_tv.setVisibility(View.VISIBLE);
        }
    }
}
