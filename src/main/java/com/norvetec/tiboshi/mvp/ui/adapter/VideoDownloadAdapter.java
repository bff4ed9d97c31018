/*
 * ListView adapter shared by every download screen. The mode picks which bean fields fill each
 * row's title and image, and each row shows either live progress or summary info once its download
 * is completed. Edit-mode selection is a set of positions shared by setData, setEditMode,
 * toggleItem, selectAll and ViewHolder.refresh. Because it holds positions, calling setData with
 * keepSelected true keeps the same indexes even if the items at them changed. ViewHolder is an
 * inner class, so refresh reads the adapter's data, mode, editMode and selected directly.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.CacheFileManager;
import app.util.VideoDownloader;

import com.bumptech.glide.Glide;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.VideoDownloadBean;
import com.norvetec.tiboshi.mvp.ui.activity.VideoDownloadActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 下载课程列表适配器。mode 与 VideoDownloadActivity 的 MODE_* 一致：
 * 0 课程，1 讲义，2/3 章节，4 本地视频，5 正在下载。编辑模式下可多选删除
 */
public class VideoDownloadAdapter extends BaseAdapter {

    private Context context;
    private int mode;
    /**
     * setData replaces this reference with the caller's list and does not copy it.
     */
    private List<VideoDownloadBean> data = new ArrayList<>();
    //编辑模式
    private boolean editMode;
    //选中的位置
    private HashSet<Integer> selected = new HashSet<>();

    public VideoDownloadAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * keepSelected 为 false 时清空已选中的位置
     */
    public void setData(List<VideoDownloadBean> data, boolean keepSelected) {
        // Null becomes an empty list, so getCount and refresh never see null.
        this.data = data != null ? data : new ArrayList<>();
        if (!keepSelected) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    public List<VideoDownloadBean> getData() {
        return data;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 退出编辑模式时清空选中
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 切换某一项的选中状态，row 为该项当前的列表子View
     */
    public void toggleItem(int position, View row) {
        // remove returns false when the position is absent, so one step flips the selection.
        if (!selected.remove(position)) {
            selected.add(position);
        }
        // Only the given row is redrawn, through the holder in its tag, instead of rebinding the
        // whole list. row must be a view returned by getView. With null, the selection changes but
        // nothing redraws until the next bind.
        if (row != null) {
            ((ViewHolder) row.getTag()).refresh(position);
        }
    }

    public void selectAll() {
        // Adds every index from 0 to size-1. Entries already present stay, because a HashSet
        // ignores duplicates.
        for (int i = 0; i < data.size(); i++) {
            selected.add(i);
        }
        notifyDataSetChanged();
    }

    /**
     * 没有选中项时返回null
     */
    public HashSet<Integer> getSelected() {
        // Returns the live set rather than a copy, so later toggles change what the caller holds.
        // Callers must check for null.
        return selected.isEmpty() ? null : selected;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public VideoDownloadBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // One holder is created per inflated view and stored as its tag, and toggleItem relies on
        // that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_download, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        CheckBox checkBox;
        ImageView image;
        TextView title;
        ProgressBar progressBar;
        TextView info;

        ViewHolder(View itemView) {
            checkBox = itemView.findViewById(R.id.itemVideoDownload_check_cb);
            image = itemView.findViewById(R.id.itemVideoDownload_image);
            title = itemView.findViewById(R.id.itemVideoDownload_title_tv);
            progressBar = itemView.findViewById(R.id.itemVideoDownload_progress);
            info = itemView.findViewById(R.id.itemVideoDownload_info_tv);
        }

        /**
         * 按当前数据刷新这一项
         */
        public void refresh(int position) {
            VideoDownloadBean bean = data.get(position);
            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The checkbox state is set on every bind because a recycled row still carries its
            // previous state.
            checkBox.setChecked(selected.contains(position));
            String imageUrl;
            // Chapter and section modes show the book image. Modes 4 and 5, and any other value,
            // fall to the video fields.
            switch (mode) {
                case VideoDownloadActivity.MODE_COURSE:
                    title.setText(bean.getCourseTitle());
                    imageUrl = bean.getCourseImage();
                    break;
                case VideoDownloadActivity.MODE_BOOK:
                    title.setText(bean.getBookTitle());
                    imageUrl = bean.getBookImage();
                    break;
                case VideoDownloadActivity.MODE_CHAPTER:
                case VideoDownloadActivity.MODE_SECTION:
                    title.setText(bean.getChapterTitle());
                    imageUrl = bean.getBookImage();
                    break;
                default:
                    title.setText(bean.getVideoName());
                    imageUrl = bean.getVideoImage();
                    break;
            }
            // Glide replaces any earlier request on the same ImageView, so a recycled row shows
            // the image for its new position.
            Glide.with(context).load(imageUrl).into(image);
            String size = CacheFileManager.getInstance().formatSize(bean.getVideoSize());
            // Every state other than completed, including paused and error, shows the progress bar
            // and a state text.
            if (bean.getDownloadState() != VideoDownloader.STATE_COMPLETED) {
                //未完成：显示下载进度和状态
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(bean.getDownloadProgress());
                info.setText(describeState(bean));
            } else if (mode <= VideoDownloadActivity.MODE_SECTION) {
                //合并的课程、讲义、章节：视频数、大小、已学数
                progressBar.setVisibility(View.GONE);
                // Completed rows in modes up to MODE_SECTION (0 to 3 in the class comment) join
                // three parts with two spaces between them: the video count string, the formatted
                // size and the studied string.
                info.setText(context.getString(R.string.video_download_count, bean.getVideoNum())
                        .concat("  ").concat(size).concat("  ")
                        .concat(context.getString(R.string.video_download_studied, bean.getStudyNum())));
            } else {
                //本地视频：大小和学习进度
                progressBar.setVisibility(View.GONE);
                // Completed rows in the remaining modes show the size and then the studied-percent
                // string.
                info.setText(size.concat("  ").concat(context.getString(R.string.video_download_studied_percent, bean.getStudyProgress())));
            }
        }

        private String describeState(VideoDownloadBean bean) {
            switch (bean.getDownloadState()) {
                case VideoDownloader.STATE_DOWNLOADING:
                    //课程页的汇总项显示正在下载的视频数
                    String state = mode == VideoDownloadActivity.MODE_COURSE ? context.getString(R.string.video_download_count, bean.getVideoNum()).concat("  ") : "";
                    state = state.concat(String.valueOf(bean.getDownloadProgress())).concat("%");
                    return bean.getDownloadSpeed() == null ? state : state.concat("  ").concat(bean.getDownloadSpeed());
                case VideoDownloader.STATE_PAUSED:
                    return context.getString(R.string.video_download_paused);
                // Reached only for rows that are not completed, so any state besides downloading
                // or paused shows the error text.
                default:
                    return context.getString(R.string.video_download_error);
            }
        }
    }
}
