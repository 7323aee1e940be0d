/*
 * Central table of string constants: store and key names under the SP heading, server endpoint
 * paths, advert and module codes, page names and two request codes. Almost every endpoint is a
 * relative path with no host, to be joined with a base address; the exceptions are one absolute
 * address and URL_HMMYCONTRIBUTE, which is built from ArtConfig.BASE_URL_TTD. Many fields are
 * public static but not final, so any code can reassign them at run time, and every later reader
 * sees the new value.
 */
package art.com.jdjdpm.config;

public class AppRes {

    /************
     * SP
     **************/
    public static String APP_CONFIG = "appConfig";

    /**
     * These values, not the field names, are what get stored and looked up, so changing a value
     * leaves data saved under the old string unreachable.
     */
    public static String K_FIRST_USE = "firstused";

    public static String K_CONFIG = "config";

    public static String K_MONTH = "month_up";

    public static String K_PUSH = "push_data";

    public static String USER = "user";
    /**************
     * URL
     **************/
    public static String URI_CLIENT_INFO = "client/start.htm";

    /**
     * Final fields set from string literals are compile-time constants that Java copies into each
     * class that reads them, so changing one needs those classes rebuilt. These paths have no
     * leading slash and no host.
     */
    public static final String URI_CLASSIFY = "gateway/auth/classify/list";

    public static final String URI_BANNER = "gateway/auth/api/ad/list";

    /**
     * Paths ending in a slash expect a segment appended directly: URI_TOPIC_LIST + 7 gives
     * gateway/trade/api/artTopic/list/7, and dropping the slash would fuse the segment onto list.
     */
    public static final String URI_TOPIC_LIST = "gateway/trade/api/artTopic/list/";

    public static final String URI_LOGIN3 = "gateway/auth/api/app/thirdP/login";

    public static final String URI_REFRESH_CERT_TYPE = "gateway/auth/api/security/getTranCert/";

    public static final String URI_RELEASE_DEMAND = "api/isDetail/releaseDemand";

    public static String URI_SUBCHAIN_LIST = "api/subchain/list";

    public static final String URI_SUBCHAIN_DETAIL = "api/subchain/detail/";

    public static final String URI_HOME_TOPIC_LIST = "gateway/trade/api/artPlate/list";

    public static final String URI_ARTLIST = "gateway/trade/api/art/list";

    public static final String URI_ART_DETAIL = "gateway/trade/api/art/detail";

    public static final String URI_PAYED_DETAIL = "gateway/trade/api/art/payedDetail/";

    public static final String URI_WAIT_PAY_DETAIL = "gateway/trade/api/art/waitPayDetail/";

    public static final String URI_BANK_LIST = "gateway/auth/api/bank/list";

    public static final String URI_ADD_BANK = "gateway/auth/api/bank/add";

    public static final String URI_UNBIND_BINK_CARD = "gateway/auth/api/bank/del/";

    /**
     * This is the only path here with a leading slash, so how it joins depends on whether the base
     * ends in one.
     */
    public static final String URI_UPLOAD_IMG = "/gateway/auth/common/saveImg.htm";

    public static final String URI_UPLOAD_IMG_IDCARD = "common/idcard/saveImg.htm";

    public static final String URI_ORDER_LIST = "gateway/trade/api/pickUp/list";

    public static final String URI_ORDER_RECEIVE = "gateway/trade/api/pickUp/signFor/";

    public static final String URI_MY_ORDER_COUNT = "gateway/trade/api/pickUp/count";

    public static final String URI_ORDER_DETAIL = "gateway/trade/api/pickUp/detail/";

    public static final String URI_CHECK_LOGISTICS = "gateway/trade/api/pickUp/queryExpress/";

    public static final String URI_CHECK_LOGIN = "gateway/auth/api/checkLogin";

    public static final String URI_ART_BUY = "gateway/trade/api/art/buy";

    public static final String URI_ART_PREBUY = "gateway/trade/api/art/preBuy";

    public static final String URI_ADDR_LIST = "gateway/auth/api/consignee/list";

    public static final String URI_ADD_ADDRESS = "gateway/auth/api/consignee/add";

    public static final String URI_UPDATE_ADDRESS = "gateway/auth/api/consignee/update";

    public static final String URI_DELETE_ADDRESS = "gateway/auth/api/consignee/del/";

