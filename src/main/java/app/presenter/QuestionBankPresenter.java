/*
 * Loads the question bank home data as a chain: each reply for ids 1 to 4 is parsed into a field
 * and asks the view for the next id, so chapters, answer counts, last test state and banners
 * arrive in that order. After id 4, whether it succeeds or fails, all parsed fields are written
 * into the ExamDataHolder singleton, the view is told that loading succeeded, and id 6 fetches the
 * price list to derive the package titles. A failure of id 2, 3 or 4 still moves the chain
 * forward, so the field for that step stays null or keeps an earlier value. A failure of id 1
 * stops the chain.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.config.AppConfig;
import app.util.ExamDataHolder;
import app.util.StringUtils;

import com.norvetec.tiboshi.bean.ActivityAndBannerBean;
import com.norvetec.tiboshi.bean.PayListBean;
import com.norvetec.tiboshi.bean.QuestionAnswerCountBean;
import com.norvetec.tiboshi.bean.QuestionAnswerLastTimeBean;
import com.norvetec.tiboshi.bean.QuestionBankBean;
import com.norvetec.tiboshi.util.CommonUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter tải lần lượt dữ liệu ngân hàng câu hỏi và lưu vào bộ nhớ đệm.
 */
public class QuestionBankPresenter extends BaseHttpModel<app.presenter2.QuestionBankPresenter> {
    /**
     * Filled by the chain steps and read only through saveToCache; a failed step leaves its field
     * as it was.
     */
    public List<QuestionAnswerCountBean> answerCounts;
    public List<QuestionBankBean.ChildsBean> chapterMenus;
    public QuestionAnswerLastTimeBean.TestJsonBean testJson;
    public List<ActivityAndBannerBean.ChildBean> activityBanners;
    /**
     * Newline-joined package names that parseVersions rebuilds from the id 6 reply.
     */
    public String baseTestVersions;
    public String sprintVersions;

    public QuestionBankPresenter(app.presenter2.QuestionBankPresenter view) {
        super(view);
    }

    @Override
    public Observable<String> doInBackground(int id, Map<String, Object> params) {
        Observable<String> rx = null;
        switch (id) {
            case 1:
                rx = httpUtils.getChapterMenuX(params);
                break;
            case 2:
                rx = httpUtils.getQuestionAnswerCount(params);
                break;
            case 3:
                rx = httpUtils.getQuestionAnswerLastTime(params);
                break;
            case 4:
                rx = httpUtils.getActivityAndBanner(params);
                break;
            case 7:
                rx = httpUtils.questionBankShare(params);
                break;
            case 6:
                rx = httpUtils.getPriceList(params);
                break;
        }
        return rx;
    }

    @Override
    public void onFailure(int id, Throwable e) {
        // Skips the failed step and requests the next one, so one failing endpoint does not block
        // the banners or the cache write.
        super.onFailure(id, e);
        switch (id) {
            case 2:
                view.requestData(3, null);
                break;
            case 3:
                view.requestData(4, null);
                break;
            case 4:
                saveToCache();
                view.onDataSuccess(1, AppConfig.successCode);
                view.requestData(6, null);
                break;
        }
    }

    private List<QuestionAnswerCountBean> getAnswerCounts() {
        return answerCounts;
    }

