/*
 * Shows the textbooks of one course and opens the chapter list for the chosen one. initData reads
 * the course from the launching intent, wires the row click and asks the presenter for request 9.
 * onResult receives the book list, keeps it in books and shows one line per book. A click copies
 * the book's ID, name and image into the same course bean and forwards it to CourseChapterActivity
 * under the same extra key, so the next screen sees both the course and the book.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.presenter2.CourseStudyPresenter;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.CourseBookBean;
import com.norvetec.tiboshi.bean.CourseIntentBean;
import com.norvetec.tiboshi.mvp.ui.fragment.CourseChildFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：课程的教材列表，选择教材后进入章节目录
 */
public class CourseBookActivity extends BaseActivity<CourseStudyPresenter> {

    public ListView listView;
    public CourseIntentBean intentBean;//课程信息
    /**
     * Starts empty and is replaced by each request-9 result. List rows map one-to-one to its
     * positions, which the click handler relies on.
     */
    public List<CourseBookBean.BooksBean> books = new ArrayList<>();

    @Override
    public CourseStudyPresenter createPresenter() {
        return new CourseStudyPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_listview;
    }

    @Override
    public void initData() {
        intentBean = getIntent().getParcelableExtra(CourseChildFragment.INTENT_DATA);
        setTitle(intentBean.getCourseName());
        listView = findViewById(R.id.course_listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            //保存选择的教材，进入章节目录
            CourseBookBean.BooksBean book = books.get(position);
            intentBean.setBookID(book.getBookID());
            intentBean.setBookName(book.getBookName());
            intentBean.setBookImage(book.getBookImage());
            Intent intent = new Intent(this, CourseChapterActivity.class);
            intent.putExtra(CourseChildFragment.INTENT_DATA, intentBean);
            startActivity(intent);
        });
        //请求课程的教材列表，学习数据用于填充教材学习数
        params.put(CourseChildFragment.INTENT_STUDY_LIST, getIntent().getParcelableArrayListExtra(CourseChildFragment.INTENT_STUDY_LIST));
        // The course ID goes in under both key spellings, "course_id" and "courseID".
        params.put("course_id", intentBean.getCourseID());
        params.put("courseID", intentBean.getCourseID());
        presenter.requestData(9, params);
    }

    @Override
    public void onResult(int type, Object result) {
        if (type == 9 && result != null) {
            // A null result leaves the previous list and adapter untouched.
            books = (List<CourseBookBean.BooksBean>) result;
            List<String> names = new ArrayList<>();
            for (CourseBookBean.BooksBean book : books) {
                // Each row is the book name, two spaces, then the course_study_num text filled
                // with that book's study count.
                names.add(book.getBookName() + "  " + getString(R.string.course_study_num, book.getStudyNum()));
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        }
    }
}
