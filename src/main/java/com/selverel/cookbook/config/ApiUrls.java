/*
 * Holds the backend endpoint addresses, each a public static final String made by joining
 * HostConfig.baseUrl with a fixed path. HostConfig.baseUrl comes from a method call, not a
 * constant expression, so these fields are not inlined into callers. They are computed once when
 * this class initialises, which first triggers HostConfig's initialisation and so its environment
 * lookup. Paths are grouped by feature: user, points and study-plan calls, word lookup, lyrics,
 * new-word collections, kanji, articles and listening, and grammar. Nothing here sends a request;
 * callers read the fields and pass them on.
 */
package com.selverel.cookbook.config;

/**
 * Every field depends on the same base, so pointing the app at another host means changing
 * EnvConfig or HostConfig, not editing these paths.
 */
public class ApiUrls {
    //横幅信息
    public static final String banner = HostConfig.baseUrl + "/v1/jp/banner";

    //推荐内容
    public static final String recommend = HostConfig.baseUrl + "/v1/jp/recommend";

    //旅行日记
    public static final String travelJournal = HostConfig.baseUrl + "/v1/jp/travelJournal";

    //会员支付信息
    public static final String vipPayInfo = HostConfig.baseUrl + "/v1/jp/vipPayInfo";

    //创建订单
    public static final String orderCreate = HostConfig.baseUrl + "/v1/jp/users/order/create";

    //广告
    public static final String transferAd = HostConfig.baseUrl + "/v1/jp/transferAd";

    //服务协议
    public static final String serviceAgreement = HostConfig.baseUrl + "/jplearn/jplearn_service_agreement.html";

    //会员验证
    public static final String vipVerify = HostConfig.baseUrl + "/v1/jp/users/vip/verify";

    //我的积分信息
    public static final String userPoints = HostConfig.baseUrl + "/v1/jp/users/myPoints";

    //兑换列表
    public static final String redeemList = HostConfig.baseUrl + "/v1/jp/redeem/list";

    //兑换码
    public static final String redeemCode = HostConfig.baseUrl + "/v1/jp/users/redeemCode";

    //邀请码
    public static final String inviteCode = HostConfig.baseUrl + "/v1/jp/users/inviteCode";

    //打卡
    public static final String punch = HostConfig.baseUrl + "/v1/jp/users/punch";

    //用户记录
    public static final String userRecord = HostConfig.baseUrl + "/v1/jp/users/record";

    //添加背诵计划
    public static final String recitePlanAdd = HostConfig.baseUrl + "/v1/jp/users/recitePlan/add";

    //删除背诵计划
    public static final String recitePlanDelete = HostConfig.baseUrl + "/v1/jp/users/recitePlan/delete";

    //更新背诵计划
    public static final String recitePlanUpdate = HostConfig.baseUrl + "/v1/jp/users/recitePlan/update";

    //背诵计划列表
    public static final String recitePlanList = HostConfig.baseUrl + "/v1/jp/users/recitePlan/list";

    //背诵计划重置
    public static final String recitePlanReset = HostConfig.baseUrl + "/v1/jp/users/recitePlan/reset";

    //计划上传云服务器
    public static final String recitePlanUpload = HostConfig.baseUrl + "/v1/jp/users/recitePlan/sync/upload";

    //计划从云服务器下载
    public static final String recitePlanDownload = HostConfig.baseUrl + "/v1/jp/users/recitePlan/sync/download";

    //打卡列表
    public static final String punchList = HostConfig.baseUrl + "/v1/jp/users/punch/list";

    //紧急需求
    public static final String emergency = HostConfig.baseUrl + "/v1/jp/emergency";

    //------------单词模块-----------------------------------------------------

    //英语翻译
    public static final String translate = HostConfig.baseUrl + "/v1/english/translate";

    //VIP单词本
    public static final String vipWordbook = HostConfig.baseUrl + "/v2/jp/check/vip/wordbook";

    //单词本列表
    public static final String wordbookList = HostConfig.baseUrl + "/v1/jp/wordbook/list";

    //单词查询
    public static final String wordFind = HostConfig.baseUrl + "/v1/jp/word/find";

    //用户全部单词
    public static final String userWordAll = HostConfig.baseUrl + "/v1/jp/users/word/all";

    //错误反馈
    public static final String errorReportAdd = HostConfig.baseUrl + "/v1/jp/errorReport/add";

