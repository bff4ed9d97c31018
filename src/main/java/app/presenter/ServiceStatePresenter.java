/*
 * Fetches the service status outside the usual doInBackground path and reports it to the view as
 * an int. For flag 1, onIntercept subscribes to getServiceState itself and returns true. The
 * status then goes through onSuccess to view.onDataSuccess. Other flags fall back to the base
 * behaviour, and doInBackground supplies no request.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.presenter2.SystemMaintenancePresenter;
import app.util.RxTransformers;
import app.util.StringUtils;

import com.norvetec.tiboshi.network.BaseObserver;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

public class ServiceStatePresenter extends BaseHttpModel<SystemMaintenancePresenter> {
    public ServiceStatePresenter(SystemMaintenancePresenter presenter) {
        super(presenter);
    }


    @Override
    public boolean onIntercept(int requestFlag, Map<String, Object> params) {
        if (requestFlag == 1) {
            // Uses the inherited params field, not the params argument.
            httpUtils.getServiceState(this.params).compose(RxTransformers.applySchedulers())
                    .subscribe(new BaseObserver<String>() {
                        // Errors are only logged; the view gets no callback.
                        @Override
                        public void onError(Throwable e) {
                            timber.log.Timber.e(e);
                        }

                        @Override
                        public void onNext(String result) {
                            JSONObject jsonObject = StringUtils.toJsonObject(result);
                            // A body that is not JSON gives status 0, as does a missing status
                            // key.
                            int status = jsonObject != null ? jsonObject.optInt("status") : 0;
                            ServiceStatePresenter.this.onSuccess(requestFlag, status);
                        }
                    });
            return true;
        }
        return super.onIntercept(requestFlag, params);
    }


    @Override
    public void onSuccess(int requestFlag, Object result) {
        if (requestFlag == 1) {
            view.onDataSuccess(requestFlag, result);
        }
    }

    @Override
    public Observable<String> doInBackground(int requestFlag, Map params) {
        return null;
    }
}
