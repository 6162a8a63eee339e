/*
 * Collects every server address the app uses as static strings built from one base, SERVER, which
 * is read from a system property when the class loads. REST addresses hang under API_URL, while
 * files, H5 pages and share links hang directly under the base. The websocket address is derived
 * from the base's port at call time. Many names are aliases bound to the same string, so changing
 * one base path moves all of its aliases with it. Entries that contain %s are templates, and a
 * caller must fill their slots in order before making a request.
 */
package com.garritia.lvdou.api;

import java.net.URI;

/**
 * 接口地址
 * 服务器地址取自系统属性 lvdou.server（默认本机），接口、文件、H5 页面和 websocket 都在它下面
 */
public class ApiUrls {

    /**
     * Read once during class initialization, so setting the property after this class has loaded
     * changes nothing. Every path below starts with a slash, so the value should carry no trailing
     * slash: a base ending in '/' yields '//v1'. It must stay declared above the constants that
     * use it, because SERVER is not a compile-time constant and static fields are initialized in
     * textual order.
     */
    public static final String SERVER = System.getProperty("lvdou.server", "http://localhost:8090");

    /** websocket 在服务器端口 + 1 上 */
    public static String getWsUrl() {
        // URI.create throws IllegalArgumentException when SERVER is not a valid URI, so a bad
        // property value surfaces on the first call.
        URI uri = URI.create(SERVER);
        int port = uri.getPort();
        // getPort returns -1 when the base names no port, and the scheme's default is used
        // instead: 443 for https, 80 for anything else.
        if (port == -1) {
            port = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
        }
        // The socket sits one port above the HTTP port and uses the ws scheme with path /ws. For
        // example, a base on port 8090 gives socket port 8091, and an https base without a port
        // gives 444.
        return "ws://" + uri.getHost() + ":" + (port + 1) + "/ws";
    }

    //--------------------base url-----------------

    /** 接口地址 */
    public static final String API_URL = SERVER + "/v1";
    /** 文件（图片、音视频）地址，接口返回的相对路径接在后面 */
    public static final String FILE_URL = SERVER;
    /** H5 页面地址 */
    public static final String H5_URL = SERVER;
    /** H5 认证页面地址 */
    public static final String CERTIFY_URL = H5_URL + "/app/certif/#/";

    /**
     * Returns the H5 base, which is the same string as SERVER. getH5BaseUrl and getWebBaseUrl
     * below return this identical value.
     */
    public static String getBaseUrl() {
        return H5_URL;
    }

    public static String getH5BaseUrl() {
        return H5_URL;
    }

    public static String getWebBaseUrl() {
        return H5_URL;
    }

    /**
     * This getter and the next four all return the certification page address. It ends in '/#/',
     * so a client-side route can be appended directly.
     */
    public static String getVerifyPageUrl() {
        return CERTIFY_URL;
    }

    public static String getProfessionCheckUrl() {
        return CERTIFY_URL;
    }

    public static String getCertifyUrl() {
        return CERTIFY_URL;
    }

    public static String getTagPageUrl() {
        return CERTIFY_URL;
    }

    public static String getLawyerTagPageUrl() {
        return CERTIFY_URL;
    }

    /**
     * These nine names are aliases of FILE_URL and therefore of SERVER itself. A relative file
     * path from the API is appended to them unchanged.
     */
    public static final String BASE_URL = FILE_URL;
    public static final String baseUrl = FILE_URL;
    public static final String BASE_FILE_URL = FILE_URL;
    public static final String BASE_IMAGE_URL = FILE_URL;
    public static final String IMAGE_BASE_URL = FILE_URL;
    public static final String imageBaseUrl = FILE_URL;
    public static final String IMAGE_URL = FILE_URL;
    public static final String coverBaseUrl = FILE_URL;
    public static final String VOICE_BASE_URL = FILE_URL;

    //--------------------H5 页面-----------------

