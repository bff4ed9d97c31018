/*
 * Pages a ViewPager through images whose URLs come from a JSONArray, loading each one with Glide
 * into a page view cached per position. instantiateItem inflates a page once per position and
 * keeps it in the views array, while destroyItem only detaches it. Revisiting a page therefore
 * reuses the same view and loads its URL again. setUrls swaps the URLs and the cache together, and
 * since getItemPosition always answers POSITION_NONE, every attached page is rebuilt.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvetec.tiboshi.R;

import org.json.JSONArray;

/**
 * Description:视频页面PPT适配器
 */

public class VideoPptAdapter extends PagerAdapter {

    private Context context;
    private JSONArray urls;
    /**
     * One slot per URL index; its length must equal urls.length(), which both the constructor and
     * setUrls keep true.
     */
    private View[] views;

    public VideoPptAdapter(Context context, JSONArray urls) {
        this.context = context;
        this.urls = urls;
        views = new View[this.urls.length()];
    }

    @Override
    public int getCount() {
        return urls.length();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    public void setUrls(JSONArray urls) {
        this.urls = urls;
        // Replacing urls drops cached views. getItemPosition returns POSITION_NONE, so ViewPager
        // rebuilds the pages already attached.
        views = new View[this.urls.length()];
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // getCount bounds position to 0..urls.length()-1, so this index stays within the cache
        // array.
        View view = views[position];
        VideoPptViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_video_ppt, container, false);
            viewHolder = new VideoPptViewHolder(view);
            view.setTag(viewHolder);
            views[position] = view;
        } else {
            viewHolder = (VideoPptViewHolder) view.getTag();
        }
        viewHolder.loadImage(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is only detached; it stays in the views array and is added back the next time
        // this position is instantiated.
        container.removeView((View) object);
    }

    class VideoPptViewHolder {

        ImageView image;

        VideoPptViewHolder(View itemView) {
            this.image = itemView.findViewById(R.id.itemVideoPPT_image);
        }

        private void loadImage(int position) {
            // Glide.with(context) ties the load to the lifecycle of the adapter's context.
            Glide.with(context)
                    .load(urls.optString(position))
                    .into(image);
        }
    }
}
