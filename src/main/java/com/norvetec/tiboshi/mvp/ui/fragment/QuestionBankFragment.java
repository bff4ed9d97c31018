/*
 * Shows the question bank tab: a list of chapter groups and chapters under a header that holds a
 * banner, a grid of feature tiles and a button that opens a popup for picking the question bank
 * source. initData builds the list, the header and the listeners in that order and sends request 1
 * to the presenter. onResume then calls refreshData, which fills the popup, banner and list from
 * the first source when ExamDataHolder flags new data as loaded, and then clears that flag. The
 * chosen source id is kept in questionBankId and copied into ExamDataHolder whenever the source
 * changes or the fragment resumes. A scroll listener keeps the top_suspension view showing the
 * group the list is currently inside, pushing it up as the next group arrives.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.base.BaseFragment;
import app.base.ViewHolder;
import app.config.AppConfig;
import app.contract.VideoContract;
import app.presenter2.QuestionBankPresenter;
import app.ui.adapter.QuestionBankHeadAdapter;
import app.ui.dialog.SwitchPopupWindow;
import app.util.ExamDataHolder;
import app.util.NoChangeItemAnimator;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.ActivityAndBannerBean;
import com.norvetec.tiboshi.bean.QuestionBankBean;
import com.norvetec.tiboshi.mvp.ui.activity.DetailActivity;
import com.norvetec.tiboshi.mvp.ui.activity.ExamGuideActivity;
import com.norvetec.tiboshi.mvp.ui.activity.LearnNewThingsActivity;
import com.norvetec.tiboshi.mvp.ui.activity.MainActivity;
import com.norvetec.tiboshi.mvp.ui.activity.MockExamActivity;
import com.norvetec.tiboshi.mvp.ui.activity.PastYearsTopicActivity;
import com.norvetec.tiboshi.mvp.ui.activity.PayActivity;
import com.norvetec.tiboshi.mvp.ui.activity.QuestionSecretActivity;
import com.norvetec.tiboshi.mvp.ui.activity.TrainingActivity;
import com.norvetec.tiboshi.mvp.ui.adapter.QuestionBankAdapter;
import com.norvetec.tiboshi.mvp.ui.views.BannerImageLoder;
import com.norvetec.tiboshi.mvp.ui.views.ScrollLinearLayoutManager;
import com.norvetec.tiboshi.util.CommonUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionBankFragment extends BaseFragment<QuestionBankPresenter> implements VideoContract.VideoPlayerView {

    @BindView(R.id.question_rlv)
    public RecyclerView question_rlv;

    @BindView(R.id.top_suspension)
    public ConstraintLayout top_suspension;

    public QuestionBankAdapter questionBankAdapter;

    //顶部轮播图
    public Banner banner;

    public TextView switchSourceTv;//切换题库源

    public QuestionBankHeadAdapter headerAdapter;//顶部功能板块列表

    public SwitchPopupWindow sourcePopup;

    public ScrollLinearLayoutManager layoutManager;

    /**
     * Id of the source shown now. It is 0 until refreshData or the popup sets it, and it is
     * written back to ExamDataHolder on each resume.
     */
    public int questionBankId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_questionbank;
    }

    @Override
    public void initData() {
        question_rlv.setItemAnimator(new NoChangeItemAnimator());
        // Kept in a field because the scroll listener queries visible positions through it and
        // changeSwitchState turns scrolling on and off with it.
        layoutManager = new ScrollLinearLayoutManager(context);
        question_rlv.setLayoutManager(layoutManager);
        questionBankAdapter = new QuestionBankAdapter(context);
        question_rlv.setAdapter(questionBankAdapter);

        // Must run after the adapter exists, since it calls setHeaderView on it. It must also run
        // before setupListeners, which uses the header adapter, the switch button and the popup
        // created here.
        setupHeader();

        setupListeners();

        // The floating group header follows the list as it scrolls.
        setupScrollListener();

        // Request code 1 with no argument. The list rows themselves are set later in refreshData
        // from ExamDataHolder.
        showLoading("题库加载中...");
        presenter.requestData(1, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so both the first showing and each return from another screen go
        // through refreshData.
        refreshData();

    }


    @Override
    public void refreshData() {
        // The shared flag decides between rebuilding from fresh ExamDataHolder data and only
        // redrawing the current selection.
        if (ExamDataHolder.getInstance().isLoaded()) {
            List<QuestionBankBean.ChildsBean> childs = ExamDataHolder.getInstance().getNormalList();
            if (CommonUtils.isValid(childs)) {

                // Done on the rows still shown, before setItems replaces them, in the same order
                // the popup handler uses.
                questionBankAdapter.collapseAll(questionBankAdapter.getItems());

                // Enabled only here, once a valid source list exists.
                switchSourceTv.setEnabled(true);

                sourcePopup.setChildren(childs);

                // The first source is the default: its name labels the button, its id becomes
                // questionBankId and its children become the list rows.
                switchSourceTv.setText(childs.get(0).getName());

                // Rebuilt so that banners stored in ExamDataHolder after setupHeader ran are
                // shown.
                setupBanner();

                questionBankId = childs.get(0).getID();

                // The id is published before the new rows are set, so anything reading ExamDataHolder
                // while binding sees the matching bank.
                ExamDataHolder.getInstance().setSource(questionBankId);

                this.questionBankAdapter.setItems(childs.get(0).getChilds());

            }
            // Checked separately from the normal list: a non-empty other list adds a training tile
            // to the header grid even if the normal list was not valid.
            if (ExamDataHolder.getInstance().getOtherList().size() > 0) {

                headerAdapter.addTrainingItem();

            }
            ((MainActivity) activity).requestAnnouncementOnce();

            // Clearing the flag sends later resumes to the else branch until new data is flagged.
            // Without it, each resume would rebuild the list and reset it to the first source.
            ExamDataHolder.getInstance().setLoaded(false);

        } else {

            // Pushes this fragment's own selection back into the shared id on each resume, so
            // ExamDataHolder always matches the source shown here.
            ExamDataHolder.getInstance().setSource(questionBankId);

            // Rebinds all rows so any row data changed while the fragment was hidden is drawn
            // again.
            questionBankAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public QuestionBankPresenter createPresenter() {
        return new QuestionBankPresenter(this);
    }

    private void setupHeader() {

        // Inflated against the RecyclerView for correct layout params but not attached, because
        // setHeaderView adds it.
        View header = LayoutInflater.from(context).inflate(R.layout.questionbank_head, question_rlv, false);

        banner = header.findViewById(R.id.banner);

        switchSourceTv = header.findViewById(R.id.switch_source_tv);

        RecyclerView header_rlv = header.findViewById(R.id.header_rlv);
        //禁止RecyclerView内部嵌套滑动
        header_rlv.setNestedScrollingEnabled(false);

        // Five columns for the feature tiles.
        header_rlv.setLayoutManager(new GridLayoutManager(context, 5));
        headerAdapter = new QuestionBankHeadAdapter(context);
        header_rlv.setAdapter(headerAdapter);

        //默认不可用，数据加载后才可切换题库源
        switchSourceTv.setEnabled(false);
        // Created with no children and kept disabled behind the button; refreshData gives it its
        // children once data is loaded.
        sourcePopup = new SwitchPopupWindow(context);

        // The first draw uses whatever banners ExamDataHolder holds now, or the bundled fallback
        // image.
        setupBanner();

        questionBankAdapter.setHeaderView(header);

    }

    private void setupScrollListener() {

        // Adapter positions are one more than list indexes because position 0 is the header view,
        // hence the position-1 and idx+1 conversions below. lastPosition holds the adapter
        // position of the group last bound to top_suspension and starts at 0.
        question_rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //悬浮头的高度
            public int headerHeight;
            //上次记录的分组位置
            public int lastPosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The height is read only on scroll-state changes, so it stays 0 until the first
                // one.
                headerHeight = top_suspension.getHeight();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //获取上次记录位置的view
                View topView = layoutManager.findViewByPosition(lastPosition);

                int topPosition = layoutManager.findFirstVisibleItemPosition();//获取RecyclerView 第一个可见item的索引

                // Converts the recorded adapter position to a list index, keeping position 0 (the
                // header) at index 0.
                int lastIndex = (lastPosition == 0) ? lastPosition : (lastPosition - 1);

                int ptop = topView == null ? 0 : topView.getTop();//获取该view的top值

                List<QuestionBankBean.ChildsBean> mList = questionBankAdapter.getItems();

                // The sticky view shows only once the header view has scrolled off (first visible
                // position above 0) and the recorded group is expanded. The size check covers a
                // list that became shorter after a source switch.
                if (topPosition > 0 && lastIndex < mList.size() && mList.get(lastIndex).isExpand()) {

                    top_suspension.setVisibility(View.VISIBLE);

                } else {

                    top_suspension.setVisibility(View.GONE);
                }

                //获取topView下面那个group的View
                int nextGroupPosition = 0;
                // Finds the next level-1 row after the recorded group and converts it to an
                // adapter position. If there is none it stays 0, which is the header view's
                // position.
                for (int idx = lastIndex + 1; idx < questionBankAdapter.getItems().size(); idx++) {

                    if (questionBankAdapter.getItems().get(idx).getLevel() == 1) {
                        nextGroupPosition = idx + 1;
                        break;
                    }
                }

                View view = layoutManager.findViewByPosition(nextGroupPosition);
                if (view != null) {
                    // Push effect: with headerHeight 60 and the next group's top at 45, setY(-15)
                    // slides the sticky view up as that group reaches it. At a top of 60 or more
                    // the view stays at 0.
                    if (view.getTop() <= headerHeight) {

                        top_suspension.setY(-(headerHeight - view.getTop()));

                    } else {

                        top_suspension.setY(0);
                    }
                } else {
                    top_suspension.setY(0);
                }

                // Same position-to-index conversion, applied to the first visible row.
                int topIndex = (topPosition == 0) ? topPosition : (topPosition - 1);

                // When the first visible row is a group, it becomes the recorded group and is
                // bound. For example, first visible position 4 maps to index 3.
                if (topIndex < mList.size() && mList.get(topIndex).getLevel() == 1) {

                    lastPosition = topPosition;
                    bindStickyHeader(topIndex);
                }
                //若手指往下滑 , 即表示往RecyclerView 的顶部走, 此时 topPosition要小于之前坐记录的值
                if (topPosition < lastPosition) {
                    // Scrolling back above the recorded group searches backwards from topIndex for
                    // the enclosing group. The search stops before index 0, so groupPosition stays
                    // 0 when no group is found.
                    int groupPosition = 0;
                    for (int idx = topIndex; idx > 0; idx--) {
                        if (questionBankAdapter.getItems().get(idx).getLevel() == 1) {

                            groupPosition = idx + 1;//表示当前的Group
                            break;
                        }
                    }
                    // ptop is the top of the previously recorded group's view, or 0 when that view
                    // is off screen. While it is within the header height, the sticky view is
                    // shifted by the overlap and shows the enclosing group. Otherwise that group
                    // becomes the recorded one and the view resets.
                    if (ptop <= headerHeight) {
                        top_suspension.setY(-(headerHeight - ptop));
                        bindStickyHeader((groupPosition == 0) ? groupPosition : (groupPosition - 1));
                    } else {

                        lastPosition = groupPosition;

                        top_suspension.setY(0);

                    }

                }

            }


            // Takes a list index, not an adapter position, and binds that row into top_suspension
            // through a ViewHolder wrapper. Rows with children get the collapse icon and a visible
            // bottom line.
            private void bindStickyHeader(int position) {

                QuestionBankBean.ChildsBean bean = questionBankAdapter.getItems().get(position);

                ViewHolder holder = new ViewHolder(top_suspension);

                if (bean.getChilds() == null) {

                    holder.setImageRes(R.id.icon_iv, R.drawable.ic_group);

                } else {

                    holder.setImageRes(R.id.icon_iv, R.drawable.ic_group_collapse);

                    holder.findView(R.id.bottom_line).setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.title_tv, bean.getName());
                String correctRate;
                // A missing rate shows as 0%. The line reads the rate, a gap, then the done and
                // total counts as done/total.
                if (bean.getCorrectRate() == null) {
                    correctRate = "0%";
                } else {
                    correctRate = bean.getCorrectRate();
                }
                holder.setText(R.id.number_tv, context.getString(R.string.correct_rate) + correctRate + "      " + bean.getDoneNum() + "/" + bean.getTestNum());

                // With the listener cleared, taps on the sticky view are not handled here.
                top_suspension.setOnClickListener(null);
            }

        });

    }

    private void setupBanner() {

        List<ActivityAndBannerBean.ChildBean> list = ExamDataHolder.getInstance().getActivityBanners();

        List<String> urls = new ArrayList<>();
        if (CommonUtils.isValid(list)) {

            for (ActivityAndBannerBean.ChildBean childBean : list) {

                urls.add(childBean.getImgUrl());

            }

        } else {
            // Bundled fallback image used when there are no banners. The click handler checks for
            // this same URL to ignore clicks.
            urls.add("file:///android_asset/banner.png");
        }

        // Every setting is reapplied on each call, because refreshData calls this method again.
        banner.setImageLoader(new BannerImageLoder());

        banner.setBannerStyle(1);

        banner.setImages(urls);

        banner.setBannerAnimation(Transformer.Default);

        banner.setDelayTime(4000);

        banner.isAutoPlay(true);

        banner.setIndicatorGravity(7);

        banner.start();

        // The listener captures this call's list and urls, so after each rebuild, clicks map to
        // that rebuild's banners.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //默认图不响应点击
                if (urls.contains("file:///android_asset/banner.png")) {
                    return;
                }

                // Click handling order: with no network, an error is shown. A non-empty android
                // key goes to CommonUtils.openQQQrCode. Otherwise DetailActivity opens with the
                // first non-empty of the jump URL, button links, link URL and out URL, and nothing
                // opens if all four are empty.
                if (CommonUtils.isNetworkAvailable(context)) {

                    if (CommonUtils.isValid(list.get(position).getAndroidKey())) {
                        CommonUtils.openQQQrCode(activity, list.get(position).getAndroidKey());
                        return;
                    }
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra(AppConfig.intentTagTitleKey, list.get(position).getTitle());
                    intent.putExtra(AppConfig.intentTypeKey, 1);
                    if (CommonUtils.isValid(list.get(position).getJumpUrl())) {
                        intent.putExtra(AppConfig.intentDataKey, list.get(position).getJumpUrl());
                        activity.startActivity(intent);
                    }
                    else if (CommonUtils.isValid(list.get(position).getBtnlinks())) {
                        intent.putExtra(AppConfig.intentDataKey, list.get(position).getBtnlinks());
                        activity.startActivity(intent);
                    }
                    else if (CommonUtils.isValid(list.get(position).getLinkUrl())) {
                        intent.putExtra(AppConfig.intentDataKey, (String) list.get(position).getLinkUrl());
                        activity.startActivity(intent);
                    }
                    else if (CommonUtils.isValid(list.get(position).getOutUrl())) {
                        intent.putExtra(AppConfig.intentDataKey, list.get(position).getOutUrl());
                        activity.startActivity(intent);
                    }
                } else {
                    CommonUtils.showNetworkError((AppCompatActivity) activity);

                }


            }
        });


    }


    private void setupListeners() {

        headerAdapter.setListener(new QuestionBankHeadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tile title chooses the screen, so it must match a case exactly; any other
                // title does nothing.
                String title = headerAdapter.getItems().get(position).getTitle();

                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // Closes the source popup and unlocks scrolling before leaving the tab.
                changeSwitchState(false);

                Intent intent = new Intent();
                switch (title) {
                    case "模拟考试":
                        intent.setClass(activity, MockExamActivity.class);
                        activity.startActivity(intent);
                        break;
                    case "历年真题":
                        intent.setClass(activity, PastYearsTopicActivity.class);
                        activity.startActivity(intent);
                        break;
                    case "温故知新":
                        intent.setClass(activity, LearnNewThingsActivity.class);
                        // Unlike the other cases, this one uses the fragment's startActivity and
                        // passes a type extra.
                        intent.putExtra(getString(R.string.intent_type), getString(R.string.learn_new_things));
                        startActivity(intent);
                        break;
                    case "充值购买":
                        intent.setClass(activity, PayActivity.class);
                        // The only tile started for a result. It is started on the activity with
                        // request code 5, so the result goes to the host activity's
                        // onActivityResult.
                        activity.startActivityForResult(intent, 5);
                        break;
                    case "送分秘笈":
                        intent.setClass(activity, QuestionSecretActivity.class);
                        activity.startActivity(intent);
                        break;
                    case "特训密卷":
                        intent.setClass(activity, TrainingActivity.class);
                        activity.startActivity(intent);
                        break;
                    case "考试指南":
                        intent.setClass(activity, ExamGuideActivity.class);
                        activity.startActivity(intent);
                        break;
                    default:
                        break;

                }
            }
        });

        switchSourceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // The tag records whether the popup is open, and each click toggles it.
                Boolean selected = (Boolean) switchSourceTv.getTag();
                //tag 为 null 时视为未选中
                changeSwitchState(selected == null || !selected);

            }
        });

        questionBankAdapter.setOnItemClickListener(new QuestionBankAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                QuestionBankBean.ChildsBean bean = questionBankAdapter.getItems().get(position);

                // Every click is recorded, but only rows with no children open a chapter.
                ExamDataHolder.getInstance().recordPosition(bean);

                if (bean.getChilds() == null) {
                    presenter.openChapter(bean, (MainActivity) activity);
                }


            }
        });

        questionBankAdapter.setOnScoreClickListener(new QuestionBankAdapter.OnScoreClickListener() {
            @Override
            public void onScoreClick(View view, int position) {

                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }

                QuestionBankBean.ChildsBean bean = questionBankAdapter.getItems().get(position);

                presenter.startAnswerScoreActivity(bean, (MainActivity) activity);

            }
        });

        // Applies the chosen source in the same order as refreshData: collapse, store the id,
        // publish it to ExamDataHolder before setItems, then close the popup.
        sourcePopup.setOnItemSelectedListener((view, position) -> {

            QuestionBankBean.ChildsBean bean = sourcePopup.getChildren().get(position);

            switchSourceTv.setText(bean.getName());

            questionBankAdapter.collapseAll(questionBankAdapter.getItems());

            questionBankId = bean.getID();

            ExamDataHolder.getInstance().setSource(questionBankId);

            questionBankAdapter.setItems(bean.getChilds());

            changeSwitchState(false);

        });
    }

    /**
     * Keeps three things in step: the arrow icon, the Boolean tag read by the button's click
     * handler, and the popup. List scrolling is locked while the popup is open.
     */
    public void changeSwitchState(boolean selected) {
        if (selected) {
            switchSourceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtils.getDrawableRes(R.drawable.switch_source_selected), null);
            switchSourceTv.setTag(true);

            sourcePopup.showWithAnimation(switchSourceTv);

            layoutManager.setScrollEnabled(false);

        } else {
            switchSourceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtils.getDrawableRes(R.drawable.switch_source_unselected), null);
            switchSourceTv.setTag(false);

            sourcePopup.hideWithAnimation();

            layoutManager.setScrollEnabled(true);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and data are passed on; the result code is not.
        presenter.onActivityResult(requestCode, data);
    }

}
