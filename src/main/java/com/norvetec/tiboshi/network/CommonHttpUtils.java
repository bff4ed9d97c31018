/*
 * Maps each endpoint to one server base field from AppConfig and one name string, then hands both
 * to HttpManager.getInstance().post through the private post helper. No method reads or changes
 * its params, so the caller must put every field the endpoint needs into the map. Every method
 * returns the Observable of the response body string, and parsing is left to the subscriber.
 */
package com.norvetec.tiboshi.network;

import app.config.AppConfig;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 处理接口调用类: 每个接口以表单POST到所属服务器 (AppConfig) 下以接口名命名的路径,
 * 返回响应体字符串。服务器地址可由 HttpManager.SERVER_PROPERTY 统一替换
 */
public class CommonHttpUtils {

    /* ---------- 用户服务器 ---------- */

    /* 游客登录 */
    public Observable<String> touristLogin(Map<String, Object> params) {
        // Every method below follows this shape: a server base field, an endpoint name string, and
        // the caller's map passed through untouched.
        return post(AppConfig.userUrl, "touristLogin", params);
    }

    /* 账号登录 */
    public Observable<String> requestLogin(Map<String, Object> params) {
        // Nothing here adds fields to the map, so the login form must come complete from the
        // caller.
        return post(AppConfig.userUrl, "requestLogin", params);
    }

    /* 删除用户 */
    public Observable<String> deleteUser(Map<String, Object> params) {
        return post(AppConfig.userUrl, "deleteUser", params);
    }

    /* 手机号是否已注册 */
    public Observable<String> requestIsRegister(Map<String, Object> params) {
        return post(AppConfig.userUrl, "requestIsRegister", params);
    }

    /* 获取注册验证码 */
    public Observable<String> requestCodeRegister(Map<String, Object> params) {
        // The register code and the forgot-password code are separate endpoints. Swapping the two
        // strings would send the wrong request.
        return post(AppConfig.userUrl, "requestCodeRegister", params);
    }

    /* 注册 */
    public Observable<String> requestRegister(Map<String, Object> params) {
        return post(AppConfig.userUrl, "requestRegister", params);
    }

    /* 获取找回密码验证码 */
    public Observable<String> requestCodeForgetPwd(Map<String, Object> params) {
        return post(AppConfig.userUrl, "requestCodeForgetPwd", params);
    }

    /* 重置密码 */
    public Observable<String> requestResetPwd(Map<String, Object> params) {
        return post(AppConfig.userUrl, "requestResetPwd", params);
    }

    /* 服务器状态 */
    public Observable<String> getServiceState(Map<String, Object> params) {
        // The map is passed on as is, even when it is empty.
        return post(AppConfig.userUrl, "getServiceState", params);
    }

    /* 考试分类 */
    public Observable<String> getKsbClass(Map<String, Object> params) {
        return post(AppConfig.userUrl, "getKsbClass", params);
    }

    /* 全部考试科目 */
    public Observable<String> getTypeJobAll(Map<String, Object> params) {
        return post(AppConfig.userUrl, "getTypeJobAll", params);
    }

    /* 切换考试科目 */
    public Observable<String> pushNewSubject(Map<String, Object> params) {
        return post(AppConfig.userUrl, "pushNewSubject", params);
    }

    /* 科目信息 */
    public Observable<String> getAppInfo(Map<String, Object> params) {
        return post(AppConfig.userUrl, "getAppInfo", params);
    }

    /* 获取个人资料 */
    public Observable<String> getPersonalInfo(Map<String, Object> params) {
        return post(AppConfig.userUrl, "getPersonalInfo", params);
    }

    /* 修改个人资料 */
    public Observable<String> setPersonalInfo(Map<String, Object> params) {
        return post(AppConfig.userUrl, "setPersonalInfo", params);
    }

    /* 设置头像 */
    public Observable<String> setHeadInfo(Map<String, Object> params) {
        return post(AppConfig.userUrl, "setHeadInfo", params);
    }

    /* app升级信息 */
    public Observable<String> getVersionApk(Map<String, Object> params) {
        // Upgrade info is read from the user server, while versionTest is sent to the answer
        // server.
        return post(AppConfig.userUrl, "getVersionApk", params);
    }

