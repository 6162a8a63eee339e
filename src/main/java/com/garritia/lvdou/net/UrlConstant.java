/*
 * Holds the address strings the app uses for its network requests, assembled once when the class
 * is initialized from a few base values read out of ApiUrls. Java runs static initializers from
 * top to bottom, so the private caches BASE_URL, BASE_H5_URL and BASE_UPLOAD_URL are filled before
 * the long run of fields that concatenate onto them. The getter methods return ApiUrls values when
 * called, while every cached or derived field keeps the text it had at initialization. Entries
 * containing %s are templates that callers fill with String.format, and entries ending in a slash
 * expect a further path segment appended. Several fields are public static but not final, so any
 * code can reassign them after initialization.
 */
package com.garritia.lvdou.net;

import com.garritia.lvdou.api.ApiUrls;

/**
 * 接口地址
 */
public class UrlConstant {

    /**分享url*/
    public static String SHARE_URL = ApiUrls.GAME_SHARE_URL;

    /**获取网络类型配置*/
    public static final String GET_NET_TYPE = ApiUrls.API_URL + "/public/sys-config/";
    
    /**时长接口请求地址*/
    public static final String GET_ONE_TO_ONE_CONFIG_URL = getBaseUrl() + "/public/sys-config/";
    
    //--------------------base url-----------------

    /**
     * 直播接口地址
     * @return
     */
    public static String getLIVE_BASE_URL()
    {
        // Its own method, apart from getBaseUrl(). In this class only GET_LIVE_LIST is built from it, so
        // changing it moves only that one endpoint.
        return ApiUrls.API_URL;
    }

    /**
     * 接口地址
     *
     * @return
     */
    public static String getBaseUrl() {
        // Returns ApiUrls.API_URL unchanged. It is called twice during class initialization: by
        // GET_ONE_TO_ONE_CONFIG_URL, which is legal above BASE_URL because a method call is not a
        // forward field reference, and by BASE_URL itself. With this body,
        // GET_ONE_TO_ONE_CONFIG_URL and GET_NET_TYPE come out as the same string, API_URL +
        // "/public/sys-config/". getLIVE_BASE_URL and getBASE_UPLOAD_URL also return API_URL, so
        // all four API bases coincide until one of these methods is changed.
        return ApiUrls.API_URL;
    }

    /**
     * Captured once during class initialization and then reused by each endpoint below that starts
     * with BASE_URL. If getBaseUrl later returns something else, these strings are not rebuilt.
     * The field must stay above every field that uses it. A field above it that names BASE_URL by
     * simple name is an illegal forward reference and does not compile. One that writes
     * UrlConstant.BASE_URL would read null and produce "null/...". Example: if API_URL is A,
     * GET_VERIFY_CODE_URL becomes A + "/public/vericode".
     */
    private static final String BASE_URL = getBaseUrl();

    /**
     * H5页面地址
     * @return
     */
    public static String getBASE_H5_URL(){
        // Returns ApiUrls.H5_URL. The three agreement addresses (USER_PROTOCOL_URL,
        // USER_PRIVACYPOLICY_URL and LIVE_PROTOCOL_URL) call this method directly in their
        // initializers. The help-center pages go through the cached BASE_H5_URL instead. Both
        // routes are evaluated during the same initialization pass and give the same base.
        // Example: USER_PROTOCOL_URL is H5_URL + "/user-agreement".
        return ApiUrls.H5_URL;
    }

    /**
     * H5认证页面地址
     * @return
     */
    public static String getBASE_H5TEXT_URL(){
        // Returns ApiUrls.CERTIFY_URL, a base distinct from H5_URL. Unlike the other base getters
        // it has no cached field in this class, so a caller gets the ApiUrls value at the moment
        // it calls the method.
        return ApiUrls.CERTIFY_URL;
    }

    /**
     * Private cache of the H5 base, filled during initialization from getBASE_H5_URL. It feeds
     * GET_HELP_CENTER_H5_DETAIL_URL, which ends in a slash so that a path segment can be appended.
     * It also feeds GET_HELP_CENTER_H5_LAWYER_URL, whose query sits after a '#'. Per the URL
     * standard, that fragment part is kept by the page and not sent to the server.
     */
    private static final String BASE_H5_URL = getBASE_H5_URL();
    /**
     * 上传文件地址
     * @return
     */
    public static String getBASE_UPLOAD_URL() {
        // Returns ApiUrls.API_URL, the same value as getBaseUrl, so uploads currently go to the
        // same base as the other requests. Changing only this method would move the three
        // FILE_UPLOAD_* addresses and nothing else, because BASE_UPLOAD_URL is their only source.
        return ApiUrls.API_URL;
    }

    /**
     * Cached during initialization from getBASE_UPLOAD_URL. It is declared above
     * FILE_UPLOAD_BASE_URL, which concatenates onto it, so that field reads a filled value instead
     * of hitting a forward reference.
     */
    private static final String BASE_UPLOAD_URL = getBASE_UPLOAD_URL();

    /**
     * 直播分享URL
     * @return
     */
    public static String getlIVE_SHARE_URL(){
        // Returns ApiUrls.LIVE_SHARE_URL as it stands. This class appends no path or query to any
        // of the share bases.
        return ApiUrls.LIVE_SHARE_URL;
    }

    /**
     * Public copy of the live share base, evaluated once during class initialization. Because its
     * initializer is a method call, it is not a compile-time constant. Other classes therefore
     * read it at run time, which triggers UrlConstant initialization, rather than having the text
     * inlined. It also cannot be used as a switch case label or an annotation value.
     */
    public static final String LIVE_SHARE_URL = getlIVE_SHARE_URL();


