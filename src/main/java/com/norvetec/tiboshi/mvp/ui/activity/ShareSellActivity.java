/*
 * One activity serves three screens, chosen by an int intent extra: reward statistics, withdrawal
 * notes, and an invite page showing a share image. initData reads the mode and reveals only the
 * matching container. The reward screen asks the presenter for statistics, which come back through
 * onResult. Clicks start new instances of this same activity with another mode, so the screens
 * chain into each other. shareBean is shared by the click handler, onResult and openShareDetail;
 * once it is loaded, later invite taps reuse it instead of asking the presenter again.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import app.config.AppConfig;
import app.presenter2.ShareSellPresenter;
import app.ui.dialog.CommonDialogBuilder;
import app.util.StringUtils;

import com.bumptech.glide.Glide;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.ShareSellBean;
import com.norvetec.tiboshi.util.CommonUtils;

import org.json.JSONObject;

public class ShareSellActivity extends BaseActivity<ShareSellPresenter> {

    /**
     * Mode values are stored under AppConfig.intentTypeKey. A missing extra reads as 0, so an
     * intent without a mode opens the reward screen.
     */
    public static final int MODE_MY_REWARD = 0;
    public static final int MODE_WITHDRAW_TIPS = 1;
    public static final int MODE_INVITE = 2;
    //统计数据
    @BindView(R.id.myReward_registerNum_tv)
    public TextView myReward_registerNum_tv;
    @BindView(R.id.myReward_buyNum_tv)
    public TextView myReward_buyNum_tv;
    @BindView(R.id.myReward_money_tv)
    public TextView myReward_money_tv;
    @BindView(R.id.myReward_invite_tv)
    public TextView myReward_invite_tv;

    @BindView(R.id.myReward_scroll)
    public NestedScrollView myReward_scroll;
    //提现说明
    @BindView(R.id.description_fr)
    public FrameLayout description_fr;
    //邀请好友图片
    @BindView(R.id.shareSell_fr)
    public FrameLayout shareSell_fr;
    @BindView(R.id.shareSell_iv)
    public ImageView shareSell_iv;
    @BindView(R.id.shareSell_share_tv)
    public TextView shareSell_share_tv;

    /**
     * Invite data. It is null until it arrives from the presenter through onResult or is read from
     * the intent in invite mode. openShareDetail passes it on as a parcelable extra.
     */
    public ShareSellBean shareBean;

    @Override
    public void initData() {
        int mode = getIntent().getIntExtra(AppConfig.intentTypeKey, 0);
        // Only the container for the chosen mode is made visible. A mode outside 0 to 2 sets no
        // title and reveals none of them.
        switch (mode) {
            case MODE_MY_REWARD:
                setTitle("我的奖励");
                myReward_scroll.setVisibility(View.VISIBLE);
                // The result of request code 1 comes back through onResult to showStatistics.
                presenter.requestData(1, null);
                break;
            case MODE_WITHDRAW_TIPS:
                setTitle("提现说明");
                description_fr.setVisibility(View.VISIBLE);
                break;
            case MODE_INVITE:
                setTitle("邀请好友");
                shareSell_fr.setVisibility(View.VISIBLE);
                // In invite mode the bean is read straight from the intent, and the image load and
                // the button below use it directly.
                shareBean = getIntent().getParcelableExtra(AppConfig.intentDataKey);
                Glide.with(this).load(shareBean.getDetailImgLink()).into(shareSell_iv);
                // Only a bean of type 1 shows the direct share button, labelled with the bean's
                // button text. For other types the button keeps its layout visibility.
                if (shareBean.getType() == 1) {
                    shareSell_share_tv.setVisibility(View.VISIBLE);
                    shareSell_share_tv.setText(shareBean.getBtnContent());
                }
                break;
        }
    }

    @Override
    public void onResult(int requestCode, Object data) {
        // Code 1 carries the statistics. Code 3 carries a ShareSellBean, which is cached and
        // opened at once. Other codes are ignored here.
        switch (requestCode) {
            case 1:
                showStatistics(data);
                break;
            case 3:
                myReward_invite_tv.setEnabled(true);
                shareBean = (ShareSellBean) data;
                openShareDetail();
                break;
        }
    }

    @Override
    public void onError(int requestCode, Throwable t) {
        super.onError(requestCode, t);
        // Re-enables the invite button after a failed request 2 or 3, so the user can tap it
        // again.
        if (requestCode == 2 || requestCode == 3) {
            myReward_invite_tv.setEnabled(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sharesell;
    }

    @Override
    public ShareSellPresenter createPresenter() {
        return new ShareSellPresenter(this);
    }

    @OnClick({R.id.myReward_invite_tv, R.id.myReward_tips_tv, R.id.myReward_takeOut_tv, R.id.shareSell_reward_tv, R.id.shareSell_share_tv})
    public void onViewClicked(View view) {
        // Taps that follow each other too quickly are dropped before any intent is built.
        if (CommonUtils.isFastDoubleClick()) return;
        Intent intent = new Intent(this, ShareSellActivity.class);
        switch (view.getId()) {
            // The withdraw button falls through to the tips case, so both open the withdrawal
            // notes screen.
            case R.id.myReward_takeOut_tv:
            case R.id.myReward_tips_tv://提现说明
                intent.putExtra(AppConfig.intentTypeKey, MODE_WITHDRAW_TIPS);
                startActivity(intent);
                break;
            case R.id.myReward_invite_tv://邀请好友
                if (shareBean == null) {
                    presenter.requestData(2, null);
                    // Disabled until onResult or onError turns it back on, which blocks repeat
                    // requests.
                    myReward_invite_tv.setEnabled(false);
                } else {
                    openShareDetail();
                }
                break;
            // This intent carries no mode extra, so the new screen opens as MODE_MY_REWARD. A
            // visitor who is not logged in gets the login dialog instead.
            case R.id.shareSell_reward_tv: //我的奖励
                if (CommonUtils.isLoggedIn(this)) {
                    startActivity(new Intent(this, ShareSellActivity.class));
                } else {
                    CommonUtils.showVisitorLoginDialog(this);
                }
                break;
            case R.id.shareSell_share_tv: //直接分享
                if (CommonUtils.isLoggedIn(this)) {
                    // Shares shareBean's event link as a web page, and the callback given to
                    // shareWeb shows a confirmation dialog.
                    CommonUtils.shareWeb(this, buildShareWeb(), (share_media) -> {
                        new CommonDialogBuilder().setTitle("分享成功").setConfirm("确定", null).show(getSupportFragmentManager());
                    });
                } else {
                    CommonUtils.showVisitorLoginDialog(this);
                }
                break;
        }
    }

    /**
     * Opens a new instance in invite mode carrying the cached bean, which that instance's initData
     * reads back with getParcelableExtra.
     */
    private void openShareDetail() {
        Intent intent = new Intent(this, ShareSellActivity.class);
        intent.putExtra(AppConfig.intentTypeKey, MODE_INVITE);
        intent.putExtra(AppConfig.intentDataKey, shareBean);
        startActivity(intent);
    }

    private void showStatistics(Object data) {
        // Missing keys fall back to 0 for optInt and NaN for optDouble. If CommonUtils.isValid
        // rejects the JSON, the three counters keep their current text.
        JSONObject json = StringUtils.toJsonObject(data);
        if (CommonUtils.isValid(json)) {
            myReward_registerNum_tv.setText(String.valueOf(json.optInt("regCount")));
            myReward_buyNum_tv.setText(String.valueOf(json.optInt("buyCount")));
            myReward_money_tv.setText(String.valueOf(json.optDouble("bunus")));
        }
    }

    //创建分享网页数据
    private UMWeb buildShareWeb() {
        // Only the link comes from shareBean. The title, the launcher-icon thumbnail and the
        // description are fixed.
        UMWeb web = new UMWeb(shareBean.getEventLink());//点击网页跳转链接
        web.setTitle("教资题库大派送");//标题
        UMImage image = new UMImage(this, R.mipmap.ic_launcher);//缩略图
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
        web.setThumb(image);
        web.setDescription("题博士APP，打造高效、智能教资学证软件，助力教资考试通关");//描述
        return web;
    }

}
