/*
 * Lets the user report a problem with a course video by picking tags and typing a description.
 * initData fills the tag layout from a string array resource. The submit button stays enabled only
 * while the text is non-empty and at least one tag is selected, and both the tag listener and the
 * text watcher recompute that rule. A click sends the chosen tag positions and the text through
 * the host CourseVideoActivity, which must host this fragment, and showFeedbackResult reports the
 * outcome back.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.base.BaseFragment;
import app.contract.DataContract;
import app.util.ToastUtils;
import com.zhy.view.flowlayout.TagAdapter;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.activity.CourseVideoActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class VideoFeedbackFragment extends BaseFragment {

    public static final String TYPE_KEY = "FEEDBACK_TYPE";
    public static final String CONTENT_KEY = "FEEDBACK_CONTENT";
    /**
     * Shown as the counter's denominator, so the counter reads 3/500 after three characters are
     * typed.
     */
    public static final int MAX_COUNT = 500;
    @BindView(R.id.videoFragment_count_tv)
    public TextView  countTv;
    @BindView(R.id.videoFragment_input_et)
    public EditText  inputEt;
    @BindView(R.id.videoFragment_submit_btn)
    public Button    submitBtn;
    @BindView(R.id.videoFragment_tagFlowLayout)
    public TagFlowLayout tagFlowLayout;

    public TagAdapter<String> tagAdapter;

    public CourseVideoActivity courseVideoActivity;

    @Override
    public void initData() {
        courseVideoActivity = (CourseVideoActivity) getActivity();
        countTv.setText("0/" + MAX_COUNT);
        String[] arrays = getResources().getStringArray(R.array.VideoFeedback);
        List<String> mVals = new ArrayList(arrays.length);
        Collections.addAll(mVals, arrays);
        tagAdapter = new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(VideoFeedbackFragment.this.getContext()).inflate(R.layout.item_video_feedback_tag, parent, false);
                tv.setText(s);
                return tv;
            }
        };
        // Each selection change re-checks the rule using the new set of selected positions and the
        // current text.
        tagFlowLayout.setOnSelectListener(selectPosSet -> submitBtn.setEnabled(inputEt.getText().length() > 0 && !selectPosSet.isEmpty()));
        tagFlowLayout.setAdapter(tagAdapter);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the counter from the new length and re-checks the submit rule against
                // the current tag selection.
                countTv.setText(String.valueOf(s.length()).concat("/").concat(String.valueOf(MAX_COUNT)));
                Set<Integer> selectPosSet = tagFlowLayout.getSelectedList();
                submitBtn.setEnabled(s.length() > 0 && !selectPosSet.isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.videoFragment_submit_btn)
    public void onViewClicked() {
        // Disabled first so that a second tap cannot send the same feedback while it is in flight.
        // showFeedbackResult turns it back on after a failure.
        submitBtn.setEnabled(false);
        ToastUtils.showShort("视频问题反馈中..");
        // The value under TYPE_KEY is the set of selected tag positions, not the tag strings.
        params.put(TYPE_KEY, tagFlowLayout.getSelectedList());
        params.put(CONTENT_KEY, inputEt.getText().toString());
        courseVideoActivity.submitFeedback(params);
    }

    public void showFeedbackResult(boolean success) {
        if (success) {
            // Rebuilds the tag views from the adapter before the text is cleared.
            tagAdapter.notifyDataChanged();
            inputEt.setText("");
            ToastUtils.showShort("反馈成功");
        } else {
            ToastUtils.showShort("反馈失败");
        }
        // After a success the text and tags are cleared, so it stays off until both are given
        // again.
        submitBtn.setEnabled(!success);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_feedback;
    }

    @Override
    public DataContract.BaseDataView createPresenter() {
        return null;
    }
}
