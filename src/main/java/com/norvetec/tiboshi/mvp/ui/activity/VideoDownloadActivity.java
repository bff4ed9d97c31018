/*
 * One activity serves every level of the downloaded-video browser, switched by the integer mode
 * read from the launching intent: course list, book list, chapter or section list, local video
 * list, and in-progress downloads. Taps on a row either start a new instance of this same activity
 * with a deeper mode, title and query id, open VideoLocalActivity for a local file, or ask the
 * presenter to toggle a download. onResume reloads the list from the presenter every time and, in
 * course or downloading mode, starts a speed timer that onStop stops. Progress updates come back
 * from the presenter through onResult and updateItem. Edit mode is a flag held by the adapter;
 * toggleEditMode swaps the toolbar text and bottom bars, and the select-all and delete buttons act
 * on it.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.presenter2.VideoDownloadPresenter;
import app.ui.dialog.CommonDialogBuilder;
import app.util.ClickUtils;
import app.util.ToastUtils;
import app.util.VideoDownloader;
import app.util.CacheFileManager;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.VideoDownloadBean;
import com.norvetec.tiboshi.mvp.ui.adapter.VideoDownloadAdapter;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.List;

public class VideoDownloadActivity extends BaseActivity<VideoDownloadPresenter> {

    /**
     * INTENT_KEY carries one of the MODE_ values, QUERY_ID the id handed to the presenter for the
     * list query, and TITLE the toolbar title.
     */
    public static final String INTENT_KEY = "intent_key";
    public static final String QUERY_ID = "query_id";
    public static final String TITLE = "title";

    //课程列表
    public static final int MODE_COURSE = 0;
    //讲义下某个
    public static final int MODE_BOOK = 1;
    //章节下某个课程
    public static final int MODE_CHAPTER = 2;
    //小节下的课程
    public static final int MODE_SECTION = 3;
    //本地视频列表
    public static final int MODE_LOCAL = 4;
    //下载中的视频列表
    public static final int MODE_DOWNLOADING = 5;

    /**
     * Extra read by VideoLocalActivity to look up the video to play.
     */
    public static final String VIDEO_ID = "video_id";

    @BindView(R.id.videoDownload_listView)
    public ListView listView;
    @BindView(R.id.videoDownload_ram_progress)
    public ProgressBar progressBar;
    @BindView(R.id.videoDownload_ram_tv)
    public TextView ram_tv;

    @BindView(R.id.videoDownload_ram_fl)
    public FrameLayout ram_fl;
    @BindView(R.id.videoDownload_pauseAll_tv)
    public TextView pauseAll_tv;
    @BindView(R.id.videoDownload_selectAll_tv)
    public TextView selectAll_tv;
    @BindView(R.id.videoDownload_delete_tv)
    public TextView delete_tv;
    @BindView(R.id.videoDownload_selectAllDelete_ll)
    public LinearLayout selectAllDelete_ll;


    /**
     * Created in initData and holds the list data, the edit-mode flag and the selection.
     */
    public VideoDownloadAdapter adapter;
    /**
     * Set in createPresenter from INTENT_KEY, defaulting to MODE_COURSE. initData and every click
     * handler branch on it.
     */
    public int mode;

    /**
     * Reads the adapter's current flag before flipping it, so each branch sets up the opposite
     * state. Leaving edit mode restores the Edit label, hides the select/delete bar and shows
     * either the pause-all button (downloading mode) or the storage bar. Entering edit mode shows
     * Cancel and hides both of those bars.
     */
    private void toggleEditMode() {
        if (adapter.isEditMode()) {
            toolbarRightText.setText(R.string.edit);
            selectAllDelete_ll.setVisibility(View.GONE);
            if (mode == MODE_DOWNLOADING) {
                pauseAll_tv.setVisibility(View.VISIBLE);
            } else {
                ram_fl.setVisibility(View.VISIBLE);
            }
        } else {
            toolbarRightText.setText(R.string.cancel);
            ram_fl.setVisibility(View.GONE);
            pauseAll_tv.setVisibility(View.GONE);
            selectAllDelete_ll.setVisibility(View.VISIBLE);
        }
        adapter.setEditMode(!adapter.isEditMode());
    }

    //初始化 核心内容
    @Override
    public void initData() {
        String title = getIntent().getStringExtra(TITLE);
        // Falls back to a default title when the extra is missing or empty.
        setTitle(TextUtils.isEmpty(title) ? "下载课程" : title);
        // Chapter and section modes get no edit toggle, so edit mode cannot be entered on those
        // screens.
        if (mode != MODE_CHAPTER && mode != MODE_SECTION) {
            if (mode == MODE_DOWNLOADING) {
                ram_fl.setVisibility(View.GONE);
                pauseAll_tv.setVisibility(View.VISIBLE);
            }
            toolbarRightText.setVisibility(View.VISIBLE);
            toolbarRightText.setText(R.string.edit);
            toolbarRightText.setOnClickListener(v -> {
                // The toggle does nothing on an empty list, so edit mode is never entered with
                // nothing to select.
                if (CommonUtils.isFastDoubleClick() || adapter.getCount() <= 0) {
                    return;
                }
                toggleEditMode();
            });
        }

        adapter = new VideoDownloadAdapter(this, mode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (CommonUtils.isFastDoubleClick()) {
                return;
            }
            if (adapter.isEditMode()) {
                // getChildAt indexes only the visible children, so the first visible position is
                // subtracted. For example, position 12 with row 10 first on screen gives child 2.
                View convertView = listView.getChildAt(position - listView.getFirstVisiblePosition());
                adapter.toggleItem(position, convertView);
            } else {
                VideoDownloadBean bean = adapter.getItem(position);
                // Because the current intent is reused, any extra not overwritten below carries
                // over. When a course with downloadState other than 0 is tapped, only INTENT_KEY
                // changes, so the old TITLE and QUERY_ID stay.
                Intent intent = getIntent(); // reuse current intent and replace the necessary extras.
                switch (mode) {
                    case MODE_COURSE:
                        // A downloadState of 0 opens the course's contents; any other value opens
                        // the downloading list.
                        if (bean.getDownloadState() == 0) {
                            //有讲义, 才显示讲义数据
                            int nextMode = (bean.getHasBook() == null || bean.getHasBook()) ? MODE_BOOK : MODE_SECTION;
                            intent.putExtra(INTENT_KEY, nextMode);
                            intent.putExtra(TITLE, bean.getCourseTitle());
                            intent.putExtra(QUERY_ID, bean.getCourseId());
                        } else {
                            intent.putExtra(INTENT_KEY, MODE_DOWNLOADING);
                        }
                        break;
                    case MODE_BOOK:
                        intent.putExtra(INTENT_KEY, MODE_CHAPTER);
                        intent.putExtra(TITLE, bean.getBookTitle());
                        intent.putExtra(QUERY_ID, bean.getBookId());
                        break;
                    case MODE_CHAPTER:
                    // Chapter and section rows both lead to the local video list, queried by
                    // chapter id.
                    case MODE_SECTION:
                        intent.putExtra(INTENT_KEY, MODE_LOCAL);
                        intent.putExtra(TITLE, bean.getChapterTitle());
                        intent.putExtra(QUERY_ID, bean.getChapterId());
                        break;
                    case MODE_LOCAL:
                        // Opens the player only if the file is still on disk; the return skips the
                        // relaunch below in both outcomes.
                        if (CacheFileManager.getInstance().fileExists(adapter.getItem(position).getVideoPath())) {
                            intent.setClass(this, VideoLocalActivity.class);
                            intent.putExtra(VIDEO_ID, adapter.getItem(position).getVideoId());
                            startActivity(intent);
                        } else {
                            ToastUtils.showShortCentered("该视频文件不存在");
                        }
                        return;
                    case MODE_DOWNLOADING:
                        // In downloading mode a tap only starts or pauses that item; there is no
                        // navigation.
                        presenter.toggleDownload(position, adapter.getData());
                        return;
                }
                // Reached only from the course, book, chapter and section cases, which relaunch
                // this same class with the edited intent.
                intent.setClass(this, VideoDownloadActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_download;
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first instead of closing the screen.
        if (adapter.isEditMode()) { //当前是编辑模式, 按时返回则退出编辑模式
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from a deeper screen.
        List<VideoDownloadBean> data = presenter.loadList();
        adapter.setData(data, true);
        // On an empty list, course mode shows a dialog whose confirm closes the screen. Other
        // modes close at once and return, which skips the storage text. The speed timer starts
        // only for a non-empty list in course or downloading mode.
        if (data.isEmpty() && mode == MODE_COURSE) {
            new CommonDialogBuilder().setTitle(CommonUtils.getStringRes(R.string.tips))
                    .setMessage("当前暂无下载内容")
                    .setConfirm("确定", v -> finish())
                    .show(obtainFragmentManager());
        } else if (data.isEmpty()) {
            finish();
            return;
        } else if (mode == VideoDownloadActivity.MODE_COURSE
                || mode == VideoDownloadActivity.MODE_DOWNLOADING) {
            presenter.startSpeedTimer();
        }
        // Downloading mode hides the storage bar, so its text is not filled.
        if (mode != MODE_DOWNLOADING) {
            ram_tv.setText(presenter.describeStorage());
        }
    }

    @Override
    public void onStop() {
        // Stops the timer started in onResume before the screen goes out of view.
        presenter.stopSpeedTimer();
        super.onStop();
    }

    @OnClick({R.id.videoDownload_pauseAll_tv, R.id.videoDownload_selectAll_tv, R.id.videoDownload_delete_tv})
    public void onViewClicked(View view) {
        // Guards all three bottom buttons against an empty list.
        if (adapter.getCount() == 0) {
            ToastUtils.showShortCentered("没有下载内容");
            return;
        }
        switch (view.getId()) {
            case R.id.videoDownload_pauseAll_tv:
                // Pause/start all is refused while ClickUtils reports a data operation in
                // progress.
                if (ClickUtils.isDataOperating()) {
                    ToastUtils.showShortCentered("数据操作中, 请稍候..");
                    return;
                }
                // The button's own label holds the state. While it reads "pause all", a click
                // pauses unfinished downloads and relabels it "start all"; the next click resumes
                // them and switches back.
                if (TextUtils.equals(pauseAll_tv.getText(), getText(R.string.pause_all))) {
                    pauseAll_tv.setText(R.string.start_all);
                    VideoDownloader.getInstance().pauseUnfinishedDownloads();
                } else {
                    pauseAll_tv.setText(R.string.pause_all);
                    VideoDownloader.getInstance().resumeUnfinishedDownloads();
                }
                break;
            case R.id.videoDownload_selectAll_tv:
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                adapter.selectAll();
                break;
            case R.id.videoDownload_delete_tv:
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // Nothing happens when the adapter has no selection.
                if (adapter.getSelected() == null) {
                    return;
                }
                // Deletes, reloads the list, then leaves edit mode; the delete button is shown
                // only in edit mode, so toggleEditMode always switches it off here.
                presenter.deleteSelected(adapter.getSelected(), adapter.getData());
                List<VideoDownloadBean> data = presenter.loadList();
                adapter.setData(data, false);
                toggleEditMode();
                break;
        }
    }

    @Override
    public VideoDownloadPresenter createPresenter() {
        Intent intent = getIntent();
        mode = intent.getIntExtra(INTENT_KEY, MODE_COURSE);
        // queryId is -1 when the extra is absent, as on the top-level course list.
        int queryId = intent.getIntExtra(QUERY_ID, -1);
        return new VideoDownloadPresenter(this, mode, queryId);
    }

    /**
     * Replaces the bean in the adapter's list, then redraws the row only if it is on screen; rows
     * off screen are not touched here.
     */
    public void updateItem(VideoDownloadBean bean, int position) {
        adapter.getData().set(position, bean);
        int firstVisibleItem = listView.getFirstVisiblePosition();
        int lastVisibleItem = listView.getLastVisiblePosition();
        // For example, with rows 4 to 9 visible, position 7 refreshes child 3 and position 12 is
        // skipped.
        if (position >= firstVisibleItem && position <= lastVisibleItem) {
            View convertView = listView.getChildAt(position - firstVisibleItem);
            // Relies on each visible row's tag being the adapter's ViewHolder.
            VideoDownloadAdapter.ViewHolder holder = (VideoDownloadAdapter.ViewHolder) convertView.getTag();
            holder.refresh(position);
        }
    }

    @Override
    public void onResult(int type, Object data) {
        // The result type is compared with the mode constants. For MODE_COURSE, a null result
        // reloads the whole list and a bean replaces row 0. For MODE_DOWNLOADING, data is the full
        // new list.
        if (type == MODE_COURSE) {
            if (data == null) {
                List<VideoDownloadBean> list = presenter.loadList();
                adapter.setData(list, true);
            } else {
                VideoDownloadBean bean = (VideoDownloadBean) data;
                updateItem(bean, 0);
            }
            timber.log.Timber.i("课程页正在刷新");
        } else if (type == MODE_DOWNLOADING) {
            adapter.setData((List<VideoDownloadBean>) data, true);
            timber.log.Timber.i("下载页正在刷新");
        }


    }



}
