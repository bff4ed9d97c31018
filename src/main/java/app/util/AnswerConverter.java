/*
 * Turns a server AnswerQuestionBean into the AnswerBean the answer screens use. buildAnswer
 * flattens the test's style groups into one item list, splitting each A3 question into one item
 * per sub-question. It then walks that list once, doing four things per item: stamping the group's
 * style fields on it, lining the info records up to the same indexes, attaching answer statistics,
 * and rewriting true/false items as two-option choices. typeGroup buckets the type codes, and
 * buildAnswerSafely wraps the conversion so a failure yields null.
 */
package app.util;

import androidx.collection.ArrayMap;

import com.norvetec.tiboshi.bean.AnswerBean;
import com.norvetec.tiboshi.bean.AnswerInfoBean;
import com.norvetec.tiboshi.bean.AnswerQuestionBean;
import com.norvetec.tiboshi.bean.AnswerTestItemsBean;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class AnswerConverter {
    public static final String TYPE_A_TEST = "ATEST";
    public static final String TYPE_B_TEST = "BTEST";
    public static final String TYPE_A3_TEST = "A3TEST";
    public static final String TYPE_PD_TEST = "PDTEST";
    public static final String TYPE_JD_TEST = "JDTEST";
    public static final String TYPE_TK_TEST = "TKTEST";
    public static final String TYPE_X_TEST = "XTEST";
    public static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Maps a type code to a group: A, B, A3 and PD give 1, X gives 2, JD and TK give 3, anything
     * else -1. A null type throws NullPointerException, as any switch on a null String does.
     */
    public static int typeGroup(String type) {
        switch (type) {
            case TYPE_A_TEST:
            case TYPE_B_TEST:
            case TYPE_A3_TEST:
            case TYPE_PD_TEST:
                return 1;
            case TYPE_JD_TEST:
            case TYPE_TK_TEST:
                return 3;
            case TYPE_X_TEST:
                return 2;
        }
        return -1;
    }

    /**
     * Returns null both for a null answer and for any exception during conversion, such as an
     * index past the end of the style or statistics lists; the exception is only logged.
     */
    public static AnswerBean buildAnswerSafely(AnswerQuestionBean answer) {
        AnswerBean answerBean = null;
        if (answer != null) {
            try {
                answerBean = buildAnswer(answer);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return answerBean;
    }

    public static AnswerBean buildAnswer(AnswerQuestionBean answer) {
        AnswerBean answerBean = new AnswerBean();
        ArrayList<AnswerTestItemsBean> testItems = new ArrayList<>();
        ArrayList<AnswerInfoBean> info = answer.getInfo();
        answerBean.setWgzxCount(answer.getCount());
        answerBean.setEncoded(answer.getEncoded());
        answerBean.setExamHistoryID(answer.getExamHistoryID());
        answerBean.setIsVip(answer.getIsVip());
        String style = null;
        String type = null;
        String explain = null;
        String subType = null;
        // These hold the style group currently being applied. singleItemsCount is the index at
        // which the next group starts: with test counts 3 and 2 it begins at 3.
        int testCount = 0;
        int styleID = -1;
        int score = 0;
        int singleItemsCount = 0;
        int wrongPosition = -1;
        int styleIndex = 0;

        List<AnswerQuestionBean.TestBean.StyleItemsBean> styleItems = answer.getTest().getStyleItems();

        for (AnswerQuestionBean.TestBean.StyleItemsBean styleItem : styleItems) {
            // Only the first style item seeds these fields, because styleID stays -1 until then;
            // later groups are picked up in the second loop.
            if (styleID == -1) {
                style = styleItem.getStyle();
                type = styleItem.getType();
                explain = styleItem.getExplain();
                subType = styleItem.getSubType();
                testCount = styleItem.getTestCount();
                styleID = styleItem.getStyleID();
                score = styleItem.getScore();
                singleItemsCount = testCount;
            }

            List<AnswerTestItemsBean> singleItems = styleItem.getTestItems();
            // A3 questions are expanded into one item per sub-question
            if (TYPE_A3_TEST.equals(styleItem.getType())) {
                for (AnswerTestItemsBean bean : singleItems) {
                    List<AnswerTestItemsBean.A3TestItemsBean> a3TestItems = bean.getA3TestItems();
                    if (!com.norvetec.tiboshi.util.CommonUtils.isValid(a3TestItems)) {
                        testItems.add(bean);
                        continue;
                    }
                    for (AnswerTestItemsBean.A3TestItemsBean a3TestItem : a3TestItems) {
                        // Each sub-question gets the object returned by ClickUtils.deepCopy(bean),
                        // carrying its own id, answer, explanation, options and title. The child
                        // id set here is what later keys its info record.
                        AnswerTestItemsBean cloneBean = (AnswerTestItemsBean) ClickUtils.deepCopy(bean);
                        cloneBean.setChildTableID(a3TestItem.getA3TestItemID());
                        cloneBean.setAnswer(a3TestItem.getAnswer());
                        cloneBean.setExplain(a3TestItem.getExplain());
                        cloneBean.setSelectedItems(a3TestItem.getSelectedItems());
                        cloneBean.setTitle(a3TestItem.getTitle());
                        testItems.add(cloneBean);
                    }
                }
            } else {
                testItems.addAll(singleItems);
            }
        }

        ArrayMap<Integer, AnswerInfoBean> infoMap = null;
        // When isValid rejects info, an empty list is used and the loop below pads it with one
        // null per item. When info already has at least as many entries as items, it keeps its
        // order and infoMap stays null.
        if (!com.norvetec.tiboshi.util.CommonUtils.isValid(info)) {
            info = new ArrayList<>();
        } else if (info.size() < testItems.size()) {
            infoMap = new ArrayMap<>();
            for (AnswerInfoBean bean : info) {
                // The key is the child id, or allTestID when the child id is -1, the same key
                // computed for each item below.
                infoMap.put(bean.getChildTableID() == -1 ? bean.getAllTestID() : bean.getChildTableID(), bean);
            }
            // The list is rebuilt in item order, so afterwards info.get(i) belongs to
            // testItems.get(i), with null where an item had no record.
            info.clear();
        }
        for (int i = 0; i < testItems.size(); i++) {
            AnswerTestItemsBean bean = testItems.get(i);
            if (infoMap != null) {
                AnswerInfoBean infoBean = infoMap.remove(bean.getChildTableID() == -1 ? bean.getAllTestID() : bean.getChildTableID());
                if (infoBean != null) {
                    infoBean.setSeeAnswer(true);
                    info.add(infoBean);
                } else {
                    info.add(null);
                }
                // Records the first index whose item has no record or a record with isRight -1;
                // this is tracked only when records were realigned.
                if (wrongPosition == -1) {
                    if (infoBean == null) {
                        wrongPosition = i;
                    } else if (infoBean.getIsRight() == -1) {
                        wrongPosition = i;
                    }
                }
            } else if (info.size() < testItems.size()) {
                info.add(null);
            }
            // move on to the next style once the current one's items are used up
            if (i == singleItemsCount) {
                // Advances to the next style item and extends the boundary by its count: with
                // counts 3 and 2 this fires at i == 3 and moves the boundary to 5. Counts that
                // disagree with the flattened list can run styleIndex past the end and throw.
                AnswerQuestionBean.TestBean.StyleItemsBean styleItemsBean = styleItems.get(++styleIndex);
                style = styleItemsBean.getStyle();
                type = styleItemsBean.getType();
                explain = styleItemsBean.getExplain();
                subType = styleItemsBean.getSubType();
                testCount = styleItemsBean.getTestCount();
                styleID = styleItemsBean.getStyleID();
                score = styleItemsBean.getScore();
                singleItemsCount += testCount;
            }
            bean.setStyle(style);
            bean.setType(type);
            bean.setStyleItems_Explain(explain);
            bean.setSubType(subType);
            bean.setTestCount(testCount);
            bean.setStyleID(styleID);
            bean.setScore(score);
            // Statistics are read by the same index i, so testInfo must line up with the flattened
            // item list.
            List<AnswerQuestionBean.TestInfoBean> testInfo = answer.getTestInfo();
            if (com.norvetec.tiboshi.util.CommonUtils.isValid(testInfo)) {
                AnswerQuestionBean.TestInfoBean.StatisticsBean.TestBean test = testInfo.get(i).getStatistics().getTest();
                if (test != null) {
                    bean.setUserCount(test.getUserCount());
                    bean.setRightCount(test.getRightCount());
                }
            }
            String checkType = StringUtils.isEmpty(bean.getStyleType())
                    ? bean.getType()
                    : bean.getStyleType();
            if (TYPE_A3_TEST.equals(checkType)) {
                if (bean.getChildTableID() == -1) {
                    bean.setTitle(bean.getFrontTitle());
                }
            } else if (TYPE_PD_TEST.equals(checkType)) {
                // True/false items get two fixed options, A for 对 and B for 错. Their answer
                // becomes the matching letter, and any answer other than 对 becomes B.
                ArrayList<AnswerTestItemsBean.SelectedItemsBean> selectedItems = new ArrayList<>();
                AnswerTestItemsBean.SelectedItemsBean itemsBean = new AnswerTestItemsBean.SelectedItemsBean();
                itemsBean.setItemName("A");
                itemsBean.setContent("对");
                selectedItems.add(itemsBean);
                itemsBean = new AnswerTestItemsBean.SelectedItemsBean();
                itemsBean.setItemName("B");
                itemsBean.setContent("错");
                selectedItems.add(itemsBean);
                bean.setSelectedItems(selectedItems);
                bean.setAnswer("对".equals(bean.getAnswer()) ? "A" : "B");
            }
        }
        // The pager opens one item before the first unanswered or wrong one, never below zero:
        // wrongPosition 5 gives 4, while -1, 0 or 1 give 0.
        answerBean.setPagerPosition(wrongPosition < 1 ? 0 : wrongPosition - 1);
        answerBean.setTestItems(testItems);
        answerBean.setInfo(info);
        return answerBean;
    }
}
