/*
 * Drives the purchase flow: id 1 loads the price list, ids 2 and 3 request a WeChat or Alipay
 * order from the same endpoint, id 4 activates a recharge code, and id 5 attaches one selected
 * package to an order. After an order reply, when the view reports unselected child packages,
 * onSuccess and submitNextPackage step through the view's selected packages one id 5 request at a
 * time, with priceIndex as the cursor. The payment data saved from the order reply goes to the
 * view only when that loop ends or is skipped.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.presenter2.PayPresenter;
import app.util.StringUtils;

import com.norvetec.tiboshi.bean.PayListBean;
import com.norvetec.tiboshi.bean.WechatPayBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter hiển thị, gửi và xử lý trạng thái thanh toán.
 */
public class PaymentPresenter extends BaseHttpModel<PayPresenter> {
    /**
     * Remembers which kind of order reply came last, so the id 5 loop can return the matching
     * payment data when it finishes.
     */
    public boolean isWechatPay;
    // Vị trí gói đang gửi trong danh sách gói đã chọn
    public int priceIndex;
    public WechatPayBean.WeixinInfoBean weixinInfo;
    public String orderId;
    public int days;
    public Map payMap;

    public PaymentPresenter(PayPresenter view) {
        super(view);
    }

    @Override
    public Observable<String> doInBackground(int id, Map<String, Object> params) {
        Observable<String> rx = null;
        switch (id) {
            case 1:
                rx = httpUtils.getPriceList(params);
                break;
            case 2:
                // fall down
            case 3:
                // WeChat and Alipay orders share one call; only the reply handling in onSuccess
                // differs by id.
                rx = httpUtils.getOrderNumber(params);
                break;
            case 5:
                rx = httpUtils.vipOrder(params);
                break;
            case 4:
                rx = httpUtils.rechargeCodeActivation(params);
                break;
        }
        return rx;
    }

    /**
     * JSON String → List<PayListBean>
     */
    @androidx.annotation.Nullable
    private List<PayListBean> parsePriceList(String data) {
        return gson.fromJson(data, new com.google.gson.reflect.TypeToken<List<PayListBean>>() {
        }.getType());
    }

    @Override
    public void onFailure(int id, Throwable e) {
        super.onFailure(id, e);
    }

    @Override
    public void onSuccess(int id, Object data) {
        switch (id) {
            case 1:
                List<PayListBean> payList = parsePriceList((String) data);
                view.onDataSuccess(1, payList);
                break;
            case 2:
                WechatPayBean wechatPay = parseWechatPay(data);
                weixinInfo = wechatPay.getWeixinInfo();
                orderId = wechatPay.getOrderID();
                days = (int) wechatPay.getDays();
                isWechatPay = true;
                if (view.hasUnselectedVnChild()) {
                    // Restarting at 0 makes each new order send every selected package again from
                    // the first.
                    priceIndex = 0;
                    submitNextPackage();
                } else {
                    view.onDataSuccess(2, weixinInfo);
                }
                break;
            case 3:
                JSONObject alipay = StringUtils.toJsonObject(data);
                if (alipay == null) {
                    break;
                }
                String alipayMap = alipay.optString("alipay");
                payMap = gson.fromJson(alipayMap, Map.class);

                orderId = alipay.optString("orderID");
                // optInt yields 0 when days is absent, and that 0 is then sent with each package.
                days = alipay.optInt("days");
                isWechatPay = false;
                if (view.hasUnselectedVnChild()) {
                    priceIndex = 0;
                    submitNextPackage();
                } else {
                    view.onDataSuccess(3, payMap);
                }
                break;
            case 4:
                view.onDataSuccess(4, data);
                break;
            case 5:
                int code_ = 200;
                timber.log.Timber.d("", code_);
                // Example with two selected packages: the order reply submits index 0 and moves
                // priceIndex to 1, this reply submits index 1 and moves it to 2, and the next
                // reply finds 2 < 2 false and hands the saved payment data to the view.
                if (hasNextPackage()) {
                    submitNextPackage();
                } else {
                    if (isWechatPay) {
                        view.onDataSuccess(2, weixinInfo);
                    } else {
                        view.onDataSuccess(3, payMap);
                    }
                }
                break;
        }
    }

    /**
     * Phân tích phản hồi đơn hàng WeChat.
     */
    private WechatPayBean parseWechatPay(Object data) {
        timber.log.Timber.i((String) data);
        return gson.fromJson(data.toString(), WechatPayBean.class);
    }

    /**
     * Gửi gói tiếp theo trong danh sách đã chọn cho đơn hàng hiện tại.
     */
    private void submitNextPackage() {
        timber.log.Timber.d("", priceIndex);
        params.clear();
        params.put("guid", view.getLoginInfo().getGuid());
        params.put("appID", view.getLoginInfo().getAppID());

        params.put("orderID", orderId);
        params.put("days", days);

        // The order id and days come from the last order reply. priceIndex must be below the size
        // of the selected list, or get throws.
        int vnchild = view.getSelectedVnChilds().get(priceIndex).getVnchild();
        int materialID = view.getSelectedVnChilds().get(priceIndex).getMaterialID();
        params.put("vnChild", vnchild);
        params.put("materialID", materialID);
        loadData(5, params);
        // Advanced after the call, so the value counts the packages already sent, which
        // hasNextPackage compares against the list size.
        priceIndex++;
    }

    private boolean hasNextPackage() {
        return priceIndex < view.getSelectedVnChilds().size();
    }
}
