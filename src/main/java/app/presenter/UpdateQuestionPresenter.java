/*
 * Serves the question-update message list. Flag 1 fetches version entries, parses the JSON array
 * into UpdateQuestionBean objects and passes the list to the view. Flag 2 marks the updates as
 * read and only logs the outcome, with no view callback.
 */
package app.presenter;

import app.base.BaseHttpModel;

import com.google.gson.reflect.TypeToken;
import com.norvetec.tiboshi.bean.UpdateQuestionBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Description:我的消息->试题更新
 */
public class UpdateQuestionPresenter extends BaseHttpModel<app.presenter2.UpdateQuestionPresenter> {
    public UpdateQuestionPresenter(app.presenter2.UpdateQuestionPresenter presenterCallback) {
        super(presenterCallback);
    }

    @Override
    public Observable<String> doInBackground(int requestFlag, Map<String, Object> params) {
        // Flag 1 lists updates and flag 2 marks them read; any other flag gives null.
        switch (requestFlag) {
            case 1:
                return httpUtils.getVersionList(params);
            case 2:
                return httpUtils.updateQuestionRead(params);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestFlag, Object result) {
        switch (requestFlag) {
            case 1:
                List<UpdateQuestionBean> data = gson.fromJson((String) result, new TypeToken<List<UpdateQuestionBean>>() {
                }.getType());
                view.onDataSuccess(requestFlag, data);
                break;
            case 2:
                timber.log.Timber.d("我的消息-试题更新已读-->%s", 200);
                break;
        }
    }
}