    /**
     * 预告片分享URL
     * @return
     */
    public static String getAD_SHARE_URL(){
        // Returns ApiUrls.PREVUE_SHARE_URL. The field below stores it under the AD_ name, so
        // AD_SHARE_URL and the PREVUE_ value hold the same text.
        return ApiUrls.PREVUE_SHARE_URL;
    }
    /**
     * Set once during initialization from getAD_SHARE_URL and declared final, so no other code can
     * reassign it. SHARE_URL at the top of the class, by contrast, is a plain public static and
     * can be overwritten at any time.
     */
    public static final String AD_SHARE_URL = getAD_SHARE_URL();
    /**
     * 视频详情分享URL
     * @return
     */
    public static String getMEDIA_DETAIL_SHARE_URL(){
        // Returns ApiUrls.MEDIA_SHARE_URL unchanged. It follows the same shape as the live and
        // trailer links: one ApiUrls value, one getter and one final field holding its result.
        return ApiUrls.MEDIA_SHARE_URL;
    }

    /**
     * Filled from getMEDIA_DETAIL_SHARE_URL during the static initialization pass. Method
     * declarations carry no ordering constraint in Java, so only the order of field declarations
     * decides what has been initialized when.
     */
    public static final String MEDIA_DETAIL_SHARE_URL = getMEDIA_DETAIL_SHARE_URL();

    /**
     * 用户协议URL
     */
    public static final String USER_PROTOCOL_URL = getBASE_H5_URL() + "/user-agreement";
    /**
     * 隐私政策协议URL
     */
    public static final String USER_PRIVACYPOLICY_URL = getBASE_H5_URL() + "/app-download/zl_poltic.html";
    /**
     * 直播协议URL
     */
    public static final String LIVE_PROTOCOL_URL = getBASE_H5_URL() + "/userCenter/live_rules.html ";

    //--------------------相关接口-----------------

    /**
     * 删除分组群聊地址
     */
    public static final String POST_DELETE_GROUPID = "https://console.tim.qq.com/v4/group_open_http_svc/destroy_group?usersig=%s&identifier=%s&sdkappid=%s&random=%s&contenttype=json";


    //音视频文件上传地址
    public static final String FILE_UPLOAD_BASE_URL = BASE_UPLOAD_URL + "/file/";
    /**
     * Appends a query to FILE_UPLOAD_BASE_URL, which already ends in "/file/". Example: with
     * upload base U, the address is U + "/file/?fileType=image". The query already begins with
     * '?', so any further parameter has to be joined with '&' rather than a second '?'.
     */
    public static final String FILE_UPLOAD_IMAGE_URL = FILE_UPLOAD_BASE_URL + "?fileType=image";
    /**
     * Same upload path as the image entry, with fileType=audio. The three FILE_UPLOAD_* strings
     * share an identical path, and only this query value tells them apart.
     */
    public static final String FILE_UPLOAD_AUDIO_URL = FILE_UPLOAD_BASE_URL + "?fileType=audio";
    /**
     * Video variant of the same upload address. All three derive from FILE_UPLOAD_BASE_URL, so
     * editing the "/file/" segment or the upload base changes them together. None contains %s, so
     * they are used without String.format.
     */
    public static final String FILE_UPLOAD_VIDEO_URL = FILE_UPLOAD_BASE_URL + "?fileType=video";

    /**获取手机验证码的地址*/
    public static final String GET_VERIFY_CODE_URL = BASE_URL + "/public/vericode";
    /**用戶注册地址*/
    public static final String POST_SIGNUP_URL = BASE_URL + "/public/signup";
    /**重置密码*/
    public static final String POST_RESET_PSW_URL = BASE_URL + "/public/resetpassword";
    /**修改密码*/
    public static final String POST_UPDATE_PASS_WORD = BASE_URL + "/user/%s/updatePassWord";
    /**用户登陆地址*/
    public static final String POST_SINGIN_URL = BASE_URL + "/public/signin";
    /**修改用户信息地址*/
    public static final String PATCH_UPDATE_USER_INFO_URL = BASE_URL + "/user/";
    /**修改或删除咨询单*/
    public static final String PATCH_CONSULT_INFO_URL = BASE_URL + "/consult/%s/%s";
    /**用戶信息地址*/
    public static final String GET_USER_INFO_URL = BASE_URL + "/user/";
    /**查询账户地址*/
    public static final String GET_USER_ACCOUNT_INFO = BASE_URL + "/user/account/";
    /**获取用户推送设置*/
    public static final String GET_USER_PUSH_SETTING_URL = BASE_URL + "/user/";
    /**修改用户推送设置*/
    public static final String PATCH_USER_PUSH_SETTING_URL = BASE_URL + "/user/";
    /**用戶关注、用户粉丝地址
     * eg:/user/%s/followingList?page=1&count=20*/
    public static final String GET_RELATION_USER_LIST_URL = BASE_URL + "/user/";

    /**上传登录信息*/
    public static final String PUT_SINGIN_INFO_URL = BASE_URL + "/user/signin-info";
    /**删除登录信息*/
    public static final String DELETE_SINGIN_INFO_URL = BASE_URL + "/user/%s/signin-info";

    /**获取用户观看直播点关注的地址*/
    public static final String GET_NETCAST_LIVE_URL = BASE_URL + "/live/follow-livinges";

    /**新增直播或者听课点预约*/
    public static final String POST_RESERVATION_URL = BASE_URL + "/reservation/";
    /**获取预约详情*/
    public static final String GET_RESERVATION_DETAIL_URL = BASE_URL + "/reservation/";
    /**直播或者课程预约确认*/
    public static final String POST_RESERVATION_CONFIRM_URL = BASE_URL + "/reservation/accept";

    /**获取直播或者音频的回放*/
    public static final String GET_AUDIO_LIVE_REPL_URL = BASE_URL + "/audiovisual/%s/live-repl";
    /**发送咨询*/
    public static final String POST_CONSULT_URL = BASE_URL + "/consult/";

