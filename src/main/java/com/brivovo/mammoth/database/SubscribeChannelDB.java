/*
 * ORM-mapped row of the subscribe_channel table: each annotated field becomes the column named in
 * its annotation, with _id as the key. Only getters exist, so rows are filled by the ORM from the
 * table.
 */
package com.brivovo.mammoth.database;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 订阅频道表: one row per channel the user subscribed to.
 */
@Table(name = "subscribe_channel")
public class SubscribeChannelDB implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * _id is the local row key; subid is the server's id, so the two are unrelated numbers.
     */
    @Id
    @Column(name = "_id")
    private int _id;//主键  INTEGER默认自动增长
    /**
     * The server's id of the subscription, sent back to cancel it.
     */
    @Column(name = "subid")
    private int subid;
    /**
     * The subscribed channel, matched against NewsTypeDB.getTypeid().
     */
    @Column(name = "typeid")
    private int typeid;

    public int get_id() {
        return _id;
    }

    public int getSubid() {
        return subid;
    }

    public int getTypeid() {
        return typeid;
    }
}
