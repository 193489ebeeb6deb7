/*
 * Extends Result with the list of NewsChannel items, read through getResult; the list is null
 * unless the reply fills it.
 */
package com.brivovo.mammoth.model.mybeans;

import java.util.List;

/**
 * Response listing channels: result holds the channels in server order.
 */
public class Channels extends Result {

    private List<NewsChannel> result;

    public List<NewsChannel> getResult() {
        return result;
    }
}
