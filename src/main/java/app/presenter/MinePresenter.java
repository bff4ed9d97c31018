/*
 * Backs the personal profile screens: doInBackground maps request ids 1 to 4 to the profile fetch,
 * profile update, feedback and avatar calls, and onSuccess turns each reply into a view callback.
 * A fetched profile becomes either just the avatar id or a nine-row list built by buildInfoItems.
 * submitInfo reads that same list back by position to build the update request. The shared params
 * map and the nickName field carry state from submitInfo to the reply handled as id 2.
 * getMenuItems and getHeadItems only build fixed icon lists for the view.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.config.AppConfig;
import app.presenter2.UserHeadPresenter;
import app.util.ToastUtils;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.AbaseBean;
import com.norvetec.tiboshi.bean.PersonalInfoBean;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.util.CommonUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter de cho phép tải, cập nhật và hiển thị thông tin cá nhân người dùng.
 */
public class MinePresenter extends BaseHttpModel<UserHeadPresenter> {
    /**
     * Read once when the presenter is built; submitInfo takes guid and appID from it for every
     * update request.
     */
    public final UserLoginBean.UserLoginInfo loginInfo = UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo();
    // Biệt danh vừa gửi, trả về cho UI khi cập nhật thành công
    public String nickName;

    public MinePresenter(UserHeadPresenter view) {
        super(view);
    }

    @Override
    public Observable<String> doInBackground(int id, Map<String, Object> params) {
        Observable<String> rx = null;
        switch (id) {
            case 1:
                rx = httpUtils.getPersonalInfo(params);
                break;
            case 2:
                rx = httpUtils.setPersonalInfo(params);
                break;
            case 3:
                rx = httpUtils.getUserFeedback(params);
                break;
            case 4:
                rx = httpUtils.setHeadInfo(params);
                break;
        }
        return rx;
    }

    @Override
    public void onSuccess(int id, Object data) {
        switch (id) {
            case 1:
                PersonalInfoBean infoBean = gson.fromJson((String) data, PersonalInfoBean.class);
                PersonalInfoBean.Information info = infoBean.getPersonalInfo();
                // A fragment host only needs the avatar id, while other hosts get the full
                // editable list, so the same id 1 callback carries different payload types.
                if (view.isFromFragment()) {
                    view.onDataSuccess(1, info.getUserHeadID());
                } else {
                    view.onDataSuccess(1, buildInfoItems(info));
                }
                break;
            case 2:
                timber.log.Timber.d("修改个人信息-->%s", data);
                // The server reply is only logged. The view gets back the nickname that submitInfo
                // stored, which keeps its earlier value, possibly null, when row 0 was empty.
                view.onDataSuccess(2, nickName);
                break;
            case 3:
                ToastUtils.showShort("反馈成功");
                view.onDataSuccess(3, AppConfig.successCode);
                break;
            // The avatar reply is only logged and no view callback is made.
            case 4:
                timber.log.Timber.d("设置头像信息-->%s", data);
                break;
        }
    }

    public List<AbaseBean> getMenuItems() {
        List<AbaseBean> data = new ArrayList<>();
        data.add(createIconItem(R.drawable.ic_my_mydata, CommonUtils.getStringRes(R.string.my_data))); //my_data
        data.add(createIconItem(R.drawable.ic_my_mynews, CommonUtils.getStringRes(R.string.my_news))); //my_news
        data.add(createIconItem(R.drawable.ic_my_updatelog, CommonUtils.getStringRes(R.string.update_log))); //update_log
        // The download entry is added as the fourth row only when the host has a main activity, so
        // the settings entry sits at index 3 or 4 and callers that react by position must allow
        // for both.
        if (view.hasMainActivity()) {
            data.add(createIconItem(R.drawable.ic_my_download_course, CommonUtils.getStringRes(R.string.download_course)));//download_course
        }
        data.add(createIconItem(R.drawable.ic_my_setting, CommonUtils.getStringRes(R.string.setting)));
        return data;
    }

    public List<AbaseBean> getHeadItems() {
        List<AbaseBean> data = new ArrayList<>();
        // Nine avatar icons in a fixed order, each with an empty title.
        data.add(createIconItem(R.drawable.head_bishi, ""));
        data.add(createIconItem(R.drawable.head_daimeng, ""));
        data.add(createIconItem(R.drawable.head_jingxia, ""));
        data.add(createIconItem(R.drawable.head_kaixin, ""));
        data.add(createIconItem(R.drawable.head_qiexi, ""));
        data.add(createIconItem(R.drawable.head_shangxin, ""));
        data.add(createIconItem(R.drawable.head_shengqi, ""));
        data.add(createIconItem(R.drawable.head_shuaku, ""));
        data.add(createIconItem(R.drawable.head_xiuse, ""));
        return data;
    }

