package com.brivovo.mammoth.activity;

/**
 * 专题页面 opened from a channel list: the callers pass the topic as a NewsDB under "newsDB"
 * (type id, type name and its logo as the first picture), the same extra TopicAcitivity reads,
 * so it shows the topic the way TopicAcitivity does.
 */
public class Topic02Activity extends TopicAcitivity {
}
