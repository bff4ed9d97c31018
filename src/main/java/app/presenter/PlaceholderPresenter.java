/*
 * Binds a SettingPresenter callback to BaseHttpModel without issuing any request: doInBackground
 * yields no observable and onSuccess ignores every result.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.presenter2.SettingPresenter;

import io.reactivex.Observable;

import java.util.Map;

public class PlaceholderPresenter extends BaseHttpModel<SettingPresenter> {
    public PlaceholderPresenter(SettingPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<String> doInBackground(int requestFlag, Map<String, Object> params) {
        return null;
    }

    @Override
    public void onSuccess(int requestFlag, Object result) {

    }
}
