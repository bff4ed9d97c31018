/*
 * Keeps open activities in a stack held by one lazily created instance. Callers push on creation
 * and pop on destruction, so the stack mirrors what is alive. The finish methods pick activities
 * by exact class, by exclusion or all at once, and exitApp finishes everything before killing the
 * process.
 */
package app.build;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * Activity栈管理：BaseActivity创建时入栈、销毁时出栈
 */
public class AppManager {

    public static AppManager instance;

    //打开中的Activity
    public Stack<Activity> activityStack = new Stack<>();

    /**
     * Creation takes no lock, so a single instance results only when calls come from one thread.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /* 添加Activity到栈 */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /* 从栈中移除Activity */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /* 结束指定类名的Activity */
    public void finishActivity(Class<?> cls) {
        // The loop walks a copy so that removing from activityStack inside it does not throw
        // ConcurrentModificationException. Only activities whose class equals cls exactly are
        // finished; subclasses do not match.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    /* 结束除指定类名以外的所有Activity */
    public void finishAllExcept(Class<?>... classes) {
        List<Class<?>> keep = Arrays.asList(classes);
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Class.equals decides membership, so only exact classes survive. Called with no
            // arguments, keep is empty and every activity is finished.
            if (!keep.contains(activity.getClass())) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    /* 结束所有Activity */
    public void finishAllActivities() {
        // This loop never modifies the stack, so it iterates the stack directly and empties it
        // only after every finish call.
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }

    /* 退出应用 */
    public void exitApp() {
        finishAllActivities();
        Process.killProcess(Process.myPid());
    }
}
