/*
 * Hosts the home screen: a bottom bar of tabs that swaps a question bank page, an optional course
 * page and a personal page inside one frame, plus a chain of startup dialogs. initData builds the
 * tabs with the course tab off, then asks the presenter (code 6) whether courses are on, and that
 * reply or its error rebuilds the tabs. Presenter replies arrive in onResult keyed by the same
 * request codes. In the dialog chain, each reply either shows a dialog or requests the next step:
 * update check (1), announcement (2), then activity pop-up (4).
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.fragment.app.FragmentManager;

import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import app.build.AppManager;
import app.presenter2.MainPresenter;
import app.ui.dialog.CommonDialogBuilder;
import app.util.ApkDownloader;
import app.util.BadgeManager;
import app.util.BuryTracker;
import app.util.StringUtils;

import com.umeng.socialize.UMShareAPI;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.ActivityAndBannerBean;
import com.norvetec.tiboshi.bean.AnnouncementBean;
import com.norvetec.tiboshi.bean.DownLoadApkBean;
import com.norvetec.tiboshi.mvp.ui.fragment.CourseFragment;
import com.norvetec.tiboshi.mvp.ui.fragment.MyFragment;
import com.norvetec.tiboshi.mvp.ui.fragment.QuestionBankFragment;
import com.norvetec.tiboshi.mvp.ui.views.bottomnavigationbar.BottomNavigationBar;
import com.norvetec.tiboshi.mvp.ui.views.bottomnavigationbar.BottomNavigationTab;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<MainPresenter> {

    @BindView(R.id.toolbar_title)
    public TextView toolbar_title;//标题
    /**
     * Created by the first setupTabs call from initData, so it is non-null once initData has run;
     * onActivityResult dereferences it without a null check, which depends on this.
     */
    public QuestionBankFragment questionBankFragment;
    /**
     * The course and personal fragments are created only when their tab is first selected, so they
     * stay null until then.
     */
    public CourseFragment courseFragment;
    public MyFragment myFragment;
    public FragmentManager fragmentManager;
    /**
     * Every fragment created so far; switchFragment shows the target and hides each other entry,
     * so a fragment must be added here before it is switched to.
     */
    public List<Fragment> fragments;
    /**
     * Stays false until the code 6 reply sets it; it decides both whether the course tab is added
     * and what tab position 1 means.
     */
    public boolean courseEnabled;
    /**
     * Kept so the badge can be refreshed on it and so getMyTab can return it.
     */
    public BottomNavigationTab myTab;
    @BindView(R.id.bottom_navigation_bar)
    public BottomNavigationBar mBottomNavigationBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        fragmentManager = obtainFragmentManager();
        // Falls back to the fixed title when the login info has no app name.
        if (StringUtils.isEmpty(presenter.getLoginInfo().getAppName())) {
            toolbar_title.setText("题博士");
        } else {
            toolbar_title.setText(presenter.getLoginInfo().getAppName());
        }
        setToolbarHidden(true);
        AppManager.getInstance().finishAllExcept(MainActivity.class);
        BuryTracker.getInstance().recordButtonClick("主页", "YK_homePage");
        // Tabs are first built with courseEnabled still false; the code 6 reply or its error calls
        // setupTabs again.
        setupTabs();
        presenter.requestData(6, null);
    }

    // 配置底部标签
    private void setupTabs() {
        // 题库Tab - 默认显示
        if (questionBankFragment == null) {
            // Only on the first call: create, register and add the fragment. The rebuild after
            // code 6 takes the else branch and only shows it again.
            questionBankFragment = new QuestionBankFragment();
            fragments.add(questionBankFragment);
            switchFragment(questionBankFragment, true, "QuestionBankFragment");
        } else {
            switchFragment(questionBankFragment, false, "QuestionBankFragment");
        }

        BottomNavigationTab questionBankTab = new BottomNavigationTab(MainActivity.this)
                .setLabel(getString(R.string.question_bank))
                .setIconResources(R.drawable.main_questionbank_sel, R.drawable.main_questionbank_unsel)
                .setColors(R.color.colorTheme, R.color.gray_187)
                .setBadgeColor(CommonUtils.getColorRes(R.color.colorTheme))
                .applyState();

        BottomNavigationTab courseTab = new BottomNavigationTab(MainActivity.this)
                .setLabel(getString(R.string.course))
                .setColors(R.color.colorTheme, R.color.gray_187)
                .setIconResources(R.drawable.main_course_sel, R.drawable.main_course_unsel)
                .setBadgeColor(CommonUtils.getColorRes(R.color.colorTheme))
                .applyState();

        myTab = new BottomNavigationTab(MainActivity.this)
                .setLabel(getString(R.string.my))
                .setColors(R.color.colorTheme, R.color.gray_187)
                .setIconResources(R.drawable.main_my_sel, R.drawable.main_my_unsel)
                .setBadgeColor(CommonUtils.getColorRes(R.color.colorTheme))
                .applyState();
        
        // Badge state is cleared and then recomputed onto the personal tab only.
        BadgeManager.getInstance().clearBadge();
        BadgeManager.getInstance().refreshBadge(myTab);
        
        mBottomNavigationBar.addTab(questionBankTab);
        // Tab order is question bank, optional course, personal; with courses off the bar has two
        // tabs and the personal tab sits at position 1.
        if (isCourseEnabled()) {
            mBottomNavigationBar.addTab(courseTab);
        }
        mBottomNavigationBar.addTab(myTab)
                .setAnimationDuration(200)
                .setDefaultPosition(0)
                .populate();
        setupTabListener();
    }

    // 配置Tab点击事件
    private void setupTabListener() {
        mBottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Positions follow the tab order chosen in setupTabs. Example: with courseEnabled
                // false, tapping the second tab gives position 1, which the else branch below
                // turns into the personal page.
                switch (position) {
                    case 0:
                        // 题库Tab
                        if (questionBankFragment == null) {
                            questionBankFragment = new QuestionBankFragment();
                            fragments.add(questionBankFragment);
                            switchFragment(questionBankFragment, true, "QuestionBankFragment");
                        } else {
                            switchFragment(questionBankFragment, false, "QuestionBankFragment");
                        }
                        BuryTracker.getInstance().recordButtonClick("题库", null);
                        break;
                    case 1:
                        // 课程Tab
                        if (isCourseEnabled()) {
                            if (courseFragment == null) {
                                courseFragment = new CourseFragment();
                                fragments.add(courseFragment);
                                switchFragment(courseFragment, true, "CourseFragment");
                            } else {
                                switchFragment(courseFragment, false, "CourseFragment");
                            }
                            BuryTracker.getInstance().recordButtonClick("课程", null);
                        } else {
                            if (myFragment == null) {
                                myFragment = new MyFragment();
                                fragments.add(myFragment);
                                switchFragment(myFragment, true, "MyFragment");
                            } else {
                                switchFragment(myFragment, false, "MyFragment");
                            }
                            BuryTracker.getInstance().recordButtonClick("我的", null);
                        }
                        break;
                    case 2:
                        // 我的Tab
                        if (myFragment == null) {
                            myFragment = new MyFragment();
                            fragments.add(myFragment);
                            switchFragment(myFragment, true, "MyFragment");
                        } else {
                            switchFragment(myFragment, false, "MyFragment");
                        }
                        BuryTracker.getInstance().recordButtonClick("我的", null);
                        break;
                }
            }

            @Override
            public void onTabUnselected(int position) {
            }
        });

    }

    public boolean isCourseEnabled() {
        return courseEnabled;
    }

    /**
     * Guards requestAnnouncementOnce so the dialog chain starts at most once per activity
     * instance.
     */
    public boolean announcementRequested = false;

    /**
     * Starts the startup dialog chain at the update check (code 1, which then asks for the
     * announcement). Later calls do nothing once the first request has been made.
     */
    public void requestAnnouncementOnce() {
        if (!announcementRequested) {
            presenter.requestData(1, null);
            announcementRequested = true;
        }
    }

    private void requestAnnouncement() {
        // Code 2; the reply comes back in onResult case 2.
        presenter.requestData(2, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share SDK, then to the question bank fragment and, if it has been
        // created, the personal fragment.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        questionBankFragment.onActivityResult(requestCode, resultCode, data);
        if (myFragment != null) {
            myFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super: instead of leaving, it asks for confirmation. Confirming finishes
        // all activities through AppManager; cancel has no action.
        new CommonDialogBuilder()
                .setTitle(CommonUtils.getStringRes(R.string.tips))
                .setMessage(CommonUtils.getStringRes(R.string.quit_msg))
                .setConfirm(CommonUtils.getStringRes(R.string.quit), v -> AppManager.getInstance().finishAllActivities())
                .setCancel(CommonUtils.getStringRes(R.string.cancel), null)
                .show(fragmentManager);
    }

    @OnClick(R.id.toolbar_title)
    public void toolbarOnClick() {
        // Taps that isFastDoubleClick reports as too quick are ignored.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        if (questionBankFragment != null) {
            // Resets the question bank fragment's switch state before opening the job type screen;
            // skipped if that fragment does not exist yet.
            questionBankFragment.changeSwitchState(false);
        }
        startActivity(new Intent(this, TypeJobActivity.class));
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    //切换碎片fragment
    public void switchFragment(final Fragment to, boolean isNew, String tag) {
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Callers pass isNew true only for a newly created fragment, so it goes to frame_main with
        // its tag once.
        if (isNew) {
            transaction.add(R.id.frame_main, to, tag);
        }

        // Visibility is set for every registered fragment in one transaction, so only the target
        // stays shown.
        for (Fragment fragment : fragments) {
            if (to.equals(fragment)) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    @Override
    public void onResult(int what, Object message) {
        switch (what) {
            case 1:
                DownLoadApkBean downLoadApkBean = (DownLoadApkBean) message;
                // The downloading flag is set on every update reply, whether or not a newer
                // version exists.
                ApkDownloader.getInstance().setDownloading(true);
                int remoteVersion = versionToInt(downLoadApkBean.getVersion());
                int localVersion = versionToInt(ApkDownloader.getInstance().getAppVersionName());
                // Versions are compared as packed integers. For example, local "1.9" (1009000)
                // against remote "1.10" (1010000) shows the download dialog. Only when there is no
                // newer version does the chain move on to the announcement.
                if (localVersion < remoteVersion) {
                    presenter.showApkDownloadDialog(downLoadApkBean);
                } else {
                    requestAnnouncement();
                }
                break;
            case 2:
                AnnouncementBean announcementBean = (AnnouncementBean) message;
                // A null reply or an announcement already read (isRead not 0) skips to the
                // activity pop-up request (code 4); showing the dialog does not request code 4
                // here.
                if (announcementBean != null && announcementBean.getIsRead() == 0) {
                    presenter.showAnnouncementDialog(announcementBean);
                } else {
                    presenter.requestData(4, null);
                }
                break;
            case 4:
                ActivityAndBannerBean.ChildBean childBean = (ActivityAndBannerBean.ChildBean) message;
                // Last step of the chain: the activity dialog shows only when popOut equals 1, and
                // nothing further is requested.
                if (childBean != null && childBean.getPopOut() == 1) {
                    presenter.showActivityDialog(childBean);
                }
                break;
            case 6:
                // The reply is cast and unboxed to boolean, so a null message throws.
                courseEnabled = (boolean) message;
                setupTabs();
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(int what, Throwable throwable) {
        super.onError(what, throwable);
        // If the course flag request fails, the tabs are rebuilt with courseEnabled unchanged,
        // which is false unless an earlier reply set it.
        if (what == 6) {
            setupTabs();
        }
    }

    /**
     * The first three dot-separated parts are read as numbers of up to three digits each, a
     * missing part as 0. For example, "2.3.1" becomes 2003001 and "1.10" 1010000. A part that is
     * not a number makes parseInt throw NumberFormatException.
     */
    private int versionToInt(String version) {
        String[] parts = version.split("\\.");
        int value = 0;
        for (int i = 0; i < 3; i++) {
            value = value * 1000 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
        }
        return value;
    }

    public BottomNavigationTab getMyTab() {
        return myTab;
    }
}
