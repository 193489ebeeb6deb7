/*
 * Models the reply for one article's detail and turns an HTTP response body into it. ArticleDetail
 * extends Result and adds one ResultBean, which carries the article's text, channel, source,
 * counters, live-broadcast times and media lists. Many of those lists reuse NewsItem's nested bean
 * types. ArticleDetailCallBack links the okhttp-utils request to this model: it receives the
 * Response, reads the body once, logs it with the request URL, and converts it to an ArticleDetail
 * through GSON.toObject. A read or parse failure is logged and becomes a null return instead of an
 * exception, so whatever consumes the parsed value must handle null.
 */
package com.brivovo.mammoth.model.mybeans;

import com.brivovo.mammoth.bean.SpecialDTOBean;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The payload sits in the single result field, which stays null until setResult is called or the
 * parser fills it; nothing here builds a default ResultBean.
 */
public class ArticleDetail extends Result {

    /**
     * getResult returns whatever was stored, including null, so callers should check it before
     * reading article fields.
     */
    private ResultBean result;
    public ResultBean getResult() {
        return result;
    }
    public void setResult(ResultBean result) {
        this.result = result;
    }
    /**
     * Abstract so that each request site supplies its own success handling, while parsing and
     * error logging are fixed here. Subclasses must implement whatever Callback still leaves
     * abstract, and they receive the value from parseNetworkResponse, which can be null.
     */
    public abstract static class ArticleDetailCallBack extends Callback<ArticleDetail> {

        @Override
        public ArticleDetail parseNetworkResponse(Response response, int id) {
            // Starts as null so that any failure before the parse assignment leaves null as the
            // return value.
            ArticleDetail detail = null;
            try {
                // OkHttp's ResponseBody.string() consumes the body and can be called only once, so
                // the text is kept in s and reused for both the log line and parsing. If body()
                // returned null, this line throws and the catch turns that into a null result.
                String s = response.body().string();
                // Logs the full URL and the raw body at error level on every response, written as
                // the URL, then "==", then the body text; a long article body goes into the log
                // whole.
                LogUtils.e("ArticleDetailCallBack", response.request().url().toString() + "==" + s);
                // The conversion target is ArticleDetail itself, so the top level of the JSON must
                // match this class and its inherited fields, with the article nested for the
                // result field.
                detail = GSON.toObject(s,ArticleDetail.class);
            } catch (Exception e) {
                // Catching Exception covers I/O errors while reading, a null body, and anything
                // the parser throws. Only toString is logged, with no stack trace.
                LogUtils.e("ArticleDetailCallBack",e.toString());
            }
            // Null whenever the try block did not finish; a successful parse can still hold a null
            // result field if the JSON carried no article.
            return detail;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            LogUtils.e("ArticleDetailCallBack",e.toString());
        }
    }


    /**
     * Flat holder for one article's fields. No accessor checks or transforms a value, so nulls and
     * zeros pass straight through to callers. The int fields stay 0 when unset, so 0 cannot be
     * told apart from an absent value, while the boxed Long live times stay null.
     */
    public static class ResultBean {
        private String articleId;
        private String articleCode;
        private String channelId;
        private String channelCode;
        private String extractCode;
        private String articleType;
        private String articleStatus;
        private String articleTitle;
        private String contentTitle;
        private String contentBody;
        private String filePath;
        private String titleStyle;
        private String articleShowStyle;
        private String articleAuthor;
        private String articleOrigin;
        private String seoKeywords;
        private String seoDescription;
        private String refersId;
        private String linkTo;
        private String relatedIds;
        /**
         * Tag ids are held as NewsItem.TagIdsListBean objects and are kept separately from
         * tagList; the two lists are never reconciled here, and either may be null.
         */
        private ArrayList<NewsItem.TagIdsListBean> tagIds;
        /**
         * topFlag is an int while hiddenFlag is a String, so the two flags are compared
         * differently: topFlag with ==, hiddenFlag with equals.
         */
        private int topFlag;
        private String hiddenFlag;
        /**
         * clickNum and actualClickNum are independent counters; nothing here derives one from the
         * other or keeps them in step.
         */
        private int clickNum;
        private int actualClickNum;
        private String statusTime;
        private String publishTime;
        private String createTime;
        private String clientLicenseId;
        private String channelName;
        private String seqNo;
        /**
         * The element type comes from NewsItem, so changing NewsItem.StreamsBean also changes what
         * this field holds after parsing.
         */
        private ArrayList<NewsItem.StreamsBean> streams;
        private String visitUrl;
        private String articleOriginId;
        private String articleOriginCode;
        private String articleOriginLogo;
        private String articleOriginDescrption;
        private int support;
        private int collection;

