/*
 * Serializable channel record that is also the ORM entity for the news_type table; annotated
 * fields are columns and the rest are held only on the object. Channels can nest: children holds
 * further NewsTypeDB objects and starts as an empty list, so a channel and its sub-channels form a
 * tree that serializes together. Apart from that list, each field is a plain get and set pair with
 * no checks.
 */
package com.brivovo.mammoth.database;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 频道表
 */
@Table(name = "news_type")
public class NewsTypeDB implements Serializable {
    private static final long serialVersionUID = 7444488650318933587L;
    @Id
    @Column(name = "id")
    private int id;//主键  INTEGER默认自动增长
    @Column(name = "typeid")
    private int typeid;//资讯频道id
    @Column(name = "typename")
    private String typename;//资讯频道名称
    /**
     * pid and typeflag are the only columns here whose annotation names an INTEGER type.
     */
    @Column(name = "pid", type = "INTEGER")
    private int pid;
    @Column(name = "typeaddress")
    private String typeaddress;//地址
    @Column(name = "typeurl")
    private String typeurl;//h5地址
    @Column(name = "typeflag", type = "INTEGER")
    private int typeflag;// 资讯状态。0可添加，1不可添加
    @Column(name = "logoaddress")
    private String logoaddress;//频道logo地址
    @Column(name = "typedesc")
    private String typedesc;//频道描述
    @Column(name = "bgaddress")
    private String bgaddress;//频道背景图地址
    /**
     * The field is named isLast, but its accessors are isLast() and setLast(); isSubscription
     * likewise pairs with setSubscription.
     */
    private boolean isLast;//判断频道是否被选中
    /**
     * Defaults to 0, and the int setter takes any value, not only the 0 and 1 of the note.
     */
    private int selectflag = 0;//频道被删除状态  0 被选中  1被删除
    private long createdate;//频道创建时间
    private String createdateStr;
    /**
     * Starts empty, so getChildren returns non-null until setChildren is given null. The list is
     * returned and stored directly, so changes made through it show up on this object.
     */
    private ArrayList<NewsTypeDB> children = new ArrayList<>();
    private boolean isSubscription;
    private String type;//资讯类型
    /**
     * istop and position are Strings with no defaults, so both start null and need a null check
     * before they are compared with their noted values.
     */
    private String istop;//是否置顶【3是 1否】
    private String position;//置顶时候的位置【N不限 数字为固定位置】


    public boolean isSubscription() {
        return isSubscription;
    }

    public void setSubscription(boolean isSubscription) {
        this.isSubscription = isSubscription;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTypeaddress() {
        return typeaddress;
    }

    public void setTypeaddress(String typeaddress) {
        this.typeaddress = typeaddress;
    }

    public String getTypeurl() {
        return typeurl;
    }

    public void setTypeurl(String typeurl) {
        this.typeurl = typeurl;
    }

    public int getTypeflag() {
        return typeflag;
    }

    public void setTypeflag(int typeflag) {
        this.typeflag = typeflag;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public int getSelectflag() {
        return selectflag;
    }

    public void setSelectflag(int selectflag) {
        this.selectflag = selectflag;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public String getCreatedateStr() {
        return createdateStr;
    }

    public void setCreatedateStr(String createdateStr) {
        this.createdateStr = createdateStr;
    }

    public String getLogoaddress() {
        return logoaddress;
    }

    public void setLogoaddress(String logoaddress) {
        this.logoaddress = logoaddress;
    }

    public String getTypedesc() {
        return typedesc;
    }

    public void setTypedesc(String typedesc) {
        this.typedesc = typedesc;
    }

    public String getBgaddress() {
        return bgaddress;
    }

    public void setBgaddress(String bgaddress) {
        this.bgaddress = bgaddress;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public ArrayList<NewsTypeDB> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<NewsTypeDB> children) {
        this.children = children;
    }

}
