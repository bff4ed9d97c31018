/*
 * Plays the video of one child entry of a chapter menu, picked by groupPosition and childPosition,
 * and keeps three tab pages (list, slides, feedback) in step with it. Requests go through
 * presenter.requestData with a numeric type, and the replies this class uses arrive in onResult
 * under the same type. Type 3 brings the video info, which sets the player's auth and then
 * triggers type 4 for the slides. The player's first frame sends types 5, 6 and 7, each resume
 * after the first sends type 2 to refresh the menu, and types 8 and 9 carry feedback and download.
 * The positions, chapterMenu and videoBean are state shared by most methods, and the inherited
 * params map is reused from one request to the next.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import app.presenter2.CourseVideoPresenter;
import app.ui.adapter.FragmentTitlePagerAdapter;
import app.ui.dialog.CommonDialogBuilder;
import app.util.RomUtils;
import app.util.ToastUtils;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.flyco.tablayout.SlidingTabLayout;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.alivideo.AliyunScreenMode;
import com.norvetec.tiboshi.alivideo.AliyunVodPlayerView;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.CourseChapterMenuBean;
import com.norvetec.tiboshi.bean.CourseIntentBean;
import com.norvetec.tiboshi.bean.VideoBean;
import com.norvetec.tiboshi.mvp.ui.fragment.CourseChildFragment;
import com.norvetec.tiboshi.mvp.ui.fragment.VideoFeedbackFragment;
import com.norvetec.tiboshi.mvp.ui.fragment.VideoListFragment;
import com.norvetec.tiboshi.mvp.ui.fragment.VideoPPTFragment;
import com.norvetec.tiboshi.mvp.ui.views.NoScrollViewPager;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

/**
 * 用途：课程视频播放
 */

public class CourseVideoActivity extends BaseActivity<CourseVideoPresenter> {

    /**
     * Used by submitFeedback as the key for the loaded VideoBean in the feedback request map.
     */
    public static final String VIDEO_BEAN = "VIDEO_BEAN";//传递视频Bean的Key
    /**
     * Used by selectChapter, loadPpt and submitFeedback as the key for the selected NamesBean in
     * their request maps.
     */
    public static final String CHILD_BEAN = "CHILD_BEAN";//传递子项Bean的Key

