/*
 * Collects feedback on one test question: feedback types picked as tags in a flow layout, an
 * optional answer choice picked from a list, and free text with a live length counter. initData
 * reads the question and an optional earlier feedback string from the intent. It builds the tag
 * layout, parses the earlier feedback to preselect tags, answer and text, and only then builds the
 * answer list so the parsed answer can be marked. The submit button checks the text and types
 * before handing everything to the presenter. A result with request code 1 closes the screen,
 * returning the new string when an earlier feedback was being edited.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.config.AppConfig;
import app.presenter2.AnswerFeedbackPresenter;
import app.ui.adapter.AnswerChoiceAdapter;
import app.util.ToastUtils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.AnswerTestItemsBean;
import com.norvetec.tiboshi.mvp.ui.views.NoScrollListView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * description : 题目反馈
 */
public class AnswerQuestionFeedbackActivity extends BaseActivity<AnswerFeedbackPresenter> {

    @BindView(R.id.flowLayout)
    public TagFlowLayout flowLayout;
    @BindView(R.id.listView)
    public NoScrollListView listView;
    @BindView(R.id.input_et)
    public EditText input_et;
    @BindView(R.id.inputNum_tv)
    public TextView inputNum_tv;
    @BindView(R.id.go_btn)
    public Button go_btn;

