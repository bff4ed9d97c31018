/*
 * Shows a course's chapters and knowledge points, opens the video player for a point and starts a
 * bulk download. The course bean is read from the intent in createPresenter, because the presenter
 * is built with it, and initData then uses that same bean. Three request codes come back through
 * onResult: -1 adds price text to the trial reminder, 2 delivers the chapter menu (requested again
 * on every onResume through request 1), and 0 reports the bulk download. chapterMenu stays null
 * until the first menu arrives, and downloadAll does nothing before then.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import app.presenter2.CourseVideoPresenter;
import app.ui.dialog.CommonDialogBuilder;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.CourseChapterMenuBean;
import com.norvetec.tiboshi.bean.CourseIntentBean;
import com.norvetec.tiboshi.mvp.ui.adapter.ChapterExpandableAdapter;
import com.norvetec.tiboshi.mvp.ui.fragment.CourseChildFragment;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用途：课程章节目录，点击知识点进入视频播放，右上角批量下载
 */
public class CourseChapterActivity extends BaseActivity<CourseVideoPresenter> {

    public ExpandableListView expandableLV;
    public ChapterExpandableAdapter adapter;
    public CourseIntentBean intentBean;//课程信息
    public CourseChapterMenuBean chapterMenu;//课程菜单目录 Bean
    /**
     * Starts as the bare trial tip and gains the price text once request -1 answers. It is shown
     * in trial dialogs and handed to the video screen.
     */
    public String dialogContent;//试看提醒内容

