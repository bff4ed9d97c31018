/*
 * Holder for one item view that caches child lookups by id and offers chained setters for text and
 * images, loading images through Glide.
 */
package app.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.app.MyApplication;

public class ViewHolder {
    //当前对应的view的对象
    public View view;
    //存放View和对应的id的数组
    public final SparseArray<View> views;

    //实例化ViewHolder对象
    public ViewHolder(@NonNull View view) {
        this.view = view;
        views = new SparseArray<>();
    }

    //通过资源id获取对应的view
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        //根据id获取view
        View view = views.get(id);
        //对应id的view为null的情况，就根据id找到对应的view对象
        if (view == null) {
            // On a cache miss, findViewById runs and its result is stored; a null result is
            // searched again on the next call because it fails the null check.
            view = this.view.findViewById(id);
            views.put(id, view);
        }
        //返回view
        return (V) view;
    }

    public ViewHolder setText(int id, String text) {
        //根据对应的id找到对应的文本控件，设置好文本
        TextView tv = findView(id);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageRes(int id, int resId) {
        ImageView iv = findView(id);
        iv.setImageResource(resId);
        return this;
    }

    public ViewHolder loadImage(int id, String imageUrl) {
        //从view中获取对应的ImageView对象
        ImageView iv = findView(id);
        //设置一些图片相关的配置，并设置图片进去
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher);
        // Shows the launcher icon while loading and if the load fails; the application context
        // ties the request to the application rather than to any activity.
        Glide.with(MyApplication.getInstance()).load(imageUrl).apply(options).into(iv);
        return this;
    }

}