    //------------歌词模块-----------------------------------------------------

    //VIP歌词 获取歌词内容
    public static final String vipLyrics = HostConfig.baseUrl + "/v2/jp/check/vip/lyrics";

    //VIP歌词 已收藏列表
    public static final String vipLyricsCollect = HostConfig.baseUrl + "/v2/jp/check/vip/lyrics/collect";

    //VIP歌词 加入歌词收藏
    public static final String vipLyricsCollectAdd = HostConfig.baseUrl + "/v2/jp/check/vip/lyrics/collect/add";

    //VIP歌词 取消歌词收藏
    public static final String vipLyricsCollectDelete = HostConfig.baseUrl + "/v2/jp/check/vip/lyrics/collect/delete";

    //推荐歌词
    public static final String lyricsRecommend = HostConfig.baseUrl + "/v1/japanese/lyricsRecommend";

    //获取语音
    public static final String voiceGet = HostConfig.baseUrl + "/v1/jp/users/get/voice";


    //VIP歌词  投稿链接
    public static final String vipLyricsUploadUrl = HostConfig.baseUrl + "/v2/jp/check/vip/lyrics/upload/url";

    //VIP歌词  获取投稿列表
    public static final String vipLyricsUpload = HostConfig.baseUrl + "/v2/jp/check/vip/lyrics/upload";

    //VIP歌词  添加歌词
    public static final String vipLyricsUploadAdd = HostConfig.baseUrl + "/v2/jp/check/vip/lyrics/upload/add";

    //VIP歌词  删除歌词
    public static final String vipLyricsUploadDelete = HostConfig.baseUrl + "/v2/jp/check/vip/lyrics/upload/delete";

    //------------nword前缀接口-----------------------------------------------------
    //VIP生词本 获取收藏列表
    public static final String nwordWordbookFind = HostConfig.baseUrl + "/v1/jpword/nword/wordbook/find";

    //VIP生词本 添加生词收藏
    public static final String nwordWordbookAdd = HostConfig.baseUrl + "/v1/jpword/nword/wordbook/add";

    //VIP生词本 删除生词收藏
    public static final String nwordWordbookDelete = HostConfig.baseUrl + "/v1/jpword/nword/wordbook/delete";

    //VIP生词本 修改生词收藏
    public static final String nwordWordbookUpdate = HostConfig.baseUrl + "/v1/jpword/nword/wordbook/update";


    //生词收藏接口

    //生词_收藏列表
    public static final String nwordCollectFind = HostConfig.baseUrl + "/v1/jpword/nword/collect/find";

    //生词_收藏判断
    public static final String nwordCollectIs = HostConfig.baseUrl + "/v1/jpword/nword/collect/is";

    //生词_添加收藏
    public static final String nwordCollectAdd = HostConfig.baseUrl + "/v1/jpword/nword/collect/add";

    //生词_删除收藏
    public static final String nwordCollectDelete = HostConfig.baseUrl + "/v1/jpword/nword/collect/delete";

    //生词 查询
    public static final String nwordQuery= HostConfig.baseUrl + "/v1/jpword/nword/query";

    //生词反馈
    public static final String nwordErrorReportAdd= HostConfig.baseUrl + "/v1/jpword/nword/error/report/add";


    //获取生词分类
    public static final String nwordDictCategory= HostConfig.baseUrl + "/v1/jpword/nword/dict/wordbook/find/category";

    //获取生词二级分类
    public static final String nwordDictCategorySecond= HostConfig.baseUrl + "/v1/jpword/nword/dict/wordbook/find/category/second";

    //获取分类下生词列表
    public static final String nwordDictList= HostConfig.baseUrl + "/v1/jpword/nword/dict/wordbook/find/list";

    //生词词书-收藏列表
    public static final String nwordDictCollect= HostConfig.baseUrl + "/v1/jpword/nword/dict/wordbook/find/collect";

    //生词收藏 批量添加
    public static final String nwordCollectPatchAdd = HostConfig.baseUrl + "/v1/jpword/nword/collect/patch/add";


    //patch 单词查询
    public static final String nwordPatchFind = HostConfig.baseUrl + "/v1/jpword/nword/patch/find/word";


    //词性活用
    //词性活用查询
    public static final String nwordVerbQuery = HostConfig.baseUrl + "/v1/jpword/nword/verb/query";

