/*
 * Builds the video, handout and feedback requests for one course chapter, and post-processes some
 * results before the view receives them. Every request adds the user's guid and appID. Most
 * requests also read course, book and chapter data from the shared CourseIntentBean, which
 * setChapterInfo and the save helpers update. Type 0 stores the caller's remaining args in
 * pendingParams for use when its response arrives, where the videos are parsed and saved. Type 9
 * saves the first video, and type -1 turns a payment list into version names.
 */
package app.presenter2;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.base.BasePresenter;
import app.config.AppConfig;
import app.contract.DataContract;
import app.presenter.VideoPresenter;
import app.util.StringUtils;
import app.util.UserLoginCache;
import app.util.VideoDownloader;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.CourseChapterMenuBean;
import com.norvetec.tiboshi.bean.CourseIntentBean;
import com.norvetec.tiboshi.bean.PayListBean;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseVideoPresenter extends BasePresenter<DataContract.BaseView, VideoPresenter> {
    public UserLoginBean.UserLoginInfo userInfo;
    public Context context;
    public CourseIntentBean courseIntent;
    /**
     * Set by request type 0 and read by saveVideoSet when that response arrives; a later type 0
     * request replaces it.
     */
    public Map<String, Object> pendingParams;//缓存请求参数

    public CourseVideoPresenter(DataContract.BaseView view, CourseIntentBean intent) {
        super(view);
        // The view must be an Activity or a Fragment; for a Fragment its Context is used.
        context = view instanceof Activity ? (Activity) view : ((Fragment) view).getContext();
        courseIntent = intent;
        userInfo = UserLoginCache.getInstance(context).getLoginInfo();
    }

    @Override
    public VideoPresenter createModel() {
        return new VideoPresenter(this);
    }

    @Override
    public void requestData(int type, Map<String, Object> args) {
        switch (type) {
            case -1:
                // Type -1 clears and refills the caller's map. groups is sent as a JSON-style
                // string, not as an array.
                args.clear();
                args.put("guid", userInfo.getGuid());
                args.put("appID", userInfo.getAppID());
                args.put("agentCode", AppConfig.flagCode);
                args.put("withPoint", 0);
                args.put("groups", "[0,1,2,5]");
                model.loadData(type, args);
                break;
            case 1:
                // Types 1, 2, 5 and 0 build their request in the shared params map, clearing it
                // first; all other types add to the caller's map.
                params.clear();
                params.put("guid", userInfo.getGuid());
                params.put("appID", userInfo.getAppID());
                params.put("type", 1);
                model.loadData(type, params);
                break;
            case 2:
                params.clear();
                params.put("guid", userInfo.getGuid());
                params.put("appID", userInfo.getAppID());
                params.put("bookID", courseIntent.getBookID());
                model.loadData(type, params);
                break;
            case 3:
                // The knowledge bean is removed from args so that only plain request fields are
                // sent.
                CourseChapterMenuBean.ChildBean.NamesBean videoKnowledge = (CourseChapterMenuBean.ChildBean.NamesBean) args.remove("CHILD_BEAN");
                args.put("guid", userInfo.getGuid());
                args.put("appID", userInfo.getAppID());
                args.put("knowledgeID", videoKnowledge.getKnowledgeID());
                args.put("videoType", videoKnowledge.getVideoType());
                args.put("version", 2);
                model.loadData(type, args);
                break;
            case 4:
                CourseChapterMenuBean.ChildBean.NamesBean pptKnowledge = (CourseChapterMenuBean.ChildBean.NamesBean) args.remove("CHILD_BEAN");
                String courseName = courseIntent.getCourseName();
                // The file name joins course, optional book, chapter and summary with underscores.
                // Course A, book B, chapter C and summary D give A_B_C_D, or A_C_D when the course
                // has no book.
                String fileName = courseIntent.isHasBook() ? courseName.concat("_").concat(courseIntent.getBookName()) : courseName;
                fileName = fileName.concat("_").concat(courseIntent.getChapterName()).concat("_").concat(pptKnowledge.getSummary());
                args.put("guid", userInfo.getGuid());
                args.put("appID", userInfo.getAppID());
                args.put("appName", userInfo.getAppName());
                args.put("vn", courseIntent.getVnJson());
                args.put("bookID", courseIntent.getBookID());
                args.put("knowledgeID", pptKnowledge.getKnowledgeID());
                args.put("fileName", fileName);
                model.loadData(type, args);
                break;
            case 5:
                params.clear();
                params.put("guid", userInfo.getGuid());
                params.put("appID", userInfo.getAppID());
                params.put("courseID", courseIntent.getCourseID());
                params.put("bookID", courseIntent.getBookID());
                model.loadData(type, params);
                break;
            case 0:
                // The knowledge id is sent as videoID, and whatever remains of args is held for
                // saveVideoSet.
                String knowledgeId = (String) args.remove("KNOWLEDGE_ID");
                pendingParams = args;
                params.clear();
                params.put("videoID", knowledgeId);
                params.put("guid", userInfo.getGuid());
                params.put("appID", userInfo.getAppID());
                params.put("courseID", courseIntent.getCourseID());
                model.loadData(type, params);
                break;
            case 6:
                args.put("appID", userInfo.getAppID());
                args.put("guid", userInfo.getGuid());
                args.put("type", 1);
                model.loadData(type, args);
                break;
            case 7:
                String phone = userInfo.getUserPhone();
                // A missing phone number is sent as an empty user name.
                args.put("userName", phone == null ? "" : phone);
                args.put("appID", userInfo.getAppID());
                args.put("userID", userInfo.getUserID());
                args.put("courseID", courseIntent.getCourseID());
                args.put("courseName", courseIntent.getCourseName());
                args.put("bookID", courseIntent.getBookID());
                args.put("bookName", courseIntent.getBookName());
                args.put("chapterName", courseIntent.getChapterName());
                args.put("chapterID", courseIntent.getChapterID());
                model.loadData(type, args);
                break;
            case 8:
                Set<Integer> errorTypeSet = (Set<Integer>) args.remove("FEEDBACK_TYPE");
                String feedbackValue = (String) args.remove("FEEDBACK_CONTENT");
                CourseChapterMenuBean.ChildBean.NamesBean knowledgeBean = (CourseChapterMenuBean.ChildBean.NamesBean) args.remove("CHILD_BEAN");
                VideoBean videoBean = (VideoBean) args.remove("VIDEO_BEAN");
                JSONArray errorType = new JSONArray();
                // Error indexes are sent 1-based, so a set of {0, 2} becomes [1,3]; the order
                // follows the set's iteration order.
                for (Integer indexFlag : errorTypeSet) {
                    errorType.put(indexFlag + 1);
                }
                // The same indexes pick labels from the VideoFeedback string array, each followed
                // by a semicolon, and then the free text is appended; {0, 2} with text T gives
                // label0;label2;T. An index beyond the end of the array throws.
                String[] typeNames = context.getResources().getStringArray(R.array.VideoFeedback);
                String typeName = "";
                for (Integer indexFlag : errorTypeSet) {
                    typeName = typeName.concat(typeNames[indexFlag]).concat(";");
                }
                typeName = typeName.concat(feedbackValue);
                args.put("appID", userInfo.getAppID());
                args.put("guid", userInfo.getGuid());
                args.put("allTestID", -1);
                args.put("cptID", courseIntent.getChapterID());
                args.put("childTableID", -1);
                args.put("childTableName", "ChildTableName");
                args.put("srcID", -1);
                args.put("sbjID", -1);
                args.put("styleID", -1);

                args.put("errorType", errorType);
                args.put("feedbackContent", feedbackValue);
                args.put("feedbacks", typeName);
                args.put("deviceType", 1);
                args.put("feedbackType", 1);

                // The video's id is sent under the videoUrl key.
                args.put("videoUrl", videoBean.getVideoMeta().getVideoId());
                args.put("chapterName", courseIntent.getChapterName());
                args.put("bookID", courseIntent.getBookID());
                args.put("bookName", courseIntent.getBookName());
                args.put("chapterID", courseIntent.getChapterID());
                args.put("knowledgeID", knowledgeBean.getKnowledgeID());
                model.loadData(type, args);
                break;
            case 9:
                args.put("guid", userInfo.getGuid());
                args.put("appID", userInfo.getAppID());
                args.put("courseID", courseIntent.getCourseID());
                model.loadData(type, args);
                break;
        }
    }


    /**
     * Replaces the raw result before passing it on: type -1 becomes a version-name string, type 0
     * an Integer from saving the videos, and type 9 a Boolean. A null response for type 0 or 9
     * stays null.
     */
    @Override
    public void onDataSuccess(int type, Object results) {
        switch (type) {
            case -1:
                List<PayListBean> list = (List<PayListBean>) results;
                results = buildVersionNames(list);
                break;
            case 0:
                results = results != null ? saveVideoSet((JSONObject) results) : null;
                break;
            case 9:
                results = results != null ? saveCourseVideos((JSONObject) results) : null;
                break;
        }
        super.onDataSuccess(type, results);
    }

    /**
     * Returns an empty string when the intent's version JSON can't be parsed. Zero entries in vns
     * are skipped. Each payment entry whose app version equals an entry adds a newline followed by
     * its name, so two matches give two names, each preceded by a newline, and any non-empty
     * result starts with a newline.
     */
    private String buildVersionNames(List<PayListBean> list) {
        JSONObject vnInfo = StringUtils.toJsonObject((Object) courseIntent.getVnJson());
        if (vnInfo == null) return "";
        JSONArray vnArray = vnInfo.optJSONArray("vns");
        String versionName = "";
        for (int i = 0; i < vnArray.length(); i++) {
            int vn = vnArray.optInt(i);
            if (vn != 0) {
                for (PayListBean pay : list) {
                    if (vn == pay.getAppVer()) {
                        versionName = versionName.concat("\n").concat(pay.getVerName());
                    }
                }
            }
        }
        return versionName;
    }

    private Integer saveVideoSet(JSONObject examJson) {
        JSONArray videoData = examJson.optJSONArray("videos");
        // A missing or empty video list yields null without touching the course intent.
        if (videoData == null || videoData.length() == 0) return null;
        String courseImage = examJson.optString("classDownloadImage");
        courseIntent.setCourseImage(courseImage);
        Gson gson = new Gson();
        ArrayList<VideoBean> videoList = (gson.fromJson(videoData.toString(), new TypeToken<ArrayList<VideoBean>>() {
        }.getType()));

        // The downloader receives the params held from request type 0, the parsed videos and the
        // intent carrying the new course image.
        return VideoDownloader.getInstance().saveCourseVideos(pendingParams, videoList, courseIntent);
    }

    private Boolean saveCourseVideos(JSONObject examJson) {
        JSONArray videoData = examJson.optJSONArray("videos");
        if (videoData == null || videoData.length() == 0) return null;
        String courseImage = examJson.optString("classDownloadImage");
        Gson gson = new Gson();
        ArrayList<VideoBean> videoList = (gson.fromJson(videoData.toString(), new TypeToken<ArrayList<VideoBean>>() {
        }.getType()));
        courseIntent.setCourseImage(courseImage);

        // Only the first parsed video is saved; the length check above keeps the list non-empty.
        return VideoDownloader.getInstance().saveVideoForCourse(videoList.get(0), courseIntent);
    }

    /**
     * Updates the chapter on the shared intent, which later requests of types 4, 7 and 8,
     * including the type 4 file name, read.
     */
    public void setChapterInfo(CourseChapterMenuBean.ChildBean chapter) {
        courseIntent.setChapterID(chapter.getChapterID());
        courseIntent.setChapterName(chapter.getChapterName());
    }
}
