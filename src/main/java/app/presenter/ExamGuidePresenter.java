/*
 * Loads exam guide entries for the ExamGuidePresenter view and keeps the last parsed list in
 * examGuideChilds. A code 1 reply is parsed into that field. The view then gets either the entries
 * whose hitView is 1 or the whole list, depending on isUpdateFragment. Code 2 only logs, and code
 * 3 forwards the raw detail reply unparsed.
 */
package app.presenter;

import app.base.BaseHttpModel;

import com.norvetec.tiboshi.bean.ExamGuideBean;
import com.norvetec.tiboshi.util.CommonUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：考试指南网络请求
 */
public class ExamGuidePresenter extends BaseHttpModel<app.presenter2.ExamGuidePresenter> {
    /**
     * Replaced only when a code 1 reply passes CommonUtils.isValid. Otherwise it keeps its earlier
     * value, which is null before any successful load.
     */
    public List<ExamGuideBean.ChildBean> examGuideChilds;

    public ExamGuidePresenter(app.presenter2.ExamGuidePresenter view) {
        super(view);
    }

    private void parseExamGuide(Object data) {
        if (CommonUtils.isValid(data)) {
            ExamGuideBean guideBean = gson.fromJson((String) data, ExamGuideBean.class);
            examGuideChilds = guideBean.getChilds();
        }
    }

    // 只返回 hitView 为 1 的条目
    public List<ExamGuideBean.ChildBean> getHitChilds() {
        List<ExamGuideBean.ChildBean> childBeans = new ArrayList<>();
        // Returns an empty new list when nothing is loaded yet, whereas getAllChilds returns null
        // in that case.
        if (examGuideChilds != null) {
            for (ExamGuideBean.ChildBean childBean : examGuideChilds) {
                if (childBean.getHitView() == 1) {
                    childBeans.add(childBean);
                }
            }
        }
        return childBeans;
    }

    @Override
    public Observable<String> doInBackground(int requestCode, Map<String, Object> params) {
        switch (requestCode) {
            case 1:/*获取考试指南*/
                return httpUtils.getExamGuideInfo(params);
            case 2:/*设置考试指南已读*/
                return httpUtils.setExamGuideRead(params);
            case 3:/*获取考试指南详情*/
                return httpUtils.getExamGuideDetailsInfo(params);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        switch (requestCode) {
            case 1:/*获取考试指南*/
                parseExamGuide(data);
                if (view.isUpdateFragment()) {
                    view.onDataSuccess(1, getHitChilds());
                } else {
                    view.onDataSuccess(1, getAllChilds());
                }
                break;
            case 2:/*设置考试指南已读*/
                timber.log.Timber.d("考试指南已读");
                break;
            case 3:/*获取考试指南详情*/
                view.onDataSuccess(3, data);
                break;
        }
    }

    public List<ExamGuideBean.ChildBean> getAllChilds() {
        // Returns the stored list itself, so changes made by the caller affect what getHitChilds
        // later filters.
        return examGuideChilds;
    }
}
