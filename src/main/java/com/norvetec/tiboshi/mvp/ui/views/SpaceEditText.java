/*
 * Reformats the whole text after each edit with StringUtils.groupByFour. When the result differs
 * it replaces the content and moves the cursor to the end. It then passes the final text to the
 * listener. The formatting flag guards against the replace itself firing this watcher again.
 */
package com.norvetec.tiboshi.mvp.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.StringUtils;

/**
 * 每四个字符空一格的输入框，文字变化后把带空格的文字交给TextChangeListener
 */
public class SpaceEditText extends AppCompatEditText {

    public TextChangeListener textChangeListener;
    /**
     * True only while this watcher's own replace is running.
     */
    private boolean formatting;

    public SpaceEditText(Context context) {
        super(context);
        init();
    }

    public SpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The replace calls afterTextChanged again. Returning here stops a second reformat
                // and a duplicate listener call for the same edit.
                if (formatting) {
                    return;
                }
                String grouped = StringUtils.groupByFour(s.toString());
                if (!grouped.equals(s.toString())) {
                    // 重新分组，光标放到末尾
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                    // Runs after the flag is cleared. Any earlier cursor position is lost, so an
                    // edit in the middle still leaves the cursor at the end.
                    setSelection(s.length());
                }
                // Called on every edit that gets past the guard, whether or not the text was
                // regrouped.
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(s.toString());
                }
            }
        });
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public interface TextChangeListener {
        void onTextChange(String text);
    }
}
