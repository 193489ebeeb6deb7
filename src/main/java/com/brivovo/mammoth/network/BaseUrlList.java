/*
 * Holds the base URLs for each backend as mutable static strings, which setBaseUrl fills from one
 * of two fixed sets chosen by Constant.DEBUG. Until setBaseUrl runs, every field is null, so it
 * must be called before any code reads them, for example to build a Retrofit client.
 */
package com.brivovo.mammoth.network;

import com.brivovo.mammoth.Constant;

public class BaseUrlList {

    /**
     * These fields are static and not final, so any code can overwrite them after setBaseUrl, and
     * the new value is seen everywhere.
     */
    public static  String UserUrl;
    public static  String ConfigUrl;
    public static  String CMSUrl;
    public static  String TvUrl;
    public static  String MessageUrl;
    public static  String PaikeUrl;
    public static  String HotlineUrl;
    public static  String BehaviorUrl;
    public static  String LoginUrl;
    public static  String UploadUrl;
    public static  String SaUrl;
    public static  String advertUrl;
    public static  String PushUrl;
    public static  String AdUrl;
    public static  String GwUrl;
    public static  String programUrl;
    public static  String resUrl;

    /**
     * Either branch assigns sixteen of the fields and leaves advertUrl as it was. Calling it again
     * simply reassigns the same values.
     */
    public static  void setBaseUrl(){
        // The flag is read at each call, so it picks the URL set at that moment and does not pick
        // it once at class load.
        if (Constant.DEBUG){

            BehaviorUrl = "https://pre-mapubmod.station.example/";
            HotlineUrl = "https://pre-mapubmod.station.example/";
            PaikeUrl = "https://pre-mapubmod.station.example/";
            MessageUrl = "https://pre-mapubmod.station.example/";
            TvUrl = "https://pre-mapubmod.station.example/";
            CMSUrl = "https://pre-mapubmod.station.example/";
            ConfigUrl = "https://pre-mapubmod.station.example/";
            UserUrl = "https://pre-mapubmod.station.example/";
            LoginUrl = "https://pre-gw.station.example/";
            // This base has a path segment. A Retrofit endpoint path with a leading slash would
            // drop that segment when resolved against it.
            UploadUrl = "https://pre-file.station.example/files/";
            SaUrl = "https://pre-behavior.station.example/";
            PushUrl = "http://ggadmin.k8s.test.vendor.example/";
            AdUrl = "http://ggadmin.k8s.test.vendor.example/";
            GwUrl = "http://gw.test.vendor.example/";
            // Unlike the other values, programUrl and resUrl have no trailing slash, so code that
            // appends a path to them must supply the separator.
            programUrl="https://pre-mapubmod.station.example";
            resUrl = "https://cmsres.vendor.example";
        }else{
            UserUrl = "https://mapubmod.station.example/";
            ConfigUrl = "https://mapubmod.station.example/";
            CMSUrl = "https://mapubmod.station.example/";
            TvUrl = "https://mapubmod.station.example/";
            MessageUrl = "https://mapubmod.station.example/";
            PaikeUrl = "https://mapubmod.station.example/";
            HotlineUrl = "https://mapubmod.station.example/";
            BehaviorUrl = "https://mapubmod.station.example/";
            LoginUrl = "https://gw.station.example/";
            UploadUrl = "https://file.station.example/files/";
            SaUrl = "https://behavior.station.example/";
            AdUrl = "https://spread.station.example/";
            PushUrl = "https://ext.radio.example/";
            GwUrl = "https://gw.vendor.example/";
            // The production values mirror the debug ones field for field, so a field added to one
            // branch needs a matching line in the other.
            programUrl="https://pubmod.station.example";
            resUrl = "https://cmsres.vendor.example";
        }
    }
}
