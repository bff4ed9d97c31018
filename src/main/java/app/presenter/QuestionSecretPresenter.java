/*
 * Builds and manages a chapter tree of question-secret papers and relays related requests to the
 * view. Flag 1 parses the tree into childList, gives every node a depth and a lock state, then
 * asks the view for flag 2. Whether flag 2 succeeds or fails, it delivers childList as flag 1; on
 * success it first marks the last visited node. childList is therefore shared state that flag 2
 * depends on. collapseExpanded and expandToMaterial work on a flat display list in which an
 * expanded row's children sit directly after it, and they rely on the levels from assignLevels.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.config.AppConfig;
import app.util.ExamDataHolder;
import app.util.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.norvetec.tiboshi.bean.PayListBean;
import com.norvetec.tiboshi.bean.QuestionSecretBean;
import com.norvetec.tiboshi.bean.QuestionSecretDetailsBean;
import com.norvetec.tiboshi.bean.QuestionSecretLastBean;
import com.norvetec.tiboshi.util.CommonUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QuestionSecretPresenter extends BaseHttpModel<app.presenter2.QuestionSecretPresenter> {
    /**
     * Root sections of the last tree parsed by flag 1. It is null until then and is replaced whole
     * on each flag 1 success.
     */
    public List<QuestionSecretBean.ChildBean> childList;

    public QuestionSecretPresenter(app.presenter2.QuestionSecretPresenter presenterCallback) {
        super(presenterCallback);
    }

    /**
     * Parses a favourites response as one ChildBean and returns its children, with levels starting
     * at 0. An invalid result returns null, so the view can receive null for flag 4.
     */
    private List<QuestionSecretBean.ChildBean> parseQuestionList(Object result) {
        if (CommonUtils.isValid(result)) {
            QuestionSecretBean.ChildBean childBean = gson.fromJson((String) result,
                    QuestionSecretBean.ChildBean.class);
            assignLevels(childBean.getChilds(), 0);
            return childBean.getChilds();
        }
        return null;
    }

    /**
     * Collects the names of price-list versions whose verJson sets hasPocketbook to 1, under
     * either key casing. Each name is followed by a newline, so qualifying versions A and B give
     * "A\nB\n". An invalid result, an empty list or no qualifying version gives an empty string.
     * Entries whose verJson is not valid JSON are skipped.
     */
    private String buildPocketbookVersionNames(Object result) {
        String versionNames = "";
        if (CommonUtils.isValid(result)) {
            List<PayListBean> payList = gson.fromJson((String) result, new TypeToken<List<PayListBean>>() {
            }.getType());
            if (CommonUtils.isValid(payList)) {
                for (PayListBean payBean : payList) {
                    String verJson = payBean.getVerJson();
                    if (CommonUtils.isValid(verJson)) {
                        JSONObject verJsonObject = StringUtils.toJsonObject((Object) verJson);
                        if (verJsonObject != null) {
                            if (verJsonObject.optInt("hasPocketbook") == 1 || verJsonObject.optInt("haspocketbook") == 1) {
                                versionNames = versionNames.concat(payBean.getVerName()).concat("\n");
                            }
                        }
                    }
                }
            }
        }
        return versionNames;
    }

    private void markLastVisited(Object result) {
        // There is nothing to mark before flag 1 has filled childList, or when the response is
        // empty.
        if (!CommonUtils.isValid(result) || !CommonUtils.isValid(childList)) return;
        QuestionSecretLastBean bean = gson.fromJson((String) result, QuestionSecretLastBean.class);
        if (CommonUtils.isValid(bean) && CommonUtils.isValid(childList)) {
            markLastTimeInTree(childList, bean.getMaterialCptID());
        }
    }

    /**
     * Replaces childList with the parsed roots and assigns levels. For non-VIP users it then sets
     * lock values on everything below the top level; the top-level chapters keep their own lock.
     * In the first chapter, the first section gets 1 and its descendants 0, and every later
     * section and its subtree gets 2. For example, chapter 0 with sections s0 and s1 gives s0=1,
     * s0's children 0, and s1 with its subtree 2. In every other chapter, all descendants get 2.
     */
    private void handleQuestionSecretInfo(Object result) {
        if (CommonUtils.isValid(result)) {
            QuestionSecretBean bean = gson.fromJson((String) result, QuestionSecretBean.class);
            childList = bean.getChilds();
            if (CommonUtils.isValid(childList)) {
                assignLevels(childList, 0);
                // 非VIP的指定解锁规则
                if (!bean.isVip()) {
                    for (int index = 0; index < childList.size(); index++) {
                        QuestionSecretBean.ChildBean curBean = childList.get(index);
                        if (index == 0) {
                            // 第一章：第一节设为1（其子节点为0），其余小节设为2
                            if (!CommonUtils.isValid(curBean.getChilds())) {
                                continue;
                            }
                            QuestionSecretBean.ChildBean subBean = curBean.getChilds().get(0);
                            subBean.setLock(1);
                            if (CommonUtils.isValid(subBean.getChilds())) {
                                setLockRecursive(subBean.getChilds(), 0);
                            }
                            if (curBean.getChilds().size() > 1) {
                                // subList is a view over the same nodes, so the recursive call
                                // locks the original section objects.
                                setLockRecursive(curBean.getChilds().subList(1, curBean.getChilds().size()), 2);
                            }
                        } else {
                            // 其它章节全部设为2
                            if (!CommonUtils.isValid(curBean.getChilds())) {
                                continue;
                            }
                            setLockRecursive(curBean.getChilds(), 2);
                        }
                    }
                }
            }
        }
    }

    @Override
    public Observable<String> doInBackground(int requestFlag, Map<String, Object> params) {
        // Maps each flag to its HTTP call; any other flag yields null.
        switch (requestFlag) {
            case 1:
                return httpUtils.getQuestionSecretInfo(params);
            case 2:
                return httpUtils.getQuestionSecretLastTime(params);
            case 3:
                return httpUtils.getQuestionSecretContent(params);
            case 4:
                return httpUtils.getQuestionSecretCollect(params);
            case 5:
                return httpUtils.setQuestionSecretLastTime(params);
            case 6:
                return httpUtils.setQuestionSecretCollect(params);
            case 7:
                return httpUtils.deleteQuestionSecretCollect(params);
            case 8:
                return httpUtils.getPriceList(params);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestFlag, Object result) {
        switch (requestFlag) {
            case 1:
                //题库密卷信息（目录结构）
                handleQuestionSecretInfo(result);
                // The tree is delivered only after the last-visit lookup, so flag 1 never calls
                // onDataSuccess itself.
                view.requestData(2, null);
                break;
            case 2:
                //上次学习记录
                markLastVisited(result);
                // Reported under flag 1, because the view receives the tree, not the last-visit
                // record.
                view.onDataSuccess(1, childList);
                break;
            case 3:
                //密卷内容
                List<QuestionSecretDetailsBean> contentList = gson.fromJson((String) result,
                        new TypeToken<List<QuestionSecretDetailsBean>>() {
                        }.getType());
                // Only the first detail entry is passed on. An empty or null list sends nothing to
                // the view.
                if (contentList != null && !contentList.isEmpty()) {
                    view.onDataSuccess(requestFlag, contentList.get(0));
                }
                break;
            case 4:
                //我的收藏
                view.onDataSuccess(4, parseQuestionList(result));
                break;
            case 5:
                timber.log.Timber.d("保存上次访问记录==>%s", 200);
                break;
            case 6:
            case 7:
                //保存收藏/删除收藏
                view.onDataSuccess(requestFlag, AppConfig.successCode);
                break;
            case 8:
                //价格列表 -->查找含笔记的版本名称
                ExamDataHolder.getInstance().setSourceTitle(buildPocketbookVersionNames(result));
                break;
        }
    }

    @Override
    public void onFailure(int requestFlag, Throwable e) {
        super.onFailure(requestFlag, e);
        //上次学习记录获取失败时，目录照常展示
        if (requestFlag == 2 && view != null) {
            view.onDataSuccess(1, childList);
        }
    }

    /**
     * 为目录树的各节赋予相应的级别
     */
    private void assignLevels(List<QuestionSecretBean.ChildBean> tree, int level) {
        // Works depth-first: each node gets its depth, and the last sibling in every list is
        // marked lastLevel. For roots [a, b] where a has child c, a and b get 0 and c gets 1, and
        // b and c are marked last. The flag is only ever set to true here.
        for (int i = 0; i < tree.size(); i++) {
            QuestionSecretBean.ChildBean treeNode = tree.get(i);
            treeNode.setLevel(level);
            if (i == tree.size() - 1) {
                treeNode.setLastLevel(true);
            }
            if (CommonUtils.isValid(treeNode.getChilds())) {
                assignLevels(treeNode.getChilds(), level + 1);

            }

        }
    }

    /**
     * 收起所有打开的节点
     */
    public void collapseExpanded(List<QuestionSecretBean.ChildBean> childList) {
        // An expanded row means its descendants are visible right after it, and those rows get
        // removed. The index loop rereads size() after each removal, so i+1 then lands on the row
        // that followed the removed block.
        if (CommonUtils.isValid(childList)) {
            //因为集合的动态变化，所有使用循环变量
            for (int i = 0; i < childList.size(); i++) {
                QuestionSecretBean.ChildBean listItem = childList.get(i);
                if (listItem.isExpand()) {
                    listItem.setExpand(false);
                    collapseChildren(listItem, i, childList);
                }
            }
        }
    }

    /**
     * 收起子孙节点
     */
    private void collapseChildren(QuestionSecretBean.ChildBean listItem, int startIndex, List<QuestionSecretBean.ChildBean> childList) {
        if (!CommonUtils.isValid(listItem.getChilds())) {
            return;
        }
        // Defaults to the last row for the case where no later row sits at the start row's level
        // or above it.
        int endIndex = childList.size() - 1;
        // The final row has nothing visible beneath it; this early return also skips
        // collapseRecursive.
        if (childList.size() <= startIndex + 1) {
            return;
        }
        for (int i = startIndex + 1; i < childList.size(); i++) {
            // The first row at the same or a shallower level ends the block. With rows A(0),
            // a1(1), a2(1), B(0) and startIndex 0, B stops the scan and endIndex becomes 2.
            if (childList.get(i).getLevel() <= childList.get(startIndex).getLevel()) {
                endIndex = i - 1;
                break;
            }
        }
        // Clears expand flags across the whole subtree, including rows not currently shown, so a
        // later expand starts with everything collapsed.
        collapseRecursive(childList.get(startIndex));
        if (endIndex > startIndex) {
            // Removes rows startIndex+1 through endIndex in place; in the example above, these are
            // a1 and a2.
            childList.subList(startIndex + 1, endIndex + 1).clear();
            listItem.setExpand(false);
        }
    }

    /**
     * 把上次访问记录的那一节相关的信息标记一下（LastTime字段）
     */
    private void markLastTimeInTree(List<QuestionSecretBean.ChildBean> children, int materialCptId) {
        // The return below only ends the scan of the current sibling list. A caller's loop keeps
        // going after its recursive call, so a match deeper down does not stop the outer search.
        for (int i = 0; i < children.size(); i++) {
            QuestionSecretBean.ChildBean listItem = children.get(i);
            //递归结束的条件
            if (listItem.getMaterialCptID() == materialCptId) {
                //找到上次访问的记录
                listItem.setLastTime(true);
                return;
            }
            if (CommonUtils.isValid(listItem.getChilds())) {
                markLastTimeInTree(listItem.getChilds(), materialCptId);
            }
        }
    }

    /**
     * Writes the same lock value to every node in the list and to all of their descendants.
     */
    private void setLockRecursive(List<QuestionSecretBean.ChildBean> submits, int lock) {
        for (int i = 0; i < submits.size(); i++) {
            QuestionSecretBean.ChildBean listItem = submits.get(i);
            listItem.setLock(lock);
            if (CommonUtils.isValid(listItem.getChilds())) {
                setLockRecursive(listItem.getChilds(), lock);
            }
        }
    }

    /**
     * 递归收起下面所有的孙节点，并设置其expand值为false
     */
    private void collapseRecursive(QuestionSecretBean.ChildBean targetBean) {
        if (targetBean.getChilds() == null) {
            return;
        }
        for (QuestionSecretBean.ChildBean bean : targetBean.getChilds()) {
            bean.setExpand(false);
            collapseRecursive(bean);
        }
    }

    /**
     * Finds the first row whose subtree contains materialCptID, inserts that row's direct children
     * after it and marks it expanded. Only one level is opened, and a match with no children opens
     * nothing. The loop breaks right after the insertion, so it never walks the inserted rows. A
     * null list or no match leaves the list unchanged.
     */
    public void expandToMaterial(List<QuestionSecretBean.ChildBean> childList, int materialCptID) {
        if (childList == null) return;
        for (int i = 0; i < childList.size(); i++) {
            QuestionSecretBean.ChildBean bean = childList.get(i);
            if (containsMaterial(bean, materialCptID)) {
                if (CommonUtils.isValid(bean.getChilds())) {
                    childList.addAll(i + 1, bean.getChilds());
                    bean.setExpand(true);
                }
                break;
            }
        }
    }

    /**
     * Returns true when the node itself or any descendant has the id; the search is depth-first.
     */
    private boolean containsMaterial(QuestionSecretBean.ChildBean bean, int materialCptID) {
        if (bean.getMaterialCptID() == materialCptID) {
            return true;
        }
        if (CommonUtils.isValid(bean.getChilds())) {
            for (int i = 0; i < bean.getChilds().size(); i++) {
                if (containsMaterial(bean.getChilds().get(i), materialCptID)) {
                    return true;
                }
            }
        }
        return false;
    }


}
