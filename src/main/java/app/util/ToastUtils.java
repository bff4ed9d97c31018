/*
 * Shows toasts through one shared static Toast, cancelling the current one before showing the next
 * so messages replace each other instead of queueing. The custom variants build their toast
 * through createToastView, which reuses the previous TextView or inflates R.layout.view_toast.
 * Callers must set gravity only after that call, because it replaces the static toast.
 */
package app.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.app.MyApplication;

@SuppressWarnings({"ConstantConditions", "deprecation"})
public class ToastUtils {

    // The toast shown last, or null before the first call; each show method cancels it and stores
    // the replacement.
    public static Toast toast = null;

    public static void showShort(CharSequence s) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getInstance(), s, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showShortCentered(CharSequence s) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getInstance(), s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLong(CharSequence s) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getInstance(), s, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showLongCentered(CharSequence s) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getInstance(), s, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示一个自定义的toast view
     *
     * @param s
     */
    public static void showCustomShort(String s) {
        // createToastView has already stored the new toast in the static field, so toast.show()
        // shows the toast that was just configured.
        createToastView(Toast.LENGTH_SHORT).setText(s);
        toast.show();
    }

    public static void showCustomShortCentered(String s) {
        TextView textView = createToastView(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        textView.setText(s);
        toast.show();
    }

    public static void showCustomLong(String s) {
        createToastView(Toast.LENGTH_LONG).setText(s);
        toast.show();
    }

    public static void showCustomLongCentered(String s) {
        TextView textView = createToastView(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        textView.setText(s);
        toast.show();
    }

    // Always stores a new Toast with the given duration in the static field. The previous toast's
    // view is kept only when it is a TextView; otherwise a fresh view is inflated, and its root
    // must be a TextView for the cast to succeed.
    public static TextView createToastView(int duration) {
        TextView view;
        if (toast == null) {
            toast = new Toast(MyApplication.getInstance());
            view = (TextView) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.view_toast, null);
        } else {
            toast.cancel();
            view = toast.getView() instanceof TextView ? (TextView) toast.getView()
                    : (TextView) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.view_toast, null);
            toast = new Toast(MyApplication.getInstance());
        }
        toast.setDuration(duration);
        toast.setView(view);
        return view;
    }

}