    public static final String AGREEMENT_URL = H5_URL + "/user-agreement";
    /**
     * Alias of AGREEMENT_URL. Changing the agreement path above updates both aliases.
     */
    public static final String SERVICE_AGREEMENT_URL = AGREEMENT_URL;
    public static final String userAgreement = AGREEMENT_URL;
    /**
     * PRIVACY_URL and its three aliases all point at one static page under the H5 base.
     */
    public static final String PRIVACY_URL = H5_URL + "/app-download/zl_poltic.html";
    public static final String PRIVACY_POLICY_URL = PRIVACY_URL;
    public static final String PRIVACY_AGREEMENT = PRIVACY_URL;
    public static final String privacyPolicy = PRIVACY_URL;
    public static final String ABOUT_URL = H5_URL + "/userCenter/about.html";
    /**
     * Ends with a slash so hash routes can follow. GET_HELP_CENTER_H5_LAWYER_URL below is built on
     * it.
     */
    public static final String HELP_URL = H5_URL + "/userCenter/help/";
    public static final String helpPageUrl = HELP_URL;
    /** 律师帮助页 */
    public static final String GET_HELP_CENTER_H5_LAWYER_URL = HELP_URL + "#/account?columnId=15";
    public static final String LEARN_URL = H5_URL + "/userCenter/learn.html";
    /**
     * GAME_SHARE_URL is the download page itself, not a prefix ending in a query like the share
     * links below.
     */
    public static final String GAME_SHARE_URL = H5_URL + "/app-download/";
    /**
     * Ends with 'liveId=', so the live id is appended as plain text, e.g. id 42 yields
     * '/share-live/?liveId=42' under the H5 base. LIVE_SHARE_URL and liveShareBaseUrl are this
     * same prefix.
     */
    public static final String SHARE_URL = H5_URL + "/share-live/?liveId=";
    public static final String LIVE_SHARE_URL = SHARE_URL;
    public static final String liveShareBaseUrl = SHARE_URL;
    /**
     * Follows the same pattern with avId. SHARE_VIDEO_URL_PREFIX is an alias.
     */
    public static final String MEDIA_SHARE_URL = H5_URL + "/share/video-detail.html?avId=";
    public static final String SHARE_VIDEO_URL_PREFIX = MEDIA_SHARE_URL;
    /**
     * Prefix for prevue shares; the prevue id goes after the '='.
     */
    public static final String PREVUE_SHARE_URL = H5_URL + "/share/prevue-detail.html?prevueId=";

    //--------------------上传-----------------

    public static final String UPLOAD_FILE = API_URL + "/file/";
    /**
     * UPLOAD_FILE, and UPLOAD with it, already end in '/', so the query strings below attach as
     * '/file/?fileType=...'.
     */
    public static final String UPLOAD = UPLOAD_FILE;
    /**
     * Image upload address. The four names after it are aliases of this exact string, query
     * included.
     */
    public static final String UPLOAD_FILE_URL = UPLOAD_FILE + "?fileType=image";
    public static final String FILE_UPLOAD = UPLOAD_FILE_URL;
    public static final String UPLOAD_IMAGE = UPLOAD_FILE_URL;
    public static final String uploadImageUrl = UPLOAD_FILE_URL;
    public static final String uploadUrl = UPLOAD_FILE_URL;
    /**
     * Differs from the image upload only in the fileType query value.
     */
    public static final String UPLOAD_VIDEO = UPLOAD_FILE + "?fileType=video";

    //--------------------注册、登录-----------------