    /**发送多人咨询，通用*/
    public static final String POST_NEW_CONSULT_URL = BASE_URL + "/consult/originate";

    /**重发一个咨询*/
    public static final String POST_RECONSULT_URL = BASE_URL + "/consult/republish/";

    /**确认接听咨询单*/
    public static final String POST_CONSULT_ACCEPT_URL = BASE_URL + "/consult/accept";
    /**确认接听咨询单*/
    public static final String POST_CONSULT_BATCH_ACCEPT_URL = BASE_URL + "/consult/batch-accept";
    /**确认接听咨询单新接口*/
    public static final String POST_CONSULT_BATCH_ACCEPT_NEW_URL = BASE_URL + "/consult/batch-accept-4";
    /**获取可以接受咨询单的律师*/
    public static final String GET_LAWYERS_URL = BASE_URL + "/consult/findLawyers";

    /**首页直播列表*/
    public static final String GET_HOME_PAGE_LIVE_URL = BASE_URL + "/live/home-page";
    /**首页音视频列表*/
    public static final String GET_VIDEO_HOME_LIST_URL = BASE_URL + "/audiovisual/home-page";

    /**发送直播*/
    public static String POST_PUBLISH_LIVE_URL = BASE_URL + "/live";
    /**直播房间*/
    public static String POST_ROOM_ID_URL = BASE_URL + "/live/room";
    /**等待咨询回答以及通知律师开播*/
    public static String POST_WAIT_CONSULT_LIVE_URL = BASE_URL + "/live/wait-and-noti-consultants";
    /**通知律师开播*/
    public static String POST_NOTIFY_LAWYER_LIVE_URL = BASE_URL + "/live/noti-lawyer-open-live";
    /**关闭直播*/
    public static String PUT_CLOSE_LIVE_URL = BASE_URL + "/live/%s";
    /**搜索直播*/
    public static String GET_LIVE_SEARCH_URL = BASE_URL + "/live/search";
    /**直播间成员信息*/
    public static String GET_LIVE_CHATROOM_MEMBER_INFO = BASE_URL + "/live/%s/members";
    /**修改直播标题*/
    public static String PATCH_LIVE_TITLE = BASE_URL + "/live/%s";
    /**搜索用户*/
    public static String GET_USER_SEARCH_URL = BASE_URL + "/user/search";

    /**获取用户关注列表所有的地址*/
    public static String GET_USER_FOCUS_URL = BASE_URL + "/user/";

    /**获取礼物列表*/
    public static String GET_GIFT_LIST = BASE_URL + "/gift/all";
    /**新增打赏*/
    public static String POST_SEND_GIFT = BASE_URL + "/gift/send";

    /**获取直播间礼物*/
    public static String GET_LIVE_GIFT_LIST = BASE_URL + "/gift/%s/%s";

    /**获取直播间今日礼物*/
    public static String GET_LIVE_TODAY_GIFT_LIST = BASE_URL + "/gift/%s/today-gifts";

    /**保存用户在直播间的观看人数记录*/
    public static String POST_WATCH_COUNT_URL = BASE_URL + "/live/count-watch-people-num";
    /**获取直播间的观看人数*/
    public static String GET_WATCH_COUNT_URL = BASE_URL + "/live/watch-people-num";
    /**app获取配置信息*/
    public static String GET_APP_CONFIG_URL = BASE_URL + "/public/app-config";

    /**获取直播*/
    public static String GET_LIVE_URL = BASE_URL + "/live/";

    /**获取订单详情*/
    public static String GET_CONSULT_URL = BASE_URL + "/consult/consult-detail/";
    /**获取订单详情*/
    public static String GET_CONSULT_NEW_URL = BASE_URL + "/consult/consult-detail-4/";
    /**获取所有的通知列表
     *  eg:/message/122222?page=1&count=20
     * */
    public static String GET_ALL_NOTIFICATION = BASE_URL + "/message/%s";

    /**获取未读通知列表
     * eg:/message/122222/unread-num?page=1&count=20
     */
    public static String GET_UNREAD_NOTIFICATION = BASE_URL + "/message/%s/unread-num";

    /**未读消息数
     * 注意！这里的参数不是解析的json，而是直接一个字符串值
     * */
    public static String GET_DELETE_MESSAGE_COUNT = BASE_URL + "/message/%s/unread-num";

    /**获取未读问题消息列表
     * eg:/issue/122222/unread-num?page=1&count=20
     */
    public static String GET_UNREAD_QUESTION_NOTIFICATION = BASE_URL + "/issue/%s/unread-num";

    /**清空未读问题消息列表
     * */
    public static String GET_DELETE_QUESTION_MESSAGE_COUNT = BASE_URL + "/issue/%s";

    /**作为客户端，获取全部订单列表*/
    public static String GET_ALL_CONSULT = BASE_URL + "/consult/consultList-4/%s";
    /**作为客户端，获取发起的订单列表*/
    public static String GET_MY_CONSULT = BASE_URL + "/consult/consult-asked/%s";
    /**作为律师端，获取回答的订单列表，参数格式/consult-answer/{userId}?consultationNotice={consultationNotice}*/
    public static String GET_ANSWER_CONSULT = BASE_URL + "/consult/consult-answer/%s";

    /**作为律师端，获取回答的订单列表，参数格式/consult-answer/{userId}?consultationNotice={consultationNotice}
     * 这个是新初始化用户的接口
     * */
    public static String GET_ANSWER_NEW_CONSULT = BASE_URL + "/consult/consult-answer-4/%s";

    /**获取充值的汇率*/
    public static String GET_EXCHANGE_RETA = BASE_URL + "/exchange-rate/";

    /**获取充值金额数量*/
    public static String GET_RECHARGE_AMOUNT = BASE_URL + "/recharge-amount/all";