    /**
     * Gửi các thông tin đã sửa trong danh sách lên máy chủ.
     *
     * @param items danh sách thông tin theo thứ tự của buildInfoItems
     */
    public void submitInfo(List<AbaseBean> items) {
        // Needs at least nine rows in buildInfoItems order; a shorter list throws
        // IndexOutOfBoundsException. The blank Information instance is used only for its
        // label-to-code converters.
        PersonalInfoBean.Information instance = new PersonalInfoBean.Information();
        // params is shared across requests, so it is cleared first to drop keys left by an earlier
        // call. A row with null content is skipped and its field is left out of the request.
        params.clear();
        params.put("guid", loginInfo.getGuid());
        params.put("appID", loginInfo.getAppID());
        if (items.get(0).getContent() != null) {
            nickName = items.get(0).getContent();
            params.put("NickName", items.get(0).getContent());
        }
        if (items.get(1).getContent() != null)
            params.put("Sex", items.get(1).getContent().equals("男") ? 1 : 2);

        if (items.get(2).getContent() != null)
            params.put("Birthday", items.get(2).getContent());

        if (items.get(3).getContent() != null) {
            params.put("Stage", instance.getStageInt(items.get(3).getContent()));
        }
        if (items.get(4).getContent() != null) {
            // Same reversal as the display side: "愿意" sends 1, and anything else, including "不愿意",
            // sends 0.
            params.put("WillPartTime", items.get(4).getContent().equals("愿意") ? 1 : 0);
        }

        if (items.get(5).getContent() != null) {
            params.put("EducationalBackground", instance.getEducationalBackgroundInt(items.get(5).getContent()));
        }
        if (items.get(6).getContent() != null) //  school
            params.put("GraduatedSchool", items.get(6).getContent());

        if (items.get(7).getContent() != null) //  Profession
            params.put("Profession", items.get(7).getContent());

        if (items.get(8).getContent() != null) //  GraduatedTime
            params.put("GraduatedTime", items.get(8).getContent());

        loadData(2, params);
    }

    private AbaseBean createItem(String title, String content) {
        AbaseBean titleItem = new AbaseBean();
        titleItem.setTitle(title);
        titleItem.setContent(content);
        return titleItem;
    }

    /**
     * Dựng danh sách thông tin cá nhân để hiển thị.
     */
    private List<AbaseBean> buildInfoItems(PersonalInfoBean.Information info) {
        // Always adds nine rows in a fixed order, with null content for missing values, which is
        // the layout that submitInfo indexes into.
        List<AbaseBean> infoItems = new ArrayList<>();
        infoItems.add(createItem("昵称", info.getNickName()));
        if (info.getSex() != null)
            infoItems.add(createItem("性别", info.getSex() == 1 ? "男" : "女"));
        else
            infoItems.add(createItem("性别", null));

        infoItems.add(createItem("出生日期", info.getBirthday()));

        infoItems.add(createItem("在校/兼职", info.getStageStr()));

        if (info.getWillPartTime() != null)
            infoItems.add(createItem("是否愿意兼职？", info.getWillPartTime() == 1 ? "愿意" : "不愿意"));
        else
            infoItems.add(createItem("是否愿意兼职？", null));

        Object education = info.getEducationalBackground();
        // The education value may arrive as a ready label string or as another value that
        // getEducationalBackgroundStr converts into a label.
        if (education != null) {
            if (education instanceof String)
                infoItems.add(createItem("最高学历", (String) education));
            else
                infoItems.add(createItem("最高学历", info.getEducationalBackgroundStr()));
        } else
            infoItems.add(createItem("最高学历", null));

        infoItems.add(createItem("毕业学校", info.getGraduatedSchool()));
        infoItems.add(createItem("所学专业", info.getProfession()));

        infoItems.add(createItem("毕业年份", info.getGraduatedTime()));

        return infoItems;
    }

    /**
     * Icon rows set only a resource id and a title and leave content unset, unlike the rows from
     * createItem.
     */
    private AbaseBean createIconItem(Integer resId, String title) {
        AbaseBean iconItem = new AbaseBean();
        iconItem.setResourceId(resId);
        iconItem.setTitle(title);
        return iconItem;
    }
}
