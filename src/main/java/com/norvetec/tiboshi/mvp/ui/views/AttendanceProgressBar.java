/*
 * Draws a rounded bar inside the padding in two passes: first a light grey track across the full
 * content width, then a theme-colored fill whose width is the progress percent of that width.
 * setProgress clamps the stored value and invalidates, so onDraw reads it on the next frame.
 */
package com.norvetec.tiboshi.mvp.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvetec.tiboshi.R;

/**
 * 横向的圆角进度条，进度0~100
 */
public class AttendanceProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for both the track and the fill, so onDraw allocates nothing per frame.
     */
    private final RectF rect = new RectF();
    private int progress;

    public AttendanceProgressBar(Context context) {
        this(context, null);
    }

    public AttendanceProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttendanceProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(0xFFE5E5E5);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorTheme));
    }

    public void setProgress(int progress) {
        // Clamps the value, so 150 becomes 100 and -5 becomes 0, and the fill never runs past the
        // track.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the content height gives fully round ends; a bar 10px high gets radius 5.
        float radius = (bottom - top) / 2;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // At 0 only the track is drawn.
        if (progress > 0) {
            // The fill scales with the content width: 200px wide at progress 30 ends at left + 60.
            rect.set(left, top, left + (right - left) * progress / 100f, bottom);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
