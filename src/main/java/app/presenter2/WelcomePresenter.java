/*
 * Runs the start-up sequence of the welcome screen. requestPermissions asks for storage,
 * phone-state and camera access and, whatever the answer, starts a 2000 ms countdown whose end
 * calls checkLogin. With a stored user id and password checkLogin sends request 1, a login with
 * them; otherwise it sends request 2 with client and device details once the protocol dialog has
 * been agreed to. The dialog text links each 《…》 title to ProtocolAndPolicyActivity, and refusing
 * closes the app.
 */
package app.presenter2;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.base.BasePresenter;
import app.base.CommonDialog;
import app.config.AppConfig;
import app.build.AppManager;
import app.presenter.WelcomeLoginPresenter;
import app.util.CountDownHelper;
import app.util.DeviceUtils;
import app.util.PermissionUtils;
import app.util.SpUtils;
import app.util.ToastUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.activity.ProtocolAndPolicyActivity;
import com.norvetec.tiboshi.mvp.ui.activity.WelcomeActivity;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.List;
import java.util.Map;

public class WelcomePresenter extends BasePresenter<WelcomeActivity, WelcomeLoginPresenter> {

    /**
     * Filled from SpUtils by checkLogin before request 1 reads them.
     */
    public String userId, password;
    /**
     * Preference key for the protocol answer; checkLogin treats a stored -1 as not agreed, and
     * agreeing stores 1.
     */
    public static final String PROTOCOL_KEY = "protocol";

    /**
     * Same object as view, kept as WelcomeActivity for starting activities and reaching its
     * fragment manager.
     */
    public final WelcomeActivity activity;

    public WelcomePresenter(WelcomeActivity view) {
        super(view);
        this.activity = view;
    }

    /**
     * 权限申请
     */
    public void requestPermissions() {
          /*动态权限*/
        RxPermissions rxPermissions = new RxPermissions(view);
        // Every outcome, denial included, goes on to the countdown, so start-up never stops at the
        // permission step; never-ask-again also shows a toast.
        PermissionUtils.request(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                startCountdown(2000);
            }

            @Override
            public void onDenied(List<String> permissionList) {
                startCountdown(2000);
            }

            @Override
            public void onNeverAskAgain(List<String> permissions) {
                ToastUtils.showShort("请在设置中打开本软件所需的权限");
                startCountdown(2000);
            }
        }, rxPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);

    }

    private void checkLogin() {
        userId = SpUtils.getString(AppConfig.userIdKey);
        password = SpUtils.getString(AppConfig.userPwdKey);
        // Missing either value leads to the protocol check and request 2; having both goes
        // straight to login.
        if (!CommonUtils.isValid(userId) || !CommonUtils.isValid(password)){

            boolean protocolAgreed = SpUtils.getInt(PROTOCOL_KEY) != -1;
            if(!protocolAgreed){
                showProtocolDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The answer is saved before request 2 so the dialog is skipped on later
                        // launches.
                        SpUtils.put(PROTOCOL_KEY, 1);
                        requestData(2, null);
                    }
                });
            }else {
                requestData(2, null);
            }
        }else {
            requestData(1, null);
        }
    }

    @Override
    public void requestData(int requestCode, Map<String, Object> requestData) {
        switch (requestCode) {
            // Code 2 needs no stored credentials, only client id, platform name and phone serial.
            case 2:
                params.clear();
                params.put("userAgent", AppConfig.clientId);
                params.put("clientType", AppConfig.platformName);
                params.put("phoneSerial", DeviceUtils.getPhoneSerial());
                model.loadData(requestCode, params);
                break;
            case 1:
                params.clear();
                // Code 1 sends userId and password as loaded by checkLogin; sending it before
                // checkLogin runs leaves both null.
                params.put("username", userId);
                params.put("password", password);
                params.put("clientType", AppConfig.platformName);
                params.put("userAgent", AppConfig.clientId);
                params.put("agentCode", AppConfig.flagCode);
                model.loadData(requestCode, params);
                break;
        }
    }

    @Override
    public WelcomeLoginPresenter createModel() {
        return new WelcomeLoginPresenter(this, view);
    }


    private void startCountdown(int countTime) {
        // The 2000 ms from requestPermissions run here; onTick is ignored and only onFinish acts,
        // by calling checkLogin.
        CountDownHelper.getInstance().start(countTime);
        CountDownHelper.getInstance().setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                checkLogin();
            }
        });
    }

    private void showProtocolDialog(View.OnClickListener onAgree) {
        new CommonDialog().setLayoutRes(R.layout.protocol_layout)
                .setViewBinder(new CommonDialog.ViewBinder() {
                    @Override
                    public void onBind(final CommonDialog.DialogViewHolder holder, CommonDialog dialog) {
                        TextView promptTv = holder.findView(R.id.tv_content);
                        applyProtocolLinks(promptTv);
                        holder.setOnClick(R.id.tv_no_agree, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.dismiss();
                                // Refusing the protocol leaves the app instead of continuing
                                // without it.
                                AppManager.getInstance().exitApp();
                            }
                        });
                        holder.setOnClick(R.id.btn_agree, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder.dismiss();
                                // Agreeing dismisses the dialog first, then runs the callback
                                // passed in by checkLogin.
                                if (null != onAgree)
                                    onAgree.onClick(view);
                            }
                        });
                    }
                }).show(activity.getSupportFragmentManager());
    }

    /**
     * 应用协议里的链接
     */
    private void applyProtocolLinks(TextView contentTv) {
        String allStrings = CommonUtils.getStringRes(R.string.protocol_content);
        SpannableStringBuilder slbContent = new SpannableStringBuilder(allStrings);
        // Each 《 starts a link that runs to the next 》 after it, brackets included, and the scan
        // resumes from that 》; every 《 must have a later 》. For "读《用户协议》和《隐私政策》" the spans cover
        // indices 1 to 6 and 8 to 13.
        int start = 0;
        while (allStrings.indexOf("《", start) != -1) {
            final int iBeginTemp = allStrings.indexOf("《", start);
            final int iEndTemp = allStrings.indexOf("》", iBeginTemp);
            ClickableSpan clickableSpan = new ClickableSpan() {//****设置部分文字点击事件****
                @Override
                public void onClick(@androidx.annotation.NonNull View widget) {
                    if (widget instanceof TextView) {
                        // The title between the brackets picks the page: exactly "隐私政策" passes
                        // that title on, and every other link passes the user agreement title.
                        String text = allStrings.substring(iBeginTemp + 1, iEndTemp);
                        Intent intent = new Intent(activity, ProtocolAndPolicyActivity.class);
                        if ("隐私政策".equals(text)) {
                            intent.putExtra(AppConfig.intentTagTitleKey, "隐私政策");
                        } else {
                            intent.putExtra(AppConfig.intentTagTitleKey, "题博士用户使用协议");
                        }
                        activity.startActivity(intent);
                    }
                }
                @Override
                public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {//****设置文本颜色****
                    super.updateDrawState(ds);
                    ds.setColor(CommonUtils.getColorRes(activity, R.color.colorTheme));
                    ds.setUnderlineText(false);  //去掉下划线
                }
            };
            // The end index iEndTemp + 1 with INCLUSIVE_EXCLUSIVE makes the closing 》 part of the
            // link.
            slbContent.setSpan(clickableSpan, iBeginTemp, iEndTemp + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start = iEndTemp;
        }
        contentTv.setMovementMethod(LinkMovementMethod.getInstance()); //开始响应点击事件
        contentTv.setText(slbContent);
        contentTv.setHighlightColor(Color.TRANSPARENT); //去掉点击文字时的事件背景色
    }
}
