/*
 * Builds request parameters for one exam-question page and formats that page's answer text for
 * display. requestData turns an integer request type into a parameter map, adds the logged-in
 * user's guid and appID, and passes the map to the AnswerPresenter model. Answer rendering runs
 * through initParams, then formatAnswer, then buildStyledText. initParams must run first, because
 * it supplies the cipher, HTML formatter, colours, position and test item that the later steps and
 * request type 9 read.
 */
package app.presenter2;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.fragment.app.Fragment;

import app.base.BasePresenter;
import app.config.AppConfig;
import app.contract.AnswerContract;
import app.contract.DataContract;
import app.presenter.AnswerPresenter;
import app.util.DesCipher;
import app.util.DateUtils;
import app.util.HtmlImageFormatter;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AnswerInfoBean;
import com.norvetec.tiboshi.bean.AnswerTestItemsBean;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.Map;

public class AnswerItemPresenter extends BasePresenter<DataContract.BaseView, AnswerPresenter> implements AnswerContract.AnswerTextRenderer {
    /**
     * Each answer and analysis label starts with a one-character bar followed by a three-character
     * label, which is the four-character range that buildStyledText styles.
     */
    public static final String ANSWER_PREFIX = "▎答案: ";
    public static final String ANSWER_BLOCK_PREFIX = "▎答案:\n   ";
    public static final String ANALYSIS_PREFIX = "▎解析:\n   无";
    /**
     * Colour text is read from a string resource when the class loads, and formatAnswer inserts it
     * into HTML font tags.
     */
    public static final String themeColorText = CommonUtils.getStringRes(R.string.colorTheme);
    public Activity activity;
    public UserLoginBean.UserLoginInfo userInfo;
    public String examHistoryId;
    public int formatMode;
    public int totalCount;
    public int currentIndex;
    public int themeColor;
    public int normalColor;
    public AnswerTestItemsBean testItem;
    public DesCipher cipher;
    public HtmlImageFormatter htmlFormatter;

    public AnswerItemPresenter(DataContract.BaseView view) {
        super(view);
        // The view must be an Activity or a Fragment, since any other view type fails the cast.
        // For a Fragment the host Activity is used, because the login cache lookup and the intent
        // extras read in requestData go through it.
        if (view instanceof Activity) {
            activity = (Activity) view;
        } else {
            activity = ((Fragment) view).getActivity();
        }
        userInfo = UserLoginCache.getInstance(activity).getLoginInfo();
    }

    @Override
    public AnswerPresenter createModel() {
        return new AnswerPresenter(this);
    }

    @Override
    public void requestData(int type, Map<String, Object> args) {
        switch (type) {
            case 1:
                // Type 1 reads the chapter id from the launching intent, defaulting to -1. It
                // fills the shared params map, which is cleared first so keys from an earlier
                // request don't carry over.
                int cptID = activity.getIntent().getIntExtra("CPTID", -1);
                params.clear();
                params.put("appID", userInfo.getAppID());
                params.put("cptID", cptID);
                params.put("guid", userInfo.getGuid());
                params.put("queryHistory", 1);
                params.put("queryTestInfo", 1);
                params.put("queryKnowledge", 0);
                params.put("isMobile", 1);
                params.put("agentCode", AppConfig.flagCode);
                model.loadData(1, params);
                break;
            case 2:
                // Types 2 to 5 and 9 read a bean out of the caller's map and then clear and refill
                // that same map, so the call changes the caller's map.
                AnswerTestItemsBean testItemsBean = (AnswerTestItemsBean) args.get("testItemsBean");
                args.clear();
                args.put("guid", userInfo.getGuid());
                args.put("appID", userInfo.getAppID());
                args.put("CptID", testItemsBean.getCptID());
                args.put("AllTestID", testItemsBean.getAllTestID());
                args.put("childTableID", testItemsBean.getChildTableID());
                args.put("LastTime", DateUtils.formatNow());
                args.put("SiginName", 1);
                args.put("appEName", userInfo.getAppEName());
                model.loadData(type, args);
                break;
            case 3:
            case 4:
                // Types 3 and 4 send the same fields; only the type passed on to the model
                // differs.
                AnswerInfoBean infoBean = (AnswerInfoBean) args.get("infoBean");
                args.clear();
                args.put("guid", userInfo.getGuid());
                args.put("appID", userInfo.getAppID());
                args.put("cptID", infoBean.getCptID());
                args.put("allTestID", infoBean.getAllTestID());
                args.put("childTableID", infoBean.getChildTableID());
                args.put("srcID", infoBean.getSrcID());
                args.put("sbjID", infoBean.getSbjID());
                args.put("styleID", infoBean.getStyleID());
                args.put("childTableName", infoBean.getStyleType());
                model.loadData(type, args);
                break;
            case 5:
                AnswerInfoBean infoBean1 = (AnswerInfoBean) args.get("infoBean");
                args.clear();
                args.put("guid", userInfo.getGuid());
                args.put("appID", userInfo.getAppID());
                args.put("cptID", infoBean1.getCptID());
                args.put("allTestID", infoBean1.getAllTestID());
                args.put("childTableID", infoBean1.getChildTableID());
                args.put("srcID", infoBean1.getSrcID());
                args.put("sbjID", infoBean1.getSbjID());
                args.put("styleID", infoBean1.getStyleID());
                args.put("noteContent", infoBean1.getUserNote());
                args.put("childTableName", infoBean1.getStyleType());
                model.loadData(type, args);
                break;
            case 6:
                // The version id comes from the same CPTID intent extra that type 1 uses as the
                // chapter id.
                int versionID = activity.getIntent().getIntExtra("CPTID", -1);
                params.clear();
                params.put("guid", userInfo.getGuid());
                params.put("appID", userInfo.getAppID());
                params.put("versionID", versionID);
                params.put("agentCode", AppConfig.flagCode);
                model.loadData(type, params);
                break;
            case 7:
                int configID = activity.getIntent().getIntExtra("configID", -1);
                String configJson = activity.getIntent().getStringExtra("configJson");
                params.clear();
                params.put("agentCode", AppConfig.flagCode);
                params.put("appID", userInfo.getAppID());
                params.put("guid", userInfo.getGuid());
                // without a config id the config JSON is sent instead
                if (configID == -1) {
                    params.put("simulationExamJson", configJson);
                    model.loadData(7, params);
                } else {
                    params.put("simulationID", configID);
                    // With a config id, the request goes to the model as type 0 rather than 7, so
                    // the model sees type 0 for this case.
                    model.loadData(0, params);
                }
                break;
            case 8:
                model.loadData(type, args);
                break;
            case 9:
                AnswerInfoBean infoBean2 = (AnswerInfoBean) args.get("infoBean");
                String userAnswer = infoBean2.getUserAnswer();
                args.clear();
                // examHistoryId and testItem are set by initParams, so request type 9 needs
                // initParams to have run first.
                args.put("examHistoryID", examHistoryId);
                args.put("childTableName", infoBean2.getStyleType());
                args.put("appID", userInfo.getAppID());
                args.put("guid", userInfo.getGuid());
                args.put("allTestID", infoBean2.getAllTestID());
                args.put("childTableID", infoBean2.getChildTableID());
                args.put("cptID", infoBean2.getCptID());
                args.put("srcID", infoBean2.getSrcID());
                args.put("sbjID", infoBean2.getSbjID());
                args.put("styleID", infoBean2.getStyleID());

                args.put("score", testItem.getScore());
                // lastUserScore is the item's full score when getIsRight returns 0, and 0
                // otherwise; for a 2-point item with isRight 0 it sends 2.
                args.put("lastUserScore", infoBean2.getIsRight() == 0 ? testItem.getScore() : 0);
                args.put("spendTime", 1);
                args.put("examType", 1);
                args.put("clientType", AppConfig.clientId);
                args.put("clientver", AppConfig.platformName);
                args.put("userID", userInfo.getUserID());
                // For items of style type PDTEST, the answer letter is converted: A becomes 对 and
                // any other answer becomes 错.
                if ("PDTEST".equals(infoBean2.getStyleType())) {
                    args.put("lastUserReply", userAnswer.equals("A") ? "对" : "错");
                } else {
                    args.put("lastUserReply", userAnswer);
                }
                model.loadData(type, args);
                break;
        }
    }

