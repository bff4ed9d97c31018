/*
 * Requests share-and-sell data for its view and, when that view is MyFragment, shows the returned
 * image in the fragment's share image view. requestShareSell issues type 2, which sends the guid
 * and app id. Type 1 sends the guid alone, and type 3 adds client type 2 to the guid and app id.
 */
package app.presenter2;

import android.view.View;

import com.bumptech.glide.Glide;
import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.ShareSellBean;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.fragment.MyFragment;

import app.base.BasePresenter;
import app.contract.DataContract;
import app.util.UserLoginCache;

import java.util.Map;

public class ShareSellPresenter extends BasePresenter<DataContract.BaseView,app.presenter.ShareSellPresenter> {
    public ShareSellBean shareSell;
    public final UserLoginBean.UserLoginInfo userLoginInfo;
    public ShareSellBean getShareSell() {
        return shareSell;
    }
    public ShareSellPresenter(DataContract.BaseView view) {
        super(view);
        // Login info is read once at construction, and every request case dereferences it.
        userLoginInfo= UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo();
    }
    public void requestShareSell(){
        requestData(2,null);
    }
    @Override
    public void requestData(int dataType, Map<String, Object> args) {
        // Each case clears the shared params map first; args is unused, and unknown types send
        // nothing.
        switch (dataType){
            case 1:
                params.clear();
                params.put("guid",userLoginInfo.getGuid());
                model.loadData(1,params);
                break;
            case 2:
                params.clear();
                params.put("guid",userLoginInfo.getGuid());
                params.put("appID",userLoginInfo.getAppID());
                model.loadData(2,params);
                break;
            case 3:
                params.clear();
                params.put("guid",userLoginInfo.getGuid());
                params.put("appID",userLoginInfo.getAppID());
                params.put("clientType",2);
                model.loadData(3,params);
                break;
            default:
        }

    }

    @Override
    public app.presenter.ShareSellPresenter createModel() {
        return new app.presenter.ShareSellPresenter(this);
    }
    @Override
    public void onDataSuccess(int dataType, Object data) {
        // For a MyFragment host, every successful result of any type is cast to ShareSellBean;
        // other hosts get the base handling.
        if(view instanceof MyFragment){
            MyFragment fragment= (MyFragment) view;
            // The bean is stored before the detach check, so getShareSell returns it even when the
            // image is not shown.
            shareSell= (ShareSellBean) data;
            // A result arriving after the fragment is detached is ignored.
            if (fragment.getContext() == null) return;
            Glide.with(fragment.getContext())
                    .load(shareSell.getImgLink())
                    .into(fragment.getShareSellIv());
            // The image view is made visible only after the image has been loaded into it.
            fragment.getShareSellIv().setVisibility(View.VISIBLE);
        }else{
            super.onDataSuccess(dataType, data);
        }

    }
}
