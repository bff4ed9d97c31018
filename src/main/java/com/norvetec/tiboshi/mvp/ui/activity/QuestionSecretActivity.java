/*
 * Shows the question-secret entries in one of two layers and, when opened as the favourites view,
 * lets the user select and delete entries. Intent extras set the type (chapter list or material
 * list), the source (STATUS_OFF for the full list, STATUS_ON for favourites) and a chapter
 * position. initData sets up the toolbar from these extras. onResume asks the presenter for tag 1
 * or tag 4 depending on source. Results and errors come back through onResult and onError under
 * the same tags, and either fill the adapter or show no_data_tv. Tapping a chapter reopens this
 * activity in MODE_MATERIAL, and tapping an unlocked material leaf opens
 * QuestionSecretDetailActivity.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import app.config.AppConfig;
import app.presenter2.QuestionSecretPresenter;
import app.util.NoChangeItemAnimator;
import app.util.ToastUtils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.QuestionSecretBean;
import com.norvetec.tiboshi.mvp.ui.adapter.QuestionSecretAdapter;
import com.norvetec.tiboshi.network.ApiException;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.List;

public class QuestionSecretActivity extends BaseActivity<QuestionSecretPresenter> {

    /**
     * Values carried under intentTagFromKey. STATUS_ON marks the favourites flow, which is the
     * only flow whose toolbar click enters edit mode.
     */
    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 0;

    /**
     * Values carried under intentTypeKey. MODE_CHAPTER lists chapters and MODE_MATERIAL lists the
     * materials of one chapter.
     */
    public static final int MODE_CHAPTER = 0;
    public static final int MODE_MATERIAL = 1;

    @BindDrawable(R.drawable.ic_edit)
    public Drawable ic_edit;
    @BindView(R.id.question_rlv)
    public RecyclerView question_rlv;
    @BindView(R.id.selected_linear)
    public LinearLayout selected_linear;
    @BindView(R.id.select_tv)
    public TextView select_tv;
    @BindView(R.id.no_data_tv)
    public TextView no_data_tv;
    /**
     * Read from the intent in initData. A missing extra gives MODE_CHAPTER, STATUS_OFF and -1.
     */
    public int type;
    public int source;
    /**
     * Chapter position passed in by the chapter list. It is forwarded unchanged to the detail
     * screen under intentDataKey.
     */
    public int position;

    public QuestionSecretAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_questionsecret;
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra(AppConfig.intentTypeKey, MODE_CHAPTER);
        source = getIntent().getIntExtra(AppConfig.intentTagFromKey, STATUS_OFF);
        position = getIntent().getIntExtra(AppConfig.intentDataKey, -1);
        setupRecyclerView();
        // Only the top-level full list sends tag 8 and turns the toolbar text into a link to the
        // favourites screen.
        if (source == STATUS_OFF && type == MODE_CHAPTER) {
            presenter.requestData(8, null);
            setTitle(getString(R.string.question_secret));
            toolbarRightText.setVisibility(View.VISIBLE);
            toolbarRightText.setBackground(null);
            toolbarRightText.setText(getString(R.string.my_collection));
            toolbarRightText.setTextColor(CommonUtils.getColorRes(R.color.colorTheme));
        }
        // The favourites screen always starts outside edit mode, so the toolbar shows the edit
        // label with ic_edit.
        if (source == STATUS_ON) {
            toolbarRightText.setVisibility(View.VISIBLE);
            setEditMode(false);
            if (type == MODE_CHAPTER) {
                setTitle(getString(R.string.my_collection));
            }
        }
        // A material list takes its title from the chapter name that the chapter list put under
        // intentTagTitleKey.
        if (type == MODE_MATERIAL) {
            setTitle(getIntent().getStringExtra(AppConfig.intentTagTitleKey));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultcode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultcode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar stays disabled until onResult receives a non-empty list, so edit mode or
        // favourites can't be opened on an empty or failed list. The reload runs on first show and
        // again on every return to this screen.
        toolbarRightText.setEnabled(false);
        if (source == STATUS_OFF)
            presenter.requestData(1, null);
        else
            presenter.requestData(4, null);
    }

    @Override
    public void onResult(int requestCode, Object data) {
        switch (requestCode) {
            case 1:
            case 4:
                // The presenter merges the adapter's current list with the fresh data, and the
                // merged list then replaces the adapter contents.
                List<QuestionSecretBean.ChildBean> newList = presenter.mergeExpandedChilds(adapter.getData(), (List<QuestionSecretBean.ChildBean>) data);
                if (CommonUtils.isValid(newList)) {
                    toolbarRightText.setEnabled(true);
                    adapter.setData(newList);
                    no_data_tv.setVisibility(View.GONE);
                } else {
                    adapter.getData().clear();
                    adapter.refresh();
                    no_data_tv.setText(source == STATUS_OFF ? "暂无秘笈" : "暂无收藏");
                    no_data_tv.setVisibility(View.VISIBLE);
                }
                break;
            // Tag 7 is the deletion sent from onViewClicked. The list is reloaded with tag 4, the
            // same request onResume makes for STATUS_ON, and edit mode ends.
            case 7:
                presenter.requestData(4, null);
                ToastUtils.showShort("已删除");
                setEditMode(false);
                break;
        }

    }

    @Override
    public QuestionSecretPresenter createPresenter() {
        return new QuestionSecretPresenter(this);
    }

    @OnClick({R.id.commonToolbar_rightText_tv, R.id.select_tv, R.id.delete_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commonToolbar_rightText_tv:

                // From the full list, this opens the favourites screen, where type falls back to
                // MODE_CHAPTER. In favourites, the current label decides: edit enters edit mode
                // and cancel leaves it.
                if (source == STATUS_OFF) {
                    Intent intent = new Intent(this, QuestionSecretActivity.class);
                    intent.putExtra(AppConfig.intentTagFromKey, STATUS_ON);
                    startActivity(intent);
                } else {
                    setEditMode(toolbarRightText.getText().equals(getString(R.string.edit)));
                }
                break;
            case R.id.select_tv:
                // While the label reads select_all, every item is selected and the label flips to
                // cancel_select_all; otherwise every item is deselected and the label flips back.
                boolean selected = select_tv.getText().equals(getString(R.string.select_all));
                if (selected)
                    select_tv.setText(getString(R.string.cancel_select_all));
                else {
                    select_tv.setText(getString(R.string.select_all));
                }
                adapter.setAllSelected(selected);
                break;
            case R.id.delete_tv:
                // The selected ids arrive as one string. An empty string means nothing is
                // selected, so no request is sent.
                String ids = adapter.getSelectedIds();
                if (ids.length() == 0) {
                    ToastUtils.showShort("请选择您要删除的条目！");
                    return;
                }
                ToastUtils.showShort("正在删除,请稍后...");
                // params is shared with other requests, so it is cleared before the ids are added.
                params.clear();
                params.put("materialCptIDs", ids);
                presenter.requestData(7, params);
                break;
        }
    }

    /**
     * Entering edit mode shows the selection bar, resets its label to select_all and shows cancel
     * with no icon. Leaving hides the bar and shows edit with ic_edit. The adapter always receives
     * the same flag.
     */
    private void setEditMode(boolean isEdit) {
        if (isEdit) {
            selected_linear.setVisibility(View.VISIBLE);
            select_tv.setText(getString(R.string.select_all));
            toolbarRightText.setText(getString(R.string.cancel));
            toolbarRightText.setBackground(null);
            CommonUtils.setDrawableByGravity(Gravity.START, toolbarRightText, null);
        } else {
            toolbarRightText.setText(getString(R.string.edit));
            toolbarRightText.setBackground(null);
            CommonUtils.setDrawableByGravity(Gravity.START, toolbarRightText, ic_edit);
            selected_linear.setVisibility(View.GONE);
        }
        adapter.setEditMode(isEdit);
    }

    private void setupRecyclerView() {
        question_rlv.setItemAnimator(new NoChangeItemAnimator());
        question_rlv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built with type, so this must run after initData has read type from the
        // intent.
        adapter = new QuestionSecretAdapter(this, type);
        question_rlv.setAdapter(adapter);
        adapter.setOnItemClickListener(new QuestionSecretAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                QuestionSecretBean.ChildBean bean = adapter.getData().get(position);
                // The position parameter here is the tapped item's adapter index.
                // QuestionSecretActivity.this.position below is the chapter index taken from the
                // intent.
                switch (type) {
                    case MODE_CHAPTER:
                        // A chapter tap reopens this activity as MODE_MATERIAL and passes source
                        // along, so favourites stay in the favourites flow.
                        intent.setClass(QuestionSecretActivity.this, QuestionSecretActivity.class);
                        intent.putExtra(AppConfig.intentDataKey, position);
                        intent.putExtra(AppConfig.intentTagFromKey, source);
                        intent.putExtra(AppConfig.intentTagTitleKey, bean.getChapterName());
                        intent.putExtra(AppConfig.intentTypeKey, MODE_MATERIAL);
                        startActivity(intent);
                        break;
                    case MODE_MATERIAL:
                        // A material that has children is not opened, so only leaves reach the
                        // detail screen. A lock value of 2 shows the pay dialog instead.
                        if (CommonUtils.isValid(bean.getChilds()))
                            return;
                        if (bean.getLock() == 2) {
                            presenter.showPayDialog(QuestionSecretActivity.this, null);
                            return;
                        }
                        intent.setClass(QuestionSecretActivity.this, QuestionSecretDetailActivity.class);
                        intent.putExtra(AppConfig.intentDataKey, QuestionSecretActivity.this.position);
                        // The detail screen reads the material id from intentTypeKey, not from
                        // intentDataKey.
                        intent.putExtra(AppConfig.intentTypeKey, bean.getMaterialCptID());
                        intent.putExtra(AppConfig.intentTagFromKey, source);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void onError(int postTag, Throwable throwable) {
        super.onError(postTag, throwable);
        // A failed load clears the list and shows no_data_tv. Its text is replaced only for an
        // ApiException, so other errors keep whatever text it held before.
        if (postTag == 1 || postTag == 4) {
            toolbarRightText.setEnabled(false);
            if (throwable instanceof ApiException)
                no_data_tv.setText(throwable.getMessage());
            no_data_tv.setVisibility(View.VISIBLE);
            adapter.getData().clear();
            adapter.refresh();
        }
        // A failed deletion still leaves edit mode, and the current list stays as it is.
        if (postTag == 7) {
            setEditMode(false);
        }
    }

}
