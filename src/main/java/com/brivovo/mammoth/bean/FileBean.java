/*
 * Carries the metadata of one uploaded file as plain fields with a getter and setter for each, and
 * no logic of its own. Setters store values as given, null included, and getters return them
 * unchanged. Eleven fields are typed String and eight are typed Object, so the Object ones accept
 * values of any type and callers must check or cast what they read.
 */
package com.brivovo.mammoth.bean;

/**
 * 文件上传实体类
 */
public class FileBean {

    private String fileId;
    /**
     * Typed Object rather than String, so whatever value is stored comes back from getFileCode
     * with its own runtime type.
     */
    private Object fileCode;
    private String fileName;
    private String fileSysId;
    private String fileModuleId;
    private String fileRefId;
    /**
     * filePath and fileUrl are separate strings; nothing here derives one from the other.
     */
    private String filePath;
    private String fileUrl;
    private String fileType;
    private String fileExtraInfo;
    /**
     * downloadTime and seqNo are Object too; a number or a text value both fit, so code reading
     * them must test the type before treating either as a number or a string.
     */
    private Object downloadTime;
    private Object seqNo;
    private Object createUser;
    /**
     * createTime is a String while modifyTime is an Object, so the two times are read differently.
     */
    private String createTime;
    private String createIp;
    /**
     * The modify fields and clientLicenseId are all Object and stay null until their setters run.
     */
    private Object modifyUser;
    private Object modifyTime;
    private Object modifyIp;
    private Object clientLicenseId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public Object getFileCode() {
        return fileCode;
    }

    public void setFileCode(Object fileCode) {
        this.fileCode = fileCode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSysId() {
        return fileSysId;
    }

    public void setFileSysId(String fileSysId) {
        this.fileSysId = fileSysId;
    }

    public String getFileModuleId() {
        return fileModuleId;
    }

    public void setFileModuleId(String fileModuleId) {
        this.fileModuleId = fileModuleId;
    }

    public String getFileRefId() {
        return fileRefId;
    }

    public void setFileRefId(String fileRefId) {
        this.fileRefId = fileRefId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileExtraInfo() {
        return fileExtraInfo;
    }

    public void setFileExtraInfo(String fileExtraInfo) {
        this.fileExtraInfo = fileExtraInfo;
    }

    public Object getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(Object downloadTime) {
        this.downloadTime = downloadTime;
    }

    public Object getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Object seqNo) {
        this.seqNo = seqNo;
    }

    public Object getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Object createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateIp() {
        return createIp;
    }

    public void setCreateIp(String createIp) {
        this.createIp = createIp;
    }

    public Object getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(Object modifyUser) {
        this.modifyUser = modifyUser;
    }

    public Object getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Object modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Object getModifyIp() {
        return modifyIp;
    }

    public void setModifyIp(Object modifyIp) {
        this.modifyIp = modifyIp;
    }

    public Object getClientLicenseId() {
        return clientLicenseId;
    }

    public void setClientLicenseId(Object clientLicenseId) {
        this.clientLicenseId = clientLicenseId;
    }
}
