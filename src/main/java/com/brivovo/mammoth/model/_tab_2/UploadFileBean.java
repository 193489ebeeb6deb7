/*
 * Holds the upload status code and the uploaded file url; read result only when the code is 0.
 */
package com.brivovo.mammoth.model._tab_2;

/**
 * Reply of the picture upload in WzPublishActivity; code 0 is success.
 */
public class UploadFileBean {

    private int code;
    /**
     * The url of the uploaded file.
     */
    private String result;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