        public ArrayList<NewsItem.StreamsBean> getStreams() {
            return streams;
        }

        public void setStreams(ArrayList<NewsItem.StreamsBean> streams) {
            this.streams = streams;
        }

        public String getVoteDebateType() {
            return voteDebateType;
        }

        public void setVoteDebateType(String voteDebateType) {
            this.voteDebateType = voteDebateType;
        }

        private String voteDebateType;

        private int attention;
        /**
         * Related articles are held as full NewsItem objects, separately from relatedIds, which
         * holds ids in one String; nothing keeps the two consistent.
         */
        private ArrayList<NewsItem> relatedList;



        /**
         * These media lists reuse NewsItem's nested bean types, so editing one of those beans
         * changes what is parsed into these fields too. Each list may be null rather than empty,
         * and callers should check before iterating.
         */
        private ArrayList<NewsItem.CoverImagesListBean> coverImagesList;
        private ArrayList<NewsItem.ContentImagesListBean> contentImagesList;
        private ArrayList<NewsItem.ContentVideosListBean> contentVideosList;
        private ArrayList<NewsItem.ArticleAttachmentsListBean> articleAttachmentsList;
        private ArrayList<NewsItem.ExtFieldsListBean> extFieldsList;

        private ArrayList<NewsItem.TagListBean> tagList;

        public String getArticleOriginDescrption() {
            return articleOriginDescrption;
        }

        public void setArticleOriginDescrption(String articleOriginDescrption) {
            this.articleOriginDescrption = articleOriginDescrption;
        }

        private String editorial;//编辑
        private String journalist;//记者

        public String getEditorial() {
            return editorial;
        }

        public void setEditorial(String editorial) {
            this.editorial = editorial;
        }

        public String getJournalist() {
            return journalist;
        }

        public void setJournalist(String journalist) {
            this.journalist = journalist;
        }

        private String livePreviewed;//直播未开始时的预告

        public String getLivePreviewed() {
            return livePreviewed;
        }

        public void setLivePreviewed(String livePreviewed) {
            this.livePreviewed = livePreviewed;
        }

        /**
         * Held as an int rather than a boolean; no value is checked or interpreted in this class,
         * so callers compare it themselves.
         */
        private int  commentAuditFlag;//评论功能开启标志

        public int getCommentAuditFlag() {
            return commentAuditFlag;
        }

        public void setCommentAuditFlag(int commentAuditFlag) {
            this.commentAuditFlag = commentAuditFlag;
        }
        /**
         * A boxed Long, so it stays null when unset; unboxing it into a long without a null check
         * throws NullPointerException.
         */
        private Long liveBeginTime;//直播开始时间

        public Long getLiveBeginTime() {
            return liveBeginTime;
        }

        public void setLiveBeginTime(Long liveBeginTime) {
            this.liveBeginTime = liveBeginTime;
        }
        /**
         * The same boxed-Long rule applies as for liveBeginTime, and nothing checks that the end
         * comes after the beginning.
         */
        private Long liveEndTime;//直播结束时间

        public Long getLiveEndTime() {
            return liveEndTime;
        }

        public void setLiveEndTime(Long liveEndTime) {
            this.liveEndTime = liveEndTime;
        }

        private SpecialDTOBean specialDTO;//专题信息

        public SpecialDTOBean getSpecialDTO() {
            return specialDTO;
        }

