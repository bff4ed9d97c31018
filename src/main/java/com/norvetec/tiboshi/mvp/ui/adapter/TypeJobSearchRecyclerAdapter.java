/*
 * Lists job-type search results in a RecyclerView and colours the first occurrence of the current
 * keyword in each result name with the theme colour. setItemsAndKeyword replaces the rows and the
 * keyword together, while setItems replaces only the rows. Both copy the given list into the
 * adapter's own list and redraw every row. A row tap reaches the TypeJobSearchClickListener with
 * the row's adapter position.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import androidx.annotation.NonNull;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.TypeJobAllBean;
import com.norvetec.tiboshi.mvp.ui.activity.TypeJobActivity;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeJobSearchRecyclerAdapter extends RecyclerView.Adapter<TypeJobSearchRecyclerAdapter.TypeSearchViewHodler> {
    private final TypeJobActivity activity;
    private final List<TypeJobAllBean> items = new ArrayList<>();
    /**
     * Starts non-null, but a null keyword passed to setItemsAndKeyword would make indexOf throw in
     * onBindViewHolder.
     */
    private String keyword = "";

    public TypeJobSearchRecyclerAdapter(TypeJobActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public TypeSearchViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The activity is the inflater context, and attachToRoot false leaves attaching the row to
        // RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.typejob_search_recycler_item,
                viewGroup, false);
        return new TypeSearchViewHodler(view);
    }

    public List<TypeJobAllBean> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TypeSearchViewHodler holder, int i) {
        // A name without the keyword (indexOf gives -1) is shown uncoloured. Example: name
        // "abcdef" and keyword "cd" give start 2 and end 4, colouring "cd". An empty keyword gives
        // an empty span at 0.
        int start = items.get(i).getName().indexOf(keyword);
        int end = start + keyword.length();
        SpannableString spannableString = new SpannableString(items.get(i).getName());
        if (start > -1) {
            // The colour is looked up from the activity on every bind, and
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text later inserted at its
            // edges.
            spannableString.setSpan(new ForegroundColorSpan(CommonUtils.getColorRes(activity, R.color.colorTheme)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.typejob_search_recycler_item_tv.setText(spannableString);
    }

    class TypeSearchViewHodler extends RecyclerView.ViewHolder {
        @BindView(R.id.typejob_search_recycler_item_tv)
        TextView typejob_search_recycler_item_tv;

        TypeSearchViewHodler(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, and the position can be
                    // RecyclerView.NO_POSITION (-1) while an update is pending.
                    if (listener != null) listener.onItemClick(itemView, getAdapterPosition());
                }
            });
        }
    }

    /**
     * 设置关键字匹配后的集合
     *
     * @param list    数据集合
     * @param keyword 关键字
     */
    public void setItemsAndKeyword(List<TypeJobAllBean> list, String keyword) {
        this.items.clear();
        this.items.addAll(list);
        // The keyword is stored and applied to every later bind until another setItemsAndKeyword
        // call.
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * 设置集合
     *
     * @param list 数据集合
     */
    public void setItems(List<TypeJobAllBean> list) {
        this.items.clear();
        // The keyword is not touched here, so the new rows are still coloured by whatever keyword
        // the last setItemsAndKeyword set.
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    private TypeJobSearchClickListener listener;

    public void setListener(TypeJobSearchClickListener listener) {
        this.listener = listener;
    }

    public interface TypeJobSearchClickListener {
        void onItemClick(View view, int position);
    }
}