    public static final String SEND_VERIFY_CODE = API_URL + "/public/vericode";
    /**
     * Four aliases of SEND_VERIFY_CODE, all resolving to the same verification-code endpoint.
     */
    public static final String VERIFY_CODE = SEND_VERIFY_CODE;
    public static final String VERIFY_CODE_URL = SEND_VERIFY_CODE;
    public static final String SEND_VERI_CODE = SEND_VERIFY_CODE;
    public static final String verifyCodeUrl = SEND_VERIFY_CODE;
    public static final String REGISTER = API_URL + "/public/signup";
    public static final String LOGIN = API_URL + "/public/signin";
    /**
     * Phone login shares the LOGIN endpoint.
     */
    public static final String PHONE_LOGIN = LOGIN;
    public static final String THIRD_LOGIN = API_URL + "/public/third-part-signin";
    public static final String THIRD_BIND_PHONE = API_URL + "/public/phoneNumber";
    public static final String RESET_PASSWORD = API_URL + "/public/resetpassword";
    public static final String resetPasswordUrl = RESET_PASSWORD;
    /**
     * Template with one %s slot in the segment after /user/, e.g.
     * String.format(CHANGE_PASSWORD_URL, "7") gives API_URL + "/user/7/updatePassWord".
     */
    public static final String CHANGE_PASSWORD_URL = API_URL + "/user/%s/updatePassWord";
    public static final String CHANGE_PHONE = API_URL + "/user/%s/updatePhoneNumber";
    /** 退出登录，删除设备 */
    public static final String LOGOUT_URL = API_URL + "/user/%s/signin-info";
    /**
     * Aliases of LOGOUT_URL, which carries a %s slot. DEVICE_TOKEN_URL below reaches the same
     * signin-info path without the slot.
     */
    public static final String DELETE_DEVICE_INFO = LOGOUT_URL;
    public static final String DEVICE_INFO_URL = LOGOUT_URL;
    /** 上报设备 */
    public static final String DEVICE_TOKEN_URL = API_URL + "/user/signin-info";
    /**
     * Three more names for DEVICE_TOKEN_URL, none with a slot to fill.
     */
    public static final String DEVICE_INFO = DEVICE_TOKEN_URL;
    public static final String SIGN_IN_DEVICE = DEVICE_TOKEN_URL;
    public static final String SIGN_IN_DEVICE_INFO = DEVICE_TOKEN_URL;

    //--------------------配置-----------------

    public static final String SYSTEM_CONFIG = API_URL + "/systemConfig/getSystemConfigAllByDescription";
    /**
     * SYSTEM_CONFIG_URL and GET_SYSTEM_CONFIG are both the SYSTEM_CONFIG string.
     */
    public static final String SYSTEM_CONFIG_URL = SYSTEM_CONFIG;
    public static final String GET_SYSTEM_CONFIG = SYSTEM_CONFIG;
    public static final String STRUCTURED_CONFIG = API_URL + "/public/getStructuredConfigList";
    public static final String STRUCTURED_CONFIG_LIST = API_URL + "/public/parentStructuredConfig/list";
    /**
     * One %s slot as the last path segment.
     */
    public static final String APP_VERSION_URL = API_URL + "/public/version/%s";
    public static final String TYPE_URL = API_URL + "/public/type";
    public static final String PRIVATE_MSG_CONFIG = API_URL + "/private-msg/privatemsg-config-all";
    public static final String privateMsgConfig = PRIVATE_MSG_CONFIG;
    public static final String ORDER_MSG_CONFIG_URL = API_URL + "/private-msg/ordermsg-config-all";
    public static final String BANNER_LIST = API_URL + "/banner/bannerList";

    //--------------------用户-----------------

