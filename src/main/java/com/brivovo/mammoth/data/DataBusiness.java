package com.brivovo.mammoth.data;

import com.brivovo.mammoth.pysh.HttpResult;

import java.io.InputStream;

public class DataBusiness {
    /**
     * Reads a classpath resource as UTF-8 and wraps it with code 1. It returns null on any
     * failure, including a path that is not found.
     */
    public static HttpResult read(String path){
        HttpResult httpResult=null;
        try {
            InputStream inputStream = DataBusiness.class.getResource(path).openStream();
            // The buffer size comes from available(), and only one read call fills it. The text
            // can therefore be cut short if the stream returns less than the whole resource at
            // once.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            String result=new String(bytes,"utf-8");
            httpResult = new HttpResult(1, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }
}
