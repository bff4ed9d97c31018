/*
 * Drives the red dot on the home tab from two sources. One is the server's per-category hit flags,
 * fetched once and cached in badge; the other is local unread flags computed from lists the app
 * has loaded. refreshBadge shows or hides the tab dot from the cached hits, and the update*Status
 * methods scan loaded lists. When the server still flags a category with no unread items left, the
 * sync methods report it cleared and zero the cached flag. clearBadge drops the cache so the next
 * refresh asks the server again.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.AnnouncementBean;
import com.norvetec.tiboshi.bean.ExamGuideBean;
import com.norvetec.tiboshi.bean.OverallBadgeBean;
import com.norvetec.tiboshi.bean.QuestionFeedbackBean;
import com.norvetec.tiboshi.bean.UpdateQuestionBean;
import com.norvetec.tiboshi.mvp.ui.views.bottomnavigationbar.BottomNavigationTab;
import com.norvetec.tiboshi.network.BaseObserver;
import com.norvetec.tiboshi.network.CommonHttpUtils;
import com.norvetec.tiboshi.util.CommonUtils;

import timber.log.Timber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:小红点显隐逻辑
 */

public class BadgeManager {
    /**
     * These values are the codes sent as HitType by reportHit and labelled by describeHitType.
     */
    public static final int TYPE_TEST_FEEDBACK = 0;//试题反馈/回复
    public static final int TYPE_SYS_MESSAGE = 4;//系统消息
    public static final int TYPE_TEST_LOG = 2;//试题更新
    public static final int TYPE_EXAM_GUIDE = 7;//考试指南
    /**
     * Shared by both request methods, each of which clears it before adding its own keys.
     */
    public Map<String, Object> requestParams = new HashMap<>();
    public CommonHttpUtils httpUtils = new CommonHttpUtils();
    public final Gson gson = new Gson();
    //红点情况
    public OverallBadgeBean badge;
    //是否有最新的考试指南
    public boolean hasUnreadExamGuide;
    //是否有最新的反馈/回复
    public boolean hasUnreadFeedback;
    //是否有最新公告
    public boolean hasUnreadAnnouncement;
    //是否有新的试题更新
    public boolean hasUnreadUpdate;

    public static volatile BadgeManager instance;

