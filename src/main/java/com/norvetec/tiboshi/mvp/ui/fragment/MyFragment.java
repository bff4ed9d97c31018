/*
 * Renders the personal tab: profile header, study-day count, a menu list and share and reward
 * images, with UserHeadPresenter supplying menu items, head info and the share banner. initData
 * branches on login state: logged-in users see their study days and nickname and trigger the head
 * and banner loads, while guests see only the login link. Menu taps are dispatched by item title,
 * and most personal entries show the visitor login dialog to guests. onResume refreshes badges
 * onto the MainActivity tab and the list. Activity results other than the profile request go to
 * the presenter.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import app.base.BaseFragment;
import app.config.AppConfig;
import app.presenter2.UserHeadPresenter;
import app.util.BadgeManager;
import app.util.BuryTracker;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AbaseBean;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.activity.LoginRegisteredActivity;
import com.norvetec.tiboshi.mvp.ui.activity.MainActivity;
import com.norvetec.tiboshi.mvp.ui.activity.MyMessageActivity;
import com.norvetec.tiboshi.mvp.ui.activity.MyProfileActivity;
import com.norvetec.tiboshi.mvp.ui.activity.SettingActivity;
import com.norvetec.tiboshi.mvp.ui.activity.ShareSellActivity;
import com.norvetec.tiboshi.mvp.ui.activity.UpdateLogActivity;
import com.norvetec.tiboshi.mvp.ui.activity.VideoDownloadActivity;
import com.norvetec.tiboshi.mvp.ui.adapter.MyListAdapter;
import com.norvetec.tiboshi.mvp.ui.views.NoScrollListView;
import com.norvetec.tiboshi.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment extends BaseFragment<UserHeadPresenter> {
    @BindView(R.id.head_iv)
    public CircleImageView head_iv;//头像
    @BindView(R.id.shareSell_iv)
    public ImageView shareSell_iv;//分销
    @BindView(R.id.login_tv)
    public TextView login_tv;//登录
    @BindView(R.id.my_lv)
    public NoScrollListView my_lv;
    @BindView(R.id.days_tv)
    public TextView days_tv;
    @BindView(R.id.name_tv)
    public TextView name_tv;
    /**
     * Request code for the profile screen; onActivityResult handles it itself by updating the
     * shown nickname.
     */
    public static final int requestCodeProfile = 9;
    public MyListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public UserHeadPresenter createPresenter() {
        return new UserHeadPresenter(this);
    }

    @Override
    public void initData() {
        // loginInfo is read before the login check but is used only in the logged-in branch.
        UserLoginBean.UserLoginInfo loginInfo = UserLoginCache.getInstance(activity).getLoginInfo();
        if (CommonUtils.isLoggedIn(context)) {
            // Builds HTML that colours the day count with the theme colour; for 12 days the text
            // is 学习天数, then 12 inside a font tag, then 天.
            String daysHtml = "学习天数" +
                    "<font color='" +
                    CommonUtils.getStringRes(R.string.colorTheme) +
                    "'> " +
                    loginInfo.getStudyDayCount() +
                    " </font>" +
                    "天";
            days_tv.setText(Html.fromHtml(daysHtml));
            name_tv.setText(loginInfo.getNickName());
            presenter.requestHeadInfo();
            presenter.showShareSellBanner();
        } else {
            // Guests get the login link in place of the day count and name.
            login_tv.setVisibility(View.VISIBLE);
            days_tv.setVisibility(View.GONE);
            name_tv.setVisibility(View.GONE);
        }
        // The menu is built in both branches, and updateBadges sets its badge state before clicks
        // are wired.
        adapter = new MyListAdapter(presenter.getMenuItems(), context);
        my_lv.setAdapter(adapter);
        adapter.updateBadges();
        initMenuClicks();
    }

    private void initMenuClicks() {
        my_lv.setOnItemClickListener((parent, view, position, id) -> {

            if (CommonUtils.isFastDoubleClick()) return;

            AbaseBean bean = adapter.getItems().get(position);
            // Dispatch is by the item's title string, so renaming a menu item in the presenter
            // needs the matching case here; a title with no case does nothing.
            switch (bean.getTitle()) {
                case "我的资料":
                    // The profile screen is started from the activity with requestCodeProfile, so
                    // its result comes back under that code.
                    if (CommonUtils.isLoggedIn(context))
                        activity.startActivityForResult(new Intent(activity, MyProfileActivity.class), requestCodeProfile);
                    else
                        CommonUtils.showVisitorLoginDialog((AppCompatActivity) activity);
                    break;
                case "我的消息"://我的消息
                    if (CommonUtils.isLoggedIn(context))
                        activity.startActivity(new Intent(activity, MyMessageActivity.class));
                    else
                        CommonUtils.showVisitorLoginDialog((AppCompatActivity) activity);
                    // The click is recorded for both members and guests, after the login check.
                    BuryTracker.getInstance().recordButtonClick("我的消息", "YK_myMessage");
                    break;
                case "下载课程":
                    if (CommonUtils.isLoggedIn(context))
                        startActivity(new Intent(activity, VideoDownloadActivity.class));//下载课程
                    else
                        CommonUtils.showVisitorLoginDialog((AppCompatActivity) activity);
                    break;
                case "推荐给好友":
                    // Sharing needs no login, and the share callback does nothing.
                    CommonUtils.shareWeb(activity,//分享到其他
                            CommonUtils.createShareWeb(activity, null),
                            share_media -> {
                            });
                    break;
                case "设置":
                    activity.startActivity(new Intent(activity, SettingActivity.class));//设置
                    break;
                case "更新日志":
                    activity.startActivity(new Intent(activity, UpdateLogActivity.class));//更新日志
                    BuryTracker.getInstance().recordButtonClick("更新日志", "YK_changeLog");
                    break;
                case "APP交流群 : 818251431"://app交流群
                    CommonUtils.openQQQrCode(getActivity(), "YOUR_QQ_GROUP_KEY");
                    break;
            }
        });
    }

    /**
     * Exposes the bound header and share images; both are null before binding.
     */
    public ImageView getHeadIv() {
        return head_iv;
    }

    public ImageView getShareSellIv() {
        return shareSell_iv;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the profile request the NickName extra is shown directly, whatever the resultCode;
        // other requests go to the presenter together with resultCode.
        if (requestCode == requestCodeProfile) {
            name_tv.setText(data.getStringExtra("NickName"));
        } else {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires the host to be MainActivity; on each resume the badge manager refreshes its tab
        // and the list redraws its badges.
        BadgeManager.getInstance().refreshBadge(((MainActivity) activity).getMyTab());//刷新badge
        adapter.updateBadges();
    }

    @OnClick({R.id.login_tv, R.id.head_iv, R.id.shareSell_iv, R.id.reward_iv})
    public void onViewClicked(View view) {
        // Fast double taps are ignored for all four views.
        if (CommonUtils.isFastDoubleClick()) return;
        Intent intent;
        switch (view.getId()) {
            case R.id.head_iv://头像
                if (CommonUtils.isLoggedIn(context))
                    presenter.showHeadPicker();
                else
                    CommonUtils.showVisitorLoginDialog((AppCompatActivity) activity);

                break;
            case R.id.shareSell_iv://分销
                // The share image opens ShareSellActivity in invite mode with the presenter's
                // share data; the reward image opens it with no mode, and only for logged-in
                // users.
                intent = new Intent(activity, ShareSellActivity.class);
                intent.putExtra(AppConfig.intentTypeKey, ShareSellActivity.MODE_INVITE);
                intent.putExtra(AppConfig.intentDataKey, presenter.getShareSell());
                startActivity(intent);
                break;
            case R.id.login_tv://登录
                startActivity(new Intent(context, LoginRegisteredActivity.class));
                break;
            case R.id.reward_iv://奖励
                if (CommonUtils.isLoggedIn(context))
                    startActivity(new Intent(activity, ShareSellActivity.class));
                else
                    CommonUtils.showVisitorLoginDialog((AppCompatActivity) activity);
                break;
        }
    }
}
