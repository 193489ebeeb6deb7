/*
 * Holds the fields of one message-sending request: the constructor sets the phone number,
 * timestamp, hashCode and googleCode, while the remaining four keep fixed defaults.
 */
package com.brivovo.mammoth.bean;

public class SendMessageBean  {

    /**
     * clientName, sysTemplateCode, templateId and clientType have no setters or getters, so every
     * instance keeps these initial values.
     */
    private String clientName="MENGMA";
    private String phoneNumber;
    private String sysTemplateCode="2001";
    private String timestamp;
    private int templateId=6;
    private String clientType="APP";
    private String hashCode;
    private String googleCode;

    public SendMessageBean(String phoneNumber, String timestamp, String hashCode, String googleCode) {

        this.phoneNumber=phoneNumber;
        this.timestamp=timestamp;
        this.hashCode=hashCode;
        this.googleCode=googleCode;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * Reads the field named hashCode; being a field, it does not replace Object.hashCode.
     */
    public String getHashCod() {
        return hashCode;
    }

    public void setHashCod(String hashCod) {
        this.hashCode = hashCod;
    }

    public String getGoogleCode() {
        return googleCode;
    }

    public void setGoogleCode(String googleCode) {
        this.googleCode = googleCode;
    }
}
