/*
 * Runs course requests for CourseStudyPresenter by numeric code: 1 and 2 fetch video study counts,
 * 3 and 4 the course list, and 9 the course books. Successful replies are parsed with Gson into
 * lists or a CourseBookBean and passed on under the same code. Any other code makes no request. On
 * failure only code 9 notifies the view, with null, while codes 1 to 4 only log.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.presenter2.CourseStudyPresenter;

import com.google.gson.reflect.TypeToken;
import com.norvetec.tiboshi.bean.CourseBean;
import com.norvetec.tiboshi.bean.CourseBookBean;
import com.norvetec.tiboshi.bean.CourseStudyNumBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：课程网络请求
 */
public class CoursePresenter extends BaseHttpModel<CourseStudyPresenter> {

    public CoursePresenter(CourseStudyPresenter view) {
        super(view);
    }

    @Override
    public Observable<String> doInBackground(int requestCode, Map<String, Object> params) {
        // The codes in each pair share one endpoint. The code still travels with the reply, so the
        // view can treat the two differently.
        switch (requestCode) {
            case 1:
            case 2:
                return httpUtils.getVideoStudyNum(params);

            case 3:
            case 4:
                return httpUtils.getCourseList(params);

            case 9:
                return httpUtils.getCourseBooks(params);
        }

        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        timber.log.Timber.i(requestCode + "--" + data);
        List<CourseStudyNumBean> list;

        switch (requestCode) {
            case 1:
            case 2:
                // Parsed as ArrayList, the type CourseStudyPresenter casts the result to.
                list = gson.fromJson((String) data, new TypeToken<ArrayList<CourseStudyNumBean>>() {
                        }.getType());
                view.onDataSuccess(requestCode, list);
                break;

            case 3:
            case 4:
                List<CourseBean> courseList = gson.fromJson((String) data, new TypeToken<List<CourseBean>>() {
                }.getType());
                view.onDataSuccess(requestCode, courseList);
                break;

            case 9:
                CourseBookBean bookBean = gson.fromJson((String) data, CourseBookBean.class);
                view.onDataSuccess(requestCode, bookBean);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, Throwable t) {
        timber.log.Timber.e(requestCode + "--" + t.getMessage());
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
            case 4:
                // Codes 1 to 4 leave the view unnotified on failure, so any loading state it shows
                // for them is not cleared from here.
                break;
            case 9:
                view.onDataSuccess(requestCode, null);
                break;
        }
    }

}