    //词性活用 单词查询
    public static final String nwordVerbFind = HostConfig.baseUrl + "/v1/jpword/nword/verb/find/word";

    //添加生词笔记
    public static final String nwordNoteAdd = HostConfig.baseUrl + "/v1/jpword/nword/note/add";

    //删除生词笔记
    public static final String nwordNoteDelete = HostConfig.baseUrl + "/v1/jpword/nword/note/delete";



    //句子拆分
    public static final String sentenceToken = HostConfig.baseUrl + "/v1/jpword/sentence/token/v2";

    //上传签名
    public static final String uploadSign = HostConfig.baseUrl + "/v1/jp/users/upload/others/sign";

    //句子转换
    public static final String sentenceTransform = HostConfig.baseUrl +  "/v1/jpword/sentence/transform";

    //------------Kanji前缀接口-----------------------------------------------------
    //VIP汉字本 获取收藏列表
    public static final String kanjiBookFind = HostConfig.baseUrl + "/v1/jpword/kanji/kanjibook/find";

    //VIP汉字本 添加汉字收藏
    public static final String kanjiBookAdd = HostConfig.baseUrl + "/v1/jpword/kanji/kanjibook/add";

    //VIP汉字本 删除汉字收藏
    public static final String kanjiBookDelete = HostConfig.baseUrl + "/v1/jpword/kanji/kanjibook/delete";

    //VIP汉字本 修改汉字收藏
    public static final String kanjiBookUpdate = HostConfig.baseUrl + "/v1/jpword/kanji/kanjibook/update";


    //汉字收藏接口

    //汉字_收藏列表
    public static final String kanjiCollectFind = HostConfig.baseUrl + "/v1/jpword/kanji/collect/find";

    //汉字_收藏判断
    public static final String kanjiCollectIs = HostConfig.baseUrl + "/v1/jpword/kanji/collect/is";

    //汉字_添加收藏
    public static final String kanjiCollectAdd = HostConfig.baseUrl + "/v1/jpword/kanji/collect/add";

    //汉字_删除收藏
    public static final String kanjiCollectDelete = HostConfig.baseUrl + "/v1/jpword/kanji/collect/delete";

    //汉字 查询
    public static final String kanjiQuery= HostConfig.baseUrl + "/v1/jpword/kanji/query";

    /**
     * Unlike the other fields, no endpoint path literal follows HostConfig.baseUrl here.
     */
    public static final String baseUrlOnly = HostConfig.baseUrl + "";

    //汉字反馈
    public static final String kanjiErrorReportAdd= HostConfig.baseUrl + "/v1/jpword/kanji/error/report/add";


    //获取汉字分类
    public static final String kanjiBookCategory= HostConfig.baseUrl + "/v1/jpword/kanji/kanjibook/find/category";

    //获取汉字二级分类
    public static final String kanjiBookCategorySecond= HostConfig.baseUrl + "/v1/jpword/kanji/kanjibook/find/category/second";

    //获取分类下汉字列表
    public static final String kanjiBookList= HostConfig.baseUrl + "/v1/jpword/kanji/kanjibook/find/list";

    //汉字词书-收藏列表
    public static final String kanjiBookCollect= HostConfig.baseUrl + "/v1/jpword/kanji/kanjibook/find/collect";

    //文章
    public static final String articleFind= HostConfig.baseUrl + "/v1/jp/article/find";

    /**
     * Sits under the /v1/jpword prefix while articleFind sits under /v1/jp, so the two cannot
     * share a common path prefix.
     */
    public static final String articleFindNwords= HostConfig.baseUrl + "/v1/jpword/article/find/nwords";

    /**
     * Publishing also uses the /v1/jpword prefix, like articleFindNwords.
     */
    public static final String articlePublish= HostConfig.baseUrl + "/v1/jpword/article/publish";

    /**
     * The listening fields mirror the article trio above, each with an added listening segment and
     * the same jp versus jpword split.
     */
    public static final String listeningArticleFind= HostConfig.baseUrl + "/v1/jp/listening/article/find";

    /**
     * The jpword counterpart of listeningArticleFind, matching articleFindNwords.
     */
    public static final String listeningArticleFindNwords= HostConfig.baseUrl + "/v1/jpword/listening/article/find/nwords";

    /**
     * The listening counterpart of articlePublish, under the same /v1/jpword prefix.
     */
    public static final String listeningArticlePublish= HostConfig.baseUrl + "/v1/jpword/listening/article/publish";

