// Stand-in for zhy's TagFlowLayout (com.zhy.view.flowlayout.TagFlowLayout): a FlowLayout that
// shows an adapter's tags, toggles a tag's selection on tap, keeps the selected positions and
// reports them to its listener. A tag view shows the selection as its selected and checked state.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> adapter;
    private OnSelectListener onSelectListener;
    /**
     * The selection is kept only in this field. zhy's TagFlowLayout also saves the selected
     * positions in its instance state, so there they survive a configuration change.
     */
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        onAdapterChanged(adapter);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /** A copy of the selected positions. */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    void onAdapterChanged(TagAdapter<?> changed) {
        if (changed != adapter) {
            return;
        }
        removeAllViews();
        selected.clear();
        addTags(adapter);
    }

    private <T> void addTags(TagAdapter<T> tagAdapter) {
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagContent = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            final TagView tagView = new TagView(getContext());
            tagContent.setDuplicateParentStateEnabled(true);
            if (tagContent.getLayoutParams() != null) {
                tagView.setLayoutParams(generateLayoutParams(tagContent.getLayoutParams()));
            }
            tagView.addView(tagContent, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            addView(tagView);
            final int position = i;
            if (tagAdapter.getPreCheckedList().contains(i)) {
                setTagChecked(tagView, position, true);
            }
            // Each tap toggles only its own tag, and any number of tags may be selected. zhy's
            // TagFlowLayout also reads a max_select attribute (1 gives single choice) and offers a
            // separate tag click listener; this stub has neither.
            tagView.setOnClickListener(v -> {
                setTagChecked(tagView, position, !tagView.isChecked());
                if (onSelectListener != null) {
                    onSelectListener.onSelected(getSelectedList());
                }
            });
        }
    }

    private void setTagChecked(TagView tagView, int position, boolean checked) {
        tagView.setChecked(checked);
        tagView.setSelected(checked);
        if (checked) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
    }

    /** Holds one tag's view and carries its checked state. */
    private static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }
    }
}
