/*
 * Loads and saves the mock-exam configuration for a MockPresenter view. Request 2 parses the
 * chapter menu into selectable scopes and a flat JSON array of leaf chapter IDs, then has the view
 * issue request 3 for the question types. Request 1 loads the saved config and passes its rule ID
 * and config items to view.setConfig. submitMockExam builds the save payload from the view's
 * config items, chapter IDs and login info plus the cached questionTypes, and sends it as request
 * 4. A successful save triggers request 1 again, and submitMockExam needs request 3 to have
 * succeeded first.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.presenter2.MockPresenter;
import app.util.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.norvetec.tiboshi.bean.MockConfigInfoBean;
import com.norvetec.tiboshi.bean.MockConfigQuestionChapterBean;
import com.norvetec.tiboshi.bean.MockConfigQuestionScopeBean;
import com.norvetec.tiboshi.bean.MockConfigQuestionTypeBean;

import timber.log.Timber;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MockExamPresenter extends BaseHttpModel<MockPresenter> {

    public MockExamPresenter(MockPresenter view) {
        super(view);
    }

    /**
     * Both fields are replaced, not added to, on every chapter-menu reply; chapterJsonArray
     * gathers the leaf IDs of all scopes together.
     */
    public JSONArray chapterJsonArray;
    public List<MockConfigQuestionScopeBean> scopes;

    /**
     * 对章节菜单返回数据进行解析封装
     */
    private void parseChapterMenu(Object result) {
        JSONObject jObj = StringUtils.toJsonObject(result);
        // A reply that does not parse to a JSON object leaves chapterJsonArray and scopes as they
        // were.
        if (jObj == null) return;

        String str = jObj.optString("ChapterMenuJson");

        MockConfigQuestionChapterBean bean = gson.fromJson(str, MockConfigQuestionChapterBean.class);

        chapterJsonArray = new JSONArray();
        scopes = new ArrayList<>();
        // Each second-level chapter becomes one scope holding every leaf ID beneath it. For
        // example, top chapter A with children B (leaves 3, 4) and C (leaf 5) gives scopes B=[3,4]
        // and C=[5], and chapterJsonArray [3,4,5].
        for (MockConfigQuestionChapterBean.DataBean titleBean : bean.getChilds()) {
            // a top-level chapter without sub-chapters is a scope of its own
            for (MockConfigQuestionChapterBean.DataBean contentBean : titleBean.getChilds() != null
                    ? titleBean.getChilds() : Collections.singletonList(titleBean)) {
                List<Integer> IDs = new ArrayList<>();
                collectChapterIds(contentBean, IDs);
                MockConfigQuestionScopeBean scopeBean = new MockConfigQuestionScopeBean();
                scopeBean.setTitle(contentBean.getName());
                scopeBean.setCptIDs(IDs);
                scopes.add(scopeBean);
            }
        }

    }

    /**
     * A depth-first walk that records only nodes whose child list is null; a node with an empty,
     * non-null child list adds nothing. Each leaf ID goes both into IDs and into chapterJsonArray,
     * so chapterJsonArray must be created before this runs.
     */
    private void collectChapterIds(MockConfigQuestionChapterBean.DataBean rootBean, List<Integer> IDs) {
        List<MockConfigQuestionChapterBean.DataBean> childBeans = rootBean.getChilds();
        if (childBeans != null) {
            for (MockConfigQuestionChapterBean.DataBean item : childBeans) {
                collectChapterIds(item, IDs);
            }
        } else {
            IDs.add(rootBean.getID());
            chapterJsonArray.put(rootBean.getID());
        }
    }

    /**
     * Set by request 3 and indexed in step with the questionNum and scores arrays given to
     * submitMockExam.
     */
    public List<MockConfigQuestionTypeBean> questionTypes;

    /**
     * Only the first element of arrConfigs is used, and its ConfigJson string is returned to the
     * view. The result is null when the reply has no object or an empty array, and then setConfig
     * is not called.
     */
    private String parseMockConfig(String result) {

        JSONObject jObj = StringUtils.toJsonObject(result);
        JSONArray array = null;
        if (jObj != null) {
            array = jObj.optJSONArray("arrConfigs");
        }

        int id;
        String str = null;
        if (array != null && array.length() > 0) {
            jObj = array.optJSONObject(0);
            str = jObj.optString("ConfigJson");

            id = jObj.optInt("SimulationExamRuleID");
            MockConfigInfoBean bean = gson.fromJson(str, MockConfigInfoBean.class);

            List<MockConfigInfoBean.ConfigItemsBean> configItems = bean.getConfigItems();
            view.setConfig(id, configItems);
        }

        return str;
    }


    private void parseQuestionTypes(String result) {
        TypeToken<List<MockConfigQuestionTypeBean>> typeToken = new TypeToken<List<MockConfigQuestionTypeBean>>() {
        };
        questionTypes = gson.fromJson(result, typeToken.getType());

    }

    private List<MockConfigQuestionTypeBean> getQuestionTypes() {
        return questionTypes;
    }

    /**
     * requestCode==1 : 获取配置信息
     * requestCode==2 : 章节菜单
     * requestCode==3：题型
     * requestCode==4：保存
     */
    @Override
    public Observable<String> doInBackground(int requestCode, Map<String, Object> params) {
        switch (requestCode) {
            case 1:
                return httpUtils.getMockConfigInfo(params);

            case 2:
                return httpUtils.getChapterMenuX(params);

            case 3:
                return httpUtils.getMockConfigQuestionType(params);

            case 4:
                return httpUtils.mockSaveConfig(params);

        }


        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String str = (String) result;
        Timber.d(str);
        switch (requestCode) {
            case 1:
                view.onDataSuccess(requestCode, parseMockConfig(str));
                break;
            case 2:
                parseChapterMenu(result);
                view.setCptIds(chapterJsonArray);
                view.onDataSuccess(2, getScopes());
                // The question types are fetched only after the chapter menu has arrived, so
                // request 2 starts both loads.
                view.requestData(3, null);
                break;
            case 3:
                parseQuestionTypes(str);
                view.onDataSuccess(3, getQuestionTypes());
                break;
            case 4:
                Timber.d("提交配置成功");
                // After a save, request 1 runs again, so the config path, including
                // view.setConfig, repeats.
                view.requestData(1, null);
                break;
        }
    }

    public List<MockConfigQuestionScopeBean> getScopes() {
        return scopes;
    }

    /**
     * Element i of questionNum and scores belongs to questionTypes.get(i), so both arrays need at
     * least as many entries as questionTypes or the loop throws an index exception.
     */
    public void submitMockExam(int[] questionNum, int[] scores) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            JSONObject simulationExamJson = new JSONObject();
            JSONArray configItemJsonArray = new JSONArray();
            JSONObject configItemJson = new JSONObject();
            JSONArray CPTClassIDS = new JSONArray();

            // When config items are present, only the first item's CPTClassIDS are copied; without
            // them, a single class entry with SubjectID 0 is sent.
            if (view.getConfigItems() != null) {
                for (MockConfigInfoBean.ConfigItemsBean.CPTClassIDSBean classIdsBean : view.getConfigItems().get(0).getCPTClassIDS()) {
                    JSONObject classJson = new JSONObject();
                    classJson.put("SourceID", classIdsBean.getSourceID());
                    classJson.put("SubjectID", classIdsBean.getSubjectID());
                    CPTClassIDS.put(classJson);
                }
            } else {
                JSONObject classJson = new JSONObject();
                classJson.put("SubjectID", 0);
                CPTClassIDS.put(classJson);
            }

            // A single config item is built, holding the class IDs, the view's chapter IDs and,
            // after the loop, the per-type Styles.
            configItemJson.put("CPTClassIDS", CPTClassIDS);
            configItemJson.put("CPTIDS", view.getCptIds());
            configItemJsonArray.put(configItemJson);

            JSONArray styleJsonArray = new JSONArray();

            for (int i = 0; i < getQuestionTypes().size(); i++) {

                MockConfigQuestionTypeBean typeBean = getQuestionTypes().get(i);
                JSONObject styleJson = new JSONObject();
                styleJson.put("StyleID", typeBean.getStyleID());
                styleJson.put("Explain", typeBean.getExplain());
                styleJson.put("Style", typeBean.getStyleName());
                styleJson.put("Type", typeBean.getType());
                styleJson.put("SubType", typeBean.getSubType());
                styleJson.put("TestTotal", typeBean.getTestCount());
                styleJson.put("Score", scores[i]);
                styleJson.put("TestNum", questionNum[i]);
                styleJsonArray.put(styleJson);
            }
            configItemJson.put("Styles", styleJsonArray);
            simulationExamJson.put("UserID", view.getLoginInfo().getUserID());
            simulationExamJson.put("AppEName", view.getLoginInfo().getAppEName());
            simulationExamJson.put("SimulationExamRuleID", view.getConfigId());
            simulationExamJson.put("ConfigTitle", "模拟考场");
            simulationExamJson.put("ConfigEditTime", dateFormat.format(new Date()));
            simulationExamJson.put("ConfigItems", configItemJsonArray);

            // Reuses the shared params field, cleared so keys from earlier requests are not sent
            // with the save.
            params.clear();
            params.put("guid", view.getLoginInfo().getGuid());
            params.put("appID", view.getLoginInfo().getAppID());
            params.put("configTitle", "模拟考场");
            params.put("simulationExamJson", simulationExamJson);
            loadData(4, params);
            Timber.i(simulationExamJson.toString());

        } catch (JSONException e) {
            Timber.e(e);
        }
    }

}
