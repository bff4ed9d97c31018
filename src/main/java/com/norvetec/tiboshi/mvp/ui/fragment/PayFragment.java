/*
 * Shows one of two payment screens inside the hosting pay activity, chosen by an integer argument:
 * a list of purchasable items paid through WeChat or Alipay, or a field where an activation code
 * is entered and redeemed. The presenter is asked for data with numbered events and answers
 * through onResult or onError with the same numbers: event 1 fills the list, 2 and 3 start the
 * WeChat or Alipay payment, and 4 reports an activation. Payment outcomes arrive through listeners
 * registered on the two pay helper singletons. Both paths end in a dialog that updates the paid
 * flag, and on success the activity can be closed.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import app.base.BaseFragment;
import app.base.CommonDialog;
import app.config.AppConfig;
import app.presenter2.PayPresenter;
import app.ui.dialog.CommonDialogBuilder;
import app.ui.dialog.PayDialogController;
import app.util.AlipayHelper;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.WechatPayHelper;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.PayListBean;
import com.norvetec.tiboshi.bean.WechatPayBean;
import com.norvetec.tiboshi.mvp.ui.activity.DetailActivity;
import com.norvetec.tiboshi.mvp.ui.activity.PayActivity;
import com.norvetec.tiboshi.mvp.ui.adapter.PayListAdapter;
import com.norvetec.tiboshi.mvp.ui.views.NoScrollListView;
import com.norvetec.tiboshi.mvp.ui.views.SpaceEditText;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayFragment extends BaseFragment<PayPresenter> {
    @BindView(R.id.pay_Scroll)
    public NestedScrollView pay_Scroll;
    @BindView(R.id.pay_lv)
    public NoScrollListView pay_lv;
    public PayListAdapter payAdapter;
    @BindView(R.id.recharge_et)
    public SpaceEditText recharge_et;
    @BindColor(R.color.white)
    public int white;
    @BindView(R.id.btm_tv)
    public TextView btm_tv;
    @BindView(R.id.btm_fr)
    public FrameLayout btm_fr;
    @BindView(R.id.recharge_close_iv)
    public ImageView recharge_close_iv;
    @BindDrawable(R.drawable.ic_qq_logo)
    public Drawable ic_qq_logo;
    @BindDrawable(R.drawable.bg_selector_color)
    public Drawable bg_selector_color;
    public PayActivity payActivity;
    public String apiKey = "YOUR_API_KEY";
    public static final int MODE_RECHARGE = 1;
    //0: 商品列表, 1: 激活码充值
    public int mode;
    /**
     * Created only in list mode; it holds the row chosen for payment and raises the pay-option
     * callback wired in bindAdapterListeners.
     */
    public PayDialogController payHelper;
    /**
     * Records the last hidden state so onResume refreshes only while the fragment is shown.
     */
    public boolean isHidden = false;
    /**
     * Exposed through isPaid; it becomes true after a successful payment or a confirmed
     * activation, and false after a failed payment.
     */
    public boolean paid;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    public void initData() {
        // The arguments bundle must be present; a mode other than 0 or MODE_RECHARGE runs neither
        // setup.
        mode = getArguments().getInt(AppConfig.intentTypeKey);
        // The cast requires the fragment to be hosted by PayActivity.
        payActivity = (PayActivity) activity;
        if (mode == 0) {
            setupListMode();
        } else if (mode == MODE_RECHARGE) {
            setupRechargeMode();
        }
    }

    public PayDialogController getPayHelper() {
        return payHelper;
    }

    public String getRechargeCode() {
        // Every space is stripped, so "AB CD" yields "ABCD".
        return recharge_et.getText().toString().replaceAll(" ", "");
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isActivateMode() {
        // A missing extra defaults to 0, which gives false.
        return payActivity.getIntent().getIntExtra(AppConfig.intentTagFromKey, 0) == 1;
    }

    private void setupRechargeMode() {
        recharge_et.setVisibility(View.VISIBLE);
        btm_fr.setBackground(bg_selector_color);
        // The activate button starts disabled, and only the listener below enables it once the
        // input is complete.
        btm_fr.setEnabled(false);
        btm_tv.setTextColor(white);
        btm_tv.setText("立即激活");
        recharge_et.setTextChangeListener(text -> {
            if (text.length() > 0) {
                recharge_close_iv.setVisibility(View.VISIBLE);
            } else {
                recharge_close_iv.setVisibility(View.GONE);
            }
            // Only a length of exactly 24 enables activation; 23 or 25 characters keep the button
            // disabled.
            if (text.length() == 24) {
                btm_fr.setEnabled(true);
            } else {
                btm_fr.setEnabled(false);
            }
        });
    }

    private void setupListMode() {
        // List mode hides the bottom button and shows the scrolling list in its place.
        btm_fr.setVisibility(View.GONE);
        pay_Scroll.setVisibility(View.VISIBLE);
        CommonUtils.setDrawableByGravity(Gravity.START, btm_tv, ic_qq_logo);
        payHelper = new PayDialogController(payActivity);

        // The list starts empty; rows arrive with event 1 in onResult.
        ArrayList<PayListBean> data = new ArrayList<>();
        payAdapter = new PayListAdapter(data, context);
        pay_lv.setAdapter(payAdapter);

        // Must run after payHelper and payAdapter are created, because listeners are set on both.
        bindAdapterListeners();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before any refresh so onResume can tell whether the fragment is currently shown.
        isHidden = hidden;
        if (!hidden && mode == 0) {
            //列表模式下,切换显示的时候刷新数据
            presenter.requestData(1, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden) {
            // Reuses the visibility handler so a visible list is fetched again on every resume,
            // not only when the fragment is unhidden.
            onHiddenChanged(false);
        }
    }

    private void bindAdapterListeners() {
        payAdapter.setOnPayClickListener(position -> {
            if (!CommonUtils.isNetworkAvailable(context)) {
                CommonUtils.showNetworkError(payActivity);
            } else {
                // Hands the tapped row to the dialog controller, which later reports the chosen
                // option through the listener set below.
                payHelper.setPayListBean((PayListBean) payAdapter.getData().get(position));
            }
        });
        payAdapter.setOnDetailClickListener(position -> {
            String extJson = ((PayListBean) payAdapter.getData().get(position)).getExtJson();
            String imageUrl = null;
            if (null != extJson) {
                JSONObject object = StringUtils.toJsonObject(extJson);
                if (null != object) {
                    // The image URL comes from the imgurl key of the row's extJson; a null or
                    // unparsable extJson leaves it null, and the else branch shows a toast.
                    imageUrl = object.optString("imgurl");
                }
            }
            if (CommonUtils.isValid(imageUrl)) {
                Intent intent = new Intent(payActivity, DetailActivity.class);
                intent.putExtra(AppConfig.intentTypeKey, 0);
                intent.putExtra(AppConfig.intentDataKey, imageUrl);
                startActivity(intent);
            } else {
                ToastUtils.showShort("暂无课程详情~");
            }
        });
        // The chosen options are submitted through the presenter; the order data handled in
        // onResult cases 2 and 3 then starts WeChat or Alipay.
        payHelper.setOnPayClickListener((view, options) -> presenter.submitPayOrder(options));
        //监听微信支付结果
        WechatPayHelper.getInstance().setOnPayResultListener(baseResp -> {
            // In the WeChat SDK, 0 means success and -2 a user cancel. A cancel only shows a
            // notice and leaves paid unchanged, while any other code counts as a failure.
            int errCode = baseResp.errCode;
            if (errCode == 0) {
                showPayResult(true);
            } else if (errCode == -2) {
                new CommonDialogBuilder()
                        .setTitle("您已取消支付")
                        .setConfirm(getString(R.string.define), null)
                        .show(payActivity.obtainFragmentManager());
            } else {
                showPayResult(false);
            }
        });
        //监听支付宝支付结果
        AlipayHelper.getInstance(payActivity).setCallback(success -> showPayResult(success));
    }

    private void showGroupTipsDialog() {
        new CommonDialog().setLayoutRes(R.layout.dialog_appgrouptips)
                .setSize(-1, -1)
                .setViewBinder((holder, dialog) -> holder.setOnClick(R.id.know_iv, view -> {
                    dialog.dismiss();
                }))
                .show(payActivity.obtainFragmentManager());
    }

    @OnClick({R.id.btm_fr, R.id.recharge_close_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btm_fr:
                // In list mode the button opens a QQ group; in recharge mode it redeems the
                // entered code.
                if (mode == 0) {
                    CommonUtils.openQQQrCode(getActivity(), "YOUR_QQ_GROUP_KEY");
                } else {
                    if (!CommonUtils.isNetworkAvailable(context)) {
                        CommonUtils.showNetworkError(payActivity);
                    } else {
                        // Disabled to block repeat submissions; event 4's result or error enables
                        // it again.
                        btm_fr.setEnabled(false);
                        presenter.requestData(4, null);
                    }
                }
                break;
            case R.id.recharge_close_iv:
                recharge_et.setText("");
                break;
        }
    }

    @Override
    public PayPresenter createPresenter() {
        return new PayPresenter(this);
    }

    private void showPayResult(boolean success) {
        // paid mirrors the latest outcome, so a failure after an earlier success resets it to
        // false.
        paid = success;
        if (success) {
            payHelper.getPayListBean().getVerName();
            new CommonDialogBuilder()
                    .setTitle("充值成功")
                    .setMessage("快去开启学习新体验吧")
                    .setConfirm(getString(R.string.define), view -> {
                        // Only the success dialog closes the activity; a failure leaves the user
                        // on the page to retry.
                        payActivity.finish();
                    })
                    .show(payActivity.obtainFragmentManager());
        } else {
            new CommonDialogBuilder()
                    .setTitle("充值失败")
                    .setConfirm(getString(R.string.define), null)
                    .show(payActivity.obtainFragmentManager());
        }
    }

    @Override
    public void onResult(int event, Object o) {
        super.onResult(event, o);
        switch (event) {
            case 1: {
                // Unchecked cast: the presenter must deliver a List of PayListBean for event 1.
                List<PayListBean> goodsList = (List<PayListBean>) o;
                payAdapter.setData(goodsList);
                break;
            }
            case 2:
                WechatPayBean.WeixinInfoBean weixinInfoBean = (WechatPayBean.WeixinInfoBean) o;
                // Starts the WeChat payment; its outcome returns through the listener set in
                // bindAdapterListeners.
                WechatPayHelper.getInstance().pay(weixinInfoBean);
                break;
            case 3:
                // The payload is passed through unchanged; the outcome comes back through the
                // Alipay callback.
                AlipayHelper.getInstance(payActivity).pay(o);
                break;
            case 4: {
                // Enabled again before parsing, so the user can retry whether the activation
                // succeeded or not.
                btm_fr.setEnabled(true);
                JSONObject optJSONObject = StringUtils.toJsonObject(o);
                if (CommonUtils.isValid(optJSONObject)) {
                    // Joins the app name and version name with no separator between them, then
                    // appends the label and the formatted end time.
                    String msg = optJSONObject.optString("appCName")
                            .concat(optJSONObject.optString("vnName"))
                            .concat("激活到期时间: ")
                            .concat(DateUtils.formatDate(optJSONObject.optString("endTime")));
                    new CommonDialogBuilder()
                            .setTitle("激活成功")
                            .setMessage(msg)
                            .setConfirm(payActivity.getString(R.string.define), view -> {
                                // paid becomes true only when the user confirms this dialog, just
                                // before the activity closes.
                                paid = true;
                                payActivity.finish();
                            })
                            .show(payActivity.obtainFragmentManager());
                } else {
                    ToastUtils.showShort("激活失败,请稍后重试");
                }
                break;
            }
        }
    }

    @Override
    public void onError(int event, Throwable e) {
        super.onError(event, e);
        // Errors on events 2, 3 and 5 show the failure dialog, and an error on event 4 only
        // enables the button again; other events get only the base handling.
        if (2 == event || 3 == event) {
            showPayResult(false);
        } else if (4 == event) {
            btm_fr.setEnabled(true);
        } else if (5 == event) {
            showPayResult(false);
        }
    }
}
