/*
 * Parses the theme settings inside the shared envelope: image URLs, a tab text colour, an on/off
 * flag and per-tab icon pairs. Equality is by value all the way down. ResultBean compares
 * navigations with List.equals, which in turn calls NavigationsBean.equals. So two separately
 * parsed copies of the same settings compare equal.
 */
package com.brivovo.mammoth.model.mybeans;

import java.util.List;
import java.util.Objects;

/**
 * The app theme: header images, tab colour, tab icons and whether the theme is switched on.
 */
public class ThemeConfigs extends Result {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * downloaded is kept locally: true once every theme image has been copied into place.
     */
    public static class ResultBean {

        private String themeImageUrl;
        private String themeIcon;
        private String myImageUrl;
        /**
         * Colour of the selected tab text, e.g. "#FF0000".
         */
        private String color;
        /**
         * A boolean, unlike LaunchPage's int status, so it is tested directly.
         */
        private boolean status;
        private List<NavigationsBean> navigations;
        /**
         * False in a freshly parsed bean; only setDownloaded changes it.
         */
        private boolean downloaded;

        public String getThemeImageUrl() {
            return themeImageUrl;
        }

        public String getThemeIcon() {
            return themeIcon;
        }

        public String getMyImageUrl() {
            return myImageUrl;
        }

        public String getColor() {
            return color;
        }

        public boolean isStatus() {
            return status;
        }

        public List<NavigationsBean> getNavigations() {
            return navigations;
        }

        public void setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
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
            // List equality depends on order, so the same tabs in another order make the configs
            // unequal; a null list equals only another null list.
            return status == that.status
                    && Objects.equals(themeImageUrl, that.themeImageUrl)
                    && Objects.equals(themeIcon, that.themeIcon)
                    && Objects.equals(myImageUrl, that.myImageUrl)
                    && Objects.equals(color, that.color)
                    && Objects.equals(navigations, that.navigations);
        }

        @Override
        public int hashCode() {
            // Built from the same six fields as equals, with navigations hashed through
            // NavigationsBean.hashCode, so equal configs hash alike.
            return Objects.hash(themeImageUrl, themeIcon, myImageUrl, color, status, navigations);
        }

        /**
         * The icons of one tab: icon0 selected, icon1 not selected. type names the tab ("sy",
         * "sp", "yp", "sq", "fw").
         */
        public static class NavigationsBean {

            private String type;
            private String icon0;
            private String icon1;

            public String getType() {
                return type;
            }

            public String getIcon0() {
                return icon0;
            }

            public String getIcon1() {
                return icon1;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                NavigationsBean that = (NavigationsBean) o;
                // All three fields must match; a new icon URL for the same tab type makes this
                // bean, and so the whole config, unequal.
                return Objects.equals(type, that.type)
                        && Objects.equals(icon0, that.icon0)
                        && Objects.equals(icon1, that.icon1);
            }

            @Override
            public int hashCode() {
                // Hashes the same three fields that equals compares.
                return Objects.hash(type, icon0, icon1);
            }
        }
    }
}
