/*
 * Gathers a title, a message, button texts and listeners into fields, then shows a CommonDialog
 * whose view binder reads those fields when the dialog's views are bound. The dialog is created in
 * the constructor, but the binder lambda reads the builder's fields rather than copies of them, so
 * setters called before binding still apply. Each button dismisses the dialog before its listener
 * runs.
 */
package app.ui.dialog;

import androidx.fragment.app.FragmentManager;

import android.view.View;
import android.widget.TextView;

import app.base.CommonDialog;

import com.norvetec.tiboshi.R;

/**
 * Description: 常用弹窗　Builder
 */

public class CommonDialogBuilder {

    private String title, message;

    private String confirmText, cancelText;

    private View.OnClickListener confirmListener, cancelListener;

    /**
     * One dialog per builder; show always shows this instance.
     */
    private CommonDialog dialog;

    public CommonDialogBuilder() {
        buildDialog();
    }

    /**
     * 创建Dialog
     */
    private void buildDialog() {
        dialog = new CommonDialog()
                .setLayoutRes(R.layout.dialog_common)
                .setViewBinder((holder, dialog) -> {
                    holder.setText(R.id.title_tv, title);
                    TextView messageView = holder.findView(R.id.msg_tv);
                    // A null message hides its view, while an empty string still shows an empty
                    // text view.
                    if (message == null) {
                        messageView.setVisibility(View.GONE);
                    } else {
                        messageView.setText(message);
                    }
                    // A null confirm text keeps the label from the layout.
                    if (confirmText != null) {
                        holder.setText(R.id.define_tv, confirmText);
                    }
                    // The confirm button is always wired, with or without a listener.
                    holder.setOnClick(R.id.define_tv, v -> {
                        holder.dismiss();
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                    });
                    // A null cancel text hides the whole cancel group, leaving only the confirm
                    // button.
                    if (cancelText == null) {
                        holder.findView(R.id.cancel_group).setVisibility(View.GONE);
                    } else {
                        holder.setText(R.id.cancel_tv, cancelText);
                    }
                    holder.setOnClick(R.id.cancel_tv, v -> {
                        holder.dismiss();
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                    });
                });
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return 当前对象
     */
    public CommonDialogBuilder setTitle(String title) {
        // Returns the builder so that calls chain, e.g. new
        // CommonDialogBuilder().setTitle(t).setConfirm(c, l).show(fm).
        this.title = title;
        return this;
    }

    /**
     * 设置确定按钮文字、监听
     *
     * @param text     确定按钮文字
     * @param listener 确定按钮点击监听
     * @return 当前对象
     */
    public CommonDialogBuilder setConfirm(String text, View.OnClickListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
        return this;
    }

    /**
     * 设置消息内容
     *
     * @param message 消息内容
     * @return 当前对象
     */
    public CommonDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 设置取消按钮文字、监听
     *
     * @param text     取消按钮文字
     * @param listener 取消按钮点击监听
     * @return 当前对象
     */
    public CommonDialogBuilder setCancel(String text, View.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    /**
     * 展示弹窗
     */
    public void show(FragmentManager manager) {
        dialog.showAllowingStateLoss(manager);
    }
}
