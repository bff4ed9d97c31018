/*
 * Handles course video requests for CourseVideoPresenter. A chapter load starts with code 1, the
 * last played video. Its knowledgeID, or -1, is stored in currentKnowledgeId, and code 2 is then
 * requested whether code 1 succeeded or failed, so the chapter menu always follows and is marked
 * with that id. Other codes fetch the video (3), PPT images (4), the price list (-1) and batch
 * downloads (0, 9). Codes 5 to 7 send counts, records and favorites whose replies are ignored, and
 * 8 sends feedback.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.presenter2.CourseVideoPresenter;
import app.util.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.norvetec.tiboshi.bean.CourseChapterBean;
import com.norvetec.tiboshi.bean.CourseChapterMenuBean;
import com.norvetec.tiboshi.bean.PayListBean;
import com.norvetec.tiboshi.bean.VideoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：视频请求
 */
public class VideoPresenter extends BaseHttpModel<CourseVideoPresenter> {
    /**
     * -1 means no recorded knowledge point. It is set on a code 1 success and stamped on the code
     * 2 menu, so a failed code 1 keeps the value from the previous load.
     */
    public int currentKnowledgeId;

    public VideoPresenter(CourseVideoPresenter view) {
        super(view);
        currentKnowledgeId = -1;
    }

    @Override
    public Observable<String> doInBackground(int requestCode, Map<String, Object> params) {
        switch (requestCode) {
            case 2:/*章节知识点目录*/
                return httpUtils.chapterMenuKnowledge(params);

            case 3:/*视频讲解*/
                return httpUtils.knowledgeVideo(params);

            case 4:/*PPT*/
                return httpUtils.getChapterPPT(params);

            case 1:/*获取最近播放视频*/
                return httpUtils.getRecordPreviousVideo(params);

            case 6:/*添加最近播放视频*/
                return httpUtils.addRecordPreviousVideo(params);

            case 7:/*用户视频收藏*/
                return httpUtils.collectionVideoClick(params);

            case 8:/*题目反馈*/
                return httpUtils.errorTestFeedbackAddNews(params);

            case 5:/*视频点击量统计*/
                return httpUtils.addVideoCount(params);

            case -1:/*获取价格列表*/
                return httpUtils.getPriceList(params);

            case 0:
            case 9:
                return httpUtils.batchDownload(params);
        }
        return null;
    }


    @Override
    public void onSuccess(int requestCode, Object data) {
        timber.log.Timber.i(requestCode + ":==:" + data);
        JSONObject json;
        switch (requestCode) {
            case 1:/*获取最近播放视频*/
                json = StringUtils.toJsonObject(data);
                // An unreadable reply and a missing knowledgeID both give -1.
                currentKnowledgeId = json != null ? json.optInt("knowledgeID", -1) : -1;
                // The menu request is chained through the view, not started with loadData here.
                view.requestData(2, null);
                break;

            case 2:/*章节知识点目录*/
                CourseChapterBean chapterBean = gson.fromJson((String) data, CourseChapterBean.class);
                CourseChapterMenuBean courseChapterMenuBean = chapterBean == null ? null : chapterBean.getChapterMenu();
                if (courseChapterMenuBean != null) courseChapterMenuBean.setRecordKnowledgeID(currentKnowledgeId);
                // A missing menu or one with no children counts as no menu, so the view gets null
                // just as on failure.
                if (courseChapterMenuBean == null || courseChapterMenuBean.getChilds() == null || courseChapterMenuBean.getChilds().isEmpty()) {
                    courseChapterMenuBean = null;
                }
                view.onDataSuccess(requestCode, courseChapterMenuBean);
                break;

            case 3:/*视频讲解*/
                VideoBean videoBean = gson.fromJson((String) data, VideoBean.class);
                view.onDataSuccess(requestCode, videoBean);
                break;

            case 4:/*PPT*/
                json = StringUtils.toJsonObject(data);
                if (json != null) {
                    // optJSONArray returns null when images is missing, so the view can get null
                    // here. An unreadable reply sends nothing.
                    JSONArray images = json.optJSONArray("images");
                    view.onDataSuccess(requestCode, images);
                }
                break;

            case 6:/*添加最近播放视频*/
                break;

            case 7:/*用户视频收藏*/
                break;

            case 8:/*题目反馈*/
                view.onDataSuccess(requestCode, true);
                break;

            case 5:/*视频点击量统计*/
                break;

            case -1:/*获取价格列表*/
                List<PayListBean> list = (List<PayListBean>) gson.fromJson((String) data, new TypeToken<List<PayListBean>>() {
                }.getType());
                // A null or empty price list sends nothing, and -1 has no failure branch, so the
                // view hears nothing in either case.
                if (list != null && !list.isEmpty()) {
                    view.onDataSuccess(requestCode, list);
                }
                break;

            case 0:
            case 9:
                json = StringUtils.toJsonObject(data);
                // json is null when the reply cannot be read, the same value sent on failure for
                // codes 0 and 9.
                view.onDataSuccess(requestCode, json);
                break;
        }

    }


    @Override
    public void onFailure(int requestCode, Throwable t) {
        // A failed code 1 still requests the menu. Failures of codes 5, 6, 7 and -1 send nothing
        // to the view.
        switch (requestCode) {
            case 1:/*获取最近播放视频*/
                view.requestData(2, null);
                break;

            case 2:/*章节知识点目录*/
            case 3:/*视频讲解*/
            case 4:/*PPT*/
                view.onDataSuccess(requestCode, null);
                break;

            case 8:/*题目反馈*/
                view.onDataSuccess(requestCode, false);
                break;

            case 0:
            case 9:
                view.onDataSuccess(requestCode, null);
                break;
        }

    }

}
