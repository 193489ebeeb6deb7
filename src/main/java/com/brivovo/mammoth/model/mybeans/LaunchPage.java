/*
 * Describes the splash advert from the launch-page response, inside the shared code/msg envelope.
 * The server-sent fields decide equality and hashing. downloaded is a local mark that only
 * setDownloaded changes. Whether the image is on disk is answered from the static
 * ScreenUtils.launchScreenOptions, not from any field of the bean.
 */
package com.brivovo.mammoth.model.mybeans;

import com.brivovo.mammoth.model.local.LaunchScreenOptions;
import com.brivovo.mammoth.personview.ScreenUtils;

import java.util.Objects;

/**
 * The launch-screen (splash advert) configuration.
 */
public class LaunchPage extends Result {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One image per screen shape (image0 to image3), the page opened on a tap (url), the seconds
     * to show it (time) and whether it is switched on (status 1). downloaded is kept locally: true
     * once the image has been copied into place.
     */
    public static class ResultBean {

        private String image0;
        private String image1;
        private String image2;
        private String image3;
        private String url;
        /**
         * Kept as text, so it must be parsed before it can be used as a number of seconds.
         */
        private String time;
        private int status;
        private boolean downloaded;

        public String getImage0() {
            return image0;
        }

        public String getImage1() {
            return image1;
        }

        public String getImage2() {
            return image2;
        }

        public String getImage3() {
            return image3;
        }

        public String getUrl() {
            return url;
        }

        public String getTime() {
            return time;
        }

        /**
         * Returns the raw int despite the is prefix, so test it against 1 rather than treating it
         * as a boolean.
         */
        public int isStatus() {
            return status;
        }

        public void setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
        }

        /**
         * Whether the launch image for this device's screen is on disk.
         */
        public boolean imgFileExisit() {
            // Reads the static options on every call. While they or their launchPageFile are null,
            // the result is false without touching the disk. No field of this bean, downloaded
            // included, takes part.
            LaunchScreenOptions options = ScreenUtils.launchScreenOptions;
            return options != null && options.launchPageFile != null && options.launchPageFile.exists();
        }

        /**
         * Compares the server's settings only; downloaded is left out, so a stored copy equals a
         * fresh answer with the same settings.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ResultBean that = (ResultBean) o;
            return status == that.status
                    && Objects.equals(image0, that.image0)
                    && Objects.equals(image1, that.image1)
                    && Objects.equals(image2, that.image2)
                    && Objects.equals(image3, that.image3)
                    && Objects.equals(url, that.url)
                    && Objects.equals(time, that.time);
        }

        @Override
        public int hashCode() {
            // Hashes the same seven fields that equals compares, so beans that differ only in
            // downloaded hash alike.
            return Objects.hash(image0, image1, image2, image3, url, time, status);
        }
    }
}