    /**发起一个即刻付的订单*/
    public static String POST_PYA_ORDER = BASE_URL + "/order-pay/";

    /**删除一条信息*/
    public static String DELETE_NOTIFICATION_URL = BASE_URL + "/message/%s/%s";

    /**清空信息列表全部信息*/
    public static String DELETE_NOTIFICATION_ALL_URL = BASE_URL + "/message/%s";

    /**删除一个咨询单*/
    public static String DELETE_CONSULT_URL = BASE_URL + "/consult/delete/%s/%s";

    /**删除全部咨询单*/
    public static String DELETE_CONSULT_ALL_URL = BASE_URL + "/consult/";

    /**举报，仅限于直播间中*/
    public static String POST_REPORT = BASE_URL + "/report/";

    /**直播间禁播详情，查询用户是否被禁播,仅限于直播间中*/
    public static String GET_LIVE_FREEZE = BASE_URL + "/report/user-status";

    /**创建和删除一个id*/
    public static String APP_FLOW_CUT = BASE_URL + "/live/appFlowCut";

    /**查询直播流水账单*/
    public static String GET_LIVE_STATISTICS = BASE_URL + "/live/%s/statistics";

    /**获取推荐主播*/
    public static final String GTE_ANCHOR_RECOMMEND = BASE_URL + "/anchor/recommend";
    /**获取关注的正在直播的直播*/
    public static final String GET_FOLLOWED_LIVE_URL = BASE_URL + "/user/%s/living-followinges";

    /**关注一个主播或者其他*/
    public static final String POST_FOLLOW_URL = "/follow";

    /**批量关注*/
    public static final String POST_FOLLOW_ALL_URL = BASE_URL + "/follow/batch";

    /**音视频播放次数*/
    public static final String POST_PLAY_COUNT = BASE_URL + "/audiovisual/play";

    //--------------------相关接口-----------------
    /**赞/取消赞*/
    public static final String POST_OR_DELETE_PRAISE_URL = BASE_URL + "/like/";
    /**上麦/下麦*/
    public static final String POST_OR_DELETE_GUEST_URL = BASE_URL + "/guests/";
    /**申请上麦*/
    public static final String POST_APPLY_GUEST_URL = BASE_URL + "/guests/apply";
    /**关注/取消关注*/
    public static final String POST_OR_DELETE_FOLLOW_URL = BASE_URL + "/follow/";
    /**判断是否关注了*/
    public static final String GET_IF_FOLLOWED_URL = BASE_URL + "/follow/isfollowed";

    /**获取Banner信息*/
    public static final String GET_BANNER_URL = BASE_URL + "/banner/all";
    /**获取Banner列表*/
    public static final String GET_BANNER_LIST = BASE_URL + "/banner/bannerList";
    /**获取直播和音频信息*/
    public static final String GET_LIVE_INFO_URL = BASE_URL + "/live/all";

    /**新增或者修改实名认证信息*/
    public static final String POST_REAL_NAME_AUTH = BASE_URL + "/real-name-auth/";

    /**发布音视频*/
    public static final String POST_MEIDA_URL = BASE_URL + "/audiovisual/";

    /**获取推荐标签*/
    public static final String GTE_USER_TAG = BASE_URL + "/user-tag/all";

    /**反馈*/
    public static final String POST_FEED_BACK = BASE_URL + "/feedback/";

    /**获取话题分页*/
    public static final String GET_MEDIA_LIST_URL = BASE_URL + "/audiovisual/all";

    /**获取话题详情*/
    public static final String GET_MEDIA_DETAIL_URL = BASE_URL + "/audiovisual/";

    /**第三方登录接口*/
    public static final String POST_THIRD_LOGIN_URL = BASE_URL + "/public/third-part-signin";

    /** 游客登录接口*/
    public static final String GET_ANONYMOUS_LOGIN_URL = BASE_URL + "/public/anonymous-signin";

    /** 游客退出接口*/
    public static final String POST_ANONYMOUS_LOGOUT_URL = BASE_URL + "/public/anonymous-signout";

    /**获取文字直播的评论*/
    public static String GET_TEXT_COMMENTS_URL = BASE_URL + "/comment/";

    /**新增一条文字直播的评论*/
    public static String POST_TEXT_COMMENT_URL = BASE_URL + "/comment/";

    /**删除一条文字直播的评论*/
    public static String DELETE_TEXT_COMMENT_URL = BASE_URL + "/comment/";

    /**支付宝支付下单*/
    public static final String POST_ALIPYA_ORDER = BASE_URL + "/order-pay/aliPay";

    /**
     * Built on BASE_URL under /pay-callback, alongside POST_ALIPYA_ORDER under /order-pay. It
     * contains no %s, so the string is complete as declared and is used without a String.format
     * call.
     */
    public static final String POST_ALIPAY_SUCCESS = BASE_URL + "/pay-callback/alipay/appCallBack";

    /**
     * Like the other /bill entries that follow, it hangs off BASE_URL. It has no placeholder, so
     * no bill identifier forms part of this path, unlike entries such as "/bill/%s/unConnect" that
     * take one through String.format.
     */
    public static final String PATCH_UPDATE_LAWYER_BILL_STARTTIME = BASE_URL + "/bill/updateLawyerBillStartTime";

    /**律师端，同意创建连接
     */
    public static final String POST_BILL_USER_CREATE = BASE_URL + "/bill/createBill";

    /**律师端，删除单次连接连接
     */
    public static final String DELETE_BILL_USER_DELETE = BASE_URL + "/bill/deleteBill";

    /**律师端发送用户拒绝一对一连接
     */
    public static final String POST_BILL_USER_CLOSE_CONNECT = BASE_URL + "/bill/%s/%s/userCloseConnect";

