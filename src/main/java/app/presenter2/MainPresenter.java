/*
 * Runs the home screen's requests and pop-up dialogs. requestData builds parameters for six
 * HomeInfoPresenter calls, and three dialogs (app update, announcement and activity promotion)
 * fire some of those calls from their buttons. The announcement and activity dialogs store
 * announcementId and managementId in fields that keys 3 and 5 read later, so those keys report
 * whichever dialog was shown last. The update dialog registers a DownloadProgressListener on the
 * ApkDownloader singleton so that download progress reaches its views.
 */
package app.presenter2;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.base.BasePresenter;
import app.base.CommonDialog;
import app.build.AppManager;
import app.config.AppConfig;
import app.presenter.HomeInfoPresenter;
import app.util.ApkDownloader;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.ActivityAndBannerBean;
import com.norvetec.tiboshi.bean.AnnouncementBean;
import com.norvetec.tiboshi.bean.DownLoadApkBean;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.activity.DetailActivity;
import com.norvetec.tiboshi.mvp.ui.activity.MainActivity;
import com.norvetec.tiboshi.util.CommonUtils;

import java.io.File;
import java.util.Map;

public class MainPresenter extends BasePresenter<MainActivity, HomeInfoPresenter> {

    /**
     * Kept with its concrete type for getSupportFragmentManager and as the UI-thread host used by
     * DownloadProgressListener.
     */
    public final MainActivity activity;
    public final UserLoginBean.UserLoginInfo loginInfo;
    /**
     * Set by showActivityDialog and read by key 5; it is 0 until a dialog has been shown.
     */
    public int managementId;
    /**
     * Set by showAnnouncementDialog and read by key 3; it is 0 until then.
     */
    public int announcementId;

    public MainPresenter(MainActivity view) {
        super(view);
        this.activity = view;
        loginInfo = UserLoginCache.getInstance(activity).getLoginInfo();
    }

