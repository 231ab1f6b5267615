/*
 * Collects shared string constants that other code uses as field names and code values, with no
 * methods and no instance state. Most public name constants hold a string equal to their own
 * identifier, so TER_ID is simply "TER_ID"; USER_ID is the exception and holds "HTTPS_USER_ID".
 * The card type and TRANSTYPE codes have no access modifier, so only code inside
 * com.example.ecsywy.config can see them, while the BUSI_ codes are public. The nine-character
 * BUSI_ codes read as three three-character segments taken from the BUSI_0, BUSI_1 and BUSI_2
 * groups.
 */
package com.example.ecsywy.config;

import java.io.Serializable;

public class BaseData implements Serializable{

    /**
     * Pins the serialization version so serialized BaseData objects stay readable after the class
     * is recompiled; every field shown is static, so none of these constants is written into a
     * serialized stream.
     */
    private static final long serialVersionUID = -5340290284730521989L;

    /* 终端号 */
    public static final String TER_ID = "TER_ID";
    /* 应用ID */
    public static final String APP_ID = "APP_ID";
    /* 商户号 */
    public static final String MERCH_ID = "MERCH_ID";
    /* 批次号 */
    public static final String BATCH_NO = "BATCH_NO";
    /* 商户名称 */
    public static final String MERCH_NAME = "MERCH_NAME";
    /* 交易金额 */
    public static final String AMOUNT = "AMOUNT";
    /* 返回码 数字 */
    public static final String REJCODE = "REJCODE";
    /* 返回码 中文 */
    public static final String REJCODE_CN = "REJCODE_CN";
    /* 签名 */
    public static final String SIGN = "SIGN";
    /* 检查 */
    public static final String TRANS_CHECK = "TRANS_CHECK";
    /* 交易类型 */
    public static final String TRANSTYPE = "TRANSTYPE";
    /* 交易流水 */
    public static final String TRACE_NO = "TRACE_NO";
    /* 交易类型 ,中文*/
    public static final String TRANSTYPE_CN = "TRANSTYPE_CN";
    /* 卡号 */
    public static final String CARDNO = "CARDNO";
    /* 卡类型 */
    public static final String CARDTYPE = "CARDTYPE";
    // 卡类型: 银行卡
    static final String CARDTYPE_BANKCARD = "001";
    // 卡类型: 微信钱包
    static final String CARDTYPE_WXP = "102";
    // 卡类型: 电子钱包
    static final String CARDTYPE_AIP_WALLET = "101";
    // 卡类型: 微多赢钱包
    static final String CARDTYPE_WSTL = "002";
    // 卡类型: 扫码
    static final String CARDTYPE_QRCODE = "100";
    // 卡类型: 快捷支付
    static final String CARDTYPE_QUICK_PAY = "200";
    // 卡类型: 支付宝钱包
    static final String CARDTYPE_ALP = "103";
    // 卡类型: 百度钱包
    static final String CARDTYPE_BDP = "104";
    // 卡类型: 商户管理工具
    static final String CARDTYPE_MANAGER = "999";
    /* 卡类型,中文 */
    public static final String CARDTYPE_CN = "CARDTYPE_CN";
    /* 结算金额 */
    public static final String TOTAL = "TOTAL";
    /* 余额 */
    public static final String BALANCE_AMOUNT = "BALANCE_AMOUNT";
    /* 卡BIN */
    public static final String CARDBACK = "CARDBACK";
    /* 流水号,原交易 */
    public static final String ORIG_TRACE_NO = "ORIG_TRACE_NO";
    /* 流水时间,原交易 */
    public static final String ORIG_DATE = "ORIG_DATE";
    /* 授权码 */
    public static final String AUTH_NO = "AUTH_NO";
    /* 授权码, 原交易 */
    public static final String ORIG_AUTH_NO = "ORIG_AUTH_NO";
    /* 参考号 */
    public static final String REF_NO = "REF_NO";
    /* 小费 */
    public static final String TIPS = "TIPS";
    /**
     * PREDEF_0 to PREDEF_F are sixteen name constants suffixed with the hexadecimal digits 0
     * through F, and each holds exactly its own identifier as its value.
     */
    public static final String PREDEF_0 = "PREDEF_0";
    public static final String PREDEF_1 = "PREDEF_1";
    public static final String PREDEF_2 = "PREDEF_2";
    public static final String PREDEF_3 = "PREDEF_3";
    public static final String PREDEF_4 = "PREDEF_4";
    public static final String PREDEF_5 = "PREDEF_5";
    public static final String PREDEF_6 = "PREDEF_6";
    public static final String PREDEF_7 = "PREDEF_7";
    public static final String PREDEF_8 = "PREDEF_8";
    public static final String PREDEF_9 = "PREDEF_9";
    /**
     * After PREDEF_9 the suffix moves to the letters A to F, so a name built from a digit must use
     * an uppercase hex digit to match, e.g. ten gives "PREDEF_A".
     */
    public static final String PREDEF_A = "PREDEF_A";
    public static final String PREDEF_B = "PREDEF_B";
    public static final String PREDEF_C = "PREDEF_C";
    public static final String PREDEF_D = "PREDEF_D";
    public static final String PREDEF_E = "PREDEF_E";
    public static final String PREDEF_F = "PREDEF_F";