    /**删除咨询聊天的系统消息
     * */
    public static final String DELETE_UNCONNECT_BILLRECORD = BASE_URL + "/bill/%s/deleteUnconnectBillRecord";

    /**更新咨询聊天系统消息的状态
     * */
    public static final String PATCH_UPDATE_UNCONNECT_BILLRECORD = BASE_URL + "/bill/%s/updateUnconnectBillRecord";

    /**根据账单id获取最大连接时长
     * */
    public static final String GET_CALL_MAX_TIME = BASE_URL + "/bill/calcBillMaxTime";

    /**通过billId,获取账单信息
     * */
    public static final String GET_BILL_INFO = BASE_URL + "/bill/billInfo";

    /**获取订单消息配置
     * */
    public static final String GET_ORDER_MSG_CONFIG_ALL = BASE_URL + "/private-msg/ordermsg-config-all";

    /**更新APP时长
     * */
    public static final String PATCH_UPDATE_APP_DURATION = BASE_URL + "/bill/updateAPPDuration";

    /**默认充值选项
     * */
    public static final String DEFAULT_RECHANGE_AMOUNT = BASE_URL + "/order-pay/defaultRechargeAmount";

    // 获取连麦用户
    public static final String GETINTERACTIVELIVEUSER = BASE_URL + "/live/getInteractiveLiveUser";
    // 增加连麦用户
    public static final String ADDINTERACTIVELIVEUSER = BASE_URL + "/live/addInteractiveLiveUser";
    // 删除互动直播用户
    public static final String DELETEINTERACTIVELIVEUSER = BASE_URL + "/live/deleteInteractiveLiveUser";
    // 直播间账单
    public static final String LIVE_BILL = BASE_URL + "/live/liveBill";
    // 直播间统计
    public static final String LIVE_SUMMARY = BASE_URL + "/live/summary";

    /**获取分类及分类下的律师列表*/
    public static final String GET_LAWYER_LISTBY_CLOUMN_NAME = BASE_URL + "/lawyer-users/getCloumnAndLawyerList";

    /**
     * Sits under /public, the same prefix as signin, signup and vericode. The matching
     * UPDATE_LOCATION below sits under /user instead, so the two location entries differ in their
     * prefix as well as in their last segment.
     */
    public static final String GET_ALL_LOCATIONLIST = BASE_URL + "/public/getLocationList";
    /**
     * A fixed path with no %s. Several other /user entries, such as "/user/%s/detail", take the
     * user id as a path segment filled in by String.format.
     */
    public static final String UPDATE_LOCATION = BASE_URL + "/user/updateLocation";

    /**帮助中心列表*/
    public static final String GET_HELP_CENTER_LIST_URL = BASE_URL + "/help/helpList";
    /**帮助中心H5详情*/
    public static final String GET_HELP_CENTER_H5_DETAIL_URL = BASE_H5_URL + "/userCenter/help/";
    /**帮助中心H5律师页*/
    public static final String GET_HELP_CENTER_H5_LAWYER_URL = BASE_H5_URL + "/userCenter/help/#/account?columnId=15";
    /**帮助中心详情*/
    public static final String GET_HELP_CENTER_DETAIL_URL = BASE_URL + "/help/detail/%s";

    /**获取聊天记录*/
    public static final String GET_CHAT_MSG_URL = BASE_URL +  "/chat/chatMessage/%s";

    /**APP内部升级接口*/
    public static final String GET_APP_INFO_URL = BASE_URL + "/public/version/%s";

    /**获取分享文案*/
    public static final String GET_SHARE_SLOGANS = BASE_URL + "/sharing-slogans/content-with-type";

    /**换绑手机号码*/
    public static final String PUT_BIND_MOBILE = BASE_URL + "/public/phoneNumber";

    /**修改手机信息*/
    public static final String PUT_UPDATE_MOBILE = BASE_URL + "/user/%s/updatePhoneNumber";

    /**获取律师的擅长标签*/
    public static final String GET_LAWYER_TAG =  BASE_URL + "/law-tag/all";

    /**新增标签*/
    public static final String GET_LAWTAG =  BASE_URL + "/law-tag/%s";

    /*用户接單設置*/

    /**新增上线设置*/
    public static final String POST_ONLINE_STATE = BASE_URL + "/user/%s/onlineSet";

    /**用户读取上线设置*/
    public static final  String GET_ONLINE_STATE = BASE_URL + "/user/%s/onlineSet";

    /**修改上线设置*/
    public static final String PATCH_ONLINE_STATE = BASE_URL + "/user/%s/onlineSet/%s";

    /**删除上线设置*/
    public static final String DELETE_ONLINE_STATE = BASE_URL + "/user/%s/onlineSet/%s";

    /**获取展示的标签*/
    public static final String GET_SHOWLIST =  BASE_URL + "/law-tag/tag/showlist";
    /**获取展示的所有的标签*/
    public static final String GET_SHOWALLLIST =  BASE_URL + "/law-tag/tag/showAllList";

    /**广播剧*/
    public static final String POST_AD_NOTICE_URL = BASE_URL + "/prevue";

    /**广播剧修改*/
    public static final String PUT_AD_NOTICE_URL = BASE_URL + "/prevue/%s/prevue-list/%s";

    /**广播剧列表*/
    public static final String GET_ALL_AD_NOTICE_LIST_URL = BASE_URL + "/prevue/%s/prevue-list";

    /**广播剧详情*/
    public static final String GET_AD_NOTICE_DETAIL_URL = BASE_URL + "/prevue/%s/prevue-list/%s";

    /**获取律师广播剧列表*/
    public static final String GET_LAWYER_AD_NOTICE_URL = BASE_URL + "/prevue/%s/lawyer-prevue";


