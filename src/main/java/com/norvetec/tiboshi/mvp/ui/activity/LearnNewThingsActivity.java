/*
 * Runs in one of two modes chosen by the intent's type string: a menu whose entries relaunch this
 * activity, or a pager of question pages. In pager mode, loadPages resets the presenter's keyword
 * and page and requests page 0. onResult or onError then sizes the pager. The keyword the pager
 * receives is read back from the presenter, so the two always agree.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.presenter2.LearnNewThingsPresenter;
import app.ui.adapter.LearnPagerAdapter;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.AnswerBean;
import com.norvetec.tiboshi.mvp.ui.adapter.LearnNewThingsRecyclerAdapter;

/**
 * 温故知新。intent_type 为"温故知新"时列出菜单(我的错题、我的收藏...)，点一项以它的标题再打开本页；
 * 其它类型按页(每页50题)显示该类试题，页数取自第一页的总数；查找试题在输入关键字并按搜索键后加载。
 */
public class LearnNewThingsActivity extends BaseActivity<LearnNewThingsPresenter> {

    @BindView(R.id.learn_menu_rlv)
    public RecyclerView learn_menu_rlv;//菜单列表
    @BindView(R.id.learn_search_et)
    public EditText learn_search_et;//查找试题的关键字
    @BindView(R.id.learn_viewPager)
    public ViewPager learn_viewPager;//试题分页

    /**
     * The type string from the intent. It becomes the title, chooses the mode, and is passed to
     * the pager and the presenter as the list type.
     */
    public String titleType;
    public int cptId;
    public LearnPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learnnewthings;
    }

    @Override
    public LearnNewThingsPresenter createPresenter() {
        return new LearnNewThingsPresenter(this);
    }

    @Override
    public void initData() {
        titleType = getIntent().getStringExtra(getString(R.string.intent_type));
        // Without a chapter (opened from the question bank) -1 means all chapters.
        cptId = getIntent().getIntExtra("CPTID", -1);
        setTitle(titleType);
        if (getString(R.string.learn_new_things).equals(titleType)) {
            learn_menu_rlv.setVisibility(View.VISIBLE);
            learn_menu_rlv.setLayoutManager(new LinearLayoutManager(this));
            LearnNewThingsRecyclerAdapter menuAdapter = new LearnNewThingsRecyclerAdapter(presenter.getItems(), this);
            menuAdapter.setOnItemClickListener((v, position) -> {
                // Each menu entry reopens this activity with the entry's title as its type and the
                // same chapter ID, so the chosen list keeps the chapter filter.
                Intent intent = new Intent(this, LearnNewThingsActivity.class);
                intent.putExtra(getString(R.string.intent_type), menuAdapter.getDataList().get(position).getTitle());
                intent.putExtra("CPTID", cptId);
                startActivity(intent);
            });
            learn_menu_rlv.setAdapter(menuAdapter);
        } else {
            learn_viewPager.setVisibility(View.VISIBLE);
            pagerAdapter = new LearnPagerAdapter(obtainFragmentManager(), titleType);
            learn_viewPager.setAdapter(pagerAdapter);
            presenter.setListType(titleType);
            if (getString(R.string.find_test_questions).equals(titleType)) {
                learn_search_et.setVisibility(View.VISIBLE);
                // Every editor action on the box reloads the pages with the trimmed text.
                // Returning false lets the keyboard handle the action as usual.
                learn_search_et.setOnEditorActionListener((v, actionId, event) -> {
                    loadPages(v.getText().toString().trim());
                    return false;
                });
            } else {
                loadPages("");
            }
        }
    }

    /** Asks for the first page to learn the list's size; the pager then holds one page per 50 */
    private void loadPages(String keyWord) {
        presenter.setKeyWord(keyWord);
        presenter.setCurPage(0);
        presenter.requestData(1, null);
    }

    @Override
    public void onResult(int status, Object data) {
        // A missing result counts as zero questions.
        int count = data == null ? 0 : ((AnswerBean) data).getWgzxCount();
        // Rounds up to whole pages of 50, with at least one page: 0 gives 1, 50 gives 1, and 120
        // gives (120 + 49) / 50 = 3.
        pagerAdapter.updatePages(Math.max(1, (count + 49) / 50), presenter.keyWord);
    }

    /** The one page then shows the failure itself */
    @Override
    public void onError(int status, Throwable e) {
        pagerAdapter.updatePages(1, presenter.keyWord);
    }

    /**
     * Returns the chapter filter, where -1 means all chapters.
     */
    public int getCptId() {
        return cptId;
    }
}
