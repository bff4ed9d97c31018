/*
 * Maps RequestType codes to answer-related HTTP calls and turns each reply into a value for
 * AnswerItemPresenter. The question-loading codes (typeZero, typeOne, typeSix, typeSeven) deliver
 * an AnswerBean built by AnswerConverter. The favorite, note and reply-update codes deliver true,
 * and typeTwo only logs. Failures also go through onDataSuccess, with null for the loading codes
 * and false for the others, so the view tells outcomes apart by value, not by callback.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.config.RequestType;
import app.contract.AnswerContract;
import app.presenter2.AnswerItemPresenter;
import app.util.AnswerConverter;
import app.util.StringUtils;

import com.norvetec.tiboshi.bean.AnswerBean;
import com.norvetec.tiboshi.bean.AnswerQuestionBean;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

public class AnswerPresenter extends BaseHttpModel<AnswerItemPresenter> implements AnswerContract.AnswerPresenterContract {

    public AnswerPresenter(AnswerItemPresenter view) {
        super(view);
    }

    @Override
    public Observable<String> doInBackground(int requestCode, Map<String, Object> params) {
        // Any code outside typeZero to typeNine, typeNone included, yields null.
        switch (requestCode) {
            case RequestType.typeZero:
                return httpUtils.simulationTestGetDefaultTests(params);

            case RequestType.typeOne:
                return httpUtils.getChapterTestExAddPyNight(params);

            case RequestType.typeTwo:
                return httpUtils.browseRrecords(params);

            case RequestType.typeThree:
                return httpUtils.addUserFav(params);

            case RequestType.typeFour:
                return httpUtils.deleteUserFav(params);

            case RequestType.typeFive:
                return httpUtils.addUserNote(params);

            case RequestType.typeSix:
                return httpUtils.versionTest(params);

            case RequestType.typeSeven:
                return httpUtils.simulationTestGetTests(params);

            case RequestType.typeEight:
                return httpUtils.updateUserReplys(params);

            case RequestType.typeNine:
                return httpUtils.updateUserReply(params);
            default:
                return null;
        }
    }

    @Override
    public void onFailure(int requestCode, Throwable t) {
        // The base handling runs first. The switch then hands the view the same markers that
        // onSuccess uses for unusable data.
        super.onFailure(requestCode, t);
        switch (requestCode) {
            case RequestType.typeZero:
            case RequestType.typeOne:
            case RequestType.typeSix:
            case RequestType.typeSeven:
                // This null matches what onSuccess sends when a typeZero or typeSeven reply cannot
                // be read as a JSON object.
                view.onDataSuccess(requestCode, null);
                break;
            case RequestType.typeThree:
            case RequestType.typeFour:
            case RequestType.typeFive:
            case RequestType.typeEight:
            case RequestType.typeNine:
                // false pairs with the true sent on success, so these codes always deliver a
                // Boolean. typeTwo gets nothing either way.
                view.onDataSuccess(requestCode, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        AnswerBean answer;
        AnswerQuestionBean questionBean;
        switch (requestCode) {
            case RequestType.typeZero:
            case RequestType.typeSeven:
                JSONObject jsonObject = StringUtils.toJsonObject(data);
                if (jsonObject == null) {
                    view.onDataSuccess(requestCode, null);
                    return;
                }
                // The info member is removed before Gson maps the rest, so AnswerQuestionBean
                // never receives it.
                jsonObject.remove("info");
                questionBean = gson.fromJson(jsonObject.toString(), AnswerQuestionBean.class);
                answer = AnswerConverter.buildAnswerSafely(questionBean);
                view.onDataSuccess(requestCode, answer);
                break;

            case RequestType.typeOne:
                // Unlike typeZero and typeSeven, this reply goes to Gson as it is, info included.
                questionBean = gson.fromJson((String) data, AnswerQuestionBean.class);
                answer = AnswerConverter.buildAnswerSafely(questionBean);
                view.onDataSuccess(requestCode, answer);
                break;

            case RequestType.typeTwo:
                timber.log.Timber.i("答题记录更新");
                break;

            case RequestType.typeThree:
            case RequestType.typeFour:
            case RequestType.typeFive:
            case RequestType.typeEight:
            case RequestType.typeNine:
                view.onDataSuccess(requestCode, true);
                break;

            case RequestType.typeSix:
                /*版本号对照*/
                questionBean = new AnswerQuestionBean();
                // This reply holds only the test part, so it is wrapped in an empty
                // AnswerQuestionBean to reuse the same conversion as the full loads.
                AnswerQuestionBean.TestBean testBean = gson.fromJson((String) data, AnswerQuestionBean.TestBean.class);
                questionBean.setTest(testBean);
                answer = AnswerConverter.buildAnswerSafely(questionBean);
                view.onDataSuccess(requestCode, answer);
                break;
            default:
                break;
        }
    }
}
