/*
 * Loads a bundled resource through the class loader, decodes its bytes as UTF-8 and wraps the text
 * in an HttpResult. Any failure returns null.
 */
package com.brivovo.mammoth.data;

import com.brivovo.mammoth.pysh.HttpResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class DataBusiness {
    public static HttpResult read(String path){
        HttpResult httpResult=null;
        try {
            // A relative path resolves against this class's package, and a path starting with a
            // slash resolves against the classpath root. A missing resource makes getResource
            // return null, so openStream throws and control goes to the catch.
            InputStream inputStream = DataBusiness.class.getResource(path).openStream();
            // The stream is read in a loop until its end, so the whole resource is collected.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int count;
            while ((count = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, count);
            }
            String result=new String(outputStream.toByteArray(),"utf-8");
            httpResult = new HttpResult(1, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Still null when anything above threw, so callers must handle a null result.
        return httpResult;
    }
}
