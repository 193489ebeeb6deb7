/*
 * Has no fields. Only the event's type carries meaning to receivers.
 */
package com.brivovo.mammoth.event;

public class PodCastGetCommentEvent {
    public PodCastGetCommentEvent() {
    }
}