    @BindView(R.id.courseVideo_videoPlayer)
    public AliyunVodPlayerView videoPlayer;
    @BindView(R.id.courseVideo_play_img)
    public ImageView play_img;
    @BindView(R.id.courseVideo_download_img)
    public ImageView download_img;
    @BindView(R.id.courseVideo_share_img)
    public ImageView share_img;
    @BindView(R.id.tablayout)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.courseVideo_viewPager)
    public NoScrollViewPager viewPager;
    /**
     * setFullScreen(true) hides this group, and portrait layout shows it again.
     */
    @BindView(R.id.courseVideo_group)
    public Group group;

    public VideoListFragment listFragment;
    public VideoPPTFragment pptFragment;
    public VideoFeedbackFragment feedbackFragment;
    /**
     * Null until the first onResume, so it also tells the first resume, which builds the pages,
     * apart from later ones, which refresh the menu.
     */
    public ArrayList<Fragment> fragments;

    /**
     * Only setVideoInfo sets this, once a reply matches the current child. The play button,
     * download and feedback all check it before acting.
     */
    public VideoBean videoBean;//视频 Bean
    public CourseChapterMenuBean chapterMenu;//课程菜单目录 Bean
    public String dialogContent;//试看提醒内容
    /**
     * Together they pick a child as
     * chapterMenu.getChilds().get(groupPosition).getNames().get(childPosition). Every lookup in
     * this class assumes both indexes exist.
     */
    public int groupPosition, childPosition;//父子类所在位置

    /**
     * Reads every Intent extra before the presenter exists. INTENT_DATA and "CHAPTER_DATA" must
     * be present: the first is dereferenced for the title, and the chapter menu is indexed by
     * groupPosition and childPosition from initData on. Missing positions default to 0, the first
     * child of the first group.
     */
    @Override
    public CourseVideoPresenter createPresenter() {
        Intent intent = getIntent();
        //从Intent中获取传递过来的值
        CourseIntentBean intentBean = intent.getParcelableExtra(CourseChildFragment.INTENT_DATA);
        chapterMenu = intent.getParcelableExtra("CHAPTER_DATA");
        dialogContent = intent.getStringExtra("DIALOG_CONTENT");
        groupPosition = intent.getIntExtra("GROUP_POSITION", 0);
        childPosition = intent.getIntExtra("CHILD_POSITION", 0);

        setTitle(intentBean.getChapterName());//设置toolbar的标题
        return new CourseVideoPresenter(this, intentBean);
    }

    /**
     * The player is configured before the first chapter is requested, so its listeners are in
     * place before any video info is applied. It waits for the first layout, which creates the tab
     * pages its reply fills.
     */
    @Override
    public void initData() {
        initPlayer();
        //请求开始播放视频
        viewPager.post(() -> selectChapter(groupPosition, childPosition));
    }

    /**
     * Auto-play starts off, so the first video waits on its cover until play_img is tapped. The
     * three listeners route the player's first-frame, URL-expiry and play-button events back to
     * this activity.
     */
    private void initPlayer() {
        videoPlayer.setKeepScreenOn(true);//屏幕常亮
        //设置视频缓存路径
        String cacheUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yuekao_aliplayer_cache";
        //设置播放缓存
        videoPlayer.setPlayingCache(false, cacheUrl, 3600, 300L);
        videoPlayer.setTheme(AliyunVodPlayerView.Theme.Red);//播放器皮肤
        videoPlayer.setAutoPlay(false);//自动播放
        videoPlayer.setCurrentSpeed(1.0f);//设置默认倍数为1.0
        videoPlayer.setOnFirstFrameStartListener(this::onPlayStarted);
        videoPlayer.setOnUrlTimeExpiredListener(this::onUrlTimeExpired);
        videoPlayer.setOnPlayStateBtnClickListener(this::onPlayerStateChanged);
    }
    //播放器视频源准备完成，开始播放
    public void onPlayStarted() {
        play_img.setVisibility(View.GONE);//隐藏主页的封面视频播放按钮
        // Switched on only after the first frame, so later sources set through setVideoInfo are
        // not held back waiting for a tap on play_img.
        videoPlayer.setAutoPlay(true);//自动播放

        //请求获取视频交互数据
        requestPlayInfo();
    }

    //播放器状态切换回调
    public void onPlayerStateChanged(IAliyunVodPlayer.PlayerState state) {}

    //播放地址过期回调
    public void onUrlTimeExpired(String vid, String quality) {}

    /**
     * Reads the current orientation instead of a passed Configuration, so onResume and
     * onConfigurationChanged apply the same layout. In portrait the player is sized to 16:9 of the
     * screen width: a 1080 px width gives 1080 * 9 / 16 = 607.5, which the int cast truncates to
     * 607. In landscape the player fills its parent, and the window flags and immersive system UI
     * are set only when RomUtils.isKnownNavBarlessDevice() is false. An undefined orientation
     * changes nothing.
     */
    private void updateLayoutForOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT){//竖屏
            setFullScreen(false);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//退出全屏
            videoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
            layoutParams.height = (int) (CommonUtils.getScreenWidth(this) * 9.0f / 16);//16:9的视频比例
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//填充父组件
        }else if (orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
            setFullScreen(true);
            // 非全面屏手机进入全屏效果
            if (!RomUtils.isKnownNavBarlessDevice()) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                videoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);//全屏
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;//填充父组件
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//填充父组件
        }
    }
    //屏幕切换时，设置全屏
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation();
    }

    /**
     * true hides the toolbar and the group, and false shows both again.
     */
    public void setFullScreen(boolean status) {
        setToolbarHidden(status);
        group.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    //请求获取视频交互数据
    private void requestPlayInfo() {
        // Called only from onPlayStarted, after setVideoInfo has applied a reply. Type 7's params
        // read videoBean without a null check, so that order matters. Type 5 carries no params,
        // and types 6 and 7 both send the current child's knowledge ID.
        CourseChapterMenuBean.ChildBean.NamesBean namesBean = chapterMenu.getChilds().get(groupPosition).getNames().get(childPosition);
        presenter.requestData(5, null);

        ArrayMap<String, Object> videoParams = new ArrayMap<>();
        //请求获取视频交互数据
        videoParams.put("videoID", namesBean.getKnowledgeID());
        presenter.requestData(6, videoParams);

        ArrayMap<String, Object> knowledgeParams = new ArrayMap<>();
        //请求更新用户学习状态
        knowledgeParams.put("KnowledgeID", namesBean.getKnowledgeID());
        knowledgeParams.put("KnowledgeName", namesBean.getSummary());
        knowledgeParams.put("videoID", videoBean.getVideoMeta().getVideoId());
        knowledgeParams.put("title", videoBean.getVideoMeta().getTitle());
        presenter.requestData(7, knowledgeParams);
    }

    @OnClick({R.id.courseVideo_play_img, R.id.courseVideo_download_img, R.id.courseVideo_share_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.courseVideo_play_img://主页的播放按钮
                // The play button does nothing until a video reply for the current child has been
                // applied.
                if (videoBean != null) {
                    play_img.setVisibility(View.GONE);
                    videoPlayer.start();//播放视频
                }
                break;
            case R.id.courseVideo_download_img://下载
                downloadVideo();
                break;
            case R.id.courseVideo_share_img://分享
                // The share callback is empty, so the outcome of sharing is ignored.
                CommonUtils.shareWeb(this, CommonUtils.createShareWeb(this, null), media -> { });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //恢复横竖屏时状态
        updateLayoutForOrientation();
        videoPlayer.onResume();

        // The first resume builds the pages in the order list, PPT, feedback, and the titles below
        // must stay in that same order. Later resumes keep the pages and ask for the menu again
        // (type 2), whose reply refreshes the list's lock state.
        if (fragments == null) {
            fragments = new ArrayList<>();

            listFragment = new VideoListFragment(chapterMenu, groupPosition, childPosition, dialogContent);
            fragments.add(listFragment);
            pptFragment = new VideoPPTFragment();
            fragments.add(pptFragment);
            feedbackFragment = new VideoFeedbackFragment();
            fragments.add(feedbackFragment);

            ArrayList<String> titles = new ArrayList<>();
            titles.add("视频列表");
            titles.add("PPT");
            titles.add("视频反馈");
            FragmentTitlePagerAdapter pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), fragments, titles);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
        } else {
            //重新请求课程菜单
            presenter.requestData(2, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the activity is no longer visible.
        videoPlayer.stop();
    }

    @Override
    public void onBackPressed() {
        //判断当前屏幕输出模式是非全屏状态，则返回上个界面
        if (videoPlayer.getScreenMode() == AliyunScreenMode.Small) {
            super.onBackPressed();
        } else {
            // In any mode other than Small, back only shrinks the player and stays on this screen.
            videoPlayer.changeScreenMode(AliyunScreenMode.Small);
        }
    }

    @Override
    public void onDestroy() {
        //在关闭页面的时候，释放播放器
        if (videoPlayer != null) {
            // videoPlayer can already be null here, because the view binding's unbind clears that
            // field.
            videoPlayer.onDestroy();
            videoPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_video;
    }

    @Override
    public void onResult(int type, Object result) {
        // Each type code matches the one passed to presenter.requestData elsewhere in this class.
        switch (type) {
            case 2://刷新菜单列表是否上锁
                if (result != null) {
                    chapterMenu = (CourseChapterMenuBean) result;
                    // The list is told whether the menu is VIP (isVip == 1) and which group is
                    // currently open.
                    listFragment.setChapterState(chapterMenu.getIsVip() == 1, groupPosition);
                }
                break;
            case 8://提交反馈结果
                // result is unboxed to boolean, so the feedback request must reply with a Boolean.
                feedbackFragment.showFeedbackResult((boolean) result);
                break;
            case 3://视频信息
                if (result != null) {
                    // The chapter info is set before the video info, and loadPpt runs for the
                    // current child whether or not setVideoInfo accepts the reply.
                    presenter.setChapterInfo(chapterMenu.getChilds().get(groupPosition));//设置播放记录的章节信息
                    setVideoInfo((VideoBean) result);
                    loadPpt();
                } else {//避免结果为空导致异常
                    ToastUtils.showShort("获取视频出错..");
                }
                break;
            case 4://PPT
                pptFragment.loadPages(((JSONArray) result));
                break;
            case 9://下载结果
                handleDownload(result);
                break;
        }
    }

    /**
     * Accepts a reply only if its title contains the current child's summary. A reply for a child
     * that is no longer selected is dropped, and videoBean keeps its earlier value. For example,
     * summary "Unit 3" matches the title "Unit 3 Basics" but not "Unit 4 Basics". Every accepted
     * reply is played with quality "LD".
     */
    private void setVideoInfo(VideoBean videoBean) {
        String summary = chapterMenu.getChilds().get(groupPosition).getNames().get(childPosition).getSummary();
        if (!videoBean.getVideoMeta().getTitle().contains(summary)) return;
        this.videoBean = videoBean;
        //设置视频封面
        if (!TextUtils.isEmpty(videoBean.getVideoMeta().getCoverURL())) {
            videoPlayer.setCoverUri(videoBean.getVideoMeta().getCoverURL());
        }
        //设置AuthInfo
        AliyunPlayAuth.AliyunPlayAuthBuilder authBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        authBuilder.setVid(videoBean.getVideoMeta().getVideoId());//设置视频ID
        authBuilder.setPlayAuth(videoBean.getPlayAuth());//设置视频Auth
        authBuilder.setQuality("LD");//设置视频清晰度
        AliyunPlayAuth playAuth = authBuilder.build();
        videoPlayer.setAuthInfo(playAuth);
    }
    /**
     * The PPT view is emptied first, so slides of the previous child are not shown while the new
     * ones load. params is shared with selectChapter and downloadVideo, so it is cleared before
     * each use.
     */
    private void loadPpt(){
        pptFragment.loadPages((JSONArray) null);
        CourseChapterMenuBean.ChildBean.NamesBean namesBean = chapterMenu.getChilds().get(groupPosition).getNames().get(childPosition);
        //保存子项信息，加载PPT
        params.clear();
        params.put(CHILD_BEAN, namesBean);
        presenter.requestData(4, params);
    }

    /**
     * The positions are stored before the request, so the type 3 reply, loadPpt and the later
     * requestPlayInfo all read this child. There is no bounds check, so both positions must index
     * existing entries.
     */
    public void selectChapter(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        CourseChapterMenuBean.ChildBean.NamesBean namesBean = chapterMenu.getChilds().get(groupPosition).getNames().get(childPosition);
        //保存子项信息，加载视频
        params.clear();
        params.put(CHILD_BEAN, namesBean);
        presenter.requestData(3, params);
    }

    /**
     * The checks run in order: login first, then a loaded video, then VIP; a menu that is not VIP
     * gets the trial dialog instead. The download button stays unclickable until handleDownload
     * answers the type 9 request, which blocks a second tap from queueing the same video.
     */
    private void downloadVideo() {
        if (!CommonUtils.isLoggedIn(this)) {
            CommonUtils.showVisitorLoginDialog(this);//弹出游客提示
        } else if (videoBean == null) {
            ToastUtils.showShort("暂无可下载视频");
        } else {
            if (chapterMenu.getIsVip() == 1) {
                download_img.setClickable(false);//不可点击，判断是否重复加入下载
                CourseChapterMenuBean.ChildBean.NamesBean namesBean = chapterMenu.getChilds().get(groupPosition).getNames().get(childPosition);
                params.clear();
                params.put("videoID", namesBean.getKnowledgeID());
                presenter.requestData(9, params);
            } else {//试看
                CommonUtils.showTrialDialog(this, dialogContent, null);
            }
        }
    }

    /**
     * result is null on failure, true when the task was queued and false when it already existed.
     * Only the true case adds a button that opens VideoDownloadActivity. Clickability is restored
     * first in every case.
     */
    private void handleDownload(Object result) {
        download_img.setClickable(true);
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder();
        if (result == null) {//下载失败
            dialogBuilder.setMessage(getString(R.string.download_failed));
        } else if ((boolean) result) {//成功加入下载队列
            dialogBuilder.setMessage(getString(R.string.download_task_added_success))
                    .setCancel(getString(R.string.look), v -> startActivity(new Intent(this, VideoDownloadActivity.class)));
        } else {//视频已经存在下载队列
            dialogBuilder.setMessage(getString(R.string.video_already_exists));
        }
        dialogBuilder.setTitle(getString(R.string.tips)).setConfirm(getString(R.string.define), null).show(getSupportFragmentManager());
    }

    /**
     * Adds the current child and video to the caller's map, so that map must be mutable. Nothing
     * is sent until a video has been applied.
     */
    public void submitFeedback(Map<String, Object> params) {
        if (videoBean == null) return;
        CourseChapterMenuBean.ChildBean.NamesBean namesBean = chapterMenu.getChilds().get(groupPosition).getNames().get(childPosition);
        params.put(CHILD_BEAN, namesBean);
        params.put(VIDEO_BEAN, videoBean);
        presenter.requestData(8, params);
    }
}
