/*
 * Supplies login request parameters to the app.presenter.LoginPresenter model. Key 1 sends the
 * client identity and device serial. Key 2 sends the account and password stored by setCredentials
 * together with client and agent config. setCredentials must be called before key 2, or null
 * values go into the map.
 */
package app.presenter2;

import app.base.BasePresenter;
import app.config.AppConfig;
import app.contract.DataContract.BaseView;
import app.util.DeviceUtils;

import java.util.Map;

public class LoginPresenter extends BasePresenter<BaseView, app.presenter.LoginPresenter> {


    public String account;
    public String password;

    public LoginPresenter(BaseView loginActivity) {
        super(loginActivity);
    }

    /**
     * Values stay in the fields after sending and are reused by every later key 2 request until
     * replaced.
     */
    public void setCredentials(String account, String password) {
        this.account = account;
        this.password = password;
    }

    @Override
    public app.presenter.LoginPresenter createModel() {
        return new app.presenter.LoginPresenter(this);
    }

    @Override
    public void requestData(int key, Map<String, Object> map) {
        // Keys other than 1 and 2 send nothing.
        switch (key) {
            case 1:
                params.clear();
                params.put("userAgent",AppConfig.clientId);
                params.put("clientType",AppConfig.platformName);
                params.put("phoneSerial", DeviceUtils.getPhoneSerial());
                model.loadData(key,params);
                break;
            case 2:
                params.clear();
                params.put("username",account);
                params.put("password",password);
                params.put("clientType",AppConfig.platformName);
                params.put("userAgent",AppConfig.clientId);
                params.put("agentCode",AppConfig.flagCode);
                model.loadData(key,params);
                break;
        }
    }
}
