package app.presenter;

import app.base.BaseHttpModel;
import app.presenter2.ShareSellPresenter2;

import com.google.gson.reflect.TypeToken;
import com.norvetec.tiboshi.bean.ShareSellBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 分销推广
 */
public class ShareSellPresenter extends BaseHttpModel<ShareSellPresenter2> {
    public String shareCode;

    public ShareSellPresenter(ShareSellPresenter2 presenterCallback) {
        super(presenterCallback);
    }

    @Override
    public Observable<String> doInBackground(int requestFlag, Map<String, Object> params) {
        switch (requestFlag) {
            case 2:// 获取的分享码
                return apiService.inviteUserCode(params);
            case 1:// 邀请返利
                return apiService.inviteUserBonus(params);
            case 3:
                return apiService.shareSellInfo(params);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestFlag, Object result) {
        String resultStr = (String) result;
        timber.log.Timber.d(resultStr, new Object[0]);
        switch (requestFlag) {
            case 1:
                presenter.showData(requestFlag, result);
                break;
            case 2:
                shareCode = resultStr;
                presenter.requestData(3, null);
                break;
            case 3: {
                presenter.showData(requestFlag, parseShareSellInfo(result));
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
        ShareSellBean sellBean = data.get(0);
        sellBean.setEventLink(sellBean.getEventLink().concat("?code=").concat(shareCode));
        return sellBean;
    }
}
