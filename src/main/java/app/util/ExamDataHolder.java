/*
 * Keeps question bank data for the practice and exam screens in one process-wide object reached
 * through getInstance. Callers store the bank tree with setQuestionBanks and per-chapter answer
 * counts with setAnswerCounts. assignLevels tags each node with its depth, classifyBanks splits
 * the top level into four lists by keywords in the names, and fillProgress rolls counts up the
 * tree. recordPosition writes the last subject and chapter into testJson, and markLastTime reads
 * them back to flag matching nodes. Apart from creating the singleton, nothing here is
 * synchronized.
 */
package app.util;

import android.util.SparseIntArray;

import com.norvetec.tiboshi.bean.ActivityAndBannerBean;
import com.norvetec.tiboshi.bean.QuestionAnswerCountBean;
import com.norvetec.tiboshi.bean.QuestionAnswerLastTimeBean;
import com.norvetec.tiboshi.bean.QuestionBankBean;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 为习题和考试模块提供静态的缓存数据
 * <p>
 * 题库信息
 * 上次的做题记录
 */
public class ExamDataHolder {


    /**
     * These four lists are cleared and refilled in place by classifyBanks, so list references
     * handed out by the getters stay current.
     */
    public List<QuestionBankBean.ChildsBean> mockList = new ArrayList<>();
    public List<QuestionBankBean.ChildsBean> otherList = new ArrayList<>();
    public List<QuestionBankBean.ChildsBean> normalList = new ArrayList<>();
    public List<QuestionBankBean.ChildsBean> realExamList = new ArrayList<>();
    public String bankTitle;
    public String subjectName;
    public String sourceTitle;
    /**
     * Starts non-null, and setTestJson ignores null, so markLastTime can dereference it.
     */
    public QuestionAnswerLastTimeBean.TestJsonBean testJson = new QuestionAnswerLastTimeBean.TestJsonBean();

    /**
     * Copied into testJson by recordPosition, and compared against level-0 items in markLastTime.
     */
    public int source;


    //用来存储获取到的数据
    public List<QuestionAnswerCountBean> answerCounts;

    public List<QuestionBankBean.ChildsBean> questionBanks;
    public List<ActivityAndBannerBean.ChildBean> activityBanners;

    public SparseIntArray selectedPositions = new SparseIntArray();

    public boolean loaded;

    /**
     * volatile makes the double-checked locking in getInstance work, because a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    public static volatile ExamDataHolder instance;

    public static ExamDataHolder getInstance() {
        if (instance == null) {
            synchronized (ExamDataHolder.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new ExamDataHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 获取 答题数量 数据
     */
    public List<QuestionAnswerCountBean> getAnswerCounts() {
        return answerCounts;
    }

    /**
     * 设置 答题数量 数据
     */
    public void setAnswerCounts(List<QuestionAnswerCountBean> answerCounts) {
        this.answerCounts = answerCounts;
    }

    /**
     * 获取 模拟试卷
     */
    public List<QuestionBankBean.ChildsBean> getMockList() {
        return mockList;
    }

    /**
     * 设置 题库
     */
    public void setQuestionBanks(List<QuestionBankBean.ChildsBean> questionBanks) {
        this.questionBanks = questionBanks;
    }

    /**
     * 获取 题库标题
     */
    public String getBankTitle() {
        return bankTitle;
    }

    /**
     * 获取 每一层级选中的位置
     */
    public SparseIntArray getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * 获取 章节练习题库
     */
    public List<QuestionBankBean.ChildsBean> getNormalList() {
        return normalList;
    }

    /**
     * 获取 活动和Banner列表
     */
    public List<ActivityAndBannerBean.ChildBean> getActivityBanners() {
        return activityBanners;
    }

    /**
     * 获取 题库来源标题
     */
    public String getSourceTitle() {
        return sourceTitle;
    }

    /**
     * 获取 题库
     */
    public List<QuestionBankBean.ChildsBean> getQuestionBanks() {
        return questionBanks;
    }

    /**
     * 获取 科目名称
     */
    public String getSubjectName() {
        return subjectName;
    }

    /**
     * 获取 其它题库列表
     */
    public List<QuestionBankBean.ChildsBean> getOtherList() {
        return otherList;
    }

