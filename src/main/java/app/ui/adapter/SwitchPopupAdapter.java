/*
 * Backs a list in a switch popup with its own copy of question bank child entries. Each row shows
 * the entry's name in a recycled view, and row clicks go to one optional listener. setItems
 * replaces the whole copy and refreshes the list. getView reuses a tagged view holder that rebinds
 * both the text and the click handler on every call, so a click always reports the position the
 * row shows now.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.QuestionBankBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库切换弹窗Adapter
 */

public class SwitchPopupAdapter extends BaseAdapter {

    /**
     * The list instance is final and never replaced, and getItems returns this same live list, so
     * edits made through it change what the adapter shows without any refresh call.
     */
    private final List<QuestionBankBean.ChildsBean> items = new ArrayList<>();

    private final Context context;

    private OnItemClickListener listener;

    public SwitchPopupAdapter(Context context) {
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
    public long getItemId(int position) {
        // Every row reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwitchPopupViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated with a null parent, so the root's layout attributes have no
            // parent to resolve against.
            convertView = LayoutInflater.from(context).inflate(R.layout.switch_popup_list_item, null, false);
            viewHolder = new SwitchPopupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SwitchPopupViewHolder) convertView.getTag();
        }
        viewHolder.bind(position);
        return convertView;
    }

    public List<QuestionBankBean.ChildsBean> getItems() {
        return items;
    }

    public void setItems(List<QuestionBankBean.ChildsBean> items) {
        // The entries are copied rather than kept by reference, so later changes to the caller's
        // list do not reach the adapter. A null argument throws at addAll.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Description: 列表项ViewHolder
     */
    public class SwitchPopupViewHolder {

        private final TextView nameView;

        private final View itemView;

        SwitchPopupViewHolder(View itemView) {
            this.itemView = itemView;
            this.nameView = itemView.findViewById(R.id.switch_popup_list_tv);
        }

        void bind(int position) {
            nameView.setText(items.get(position).getName());
            // A new click handler is set on every bind so that a recycled view reports its current
            // position. The listener field is read at click time, so setListener also takes effect
            // on rows already on screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(itemView, position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
