/*
 * A bottom note editor for one answer. It fills an EditText from the answer's saved note and
 * reports the edited text back to the hosting screen, which must implement AnswerListView. The
 * answer's editNote flag is shared state: typing sets it and enables submit, and submit clears it
 * before applyNote. onDismiss applies the note only while the flag is still set, so closing with
 * unsaved edits still saves them. setAnswerInfo must be called before the content is built,
 * because onContentReady reads answerInfo.
 */
package app.ui.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;
import app.contract.AnswerListView;
import app.util.StringUtils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AnswerInfoBean;

/**
 * Description: 答案笔记栏
 */

public class AnswerNoteDialog extends BaseDialog implements View.OnClickListener {

    private AnswerListView callback;
    private AnswerInfoBean answerInfo;
    private TextView submitView;
    private EditText notesView;

    public AnswerNoteDialog() {
        super(1.0f, 0.3f);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_answer_note;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host context that does not implement AnswerListView fails here with a
        // ClassCastException.
        callback = (AnswerListView) context;
        setGravity(Gravity.BOTTOM);
        // Keeps the soft keyboard shown for the focused note field.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onContentReady() {
        ImageView closeIv = findView(R.id.answerNoteDialog_close_iv);
        submitView = findView(R.id.answerNoteDialog_submit_tv);
        notesView = findView(R.id.answerNoteDialog_notes_et);
        notesView.requestFocus();
        closeIv.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Submit starts enabled only if the answer already carries unsaved edits.
        submitView.setEnabled(answerInfo.isEditNote());
        // A null or empty saved note shows as a blank field.
        notesView.setText(StringUtils.isEmpty(answerInfo.getUserNote()) ? "" : answerInfo.getUserNote());
        // The watcher is added after setText, so filling the field from the saved note does not
        // count as an edit.
        notesView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the first change flips the flag and enables submit; later keystrokes leave
                // both alone.
                if (!answerInfo.isEditNote()) {
                    answerInfo.setEditNote(true);
                    submitView.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.answerNoteDialog_close_iv) {
            dismiss();
        } else if (v.getId() == R.id.answerNoteDialog_submit_tv) {
            if (answerInfo.isEditNote()) {
                // Clearing the flag first lets applyNote dismiss, and stops onDismiss from
                // applying the note a second time.
                submitView.setEnabled(false);
                answerInfo.setEditNote(false);
                applyNote();
            }
        }
    }

    public void setAnswerInfo(AnswerInfoBean answerInfo) {
        this.answerInfo = answerInfo;
    }

    /**
     * 应用数据
     */
    private void applyNote() {
        // The note is written into the bean before the callbacks, so the host sees the new text.
        answerInfo.setUserNote(notesView.getText().toString());
        callback.showAnswer(-1, answerInfo);
        callback.hideLoading();
        // A cleared flag means this came from submit, so the host is asked with 5 and the dialog
        // closes. A set flag means it came from onDismiss, which is already closing; the flag is
        // then left set.
        if (!answerInfo.isEditNote()) {
            callback.requestForCurrentQuestion(5);
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (answerInfo.isEditNote()) {
            applyNote();
        }
        super.onDismiss(dialog);
    }
}
