/*
 * Drives a distribution-promotion screen with three requests. Flag 2 fetches the user's share code
 * into shareCode, then asks the view for flag 3. Flag 3 parses the promotion info and appends that
 * code to its event link. Flag 1 hands the invite-bonus response to the view unparsed.
 */
package app.presenter;

import app.base.BaseHttpModel;

import com.google.gson.reflect.TypeToken;
import com.norvetec.tiboshi.bean.ShareSellBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 分销推广
 */
public class ShareSellPresenter extends BaseHttpModel<app.presenter2.ShareSellPresenter> {
    /**
     * Set by flag 2 and appended to the link by flag 3, so it must be filled before flag 3 runs.
     */
    public String shareCode;

    public ShareSellPresenter(app.presenter2.ShareSellPresenter presenterCallback) {
        super(presenterCallback);
    }

    @Override
    public Observable<String> doInBackground(int requestFlag, Map<String, Object> params) {
        switch (requestFlag) {
            case 2:// 获取的分享码
                return httpUtils.inviteUserCode(params);
            case 1:// 邀请返利
                return httpUtils.inviteUserBonus(params);
            case 3:
                return httpUtils.shareSellInfo(params);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestFlag, Object result) {
        String resultStr = (String) result;
        timber.log.Timber.d(resultStr);
        switch (requestFlag) {
            case 1:
                view.onDataSuccess(requestFlag, result);
                break;
            case 2:
                shareCode = resultStr;
                // Chains the info request, so flag 3 always runs with the code just stored.
                view.requestData(3, null);
                break;
            case 3: {
                view.onDataSuccess(requestFlag, parseShareSellInfo(result));
                break;
            }
        }
    }

    /**
     * 解析分享推广信息，并在活动链接后附上分享码
     */
    private ShareSellBean parseShareSellInfo(Object result) {
        List<ShareSellBean> data = gson.fromJson((String) result,
                new TypeToken<List<ShareSellBean>>() {
                }.getType());
        // Only the first entry is used. An event link L and code C become L?code=C.
        ShareSellBean sellBean = data.get(0);
        sellBean.setEventLink(sellBean.getEventLink().concat("?code=").concat(shareCode));
        return sellBean;
    }
}
