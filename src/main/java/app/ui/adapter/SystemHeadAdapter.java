/*
 * Fills a list or grid of built-in avatar images, one per AbaseBean, by setting each row's
 * ImageView from the bean's resource id. The adapter keeps the caller's list by reference and has
 * no setter or notify call, so changes to that list appear only when the host refreshes the view.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AbaseBean;

import java.util.List;

/**
 * Description:系统默认图片
 */

public class SystemHeadAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; a null list fails at the first getCount.
     */
    private final List<AbaseBean> items;

    private final Context context;

    public SystemHeadAdapter(List<AbaseBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SystemHeadViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against parent without attaching, so the row's layout attributes resolve
            // against the containing list or grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_systemhead,parent,false);
            viewHolder = new SystemHeadViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SystemHeadViewHolder) convertView.getTag();
        }
        viewHolder.bind(position);
        return convertView;
    }

    private class SystemHeadViewHolder {
        private final ImageView icon;

        SystemHeadViewHolder(View itemView) {
            icon = itemView.findViewById(R.id.head_iv);
        }

        void bind(int position) {
            // A recycled row only gets its image swapped, so getResourceId must return a valid
            // drawable id for every item.
            icon.setImageResource(items.get(position).getResourceId());
        }
    }
}
