/*
 * Message request starting at startMsgId, with tenant "158" and page size "10" fixed.
 */
package com.brivovo.mammoth.model.local;

public class RequestMsg {
String startMsgId;
String tenantId;
String pageSize;

    public RequestMsg(String startMsgId) {
        this.startMsgId = startMsgId;
        tenantId="158";
        pageSize= String.valueOf(10);

    }
}