    /**
     * 获取是否已加载
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 更新题库的进度
     */
    public void updateProgress() {
        // Progress needs both the tree and the counts; until both are set this does nothing.
        if (getQuestionBanks() == null || getAnswerCounts() == null) return;
        // The top-level list is wrapped in a throwaway node so fillProgress can treat it like any
        // node's children; the real items are updated in place and the wrapper is discarded.
        QuestionBankBean.ChildsBean wrap = new QuestionBankBean.ChildsBean();
        wrap.setChilds(getQuestionBanks());
        fillProgress(wrap, getAnswerCounts());
    }

    /**
     * 解锁所有的记录
     */
    public void unlockAll() {
        // With no banks set, the wrapper has null children, so only the wrapper's own flag is
        // cleared and nothing stored changes.
        QuestionBankBean.ChildsBean wrap = new QuestionBankBean.ChildsBean();
        wrap.setChilds(getQuestionBanks());
        unlockRecursive(wrap);
    }

    /**
     * 针对所有题库，将上次的使用记录进行标志
     */
    public void markLastTimeItems() {
        markLastTime(getQuestionBanks());
    }

    /**
     * 题库分类：其它、章节、模拟、历年真题
     */
    public void classifyBanks() {
        // Clearing first means repeated calls do not add duplicates.
        otherList.clear();
        mockList.clear();
        normalList.clear();
        realExamList.clear();
        if (getQuestionBanks() == null) return;
        for (QuestionBankBean.ChildsBean item : getQuestionBanks()) {
            // Examples: a name with 历年 or 真题 inside the outer keywords goes to realExamList; 模拟卷
            // goes to mockList; 特训营 goes to otherList; 真题精选 contains none of the four outer
            // keywords, so it goes to normalList.
            if (item.getName().contains("历年") || item.getName().contains("模拟")
                    || item.getName().contains("阅后") || item.getName().contains("特训")) {
                if (item.getName().contains("历年") || item.getName().contains("真题")) {
                    realExamList.add(item);
                } else if (item.getName().contains("模拟")) {
                    mockList.add(item);
                } else {
                    otherList.add(item);
                }
            } else {
                normalList.add(item);
            }
        }
    }

    /**
     * 每次做题，进行懒更新 答题数量 的缓存数据，无需重成请求
     */
    public void updateCount(int cptId, int testCount, int rightCount) {
        if (getAnswerCounts() == null) return;
        for (QuestionAnswerCountBean bean : getAnswerCounts()) {
            // Only the first entry with this chapter id is updated; if none matches, the cache is
            // unchanged, but progress is still recomputed.
            if (bean.getCptID() == cptId) {
                bean.setRightCount(rightCount);
                bean.setTestCount(testCount);
                break;
            }
        }
        updateProgress();
    }

    /**
     * 获取 保存的上次会话记录
     */
    public QuestionAnswerLastTimeBean.TestJsonBean getTestJson() {
        return testJson;
    }

    /**
     * 设置 活动和Banner列表
     */
    public void setActivityBanners(List<ActivityAndBannerBean.ChildBean> activityBanners) {
        this.activityBanners = activityBanners;
    }

    /**
     * 获取 历年真题
     */
    public List<QuestionBankBean.ChildsBean> getRealExamList() {
        return realExamList;
    }

    /**
     * 递归 解锁 所有的记录
     */
    private void unlockRecursive(QuestionBankBean.ChildsBean cptId) {
        // A node without children only has its own flag cleared; nodes inside a list are cleared
        // by their parent's loop, and only those with children are recursed into.
        List<QuestionBankBean.ChildsBean> l = cptId.getChilds();
        if (l == null) {
            cptId.setLockYuekao(0);
            return;
        }
        for (QuestionBankBean.ChildsBean next : l) {
            next.setLockYuekao(0);
            if (next.getChilds() != null) {
                unlockRecursive(next);
            }
        }
    }