        public void setSpecialDTO(SpecialDTOBean specialDTO) {
            this.specialDTO = specialDTO;
        }

        //微信分享图
        private NewsItem.WeChatSharePicDtoBean weChatSharePic;

        public NewsItem.WeChatSharePicDtoBean getWeChatSharePic() {
            return weChatSharePic;
        }

        public void setWeChatSharePic(NewsItem.WeChatSharePicDtoBean weChatSharePic) {
            this.weChatSharePic = weChatSharePic;
        }
        public ArrayList<NewsItem.TagListBean> getTagList() {
            return tagList;
        }

        public void setTagList(ArrayList<NewsItem.TagListBean> tagList) {
            this.tagList = tagList;
        }

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public String getArticleCode() {
            return articleCode;
        }

        public void setArticleCode(String articleCode) {
            this.articleCode = articleCode;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public String getExtractCode() {
            return extractCode;
        }

        public void setExtractCode(String extractCode) {
            this.extractCode = extractCode;
        }

        public String getArticleType() {
            return articleType;
        }

        public void setArticleType(String articleType) {
            this.articleType = articleType;
        }

        public String getArticleStatus() {
            return articleStatus;
        }

        public void setArticleStatus(String articleStatus) {
            this.articleStatus = articleStatus;
        }

        /**
         * Kept as a String here, unlike the int seqNo in NewsChannel, so sorting these values as
         * text would put "10" before "9".
         */
        public String getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }

        public String getContentBody() {
            return contentBody;
        }