    private void parseLastTime(Object data) {
        try {
            // A malformed reply is logged, and testJson keeps its previous value.
            testJson = gson.fromJson((String) data, QuestionAnswerLastTimeBean.class).getTestJson();
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }

    private void parseActivityBanners(Object data) {
        // Replaced with an empty list before parsing, so the cache gets an empty list rather than
        // null when the reply has no banners.
        activityBanners = new ArrayList<>();
        if (CommonUtils.isValid(data)) {
            ActivityAndBannerBean activityBanner = gson.fromJson((String) data, ActivityAndBannerBean.class);
            if (CommonUtils.isValid(activityBanner.getManagerment())) {
                activityBanners.addAll(activityBanner.getManagerment());
            }
        }
    }

    private void parseChapterMenu(String data) {
        JSONObject json = StringUtils.toJsonObject(data);
        // An unparsable reply leaves chapterMenus as it was. The chapter tree sits as a JSON
        // string inside the ChapterMenuJson field, so it is parsed a second time.
        if (json != null) {
            String chapterMenuJson = json.optString("ChapterMenuJson");
            chapterMenus = gson.fromJson(chapterMenuJson, QuestionBankBean.class).getChilds();
        }
    }

    private void saveToCache() {
        // The raw lists are stored first; assignLevels then starts its level count at 0 on the
        // chapter list before markLastTime, updateProgress and classifyBanks are called.
        ExamDataHolder.getInstance().setAnswerCounts(getAnswerCounts());
        ExamDataHolder.getInstance().setQuestionBanks(getChapterMenus());
        ExamDataHolder.getInstance().setTestJson(getTestJson());
        ExamDataHolder.getInstance().setActivityBanners(getActivityBanners());
        ExamDataHolder.getInstance().assignLevels(getChapterMenus(), 0);
        ExamDataHolder.getInstance().markLastTime(getChapterMenus());
        ExamDataHolder.getInstance().updateProgress();
        ExamDataHolder.getInstance().classifyBanks();
    }

    private QuestionAnswerLastTimeBean.TestJsonBean getTestJson() {
        return testJson;
    }

    private List<QuestionBankBean.ChildsBean> getChapterMenus() {
        return chapterMenus;
    }

    private List<ActivityAndBannerBean.ChildBean> getActivityBanners() {
        return activityBanners;
    }

    @Override
    public void onSuccess(int id, Object data) {
        switch (id) {
            case 1:
                // Each step asks the view to request the next id rather than calling loadData
                // directly.
                parseChapterMenu((String) data);
                view.requestData(2, null);
                break;
            case 2:
                parseAnswerCounts((String) data);
                view.requestData(3, null);
                break;
            case 3:
                parseLastTime(data);
                view.requestData(4, null);
                break;
            case 4:
                parseActivityBanners(data);
                saveToCache();  // 存缓存
                view.onDataSuccess(1, AppConfig.successCode);
                view.requestData(6, null);
                break;
            case 6:
                // The titles reach the cache only after id 6 succeeds; on failure the cached
                // titles stay unchanged.
                parseVersions(data);
                ExamDataHolder.getInstance().setBankTitle(baseTestVersions);
                ExamDataHolder.getInstance().setSubjectName(sprintVersions);
                break;
            case 7:
                timber.log.Timber.d("", AppConfig.successCode);
                break;
        }
    }

    private void parseAnswerCounts(String data) {
        // Invalid data leaves answerCounts unchanged instead of clearing it.
        if (CommonUtils.isValid(data)) {
            answerCounts = gson.fromJson(data, new com.google.gson.reflect.TypeToken<List<QuestionAnswerCountBean>>() {
            }.getType());
        }
    }

    /**
     * Gom tên các gói đã mua có bài kiểm tra cơ bản và có gói nước rút hoặc đề dự đoán.
     *
     * @param data danh sách gói dạng JSON
     */
    private void parseVersions(Object data) {
        // Reset on each call, so repeated price list replies do not append duplicate names.
        baseTestVersions = "";
        sprintVersions = "";
        if (CommonUtils.isValid(data)) {
            List<PayListBean> payList = gson.fromJson((String) data, new com.google.gson.reflect.TypeToken<List<PayListBean>>() {
            }.getType());
            if (CommonUtils.isValid(payList)) {
                for (PayListBean listBean : payList) {
                    String verJson = listBean.getVerJson();
                    // A package with no valid verJson, or with JSON that cannot be parsed, is
                    // skipped and adds to neither string.
                    if (!CommonUtils.isValid(verJson)) {
                        continue;
                    }
                    JSONObject pkgJson = StringUtils.toJsonObject((Object) verJson);
                    if (pkgJson == null) {
                        continue;
                    }
                    // Example: package A with hasBaseTest 1 and package B with hasBetExam 1 give
                    // baseTestVersions "A\n" and sprintVersions "B\n"; a package with both kinds
                    // of flag appears in both strings.
                    if (pkgJson.optInt("hasBaseTest") == 1) {
                        baseTestVersions = baseTestVersions.concat(listBean.getVerName()).concat("\n");
                    }
                    if (pkgJson.optInt("hasSprintPackage") == 1 || pkgJson.optInt("hasBetExam") == 1) {
                        sprintVersions = sprintVersions.concat(listBean.getVerName()).concat("\n");
                    }
                }
            }
        }
    }
}