    /**搜索用户和搜索音视频统一一个地址
     * eg:/search?query=我是%20ac&page=1&count=[8]  page 个数默认是0， 数字1是相当于0，
     * 单个需要在后面加上users 或者 avs
     * eg:/search/users?query=我是%20ac&page=1&count=[8]  page 个数默认是0， 数字1是相当于0，
     * */
    public static final String GET_SEARCH_USER_AND_PLAY =  BASE_URL + "/search/";
    /**搜索用户的地址*/
    public static final String GET_SEARCH_USER =  BASE_URL + "/search/users";
    /**搜索音视频的地址*/
    public static final String GET_SEARCH_PLAY =  BASE_URL + "/search/avs";

    /**社区详情*/
    public static final String GET_ISSUE_DETAIL = BASE_URL + "/issue/issueDetail";

    /**
     * A fixed /issue path used as it stands. GET_MY_ANSWER_LIST below is a template and must go
     * through String.format with one argument. Example: String.format(GET_MY_ANSWER_LIST, "7")
     * gives BASE_URL + "/issue/7/answer-list". For such templates, passing too few arguments
     * throws MissingFormatArgumentException, while extra arguments are ignored.
     */
    public static final String POST_CONSULTATIONS = BASE_URL + "/issue/postConsultations";

    /**我的回答列表
     * */
    public static final String GET_MY_ANSWER_LIST = BASE_URL + "/issue/%s/answer-list";

    /**我的和他人个人主页中我的问题分页
     * */
    public static final String GET_MY_ISSUE_LIST = BASE_URL + "/issue/%s/list";

    /**获取问题的详情
     * eg:/issue/122222/?page=1&count=20
     * */
    public static final String GET_ISSUE_DETAIL_LIST = BASE_URL + "/issue/%s/";

    /**取消对律师广播剧的关注
     * eg:/prevue/%s/cancel-prevue/%s
     * */
    public static final String POST_UNORDERED_AD = BASE_URL + "/prevue/%s/cancel-prevue/%s";

    /**关注某个律师的广播剧
     * eg:/prevue/%s/order-prevue/%s
     * */
    public static final String POST_ORDERED_AD = BASE_URL + "/prevue/%s/order-prevue/%s";

    /**删除广播剧*/
    public static final String DELETE_AD_NOTICE_URL = BASE_URL + "/prevue/%s/prevue-list/%s";

    /**验证律师是否可以是发布广播剧*/
    public static final String GET_VERIFY_PUB_AD_NOTICE_URL = BASE_URL + "/prevue/%s/publishCheck";

    /**获取社区列表*/
    public static final String GET_ISSUE_LIST = BASE_URL + "/issue/list";

    /**主播页的视频列表*/
    public static final String GET_HOMEPAGE_AUDIOVISUAL = BASE_URL + "/audiovisual/home-page-4";


    /**关注的用户获取消息面板*/
    public static final String GET_NEWS_FEED = BASE_URL + "/message/news-feed";

    /**咨询通知服务*/
    public static final String GET_CONSULT_NEWS_FEED = BASE_URL + "/message/consult-news-feed";

    /**获取可进入的咨询聊天页*/
    public static final String GET_CONSULT_BY_LAWER_URL = BASE_URL + "/consult/%s/consult-for-live/%s";

    /**获取可进入的咨询聊天页*/
    public static final String GET_CONSULT_BY_VISTORS_URL = BASE_URL + "/consult/%s/consult-for-visitor/%s";


    /**删除音视频
     * */
    public static final String DELETE_VIDEO_URL = BASE_URL + "/audiovisual/%s";

    /**用户进入直播间
     * */
    public static final String POST_MEMBER_ENTER_LIVE_URL = BASE_URL + "/live/%s/viewers";
    /**律师处理咨询单
     * */
    public static final String POST_LAWER_DEAL_CONSULT_URL = BASE_URL + "/consult/%s/answer-consult";
    /**查询状态
     * */
    public static final String POST_IF_HAVE_CONSULT_EXIT_URL = BASE_URL + "/consult/%s/consult-check";
    /**普通用户打分是否是好评
     * */
    public static final String POST_IF_GOOD_ANSWER_URL = BASE_URL + "/consult/%s/consult-assess";
    /**普通用户打完分后发送给服务器
     * */
    public static final String POST_CONSULT_CLOSE_URL = BASE_URL + "/consult/%s/consult-close";

    /**用户离开直播间**/
    public static final String DELETE_MEMBER_LEAVE = BASE_URL + "/live/%s/viewers/%s";

    /**律师分类*/
    public static final String GET_LAWYER_LIST = BASE_URL + "/lawyer-users/getLawyeListByCloumnValue";