    public static final String USER_INFO = API_URL + "/user/";
    /**
     * Ten aliases of USER_INFO follow, all the bare '/user/' path with a trailing slash. The names
     * alone do not tell which request a caller builds on it.
     */
    public static final String USER_INFO_URL = USER_INFO;
    public static final String userInfoUrl = USER_INFO;
    public static final String UPDATE_USER = USER_INFO;
    public static final String UPDATE_USER_URL = USER_INFO;
    public static final String updateUserUrl = USER_INFO;
    public static final String USER_INFO_UPDATE = USER_INFO;
    public static final String USER_PROFILE = USER_INFO;
    public static final String USER_RELATION = USER_INFO;
    public static final String PUSH_SETTINGS = USER_INFO;
    public static final String PUSH_SETTINGS_UPDATE = USER_INFO;
    public static final String USER_DETAIL_URL = API_URL + "/user/%s/detail";
    public static final String userDetail = USER_DETAIL_URL;
    /** 律师详情（带当前用户） */
    public static final String LAWYER_INFO = API_URL + "/user/lawyerDetail/%s";
    /**
     * Five aliases of LAWYER_INFO, each still carrying its single %s slot at the end.
     */
    public static final String LAWYER_DETAIL = LAWYER_INFO;
    public static final String lawyerDetail = LAWYER_INFO;
    public static final String LAWYER_CALL_INFO = LAWYER_INFO;
    public static final String CALL_USER = LAWYER_INFO;
    public static final String CALL_USER_URL = LAWYER_INFO;
    public static final String CHECK_PERMISSION_URL = API_URL + "/user/%s/permission";
    public static final String CHANGE_LOCATION = API_URL + "/user/updateLocation";
    public static final String NOTICE_SETTINGS = API_URL + "/user/updatePushNotificationSwitch";
    public static final String USER_RELATION_LIST = API_URL + "/user/%s/followinges-4";
    public static final String ONLINE_SET_LIST = API_URL + "/user/%s/onlineSet";
    public static final String URL_ONLINE_SET_LIST = ONLINE_SET_LIST;
    public static final String URL_ONLINE_SET_ADD = ONLINE_SET_LIST;
    /**
     * Two slots filled in order: the first after /user/, the second after /onlineSet/.
     * URL_ONLINE_SET_DELETE is the identical template, while the list and add names reuse the
     * one-slot ONLINE_SET_LIST.
     */
    public static final String URL_ONLINE_SET_UPDATE = API_URL + "/user/%s/onlineSet/%s";
    public static final String URL_ONLINE_SET_DELETE = URL_ONLINE_SET_UPDATE;
    public static final String ONLINE_STATE = API_URL + "/user/%s/setOnlineState";
    public static final String ONLINE_STATE_SET = ONLINE_STATE;
    public static final String URL_ONLINE_SET_STATE = ONLINE_STATE;
    public static final String onlineSetState = ONLINE_STATE;
    public static final String USER_TAGS = API_URL + "/user-tag/all";
    public static final String FEEDBACK = API_URL + "/feedback/";
    public static final String FEEDBACK_SUBMIT = FEEDBACK;
    /**
     * REAL_NAME_AUTH_URL and IDENTITY_SUBMIT differ: one ends in '/new', the other in '/'.
     */
    public static final String REAL_NAME_AUTH_URL = API_URL + "/real-name-auth/new";
    public static final String IDENTITY_SUBMIT = API_URL + "/real-name-auth/";
    public static final String REPORT_URL = API_URL + "/report/";
    public static final String ISSUE_REPORT = REPORT_URL;
    public static final String LIVE_FREEZE = API_URL + "/report/user-status";
    public static final String FREEZE_LIVE_URL = LIVE_FREEZE;

    //--------------------关注、收藏-----------------

    public static final String FOLLOW = API_URL + "/follow/";
    public static final String FOLLOW_URL = FOLLOW;
    /**
     * Despite its name, followUrl is the batch endpoint and differs from FOLLOW and FOLLOW_URL.
     */
    public static final String followUrl = API_URL + "/follow/batch";
    public static final String FOLLOW_STATE = API_URL + "/follow/isfollowed";
    public static final String FOLLOW_STATUS = FOLLOW_STATE;
    /**
     * FOLLOW_LIVE is the same follow-state check as FOLLOW_STATE, not a separate endpoint.
     */
    public static final String FOLLOW_LIVE = FOLLOW_STATE;
    public static final String GUEST = API_URL + "/guests/";
    /**
     * FAVORITE_LAWYERS_URL and FAVORITE_LAWYER below differ only by the trailing slash after the
     * slot.
     */
    public static final String FAVORITE_LAWYERS_URL = API_URL + "/favorite/%s";
    public static final String FAVORITE_LAWYER = API_URL + "/favorite/%s/";
    public static final String ADD_FAVORITE_LAWYER = FAVORITE_LAWYER;
    /**
     * Two slots filled in order. CANCEL_FAVORITE_LAWYER is the same template.
     */
    public static final String UNFAVORITE_LAWYER = API_URL + "/favorite/%s/%s";
    public static final String CANCEL_FAVORITE_LAWYER = UNFAVORITE_LAWYER;
    public static final String FAVORITE_USERS_URL = API_URL + "/lawyer-users/%s";

