/*
 * Lets the user pick one job or subject, either by drilling down through a category tree or by
 * searching a flat job list. The same activity relaunches itself for each level, passing a mode
 * extra and a list of beans. Mode 0 shows a two-column grid that the presenter fills. Mode 1 shows
 * a list taken from the intent, with presenter request 2 also issued. Mode 2 shows leaf subjects
 * from the intent. Typing switches to the search list, and the presenter's results arrive through
 * onResult, which dispatches on its what code. Any selection is stored on the presenter and ends
 * in request 4, which opens MainActivity.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.presenter2.TypeJobPresenter;
import app.util.ToastUtils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.TypeJobAllBean;
import com.norvetec.tiboshi.bean.TypeJobBean;
import com.norvetec.tiboshi.mvp.ui.adapter.TypeJobRecyclerAdapter;
import com.norvetec.tiboshi.mvp.ui.adapter.TypeJobSearchRecyclerAdapter;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TypeJobActivity extends BaseActivity<TypeJobPresenter> {


    @BindView(R.id.typejob_search_et)
    public EditText typejob_search_et;
    /**
     * Shown only while the search text is non-empty, and swapped with the search icon by the text
     * watcher.
     */
    @BindView(R.id.typejob_search_close_tv)
    public TextView typejob_search_close_tv;
    @BindView(R.id.typejob_search_iv)
    public ImageView typejob_search_iv;//搜索图标

    @BindView(R.id.typejob_rlv)
    public RecyclerView typejob_rlv;//分类列表

    @BindView(R.id.typejob_search_rlv)
    public RecyclerView typejob_search_rlv;//搜索列表
    /**
     * Hidden whenever the category list is shown; made visible by onResult case 2 when a search
     * returns no valid results.
     */
    @BindView(R.id.search_nodata_prompt_tv)
    public TextView search_nodata_prompt_tv;

    /**
     * 模式: 0科目选择, 1考试分类, 2报考科目
     */
    public final int MODE_SUBJECT_SELECTION = 0;
    public final int MODE_EXAM_CATEGORY = 1;
    public final int MODE_REGISTRATION_SUBJECTS = 2;

    /**
     * adapter holds the current level's TypeJobBean categories. searchAdapter holds flat
     * TypeJobAllBean jobs, which the mode-1 click handler also uses as a fallback lookup.
     */
    public TypeJobRecyclerAdapter adapter;
    public TypeJobSearchRecyclerAdapter searchAdapter;
    /**
     * Read once in initData and never changed; it decides the title, the layout manager, where the
     * list data comes from and what a tap does.
     */
    public int mode;//从哪个界面进入

    @Override
    public void initData() {
        // When the extra is absent the screen starts in subject selection, while child screens
        // always pass 1 or 2 explicitly.
        mode = getIntent().getIntExtra(getString(R.string.intent_type), MODE_SUBJECT_SELECTION);
        switch (mode) {
            case MODE_SUBJECT_SELECTION:
                setTitle(getString(R.string.subject_selection_title));
                presenter.requestData(1, null);//默认科目选择
                break;
            case MODE_EXAM_CATEGORY:
                setTitle(getString(R.string.examination_category_title));
                presenter.requestData(2, null);
                break;
            // No request is made here, because this mode's list comes entirely from the intent in
            // setupRecyclerViews.
            case MODE_REGISTRATION_SUBJECTS:
                setTitle(getString(R.string.registration_subjects_title));
                break;
        }
        // Starts in category view with the prompt hidden. setupRecyclerViews must run before
        // setupItemClickListeners, because it creates both adapters that the listeners are
        // attached to.
        setSearchVisibility(true);
        bindSearchListeners();
        setupRecyclerViews();
        setupItemClickListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_typejob;
    }

    private void bindSearchListeners() {
        typejob_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit with non-empty text starts a new presenter search and swaps to the
                // search list, leaving the no-data prompt to the result. Deleting back to empty
                // restores the category list and hides the prompt.
                if (s.length() > 0) {
                    presenter.search(s.toString());
                    setSearchVisibility(false);
                    typejob_search_iv.setVisibility(View.GONE);
                    typejob_search_close_tv.setVisibility(View.VISIBLE);

                } else {
                    setSearchVisibility(true);
                    typejob_search_close_tv.setVisibility(View.GONE);
                    typejob_search_iv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * true shows the category list and hides both the search list and the no-data prompt; false
     * only swaps the lists and leaves the prompt to onResult case 2.
     */
    private void setSearchVisibility(boolean isNormalMode) {
        if (isNormalMode) {
            typejob_rlv.setVisibility(View.VISIBLE);
            search_nodata_prompt_tv.setVisibility(View.GONE);
            typejob_search_rlv.setVisibility(View.GONE);
        } else {
            typejob_rlv.setVisibility(View.GONE);
            typejob_search_rlv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wired through the generated view binding, which wraps this handler in a debouncing click
     * listener.
     */
    @OnClick({R.id.typejob_search_close_tv})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.typejob_search_close_tv) {
            // Clearing the text also fires afterTextChanged with empty text, which swaps the icons
            // back.
            typejob_search_et.getText().clear();
            setSearchVisibility(true);
        }
    }

    private void setupRecyclerViews() {

        adapter = new TypeJobRecyclerAdapter(mode, this);
        typejob_rlv.setAdapter(adapter);
        // Only subject selection uses the grid, and its items arrive later through onResult case
        // 1. Modes 1 and 2 are filled immediately from the intent list.
        if (mode == MODE_SUBJECT_SELECTION) {
            typejob_rlv.setLayoutManager(new GridLayoutManager(this, 2));
        } else if (mode == MODE_EXAM_CATEGORY || mode == MODE_REGISTRATION_SUBJECTS) {
            typejob_rlv.setLayoutManager(new LinearLayoutManager(this));
            adapter.setBeans(getIntentData());
        }

        // The search list is always single-column, whatever the mode.
        typejob_search_rlv.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new TypeJobSearchRecyclerAdapter(this);
        typejob_search_rlv.setAdapter(searchAdapter);
    }

    private void setupItemClickListeners() {
        adapter.setListener(new TypeJobRecyclerAdapter.TypeJobClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dropping rapid repeat taps stops two child screens or two selections from being
                // started.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }

                // Items in mode 2 are leaves, so a tap converts the TypeJobBean into a
                // TypeJobAllBean through the presenter and selects it directly.
                if (mode == MODE_REGISTRATION_SUBJECTS) {
                    selectBean(presenter.toJobAllBean(adapter.getBeans().get(position)));
                    return;
                }

                Intent activityIntent = new Intent(TypeJobActivity.this, TypeJobActivity.class);
                TypeJobBean bean = adapter.getBeans().get(position);

                // A bean with children opens a mode-1 screen listing those children. For example,
                // tapping a grid item with three childs in mode 0 opens a list of those three, and
                // tapping a childless item there, whose id is neither 79 nor 80, opens a mode-2
                // screen with its applist.
                if (CommonUtils.isValid(bean.getChilds())) {
                    activityIntent.putExtra(getString(R.string.intent_type), MODE_EXAM_CATEGORY);
                    activityIntent.putParcelableArrayListExtra(getString(R.string.intent_data), bean.getChilds());
                    startActivity(activityIntent);
                    //特殊处理, 直接设置相应的分类
                } else if (mode == MODE_EXAM_CATEGORY && (bean.getKsbClassID() == 79 || bean.getKsbClassID() == 80)) {
                    // The presenter's allJobs is used when valid, otherwise the search adapter's
                    // items.
                    List<TypeJobAllBean> jobs = CommonUtils.isValid(presenter.allJobs) ? presenter.allJobs : searchAdapter.getItems();
                    // Selects the first job whose class id matches. If none matches, the tap does
                    // nothing.
                    for (TypeJobAllBean allBean : jobs) {
                        if (allBean.getKsbClassID() == bean.getKsbClassID()) {
                            selectBean(allBean);
                            return;
                        }
                    }
                } else {
                    activityIntent.putExtra(getString(R.string.intent_type), MODE_REGISTRATION_SUBJECTS);
                    activityIntent.putParcelableArrayListExtra(getString(R.string.intent_data), bean.getApplist());
                    startActivity(activityIntent);
                }
            }
        });

        searchAdapter.setListener(new TypeJobSearchRecyclerAdapter.TypeJobSearchClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (CommonUtils.isFastDoubleClick()) return;
                // The keyboard is hidden before selecting, since selection leads on to another
                // screen.
                if (CommonUtils.isKeyboardShowing(TypeJobActivity.this))
                    CommonUtils.hideSoftKeyboard(TypeJobActivity.this);
                selectBean(searchAdapter.getItems().get(position));
            }
        });
    }

    /**
     * Returns null when no list extra was passed, and that null is handed to adapter.setBeans.
     */
    public ArrayList<TypeJobBean> getIntentData() {
        return getIntent().getParcelableArrayListExtra(getString(R.string.intent_data));
    }

    /**
     * The choice is stored on the presenter first, so the following request can use it. A
     * logged-in user goes through request 3, whose result chains request 4. Otherwise request 4 is
     * sent directly. Both paths reach MainActivity in onResult case 4.
     */
    private void selectBean(TypeJobAllBean bean) {
        presenter.setSelectedJob(bean);
        if (CommonUtils.isLoggedIn(this)) {
            presenter.requestData(3, null);
        } else {
            presenter.requestData(4, null);
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with a valid "from" tag, back is refused with a toast, so the
        // user must pick a subject to leave.
        if (CommonUtils.isValid(getIntent().getStringExtra(getString(R.string.intent_tag_from))))
            ToastUtils.showShort("请选择科目");
        else
            super.onBackPressed();
    }

    @Override
    public TypeJobPresenter createPresenter() {
        return new TypeJobPresenter(this);
    }

    @Override
    public void onResult(int what, Object message) {
        // The base handling runs before this screen's own dispatch.
        super.onResult(what, message);
        switch (what) {
            case 4:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case 3:
                presenter.requestData(4, null);
                break;
            case 2:
                // A Map carries search results under SEARCH_DATA and the keyword under
                // SEARCH_NAME, and the keyword is passed to the adapter along with the results. A
                // plain valid list just replaces the search items and leaves the prompt unchanged.
                if (message instanceof Map) {
                    Map data = (Map) message;
                    List<TypeJobAllBean> result = (List<TypeJobAllBean>) data.get("SEARCH_DATA");
                    String word = (String) data.get("SEARCH_NAME");
                    if (CommonUtils.isValid(result)) {
                        search_nodata_prompt_tv.setVisibility(View.GONE);
                    } else {
                        search_nodata_prompt_tv.setVisibility(View.VISIBLE);
                    }
                    searchAdapter.setItemsAndKeyword(result, word);
                } else if (CommonUtils.isValid(message)) {
                    List<TypeJobAllBean> jobs = (List<TypeJobAllBean>) message;
                    searchAdapter.setItems(jobs);
                }
                break;

            case 1:
                // An unchecked cast: the message is assumed to be the category list for the grid.
                List<TypeJobBean> beans = (List<TypeJobBean>) message;
                adapter.setBeans(beans);
                break;
        }
    }
}