    /**获取付费问题个数*/
    public static final String GET_ISSUE_REDPACK_NUMBER = BASE_URL + "/issue/getIssueRedPacketNumber";
    //////////////////////////////////////////////////////我的的接口
    /** 获取时长说明的列表*/
    public static final String GET_SUM_OF_MONEY = BASE_URL + "/public/parentStructuredConfig/list";
    /**
     * One of three structured-config lookups under /public. The other two are GET_SUM_OF_MONEY
     * ("/public/parentStructuredConfig/list") and GET_BY_CONDITION
     * ("/public/getStructuredConfigListByCondition"). All three are fixed strings without %s,
     * built on the BASE_URL captured at initialization. GET_BY_CONDITION is not final and can be
     * reassigned elsewhere, while the other two cannot.
     */
    public static final String GET_STRU_OF_CONFIG = BASE_URL + "/public/getStructuredConfigList";
    /**获取lawyer擅长标签列表*/
    public static final String GET_LAYYER_TAG_LIST = BASE_URL + "/user/lawyerList";
    /**获取常见问答标签列表*/
    public static final String GET_CONTENT_TAG_LIST = BASE_URL + "/audiovisual/audio-tag";
    /**根据标签id获取内容列表*/
    public static final String GET_CONTENT_LIST = BASE_URL + "/audiovisual/audio-content";
    /**获取回放新接口*/
    public static final String GET_NEW_AUDIO_LIVE_REPL_URL = BASE_URL + "/audiovisual/%s/live-repl-4";
    /**获取我接受的一对一的计费列表*/
    public static final String GET_CONSULT_MINE_ACCEPTED_CHARGE_LIST = BASE_URL + "/bill/billList/%s";
    /**获取我发出一对一的计费列表*/
    public static final String GET_CONSULT_MINE_PUBLISH_CHARGE_LIST = BASE_URL + "/bill/%s/billList";
    /**律师端拒绝一对一订单*/
    public static final String POST_ONE_TO_ONE_CHARGE = BASE_URL + "/bill/grade/%s";
    /**查看律师和用户的基本信息*/
    public static final String GET_USER_AND_LAWYER_INFO_URL = BASE_URL + "/user/lawyerDetail/%s";
    /**发起计费连接*/
    public static final String POST_ONE_TO_ONE_CHAARGING = BASE_URL + "/bill/charging";
    /**systemConfig/getSystemConfigAllByDescription*/
    public static final String GET_SYSTEM_CONFIG_URL = BASE_URL + "/systemConfig/getSystemConfigAllByDescription";
    /**获取律师需要完善的标签*/
    public static final String GET_LAWYER_CHECK_TAG = BASE_URL + "/law-tag/lawyer/all";
    /**更新律师信息*/
    public static final String POST_REAL_NAME_AUTH_NEW = BASE_URL + "/real-name-auth/new";
    /**律师即刻付或者即刻发广播剧通知*/
    public static final String POST_ONE_TO_ONE_CALL_NOTIFY = BASE_URL + "/live/notify-lawyer-interaction";
    /**崩溃日志上传*/
    public static final String POST_CRASH_BUGS = BASE_URL + "/bugs/";
    /**获取后天可配置的消息*/
    public static final String GET_PRIVATE_MSG_CONFIG_ALL = BASE_URL + "/private-msg/privatemsg-config-all";
    /**粉丝或者关注列表*/
    public static final String GET_RELATION_LIST_URL = BASE_URL + "/user/%s/followinges-4";
    /**我的账单页面*/
    public static final String GET_ACCOUNT_RECORD = BASE_URL + "/user-account/%s/accountRecord";

    /**查看我关注的律师*/
    public static final String GET_FAVOORITE_LAWYER = BASE_URL + "/favorite/%s";
    /**设置好友*/
    public static final String POST_FAVOORITE_LAWYER = BASE_URL + "/favorite/%s/";
    /**取消好友*/
    public static final String DELETE_FAVOORITE_LAWYER = BASE_URL + "/favorite/%s/%s";
    /**更新上线设置*/
    public static final String PATCH_UPDATE_ONLINE_STATE = BASE_URL + "/user/%s/setOnlineState";
    /**获取连麦用户信息*/
    public static final String GET_UNCONNECT_USERINFO = BASE_URL + "/bill/%s/unConnectUserInfo";

    /**超时*/
    public static final String POST_UNCONNECT_WHEN_TIMEOUT = BASE_URL + "/bill/%s/unConnect";

    /**获取用户详细信息*/
    public static final String GET_USER_DETAIL = BASE_URL + "/user/%s/detail";

    /**获取优惠券列表*/
    public static final String GET_COUPON_LIST = BASE_URL + "/coupon/%s/coupon-list";

    /**获取官方问题列表*/
    public static final String GET_OFFICAL_ISSUE_LIST = BASE_URL + "/issue/officialIssueList";

    /**提交同样的问题*/
    public static final String POST_SAME_QUESTION = BASE_URL + "/issue/sameQuestion";

    /**保存评论内容*/
    public static final String POST_ISSUE_COMMENT = BASE_URL + "/issue/comment";

    /**获取问题评论*/
    public static final String GET_ISSUE_COMMENT = BASE_URL + "/issue/";

    /**删除评论*/
    public static final String DELETE_ISSUE_COMMENT = BASE_URL + "/issue/%s/%s/deleteComment";

    /**律师点击提现按钮*/
    public static final String POST_CRASH_ORDER = BASE_URL + "/cashOrder/%s/createCashOrder";

    /**获取律师用户信息*/
    public static final String GET_LAWYERS_USERS = BASE_URL + "/lawyer-users/%s";

    /**获取律师和用户的连麦数据*/
    public static final String GET_UNCONNECT_BILL_LIST = BASE_URL + "/bill/%s/unConnectBillList";

    /**获取评论标签列表*/
    public static final String GET_COMMENT_TAG_LIST = BASE_URL + "/lawyer-comment-tag/comment-tag-list";

    /**获取个人评论标签列表*/
    public static final String GET_LAWYER_COMMENT_TAG_LIST = BASE_URL + "/lawyer-comment-tag/%s/lawyer-comment-tag-list";

    /**获取最新的社区信息*/
    public static final String GET_ISSUE_LIST_FOR_LAWYER = BASE_URL + "/issue/getIssueListForLawyer";

    /**------------------------------------------------------------------------社区接口---------------------------------------------*/
    /**获取社区用户信息*/
    public static final String GET_LIST_FOR_USER = BASE_URL + "/issue/getListForUser";

    /**获取通用消息*/
    public static final String GET_COMMON_MESSAGE = BASE_URL + "/message/getCommonMessage/%s";

    /**律师获取自己的问题列表*/
    public static final String GET_LAWYER_COMMON_MESSAGE = BASE_URL + "/message/getLawyerCommonMessage/%s";

    /**新建会话*/
    public static final String POST_NEW_GROUP_FOR_ONE_TO_ONE = BASE_URL + "/message/addNewGroupForOneToOne";

    /**根据问题消息id获取会话*/
    public static final String GET_COMMON_MESSAGE_DETAIL_LIST = BASE_URL + "/message/getCommonMessageDetailList/%s";

