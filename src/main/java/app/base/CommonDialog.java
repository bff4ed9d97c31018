/*
 * Configurable DialogFragment, built by chaining setters and then calling show. The stored values
 * are read at three points. onCreate passes style and theme to the framework, onCreateView
 * inflates the layout and hands a view holder to the ViewBinder, and onStart applies size,
 * gravity, dim, animation, soft input and cancelability to the window. Zero-valued settings fall
 * back to defaults, so an unconfigured dialog wraps its content, is centered, dims by half and
 * cannot be cancelled. DialogViewHolder caches view lookups and offers chained setters for the
 * bound layout.
 */
package app.base;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.app.MyApplication;

import java.lang.reflect.Field;

/**
 * 封装的Dialog
 */

public class CommonDialog extends DialogFragment {

    /**
     * Must be set before showing; onCreateView inflates it with no fallback.
     */
    public int layoutRes;
    public ViewBinder viewBinder;
    public DialogInterface.OnDismissListener dismissListener;
    public int gravity;
    public @StyleRes
    int animStyle;
    public AppCompatActivity activity;
    public Context context;

    /**
     * Pixels; 0 means wrap content.
     */
    public int width;
    public int height;
    /**
     * Defaults to false, so back presses and outside taps do not close the dialog unless
     * setCancelable2(true) is called.
     */
    public boolean cancelable;
    public @StyleRes
    int themeRes;
    public @StyleRes
    int styleRes;
    public boolean dimTransparent;
    public boolean adjustSoftInput;

    public CommonDialog setAnimStyle(@StyleRes int animStyleId) {
        this.animStyle = animStyleId;
        return this;
    }

    /**
     * Only stores the values; onCreate applies them, so call this before showing.
     */
    public CommonDialog setStyle2(@StyleRes int styleId, @StyleRes int themeId) {
        this.styleRes = styleId;
        this.themeRes = themeId;
        return this;
    }

    public CommonDialog setDimTransparent(boolean dimTransparent) {
        this.dimTransparent = dimTransparent;
        return this;
    }

    /**
     * Separate from the framework setCancelable, which applyLayout calls with this value on every
     * start.
     */
    public CommonDialog setCancelable2(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CommonDialog setAdjustSoftInput(boolean adjustSoftInput) {
        this.adjustSoftInput = adjustSoftInput;
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or the cast fails.
        activity = (AppCompatActivity) getActivity();
        this.context = context;
    }

    /* 设置Dialog要使用的布局 */
    public CommonDialog setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A styleRes of 0 is replaced by STYLE_NO_TITLE before being passed on with themeRes, so 0
        // never reaches setStyle.
        int style = styleRes != 0 ? styleRes : STYLE_NO_TITLE;
        setStyle(style, themeRes);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(layoutRes, container, false);
        /* 绑定ViewHolder */
        ViewBinder viewBinder = this.viewBinder;
        if (viewBinder != null) {
            // The binder runs each time the view is created, with a fresh holder for the new view.
            viewBinder.onBind(new DialogViewHolder(dialogView), this);
        }
        return dialogView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            // The listener fires after the framework's own dismiss handling.
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyLayout();
    }

    /* 设置弹窗样式 */
    public void applyLayout() {
        // Needs the dialog to exist, which is why it is called from onStart.
        Dialog dialog = this.getDialog();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // Removes the window's default padding so the width and height apply to the content edge
        // to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        /* 设置尺寸 */
        params.width = width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
        params.height = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        /* 设置对齐方式 */
        params.gravity = gravity == 0 ? Gravity.CENTER : gravity;
        /* 设置window背景透明度 */
        params.dimAmount = dimTransparent ? 0f : 0.5f;
        /* 设置动画 */
        params.windowAnimations = animStyle;
        /* 总是显示软键盘 */
        if (adjustSoftInput) {
            // Set only on request; otherwise the window keeps its soft input mode.
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        }
        // The attributes are written back in one call after all of them are set.
        window.setAttributes(params);
        /* 是否能取消 */
        setCancelable(cancelable);
    }

    /* 设置ViewBinder */
    public CommonDialog setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        return this;
    }

    /* 设置宽高，单位像素 */
    public CommonDialog setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /* 展示当前DialogFragment */
    public CommonDialog show(FragmentManager manager) {
        // The tag is the current time in milliseconds, so it varies from one show to the next.
        show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    /* 设置相对于父容器的对齐方式 */
    public CommonDialog setGravity(int gravity) {
        // 0 falls back to Gravity.CENTER in applyLayout.
        this.gravity = gravity;
        return this;
    }

    /* 设置消失监听 */
    public CommonDialog setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /* 反射修改DialogFragment的状态后提交展示 */
    public void showAllowingStateLoss(FragmentManager manager) {
        // Sets the base-class fields mDismissed to false and mShownByMe to true by reflection before adding the
        // dialog. If a field is missing or inaccessible, the error is logged and the transaction
        // is still added and committed.
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            timber.log.Timber.e(e);
        }
        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            timber.log.Timber.e(e);
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, String.valueOf(System.currentTimeMillis()));
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, where a normal commit would throw.
        ft.commitAllowingStateLoss();
    }

    public static interface ViewBinder {
        /**
         * Receives the holder for the freshly inflated view and this dialog, for example to set
         * texts and click handlers that dismiss.
         */
        void onBind(DialogViewHolder holder, CommonDialog dialog);
    }

    /* Dialog控件绑定持有类 */
    public class DialogViewHolder {
        public View view;
        public SparseArray<View> views;

        public DialogViewHolder(View view) {
            this.view = view;
            views = new SparseArray<>();
        }

        /* 获取对应的View */
        public <T extends View> T findView(@IdRes int id) {
            // Checks the cache first; on a miss, findViewById runs and its result is cached. A
            // null result is stored too, but it fails the null check, so the next call searches
            // again.
            View view = views.get(id);
            if (view == null) {
                view = this.view.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        /* 传入新的String参数，设置TextView的文本 */
        public DialogViewHolder setText(int id, CharSequence str) {
            TextView tv = findView(id);
            tv.setText(str);
            return this;
        }

        /* 点击事件 */
        public DialogViewHolder setOnClick(int id, View.OnClickListener listener) {
            View view = findView(id);
            view.setOnClickListener(listener);
            return this;
        }

        public DialogViewHolder setTextColor(int id, int color) {
            TextView tv = findView(id);
            tv.setTextColor(color);
            return this;
        }

        public DialogViewHolder setImageRes(int id, int res) {
            ImageView iv = findView(id);
            iv.setImageResource(res);
            return this;
        }

        public DialogViewHolder loadImage(int id, String url) {
            ImageView iv = findView(id);
            // Uses the application context, so the load is tied to the application rather than to
            // this dialog's lifecycle.
            Glide.with(MyApplication.getInstance()).load(url).into(iv);
            return this;
        }

        /* 关闭Dialog */
        public void dismiss() {
            // Because this is an inner class, the call dismisses the dialog instance that owns the
            // holder.
            CommonDialog.this.dismiss();
        }
    }
}