    public static final String URI_BALANCE_RECORD = "gateway/auth/api/myAU/record";

    public static final String URI_BALANCE = "gateway/auth/api/myAU/balance";

    public static final String URI_LAST_WITHDRAWAL = "gateway/auth/api/myAU/withdraw/last";

    public static final String URI_ACCOUNT_INFO = "gateway/auth/api/receivables/info";

    public static final String URI_SAVE_ACCOUNT = "gateway/auth/api/receivables/saveOrUpdate";

    /**
     * This is already a full address with scheme and host, unlike the relative paths around it.
     */
    public static final String URL_HM_INTEGRAL_SHOP = "http://pm.artmall.example/integral/HMIntegralShop.do";

    public static final String URI_INTEGRAL_LIST = "api/integral/myIntegralList";

    public static final String URI_INTEGRAL_RECORD = "api/integral/record/";

    public static final String URI_INTEGRAL_INFO = "api/integral/info/";

    public static final String URI_RESELL = "api/art/trustAuction/";

    public static final String URI_EXCHANGE = "api/ie/exchange";

    public static final String URI_EXCHANGE_CONFIRM = "api/ie/exchangeConfirm";

    public static final String URI_INTEGRAL_ART_DETAIL = "api/ic/detail/";

    public static final String URI_EXCHANGE_LIST = "api/ic/list/";

    public static final String URI_NOTICE_LIST = "gateway/auth/api/notice/noticeList";

    public static final String URI_REVOKE_APPLY = "api/isDetail/revokeDemand/";

    public static final String URI_UPDATE_WECHAT_INFO = "api/updateUserWeChat";

    public static final String URI_MY_GAME_LIST = "api/mine/robotList";

    public static final String URI_GAME_RECORD = "api/mine/chest/";

    public static final String URI_GIFT_RECEIVE = "api/mine/chest/receive";

    public static final String URI_POSTER_STATUS = "api/poster/isPoster";

    public static final String URI_MAKE_NEW_POSTER = "api/poster/madeNewPoster";

    public static final String URI_FAST_LOGIN = "gateway/auth/api/app/quickLogin";

    public static final String URI_MY_REBATE = "api/user/rebate";

    public static final String URI_MY_COUPON_LIST = "gateway/auth/api/coupon/pageList";

    public static final String URI_REGISTER_SIMPLE = "gateway/auth/api/app/appRegister";

    public static final String URI_APPLYRECORD = "api/isDetail/list/";

    public static final String ADDSHAREINTEGRAL = "accountIntegral/sharingIntegral.htm";

    public static final String URI_GET_lOGIN_USER = "gateway/auth/api/getLoginUser";

    public static final String URI_MY_PM_ORDER_LIST = "gateway/trade/api/order/pm/list";

    public static final String URI_TRANSFER_ORDER = "gateway/trade/api/art/transfer/";

    public static final String URI_TRANSACTION_PURCHASE_LIST = "api/tradingHall/purchaseList/";

    public static final String URI_TRANSACTION_SELL_LIST = "api/tradingHall/sellList/";

    public static final String URI_TRANSACTION_RECORD = "api/itRecord/personalRecord/";

    public static final String URI_NOTIFY_TRANSFER_ORDER = "gateway/trade/api/art/notifyTransfer/";

    public static final String URL_RESUEST_SELL = "api/integralgateway/trade/sale";

    public static final String URL_RESUEST_BUY = "api/integralgateway/trade/preBuy";

    /**
     * Evaluated when AppRes is initialised, so it captures ArtConfig.BASE_URL_TTD as it stands
     * then; later changes to that field do not update it. The base must end in a slash, since none
     * is added here.
     */
    public static final String URL_HMMYCONTRIBUTE = ArtConfig.BASE_URL_TTD + "member/HMMyContribute.do";

    public static final String URI_INTEGRALBALANCE = "gateway/auth/api/myAU/integralBalance/";

    public static final String URI_LOGIN_INTEGRAL_SHOP = "gateway/auth/api/shopLogin/app";

    public static final String URI_RULE = "gateway/auth/api/getContentApp.htm";

    public static final String URI_GET_MY_Concern = "gateway/trade/api/userConcern/getTopics";

    public static final String URI_PUBLICK_KEY = "gateway/auth/api/security/getPublicKey";

    public static final String URI_PRESELL = "gateway/trade/api/art/preApplyPop/";