    /* 签名密钥 */
    public static final String APP_KEY = "APP_KEY";
    /* 二维码签名密钥 */
    public static final String QR_SIGN_KEY = "QR_SIGN_KEY";
    /* 发卡行名称 */
    public static final String ISS_NAME = "ISS_NAME";
    /* 清算脱机标识 */
    public static final String OFFLINE_FLAG = "OFFLINE_FLAG";
    /*  交易票据号 */
    public static final String TRANS_TICKET_NO = "TRANS_TICKET_NO";
    /*  发卡行号 */
    public static final String ISS_NO = "ISS_NO";
    /*  自定义联数 */
    public static final String PARA_ADD = "PARA_ADD";
    //银联二维码
    public static final String CUPS = "CUPS";

    /*  PRINT MESG 商户回单扩展信息*/
    public static final String PRINT_APPEND_TEXT = "PRINT_APPEND_TEXT";
    /**
     * Like PRINT_APPEND_TEXT above, these three print names each hold their own identifier as
     * their value.
     */
    public static final String PRINT_APPEND_PAGE = "PRINT_APPEND_PAGE";
    public static final String PRINT_APPEND_PIC = "PRINT_APPEND_PIC";
    public static final String PRINT_ELEC_INVOICE = "PRINT_ELEC_INVOICE";
    /* 操作员号 */
    public static final String OPER_NO = "OPER_NO";
    /* 订单号 */
    public static final String ORDER_NO = "ORDER_NO";
    /* 原参考号 */
    public static final String ORIG_REF_NO = "ORIG_REF_NO";
    /* 有效期 */
    public static final String EXP_DATE = "EXP_DATE";
    /* 备注信息 */
    public static final String MEMO = "MEMO";
    /* 日期 */
    public static final String DATE = "DATE";
    /**
     * TIME and BUSINESS_ID follow the same pattern of value equal to identifier.
     */
    public static final String TIME = "TIME";
    public static final String BUSINESS_ID = "BUSINESS_ID";
    /**
     * The value differs from the identifier, so any lookup by this name must use "HTTPS_USER_ID";
     * the literal "USER_ID" written elsewhere would not match.
     */
    public static final String USER_ID = "HTTPS_USER_ID";

