package com.brivovo.mammoth.activity;

/**
 * 直播栏目页面: the news of one live channel. The callers pass the channel as a NewsDB under
 * "newsDB" (type id, type name and the channel logo as its first picture), as they do for the
 * topic screen, so it shows the channel the way TopicAcitivity does.
 */
public class LiveActivity extends TopicAcitivity {
}
