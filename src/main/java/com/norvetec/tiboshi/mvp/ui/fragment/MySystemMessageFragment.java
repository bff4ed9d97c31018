/*
 * Shows the first announcement from the status 4 result in a message panel, or an empty label when
 * there is none. The announcement is marked read either right after loading, if the fragment is
 * already visible, or later in onUserVisible. markRead sends a status 5 request, sets the local
 * read flag, updates BadgeManager and hides the tab 1 badge. announcement is the state shared by
 * the load and markRead, and it stays null until a valid list arrives.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.view.View;
import android.widget.TextView;

import app.base.BaseFragment;
import app.presenter2.FeedbackAdoptPresenter;
import app.util.BadgeManager;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AnnouncementBean;
import com.norvetec.tiboshi.mvp.ui.activity.MyMessageActivity;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.Collections;
import java.util.List;

/**
 * 我的消息->系统消息：显示弹窗类型的公告，页面可见时标记已读
 */
public class MySystemMessageFragment extends BaseFragment<FeedbackAdoptPresenter> {
    public View message_linear;
    public TextView title_tv;
    public TextView content_tv;
    public TextView no_data_tv;
    public AnnouncementBean announcement;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mysystemmessage;
    }

    @Override
    public FeedbackAdoptPresenter createPresenter() {
        return new FeedbackAdoptPresenter(this);
    }

    @Override
    public void initData() {
        message_linear = getView().findViewById(R.id.message_linear);
        title_tv = getView().findViewById(R.id.title_tv);
        content_tv = getView().findViewById(R.id.content_tv);
        no_data_tv = getView().findViewById(R.id.no_data_tv);
        presenter.requestData(4, null);
    }

    public int getAnnouncementID() {
        // Throws NullPointerException if called before an announcement has loaded.
        return announcement.getAnnouncementID();
    }

    @Override
    public void onResult(int status, Object data) {
        if (status == 4) {
            List<AnnouncementBean> list = (List<AnnouncementBean>) data;
            // Only the first element is displayed, but the whole list is passed to BadgeManager.
            if (CommonUtils.isValid(list)) {
                announcement = list.get(0);
                title_tv.setText(announcement.getTitle());
                content_tv.setText(announcement.getContent());
                message_linear.setVisibility(View.VISIBLE);
                no_data_tv.setVisibility(View.GONE);
                //系统消息的小红点
                BadgeManager.getInstance().updateAnnouncementStatus(list);
                // This path only shows the badge, and it is hidden only in markRead.
                if (BadgeManager.getInstance().isAnnouncementUnread()) {
                    ((MyMessageActivity) activity).showTabMessage(1);
                }
                // The fragment may already be visible when the data arrives. An earlier
                // onUserVisible would then have returned early with no announcement, so the read
                // mark is applied here.
                if (getUserVisibleHint()) {
                    markRead();
                }
            } else {
                no_data_tv.setText("暂无系统消息~");
                no_data_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(int status, Throwable e) {
        if (status == 4) {
            no_data_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUserVisible() {
        markRead();
    }

    /**
     * 看到未读公告后设为已读
     */
    private void markRead() {
        // Nothing happens without a presenter, with no announcement loaded, or when isRead is
        // already nonzero. Repeat calls therefore send at most one request per announcement.
        if (presenter == null || announcement == null || announcement.getIsRead() != 0) {
            return;
        }
        presenter.requestData(5, null);
        // The local flag is set at once, without waiting for the request's result, so the next
        // time the fragment becomes visible it does not send the request again.
        announcement.setIsRead(1);
        BadgeManager.getInstance().updateAnnouncementStatus(Collections.singletonList(announcement));
        ((MyMessageActivity) activity).hideTabMessage(1);
    }
}