    //--------------------标签-----------------

    /** 职业标签，带 parentId 时为其子标签 */
    public static final String LAWYER_TAG_LIST = API_URL + "/law-tag/profession/showList";
    public static final String LAWYER_TAG_LIST_URL = LAWYER_TAG_LIST;
    public static final String lawyerTagListUrl = LAWYER_TAG_LIST;
    public static final String LAWYER_TAG_URL = LAWYER_TAG_LIST;
    /**
     * TAG_LIST and ALL_LAWYER_TAGS differ only by 'showlist' versus 'showAllList', and each has
     * its own aliases.
     */
    public static final String TAG_LIST = API_URL + "/law-tag/tag/showlist";
    public static final String CHILD_LAWYER_TAGS = TAG_LIST;
    public static final String LAWYER_TAG_CHILD = TAG_LIST;
    public static final String CHILD_LAW_TAG_LIST = TAG_LIST;
    public static final String ALL_LAWYER_TAGS = API_URL + "/law-tag/tag/showAllList";
    public static final String LAWYER_TAG_ALL = ALL_LAWYER_TAGS;
    public static final String LAW_TAG_LIST = ALL_LAWYER_TAGS;
    public static final String LAWYER_TAG_DETAIL = API_URL + "/law-tag/%s";
    public static final String COVER_TEMPLATES_URL = API_URL + "/law-tag/getCoverTemplateList";
    /** 评价标签 */
    public static final String LAWYER_TAGS = API_URL + "/lawyer-comment-tag/comment-tag-list";
    /**
     * Two aliases of the comment-tag list. TAG_AND_COMMENT below adds a %s slot before its last
     * segment.
     */
    public static final String LAWYER_TAGS_BY_STAR = LAWYER_TAGS;
    public static final String URL_LAW_TAG_LIST = LAWYER_TAGS;
    public static final String TAG_AND_COMMENT = API_URL + "/lawyer-comment-tag/%s/lawyer-comment-tag-list";

    //--------------------首页、律师-----------------

    public static final String ELITE_LIST = API_URL + "/lawyer-users/getCloumnAndLawyerList";
    public static final String LAWYER_LIST = API_URL + "/lawyer-users/getLawyeListByCloumnValue";
    /**
     * TAG_LAWYER_LIST is LAWYER_LIST itself.
     */
    public static final String TAG_LAWYER_LIST = LAWYER_LIST;

    //--------------------问题-----------------

    /** 用户的问题列表 */
    public static final String ISSUE_LIST_OF_USER = API_URL + "/issue/userIssueList";
    /** 认证律师的问题列表 */
    public static final String EXPERT_ISSUE_LIST = API_URL + "/issue/expertIssueList";
    /** 律师最新问题 */
    public static final String LATEST_ISSUE_BY_EXPERT = API_URL + "/issue/getLatestIssueByExpert";
    /** 忽略问题 */
    public static final String IGNORE_ISSUE = API_URL + "/issue/ignoreIssue";
    /** 咨询动态 */
    public static final String CONSULT_NEWS_FEED = API_URL + "/message/consult-news-feed";
    public static final String ISSUE_LIST = API_URL + "/issue/list";
    /**
     * issueList points at the official issue list, not at ISSUE_LIST.
     */
    public static final String issueList = API_URL + "/issue/officialIssueList";
    /**
     * This template and the next two each take one %s slot in the segment after /issue/.
     */
    public static final String ISSUE_LIST_URL = API_URL + "/issue/%s/list";
    public static final String USER_ISSUES = API_URL + "/issue/%s/getNewMyIssueList";
    public static final String USER_ISSUE_LIST = API_URL + "/issue/%s/getNewMyAnswerList";
    /**
     * The slot is followed by a trailing slash, and ISSUE_DETAIL_URL is an alias.
     * ISSUE_COMMENT_URL below is the bare '/issue/' base.
     */
    public static final String ISSUE_DETAIL = API_URL + "/issue/%s/";
    public static final String ISSUE_DETAIL_URL = ISSUE_DETAIL;
    public static final String ISSUE_COMMENT = API_URL + "/issue/comment";
    public static final String ISSUE_COMMENT_URL = API_URL + "/issue/";
    public static final String PUBLISH_QUESTION = API_URL + "/issue/postConsultations";
    public static final String ANSWER_ISSUE = API_URL + "/issue/answerIssue";
    public static final String ISSUE_CAN_ANSWER = API_URL + "/issue/checkCanAnswer";
    public static final String CHECK_EARNEST = API_URL + "/issue/checkEarnestMoneyIssueMessage";
    public static final String UPDATE_ISSUE = API_URL + "/issue/updateIssueIsShow";
    public static final String URL_SAME_QUESTION = API_URL + "/issue/sameQuestion";
    /**
     * askQuestion and CONSULT_DELETE end in '/' with no slot, unlike CONSULT_LIST.
     */
    public static final String askQuestion = API_URL + "/consult/";
    public static final String CONSULT_LIST = API_URL + "/consult/consultList-4/%s";
    public static final String CONSULT_DELETE = API_URL + "/consult/delete/";
    public static final String reserveLive = API_URL + "/reservation/";
    /**
     * recordDetail is the reservation base under another name.
     */
    public static final String recordDetail = reserveLive;

