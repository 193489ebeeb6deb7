/*
 * Wraps one boxed Boolean fixed at construction; it may be null, so unboxing the getter's result
 * would throw NullPointerException.
 */
package com.brivovo.mammoth.model;

public class EventBusPauseBean {

        public Boolean getPause() {
            return pause;
        }

        Boolean pause;
        public EventBusPauseBean(Boolean pause) {
            this.pause = pause;
        };

}
