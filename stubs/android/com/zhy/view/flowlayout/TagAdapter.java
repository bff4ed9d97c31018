// Stand-in for zhy's TagAdapter (com.zhy.view.flowlayout.TagAdapter): the tag data of a
// TagFlowLayout, the view for each tag, and the tags to show selected.
package com.zhy.view.flowlayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    private final Set<Integer> selectedList = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    /**
     * This stub has no onSelected, unSelected or setSelected hooks, which zhy's TagAdapter offers,
     * so a subclass here cannot style a tag on selection or preselect one per item.
     */
    public abstract android.view.View getView(FlowLayout parent, int position, T t);

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    /** The tags shown selected; the layout is rebuilt with them. */
    public void setSelectedList(Set<Integer> set) {
        selectedList.clear();
        if (set != null) {
            selectedList.addAll(set);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return selectedList;
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }

    /** Rebuilds the tags from the data; the selection goes back to the adapter's selected list. */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.onAdapterChanged(this);
        }
    }
}