    @Override
    public CourseVideoPresenter createPresenter() {
        // initData relies on intentBean being set here, so a launch without this extra fails at
        // setTitle.
        intentBean = getIntent().getParcelableExtra(CourseChildFragment.INTENT_DATA);
        return new CourseVideoPresenter(this, intentBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_chapter;
    }

    @Override
    public void initData() {
        // With a book chosen the title is the book name, otherwise the course name.
        setTitle(intentBean.isHasBook() ? intentBean.getBookName() : intentBean.getCourseName());
        dialogContent = getString(R.string.course_chapter_trial_tip);
        toolbarRightText.setVisibility(View.VISIBLE);
        toolbarRightText.setText(R.string.course_chapter_download_all);
        toolbarRightText.setOnClickListener(v -> downloadAll());
        expandableLV = findViewById(R.id.courseChapter_expandableLV);
        adapter = new ChapterExpandableAdapter(this);
        expandableLV.setAdapter(adapter);
        expandableLV.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Taps that come too fast in a row are dropped, so the video screen is not opened
            // twice.
            if (!CommonUtils.isFastDoubleClick()) {
                openVideo(groupPosition, childPosition);
            }
            // Returning false leaves the click unconsumed.
            return false;
        });
        //请求价格列表，用于试看提醒
        presenter.requestData(-1, new HashMap<>());
    }

    @Override
    public void onResume() {
        super.onResume();
        //请求最近播放记录，之后自动请求章节目录
        presenter.requestData(1, null);
    }

    @Override
    public void onResult(int type, Object result) {
        switch (type) {
            case -1://试看提醒内容
                // The result is cast to String and appended to the tip resource itself, so a later
                // answer replaces earlier price text instead of adding to it.
                dialogContent = getString(R.string.course_chapter_trial_tip).concat((String) result);
                break;
            case 2://章节目录
                if (result != null) {
                    chapterMenu = (CourseChapterMenuBean) result;
                    showMenu();
                }
                break;
            case 0://批量下载结果
                handleDownload(result);
                break;
        }
    }

    /**
     * 显示目录，展开并选中最近播放的知识点
     */
    private void showMenu() {
        // Both stay -1 when no point matches the record, so nothing is highlighted and no group
        // expands. The loop does not stop at a match, so if the recorded ID occurs twice the last
        // occurrence wins. Chapters with null names are skipped.
        int groupPosition = -1, childPosition = -1;
        List<CourseChapterMenuBean.ChildBean> chapters = chapterMenu.getChilds();
        for (int i = 0; i < chapters.size(); i++) {
            List<CourseChapterMenuBean.ChildBean.NamesBean> names = chapters.get(i).getNames();
            for (int j = 0; names != null && j < names.size(); j++) {
                if (names.get(j).getKnowledgeID() == chapterMenu.getRecordKnowledgeID()) {
                    groupPosition = i;
                    childPosition = j;
                }
            }
        }
        adapter.setData(chapterMenu, groupPosition, childPosition);
        if (groupPosition != -1) {
            expandableLV.expandGroup(groupPosition);
        }
    }

    /**
     * 已解锁或第一个知识点可播放，否则弹出试看提醒
     */
    private void openVideo(int groupPosition, int childPosition) {
        // Positions are checked, not IDs, so the trial point is whatever sits first in the first
        // chapter of the menu.
        if (adapter.isUnlocked() || (groupPosition == 0 && childPosition == 0)) {
            CourseChapterMenuBean.ChildBean chapter = chapterMenu.getChilds().get(groupPosition);
            intentBean.setChapterID(chapter.getChapterID());
            intentBean.setChapterName(chapter.getChapterName());
            Intent intent = new Intent(this, CourseVideoActivity.class);
            intent.putExtra(CourseChildFragment.INTENT_DATA, intentBean);
            // The full menu and both positions go along so the player can locate the point within
            // the chapter list.
            intent.putExtra("CHAPTER_DATA", chapterMenu);
            intent.putExtra("DIALOG_CONTENT", dialogContent);
            intent.putExtra("GROUP_POSITION", groupPosition);
            intent.putExtra("CHILD_POSITION", childPosition);
            startActivity(intent);
        } else {
            CommonUtils.showTrialDialog(this, dialogContent, null);
        }
    }

    /**
     * 批量下载全部知识点视频：先判断登录，再判断是否已解锁
     */
    private void downloadAll() {
        if (chapterMenu == null) return;
        if (!CommonUtils.isLoggedIn(this)) {
            CommonUtils.showVisitorLoginDialog(this);//弹出游客提示
        } else if (chapterMenu.getIsVip() != 1) {//试看
            CommonUtils.showTrialDialog(this, dialogContent, null);
        } else {
            //不可点击，等待下载结果
            toolbarRightText.setClickable(false);
            //章节名对应章节ID，知识点ID以逗号分隔
            Map<String, Object> args = new HashMap<>();
            // Every ID is prefixed with a comma: points 12, 15 and 20 give ",12,15,20", and
            // removing the first comma below gives "12,15,20". With no points the string stays
            // empty.
            String knowledgeIds = "";
            for (CourseChapterMenuBean.ChildBean chapter : chapterMenu.getChilds()) {
                // Chapter names map to chapter IDs in the same map that holds KNOWLEDGE_ID, so two
                // chapters with the same name keep only the later ID.
                args.put(chapter.getChapterName(), chapter.getChapterID());
                if (chapter.getNames() == null) continue;
                for (CourseChapterMenuBean.ChildBean.NamesBean knowledge : chapter.getNames()) {
                    knowledgeIds = knowledgeIds.concat(",").concat(String.valueOf(knowledge.getKnowledgeID()));
                }
            }
            args.put("KNOWLEDGE_ID", knowledgeIds.replaceFirst(",", ""));
            presenter.requestData(0, args);
        }
    }

    /**
     * null为下载失败，大于0为加入下载的视频数，0为视频都已在下载列表中
     */
    private void handleDownload(Object result) {
        toolbarRightText.setClickable(true);
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder();
        if (result == null) {//下载失败
            dialogBuilder.setMessage(getString(R.string.download_failed));
        } else if ((int) result > 0) {//成功加入下载队列
            dialogBuilder.setMessage(getString(R.string.download_task_added_success))
                    .setCancel(getString(R.string.look), v -> startActivity(new Intent(this, VideoDownloadActivity.class)));
        } else {//视频已经存在下载队列
            dialogBuilder.setMessage(getString(R.string.video_already_exists));
        }
        dialogBuilder.setTitle(getString(R.string.tips)).setConfirm(getString(R.string.define), null).show(obtainFragmentManager());
    }
}
