/*
 * Fetches course and book study counts and merges them into the course or book lists before the
 * view receives them. Request types 1 and 2 load count lists, which onDataSuccess caches. Types 3
 * and 4 load course lists and, on success, copy counts from the cached list of the matching kind,
 * so 1 must succeed before 3 and 2 before 4, or the counts stay unset. Type 9 loads a course's
 * books and fills each book's count from the list passed in with the request.
 */
package app.presenter2;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import android.content.Context;

import app.base.BasePresenter;
import app.contract.DataContract;
import app.presenter.CoursePresenter;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.bean.CourseBean;
import com.norvetec.tiboshi.bean.CourseBookBean;
import com.norvetec.tiboshi.bean.CourseStudyNumBean;
import com.norvetec.tiboshi.bean.UserLoginBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseStudyPresenter extends BasePresenter<DataContract.BaseView, CoursePresenter> {
    public UserLoginBean.UserLoginInfo userInfo;
    public ArrayList<CourseStudyNumBean> typeOneStudyNums;
    public ArrayList<CourseStudyNumBean> typeTwoStudyNums;
    public ArrayList<CourseStudyNumBean> intentStudyList;//缓存书籍学习数
    public int courseId = -1;// 缓存课程ID

    public CourseStudyPresenter(DataContract.BaseView view, Context context) {
        super(view);
        userInfo = UserLoginCache.getInstance(context).getLoginInfo();
    }

    @Override
    public CoursePresenter createModel() {
        return new CoursePresenter(this);
    }

    @Override
    public void requestData(int type, Map<String, Object> args) {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
                ArrayMap<String, Object> requestParams = new ArrayMap<>();
                requestParams.put("guid", userInfo.getGuid());
                requestParams.put("appID", userInfo.getAppID());
                // Types 1 and 3 ask the server for type 2, and types 2 and 4 ask for type 3. Each
                // call gets its own new map rather than the shared params.
                int requestType = (type == 1 || type == 3) ? 2 : 3;
                requestParams.put("type", requestType);
                model.loadData(type, requestParams);
                break;
            case 9:
                // The study list and course id are taken out of args and kept for
                // fillBookStudyNum; the rest of args, plus the user fields, is sent. A missing
                // course_id fails the int unboxing.
                intentStudyList = (ArrayList<CourseStudyNumBean>) args.remove("intent_study_list");
                courseId = (int) args.remove("course_id");
                args.put("guid", userInfo.getGuid());
                args.put("appID", userInfo.getAppID());
                model.loadData(type, args);
                break;
        }
    }

    @Override
    public void onDataSuccess(int type, Object results) {
        switch (type) {
            case 1:
                typeOneStudyNums = (ArrayList<CourseStudyNumBean>) results;
                break;
            case 2:
                typeTwoStudyNums = (ArrayList<CourseStudyNumBean>) results;
                break;
            case 3:
                if (typeOneStudyNums != null) {
                    fillStudyNum((List<CourseBean>) results, typeOneStudyNums);
                }
                break;
            case 4:
                if (typeTwoStudyNums != null) {
                    fillStudyNum((List<CourseBean>) results, typeTwoStudyNums);
                }
                break;
            case 9:
                if (results != null) {
                    // On success the view receives the list of books, not the wrapping bean.
                    List<CourseBookBean.BooksBean> books = ((CourseBookBean) results).getBooks();
                    results = books;
                    fillBookStudyNum(books);
                }
                break;
        }
        super.onDataSuccess(type, results);
    }

    /**
     * Compares every count against every course; when several counts share a course id, the last
     * one wins.
     */
    public void fillStudyNum(List<CourseBean> courses, ArrayList<CourseStudyNumBean> studyList) {
        if (courses != null && studyList != null) {
            for (CourseStudyNumBean studyNum : studyList) {
                for (CourseBean course : courses) {
                    if (studyNum.getCourseID() == course.getCourseID()) {
                        course.setStudyNum(studyNum.getCount());
                    }
                }
            }
        }
    }

    private void fillBookStudyNum(List<CourseBookBean.BooksBean> results) {//填充课程教材学习数
        if (courseId == -1 || intentStudyList == null) return;
        ArrayList<CourseStudyNumBean.BooksBean> studyList = null;
        for (CourseStudyNumBean courseStudyNum : intentStudyList) {
            if (courseId == courseStudyNum.getCourseID()) {
                studyList = courseStudyNum.getBooks();
                break;
            }
        }
        if (studyList == null) return;
        // Maps book id to count; a repeated book id keeps its last count.
        SimpleArrayMap<Integer, Integer> booksMap = new ArrayMap<>();
        for (CourseStudyNumBean.BooksBean bookStudy : studyList) {
            booksMap.put(bookStudy.getBookID(), bookStudy.getCount());
        }
        for (CourseBookBean.BooksBean book : results) {
            // Removing the entry means each count is used only once. With counts {5:3} and books
            // with ids 5, 5 and 7, the books get 3, 0 and 0.
            Integer studyNum = booksMap.remove(book.getBookID());
            int value = studyNum != null ? studyNum : 0;
            book.setStudyNum(value);
        }
    }
}
