/*
 * Models a JSON reply as three nested levels: a top-level object with code, msg and result, a
 * paged result, and a list of entries, each of which may hold one share-picture object. A static
 * objectFromData at each level parses a JSON string with Gson, which fills fields by matching JSON
 * keys to field names and leaves absent keys at 0, false or null. ContentBean and
 * WeChatSharePicDtoBean are also Android Parcelables, so an entry can be flattened into a Parcel
 * and rebuilt through its CREATOR. That path depends on writeToParcel and the Parcel constructor
 * handling the same fields in the same order and types.
 */
package com.brivovo.mammoth.model.mybeans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * Package-private, so only classes in this package can name it. It is the root type handed to
 * Gson, which builds the nested ResultBean and its entries from the declared field types.
 */
class Test {

    /**
     * Stays 0 when the key is absent or null in the JSON, so 0 cannot be told apart from a missing
     * code.
     */
    private int code;
    private String msg;
    /**
     * Null when the JSON has no result key or has "result": null, so chained calls such as
     * getResult().getContent() need a null check first.
     */
    private ResultBean result;

    /**
     * Builds a new Gson on each call. A null string gives back null, malformed JSON makes Gson
     * throw JsonSyntaxException, and keys with no matching field are skipped.
     */
    public static Test objectFromData(String str) {

        return new Gson().fromJson(str, Test.class);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this Test.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing Test instance.
     */
    public static class ResultBean {

        /**
         * The int fields below take JSON numbers directly, for example "pageNo": 2 gives 2, and
         * each stays 0 when its key is missing.
         */
        private int total;
        private int pageNo;
        private int pageSize;
        /**
         * False when the key is absent, the same as an explicit false.
         */
        private boolean first;
        private int totalPage;
        private int contentSize;
        /**
         * Gson reads the declared generic type and builds each array element as a ContentBean, in
         * array order. An empty JSON array gives an empty list, and a missing key leaves null.
         */
        private List<ContentBean> content;

        /**
         * Parses a JSON object that already holds only the result level. Null input and malformed
         * JSON behave as in Test.objectFromData.
         */
        public static ResultBean objectFromData(String str) {

            return new Gson().fromJson(str, ResultBean.class);
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getContentSize() {
            return contentSize;
        }

        public void setContentSize(int contentSize) {
            this.contentSize = contentSize;
        }

        /**
         * Returns the stored list itself, so adding or removing items changes this bean's content.
         */
        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * Stores the given reference without copying it, so later changes to the caller's list
         * show up here.
         */
        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * Each entry of the content list. Gson fills it from JSON. Because the class declares only
         * a Parcel constructor and no no-arg one, Gson creates instances without running any
         * constructor, and every field keeps its default until a matching key sets it.
         */
        public static class ContentBean implements Parcelable {

            private String id;
            private String channelId;
            private String channelCode;
            private String channelName;
            /**
             * For fields declared as Object, Gson picks the runtime type from the JSON value: a
             * string becomes String, any number becomes Double, an object becomes a Map and an
             * array becomes a List. For example, "extractCode": 7 is stored as 7.0.
             */
            private Object extractCode;
            private String articleType;
            private String seqNo;
            private String title;
            private Object titleStyle;
            private String articleShowStyle;
            /**
             * A single string, separate from ResultBean's content list of entries.
             */
            private String content;
            private String summary;
            private String keywords;
            private String origin;
            private String author;
            /**
             * Each of the three int counters below is filled from its own key, and a missing key
             * leaves it at 0.
             */
            private int clickNum;
            private int actualClickNum;
            private int clickNumInt;
            private String publishDate;
            private String createDate;
            private Object linkTo;
            private String topFlag;
            private String tagIds;
            private String tenantId;
            private String relatedIds;
            private String articleOriginId;
            private Object articleOriginCode;
            private String articleOriginName;
            private Object articleOriginLogo;
            private String shareUrl;
            private String visitUrl;
            private int commentNumber;
            private int praiseNumber;
            /**
             * The three boolean flags below default to false when their keys are absent.
             */
            private boolean praiseFlag;
            private boolean followFlag;
            private boolean collectFlag;
            private String contentTitle;
            private Object referArticleId;
            private Object streams;
            private Object list;
            private Object voiceUrl;
            private Object livePreviewedDto;
            private Object logId;
            private Object algorithmId;
            private Object experimentId;
            private Object recommendType;
            /**
             * Built as a WeChatSharePicDtoBean from the declared type. Null when the key is
             * missing or null.
             */
            private WeChatSharePicDtoBean weChatSharePicDto;
            /**
             * With the wildcard element type, Gson builds the elements the same way it fills
             * Object fields. For example, ["a"] gives a list holding one String, and [{"k":1}]
             * gives a list holding one Map whose value is 1.0.
             */
            private List<?> articleAttachmentsList;
            private List<?> contentImagesList;
            private List<?> contentVideosList;
            private List<?> tagIdsList;
            private List<?> coverImagesList;
            private List<?> extFieldsList;

            /**
             * Parses a single entry object. Null input and malformed JSON behave as in the other
             * objectFromData methods.
             */
            public static ContentBean objectFromData(String str) {

                return new Gson().fromJson(str, ContentBean.class);
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getChannelName() {
                return channelName;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public Object getExtractCode() {
                return extractCode;
            }

            public void setExtractCode(Object extractCode) {
                this.extractCode = extractCode;
            }

            public String getArticleType() {
                return articleType;
            }

            public void setArticleType(String articleType) {
                this.articleType = articleType;
            }

            public String getSeqNo() {
                return seqNo;
            }

            public void setSeqNo(String seqNo) {
                this.seqNo = seqNo;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Object getTitleStyle() {
                return titleStyle;
            }

            public void setTitleStyle(Object titleStyle) {
                this.titleStyle = titleStyle;
            }

            public String getArticleShowStyle() {
                return articleShowStyle;
            }

            public void setArticleShowStyle(String articleShowStyle) {
                this.articleShowStyle = articleShowStyle;
            }

            /**
             * Returns the string field, not the list that ResultBean.getContent returns.
             */
            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            /**
             * Returns 0 when the JSON carried no clickNum, the same result as an explicit 0.
             */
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

            public int getClickNumInt() {
                return clickNumInt;
            }

            public void setClickNumInt(int clickNumInt) {
                this.clickNumInt = clickNumInt;
            }

            public String getPublishDate() {
                return publishDate;
            }

            public void setPublishDate(String publishDate) {
                this.publishDate = publishDate;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public Object getLinkTo() {
                return linkTo;
            }

            public void setLinkTo(Object linkTo) {
                this.linkTo = linkTo;
            }

            public String getTopFlag() {
                return topFlag;
            }

            public void setTopFlag(String topFlag) {
                this.topFlag = topFlag;
            }

            public String getTagIds() {
                return tagIds;
            }

            public void setTagIds(String tagIds) {
                this.tagIds = tagIds;
            }

            public String getTenantId() {
                return tenantId;
            }

            public void setTenantId(String tenantId) {
                this.tenantId = tenantId;
            }

            public String getRelatedIds() {
                return relatedIds;
            }

            public void setRelatedIds(String relatedIds) {
                this.relatedIds = relatedIds;
            }

            public String getArticleOriginId() {
                return articleOriginId;
            }

            public void setArticleOriginId(String articleOriginId) {
                this.articleOriginId = articleOriginId;
            }

            public Object getArticleOriginCode() {
                return articleOriginCode;
            }

            public void setArticleOriginCode(Object articleOriginCode) {
                this.articleOriginCode = articleOriginCode;
            }

            public String getArticleOriginName() {
                return articleOriginName;
            }

            public void setArticleOriginName(String articleOriginName) {
                this.articleOriginName = articleOriginName;
            }

            public Object getArticleOriginLogo() {
                return articleOriginLogo;
            }

            public void setArticleOriginLogo(Object articleOriginLogo) {
                this.articleOriginLogo = articleOriginLogo;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getVisitUrl() {
                return visitUrl;
            }

            public void setVisitUrl(String visitUrl) {
                this.visitUrl = visitUrl;
            }

            public int getCommentNumber() {
                return commentNumber;
            }

            public void setCommentNumber(int commentNumber) {
                this.commentNumber = commentNumber;
            }

            public int getPraiseNumber() {
                return praiseNumber;
            }

            public void setPraiseNumber(int praiseNumber) {
                this.praiseNumber = praiseNumber;
            }

            public boolean isPraiseFlag() {
                return praiseFlag;
            }

            public void setPraiseFlag(boolean praiseFlag) {
                this.praiseFlag = praiseFlag;
            }

            public boolean isFollowFlag() {
                return followFlag;
            }

            public void setFollowFlag(boolean followFlag) {
                this.followFlag = followFlag;
            }

            public boolean isCollectFlag() {
                return collectFlag;
            }

            public void setCollectFlag(boolean collectFlag) {
                this.collectFlag = collectFlag;
            }

            public String getContentTitle() {
                return contentTitle;
            }

            public void setContentTitle(String contentTitle) {
                this.contentTitle = contentTitle;
            }

            public Object getReferArticleId() {
                return referArticleId;
            }

            public void setReferArticleId(Object referArticleId) {
                this.referArticleId = referArticleId;
            }

            public Object getStreams() {
                return streams;
            }

            public void setStreams(Object streams) {
                this.streams = streams;
            }

            public Object getList() {
                return list;
            }

            public void setList(Object list) {
                this.list = list;
            }

            public Object getVoiceUrl() {
                return voiceUrl;
            }

            public void setVoiceUrl(Object voiceUrl) {
                this.voiceUrl = voiceUrl;
            }

            public Object getLivePreviewedDto() {
                return livePreviewedDto;
            }

            public void setLivePreviewedDto(Object livePreviewedDto) {
                this.livePreviewedDto = livePreviewedDto;
            }

            public Object getLogId() {
                return logId;
            }

            public void setLogId(Object logId) {
                this.logId = logId;
            }

            public Object getAlgorithmId() {
                return algorithmId;
            }

            public void setAlgorithmId(Object algorithmId) {
                this.algorithmId = algorithmId;
            }

            public Object getExperimentId() {
                return experimentId;
            }

            public void setExperimentId(Object experimentId) {
                this.experimentId = experimentId;
            }

            public Object getRecommendType() {
                return recommendType;
            }

            public void setRecommendType(Object recommendType) {
                this.recommendType = recommendType;
            }

            /**
             * May return null, both after JSON parsing without the key and after unparceling when
             * null was written.
             */
            public WeChatSharePicDtoBean getWeChatSharePicDto() {
                return weChatSharePicDto;
            }

            public void setWeChatSharePicDto(WeChatSharePicDtoBean weChatSharePicDto) {
                this.weChatSharePicDto = weChatSharePicDto;
            }

            /**
             * The wildcard type lets callers read elements only as Object, and lets them add
             * nothing but null.
             */
            public List<?> getArticleAttachmentsList() {
                return articleAttachmentsList;
            }

            public void setArticleAttachmentsList(List<?> articleAttachmentsList) {
                this.articleAttachmentsList = articleAttachmentsList;
            }

            public List<?> getContentImagesList() {
                return contentImagesList;
            }

            public void setContentImagesList(List<?> contentImagesList) {
                this.contentImagesList = contentImagesList;
            }

            public List<?> getContentVideosList() {
                return contentVideosList;
            }

            public void setContentVideosList(List<?> contentVideosList) {
                this.contentVideosList = contentVideosList;
            }

            public List<?> getTagIdsList() {
                return tagIdsList;
            }

            public void setTagIdsList(List<?> tagIdsList) {
                this.tagIdsList = tagIdsList;
            }

            public List<?> getCoverImagesList() {
                return coverImagesList;
            }

            public void setCoverImagesList(List<?> coverImagesList) {
                this.coverImagesList = coverImagesList;
            }

            public List<?> getExtFieldsList() {
                return extFieldsList;
            }

            public void setExtFieldsList(List<?> extFieldsList) {
                this.extFieldsList = extFieldsList;
            }

            /**
             * Holds one share-picture object for an entry. Like ContentBean, it is filled by Gson
             * and can also go through a Parcel.
             */
            public static class WeChatSharePicDtoBean implements Parcelable {

                /**
                 * All fields except coverBool are Object, so Gson stores strings, Doubles, Maps or
                 * Lists in them depending on the JSON.
                 */
                private Object category;
                private boolean coverBool;
                private Object name;
                private Object title;
                private Object desc;
                private Object url;
                private Object size;
                private Object width;
                private Object height;
                private Object stamped;
                private Object createTime;
                private Object colorValue;
                private Object duration;

                // Only coverBool is carried through a Parcel.
                protected WeChatSharePicDtoBean(Parcel in) {
                    // Any nonzero byte reads as true. This mirrors writeToParcel, which writes 1
                    // for true and 0 for false.
                    coverBool = in.readByte() != 0;
                }

                /**
                 * Android looks up a public static field with exactly this name when it rebuilds
                 * the object through readParcelable, so renaming it stops unparceling.
                 */
                public static final Creator<WeChatSharePicDtoBean> CREATOR = new Creator<WeChatSharePicDtoBean>() {
                    @Override
                    public WeChatSharePicDtoBean createFromParcel(Parcel in) {
                        // Hands the Parcel to the constructor, which reads the single byte written
                        // by writeToParcel.
                        return new WeChatSharePicDtoBean(in);
                    }

                    @Override
                    public WeChatSharePicDtoBean[] newArray(int size) {
                        // Returns an array of the requested length with every slot null, for
                        // Parcel's typed-array reads.
                        return new WeChatSharePicDtoBean[size];
                    }
                };

                /**
                 * Parses a share-picture object on its own. With no key present, coverBool is
                 * false and every other field is null.
                 */
                public static WeChatSharePicDtoBean objectFromData(String str) {

                    return new Gson().fromJson(str, WeChatSharePicDtoBean.class);
                }

                public Object getCategory() {
                    return category;
                }

                public void setCategory(Object category) {
                    this.category = category;
                }

                /**
                 * False when JSON omitted coverBool, and after unparceling it is whatever the
                 * single byte held.
                 */
                public boolean isCoverBool() {
                    return coverBool;
                }

                public void setCoverBool(boolean coverBool) {
                    this.coverBool = coverBool;
                }

                public Object getName() {
                    return name;
                }

                public void setName(Object name) {
                    this.name = name;
                }

                public Object getTitle() {
                    return title;
                }

                public void setTitle(Object title) {
                    this.title = title;
                }

                public Object getDesc() {
                    return desc;
                }

                public void setDesc(Object desc) {
                    this.desc = desc;
                }

                public Object getUrl() {
                    return url;
                }

                public void setUrl(Object url) {
                    this.url = url;
                }

                public Object getSize() {
                    return size;
                }

                public void setSize(Object size) {
                    this.size = size;
                }

                public Object getWidth() {
                    return width;
                }

                public void setWidth(Object width) {
                    this.width = width;
                }

                public Object getHeight() {
                    return height;
                }

                public void setHeight(Object height) {
                    this.height = height;
                }

                public Object getStamped() {
                    return stamped;
                }

                public void setStamped(Object stamped) {
                    this.stamped = stamped;
                }

                public Object getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(Object createTime) {
                    this.createTime = createTime;
                }

                public Object getColorValue() {
                    return colorValue;
                }

                public void setColorValue(Object colorValue) {
                    this.colorValue = colorValue;
                }

                public Object getDuration() {
                    return duration;
                }

                public void setDuration(Object duration) {
                    this.duration = duration;
                }

                /**
                 * Returns 0 because nothing written here is a file descriptor.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes one byte. The constructor reads exactly one byte back, so anything added
                 * here has to be read there in the same position.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte((byte) (coverBool ? 1 : 0));
                }
            }

            // Only the String, int and boolean fields plus weChatSharePicDto are carried through a Parcel.
            protected ContentBean(Parcel in) {
                // Reads in exactly the order and types that writeToParcel writes. If two
                // readString calls swap places, their values swap without any error. A readInt
                // where a string was written shifts every later read.
                id = in.readString();
                channelId = in.readString();
                channelCode = in.readString();
                channelName = in.readString();
                articleType = in.readString();
                seqNo = in.readString();
                title = in.readString();
                articleShowStyle = in.readString();
                content = in.readString();
                summary = in.readString();
                keywords = in.readString();
                origin = in.readString();
                author = in.readString();
                // The three counters sit between strings in the stream, so their position must
                // match the three writeInt calls in writeToParcel.
                clickNum = in.readInt();
                actualClickNum = in.readInt();
                clickNumInt = in.readInt();
                publishDate = in.readString();
                createDate = in.readString();
                topFlag = in.readString();
                tagIds = in.readString();
                tenantId = in.readString();
                relatedIds = in.readString();
                articleOriginId = in.readString();
                articleOriginName = in.readString();
                shareUrl = in.readString();
                visitUrl = in.readString();
                commentNumber = in.readInt();
                praiseNumber = in.readInt();
                // Each boolean comes back from one byte, where 1 gives true and 0 gives false.
                praiseFlag = in.readByte() != 0;
                followFlag = in.readByte() != 0;
                collectFlag = in.readByte() != 0;
                contentTitle = in.readString();
                // Passes this class's loader so the class name stored in the parcel can be
                // resolved. Returns null when writeParcelable was given null.
                weChatSharePicDto = in.readParcelable(WeChatSharePicDtoBean.class.getClassLoader());
            }

            /**
             * Returns 0 because no file descriptors are written. The nested bean also reports 0.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The write order here defines the stream layout. A field added, removed or moved must
             * change the same way in the Parcel constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(channelId);
                dest.writeString(channelCode);
                dest.writeString(channelName);
                dest.writeString(articleType);
                dest.writeString(seqNo);
                dest.writeString(title);
                dest.writeString(articleShowStyle);
                dest.writeString(content);
                dest.writeString(summary);
                dest.writeString(keywords);
                dest.writeString(origin);
                dest.writeString(author);
                // The ints go in the same position the constructor reads them, after author and
                // before publishDate.
                dest.writeInt(clickNum);
                dest.writeInt(actualClickNum);
                dest.writeInt(clickNumInt);
                dest.writeString(publishDate);
                dest.writeString(createDate);
                dest.writeString(topFlag);
                dest.writeString(tagIds);
                dest.writeString(tenantId);
                dest.writeString(relatedIds);
                dest.writeString(articleOriginId);
                dest.writeString(articleOriginName);
                dest.writeString(shareUrl);
                dest.writeString(visitUrl);
                dest.writeInt(commentNumber);
                dest.writeInt(praiseNumber);
                // A boolean becomes one byte, so true writes 1 and false writes 0.
                dest.writeByte((byte) (praiseFlag ? 1 : 0));
                dest.writeByte((byte) (followFlag ? 1 : 0));
                dest.writeByte((byte) (collectFlag ? 1 : 0));
                dest.writeString(contentTitle);
                // Writes the nested bean's class name, then calls its own writeToParcel with the
                // same flags. Null writes a null marker instead.
                dest.writeParcelable(weChatSharePicDto, flags);
            }

            /**
             * The entry point Android uses to rebuild a ContentBean from a Parcel. The field name
             * has to stay CREATOR.
             */
            public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
                @Override
                public ContentBean createFromParcel(Parcel in) {
                    // Delegates to the protected constructor, which reads fields in
                    // writeToParcel's order.
                    return new ContentBean(in);
                }

                @Override
                public ContentBean[] newArray(int size) {
                    // Allocates an array of the given size with all elements null.
                    return new ContentBean[size];
                }
            };
        }
    }

}
