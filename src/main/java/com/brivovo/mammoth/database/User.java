/*
 * ORM-mapped user row whose fields map one-to-one to the user table's columns, and which also has
 * the shape of the user in server replies. Most fields are read through getters; only password and
 * invitationcode can be changed after loading.
 */
package com.brivovo.mammoth.database;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 用户表: the signed-in user as the server sends it ("user" in the register and login answers),
 * also stored locally.
 */
@Table(name = "user")
public class User implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "_id")
    private int _id;//主键  INTEGER默认自动增长
    @Column(name = "userid")
    private String userid;
    @Column(name = "username")
    private String username;
    /**
     * Has a setter but no getter, so no code here reads the stored value back.
     */
    @Column(name = "password")
    private String password;
    @Column(name = "phone")
    private String phone;
    @Column(name = "nicker")
    private String nicker;//昵称
    @Column(name = "headUrl")
    private String headUrl;//头像地址
    /**
     * "1" for an account registered in the app (username is the phone number); other values are
     * third-party sign-ins, shown by nicker.
     */
    @Column(name = "platformflag")
    private String platformflag;
    @Column(name = "invitationcode")
    private String invitationcode;//邀请码

    /**
     * The id is text here, while CacheUtil keeps the signed-in id as an int.
     */
    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public String getNicker() {
        return nicker;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getPlatformflag() {
        return platformflag;
    }

    public String getInvitationcode() {
        return invitationcode;
    }

    /**
     * Lets code record an invitation code after the row was loaded; the other profile fields have
     * no setter.
     */
    public void setInvitationcode(String invitationcode) {
        this.invitationcode = invitationcode;
    }
}