    ////////////////////////////////////  交易类型 ////////////////////////////////////////////////////////
    /* 参数下载 */
    static final String TRANSTYPE_CONFIG_PARA = "001";
    /* 检查升级 */
    static final String TRANSTYPE_CHECK_UPDATE = "002";
    /* 签到 */
    static final String TRANSTYPE_LOGON = "001";
    /* 消费 */
    static final String TRANSTYPE_SALE = "002";
    /* 消费撤销 */
    static final String TRANSTYPE_VOID = "003";
    /* 退货 */
    static final String TRANSTYPE_REFUND = "004";
    /* 产品订单消费 */
    static final String TRANSTYPE_ORDERPAY = "005";
    /* 电子钱包资金转出 */
    static final String TRANSTYPE_AIPWALLET_SALE = "200";
    /* 电子钱包回滚 */
    static final String TRANSTYPE_AIPWALLET_VOID = "201";
    /* 常规电子现金支付 */
    static final String TRANSTYPE_EC_SALE = "026";
    /* 常规电子现金余额  */
    static final String TRANSTYPE_EC_BALANCE = "027";
    /* 预授权 */
    static final String TRANSTYPE_AUTH = "006";
    /* 预授权撤销 */
    static final String TRANSTYPE_AUTH_VOID = "007";
    /* 预授权完成 */
    static final String TRANSTYPE_AUTH_CM = "008";
    /* 预授权完成(离线) */
    static final String TRANSTYPE_AUTH_CM_OFFLINE = "010";
    /* 预授权完成撤销 */
    static final String TRANSTYPE_AUTH_CM_VOID = "011";
    /* 重打印 */
    static final String TRANSTYPE_REPRINT = "016";
    /* 结算单重印 */
    static final String TRANSTYPE_REPRINT_SETTLE = "019";
    /* 余额查询 */
    static final String TRANSTYPE_GET_BALANCE = "018";
    /* 明细查询 */
    static final String TRANSTYPE_GET_DETAIL = "020";
    /* ESIGN上传 */
    public static final String TRANSTYPE_ESIGN = "080";
    /* 最后一笔交易 */
    static final String TRANSTYPE_QUERY_LAST = "050";
    /* 冲正 */
    static final String TRANSTYPE_REVERSE = "800";
    /* 获取交易信息*/
    static final String TRANSTYPE_GET_TRANS_INFO = "015";
    /* 获取卡号*/
    static final String TRANSTYPE_GET_CARDNO = "098";
    /* 未知交易 */
    static final String TRANSTYPE_UNKNOWN = "999";
    /* 结算 */
    static final String TRANSTYPE_SETTLE = "014";
    /* 明细汇总 */
    static final String TRANSTYPE_PRINT_TOTAL = "095";
    /* 明细打印 */
    static final String TRANSTYPE_PRINT_DETAIL = "096";
    // 下载终端参数
    static final String TRANSTYPE_LOAD_TEMPARA = "125";
    // 下载各应用的主密钥
    static final String TRANSTYPE_LOAD_MKEY = "126";
    // 下载卡BIN
    static final String TRANSTYPE_LOAD_BIN = "127";
    // 下载公钥
    static final String TRANSTYPE_LOAD_CPK = "129";
    // 下载AID
    static final String TRANSTYPE_LOAD_AID = "130";
    // 追加打印小票
    static final String TRANSTYPE_APPEND_PAPER = "131";
    // 打印小票
    static final String TRANSTYPE_PRINT_PAPER = "132";
    // 下载QPBOC参数
    static final String TRANSTYPE_LOAD_QPBOC = "133";
    /* 查看交易信息 */
    static final String TRANSTYPE_SHOW_TRANS = "998";

    /**
     * Middle segment of a business code, naming the channel; the "300" in BUSI_SALE_QR marks scan
     * code and the "000" in BUSI_SALE marks no channel. BUSI_1_TRANS below also holds "100", the
     * same value as BUSI_1_BANKCARD, so a string comparison cannot tell the two apart.
     */
    public static final String BUSI_1_NULL = "000";
    public static final String BUSI_1_BANKCARD = "100";
    public static final String BUSI_1_GIFTCARD = "200";
    public static final String BUSI_1_QR = "300";
    public static final String BUSI_1_COUPONS = "400";
    public static final String BUSI_1_QUICK_PAY = "500";