    /**
     * Intent extra key for an earlier feedback string; when it is present the screen edits that
     * feedback, and the string is split on ";" in parseOriginalFeedback.
     */
    public static final String ORIGINAL_FEEDBACK_EXTRA = "ORIGINAL_FEEDBACK";
    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_question_feedback;
    }

    @Override
    public AnswerFeedbackPresenter createPresenter() {
        return new AnswerFeedbackPresenter(this);
    }

    /**
     * Position in testItems.getSelectedItems() of the chosen answer; -1 means none was chosen, and
     * commitBtn then sends a null answer.
     */
    public int selectedIndex = -1;
    /**
     * Positions in feedbackTypes that are selected; it stays null until the tag listener fires or
     * earlier feedback is parsed, and commitBtn refuses to submit while it is null.
     */
    public Set<Integer> selectedTypes;
    public AnswerTestItemsBean testItems;
    public String originalFeedback;
    public List<String> feedbackTypes;//反馈类型列表
    //反馈类型的流式布局适配器
    public TagAdapter<String> feedbackTypeAdapter;
    /**
     * Holds, in turn, the whole feedback segment containing the answer marker, then the part from
     * its colon on, then the item name of the matching choice; it is null when nothing was parsed.
     */
    public String correctAnswer;

    private void initFlowLayout() {
        // The order of this list defines the indices stored in selectedTypes, which is why
        // parseOriginalFeedback looks segments up with indexOf on the same list.
        feedbackTypes = presenter.getErrorTypes();
        feedbackTypeAdapter = new TagAdapter<String>(feedbackTypes) {
            @Override
            public View getView(FlowLayout parent, int position, String content) {
                TextView tv = (TextView) LayoutInflater.from(AnswerQuestionFeedbackActivity.this)
                        .inflate(R.layout.item_feekback_flowlayout_tv, parent, false);
                tv.setText(content);
                return tv;
            }
        };
        flowLayout.setAdapter(feedbackTypeAdapter);
        // Each selection change replaces the whole field with the set the layout reports.
        flowLayout.setOnSelectListener(selectPosSet -> {
            selectedTypes = selectPosSet;
        });
    }

    private void initListView() {
        List<AnswerTestItemsBean.SelectedItemsBean> selectedItems = testItems.getSelectedItems();
        // correctAnswer is passed in both answer slots; it is only set here if
        // parseOriginalFeedback already ran, which initData ensures.
        final AnswerChoiceAdapter adapter = new AnswerChoiceAdapter(this, selectedItems, correctAnswer, correctAnswer, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择的状态记录下来
                selectedIndex = position;
                // The adapter is given the item name, the same kind of value parseOriginalFeedback
                // leaves in correctAnswer, while selectedIndex keeps the position for commitBtn.
                String itemName = testItems.getSelectedItems().get(position).getItemName();
                adapter.setAnswers(itemName);
            }
        });
    }

    private void initInputWatcher() {
        input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including input_et.setText in parseOriginalFeedback, so
                // the counter always shows the current length.
                inputNum_tv.setText(String.valueOf(s.length()));
            }
        });
    }

    /**
     * 如果是修改反馈内容，初始化反馈内容，包括答案，反馈内容的输入和反馈类型选择
     */
    private void parseOriginalFeedback() {
        if (originalFeedback != null) {
            // Expected layout is type names, a segment containing the answer marker, and the free
            // text last; for "TypeA;TypeB;text", two indices are selected if both names are in
            // feedbackTypes and "text" goes into the input.
            String[] infosArray = originalFeedback.split(";");
            //初始化反馈类型选择
            selectedTypes = new HashSet<>();
            for (String str : infosArray) {
                if (feedbackTypes.contains(str))
                    selectedTypes.add(feedbackTypes.indexOf(str));
                if (str.contains("正确答案应选")) {
                    correctAnswer = str;
                }
            }
            //初始化正确答案
            if (correctAnswer != null && correctAnswer.length() > 3) {
                // Keeps the colon and everything after it; for "marker:B abc" the result is ":B
                // abc", which the loop below searches for each choice's content.
                correctAnswer = correctAnswer.substring(correctAnswer.indexOf(":"), correctAnswer.length());
            }
            // Each choice whose content occurs in that string sets selectedIndex and replaces
            // correctAnswer with its item name, so the last matching choice wins.
            for (AnswerTestItemsBean.SelectedItemsBean selectedItemsBean : testItems.getSelectedItems()) {
                if (correctAnswer != null && correctAnswer.contains(selectedItemsBean.getContent())) {
                    selectedIndex = testItems.getSelectedItems().indexOf(selectedItemsBean);
                    correctAnswer = selectedItemsBean.getItemName();
                }
            }
            //最后一项为填写的反馈内容
            String contentStr = infosArray[infosArray.length - 1];
            input_et.setText(contentStr);
            inputNum_tv.setText(String.valueOf(contentStr.length()));
            //刷新反馈类型适配器
            feedbackTypeAdapter.setSelectedList(selectedTypes);
        }
    }

    @Override
    public void initData() {
        setTitle("试题反馈");
        testItems = getIntent().getParcelableExtra(AppConfig.intentDataKey);
        originalFeedback = getIntent().getStringExtra(ORIGINAL_FEEDBACK_EXTRA);

        // initFlowLayout must run first because parsing reads feedbackTypes and
        // feedbackTypeAdapter, and the watcher must exist before parsing sets the text.
        initFlowLayout();
        initInputWatcher();
        //解析反馈的信息
        parseOriginalFeedback();
        //此方法必须在parseOriginalFeedback方法之后，解析出正确答案用来初始化ListView选项用于默认勾选正确答案
        initListView();

    }

    @OnClick(R.id.go_btn)
    public void commitBtn() {
        String selectedAnswerStr = null;
        if (selectedIndex != -1) {
            // The choice's content, not its item name, is what gets submitted.
            selectedAnswerStr = testItems.getSelectedItems().get(selectedIndex).getContent();
        }
        String contentStr = input_et.getText().toString();
        // Text is checked before types, so with both missing only the empty-text toast is shown.
        if (contentStr.length()==0){
            ToastUtils.showShort("请填写一些您要反馈的内容");
            return;
        }
        if (selectedTypes == null) {
            ToastUtils.showShort("请选择反馈类型");
            return;
        }
        // The submission's outcome comes back through onResult with request code 1.
        presenter.submitFeedback(testItems, selectedAnswerStr, contentStr, selectedTypes);
    }

    @Override
    public void onResult(int requestCode, Object data) {
        super.onResult(requestCode, data);
        if (1 == requestCode) {
            ToastUtils.showShort("反馈成功");
            //说明是修改反馈。利用原本传过来的intent携带修改后字符串返回并且退出界面
            if (originalFeedback != null) {
                // The result string is put back into the incoming intent under intentDataKey, so
                // the caller that opened this screen for editing receives the new feedback; a new
                // feedback just finishes with no result set.
                getIntent().putExtra(AppConfig.intentDataKey, (String) data);
                setResult(RESULT_OK, getIntent());
            }
            finish();
        }
    }
}
