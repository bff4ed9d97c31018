/*
 * Binds pay items to ListView rows, each showing a title, a price prefixed with ¥ and a selected
 * or unselected marker. getView reuses row views through a holder stored in the view tag. bind
 * reads the item and the shared selection list at that position each time, so what a row shows
 * depends on the current state of both lists.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.PayListBean;
import com.norvetec.tiboshi.mvp.ui.activity.PayActivity;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.List;

public class PaySingleListAdapter extends BaseAdapter {
    private PayActivity activity;
    private final List<PayListBean.VnChildBean> items;
    /**
     * Held by reference. The caller changes the selection, and each bind reads it again.
     */
    private List<Integer> selectedPositions;

    /**
     * Neither list is copied, so changes the caller makes to items or selectedPositions show up
     * the next time rows are bound.
     */
    public PaySingleListAdapter(List<PayListBean.VnChildBean> items, PayActivity activity,List<Integer> selectedPositions) {
        this.items = items;
        this.activity = activity;
        this.selectedPositions=selectedPositions;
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
        // Every row reports id 0, so item ids carry no meaning for this adapter.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayItemHolder holder;
        if (convertView == null) {
            // With a null root, the layout_* attributes on the row layout's root have no parent to
            // build params from, and the ListView applies its own defaults.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pay_single, null,false);
            holder = new PayItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder in the tag, so findViewById runs only
            // once per row view.
            holder = (PayItemHolder) convertView.getTag();
        }
        // A recycled row still shows the previous item, so bind has to set every field again.
        holder.bind(position);
        return convertView;
    }

    class PayItemHolder {
        ImageView selectImage;
        TextView titleText, priceText;

        PayItemHolder(View itemView) {
            selectImage = itemView.findViewById(R.id.select_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            priceText = itemView.findViewById(R.id.price_tv);
        }

        void bind(int position) {
            String titleStr=items.get(position).getVnchildName();
            // A null name is shown as empty text, which also clears the title left over from a
            // recycled row.
            if(titleStr==null)titleText.setText("");
            else titleText.setText(titleStr);
            // String.concat throws on a null argument, so getPrice must not return null.
            priceText.setText("¥".concat(items.get(position).getPrice()));
            // position is boxed to Integer, so contains compares by value. selectedPositions holds
            // row positions, not item ids.
            if (selectedPositions.contains(position)) {
                // Both branches set the image, so a recycled row never keeps the previous row's
                // marker.
                selectImage.setImageDrawable(CommonUtils.getDrawableRes(R.drawable.ic_label_selected));
            } else {
                selectImage.setImageDrawable(CommonUtils.getDrawableRes(R.drawable.ic_label_unselected));
            }

        }
    }
}