    //刷卡
    public static final String BUSI_1_TRANS = "100";
    /**
     * Reads as BUSI_0_SALE "100" + BUSI_1_BANKCARD "100" + BUSI_2_STANDARD "001", giving
     * "100100001".
     */
    public static final String BUSI_SALE_BANK = "100100001";
    /**
     * Differs from BUSI_SALE_BANK only in the last segment, "100", which equals BUSI_2_EC.
     */
    public static final String BUSI_SALE_BANK_EC = "100100100";
    /**
     * Sale over the quick-pay channel: the middle segment "500" is BUSI_1_QUICK_PAY.
     */
    public static final String BUSI_SALE_QUICK_PAY = "100500001";

    /**
     * The bank card codes for other operations keep "100001" as the tail and swap the first
     * segment: "200" void, "300" refund, "500" auth, matching the BUSI_0 constants below.
     */
    public static final String BUSI_VOID_BANK = "200100001";
    public static final String BUSI_REFUND_BANK = "300100001";
    public static final String BUSI_AUTH_BANK = "500100001";
    /**
     * Balance enquiry uses first segment "400" (BUSI_0_BALANCE); the EC variant on the next line
     * again ends in "100".
     */
    public static final String BUSI_BALANCE_BANK = "400100001";
    public static final String BUSI_BALANCE_BANK_EC = "400100100";
    /**
     * Auth completion, auth void and completion void take first segments "520", "510" and "530";
     * the order they are declared in here does not follow the numeric order.
     */
    public static final String BUSI_AUTH_CM_BANK = "520100001";
    public static final String BUSI_AUTH_VOID_BANK = "510100001";
    public static final String BUSI_AUTH_CM_VOID_BANK = "530100001";

    //电子现金
    public static final String BUSI_2_EC = "100";

    //扫码
    public static final String BUSI_SALE_QR = "100300001";
    /**
     * Scan-code operations share middle segment "300"; the "600" that opens BUSI_QUERY_LAST_QR is
     * BUSI_0_QUERY_LAST.
     */
    public static final String BUSI_VOID_QR = "200300001";
    public static final String BUSI_REFUND_QR = "300300001";
    public static final String BUSI_QUERY_LAST_QR = "600300001";
    /**
     * Order variants end in "002" (BUSI_2_ORDER) instead of "001", e.g. "100300002" is an order
     * sale by scan code.
     */
    public static final String BUSI_ORDER_SALE_QR = "100300002";
    public static final String BUSI_VOID_ORDER_QR = "200300002";

    /**
     * Quick-pay void and refund use middle segment "500", mirroring the bank card pair "200100001"
     * and "300100001".
     */
    public static final String BUSI_VOID_QUICK_PAY = "200500001";
    public static final String BUSI_REFUND_QUICK_PAY = "300500001";

    //优惠卷
    public static final String BUSI_SALE_COUPONS = "100400001";

    //订单
    public static final String BUSI_ORDER_SALE = "100000002";
    /**
     * Order sale and order void over bank card: middle segment "100", last segment "002".
     */
    public static final String BUSI_ORDER_SALE_BANK = "100100002";
    public static final String BUSI_VOID_ORDER_BANK = "200100002";

    /**
     * 逻辑码
     */
    public static final String BUSI_SALE = "100000001";
    /**
     * Channel-neutral codes use BUSI_1_NULL "000" as the middle segment, e.g. BUSI_VOID is "200" +
     * "000" + "001".
     */
    public static final String BUSI_VOID = "200000001";
    public static final String BUSI_REFUND = "300000001";

    /**
     * First segment of a business code, naming the operation; a code's first three characters can
     * be compared with these values, e.g. "530100001" begins with BUSI_0_AUTH_CM_VOID.
     */
    public static final String BUSI_0_SALE = "100";
    public static final String BUSI_0_VOID = "200";
    public static final String BUSI_0_REFUND = "300";
    public static final String BUSI_0_AUTH = "500";
    public static final String BUSI_0_AUTH_CM = "520";
    public static final String BUSI_0_BALANCE = "400";
    public static final String BUSI_0_AUTH_VOID = "510";
    public static final String BUSI_0_AUTH_CM_VOID = "530";
    public static final String BUSI_0_QUERY_LAST = "600";