    /**
     * A further listening path, under /v1/jp like listeningArticleFind.
     */
    public static final String listeningUrl= HostConfig.baseUrl + "/v1/jp/listening/url";



    //----------------------语法模块-------------------------------------------------------
    //语法点
    public static final String grammarFind = HostConfig.baseUrl + "/v1/jp/grammar/find";

    //语法点 生词
    public static final String nwordGrammarFind = HostConfig.baseUrl + "/v1/jpword/grammar/find";

    //获取语法词书分类
    public static final String grammarBookCategory= HostConfig.baseUrl + "/v1/jp/grammar/book/find/category";

    //获取语法二级分类
    public static final String grammarBookCategorySecond= HostConfig.baseUrl + "/v1/jp/grammar/book/find/category/second";

    //获取语法列表
    public static final String grammarBookList= HostConfig.baseUrl + "/v1/jp/grammar/book/find/grammar/list";

    //语法收藏列表
    public static final String grammarBookCollect= HostConfig.baseUrl + "/v1/jpword/grammar/book/find/collect";

    //用户语法书 收藏列表
    public static final String grammarUserbookFindCollect =HostConfig.baseUrl + "/v1/jpword/grammar/userbook/find/collect";

    /**
     * The userbook fields share the /v1/jpword/grammar/userbook prefix; add, update, delete and
     * find act on the book itself.
     */
    public static final String grammarUserbookAdd =HostConfig.baseUrl + "/v1/jpword/grammar/userbook/add";

    /**
     * Same prefix as grammarUserbookAdd, ending in update.
     */
    public static final String grammarUserbookUpdate =HostConfig.baseUrl + "/v1/jpword/grammar/userbook/update";

    /**
     * Same prefix, ending in delete.
     */
    public static final String grammarUserbookDelete =HostConfig.baseUrl + "/v1/jpword/grammar/userbook/delete";

    /**
     * Same prefix, ending in find, with no collect segment.
     */
    public static final String grammarUserbookFind =HostConfig.baseUrl + "/v1/jpword/grammar/userbook/find";

    /**
     * The collect variants insert an extra collect segment before the action name.
     */
    public static final String grammarUserbookCollectAdd =HostConfig.baseUrl + "/v1/jpword/grammar/userbook/collect/add";

    /**
     * Collect removal, the counterpart of grammarUserbookCollectAdd.
     */
    public static final String grammarUserbookCollectDelete =HostConfig.baseUrl + "/v1/jpword/grammar/userbook/collect/delete";

    /**
     * Differs from grammarUserbookFindCollect only in segment order: collect/find here versus
     * find/collect there.
     */
    public static final String grammarUserbookCollectFind =HostConfig.baseUrl + "/v1/jpword/grammar/userbook/collect/find";

    /**
     * The is action, matching the pattern of nwordCollectIs and kanjiCollectIs.
     */
    public static final String grammarUserbookCollectIs =HostConfig.baseUrl + "/v1/jpword/grammar/userbook/collect/is";

    /**
     * The only grammar path under /v2. Its trailing segment is fixed inside the constant, so
     * callers cannot vary it without a new field.
     */
    public static final String dailyGrammar =HostConfig.baseUrl + "/v2/jp/grammar/daily/grammar/5";

    /**
     * Reports for a grammar point; grammarExampleErrorReportAdd differs only by the example
     * segment.
     */
    public static final String grammarErrorReportAdd =HostConfig.baseUrl + "/v1/jpword/grammar/error/report/add";

    /**
     * Reports for a grammar example rather than the grammar point itself.
     */
    public static final String grammarExampleErrorReportAdd =HostConfig.baseUrl + "/v1/jpword/grammar/example/error/report/add";

    /**
     * Search uses the /v1/jp prefix, like grammarFind, not the /v1/jpword prefix of the
     * user-specific grammar calls.
     */
    public static final String grammarSearch =HostConfig.baseUrl + "/v1/jp/grammar/search";

    /**
     * Note calls parallel nwordNoteAdd and nwordNoteDelete, with grammar in place of nword.
     */
    public static final String grammarNoteAdd =HostConfig.baseUrl + "/v1/jpword/grammar/note/add";

    /**
     * The removal counterpart of grammarNoteAdd.
     */
    public static final String grammarNoteDelete =HostConfig.baseUrl + "/v1/jpword/grammar/note/delete";

}