    /**
     * Stores the page position, format mode, exam history id, test item and helpers used later,
     * and resolves the two colours from resources. Call it before formatAnswer, buildStyledText or
     * request type 9.
     */
    @Override
    public void initParams(int total, int currentPosition, int formatMode,
                           String examHistoryId, AnswerTestItemsBean itemsBean, DesCipher cipher, HtmlImageFormatter htmlFormatter) {
        totalCount = total;
        currentIndex = currentPosition;
        this.formatMode = formatMode;
        this.examHistoryId = examHistoryId;
        testItem = itemsBean;
        this.cipher = cipher;
        this.htmlFormatter = htmlFormatter;
        normalColor = activity.getResources().getColor(R.color.black_50);
        themeColor = activity.getResources().getColor(R.color.colorTheme);
    }

    @Override
    public String formatAnswer(String answerContent, StringBuilder answerBuilder) {
        try {
            // In mode 1 the stored answer is decrypted with the cipher before formatting; other
            // modes use the text as given.
            if (formatMode == 1) {
                answerContent = cipher.decrypt(answerContent);
            }
            answerContent = htmlFormatter.format(htmlFormatter.escapeTags(answerContent), 1);
            // The output is an HTML fragment: the 1-based position in the theme colour, a slash,
            // the total, then the item style in brackets, then the answer. For example,
            // currentIndex 0, totalCount 20 and style S render as 1/20[S] followed by the answer.
            return answerBuilder.append("<font color='")
                    .append(themeColorText)
                    .append("'>")
                    .append(currentIndex + 1)
                    .append("</font>/")
                    .append(totalCount)
                    .append("<font color='")
                    .append(themeColorText)
                    .append("'>[")
                    .append(testItem.getStyle())
                    .append("]</font>")
                    .append(answerContent).toString();
        } catch (Exception e) {
            // Any failure in decryption or formatting is logged, and the method returns an empty
            // string instead of throwing.
            timber.log.Timber.e(e);
            return "";
        } finally {
            // The builder is emptied only after toString has produced the result, so the returned
            // text is unaffected and the caller can reuse the same builder for the next item.
            answerBuilder.setLength(0);
        }
    }

    /**
     * The text must have at least four characters, or setSpan throws. Characters 0 to 3 are drawn
     * at 17 dip, because the true flag makes the size density-independent. Character 0, the bar of
     * the prefixes, takes the theme colour, and characters 1 to 3 take normalColor.
     */
    @Override
    public Spannable buildStyledText(String resultContent) {
        Spannable styledText = new SpannableString(resultContent);
        styledText.setSpan(new AbsoluteSizeSpan(17, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(themeColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(normalColor), 1, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }
}