    /**
     * Third segment values; BUSI_2_SETTLE and BUSI_2_ORDER both hold "002", so a comparison
     * against either matches the same codes.
     */
    public static final String BUSI_2_SETTLE = "002";
    public static final String BUSI_2_UNIONPAY = "003";
    public static final String BUSI_2_ORDER = "002";
    public static final String BUSI_2_STANDARD = "001";
    /**
     * "030" and "040" equal the tails of BUSI_MANAGER_TRANS_LOAD_MKEY "900100030" and
     * BUSI_MANAGER_TRANS_UPLOAD_SIGN "900100040".
     */
    public static final String BUSI_2_LOAD_MAIN_KEY = "030";
    public static final String BUSI_2_UPLOAD_SIGN = "040";

    //------------------- 应用类
    //管理类
    public static final String BUSI_0_MANAGER = "900";
    //签到
    public static final String BUSI_MANAGER_TRANS_LOGON = "900100001";
    //POS结算
    public static final String BUSI_MANAGER_TRANS_SETTLE = "900100002";
    //交易明细
    public static final String BUSI_MANAGER_SHOW_TRANS = "900100003";
    //查询POS信息
    public static final String BUSI_MANAGER_GET_TRANS_INFO = "900100004";

    //下载AID
    public static final String BUSI_MANAGER_TRANS_LOAD_AID = "900100020";
    //下载公钥
    public static final String BUSI_MANAGER_TRANS_LOAD_CPK = "900100021";
    //下载应用主密钥
    public static final String BUSI_MANAGER_TRANS_LOAD_MKEY = "900100030";
    //下载各参数
    public static final String BUSI_MANAGER_TRANS_LOAD_TEMPARA = "900100024";
    //下载CDT BIN
    public static final String BUSI_MANAGER_TRANS_LOAD_CD_BIN = "900100025";
    //下载QPBOC参数
    public static final String BUSI_MANAGER_TRANS_LOAD_QPBOC = "900100022";
    //下载DCC参数
    public static final String BUSI_MANAGER_TRANS_LOAD_DCC = "900100023";
    //自助入网
    public static final String BUSI_MANAGER_TRANS_SELFHELP_NETWORK = "900100050";
    //上传电子签名
    public static final String BUSI_MANAGER_TRANS_UPLOAD_SIGN = "900100040";

    //重打印
    public static final String BUSI_MANAGER_TRANS_REPRINT = "900100010";
    //补打结算单
    public static final String BUSI_MANAGER_TRANS_REPRINT_SETTLE = "900100011";
    //打印汇总
    public static final String BUSI_MANAGER_TRANS_PRINT_TOTAL = "900100013";
    //打印明细
    public static final String BUSI_MANAGER_TRANS_PRINT_DETAIL = "900100012";
    //应用配置
    public static final String BUSI_MANAGER_APP_CONFIG = "900200002";
    //检查更新
    public static final String BUSI_MANAGER_APP_UPDATE = "900200001";
    //更新主界面
    public static final String BUSI_MANAGER_APP_MAIN_VIEW = "900200003";
    //修改管理密码
    public static final String BUSI_MANAGER_APP_EDIT_INCHARGE_PWD = "900200004";

    //电子发票
    public static final String BUSI_MANAGER_SERVICE_INVOICE = "900300002";
    //打印
    public static final String BUSI_MANAGER_SERVICE_PRINT = "900300003";
    //读卡
    public static final String BUSI_MANAGER_SERVICE_READCARD = "900300001";

    //追加打印
    public static final String BUSI_MANAGER_SERVICE_APPEND_PRINT = "900300004";
}
