/*
 * Backs a ListView of settings rows in one of three modes, chosen by settingType. In "抽查范围" mode
 * it lists scope rows that the user taps to include or exclude. In "题型分值" and "题量" modes it lists
 * question-type rows, each with an editable number. getView recycles rows through
 * MockRandomSettingViewHolder: bind fills a row from scopeList or typeList, and the holder's
 * listeners write user changes back into excludedPositions or numbers. Callers fill the adapter
 * with setScopeList or setTypeList and later read the choices with buildCptIdArray or readNumbers.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.MockConfigQuestionScopeBean;
import com.norvetec.tiboshi.bean.MockConfigQuestionTypeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MockRandomSettingAdapter extends BaseAdapter {
    public final String settingType;//show different view for difference desc
    public List<MockConfigQuestionScopeBean> scopeList;//cpt
    public List<MockConfigQuestionTypeBean> typeList;//question type
    public final Activity activity;
    public List<Integer> excludedPositions = new ArrayList<>();
    /** The number of each type row by position (count or score), kept while rows are recycled */
    public int[] numbers = new int[0];


    /**
     * Only one list is created: scopeList for "抽查范围", typeList for any other settingType. getCount
     * and getItem use whichever is non-null, so setScopeList needs a "抽查范围" adapter and
     * setTypeList needs one of the other modes.
     */
    public MockRandomSettingAdapter(Activity activity, String settingType) {
        this.activity = activity;
        this.settingType = settingType;
        if (this.settingType.equals("抽查范围")) {
            scopeList = new ArrayList<>();
        } else {
            typeList = new ArrayList<>();
        }
    }


    @Override
    public int getCount() {
        if (scopeList != null) {
            return scopeList.size();
        } else {
            return typeList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        if (scopeList != null) {
            return scopeList.get(i);
        } else {
            return typeList.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MockRandomSettingViewHolder holder;
        // A new row view is inflated only when the ListView offers none to reuse. The holder is
        // kept in the view's tag, so recycled views skip the id lookups.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_mockrandomsetting, parent, false);
            holder = new MockRandomSettingViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MockRandomSettingViewHolder) view.getTag();
        }
        holder.bind(position);
        return view;
    }

    public class MockRandomSettingViewHolder {
        @BindView(R.id.label_iv)
        public ImageView label_iv;
        @BindView(R.id.title_tv)
        public TextView title_tv;
        @BindView(R.id.number_et)
        public EditText number_et;
        @BindView(R.id.number_tv)
        public TextView number_tv;
        /**
         * Holds the row this holder currently shows and is set by bind. The listeners, created
         * once in the constructor, read it, so after recycling they act on the row now shown.
         */
        public int position;

        public MockRandomSettingViewHolder(View view) {
            ButterKnife.bind(this, view);
            number_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // In "题量" mode, a typed count above the type's testCount is replaced by that
                    // maximum. With testCount 8, typing 12 sets the text to "8". That fires this
                    // watcher again, which stores 8.
                    if (settingType.equals("题量") && editable.length() > 0) {
                        int maxValue = typeList.get(position).getTestCount();
                        if (Integer.parseInt(editable.toString()) > maxValue) {
                            number_et.setText(String.valueOf(maxValue));
                        }
                    }
                    // This guard skips storing in "抽查范围" mode, where numbers stays empty, and
                    // whenever the row index is past the end of numbers. An emptied field is
                    // stored as 0.
                    if (position < numbers.length) {
                        numbers[position] = number_et.length() == 0 ? 0 : Integer.parseInt(number_et.getText().toString());
                    }
                }
            });
            // Only scope rows react to taps. Each tap toggles the row's position in
            // excludedPositions, and a selected label_iv means the row is included.
            if (settingType.equals("抽查范围")) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (excludedPositions.contains(position)) {//already in
                            // The cast selects List.remove(Object), which removes the value
                            // position rather than the element at index position.
                            excludedPositions.remove((Integer) position);
                            label_iv.setSelected(true);
                        } else {
                            excludedPositions.add(position);
                            label_iv.setSelected(false);
                        }
                    }
                });
            }

        }

        public void bind(int position) {
            // position is assigned before any setText below, because setText fires the
            // TextWatcher, and the watcher must write into this row's slot of numbers.
            this.position = position;
            switch (settingType) {
                case "抽查范围":
                    label_iv.setVisibility(View.VISIBLE);
                    title_tv.setText(scopeList.get(position).getTitle());
                    if (excludedPositions.contains(position)) {
                        label_iv.setSelected(false);
                    } else {
                        label_iv.setSelected(true);
                    }
                    break;
                case "题型分值":
                    number_et.setVisibility(View.VISIBLE);
                    number_tv.setVisibility(View.VISIBLE);
                    MockConfigQuestionTypeBean scoreBean = typeList.get(position);
                    title_tv.setText(scoreBean.getStyleName());
                    // The field is filled from numbers, not from the bean, so a value typed
                    // earlier comes back when the row scrolls away and returns.
                    number_et.setText(String.valueOf(numbers[position]));
                    number_tv.setText("分");
                    break;
                case "题量":
                    number_et.setVisibility(View.VISIBLE);
                    number_tv.setVisibility(View.VISIBLE);
                    MockConfigQuestionTypeBean countBean = typeList.get(position);
                    String text = countBean.getStyleName().concat("(").concat(String.valueOf(countBean.getTestCount())).concat(")");
                    title_tv.setText(text);
                    number_et.setText(String.valueOf(numbers[position]));
                    break;
            }

        }
    }

    /**
     * Collects the cptIDs of every scope row not in excludedPositions, in row order. If every row
     * is excluded, the array is empty.
     */
    public JSONArray buildCptIdArray() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < scopeList.size(); i++) {
            if (!excludedPositions.contains(i)) {
                for (Integer cptId : scopeList.get(i).getCptIDs()) {
                    jsonArray.put(cptId);
                }
            }
        }
        return jsonArray;
    }

    /**
     * One number per type row, by adapter position (an empty field gives 0). The array has
     * typeList.size() entries.
     */
    public int[] readNumbers(ListView listView) {
        // Returns a copy, so later edits in the rows do not change the array the caller got.
        return numbers.clone();
    }

    public void setScopeList(List<MockConfigQuestionScopeBean> scopeList) {
        // The given items are copied into the adapter's own list, so the caller's list can change
        // afterwards without affecting the rows.
        this.scopeList.clear();
        this.scopeList.addAll(scopeList);
        notifyDataSetChanged();
    }

    public void setTypeList(List<MockConfigQuestionTypeBean> typeList) {
        this.typeList.clear();
        this.typeList.addAll(typeList);
        // defaults: 5 questions (at most the type's count) or the type's score
        numbers = new int[typeList.size()];
        for (int i = 0; i < numbers.length; i++) {
            // A fresh array replaces any values typed before. For example, in "题量" mode, types
            // with testCount 3 and 10 start at 3 and 5.
            numbers[i] = settingType.equals("题量") ? Math.min(5, typeList.get(i).getTestCount()) : typeList.get(i).getScore();
        }
        notifyDataSetChanged();
    }
}
