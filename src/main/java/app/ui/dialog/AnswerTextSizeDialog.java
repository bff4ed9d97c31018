/*
 * A bottom dialog with a SeekBar that sets the answer text size, stored under ANSWER_TEXT_SIZE
 * with a default of 2. The bar starts from the stored value. Only when the user releases the thumb
 * is the new value compared, saved and passed to the host's onTextSizeChanged, so dragging does
 * not fire repeated updates. The host context must implement AnswerListView.
 */
package app.ui.dialog;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.SeekBar;

import app.base.BaseDialog;
import app.contract.AnswerListView;
import app.util.SpUtils;

import com.norvetec.tiboshi.R;

/**
 * Description: 文字大小
 */

public class AnswerTextSizeDialog extends BaseDialog {

    private AnswerListView callback;

    public AnswerTextSizeDialog() {
        super(2);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_answer_set_text_size;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = (AnswerListView) context;
        setGravity(Gravity.BOTTOM);
        // A touch outside the dialog closes it.
        setCancelOnTouchOutside(true);
    }

    @Override
    public void onContentReady() {
        SeekBar seekBar = findView(R.id.dialogAnswerSetTextSize_seekBar);
        seekBar.setProgress(SpUtils.getInt("ANSWER_TEXT_SIZE", 2));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int oldProgress = SpUtils.getInt("ANSWER_TEXT_SIZE", 2);
                int progress = seekBar.getProgress();
                // Releasing on the stored step, e.g. stored 2 and released at 2, saves nothing and
                // does not notify the host.
                if (oldProgress == progress) {
                    return;
                }
                SpUtils.put("ANSWER_TEXT_SIZE", progress);
                callback.onTextSizeChanged(progress);
            }
        });
    }
}