    /**准备推送消息*/
    public static final String POST_PUSH_MESSAGE_TO_GROUP = BASE_URL + "/message/pushMessageToGroup";

    /**清除未读消息*/
    public static final String POST_UPDATE_COMMONMESSAGE_UNREADNUM = BASE_URL + "/message/updateCommonMessageUnReadNum";

    /**将消息都变成已读状态*/
    public static final String POST_UPDATE_COMMON_MESSAGEALLUNREADNUM = BASE_URL + "/message/updateCommonMessageAllUnReadNum";

    /**将免费通用消息的消息都变成已读状态*/
    public static final String POST_UPDATE_FREE_COMMON_MESSAGEALLUNREADNUM = BASE_URL + "/message/updateFreeCommonMessageAllUnReadNum";

    /**免费问题转为付费问题*/
    public static final String POST_UPDATE_FREE_ISSUE_TO_PAY_ISSUE = BASE_URL + "/message/updateFreeIssueToPayIssue";

    /**获取通用消息未读总数*/
    public static final String GET_COMMON_MESSAGE_UNREAD_TOTAL_NUM = BASE_URL + "/message/getCommonMessageUnReadTotalNum/%s";

    /**用户删除消息列表*/
    public static final String POST_USER_DELETE_MESSAGE = BASE_URL + "/message/userDeleteMessage";

    /**获取新的用户问题列表*/
    public static final String GET_NEW_MYISSUELIST = BASE_URL + "/issue/%s/getNewMyIssueList";

    /**获取新的用户回复列表*/
    public static final String GET_NEW_MYANSWERLIST = BASE_URL + "/issue/%s/getNewMyAnswerList";

    /**更新推送配置接口*/
    public static String POST_UPDATE_PUSH_NOTIFICATION = BASE_URL + "/user/updatePushNotificationSwitch";

    /**新搜索接口*/
    public static final String GET_NEW_QUERY = BASE_URL + "/search/getNewQuery";

    /**分页搜索*/
    public static final String GET_NEW_QUERY_BY_PAGING = BASE_URL + "/search/getNewQueryByPaging";

    /*获取律师免费留言板*/
    public static final String GET_LAWYER_FREE_DOMCOMMON_MESSAGE = BASE_URL + "/message/getLawyerFreedomCommonMessage/%s";

    /**除了即刻付，分类查询律师*/
    public static final String GET_LAWYER_LIST_BY_CLOUMN_ID = BASE_URL + "/lawyer-users/getLawyeListByCloumnValue";

    /**专家获取问题列表*/
    public static final String GET_ISSUE_LIST_FOR_EXPERT = BASE_URL + "/issue/getIssueListForExpert";

    /**检查是否在直播*/
    public static final String GET_CHECK_LIVEISON = BASE_URL + "/live/checkLiveIsOn";
    /**发送回答问题*/
    public static final String POST_ISSUE_ANSWERISSUE = BASE_URL + "/issue/answerIssue";
    /**获取问题奖金或者同等地位的账号可以回复的问题*/
    public static final String GET_ISSUE_LIST_FOR_USER = BASE_URL + "/issue/getIssueListForUser";
    /**获取问题*/
    public static final String GET_EXPERT_ISSUE_LIST = BASE_URL + "/issue/expertIssueList";
    /**获取用户的所有问题*/
    public static final String GET_USER_ISSUE_LIST = BASE_URL + "/issue/userIssueList";

    /**忽略问题*/
    public static final String PATCH_IGNORE_ISSUE = BASE_URL + "/issue/ignoreIssue";

    /**获取我的社区消息数量*/
    public static String GET_MY_ISSUE_UNREAD_NUM = BASE_URL + "/issue/myIssueUnreadNum";

    /**获取展示的专业的所有的标签*/
    public static String GET_PROFESSION_SHOWLIST =  BASE_URL + "/law-tag/profession/showList";

    /**音视频播放*/
    public static String POST_AUDIOVISUAL = BASE_URL + "/audiovisual/play";

    /**检查是否可以回答*/
    public static String GET_CHECK_CAN_ANSWER = BASE_URL + "/issue/checkCanAnswer";

    /**根据律师获取社区列表*/
    public static String GET_LATEST_ISSUE_BY_EXPERT = BASE_URL + "/issue/getLatestIssueByExpert";

    /**按条件获取配置列表*/
    public static String GET_BY_CONDITION = BASE_URL + "/public/getStructuredConfigListByCondition";

    /**更新问题是否显示*/
    public static String PATCH_UPDATE_ISSUE_ISSHOW = BASE_URL + "/issue/updateIssueIsShow";

    /**检查保证金问题消息*/
    public static String GET_CHECK_EARNEST_MONEY_ISSUE_MESSAGE = BASE_URL + "/issue/checkEarnestMoneyIssueMessage";


    /**获取封面模板列表*/
    public static final String GET_COVER_TEMPLATE_LIST = BASE_URL + "/law-tag/getCoverTemplateList";

    /**
     * 直播间接口
     */

    /**
     * 直播间加入接口
     */
    public static final String POST_JOIN_LIVE = BASE_URL + "/live/joinLive";

    /**
     * 直播间离开接口
     */
    public static final String DELETE_LEAVE_LIVE = BASE_URL + "/live/leaveLive";

    /**
     * 发送弹幕接口
     */
    public static final String POST_SEND_BARRAGE_LIVE = BASE_URL + "/live/sendBarrage";

    /**
     * 获取直播间成员列表接口
     */
    public static final String GET_LIVE_MEMBER_LIST = BASE_URL + "/live/getLiveMemberList";

    /**
     * 直播列表
     */
    public static final String GET_LIVE_LIST=getLIVE_BASE_URL()+"/live/getLiveList";
}
