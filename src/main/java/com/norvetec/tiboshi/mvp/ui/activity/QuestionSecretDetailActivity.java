/*
 * Pages through the leaf materials of the secret list one at a time, with previous, next and
 * directory controls and a favourite toggle in the toolbar. On each resume it reloads the tree
 * (tag 1 for the full list, tag 4 for favourites) and flattens it into leaves for the pager
 * adapter. It then returns to the material remembered in materialCptId, which is first taken from
 * the intent. Every page move goes through showPage, which colours the arrows, sets the favourite
 * icon and title, then scrolls. A neighbour with lock 2 opens the pay dialog instead of its page.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import app.presenter2.QuestionSecretPresenter;
import app.ui.adapter.QuestionSecretDetailPagerAdapter;
import app.ui.dialog.CommonDialogBuilder;

import app.config.AppConfig;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.QuestionSecretBean;
import com.norvetec.tiboshi.bean.QuestionSecretDetailsBean;
import com.norvetec.tiboshi.mvp.ui.views.NoScrollViewPager;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.List;

public class QuestionSecretDetailActivity extends BaseActivity<QuestionSecretPresenter> {
    public QuestionSecretDetailPagerAdapter pagerAdapter;
    @BindDrawable(R.drawable.ic_right_dark)
    public Drawable ic_right_dark;
    @BindDrawable(R.drawable.ic_right_black)
    public Drawable ic_right_black;
    @BindDrawable(R.drawable.ic_left_black)
    public Drawable ic_left_black;
    @BindDrawable(R.drawable.ic_left_dark)
    public Drawable ic_left_dark;
    @BindDrawable(R.drawable.collect_secret_select)
    public Drawable collect_secret_select;
    @BindDrawable(R.drawable.collect_secret_unselect)
    public Drawable collect_secret_unSelect;
    @BindColor(R.color.black_51)
    public int black_51;
    @BindColor(R.color.gray_204)
    public int gray_204;
    @BindView(R.id.secretDetail_viewPager)
    public NoScrollViewPager viewPager;
    @BindView(R.id.secretDetail_previous_tv)
    public TextView previous_tv;
    @BindView(R.id.secretDetail_directory_tv)
    public TextView directory_tv;
    @BindView(R.id.secretDetail_next_tv)
    public TextView next_tv;

    /**
     * The material to show after each reload. It starts from intentTypeKey and is overwritten with
     * the current page's material before the tree is reloaded.
     */
    public int materialCptId;
    /**
     * With STATUS_ON, updateFavIcon returns early, so the toolbar favourite icon is not set.
     */
    public int source;


    @Override
    public int getLayoutId() {
        return R.layout.activity_question_secret_detail;
    }

    @Override
    public void initData() {
        materialCptId = getIntent().getIntExtra(AppConfig.intentTypeKey, 0);
        source = getIntent().getIntExtra(AppConfig.intentTagFromKey, QuestionSecretActivity.STATUS_OFF);
        pagerAdapter = new QuestionSecretDetailPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // The dialog message and the confirm action both read the page that is current when the
        // dialog opens. Confirming calls toggleFav.
        toolbarRightText.setOnClickListener(v -> {
            if (CommonUtils.isFastDoubleClick())
                return;
            new CommonDialogBuilder()
                    .setTitle(getString(R.string.tips))
                    .setMessage(getCurrentChild().isFav() ? "是否将本节内容从我的收藏取消" : "是否添加本节内容到我的收藏")
                    .setConfirm(getString(R.string.define), view -> toggleFav(getCurrentChild())).setCancel(getString(R.string.cancel), null)
                    .show(getSupportFragmentManager());
        });
    }

    /**
     * Shows the page of the given material chapter, if the adapter holds it.
     */
    public void scrollToMaterial(int materialCptID) {
        int index = pagerAdapter.indexOfMaterial(materialCptID);
        // A result of -1 means the material is not among the loaded leaves. The pager then keeps
        // its page, and the arrows and title are not refreshed.
        if (index != -1) {
            showPage(index, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Tag 5 is sent before the default back handling runs.
        presenter.requestData(5, null);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (source == QuestionSecretActivity.STATUS_OFF)
            presenter.requestData(1, null);
        else
            presenter.requestData(4, null);
    }

    @OnClick({R.id.secretDetail_previous_tv, R.id.secretDetail_directory_tv, R.id.secretDetail_next_tv})
    public void onViewClicked(View view) {
        if (CommonUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.secretDetail_previous_tv:
                // Moves stay inside 0..count-1. The neighbour's lock is checked first, so these
                // arrows never show a page locked with value 2.
                if (viewPager.getCurrentItem() > 0) {
                    if (pagerAdapter.getChild(viewPager.getCurrentItem() - 1).getLock() == 2)
                        presenter.showPayDialog(QuestionSecretDetailActivity.this, null);
                    else
                        showPage(viewPager.getCurrentItem() - 1, true);
                }
                break;
            case R.id.secretDetail_directory_tv:
                presenter.showDirectoryDialog(this);

                break;
            case R.id.secretDetail_next_tv:
                if (viewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
                    if (pagerAdapter.getChild(viewPager.getCurrentItem() + 1).getLock() == 2)
                        presenter.showPayDialog(QuestionSecretDetailActivity.this, null);
                    else
                        showPage(viewPager.getCurrentItem() + 1, true);
                }
                break;
        }
    }

    private void showPage(int position, boolean smoothScroll) {
        // At the ends the arrow that can't move is greyed: page 0 greys previous, page count−1
        // greys next (a single page greys both).
        if (position == 0) {
            previous_tv.setTextColor(gray_204);
            CommonUtils.setDrawableByGravity(Gravity.START, previous_tv, ic_left_dark);
            next_tv.setTextColor(pagerAdapter.getCount() == 1 ? gray_204 : black_51);
            CommonUtils.setDrawableByGravity(Gravity.END, next_tv, pagerAdapter.getCount() == 1 ? ic_right_dark : ic_right_black);
        } else if (position == pagerAdapter.getCount() - 1) {
            previous_tv.setTextColor(black_51);
            CommonUtils.setDrawableByGravity(Gravity.START, previous_tv, ic_left_black);
            next_tv.setTextColor(gray_204);
            CommonUtils.setDrawableByGravity(Gravity.END, next_tv, ic_right_dark);
        } else {
            previous_tv.setTextColor(black_51);
            CommonUtils.setDrawableByGravity(Gravity.START, previous_tv, ic_left_black);
            next_tv.setTextColor(black_51);
            CommonUtils.setDrawableByGravity(Gravity.END, next_tv, ic_right_black);
        }
        // The icon and title come from the target child before the pager scrolls, so they match
        // the page being shown.
        updateFavIcon(pagerAdapter.getChild(position).isFav());
        setTitle(pagerAdapter.getChild(position).getChapterName());
        viewPager.setCurrentItem(position, smoothScroll);
    }

    public QuestionSecretBean.ChildBean getCurrentChild() {
        return pagerAdapter.getChild(viewPager.getCurrentItem());
    }

    @Override
    public QuestionSecretPresenter createPresenter() {
        return new QuestionSecretPresenter(this);
    }

    /**
     * Removing a favourite sends tag 7 with the single material id in materialCptIDs; adding sends
     * tag 6 with no params. The icon and the child's flag flip at once, without waiting for a
     * result.
     */
    private void toggleFav(QuestionSecretBean.ChildBean child) {
        if (child.isFav()) {
            params.clear();
            params.put("materialCptIDs", String.valueOf(child.getMaterialCptID()));
            presenter.requestData(7, params);
        } else
            presenter.requestData(6, null);
        updateFavIcon(!child.isFav());
        child.setFav(!child.isFav());
    }

    private void updateFavIcon(boolean isSelect) {
        if (source == QuestionSecretActivity.STATUS_ON) return;
        toolbarRightText.setVisibility(View.VISIBLE);
        toolbarRightText.setBackground(null);
        // The text is cleared so that only the start drawable shows.
        toolbarRightText.setText("");
        if (isSelect)
            CommonUtils.setDrawableByGravity(Gravity.START, toolbarRightText, collect_secret_select);
        else {
            CommonUtils.setDrawableByGravity(Gravity.START, toolbarRightText, collect_secret_unSelect);
        }
    }

    @Override
    public void onResult(int postTag, Object data) {
        switch (postTag) {
            case 1:
            case 4:
                // Remembers the page being viewed so the reload can return to it. When
                // getCurrentChild returns null, the previous materialCptId is kept.
                if (getCurrentChild() != null)
                    materialCptId = getCurrentChild().getMaterialCptID();
                List<QuestionSecretBean.ChildBean> allLeaves = presenter.flattenLeaves((List<QuestionSecretBean.ChildBean>) data);
                // An empty flattened list leaves the previous children in place.
                if (CommonUtils.isValid(allLeaves)) {
                    pagerAdapter.setChildren(allLeaves);
                }
                scrollToMaterial(materialCptId);
                break;
            case 3:
                // Tag 3 carries one material's details, which go to the pager adapter only when
                // valid.
                if (CommonUtils.isValid(data))
                    pagerAdapter.updateDetail((QuestionSecretDetailsBean) data);
                break;
        }
    }
}
