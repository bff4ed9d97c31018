/*
 * Static constants for the whole app: server base addresses, client and platform identifiers,
 * preference keys for the remembered login, the request header key and success code, three
 * selection modes and intent extra keys.
 */
package app.config;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.util.CommonUtils;

public class AppConfig {

    /**
     * 网络接口
     */
    public static final String
            localAnswerUrl = "http://192.168.1.113:9504",//本地答题服务器
            localActivityUrl = "http://192.168.1.113:9505",//本地活动服务器
            answerUrl = "https://answer.app.example",//答题服务器
            activityUrl = "https://activity.app.example",//活动服务器
            examUrl = "https://exam.app.example",//考试服务器
            trackingUrl = "http://stats.app.example:9571",//统计服务器
            userUrl = "https://user.app.example",//用户服务器
            communityUrl = "https://community.app.example",//社区服务器
            payUrl ="https://pay.app.example",//支付系统服务器
            videoUrl = "http://video.app.example";//视频系统服务器

    /**
     * 用户配置
     */
    public static final String clientId = "client_android";//客户端标识
    public static final String platformName = "Android";//平台名称
    public static final int flagCode = 9134;
    public static final String userIdKey = "USER_ID";//记住用户id
    public static final String userPwdKey = "USER_PSD";//记住用户密码
    public static final String userLoginBeanKey = "USER_LOGIN_BEAN";//记住用户登录信息

    /**
     * 请求配置
     */
    public static final String headKey = "head";//请求头
    /**
     * RegisterPresenter sends this value to its view for a flag 2 success without reading the
     * reply.
     */
    public static final int successCode = 200;//成功编码


    public static final int typeAll = 0;//都可以
    public static final int typeSingle = 1;//只能单选
    public static final int typeMulti = 2;//只能多选

    /**
     * These keys are not compile-time constants. They are read from string resources through
     * CommonUtils when the class initializes, so that lookup must work then, and they cannot serve
     * as switch case labels.
     */
    public static final String
            intentTypeKey = CommonUtils.getStringRes(R.string.intent_type),//类型
            intentDataKey = CommonUtils.getStringRes(R.string.intent_data),//数据
            intentTagFromKey = CommonUtils.getStringRes(R.string.intent_tag_from),//from
            intentTagTitleKey = CommonUtils.getStringRes(R.string.intent_tag_title);//title


}
