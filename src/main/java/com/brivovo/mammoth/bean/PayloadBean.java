package com.brivovo.mammoth.bean;

/**
 * Written with Gson as the "payload" metadata of a tus upload (UpLoadFileUtil). The callers
 * set nothing, so it goes out as {}.
 */
public class PayloadBean {
}
