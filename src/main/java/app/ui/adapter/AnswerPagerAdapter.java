/*
 * Supplies one fragment per test item of the AnswerBean given to setAnswerBean, picking the
 * question-style fragment when built from an AnswerQuestionActivity and the exam-style fragment
 * otherwise. Each fragment receives the item count, its position, the encoding value, the history
 * ID, its item and info, the show-answer flag and objects the adapter shares with every page.
 * setPrimaryItem records the visible page so callers can reach it through getCurrentFragment.
 * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager recreate its
 * pages, and only recreated pages see a new showAnswer value.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.contract.AnswerContract;
import app.util.DesCipher;
import app.util.HtmlImageFormatter;

import com.norvetec.tiboshi.bean.AnswerBean;
import com.norvetec.tiboshi.bean.AnswerInfoBean;
import com.norvetec.tiboshi.bean.AnswerTestItemsBean;
import com.norvetec.tiboshi.mvp.ui.activity.AnswerQuestionActivity;
import com.norvetec.tiboshi.mvp.ui.fragment.AnswerExamFragment;
import com.norvetec.tiboshi.mvp.ui.fragment.AnswerQuestionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题界面的分页适配器
 */
public class AnswerPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private AnswerBean answerBean;
    private List<AnswerTestItemsBean> testItems;
    private ArrayList<AnswerInfoBean> infoList;
    private HtmlImageFormatter htmlHelper;
    private StringBuilder textBuilder;
    private boolean showAnswer = false;
    private DesCipher cipher = new DesCipher();
    private boolean questionMode;

    /**
     * Set by setPrimaryItem each time the pager chooses its visible page; it stays null until the
     * pager has done so.
     */
    private AnswerContract.AnswerDetailView currentFragment;

    public AnswerPagerAdapter(androidx.fragment.app.FragmentManager fm, Activity context) {
        super(fm);
        htmlHelper = new HtmlImageFormatter(context);
        textBuilder = new StringBuilder();
        // The fragment type is fixed here from the class of the activity and never changes
        // afterwards.
        questionMode = context instanceof AnswerQuestionActivity;
    }

    /**
     * Must run before getExamHistoryId or getTestItemAt, which read these fields without null
     * checks; getCount stays 0 until it has run.
     */
    public void setAnswerBean(AnswerBean answerBean) {
        this.answerBean = answerBean;
        this.testItems = answerBean.getTestItems();
        this.infoList = answerBean.getInfo();
    }

    public String getExamHistoryId() {
        return answerBean.getExamHistoryID();
    }

    /**
     * Returns null when there is no info list or it is empty; otherwise the position must be
     * within the list.
     */
    public AnswerInfoBean getInfoAt(int position) {
        AnswerInfoBean info = null;
        if (infoList != null && !infoList.isEmpty()) {
            info = infoList.get(position);
        }
        return info;
    }
    public ArrayList<AnswerInfoBean> getInfoList(){
        return infoList;
    }

    /**
     * Silently does nothing when there is no info list or it is empty, so entries can only be
     * replaced, never added.
     */
    public void setInfoAt(int position, AnswerInfoBean info) {
        if (infoList != null && !infoList.isEmpty()) {
            infoList.set(position, info);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Treating every page as changed makes notifyDataSetChanged rebuild all pages instead of
        // keeping cached fragments.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires every page fragment to implement AnswerDetailView, otherwise it throws
        // ClassCastException.
        currentFragment = (AnswerContract.AnswerDetailView) object;
        super.setPrimaryItem(container, position, object);
    }

    public AnswerTestItemsBean getTestItemAt(int position) {
        return testItems.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        if (questionMode) {
            AnswerQuestionFragment questionFragment = new AnswerQuestionFragment();
            int count = testItems.size();
            int type = answerBean.getEncoded();
            String historyId = answerBean.getExamHistoryID();
            AnswerTestItemsBean testItem = testItems.get(position);
            AnswerInfoBean info = null;
            if (infoList != null && !infoList.isEmpty()) {
                info = infoList.get(position);
            }
            // The cipher, formatter and StringBuilder are the same instances for every page, so a
            // fragment using the builder shares it with all other pages.
            questionFragment.bindData(count, position, type, historyId, testItem, info, showAnswer, cipher, htmlHelper, textBuilder);
            return questionFragment;

        } else {
            AnswerExamFragment examFragment = new AnswerExamFragment();
            examFragment.bindData(
                    testItems.size(),
                    position,
                    answerBean.getEncoded(),
                    answerBean.getExamHistoryID(),
                    testItems.get(position),
                    getInfoAt(position),
                    showAnswer,
                    cipher,
                    htmlHelper,
                    textBuilder);
            return examFragment;
        }
    }

    @Override
    public int getCount() {
        // Zero pages before setAnswerBean or for an empty item list keeps the pager from calling
        // getItem.
        return (testItems == null || testItems.isEmpty()) ? 0 : testItems.size();
    }

    public void setShowAnswer(boolean show) {
        // The flag is copied into fragments only when getItem builds them, so existing pages keep
        // the value they were given.
        showAnswer = show;
    }

    public boolean isShowAnswer(){
        return showAnswer;
    }

    public AnswerContract.AnswerDetailView getCurrentFragment() {
        return currentFragment;
    }

    public void refreshFragments(androidx.fragment.app.FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (Fragment f : list) {
            // Each fragment is detached and re-attached in its own transaction, which recreates
            // its view without creating a new fragment.
            fm.beginTransaction().detach(f).attach(f).commit();
        }
    }
}
