package com.brivovo.mammoth.bean;

/**
 * Result type of /sht/user/history/page (BaseNetworkService.getHistory). No caller reads
 * it, so it has no fields.
 */
public class PodCastHistoryBean {
}
