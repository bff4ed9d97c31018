/*
 * Drives the question-bank chapter list: unlocked chapters open in the answering screens, locked
 * ones get an unlock dialog, and each numbered data type gets its own request parameters before
 * they go to the model. A locked chapter's dialog offers sharing for lock type 1 or buying for
 * lock type 2. A completed share clears the lock locally, refreshes the view, and stores sourceId
 * and materialCptId before issuing request 7, which reads those two fields. A purchase comes back
 * through onActivityResult with PAY_REQUEST_CODE and reloads data type 1 under a loading
 * indicator. onDataSuccess for type 1 marks the exam data as loaded and refreshes the view, and
 * any failure hides the indicator.
 */
package app.presenter2;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.base.BasePresenter;
import app.base.CommonDialog;
import app.base.CommonDialog.DialogViewHolder;
import app.config.AppConfig;
import app.contract.VideoContract;
import app.util.ExamDataHolder;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.QuestionBankBean;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.activity.AnswerQuestionActivity;
import com.norvetec.tiboshi.mvp.ui.activity.AnswerQuestionScoreActivity;
import com.norvetec.tiboshi.mvp.ui.activity.PayActivity;
import com.norvetec.tiboshi.mvp.ui.activity.TrainingActivity;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.Map;

public class QuestionBankPresenter extends BasePresenter<VideoContract.VideoPlayerView, app.presenter.QuestionBankPresenter>
        implements VideoContract.VideoDataView {
    /**
     * Set by the share callback just before request 7 and sent as sourceID; it holds the shared
     * chapter's id.
     */
    public int sourceId;
    /**
     * Sent as materialCptID in request 7; the share callback fills it with the chapter's chapter
     * type, not its id.
     */
    public int materialCptId;
    public final UserLoginBean.UserLoginInfo userLoginInfo;
    /**
     * Request code for the pay screen; onActivityResult only reacts to results that carry it.
     */
    public final static int PAY_REQUEST_CODE=5;
    public QuestionBankPresenter(VideoContract.VideoPlayerView view) {
        super(view);
        // The login info is read once at construction and this same object is used afterwards;
        // every request case dereferences it, so it must be present before any requestData call.
        userLoginInfo= UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo();
    }

    //未加锁直接进入做题界面，否则显示解锁dialog
    @Override
    public void openChapter(QuestionBankBean.ChildsBean bean, AppCompatActivity activity) {
        // A lock value of 0 means open; any other value, not only 1 and 2, leads to the unlock
        // dialog.
        if (bean.getLockYuekao()==0) {
            // These extras match startAnswerScoreActivity key for key; only the target screen
            // differs.
            Intent intent = new Intent(activity, AnswerQuestionActivity.class);
            intent.putExtra("FROM","题库");
            intent.putExtra("TITLE", bean.getName());
            intent.putExtra("CPTID", bean.getID());
            intent.putExtra("BOOKID", bean.getBookID());
            intent.putExtra("CHAPTER_TYPE",bean.getChapterType());
            activity.startActivity(intent);
        } else {
            showUnlockDialog(bean,activity);
        }
    }
    //显示解锁dialog
    public void showUnlockDialog(QuestionBankBean.ChildsBean bean, AppCompatActivity activity) {
        // The binder keeps the presenter, chapter and activity so the dialog's button can act on
        // them after the dialog is built.
        new CommonDialog()
                .setLayoutRes(R.layout.dialog_toshareorpay)
                .setCancelable2(true)
                .setViewBinder(new UnlockDialogCallback(this,bean,activity))
                .show(activity.getSupportFragmentManager());
    }
    //进入做题界面
    public void startAnswerScoreActivity(QuestionBankBean.ChildsBean bean, AppCompatActivity activity) {
        Intent intent = new Intent(activity, AnswerQuestionScoreActivity.class);
        intent.putExtra("FROM","题库");
        intent.putExtra("TITLE", bean.getName());
        intent.putExtra("CPTID", bean.getID());
        intent.putExtra("BOOKID", bean.getBookID());
        intent.putExtra("CHAPTER_TYPE",bean.getChapterType());
        activity.startActivity(intent);
    }

    /**
     * Fills the share-or-pay dialog for one chapter; the texts and the button's action depend on
     * the chapter's lock value read at bind time.
     */
    private static class UnlockDialogCallback implements CommonDialog.ViewBinder{
        private final AppCompatActivity activity;
        private final QuestionBankBean.ChildsBean bean;
        private final QuestionBankPresenter presenter;
        private UnlockDialogCallback(QuestionBankPresenter presenter, QuestionBankBean.ChildsBean bean, AppCompatActivity activity) {
            this.presenter=presenter;
            this.bean=bean;
            this.activity=activity;
        }
        @Override
        public void onBind(DialogViewHolder holder, CommonDialog dialog) {
            // The title is ten characters long, and the span from index 7 to 10 tints its last
            // three characters in the theme colour.
            CharSequence title=new SpannableString("您当前的班次为试用版");
            ((Spannable)title).setSpan(new ForegroundColorSpan(CommonUtils.getColorRes(R.color.colorTheme)),7,10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.title_tv,title);
            holder.setOnClick(R.id.close_iv,v->holder.dismiss());

            // Lock values other than 1 and 2 leave the message views unset, and the button then
            // only dismisses the dialog.
            int lockType=bean.getLockYuekao();
            Button toBtn=(Button) holder.findView(R.id.to_btn);
            if (lockType == 1) {
                holder.setText(R.id.msg_tv,bean.getName());
                toBtn.setText("去分享");
                holder.setText(R.id.state_tv,"您可以通过分享解锁此章节");
            } else if (lockType == 2) {
                String msg;
                // The training screen shows the subject name and every other host shows the bank
                // title; when the chosen text is not valid, a fixed default is shown instead.
                if(activity instanceof TrainingActivity){
                    msg= ExamDataHolder.getInstance().getSubjectName();
                }else {
                    msg= ExamDataHolder.getInstance().getBankTitle();
                }
                if (CommonUtils.isValid(msg)) {
                    holder.setText(R.id.msg_tv,msg);
                } else {
                    holder.setText(R.id.msg_tv,"经典题库");
                }
                toBtn.setText("去购买");
                holder.setText(R.id.state_tv,"该功能需购买以下任一班次方可使用");
            }
            toBtn.setOnClickListener(new ShareOrPayClickListener(this,holder,lockType));
        }

        /**
         * Button handler for the unlock dialog; type is the lock value captured when the dialog
         * was bound.
         */
        private static class ShareOrPayClickListener implements View.OnClickListener{
            private final UnlockDialogCallback callback;
            private final DialogViewHolder holder;
            private final int type;
            private ShareOrPayClickListener(UnlockDialogCallback callback, DialogViewHolder holder, int type) {
                this.callback=callback;
                this.holder=holder;
                this.type=type;
            }
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, so one press cannot start the share or pay flow
                // twice.
                if(CommonUtils.isFastDoubleClick()){
                    return;
                }
                // The dialog is dismissed before either flow starts, so a cancelled share or
                // payment leaves no dialog behind.
                holder.dismiss();
                if(type==1){
                    final AppCompatActivity activity= callback.activity;
                    CommonUtils.shareWeb(activity, CommonUtils.createShareWeb(activity,callback.bean.getName()), media -> {
                        // These steps run only once the share reports back. Both fields are
                        // assigned before requestData(7) because that case reads them into the
                        // request.
                        callback.bean.setLockYuekao(0);
                        callback.presenter.view.refreshData();
                        callback.presenter.materialCptId = callback.bean.getChapterType();
                        callback.presenter.sourceId = callback.bean.getID();
                        callback.presenter.requestData(7,null);
                    });
                }else if(type==2){
                    // The pay screen's result returns under PAY_REQUEST_CODE, and onActivityResult
                    // below handles that code.
                    Intent intent=new Intent(callback.activity, PayActivity.class);
                    callback.activity.startActivityForResult(intent,PAY_REQUEST_CODE);
                }
            }
        }
    }
    @Override
    public void requestData(int dataType, Map<String, Object> args) {
        // Every case clears the shared params map first, so no key from an earlier request leaks
        // into the next. args is ignored, and types without a case, such as 5, send nothing.
        switch (dataType){
            case 1:
                params.clear();
                params.put("appID",userLoginInfo.getAppID());
                params.put("userID",userLoginInfo.getUserID());
                params.put("isYTMJ",1);
                params.put("guid",userLoginInfo.getGuid());
                params.put("agentCode",AppConfig.flagCode);
                model.loadData(dataType,params);
                break;
            case 2:
                params.clear();
                params.put("appID",userLoginInfo.getAppID());
                params.put("guid",userLoginInfo.getGuid());
                model.loadData(dataType,params);
                break;
            case 3:
                params.clear();
                params.put("appID",userLoginInfo.getAppID());
                params.put("guid",userLoginInfo.getGuid());
                params.put("siginType",1);
                params.put("clienttver",AppConfig.platformName);
                model.loadData(dataType,params);
                break;
            case 4:
                params.clear();
                params.put("guid",userLoginInfo.getGuid());
                params.put("appID",userLoginInfo.getAppID());
                // The phone key is left out rather than sent as null when the user has no phone on
                // record.
                if(userLoginInfo.getUserPhone()!=null){
                    params.put("telePhone",userLoginInfo.getUserPhone());
                }
                params.put("agentCode",AppConfig.flagCode);
                params.put("isAndroid",2);
                params.put("vip", UserLoginCache.getInstance(MyApplication.getInstance()).getVipFlag());
                params.put("vname","1,1,1");
                params.put("isNew",0);
                model.loadData(dataType,params);
                break;
            case 6:
                params.clear();
                params.put("guid",userLoginInfo.getGuid());
                params.put("appID",userLoginInfo.getAppID());
                params.put("agentCode",AppConfig.flagCode);
                params.put("withPoint",0);
                params.put("groups","[0,1,2,5]");
                model.loadData(dataType,params);
                break;
            case 7:
                params.clear();
                params.put("appID",userLoginInfo.getAppID());
                params.put("guid",userLoginInfo.getGuid());
                params.put("sourceID",sourceId);
                params.put("materialCptID",materialCptId);
                params.put("source",1);
                model.loadData(dataType,params);
                break;
            default:
        }
    }
    @Override
    public app.presenter.QuestionBankPresenter createModel() {
        return new app.presenter.QuestionBankPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        // Only a pay result with a non-null intent whose flag extra is true triggers the reload; a
        // missing extra counts as false.
        if(requestCode==PAY_REQUEST_CODE&&data!=null){
            if(data.getBooleanExtra(AppConfig.intentTypeKey,false)){
                view.showLoading("支付结果处理中...");
                requestData(1,null);
            }
        }
    }
    @Override
    public void onDataSuccess(int dataType, Object data) {
        // Only type 1 is handled here; it ends the loading shown by onActivityResult after a
        // payment.
        if(1 ==dataType){
            ExamDataHolder.getInstance().setLoaded(true);
            view.refreshData();
            view.hideLoading();
        }
    }
    @Override
    public void onDataFailure(int type, Throwable throwable) {
        // A failure of any type hides the loading indicator, even for requests that never showed
        // it.
        view.hideLoading();
    }

}
