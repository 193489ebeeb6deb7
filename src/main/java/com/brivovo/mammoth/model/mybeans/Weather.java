package com.brivovo.mammoth.model.mybeans;

import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Weather of one city.
 */
public class Weather {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String date;
        private String weather;
        private String temperature;
        /**
         * URL of the weather icon; may be empty.
         */
        private String icon;

        public String getDate() {
            return date;
        }

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * Parses the body into a Weather; subclasses supply onResponse. Errors are only logged.
     */
    public abstract static class WeatherCallBack extends Callback<Weather> {

        /**
         * Returns null when the body cannot be read or parsed.
         */
        @Override
        public Weather parseNetworkResponse(Response response, int id) {
            Weather weather = null;
            try {
                weather = new Gson().fromJson(response.body().string(), Weather.class);
            } catch (Exception e) {
                Log.e("WeatherCallBack", e.toString());
            }
            return weather;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("WeatherCallBack", e.toString());
        }
    }
}
