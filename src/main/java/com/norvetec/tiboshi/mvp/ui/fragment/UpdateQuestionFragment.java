/*
 * Shows a list of question updates, marks one as read when tapped and opens it for answering.
 * initData sends request 1 and sets an empty adapter. onResult then fills the adapter or shows the
 * no-data text, and onError shows that text when request 1 fails. Tapping a row records its
 * version id, and for an unread row it also sends request 2 and refreshes that row and the tab
 * badge. It then starts AnswerQuestionActivity. updateTabBadge casts the host to
 * UpdateLogActivity, so the fragment must live in one.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import app.base.BaseFragment;
import app.presenter2.UpdateQuestionPresenter;
import app.util.BadgeManager;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.UpdateQuestionBean;
import com.norvetec.tiboshi.mvp.ui.activity.AnswerQuestionActivity;
import com.norvetec.tiboshi.mvp.ui.activity.UpdateLogActivity;
import com.norvetec.tiboshi.mvp.ui.adapter.UpdateQuestionAdapter;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateQuestionFragment extends BaseFragment<UpdateQuestionPresenter> {

    @BindView(R.id.listView)
    public ListView          listView;
    @BindView(R.id.no_data_tv)
    public TextView          no_data_tv;
    /**
     * Version id of the last tapped row. It is set before request 2 is sent, and
     * getSelectedVersionId exposes it.
     */
    public int                  selectedVersionId;
    public UpdateQuestionAdapter adapter;

    @Override
    public void initData() {
        // Request code 1 loads the list. The result arrives in onResult and replaces the
        // empty list set here.
        presenter.requestData(1, null);
        List<UpdateQuestionBean> list = new ArrayList<>();
        adapter = new UpdateQuestionAdapter(list, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectedVersionId = adapter.getQuestions().get(position).getVersionID();
                if (adapter.getQuestions().get(position).getIsRead() == 0) {
                    // mark the update as read on the server and in the visible row
                    presenter.requestData(2, null);
                    adapter.getQuestions().get(position).setIsRead(1);
                    // Only visible rows have child views, so the child index is the adapter
                    // position minus the first visible position. With rows 3 onward shown, a tap
                    // on position 5 gives child 2. The holder is redrawn at once to show the read
                    // state.
                    UpdateQuestionAdapter.UpdateQuestionViewHolder holder = (UpdateQuestionAdapter.UpdateQuestionViewHolder) listView.getChildAt(position - listView.getFirstVisiblePosition()).getTag();
                    holder.bind(position);
                    updateTabBadge();
                }
                Intent intent = new Intent(context, AnswerQuestionActivity.class);
                intent.putExtra("FROM", "试题更新");
                intent.putExtra("CPTID", list.get(position).getVersionID());
                startActivity(intent);
        });
    }

    public int getSelectedVersionId() {
        return selectedVersionId;
    }

    @Override
    public UpdateQuestionPresenter createPresenter() {
        return new UpdateQuestionPresenter(this);
    }

    @Override
    public void onResult(int request, Object t) {
        super.onResult(request, t);
        // Only request 1 carries the list; other results are left to the base class.
        if (1 == request) {
            List<UpdateQuestionBean> updateQuestionBeans = (List<UpdateQuestionBean>) t;
            if (CommonUtils.isValid(updateQuestionBeans)) {
                adapter.setQuestions(updateQuestionBeans);
                updateTabBadge();
            } else {
                no_data_tv.setText("暂无试题更新~");
                no_data_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(int request, Throwable e) {
        super.onError(request, e);
        if (1 == request) {
            no_data_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the current rows to BadgeManager, then shows or hides the marker on tab 0 of the host
     * depending on whether BadgeManager reports unread updates.
     */
    private void updateTabBadge() {
        BadgeManager.getInstance().updateUpdateStatus(adapter.getQuestions());
        if(BadgeManager.getInstance().isUpdateUnread()){
            ((UpdateLogActivity) activity).showTabMsg(0);
        }else{
            ((UpdateLogActivity) activity).hideTabMsg(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_updatequestion;
    }
}