    /**
     * 设置 科目名称
     */
    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * 递归 更新题库的进度
     */
    private QuestionBankBean.ChildsBean fillProgress(QuestionBankBean.ChildsBean bank,
                                                     List<QuestionAnswerCountBean> data) {
        // A node with children (as CommonUtils.isValid judges) gets the sums of its children's
        // results, so totals build up from the leaves.
        if (CommonUtils.isValid(bank.getChilds())) {
            int sumTestCount = 0;
            int rightCount = 0;
            int doneCount = 0;
            for (QuestionBankBean.ChildsBean item : bank.getChilds()) {
                QuestionBankBean.ChildsBean result = fillProgress(item, data);
                sumTestCount += result.getTestNum();
                doneCount += result.getDoneNum();
                rightCount += result.getRightNum();
                // The totals are written after each child, so after the last child they hold the
                // full sums; for example, children at done 10/right 8 and done 5/right 2 give done
                // 15, right 10 and a rate of 66%.
                bank.setRightNum(rightCount);
                bank.setTestNum(sumTestCount);
                bank.setDoneNum(doneCount);
                bank.setCorrectRate(correctRate(rightCount, doneCount));
            }
        } else {
            // A leaf takes done and right counts from the first entry whose cptID equals its ID;
            // with no match its fields keep their earlier values, and its test number is never set
            // here.
            for (QuestionAnswerCountBean item : data) {
                if (item.getCptID() == bank.getID()) {
                    bank.setDoneNum(item.getTestCount());
                    bank.setRightNum(item.getRightCount());
                    bank.setCorrectRate(correctRate(item.getRightCount(), item.getTestCount()));
                    break;
                }
            }
        }
        return bank;
    }

    /**
     * 设置 题库来源标题
     */
    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    /**
     * 计算正确率
     */
    private String correctRate(int rightCount, int allCount) {
        double right = rightCount;
        double count = allCount;
        // The percentage is truncated, not rounded: 2 of 3 gives 66.66 and then 66%. With 0 of 0,
        // the division gives NaN, which casts to 0, so the result is 0%.
        return String.valueOf((int) (right / count * 100)).concat("%");
    }

    /**
     * 设置 题库来源
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * 设置 上次的做题记录
     */
    public void setTestJson(QuestionAnswerLastTimeBean.TestJsonBean testJson) {
        if (testJson != null) {
            this.testJson = testJson;
        }
    }

    /**
     * 记录当前的位置
     */
    public void recordPosition(QuestionBankBean.ChildsBean childsBean) {
        // The source is always recorded; level 1 records the subject id and level 2 the chapter
        // id, while other levels change nothing else.
        if (null == childsBean || null == testJson) return;
        testJson.setSource(source);
        switch (childsBean.getLevel()) {
            case 1:
                testJson.setSubject(childsBean.getID());
                break;
            case 2:
                testJson.setChapter(childsBean.getID());
                break;
            default:
                break;
        }
    }

    /**
     * 设置 题库标题
     */
    public void setBankTitle(String bankTitle) {
        this.bankTitle = bankTitle;
    }

    /**
     * 递归 指定层级 Level
     */
    public void assignLevels(List<QuestionBankBean.ChildsBean> items, int level) {
        // Each child list is tagged one level deeper than its parent, so the depth matches the
        // switch cases in recordPosition and markLastTime.
        if (items == null) return;
        for (int i = 0; i < items.size(); i++) {
            QuestionBankBean.ChildsBean item = items.get(i);
            item.setLevel(level);
            // Only the last sibling is set to true; this method never resets the flag to false on
            // the others.
            if (i == items.size() - 1) {
                item.setFinally(true);
            }
            if (CommonUtils.isValid(item.getChilds())) {
                assignLevels(item.getChilds(), level + 1);
            }
        }
    }

    /**
     * 递归 是否 是最近使用的题库
     */
    public void markLastTime(List<QuestionBankBean.ChildsBean> items) {
        if (items == null) return;
        for (QuestionBankBean.ChildsBean item : items) {
            int id;
            // Level 0 items are matched against the recorded source, level 1 against the subject
            // and level 2 against the chapter; deeper items compare against 0.
            switch (item.getLevel()) {
                case 0:
                    id = getTestJson().getSource();
                    break;
                case 1:
                    id = getTestJson().getSubject();
                    break;
                case 2:
                    id = getTestJson().getChapter();
                    break;
                default:
                    id = 0;
            }
            // Setting false as well clears any mark left from an earlier pass.
            if (id == item.getID()) {
                item.setLastTime(true);
            } else {
                item.setLastTime(false);
            }
            if (CommonUtils.isValid(item.getChilds())) {
                markLastTime(item.getChilds());
            }
        }
    }

    /**
     * 设置 是否已加载
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

}
