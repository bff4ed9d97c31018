/*
 * Watches service state for the maintenance screen: checkSystemStatus sends request 1 through the
 * ServiceStatePresenter model, and onDataSuccess leaves for the welcome screen when that reply
 * allows it.
 */
package app.presenter2;

import android.content.Intent;

import app.base.BasePresenter;
import app.presenter.ServiceStatePresenter;

import com.norvetec.tiboshi.mvp.ui.activity.SystemMaintenanceActivity;
import com.norvetec.tiboshi.mvp.ui.activity.WelcomeActivity;

/**
 * 系统维护
 */
public class SystemMaintenancePresenter extends BasePresenter<SystemMaintenanceActivity, ServiceStatePresenter> {

    public SystemMaintenancePresenter(SystemMaintenanceActivity view) {
        super(view);
    }


    public void checkSystemStatus() {
        requestData(1, null);
    }

    @Override
    public ServiceStatePresenter createModel() {
        return new ServiceStatePresenter(this);
    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {
     if(requestCode == 1){
         // The reply is unboxed as an Integer status; 408 keeps the user on this screen, and any
         // other value opens WelcomeActivity.
         if((Integer)result != 408){//维护结束，回到欢迎页
             view.startActivity(new Intent(view, WelcomeActivity.class));
         }
     }
    }


}