    //--------------------消息-----------------

    public static final String USER_MESSAGE_LIST = API_URL + "/message/getCommonMessage/%s";
    public static final String LAWYER_MESSAGE_LIST = API_URL + "/message/getLawyerCommonMessage/%s";
    public static final String FREE_CONSULT_MESSAGE_LIST = API_URL + "/message/getLawyerFreedomCommonMessage/%s";
    /**
     * MESSAGE_LIST carries a slot, while GROUP_MESSAGE_LIST is the same path without it.
     */
    public static final String MESSAGE_LIST = API_URL + "/message/getCommonMessageDetailList/%s";
    public static final String GROUP_MESSAGE_LIST = API_URL + "/message/getCommonMessageDetailList";
    public static final String SEND_GROUP_MESSAGE = API_URL + "/message/pushMessageToGroup";
    public static final String ONE_TO_ONE_GROUP = API_URL + "/message/addNewGroupForOneToOne";
    public static final String ONE_TO_ONE_GROUP_URL = ONE_TO_ONE_GROUP;
    public static final String ONE_TO_ONE_CALL = ONE_TO_ONE_GROUP;
    public static final String ONE_TO_ONE_INFO = ONE_TO_ONE_GROUP;
    /** 进入会话，清未读 */
    public static final String RESET_GROUP_UNREAD = API_URL + "/message/updateCommonMessageUnReadNum";
    public static final String REFRESH_GROUP_URL = RESET_GROUP_UNREAD;
    public static final String ENTER_GROUP = RESET_GROUP_UNREAD;
    public static final String MARK_FREE_QUESTIONS_READ = API_URL + "/message/updateFreeCommonMessageAllUnReadNum";
    public static final String MARK_SYSTEM_MESSAGE_READ = API_URL + "/message/%s/unread-num";
    public static final String DELETE_MESSAGE_GROUP = API_URL + "/message/userDeleteMessage";
    public static final String DELETE_GROUP_MESSAGE_URL = DELETE_MESSAGE_GROUP;
    /**
     * SYSTEM_NOTIFICATION_LIST is only '/message/' plus the slot. DELETE_SYSTEM_MESSAGE adds
     * '/deleteAll' after it.
     */
    public static final String SYSTEM_NOTIFICATION_LIST = API_URL + "/message/%s";
    public static final String DELETE_SYSTEM_MESSAGE = API_URL + "/message/%s/deleteAll";
    public static final String PAY_EARNEST = API_URL + "/message/updateFreeIssueToPayIssue";

    //--------------------通话、账单-----------------