    /************
     * Data
     **************/
    public static String OTHERKV = "kv";

    /**
     * These and the following paths are not final, so run-time code can point them elsewhere, and
     * later readers pick up the change.
     */
    public static String URI_FEEDBACK_SUB = "feedback/sub.htm";
    public static String URI_FEEDBACK_SEARCH = "feedback/search.htm";

    public static String URI_SMS = "gateway/auth/api/sms/code";
    public static String URI_LOGIN = "gateway/auth/api/app/login";
    public static String URI_REGISTER = "gateway/auth/api/app/register";
    public static String URI_REPWD = "gateway/auth/api/app/updatePassword";
    public static String URI_AUCTIONS_PAY_V3 = "payment/submit.htm";

    public static String SERVICE_UPDATECONFIG = "gateway/auth/client/updateCheck.htm";

    /**
     * Advert position codes are strings, so the leading zeros are kept and compared exactly; as
     * integers, 001 and 1 would be equal.
     */
    public static String ADV_HOME = "001";
    public static String ADV_LOGIN = "002";
    public static String ADV_MORE = "003";
    /************************ 行为 ************************/
    public static String MODID_HOME = "_home";

    /**
     * Each module identifier begins with an underscore, which is part of the value that gets
     * matched.
     */
    public static String MODID_SEARCH = "_sraech";

    public static String MODID_MEMBER = "_member";

    public static String MODID_BUY = "_buylog";

    public static String MODID_MORE = "_more";
    //		策展人（机构）列表
    public static String BUS_GALLERYCATEGORY = "GalleryCategory";
    //		个人集锦列表
    public static String BUS_ARTISTLIST = "ArtistList";
    //		个人拍品详细
    public static String BUS_PAINTINGDETAIL = "PaintingDetail";
    //		机构/个人拍品列表
    public static String BUS_PAINTINGLIST = "PaintingList";
    //		机构区域列表
    public static String BUS_AUTIONAREA = "AuctionArea";
    //		个体工作室/机构详细
    public static String BUS_AUCTIONEERHOME = "AuctioneerHome";
    //		注册界面
    public static String BUS_REGIST = "Regist";
    //		登录界面
    public static String BUS_LOGIN = "Login";
    //		拍卖详情界面
    public static String BUS_AUCTION_DETAIL = "AuctionDetail";
    //		订单列表
    public static String BUS_AUCTORDERS = "AuctOrders";
    //		修改密码
    public static String BUS_UP_PWd = "HMPass";
    //  公告
    public static final String BUS_HMNEWS = "HMNews";
    //推荐
    public static final String BUS_TTDSHARE = "TTDShare";
    // 升级VIP
    public static String BUS_UPGRADEVIP = "UpgradeVIP";
    // 用户中心
    public static final String BUS_HMUSERCENTER = "HMUserCenter";
    //		优选界面
    public final static String BUS_MAIN = "HMMain";

    /**
     * A bare .htm file name with no directory part, unlike the gateway paths above.
     */
    public final static String SHARE_INFO = "getSignInfo.htm";

    public static String BUS_AITIST = "Artist";


    /**
     * Public, static and writable, so it stays true until some code assigns it, and the whole
     * process shares the one value.
     */
    public static boolean debug = true;


    public static String BUS_FEEDBACK = "Feedback";

    public static String BUS_PUSHNEWS = "PushNews";
    /**
     * Distinct codes let a result callback tell the phone-call request from the write request.
     * Codes passed through a fragment must fit in the lower 16 bits, which 100 and 101 do, and
     * they also differ from 2 and 21 used by BaseWebFragment.
     */
    public static final int CALL_PHONE_REQUEST_CODE = 100;
    public static final int CALL_WRITE_REQUEST_CODE = 101;

//    文化快讯
    public static String BUS_INDUSTRY_NEWS = "IndustryNews";

    //    联盟馆
    public static String BUS_ALLIANCE_GROUP = "AllianceGroup";
    // 拍卖回顾
    public static String BUS_AUCTION_REVIEW = "AuctionPreview";
    // 拍卖记录
    public static String BUS_AUCTION_RECORD = "AuctionRecord";

    /**
     * Final with a literal value, so like the other final paths it is copied into reading classes
     * when they are compiled.
     */
    public static final String BINDING_PHONENUM = "gateway/auth/api/binding.htm";

}
