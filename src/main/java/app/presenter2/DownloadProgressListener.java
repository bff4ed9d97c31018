/*
 * Receives download callbacks from ApkDownloader and shows them on the update dialog. Each
 * progress update is posted to the UI thread, where the bar, a "downloaded/total" size label and a
 * percent label that slides along a 200dp track are refreshed. When the download finishes, the
 * file goes to the installer and every activity is closed through AppManager. Errors are only
 * logged, so the dialog stays on its last shown progress.
 */
package app.presenter2;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.build.AppManager;
import app.util.ApkDownloader;
import app.util.CacheFileManager;

import com.norvetec.tiboshi.util.CommonUtils;

import timber.log.Timber;

import java.io.File;

public class DownloadProgressListener implements ApkDownloader.DownloadListener {

    /**
     * The three views belong to the dialog that MainPresenter builds; the presenter is kept only
     * to reach its activity for UI-thread posting and installing.
     */
    public final ProgressBar progressBar;
    public final TextView sizeView;
    public final TextView percentView;
    public final MainPresenter presenter;

    public DownloadProgressListener(MainPresenter presenter, ProgressBar progressBar, TextView sizeView, TextView percentView) {
        this.presenter = presenter;
        this.progressBar = progressBar;
        this.sizeView = sizeView;
        this.percentView = percentView;
    }

    @Override
    public void onProgress(int progress, long totalSize) {

        // Android views may only be changed on the UI thread, so the whole update is posted
        // through the activity; runOnUiThread runs it at once if the caller is already on that
        // thread.
        presenter.activity.runOnUiThread(() -> {
            progressBar.setProgress(progress);
            String totalText = CacheFileManager.getInstance().formatSize(totalSize);
            // progress is a percentage, so the downloaded size is estimated from the total;
            // dividing by 100f keeps the fraction, e.g. 40 of 10,000,000 bytes gives 4,000,000,
            // where integer division would give 0.
            sizeView.setText(CacheFileManager.getInstance().formatSize(totalSize * (progress / 100f))
                    .concat("/")
                    .concat(totalText));
            percentView.setText(String.valueOf(progress)
                    .concat("%"));

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) percentView.getLayoutParams();
            int max = CommonUtils.dpToPx(presenter.activity, 200);
            // Multiplying before dividing keeps int precision: with max 600px and progress 25, end
            // is 600*25/100 = 150px of left margin.
            int end = max * progress / 100;
            lp.setMargins(end, 0, 0, 0);
            // Setting the params back is what makes the layout apply the changed margin.
            percentView.setLayoutParams(lp);

        });

    }

    @Override
    public void onError(Throwable t) {
        Timber.e(t);
    }

    @Override
    public void onDownloaded(File file) {
        ApkDownloader.getInstance().installApk(presenter.activity, file);
        // Closing every activity runs only after the install call has been made with the finished
        // file.
        AppManager.getInstance().finishAllActivities();
    }

}
