/*
 * Builds requests for the answer score screen and sends them through a ResetTestPresenter model.
 * Request type 1 must come first: it caches the chapter id, book id and chapter type from the
 * caller's map. Types 2 and 3 read those cached fields, so if called earlier they would send 0.
 */
package app.presenter2;

import app.base.BasePresenter;
import app.presenter.ResetTestPresenter;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.activity.AnswerQuestionScoreActivity;

import java.util.Map;

public class AnswerScorePresenter extends BasePresenter<AnswerQuestionScoreActivity, ResetTestPresenter> {
    public UserLoginBean.UserLoginInfo info;
    public int cptId;
    public int bookId;
    public int chapterType;

    public AnswerScorePresenter(AnswerQuestionScoreActivity view) {
        super(view);
        info = UserLoginCache.getInstance(view).getLoginInfo();
    }

    @Override
    public ResetTestPresenter createModel() {
        return new ResetTestPresenter(this);
    }

    @Override
    public void requestData(int type, Map<String, Object> args) {
        switch (type) {
            case 2:
                params.clear();
                params.put("appID", info.getAppID());
                params.put("guid", info.getGuid());
                params.put("cptID", cptId);
                params.put("queryHistory", 1);
                params.put("queryTestInfo", 1);
                params.put("queryKnowledge", 0);
                params.put("isMobile", 1);
                model.loadData(type, params);
                break;
            case 1:
                // All four keys must be present, because unboxing a missing integer throws.
                String recordType = (String) args.get("FROM");
                cptId = (int) args.get("CPTID");
                bookId = (int) args.get("BOOKID");
                chapterType = (int) args.get("CHAPTER_TYPE");
                args.clear();
                args.put("guid", info.getGuid());
                args.put("appID", info.getAppID());
                args.put("appEName", info.getAppEName());
                args.put("cptID", cptId);
                model.loadData(type, args);
                // Unless the record type is 答题, a second request of type 2 is also issued. Type 2
                // reads only the cached fields and the shared params, so passing null is allowed.
                if (!"答题".equals(recordType))
                    requestData(2, null);
                break;
            case 3:
                params.clear();
                params.put("cptID", cptId);
                params.put("appID", info.getAppID());
                params.put("guid", info.getGuid());
                // Type 3 sends the chapter type and book id that type 1 cached.
                params.put("chapterType", chapterType);
                params.put("bookID", bookId);
                model.loadData(type, params);
                break;
        }
    }
}
