/*
 * Builds the payment requests for PayFragment. The price list and the checked indexes are read
 * through the fragment's pay helper. requestData handles code 1, which loads the list with groups
 * that depend on activate mode, and code 4, which sends a recharge code. submitPayOrder assembles
 * an order and sends it as code 2 (weixin) or code 3 (alipay_app). When only some vnchild entries
 * are checked, the order lists their ids; when all are checked, it orders the whole version, as an
 * upgrade if upgrade entries exist.
 */
package app.presenter2;

import app.base.BasePresenter;
import app.presenter.PaymentPresenter;
import app.util.UserLoginCache;

import com.alipay.sdk.app.EnvUtils;
import com.norvetec.tiboshi.bean.PayListBean;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.fragment.PayFragment;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayPresenter extends BasePresenter<PayFragment, PaymentPresenter> {

    /**
     * Taken once from the view's activity in the constructor, so requests use this snapshot.
     */
    public final UserLoginBean.UserLoginInfo loginInfo;

    /**
     * Stays null until buildVnChildIds runs, and each run replaces it with a new list of the
     * checked entries.
     */
    public List<PayListBean.VnChildBean> selectedVnChilds;

    public PayPresenter(PayFragment view) {
        super(view);
        loginInfo = UserLoginCache.getInstance(view.getActivity()).getLoginInfo();
    }

    @Override
    public PaymentPresenter createModel() {
        return new PaymentPresenter(this);
    }

    private PayListBean getPayListBean(){
        return view.getPayHelper().getPayListBean();
    }

    /**
     * Walks the entries in list order and keeps those whose index is checked. For example, entries
     * with vnchild 11, 12 and 13 and checked indexes [2, 0] give "11,13". It returns null when
     * nothing is checked, and indexes beyond the list are never matched.
     */
    private String buildVnChildIds() {
        selectedVnChilds = new ArrayList<>();
        String str = null;
        List<PayListBean.VnChildBean> vnChilds = getPayListBean().getVnChilds();
        List<Integer> checkIndexs = view.getPayHelper().getSelectedIndexes();
        for (int i = 0; i < vnChilds.size(); i++) {
            if (!checkIndexs.contains(i)) {
                continue;
            }
            if (null == str) {
                str = String.valueOf(vnChilds.get(i).getVnchild());
            } else {
                str = str.concat(",").concat(String.valueOf(vnChilds.get(i).getVnchild()));
            }
            selectedVnChilds.add(vnChilds.get(i));
        }
        return str;
    }

    public UserLoginBean.UserLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public List<PayListBean.VnChildBean> getSelectedVnChilds() {
        return selectedVnChilds;
    }

    /**
     * True only when the index list exists and is shorter than the entry list. For example, 2 of 3
     * checked gives true, all 3 gives false, and a null list gives false. Duplicate indexes still
     * count toward the size.
     */
    public boolean hasUnselectedVnChild(){
        List<PayListBean.VnChildBean> vnChilds = getPayListBean().getVnChilds();
        List<Integer> checkIndexs = view.getPayHelper().getSelectedIndexes();
        return null != checkIndexs && checkIndexs.size() < vnChilds.size();
    }

    @Override
    public void requestData(int requestCode, Map<String, Object> map) {
        switch (requestCode) {
            case 1:
                params.clear();
                params.put("guid", loginInfo.getGuid());
                params.put("appID", loginInfo.getAppID());
                params.put("agentCode", 9134);
                params.put("withPoint", 0);
                // Activate mode asks only for group "3". Otherwise the groups value is the literal
                // list string.
                if (view.isActivateMode()) {
                    params.put("groups", "3");
                } else {
                    params.put("groups", "[0,1,2,5]");
                }
                model.loadData(requestCode, params);
                break;
            case 4:
                params.clear();
                params.put("userID", loginInfo.getUserID());
                params.put("appEName", loginInfo.getAppEName());
                params.put("agentCode", 9134);
                params.put("regCode", view.getRechargeCode());

                model.loadData(4, params);
                break;
            default:
                super.requestData(requestCode, map);
                break;
        }
    }

    public void submitPayOrder(int payChannel) {
        String subject, body;
        PayListBean payListBean = getPayListBean();
        // Subject and body are the same text: the app name joined directly to the version name,
        // with no separator.
        subject = body = payListBean.getAppName().concat(payListBean.getVerName());
        params.clear();
        params.put("subject", subject);
        params.put("body", body);
        params.put("userID", loginInfo.getUserID());
        params.put("appEName", loginInfo.getAppEName());
        params.put("agentCode", 9134);
        params.put("equipment", "Android");
        params.put("returnUrl", "unknown");
        // With a partial selection, only the listed vnchild ids are bought for the current app
        // version.
        if (hasUnselectedVnChild()) {
            params.put("vnchild", buildVnChildIds());
            params.put("vn", getPayListBean().getAppVer());
        } else {
            // With everything checked, the first upgrade entry's vn is the version upgraded from
            // and the app version is the target. With no upgrade entries, the plain app version is
            // sent.
            if (CommonUtils.isValid(getPayListBean().getUpgrade())) {
                PayListBean.UpgradeBean bean = getPayListBean().getUpgrade().get(0);
                params.put("upgrade", 1);
                params.put("toVn", getPayListBean().getAppVer());
                params.put("vn", bean.getVn());
            } else {
                params.put("vn", getPayListBean().getAppVer());
            }
        }
        // Channel 0 sends the weixin order as code 2. Any other value sends an alipay_app order as
        // code 3, with sendBox set from the Alipay SDK's sandbox setting.
        if (payChannel == 0) {
            params.put("payType", "weixin");
            model.loadData(2, params);
        } else {
            params.put("sendBox", EnvUtils.isSandBox() ? 1 : 0);
            params.put("payType", "alipay_app");
            model.loadData(3, params);
        }
    }
}