        public void setContentBody(String contentBody) {
            this.contentBody = contentBody;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getTitleStyle() {
            return titleStyle;
        }

        public void setTitleStyle(String titleStyle) {
            this.titleStyle = titleStyle;
        }

        public String getArticleShowStyle() {
            return articleShowStyle;
        }

        public void setArticleShowStyle(String articleShowStyle) {
            this.articleShowStyle = articleShowStyle;
        }

        public String getArticleAuthor() {
            return articleAuthor;
        }

        public void setArticleAuthor(String articleAuthor) {
            this.articleAuthor = articleAuthor;
        }

        public String getArticleOrigin() {
            return articleOrigin;
        }

        public void setArticleOrigin(String articleOrigin) {
            this.articleOrigin = articleOrigin;
        }

        public String getSeoKeywords() {
            return seoKeywords;
        }

        public void setSeoKeywords(String seoKeywords) {
            this.seoKeywords = seoKeywords;
        }

        public String getSeoDescription() {
            return seoDescription;
        }

        public void setSeoDescription(String seoDescription) {
            this.seoDescription = seoDescription;
        }

        public String getRefersId() {
            return refersId;
        }

        public void setRefersId(String refersId) {
            this.refersId = refersId;
        }

        public String getLinkTo() {
            return linkTo;
        }

        public void setLinkTo(String linkTo) {
            this.linkTo = linkTo;
        }

        public String getRelatedIds() {
            return relatedIds;
        }

        public void setRelatedIds(String relatedIds) {
            this.relatedIds = relatedIds;
        }

        public ArrayList<NewsItem.TagIdsListBean> getTagIds() {
            return tagIds;
        }

        public void setTagIds(ArrayList<NewsItem.TagIdsListBean> tagIds) {
            this.tagIds = tagIds;
        }

        public int getTopFlag() {
            return topFlag;
        }

        public void setTopFlag(int topFlag) {
            this.topFlag = topFlag;
        }

        public String getHiddenFlag() {
            return hiddenFlag;
        }

        public void setHiddenFlag(String hiddenFlag) {
            this.hiddenFlag = hiddenFlag;
        }

        public int getClickNum() {
            return clickNum;
        }

        public void setClickNum(int clickNum) {
            this.clickNum = clickNum;
        }

        public int getActualClickNum() {
            return actualClickNum;
        }

        public void setActualClickNum(int actualClickNum) {
            this.actualClickNum = actualClickNum;
        }

        public String getStatusTime() {
            return statusTime;
        }

        public void setStatusTime(String statusTime) {
            this.statusTime = statusTime;
        }

        /**
         * The publish, status and create times are Strings passed through unparsed; only the live
         * times are numeric.
         */
        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getClientLicenseId() {
            return clientLicenseId;
        }

        public void setClientLicenseId(String clientLicenseId) {
            this.clientLicenseId = clientLicenseId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getVisitUrl() {
            return visitUrl;
        }

        public void setVisitUrl(String visitUrl) {
            this.visitUrl = visitUrl;
        }

        public String getArticleOriginId() {
            return articleOriginId;
        }

        public void setArticleOriginId(String articleOriginId) {
            this.articleOriginId = articleOriginId;
        }

        public String getArticleOriginCode() {
            return articleOriginCode;
        }

        public void setArticleOriginCode(String articleOriginCode) {
            this.articleOriginCode = articleOriginCode;
        }

        public String getArticleOriginLogo() {
            return articleOriginLogo;
        }

        public void setArticleOriginLogo(String articleOriginLogo) {
            this.articleOriginLogo = articleOriginLogo;
        }

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public int getCollection() {
            return collection;
        }

        public ArrayList<NewsItem.ArticleAttachmentsListBean> getArticleAttachmentsList() {
            return articleAttachmentsList;
        }

        public void setArticleAttachmentsList(ArrayList<NewsItem.ArticleAttachmentsListBean> articleAttachmentsList) {
            this.articleAttachmentsList = articleAttachmentsList;
        }

        public ArrayList<NewsItem.ContentImagesListBean> getContentImagesList() {
            return contentImagesList;
        }

        public void setContentImagesList(ArrayList<NewsItem.ContentImagesListBean> contentImagesList) {
            this.contentImagesList = contentImagesList;
        }

        public ArrayList<NewsItem.ContentVideosListBean> getContentVideosList() {
            return contentVideosList;
        }

        public void setContentVideosList(ArrayList<NewsItem.ContentVideosListBean> contentVideosList) {
            this.contentVideosList = contentVideosList;
        }

        public ArrayList<NewsItem.CoverImagesListBean> getCoverImagesList() {
            return coverImagesList;
        }

        public void setCoverImagesList(ArrayList<NewsItem.CoverImagesListBean> coverImagesList) {
            this.coverImagesList = coverImagesList;
        }

        public ArrayList<NewsItem.ExtFieldsListBean> getExtFieldsList() {
            return extFieldsList;
        }

        public void setExtFieldsList(ArrayList<NewsItem.ExtFieldsListBean> extFieldsList) {
            this.extFieldsList = extFieldsList;
        }

        /**
         * The setter sits apart from getCollection, after the list accessors, but the pair reads
         * and writes the same int field.
         */
        public void setCollection(int collection) {
            this.collection = collection;
        }

        public int getAttention() {
            return attention;
        }

        public void setAttention(int attention) {
            this.attention = attention;
        }

        public ArrayList<NewsItem> getRelatedList() {
            return relatedList;
        }

        public void setRelatedList(ArrayList<NewsItem> relatedList) {
            this.relatedList = relatedList;
        }

        /**
         * Distinct from NewsItem.ContentImagesListBean, which is the element type of
         * contentImagesList, so editing this nested class does not change how that list is parsed.
         */
        public static class ContentImagesListBean {
            private String category;
            /**
             * A primitive boolean, so it reads false whenever no value was set.
             */
            private boolean coverBool;
            private String name;
            private String title;
            private String desc;
            private String url;
            /**
             * size, width and height are kept as text; callers that need numbers must parse them
             * and handle empty or non-numeric values themselves.
             */
            private String size;

            private String width;
            private String height;
            private String stamped;

            private String createTime;

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public boolean isCoverBool() {
                return coverBool;
            }

            public void setCoverBool(boolean coverBool) {
                this.coverBool = coverBool;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getStamped() {
                return stamped;
            }

            public void setStamped(String stamped) {
                this.stamped = stamped;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }



    }
}
