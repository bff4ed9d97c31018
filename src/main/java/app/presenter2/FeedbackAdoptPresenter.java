/*
 * Handles the accept or reject decision on a reply to a question-feedback entry, plus a few
 * related feedback and message requests. adopt() stores the decision and the reply on the
 * presenter. Acceptance sends request 3 at once with fixed text, while rejection first opens a
 * bottom dialog to collect a reason, and that dialog then sends request 3. requestData fills the
 * shared params map from the cached login info and from the feedback row held by the hosting
 * detail activity. On a successful request 3, onDataSuccess writes the decision back into the
 * reply object and tells the view. The class also turns a feedback row's test item into a
 * single-item answer bean.
 */
package app.presenter2;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import app.base.BasePresenter;
import app.base.CommonDialog;
import app.contract.DataContract;
import app.presenter.QuestionFeedbackPresenter;
import app.util.ToastUtils;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.AnswerBean;
import com.norvetec.tiboshi.bean.AnswerTestItemsBean;
import com.norvetec.tiboshi.bean.QuestionFeedbackBean;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.activity.MyQuestionFeedbackReplyDetailActivity;
import com.norvetec.tiboshi.mvp.ui.fragment.MySystemMessageFragment;
import com.norvetec.tiboshi.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedbackAdoptPresenter extends BasePresenter<DataContract.BaseView, QuestionFeedbackPresenter> {
    /**
     * Read once in the constructor, so every request sends this snapshot of appID and guid.
     */
    public final UserLoginBean.UserLoginInfo loginInfo;
    /**
     * 是否采纳
     */
    public boolean adopted;
    /**
     * 点评
     */
    public QuestionFeedbackBean.RowsBean.ReplyListBean reply;
    /**
     * 采纳内容
     */
    public String adoptContent;

    public FeedbackAdoptPresenter(DataContract.BaseView view) {
        super(view);
        loginInfo = UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo();
    }

    @Override
    public QuestionFeedbackPresenter createModel() {
        return new QuestionFeedbackPresenter(this);
    }

    /**
     * The view is cast to MyQuestionFeedbackReplyDetailActivity here, so this dialog only works
     * when that activity is the view.
     */
    private void showAdoptDialog(){
        // MATCH_PARENT means full width, and the height is half the screen width, so a 1080 px wide
        // screen gives a 540 px tall dialog.
        new CommonDialog().setLayoutRes(R.layout.dialog_feedback_adopt)
                .setCancelable2(true).setGravity(Gravity.BOTTOM).setAdjustSoftInput(true)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getScreenWidth(MyApplication.getInstance())/2)
                .setViewBinder((binder, dialog) -> {
                    EditText editText = binder.findView(R.id.input_et);
                    // Focuses the input so the reason can be typed at once. setAdjustSoftInput
                    // above keeps the bottom dialog arranged around the input.
                    editText.requestFocus();
                    binder.setOnClick(R.id.close_tv, v -> binder.dismiss());
                    binder.setOnClick(R.id.commit_btn, v -> {
                        // The check uses the raw text length, so input made only of spaces passes
                        // and is sent as an empty string after trim().
                        if (editText.getText().length() > 0) {
                            // adoptContent must be assigned before requestData(3), because
                            // requestData reads it while building params.
                            adoptContent = editText.getText().toString().trim();
                            requestData(3, null);
                            binder.dismiss();
                        } else {
                            // When the input is empty, the dialog stays open and only a toast is
                            // shown.
                            ToastUtils.showShort("请输入不采纳内容");
                        }
                    });
                }).show(((MyQuestionFeedbackReplyDetailActivity) view).getSupportFragmentManager());
    }

    /**
     * The pattern gives the date, a literal T, the time with milliseconds, a space, then the zone
     * offset in the +HHMM form. Digits follow the device's default locale.
     */
    public String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z", Locale.getDefault());
        return format.format(new Date(System.currentTimeMillis()));
    }

    public QuestionFeedbackBean.RowsBean getFeedbackRow(){
        // Reads the row from the hosting activity on every call, so each request uses whatever row
        // that activity holds at that moment.
        return ((MyQuestionFeedbackReplyDetailActivity) view).getFeedbackBean();
    }

    @Override
    public void requestData(int requestCode, Map<String, Object> map) {
        // Every case clears the shared params map before filling it, so no keys carry over between
        // requests. The map argument is not read, and codes with no case send nothing.
        switch (requestCode) {
            case 1:
                params.clear();
                params.put("appID", loginInfo.getAppID());
                params.put("guid", loginInfo.getGuid());
                model.loadData(requestCode, params);
                break;
            case 3:
                params.clear();
                params.put("appID", loginInfo.getAppID());
                params.put("guid", loginInfo.getGuid());
                // The row's test, child table, teacher and feedback ids, plus the reply id,
                // identify which reply the decision applies to.
                params.put("allTestID", getFeedbackRow().getAllTestID());
                params.put("childTableID", getFeedbackRow().getChildTableID());
                params.put("teacherID", getFeedbackRow().getTeacherID());
                params.put("replyID", reply.getReplyID());
                params.put("errorTestFeedbackID",  getFeedbackRow().getErrorTestFeedbackID());
                params.put("isAccept", adopted ? 1 : 0);
                params.put("adoptContent", adoptContent);
                model.loadData(requestCode, params);
                break;
            case 4:
                params.clear();
                params.put("appID", loginInfo.getAppID());
                params.put("guid", loginInfo.getGuid());
                params.put("channelID", "1");
                params.put("vip", 1);
                model.loadData(requestCode, params);
                break;
            case 5:
                params.clear();
                params.put("guid", loginInfo.getGuid());
                params.put("appID", loginInfo.getAppID());
                params.put("channelID", "1");
                // The view is cast to MySystemMessageFragment here, so code 5 can only be
                // requested when that fragment is the view.
                params.put("announcementID", ((MySystemMessageFragment) view).getAnnouncementID());
                model.loadData(requestCode, params);
                break;
            case 6:
                params.clear();
                params.put("guid", loginInfo.getGuid());
                params.put("appID", loginInfo.getAppID());
                // Request 6 needs only the current row's feedback id, besides the login fields.
                params.put("errorTestFeedbackID",  getFeedbackRow().getErrorTestFeedbackID());
                params.put("isReplyRead", 1);
                model.loadData(requestCode, params);
                break;
        }
    }

    /**
     * Builds a new answer item from one test item. Only content and item name are copied from each
     * selected option. Type and style come from the row's test info rather than from the item. An
     * empty option list gives an empty list, and the list must not be null.
     */
    public AnswerTestItemsBean toAnswerTestItems(
            QuestionFeedbackBean.RowsBean.TestInfoBean.TestItemsBean testItems,
            QuestionFeedbackBean.RowsBean rowsBean){
        AnswerTestItemsBean answerTestItemsBean = new AnswerTestItemsBean();
        List<QuestionFeedbackBean.RowsBean.TestInfoBean.TestItemsBean.SelectedItemsBean> selected
                = testItems.getSelectedItems();
        List<AnswerTestItemsBean.SelectedItemsBean> selectedItems = new ArrayList<>();
        for (QuestionFeedbackBean.RowsBean.TestInfoBean.TestItemsBean.SelectedItemsBean selects: selected){
            AnswerTestItemsBean.SelectedItemsBean selectedItemsBean = new AnswerTestItemsBean.SelectedItemsBean();
            selectedItemsBean.setContent(selects.getContent());
            selectedItemsBean.setItemName(selects.getItemName());
            selectedItems.add(selectedItemsBean);
        }
        answerTestItemsBean.setSelectedItems(selectedItems);
        answerTestItemsBean.setAnswer(testItems.getAnswer());
        answerTestItemsBean.setExplain(testItems.getExplain());
        answerTestItemsBean.setTitle(testItems.getTitle());
        answerTestItemsBean.setStyleType(rowsBean.getTestInfo().getType());
        answerTestItemsBean.setStyle(rowsBean.getTestInfo().getStyle());
        answerTestItemsBean.setAllTestID(testItems.getAllTestID());
        answerTestItemsBean.setCptID(testItems.getCptID());
        answerTestItemsBean.setSrcID(testItems.getSrcID());
        answerTestItemsBean.setSbjID(testItems.getSbjID());
        answerTestItemsBean.setStyleID(testItems.getStyleID());
        return answerTestItemsBean;
    }

    /**
     * Wraps the single item in a fresh one-element list. For example, one converted item gives an
     * AnswerBean whose test items list has size 1.
     */
    public AnswerBean toAnswerBean(AnswerTestItemsBean answerTestItemsBean){
        AnswerBean answerBean = new AnswerBean();
        List<AnswerTestItemsBean> items = new ArrayList<>();
        items.add(answerTestItemsBean);
        answerBean.setTestItems(items);
        return answerBean;
    }


    public void adopt(boolean adopted, QuestionFeedbackBean.RowsBean.ReplyListBean reply) {
        this.adopted = adopted;
        this.reply = reply;
        // Acceptance needs no input, so it sends at once with fixed text. Rejection waits for the
        // dialog, which sends request 3 itself.
        if(adopted){
            adoptContent = "已采纳";
            requestData(3, null);
        } else {
            showAdoptDialog();
        }
    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {
        // Updates the reply object in place so the screen can show the result without reloading.
        // The adopt time is the device clock, not a value from the response. All other codes go to
        // the base handling.
        if (3 == requestCode) {
            reply.setAdoptContent(adoptContent);
            reply.setIsAccept(adopted ? 1 : 0);
            reply.setAdoptTime(getCurrentTime());
            view.onResult(requestCode, adopted);
        } else {
            super.onDataSuccess(requestCode, result);
        }
    }
}
