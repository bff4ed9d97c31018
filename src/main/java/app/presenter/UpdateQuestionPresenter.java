package app.presenter;

import app.base.BaseHttpModel;
import app.presenter2.UpdateQuestionPresenter2;

import com.google.gson.reflect.TypeToken;
import com.norvetec.tiboshi.bean.UpdateQuestionBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Description:我的消息->试题更新
 */
public class UpdateQuestionPresenter extends BaseHttpModel<UpdateQuestionPresenter2> {
    public UpdateQuestionPresenter(UpdateQuestionPresenter2 presenterCallback) {
        super(presenterCallback);
    }

    @Override
    public Observable<String> doInBackground(int requestFlag, Map<String, Object> params) {
        switch (requestFlag) {
            case 1:
                return apiService.getVersionList(params);
            case 2:
                return apiService.updateQuestionRead(params);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestFlag, Object result) {
        switch (requestFlag) {
            case 1:
                List<UpdateQuestionBean> data = gson.fromJson((String) result, new TypeToken<List<UpdateQuestionBean>>() {
                }.getType());
                presenter.showData(requestFlag, data);
                break;
            case 2:
                g.a.b.a("我的消息-试题更新已读-->%s", 200);
                break;
        }
    }
}