    public static final String CREATE_BILL = API_URL + "/bill/createBill";
    public static final String CANCEL_CALL = API_URL + "/bill/deleteBill";
    public static final String BILL_INFO = API_URL + "/bill/billInfo";
    public static final String QUERY_CALL_TIME = API_URL + "/bill/calcBillMaxTime";
    /**
     * Both names are QUERY_CALL_TIME under another label, so balance checks and free-consult
     * checks hit the same max-time calculation.
     */
    public static final String CHECK_USER_BALANCE = QUERY_CALL_TIME;
    public static final String FREE_CONSULT_CHECK = QUERY_CALL_TIME;
    public static final String CALL_DURATION = API_URL + "/bill/updateAPPDuration";
    /**
     * Two slots, filled in order, before '/userCloseConnect'.
     */
    public static final String CALL_END = API_URL + "/bill/%s/%s/userCloseConnect";
    public static final String BILL_CALLBACK = API_URL + "/bill/callBack";
    public static final String BILL_COMMENT = API_URL + "/bill/grade/%s";
    public static final String BILL_COMMENT_URL = BILL_COMMENT;
    /**
     * The lawyer and user bill lists place their slot differently: after '/billList/' here, and
     * before it in USER_BILL_LIST.
     */
    public static final String LAWYER_BILL_LIST = API_URL + "/bill/billList/%s";
    public static final String USER_BILL_LIST = API_URL + "/bill/%s/billList";
    /** 律师没有接通的直联 */
    public static final String UNCONNECT_BILL_LIST = API_URL + "/bill/%s/unConnectBillList";

    //--------------------钱包-----------------

    public static final String TRANSACTION_RECORDS = API_URL + "/user-account/%s/accountRecord";
    public static final String WITHDRAW = API_URL + "/cashOrder/%s/createCashOrder";
    public static final String USER_COUPONS = API_URL + "/coupon/%s/coupon-list";
    public static final String GIFT_NUM_LIST = API_URL + "/gift/%s/today-gifts";
    public static final String GIFTS = GIFT_NUM_LIST;
    public static final String SEND_GIFT = API_URL + "/gift/send";
    /**
     * INCOME sits under /user/account/, not under the /user-account/ path used by
     * TRANSACTION_RECORDS.
     */
    public static final String INCOME = API_URL + "/user/account/";
    public static final String ACCOUNT = API_URL + "/recharge-amount/all";
    public static final String CREATE_ORDER = API_URL + "/order-pay/";

    //--------------------直播-----------------

    public static final String LIVE_LIST = API_URL + "/live/home-page";
    public static final String LIVE_PAGE_URL = LIVE_LIST;
    public static final String XCX_LIVE_LIST = API_URL + "/live/getLiveList";
    public static final String LIVE_INFO = API_URL + "/live/";
    public static final String LIVE_DETAIL = LIVE_INFO;
    /**
     * Has no trailing slash, unlike LIVE_INFO. createLiveUrl is an alias.
     */
    public static final String CREATE_LIVE_URL = API_URL + "/live";
    public static final String createLiveUrl = CREATE_LIVE_URL;
    /**
     * UPDATE_LIVE_TITLE below is this same template. CLOSE_LIVE is a separate fixed path without a
     * slot.
     */
    public static final String CLOSE_LIVE_URL = API_URL + "/live/%s";
    public static final String UPDATE_LIVE_TITLE = CLOSE_LIVE_URL;
    public static final String CLOSE_LIVE = API_URL + "/live/close";
    public static final String ROOM_ID_URL = API_URL + "/live/room";
    public static final String roomIdUrl = ROOM_ID_URL;
    public static final String LIVE_ROOM_INFO = ROOM_ID_URL;
    public static final String LAWYER_LIVE_ID = API_URL + "/live/noti-lawyer-open-live";
    public static final String LIVE_COUNT_URL = API_URL + "/live/wait-and-noti-consultants";
    public static final String CHECK_LIVE_STATUS = API_URL + "/live/checkLiveIsOn";
    public static final String LIVE_STATUS = CHECK_LIVE_STATUS;
    public static final String LIVE_WATCH_COUNT = API_URL + "/live/watch-people-num";
    public static final String WATCH_PEOPLE_NUM = LIVE_WATCH_COUNT;
    public static final String SEND_LIVE_MESSAGE = API_URL + "/live/sendBarrage";
    public static final String LIVE_SUMMARY = API_URL + "/live/summary";
    public static final String CHAT_ROOM_MEMBERS = API_URL + "/live/%s/members";
    public static final String CHAT_ROOM_INFO = API_URL + "/live/%s/viewers";
    public static final String LIVE_END_INFO = API_URL + "/live/%s/statistics";
    /**
     * Two slots under /gift/ rather than /live/, filled in order.
     */
    public static final String LIVE_VIEWER_RANK = API_URL + "/gift/%s/%s";
    public static final String LIVE_CHAT_MSG_LIST = API_URL + "/chat/chatMessage/%s";
    public static final String LIVE_SHARE_INFO_URL = API_URL + "/sharing-slogans/content-with-type";
    public static final String SHARE_CONTENT_URL = LIVE_SHARE_INFO_URL;
    public static final String SHARE_INFO = LIVE_SHARE_INFO_URL;