    public static BadgeManager getInstance() {
        if (instance == null) {
            synchronized (BadgeManager.class) {
                if (instance == null) {
                    instance = new BadgeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 刷新所有红点
     */
    public void refreshBadge(BottomNavigationTab home) {
        // A cached badge is reused with no network call; only a null cache triggers a fetch.
        if (badge == null) {
            requestParams.clear();
            requestParams.put("appID", UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo().getAppID());
            requestParams.put("guid", UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo().getGuid());
            requestParams.put("channelID", "1");
            httpUtils.getOverallBadge(requestParams)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.handleResult())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            Timber.d("badge-->%s", s);
                            if (CommonUtils.isValid(s)) {
                                // The server returns a JSON list and only its first element is
                                // kept; an empty result leaves the cache null.
                                List<OverallBadgeBean> bean = gson.fromJson(s, new TypeToken<List<OverallBadgeBean>>() {
                                }.getType());
                                if (CommonUtils.isValid(bean)) {
                                    badge = bean.get(0);
                                }
                            }
                            // Shown when any of the four hits equals 1. onError only logs, leaving
                            // the tab as it was.
                            if (hasAnyHit()) {
                                home.showBadge(true);
                            } else {
                                home.hideBadge(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e);
                        }
                    });
        } else {
            if (hasAnyHit()) {
                home.showBadge(true);
            } else {
                home.hideBadge(false);
            }
        }
    }

    /**
     * The local unread flags play no part here; with no badge loaded the answer is false.
     */
    private boolean hasAnyHit() {
        if (badge != null) {
            return badge.getTestFeedBackHit() == 1
                    || badge.getSysMessageHit() == 1
                    || badge.getTestLogHit() == 1
                    || badge.getExamGuide() == 1;
        }
        return false;
    }

    /**
     * 上报红点
     */
    public void reportHit(int hitType) {
        // Tells the server one category has been seen. The cached badge is left alone here because
        // the sync methods zero it themselves.
        requestParams.clear();
        requestParams.put("appID", UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo().getAppID());
        requestParams.put("guid", UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo().getGuid());
        requestParams.put("HitType", hitType);
        httpUtils.setOverallBadge(requestParams)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        Timber.d("%s==>红点修改成功", describeHitType(hitType));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e);
                    }
                });
    }

    /**
     * Labels the log line only; unknown codes give an empty string.
     */
    private String describeHitType(int hitType) {
        switch (hitType) {
            case BadgeManager.TYPE_TEST_FEEDBACK:
                return "试题反馈";

            case BadgeManager.TYPE_TEST_LOG:
                return "试题更新";

            case BadgeManager.TYPE_SYS_MESSAGE:
                return "系统消息";
            case BadgeManager.TYPE_EXAM_GUIDE:
                return "考试指南";
            default:
                return "";
        }
    }


    /**
     * 更新考试指南的状态
     */
    public void updateExamGuideStatus(List<ExamGuideBean.ChildBean> childBeans) {
        // Starts at false and stops at the first entry whose hitView is 1, so an empty list means
        // nothing unread.
        hasUnreadExamGuide = false;
        for (ExamGuideBean.ChildBean childBean : childBeans) {
            if (childBean.getHitView() == 1) {
                hasUnreadExamGuide = true;
                return;
            }
        }
    }

    /**
     * 更新公告的情况
     */
    public void updateAnnouncementStatus(List<AnnouncementBean> announcementBeans) {
        hasUnreadAnnouncement = false;
        for (AnnouncementBean bean : announcementBeans) {
            if (bean.getIsRead() == 0) {
                hasUnreadAnnouncement = true;
                return;
            }
        }
    }


    public boolean isAnnouncementUnread() {
        return hasUnreadAnnouncement;
    }

    public boolean isExamGuideUnread() {
        return hasUnreadExamGuide;
    }

    public boolean isUpdateUnread() {
        return hasUnreadUpdate;
    }

    public boolean isFeedbackUnread() {
        return hasUnreadFeedback;
    }

    /**
     * 更新反馈/回复的状态
     */
    public void updateFeedbackStatus(List<QuestionFeedbackBean.RowsBean> rowsBeans) {
        // An unread reply has non-null content and isReplyRead 0. break leaves only the inner
        // loop, but once set the flag stays true.
        hasUnreadFeedback = false;
        for (QuestionFeedbackBean.RowsBean rowsBean : rowsBeans) {
            for (QuestionFeedbackBean.RowsBean.ReplyListBean replyListBean : rowsBean.getReplyList()) {
                if (replyListBean.getReplyContent() != null && replyListBean.getIsReplyRead() == 0) {
                    hasUnreadFeedback = true;
                    break;
                }
            }
        }
    }

    /**
     * 更新试题更新的状态
     */
    public void updateUpdateStatus(List<UpdateQuestionBean> questionBeans) {
        hasUnreadUpdate = false;
        for (UpdateQuestionBean updateQuestionBean : questionBeans) {
            if (updateQuestionBean.getIsRead() == 0) {
                hasUnreadUpdate = true;
                return;
            }
        }
    }

    /**
     * 重置试题更新日志和考试指南的小红点
     */
    public void syncTestLogAndGuideHits() {
        //重置试题更新的红点
        if (badge.getTestLogHit() == 1 && !isUpdateUnread()) {
            // updateUpdateStatus must have run on the latest list first, otherwise the local flag
            // is still false and the dot is cleared anyway. Example: a testLogHit of 1 with no
            // unread update sends HitType 2 and sets the cached flag to 0, so the next cached
            // refresh can hide the dot.
            reportHit(BadgeManager.TYPE_TEST_LOG);
            badge.setTestLogHit(0);
        }
        //考试指南的小红点
        if (badge.getExamGuide() == 1 && !isExamGuideUnread()) {
            reportHit(BadgeManager.TYPE_EXAM_GUIDE);
            badge.setExamGuide(0);
        }
    }

    /**
     * 重置系统消息和反馈的红点
     */
    public void syncSysAndFeedbackHits() {
        //系统消息
        if (badge.getSysMessageHit() == 1 && !isAnnouncementUnread()) {
            // System-message hits are cleared against the announcement list, so
            // updateAnnouncementStatus must have run before this.
            reportHit(BadgeManager.TYPE_SYS_MESSAGE);
            badge.setSysMessageHit(0);
        }
        //反馈
        if (badge.getTestFeedBackHit() == 1 && !isFeedbackUnread()) {
            reportHit(BadgeManager.TYPE_TEST_FEEDBACK);
            badge.setTestFeedBackHit(0);
        }
    }

    /**
     * 清空红点状态
     */
    public void clearBadge() {
        // Makes the next refreshBadge fetch fresh flags instead of reusing these.
        badge = null;
    }

    /**
     * 考试指南和试题更新的小红点都已清空
     */
    public boolean isLogAndGuideClear() {
        // True only when both are exactly 0; any nonzero value counts as not clear.
        return badge.getTestLogHit() == 0 && badge.getExamGuide() == 0;
    }

    /**
     * 系统消息和反馈的小红点都已清空
     */
    public boolean isSysAndFeedbackClear() {
        return badge.getSysMessageHit() == 0 && badge.getTestFeedBackHit() == 0;
    }
}
