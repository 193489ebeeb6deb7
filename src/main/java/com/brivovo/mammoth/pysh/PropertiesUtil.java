/*
 * Loads the asset p.property into one shared static Properties and serves key lookups from it.
 */
package com.brivovo.mammoth.pysh;

import android.content.Context;

import java.io.IOException;
import java.util.Properties;

public class PropertiesUtil {

    private static final Properties map = new Properties();

    public synchronized  static Properties build(Context context){
        if(map.isEmpty()){
            try {
                // The file is loaded only while the map is empty, so an asset with no entries is
                // reread on every build. A read failure is rethrown wrapped in CException.
                map.load(context.getAssets().open("p.property"));
            } catch (IOException e) {
                throw new CException(e);
            }
        }
        return map;
    }

    /**
     * Reads without loading, so it returns null, or the default, until build has run.
     */
    public static String getProperty(String key){
        return map.getProperty(key);
    }
    public static String getProperty(String key,String defaultValue){
        return map.getProperty(key,defaultValue);
    }
}