    /* ---------- 答题服务器 ---------- */

    /* 题库章节目录 */
    public Observable<String> getChapterMenuX(Map<String, Object> params) {
        // The name string is sent exactly as written. Renaming the Java method must leave the
        // string alone.
        return post(AppConfig.answerUrl, "getChapterMenuX", params);
    }

    /* 章节答题数 */
    public Observable<String> getQuestionAnswerCount(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "getQuestionAnswerCount", params);
    }

    /* 最近答题章节 */
    public Observable<String> getQuestionAnswerLastTime(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "getQuestionAnswerLastTime", params);
    }

    /* 章节试题 */
    public Observable<String> getChapterTestExAddPyNight(Map<String, Object> params) {
        // The string is sent in this exact form, and any change to it targets a different
        // endpoint.
        return post(AppConfig.answerUrl, "getChapterTestExAddPyNight", params);
    }

    /* 试题更新的试题 */
    public Observable<String> versionTest(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "versionTest", params);
    }

    /* 答题记录 */
    public Observable<String> browseRrecords(Map<String, Object> params) {
        // Sent with this exact spelling, and correcting it would address another endpoint.
        return post(AppConfig.answerUrl, "browseRrecords", params);
    }

    /* 提交单题答案 */
    public Observable<String> updateUserReply(Map<String, Object> params) {
        // The single-answer and all-answers submits differ only by the trailing s in the endpoint
        // name, so keep the two strings distinct.
        return post(AppConfig.answerUrl, "updateUserReply", params);
    }

    /* 提交全部答案 */
    public Observable<String> updateUserReplys(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "updateUserReplys", params);
    }

    /* 获取成绩 */
    public Observable<String> getAchievement(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "getAchievement", params);
    }

    /* 重新答题 */
    public Observable<String> resetTestReplyInfo(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "resetTestReplyInfo", params);
    }

    /* 添加收藏 */
    public Observable<String> addUserFav(Map<String, Object> params) {
        // Adding and removing a favorite are two endpoints, not one toggle.
        return post(AppConfig.answerUrl, "addUserFav", params);
    }

    /* 取消收藏 */
    public Observable<String> deleteUserFav(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "deleteUserFav", params);
    }

    /* 添加笔记 */
    public Observable<String> addUserNote(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "addUserNote", params);
    }

    /* 我的错题 */
    public Observable<String> getMyWrongQuestion(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "getMyWrongQuestion", params);
    }

    /* 我的收藏 */
    public Observable<String> getMyCollecton(Map<String, Object> params) {
        // Sent with this exact spelling, like browseRrecords.
        return post(AppConfig.answerUrl, "getMyCollecton", params);
    }

    /* 我的笔记 */
    public Observable<String> getMyNotes(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "getMyNotes", params);
    }

    /* 搜索试题 */
    public Observable<String> getSearchTestQuestions(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "getSearchTestQuestions", params);
    }

    /* 易错题和热门题 */
    public Observable<String> getFavOrErrorRankTest(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "getFavOrErrorRankTest", params);
    }

    /* 题目反馈 */
    public Observable<String> errorTestFeedbackAddNews(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "errorTestFeedbackAddNews", params);
    }

    /* 反馈列表 */
    public Observable<String> getQuestionFeedbackList(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "getQuestionFeedbackList", params);
    }

    /* 采纳反馈回复 */
    public Observable<String> commitFeedbackAdopt(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "commitFeedbackAdopt", params);
    }

    /* 反馈回复已读 */
    public Observable<String> questionFeedbackRead(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "questionFeedbackRead", params);
    }

    /* 试题更新列表 */
    public Observable<String> getVersionList(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "getVersionList", params);
    }

    /* 试题更新已读 */
    public Observable<String> updateQuestionRead(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "updateQuestionRead", params);
    }

    /* 秘笈目录 */
    public Observable<String> getQuestionSecretInfo(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "getQuestionSecretInfo", params);
    }

    /* 秘笈最近阅读 */
    public Observable<String> getQuestionSecretLastTime(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "getQuestionSecretLastTime", params);
    }

    /* 记录秘笈最近阅读 */
    public Observable<String> setQuestionSecretLastTime(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "setQuestionSecretLastTime", params);
    }

    /* 秘笈内容 */
    public Observable<String> getQuestionSecretContent(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "getQuestionSecretContent", params);
    }

    /* 秘笈收藏 */
    public Observable<String> getQuestionSecretCollect(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "getQuestionSecretCollect", params);
    }

    /* 收藏秘笈 */
    public Observable<String> setQuestionSecretCollect(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "setQuestionSecretCollect", params);
    }

    /* 删除秘笈收藏 */
    public Observable<String> deleteQuestionSecretCollect(Map<String, Object> params) {
        return post(AppConfig.answerUrl, "deleteQuestionSecretCollect", params);
    }

    /* ---------- 考试服务器 ---------- */

    /* 模拟考试配置 */
    public Observable<String> getMockConfigInfo(Map<String, Object> params) {
        // Exam server calls start here. Saving the mock config uses mockSaveConfig, a different
        // endpoint from the one that reads it.
        return post(AppConfig.examUrl, "getMockConfigInfo", params);
    }

    /* 模拟考试题型 */
    public Observable<String> getMockConfigQuestionType(Map<String, Object> params) {
        return post(AppConfig.examUrl, "getMockConfigQuestionType", params);
    }

    /* 保存模拟考试配置 */
    public Observable<String> mockSaveConfig(Map<String, Object> params) {
        return post(AppConfig.examUrl, "mockSaveConfig", params);
    }

    /* 按配置抽取模拟试卷 */
    public Observable<String> simulationTestGetTests(Map<String, Object> params) {
        return post(AppConfig.examUrl, "simulationTestGetTests", params);
    }

    /* 默认模拟试卷 */
    public Observable<String> simulationTestGetDefaultTests(Map<String, Object> params) {
        return post(AppConfig.examUrl, "simulationTestGetDefaultTests", params);
    }

    /* 获取考试指南 */
    public Observable<String> getExamGuideInfo(Map<String, Object> params) {
        return post(AppConfig.examUrl, "getExamGuideInfo", params);
    }

    /* 设置考试指南已读 */
    public Observable<String> setExamGuideRead(Map<String, Object> params) {
        return post(AppConfig.examUrl, "setExamGuideRead", params);
    }

    /* 获取考试指南详情 */
    public Observable<String> getExamGuideDetailsInfo(Map<String, Object> params) {
        return post(AppConfig.examUrl, "getExamGuideDetailsInfo", params);
    }

    /* ---------- 活动服务器 ---------- */

    /* 公告 */
    public Observable<String> getAnnouncement(Map<String, Object> params) {
        return post(AppConfig.activityUrl, "getAnnouncement", params);
    }

    /* 公告已读 */
    public Observable<String> setAnnouncementRead(Map<String, Object> params) {
        return post(AppConfig.activityUrl, "setAnnouncementRead", params);
    }

    /* 活动和轮播图 */
    public Observable<String> getActivityAndBanner(Map<String, Object> params) {
        return post(AppConfig.activityUrl, "getActivityAndBanner", params);
    }

    /* 活动已读 */
    public Observable<String> setActivityRead(Map<String, Object> params) {
        return post(AppConfig.activityUrl, "setActivityRead", params);
    }

    /* 角标 */
    public Observable<String> getOverallBadge(Map<String, Object> params) {
        // Reading and clearing badges are separate endpoints that differ only in the get or set
        // prefix.
        return post(AppConfig.activityUrl, "getOverallBadge", params);
    }

    /* 清除角标 */
    public Observable<String> setOverallBadge(Map<String, Object> params) {
        return post(AppConfig.activityUrl, "setOverallBadge", params);
    }

    /* 分享解锁题库 */
    public Observable<String> questionBankShare(Map<String, Object> params) {
        return post(AppConfig.activityUrl, "questionBankShare", params);
    }

    /* 邀请返利 */
    public Observable<String> inviteUserBonus(Map<String, Object> params) {
        return post(AppConfig.activityUrl, "inviteUserBonus", params);
    }

    /* 获取分享码 */
    public Observable<String> inviteUserCode(Map<String, Object> params) {
        return post(AppConfig.activityUrl, "inviteUserCode", params);
    }

    /* 分享赚钱活动 */
    public Observable<String> shareSellInfo(Map<String, Object> params) {
        return post(AppConfig.activityUrl, "shareSellInfo", params);
    }

    /* ---------- 社区服务器 ---------- */

    /* 意见反馈 */
    public Observable<String> getUserFeedback(Map<String, Object> params) {
        // The only call to the community server. Despite the get prefix, it is sent as a POST like
        // every other call.
        return post(AppConfig.communityUrl, "getUserFeedback", params);
    }

    /* ---------- 支付系统服务器 ---------- */

    /* 获取价格列表 */
    public Observable<String> getPriceList(Map<String, Object> params) {
        // Payment calls all use payUrl, and their results, such as an order number, arrive as raw
        // strings the caller must parse.
        return post(AppConfig.payUrl, "getPriceList", params);
    }

    /* 下单 */
    public Observable<String> getOrderNumber(Map<String, Object> params) {
        return post(AppConfig.payUrl, "getOrderNumber", params);
    }

    /* 开通子科目 */
    public Observable<String> vipOrder(Map<String, Object> params) {
        return post(AppConfig.payUrl, "vipOrder", params);
    }

    /* 激活码激活 */
    public Observable<String> rechargeCodeActivation(Map<String, Object> params) {
        return post(AppConfig.payUrl, "rechargeCodeActivation", params);
    }

    /* ---------- 视频系统服务器 ---------- */

    /* 课程列表 */
    public Observable<String> getCourseList(Map<String, Object> params) {
        return post(AppConfig.videoUrl, "getCourseList", params);
    }

    /* 课程学习人数 */
    public Observable<String> getVideoStudyNum(Map<String, Object> params) {
        return post(AppConfig.videoUrl, "getVideoStudyNum", params);
    }

    /* 课程的书 */
    public Observable<String> getCourseBooks(Map<String, Object> params) {
        return post(AppConfig.videoUrl, "getCourseBooks", params);
    }

    /* 章节知识点目录 */
    public Observable<String> chapterMenuKnowledge(Map<String, Object> params) {
        return post(AppConfig.videoUrl, "chapterMenuKnowledge", params);
    }

    /* 视频讲解 */
    public Observable<String> knowledgeVideo(Map<String, Object> params) {
        return post(AppConfig.videoUrl, "knowledgeVideo", params);
    }

    /* PPT */
    public Observable<String> getChapterPPT(Map<String, Object> params) {
        return post(AppConfig.videoUrl, "getChapterPPT", params);
    }

    /* 获取最近播放视频 */
    public Observable<String> getRecordPreviousVideo(Map<String, Object> params) {
        return post(AppConfig.videoUrl, "getRecordPreviousVideo", params);
    }

    /* 添加最近播放视频 */
    public Observable<String> addRecordPreviousVideo(Map<String, Object> params) {
        return post(AppConfig.videoUrl, "addRecordPreviousVideo", params);
    }

    /* 用户视频收藏 */
    public Observable<String> collectionVideoClick(Map<String, Object> params) {
        return post(AppConfig.videoUrl, "collectionVideoClick", params);
    }

    /* 下载视频 */
    public Observable<String> batchDownload(Map<String, Object> params) {
        return post(AppConfig.videoUrl, "batchDownload", params);
    }

    /* 视频播放凭证 */
    public Observable<String> getPlayAuth(Map<String, Object> params) {
        return post(AppConfig.videoUrl, "getPlayAuth", params);
    }

    /* ---------- 统计服务器 ---------- */

    /* 视频点击量统计 */
    public Observable<String> addVideoCount(Map<String, Object> params) {
        // The only call sent to the tracking server.
        return post(AppConfig.trackingUrl, "addVideoCount", params);
    }

    /**
     * Every endpoint goes through this helper, so how requests are sent changes only here or in
     * HttpManager.
     */
    private Observable<String> post(String serverUrl, String name, Map<String, Object> params) {
        // Returns HttpManager's Observable without adding any operators, so threading and error
        // handling depend on HttpManager and the subscriber.
        return HttpManager.getInstance().post(serverUrl, name, params);
    }
}