    /**
     * Decodes the announcement bitmap on every call and wraps it with rounded corners. The 2dp
     * radius is converted to pixels through the display metrics, e.g. 6px at density 3.
     */
    private RoundedBitmapDrawable createBackground() {
        Resources res = MyApplication.getInstance().getResources();
        int resID = R.drawable.bg_announcement;
        Bitmap src = BitmapFactory.decodeResource(res, resID);
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(res, src);
        dr.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, res.getDisplayMetrics()));
        return dr;
    }

    public UserLoginBean.UserLoginInfo getLoginInfo() {
        return loginInfo;
    }

    @Override
    public HomeInfoPresenter createModel() {
        return new HomeInfoPresenter(this);
    }

    /**
     * Each key clears the shared params map first, so no values carry over between requests. Keys
     * other than 1 to 6 send nothing.
     */
    @Override
    public void requestData(int key, Map<String, Object> map) {
        switch (key) {
            case 1:
                params.clear();
                params.put("appID", loginInfo.getAppID());
                params.put("guid", loginInfo.getGuid());
                params.put("clientType", 2);
                model.loadData(key, params);
                break;
            case 2:
                params.clear();
                params.put("appID", loginInfo.getAppID());
                params.put("guid", loginInfo.getGuid());
                params.put("channelID", "1");
                params.put("agentCode", AppConfig.flagCode);
                params.put("vip", 0);
                model.loadData(key, params);
                break;
            case 3:
                params.clear();
                params.put("guid", loginInfo.getGuid());
                params.put("appID", loginInfo.getAppID());
                params.put("channelID", "1");
                params.put("announcementID", announcementId);
                model.loadData(key, params);
                break;
            case 4:
                params.clear();
                params.put("guid", loginInfo.getGuid());
                params.put("appID", loginInfo.getAppID());
                // telePhone is left out rather than sent as null when no phone is cached.
                if (loginInfo.getUserPhone() != null) {
                    params.put("telePhone", loginInfo.getUserPhone());
                }
                params.put("noticeType", "2");
                params.put("agentCode", AppConfig.flagCode);
                params.put("isAndroid", 2);
                // The vip flag is read from UserLoginCache each time rather than taken from the
                // cached loginInfo.
                params.put("vip", UserLoginCache.getInstance(activity).getVipFlag());
                params.put("vname", "1,1,1");
                params.put("isNew", 0);
                model.loadData(key, params);
                break;
            case 5:
                params.clear();
                params.put("appID", loginInfo.getAppID());
                params.put("guid", loginInfo.getGuid());
                if (loginInfo.getUserPhone() != null) {
                    // As with telePhone, userName is added only when a phone number exists.
                    params.put("userName", loginInfo.getUserPhone());
                }
                params.put("managementID", managementId);
                params.put("agentCode", AppConfig.flagCode);
                model.loadData(key, params);
                break;
            case 6:
                params.clear();
                params.put("guid", loginInfo.getGuid());
                params.put("appID", loginInfo.getAppID());
                params.put("type", 2);
                model.loadData(key, params);
                break;
        }
    }

    /**
     * Shows the update prompt and switches it in place to a progress view once the user accepts.
     * For a forced update the decline option is hidden, so the only way forward is updating.
     */
    public void showApkDownloadDialog(DownLoadApkBean bean) {

        // bean.getOptions() is dereferenced directly, so the bean must carry options.
        boolean isForce = bean.getOptions().isForce();
        String content = bean.getDescription();
        String url = bean.getLink();
        String apkVersion = bean.getVersion();

        new CommonDialog().setLayoutRes(R.layout.dialog_apkdownload)
                .setViewBinder((viewBinder, dialogFragment) -> {

                    ConstraintLayout pgsConstraint = viewBinder.findView(R.id.pgs_constraint);
                    TextView pgsTv = viewBinder.findView(R.id.pgs_tv);
                    ProgressBar progressBar = viewBinder.findView(R.id.progressbar);
                    TextView sizeTv = viewBinder.findView(R.id.size_tv);

                    ConstraintLayout promptConstraint = viewBinder.findView(R.id.prompt_constraint);
                    viewBinder.setText(R.id.version_tv, apkVersion);
                    viewBinder.setText(R.id.content_tv, content);
                    TextView noUpdateTv = viewBinder.findView(R.id.no_update_tv);
                    TextView updateTv = viewBinder.findView(R.id.update_tv);
                    if (isForce) {
                        noUpdateTv.setVisibility(View.GONE);
                    } else {
                        noUpdateTv.setVisibility(View.VISIBLE);
                    }
                    noUpdateTv.setOnClickListener(view -> {
                        // Declining sends a key 2 request and then closes the dialog.
                        requestData(2, null);
                        viewBinder.dismiss();
                    });

                    updateTv.setOnClickListener(view -> {
                        // The prompt and progress panels share the dialog; hiding one and showing
                        // the other turns the prompt into the download view.
                        promptConstraint.setVisibility(View.GONE);
                        pgsConstraint.setVisibility(View.VISIBLE);

                        // The file name is derived from the version, e.g. "2.1" gives
                        // "yuekao-v2.1.apk", and is stored in ApkDownloader's static field before
                        // the existence check.
                        ApkDownloader.apkFileName = "yuekao"
                                .concat("-")
                                .concat("v")
                                .concat(apkVersion)
                                .concat(".apk");
                        File file = new File(ApkDownloader.APK_DIR, ApkDownloader.apkFileName);
                        // An APK already saved for this version is installed straight away without
                        // downloading again, and all activities are then closed, matching
                        // DownloadProgressListener.onDownloaded.
                        if (file.exists()) {
                            ApkDownloader.getInstance().installApk(activity, file);
                            AppManager.getInstance().finishAllActivities();
                        } else {
                            ApkDownloader.getInstance().download(url);
                        }

                    });

                    // Registered while the dialog's views are bound, so it is already in place
                    // before a tap on update starts a download.
                    ApkDownloader.getInstance().setListener(new DownloadProgressListener(this, progressBar, sizeTv, pgsTv));

                }).show(activity.getSupportFragmentManager());
    }

    public void showAnnouncementDialog(AnnouncementBean bean) {
        // Stored before the dialog is shown so that key 3 sends this announcement's id.
        announcementId = bean.getAnnouncementID();
        new CommonDialog().setLayoutRes(R.layout.dialog_announcement)
                .setViewBinder((viewBinder, dialogFragment) -> {
                    ImageView backgroundIv = viewBinder.findView(R.id.background_iv);
                    backgroundIv.setImageDrawable(createBackground());
                    viewBinder.setText(R.id.dial_tv_title, bean.getTitle());
                    viewBinder.setText(R.id.dial_tv_content, bean.getContent());
                    // The close icon and the acknowledge button share one listener: send key 3,
                    // then dismiss.
                    View.OnClickListener listener = view -> {
                        requestData(3, null);
                        viewBinder.dismiss();
                    };
                    viewBinder.setOnClick(R.id.dial_iv_close, listener);
                    viewBinder.setOnClick(R.id.dial_btn_know, listener);
                }).setOnDismissListener(dialog -> {
                    requestData(4, null);
                }).show(activity.getSupportFragmentManager());
    }

    public void showActivityDialog(ActivityAndBannerBean.ChildBean bean) {
        // Stored so that key 5 reports this activity's id.
        managementId = bean.getManagementID();
        new CommonDialog().setLayoutRes(R.layout.dialog_activity)
                .setViewBinder((viewBinder, dialogFragment) -> {

                    LinearLayout activityDialogHint = viewBinder.findView(R.id.activity_dialog_hint);
                    // The hint row is made visible only when notHint is 1; otherwise the layout's
                    // own visibility is kept.
                    if (bean.getNotHint() == 1) {
                        activityDialogHint.setVisibility(View.VISIBLE);
                    }
                    ImageView ivHint = viewBinder.findView(R.id.activity_dialog_hint_iv);
                    // Tapping the hint row toggles the selection, and a selected hint makes
                    // closing or tapping the image send key 5.
                    activityDialogHint.setOnClickListener(view -> {
                        if (ivHint.isSelected()) {
                            ivHint.setSelected(false);
                        } else {
                            ivHint.setSelected(true);
                        }

                    });
                    viewBinder.loadImage(R.id.activity_bg, bean.getImgUrl())
                            .setOnClick(R.id.activity_close, view -> {
                                if (ivHint.isSelected()) {
                                    requestData(5, null);
                                }
                                dialogFragment.dismiss();
                            })
                            .setOnClick(R.id.activity_bg, view -> {
                                if (ivHint.isSelected()) {
                                    requestData(5, null);
                                }
                                if (CommonUtils.isValid(bean.getAndroidKey())) {
                                    CommonUtils.openQQQrCode(activity, bean.getAndroidKey());
                                    dialogFragment.dismiss();
                                } else {
                                    Intent intent = new Intent(activity, DetailActivity.class);
                                    intent.putExtra(AppConfig.intentTagTitleKey, bean.getTitle());
                                    intent.putExtra(AppConfig.intentTypeKey, 1);
                                    if (CommonUtils.isValid(bean.getJumpUrl())) {
                                        intent.putExtra(AppConfig.intentDataKey, bean.getJumpUrl());
                                        activity.startActivity(intent);
                                    }
                                    else if (CommonUtils.isValid(bean.getBtnlinks())) {
                                        intent.putExtra(AppConfig.intentDataKey, bean.getBtnlinks());
                                        activity.startActivity(intent);
                                    }

                                    else if (CommonUtils.isValid(bean.getLinkUrl())) {
                                        // linkUrl is not declared as String, so it is cast before
                                        // being put in the intent.
                                        intent.putExtra(AppConfig.intentDataKey, (String) bean.getLinkUrl());
                                        activity.startActivity(intent);
                                    }
                                    else if (CommonUtils.isValid(bean.getOutUrl())) {
                                        intent.putExtra(AppConfig.intentDataKey, bean.getOutUrl());
                                        activity.startActivity(intent);
                                    }

                                    dialogFragment.dismiss();
                                }
                            });

                }).show(activity.getSupportFragmentManager());
    }

}
