/*
 * ListView adapter for purchasable items. Each row shows the item name and its price after a yuan
 * sign, plus detail and buy buttons. Taps on those buttons go to two separate listeners with the
 * row position. setData replaces the contents of the shared list in place and then refreshes the
 * list.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.PayListBean;

import java.util.List;

/**
 * Description:在线充值的商品列表，每行可查看详情或购买
 */
public class PayListAdapter extends BaseAdapter {
    /**
     * setData clears and refills this same list, so the list given to the constructor must support
     * clear and addAll.
     */
    public final List<PayListBean> data;
    public final Context context;
    public OnPayClickListener onPayClickListener;
    /**
     * Both listeners may stay null, and a tap on the matching button then does nothing.
     */
    public OnDetailClickListener onDetailClickListener;

    public interface OnPayClickListener {
        void onPayClick(int position);
    }

    public interface OnDetailClickListener {
        void onDetailClick(int position);
    }

    public PayListAdapter(List<PayListBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public List<PayListBean> getData() {
        return data;
    }

    public void setData(List<PayListBean> list) {
        // The contents are replaced in place, so a reference obtained earlier from getData still
        // sees the current items. A null argument leaves the list empty.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }

    public void setOnDetailClickListener(OnDetailClickListener onDetailClickListener) {
        this.onDetailClickListener = onDetailClickListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and a view is inflated only the first time. Child views are
        // looked up on every call because no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_list, parent, false);
        }
        PayListBean bean = data.get(position);
        TextView titleTv = convertView.findViewById(R.id.title_tv);
        TextView priceTv = convertView.findViewById(R.id.price_tv);
        titleTv.setText(bean.getVerName());
        // Example: a price of 99 shows as "¥99", using the string form of whatever getPrice
        // returns.
        priceTv.setText("¥" + bean.getPrice());
        // Listeners are replaced on every getView, so a recycled row always reports the position
        // it was last bound to.
        convertView.findViewById(R.id.detail_tv).setOnClickListener(v -> {
            if (onDetailClickListener != null) {
                onDetailClickListener.onDetailClick(position);
            }
        });
        convertView.findViewById(R.id.buy_tv).setOnClickListener(v -> {
            if (onPayClickListener != null) {
                onPayClickListener.onPayClick(position);
            }
        });
        return convertView;
    }
}