    //--------------------音视频-----------------

    public static final String AUDIOVISUAL = API_URL + "/audiovisual/";
    /**
     * MEDIA_DETAIL and PUBLISH_MEDIA are both the bare audiovisual base with its trailing slash.
     */
    public static final String MEDIA_DETAIL = AUDIOVISUAL;
    public static final String PUBLISH_MEDIA = AUDIOVISUAL;
    public static final String DELETE_AUDIOVISUAL = API_URL + "/audiovisual/%s";
    public static final String MEDIA_LIST = API_URL + "/audiovisual/audio-content";
    public static final String USER_VIDEO_LIST = API_URL + "/audiovisual/%s/list";
    public static final String USER_DYNAMIC_LIST = API_URL + "/audiovisual/%s/live-repl";
    public static final String VIDEO_LIST = API_URL + "/audiovisual/all";
    public static final String VIDEO_HOME = API_URL + "/audiovisual/home-page";
    public static final String SELECT_MEDIA = API_URL + "/audiovisual/play";
    public static final String COMMENT_LIST = API_URL + "/comment/";
    /**
     * Three aliases of COMMENT_LIST, so listing, adding and deleting comments share one address.
     */
    public static final String MEDIA_COMMENTS = COMMENT_LIST;
    public static final String ADD_COMMENT = COMMENT_LIST;
    public static final String DELETE_COMMENT = COMMENT_LIST;
    public static final String MEDIA_LIKE = API_URL + "/like/";

    //--------------------搜索-----------------

    public static final String SEARCH_URL = API_URL + "/search/getNewQuery";
    /**
     * Paged search differs from SEARCH_URL only in its last segment.
     */
    public static final String SEARCH_ISSUES = API_URL + "/search/getNewQueryByPaging";
    public static final String SEARCH_USERS = API_URL + "/search/users";

    //--------------------预告-----------------

    public static final String addAdNoticeUrl = API_URL + "/prevue";
    public static final String PREVUE_LIST = API_URL + "/prevue/%s/prevue-list";
    public static final String adNoticeListUrl = PREVUE_LIST;
    /**
     * Two slots filled in order. DELETE_PREVUE is this same template, and updateAdNoticeUrl adds
     * '/update' to it.
     */
    public static final String PREVUE_DETAIL_URL = API_URL + "/prevue/%s/prevue-list/%s";
    public static final String updateAdNoticeUrl = API_URL + "/prevue/%s/prevue-list/%s/update";
    public static final String DELETE_PREVUE = PREVUE_DETAIL_URL;
    public static final String AD_NOTICE_LIST = API_URL + "/prevue/%s/lawyer-prevue";
    /**
     * Booking and cancelling each take two slots in the same order, and differ only in
     * 'order-prevue' versus 'cancel-prevue'.
     */
    public static final String PREVUE_BOOK_URL = API_URL + "/prevue/%s/order-prevue/%s";
    public static final String PREVUE_CANCEL_URL = API_URL + "/prevue/%s/cancel-prevue/%s";

    //--------------------帮助-----------------

    public static final String helpListUrl = API_URL + "/help/helpList";
}
