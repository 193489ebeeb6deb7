/*
 * Wraps one picture string, given to the only constructor and read or replaced later through the
 * getter and setter.
 */
package com.brivovo.mammoth.bean;

public class Image64Send {

    private String base64picture ;

    public  Image64Send(String base64picture){
        this.base64picture=base64picture;
    }
    public String getBase64picture() {
        return base64picture;
    }

    public void setBase64picture(String base64picture) {
        this.base64picture = base64picture;
    }

}
