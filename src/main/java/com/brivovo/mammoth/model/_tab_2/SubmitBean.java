/*
 * Holds a server reply made of a numeric status code, a message and one ResultBean record. All
 * state is plain fields set and read through getters and setters. Nothing is validated or derived,
 * so whatever the filler stores is returned unchanged. ResultBean groups the record's identifiers,
 * text, timestamps, counters and audit state, and several of its members are typed as Object.
 */
package com.brivovo.mammoth.model._tab_2;

import java.io.Serializable;

public class SubmitBean implements Serializable {

    /**
     * Status code of the reply. It stays 0 when never set, as an unset int field always does.
     */
    private int code;
    private String msg;
    /**
     * Null until setResult is called, so callers must check it before reading any record field.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be created without an enclosing SubmitBean instance.
     */
    public static class ResultBean {

        private String id;
        /**
         * Typed Object, so the getter gives no fixed type; callers must test with instanceof
         * before casting.
         */
        private Object liveId;
        private String tenantId;
        private String breakingName;
        private Object breakingType;
        private Object breakingPeople;
        private Object breakingPhone;
        private String breakingDescribe;
        /**
         * Times are kept as raw strings with no parsing or format check here, so ordering or
         * comparing them needs parsing by the caller.
         */
        private String breakingTime;
        /**
         * Stays 0 when never set, so an absent status cannot be told apart from a status of 0.
         */
        private int auditStatus;
        private Object note;
        private Object refuseReasons;
        private int newsOrigin;
        /**
         * Plain int count with no bounds check; any value set, including a negative one, is stored
         * as given.
         */
        private int viewQuantity;
        private String fileUrl;
        /**
         * Same raw-string handling as breakingTime: stored and returned exactly as set.
         */
        private String createTime;
        private String updateTime;
        private String createUser;
        private Object updateUser;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getLiveId() {
            return liveId;
        }

        public void setLiveId(Object liveId) {
            this.liveId = liveId;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public String getBreakingName() {
            return breakingName;
        }

        public void setBreakingName(String breakingName) {
            this.breakingName = breakingName;
        }

        public Object getBreakingType() {
            return breakingType;
        }

        public void setBreakingType(Object breakingType) {
            this.breakingType = breakingType;
        }

        public Object getBreakingPeople() {
            return breakingPeople;
        }

        public void setBreakingPeople(Object breakingPeople) {
            this.breakingPeople = breakingPeople;
        }

        public Object getBreakingPhone() {
            return breakingPhone;
        }

        public void setBreakingPhone(Object breakingPhone) {
            this.breakingPhone = breakingPhone;
        }

        public String getBreakingDescribe() {
            return breakingDescribe;
        }

        public void setBreakingDescribe(String breakingDescribe) {
            this.breakingDescribe = breakingDescribe;
        }

        public String getBreakingTime() {
            return breakingTime;
        }

        public void setBreakingTime(String breakingTime) {
            this.breakingTime = breakingTime;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public Object getNote() {
            return note;
        }

        public void setNote(Object note) {
            this.note = note;
        }

        public Object getRefuseReasons() {
            return refuseReasons;
        }

        public void setRefuseReasons(Object refuseReasons) {
            this.refuseReasons = refuseReasons;
        }

        public int getNewsOrigin() {
            return newsOrigin;
        }

        public void setNewsOrigin(int newsOrigin) {
            this.newsOrigin = newsOrigin;
        }

        public int getViewQuantity() {
            return viewQuantity;
        }

        public void setViewQuantity(int viewQuantity) {
            this.viewQuantity = viewQuantity;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        /**
         * Returns whatever Object was stored, including null, with no conversion.
         */
        public Object getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }
    }
}
