/*
 * Mutable holder filled through setters one field at a time, not by parsing. Only apkAddress,
 * version and versiondesc have getters; the channel and creation fields are set but never read
 * back through this class.
 */
package com.brivovo.mammoth.bean;

/**
 * Newest app version, filled in field by field by SettingActivity.checkVersion.
 */
public class Version {

    private String apkAddress;
    private int apkFlag;
    private String channelcode;
    private int channelid;
    private String channelname;
    private long createtime;
    private String createtimeStr;
    /**
     * The newest version name, e.g. "1.2"; SettingActivity compares it as a number.
     */
    private String version;
    private String versiondesc;

    public String getApkAddress() {
        return apkAddress;
    }

    public void setApkAddress(String apkAddress) {
        this.apkAddress = apkAddress;
    }

    /**
     * apkFlag, the channel fields and both creation fields have setters only, so they are kept for
     * completeness and cannot be read back.
     */
    public void setApkFlag(int apkFlag) {
        this.apkFlag = apkFlag;
    }

    public void setChannelcode(String channelcode) {
        this.channelcode = channelcode;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setCreatetimeStr(String createtimeStr) {
        this.createtimeStr = createtimeStr;
    }

    /**
     * Returns null until setVersion has run, so a reader must wait for the check to fill the
     * object.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersiondesc() {
        return versiondesc;
    }

    public void setVersiondesc(String versiondesc) {
        this.versiondesc = versiondesc;
    }
}
