/*
 * Loads and arranges the secret material for its activity by building request parameters per data
 * type, cutting the fetched tree down to the current module's children, and flattening the leaves
 * into one list. flattenLeaves sets both childTree and flatSecretList. showDirectoryDialog relies
 * on childTree, so it does nothing until flattening has run. The directory dialog has the model
 * reshape the shared tree before showing it, opens the pay dialog for locked leaves, and otherwise
 * scrolls the detail screen to the chosen material. Several paths cast the view to
 * QuestionSecretDetailActivity, so they need that activity as host.
 */
package app.presenter2;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BasePresenter;
import app.base.CommonDialog;
import app.config.AppConfig;
import app.util.ExamDataHolder;
import app.util.NoChangeItemAnimator;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.QuestionSecretBean;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.activity.PayActivity;
import com.norvetec.tiboshi.mvp.ui.activity.QuestionSecretDetailActivity;
import com.norvetec.tiboshi.mvp.ui.adapter.QuestionSecretAdapter;
import com.norvetec.tiboshi.util.CommonUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionSecretPresenter extends BasePresenter<BaseActivity, app.presenter.QuestionSecretPresenter> {
    public final UserLoginBean.UserLoginInfo userLoginInfo;
    /**
     * Leaves of childTree in depth-first order, rebuilt on each flattenLeaves call.
     */
    public List<QuestionSecretBean.ChildBean> flatSecretList;
    //目录树形数据，供目录dialog使用
    public List<QuestionSecretBean.ChildBean> childTree;
    // 当前模块（章节）的 id，首次合并时按位置取得
    public int moduleCptId = -1;
    public QuestionSecretPresenter(BaseActivity view) {
        super(view);
        userLoginInfo= UserLoginCache.getInstance(view).getLoginInfo();
    }

    @Override
    public void requestData(int dataType, Map<String, Object> args) {
        // Types 1, 2, 4, 5, 6 and 8 rebuild the shared params map. Types 3 and 7 instead add the
        // login fields into the caller's args, which must therefore be non-null.
        switch (dataType){
            case 1:
            case 2:
            case 4:
                params.clear();
                params.put("appID",userLoginInfo.getAppID());
                params.put("guid",userLoginInfo.getGuid());
                model.loadData(dataType,params);
                break;
            case 3:
                args.put("appID",userLoginInfo.getAppID());
                args.put("guid",userLoginInfo.getGuid());
                model.loadData(dataType,args);
                break;
            case 5:
            case 6:
                // Types 5 and 6 need the detail activity as view; when it has no current child,
                // nothing is requested.
                QuestionSecretBean.ChildBean currentChild=((QuestionSecretDetailActivity)view).getCurrentChild();
                if(currentChild==null){
                    return;
                }
                params.clear();
                params.put("appID",userLoginInfo.getAppID());
                params.put("guid",userLoginInfo.getGuid());
                params.put("materialCptID",currentChild.getMaterialCptID());
                String keyResourceId;
                // The two types differ only in how the parent-id key is spelled: type 6 sends pID
                // and type 5 sends PID.
                if(dataType==6){
                    keyResourceId="pID";
                }else{
                    keyResourceId="PID";
                }
                params.put(keyResourceId,currentChild.getPID());
                params.put("bookID",currentChild.getBookID());
                model.loadData(dataType,params);
                break;
            case 7:
                args.put("appID",userLoginInfo.getAppID());
                args.put("guid",userLoginInfo.getGuid());
                model.loadData(dataType,args);
                break;
            case 8:
                params.clear();
                params.put("guid",userLoginInfo.getGuid());
                params.put("appID",userLoginInfo.getAppID());
                params.put("agentCode",AppConfig.flagCode);
                params.put("withPoint",1);
                params.put("groups","3");
                model.loadData(dataType,params);
                break;
            default:
        }
    }

    @Override
    public app.presenter.QuestionSecretPresenter createModel() {
        return new app.presenter.QuestionSecretPresenter(this);
    }
    /**
     * 显示目录的dialog
     */
    public void showDirectoryDialog(QuestionSecretDetailActivity activity) {
        // childTree is filled by flattenLeaves; before that there is nothing to show.
        if (childTree == null) {
            return;
        }
        // The activity's current child must be non-null here; its material id marks the row to
        // select and the branch to open.
        int selectCptId=activity.getCurrentChild().getMaterialCptID();
        model.collapseExpanded(childTree); //dialog显示前需将树形列表形状进行处理
        model.expandToMaterial(childTree,selectCptId);
        // The dialog sits at the bottom at full width and 70% of screen height, for example 1400
        // px on a 2000 px screen.
        new CommonDialog()
                .setLayoutRes(R.layout.dialog_secret_directory)
                .setAnimStyle(R.style.popupWindowBottomPanAnimation)
                .setGravity(Gravity.BOTTOM)
                .setCancelable2(true)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT,(int)(CommonUtils.getScreenHeight(activity)*0.7f))
                .setViewBinder((holder, dialog) -> {
                    Timber.d("走了");
                    holder.setOnClick(R.id.close_iv,v->holder.dismiss());
                    final RecyclerView directoryRv = holder.findView(R.id.question_rlv);
                    directoryRv.setItemAnimator(new NoChangeItemAnimator());
                    directoryRv.setLayoutManager(new LinearLayoutManager(activity));
                    final QuestionSecretAdapter adapter = new QuestionSecretAdapter(activity, 1);
                    directoryRv.setAdapter(adapter);
                    adapter.setSelectCptId(selectCptId);
                    // The adapter gets the same childTree instance the model has just reshaped.
                    adapter.setData(childTree);
                    adapter.setOnItemClickListener((v, position) -> {
                        QuestionSecretBean.ChildBean child = adapter.getData().get(position);
                        // Rows that have children do nothing here; only leaves react to a tap.
                        if(CommonUtils.isValid(child.getChilds())) {
                            return;
                        }
                        // Lock value 2 opens the pay dialog. Its listener closes this directory
                        // dialog when the buy button is pressed, so both dialogs close together.
                        if (child.getLock() == 2) {
                            showPayDialog(activity,v1->holder.dismiss());
                        } else {
                            holder.dismiss();
                            ((QuestionSecretDetailActivity)view).scrollToMaterial(child.getMaterialCptID());
                        }
                    });

                })
                .show(activity.getSupportFragmentManager());
    }

    /**
     * 将已展开目录的子级按顺序合并进当前模块的列表，相当于目录树形
     *
     * @param expandedSecret 已展开的目录树形
     */
    public List<QuestionSecretBean.ChildBean> mergeExpandedChilds(ArrayList<QuestionSecretBean.ChildBean> expandedSecret, List<QuestionSecretBean.ChildBean> childs) {
        // The module's position comes from the launching intent; without it, the whole list is
        // returned unchanged.
        int modulePosition = view.getIntent().getIntExtra(AppConfig.intentDataKey, -1);
        if (modulePosition == -1) {
            return childs;
        }
        if(childs==null){
            return null;
        }
        // The module is found again by its id: after a reload (a deletion in the collection) it
        // may stand at another position, or be gone (null: nothing left).
        if (moduleCptId == -1) {
            // The id is taken from the position only on the first call; later calls ignore the
            // position and search by id.
            moduleCptId = childs.get(modulePosition).getMaterialCptID();
        }
        List<QuestionSecretBean.ChildBean> children = null;
        for (QuestionSecretBean.ChildBean module : childs) {
            // If several modules share the id, the last one wins. If none matches, children stays
            // null and null is returned.
            if (module.getMaterialCptID() == moduleCptId) children = module.getChilds();
        }
        if(expandedSecret==null||children==null){
            return children;
        }
        // Expanded nodes are indexed by material id, and a later node with the same id replaces an
        // earlier one.
        SparseArray<QuestionSecretBean.ChildBean> expandedSecretArray=new SparseArray<>();

        for(QuestionSecretBean.ChildBean bean:expandedSecret){
            expandedSecretArray.append(bean.getMaterialCptID(),bean);
        }
        // The children of each expanded node are inserted right after it, changing the module's
        // own list in place. The size is read on each pass, so inserted nodes are visited too and
        // can expand in turn. Example: [A, B] with A expanded and holding [a1, a2] becomes [A, a1,
        // a2, B].
        for (int i = 0; i < children.size(); i++) {
            QuestionSecretBean.ChildBean temp=children.get(i);
            QuestionSecretBean.ChildBean tempResult=expandedSecretArray.get(temp.getMaterialCptID());
            if(tempResult!=null&&tempResult.isExpand()&& CommonUtils.isValid(temp.getChilds())){ //存在且展开且有子级
                temp.setExpand(true);
                children.addAll(i+1,temp.getChilds());
            }
        }
        return children;

    }

    /**
     * 将嵌套列表的叶子结点转为单层列表
     */

    public List<QuestionSecretBean.ChildBean> flattenLeaves(List<QuestionSecretBean.ChildBean> data){
        // A fresh list is made on each call, so lists returned earlier are not changed.
        flatSecretList =new ArrayList<>();
        // With no expanded state, the merge just picks the current module's children, which become
        // the directory tree.
        childTree=mergeExpandedChilds(null,data);
        for (int i = 0; i < childTree.size(); i++) {
            collectLeaves(childTree.get(i));
        }
        return flatSecretList;
    }

    /**
     * listener runs after this dialog closes and before the pay screen starts; it may be null.
     */
    public void showPayDialog(AppCompatActivity activity, View.OnClickListener listener) {
        new CommonDialog().setLayoutRes(R.layout.dialog_toshareorpay)
                .setCancelable2(true)
                .setViewBinder((holder, dialog) -> {
                    CharSequence title=new SpannableString("您当前的班次为试用版");
                    ((Spannable)title).setSpan(new ForegroundColorSpan(CommonUtils.getColorRes(R.color.colorTheme)),7,10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.title_tv,title);
                    holder.setOnClick(R.id.close_iv,v->holder.dismiss());


                    Button toBtn=(Button) holder.findView(R.id.to_btn);
                    holder.setText(R.id.msg_tv, ExamDataHolder.getInstance().getSourceTitle());
                    toBtn.setText("去购买");
                    holder.setText(R.id.state_tv,"该功能需购买以下任一班次方可使用");

                    toBtn.setOnClickListener(v->{
                        if(CommonUtils.isFastDoubleClick()){
                            return;
                        }
                        holder.dismiss();
                        if(listener!=null){
                            // The listener receives the dialog's view, not the tapped button.
                            listener.onClick(holder.view);
                        }
                        Intent intent=new Intent(activity, PayActivity.class);
                        intent.putExtra(AppConfig.intentTagFromKey,1);
                        // The pay screen is opened with request code 5 and the from-tag extra set
                        // to 1.
                        activity.startActivityForResult(intent,5);
                    });
                })
                .show(activity.getSupportFragmentManager());
    }

    /**
     * A node counts as a leaf only when its child list is null; an empty list is not a leaf and
     * adds nothing.
     */
    private void collectLeaves(QuestionSecretBean.ChildBean bean) {
        List<QuestionSecretBean.ChildBean> list = bean.getChilds();
        if (list == null) {
            flatSecretList.add(bean);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            collectLeaves(list.get(i));
        }
    }
}
