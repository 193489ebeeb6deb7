/*
 * Parses the user-info response into the shared envelope plus a flat profile of strings; the app
 * also fills the bean by hand through the setters. Because result is created together with the
 * User, getResult() can be written to at once. Gson keeps that empty bean when the result key is
 * absent. An explicit JSON null for result replaces it with null.
 */
package com.brivovo.mammoth.model.mybeans;

/**
 * User-info response. result starts as an empty bean, so new User().getResult() is never null;
 * the preferences code fills and reads it that way.
 */
public class User extends Result {

    private ResultBean result = new ResultBean();

    public ResultBean getResult() {
        return result;
    }

    /**
     * The profile; every value is kept as text, counts included.
     */
    public static class ResultBean {
        private String id;
        private String city;
        private String country;
        /**
         * createtime and birthday are free text; no date format is checked, so parsing them is
         * left to the reader.
         */
        private String createtime;
        private String description;
        private String email;
        /**
         * fansCount, favoriteCount, idolCount and praiseCount arrive as text. Convert them with a
         * guarded parse, since null or a non-number can be stored.
         */
        private String fansCount;
        private String favoriteCount;
        /**
         * Stored as the server sends it; nothing here maps it to a fixed set of values.
         */
        private String gender;
        /**
         * Stored as given, with no check that it is a URL.
         */
        private String icon;
        private String idolCount;
        /**
         * Text like the counts, so comparing levels as numbers needs a parse first.
         */
        private String level;
        private String mobile;
        private String name;
        private String nickname;
        private String origin;
        /**
         * orgId and orgName are set independently, and nothing keeps them in step.
         */
        private String orgId;
        private String password;
        private String password2;
        private String praiseCount;
        private String signature;
        private String birthday;
        private String unionid;
        private String profession;
        /**
         * An opaque string; any structure inside it must be parsed by the reader.
         */
        private String extras;
        private String openid;
        private String positionId;
        private String orgName;
        /**
         * The only field with a getter and no setter, so it is filled by parsing and not through
         * this class's methods.
         */
        private String inviteCode;

        public String getId() {
            return id;
        }

        /**
         * Setters store values unchanged: nothing is validated, trimmed or defaulted, so null and
         * empty strings are kept as given.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getFansCount() {
            return fansCount;
        }

        public void setFansCount(String fansCount) {
            this.fansCount = fansCount;
        }

        public String getFavoriteCount() {
            return favoriteCount;
        }

        public void setFavoriteCount(String favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIdolCount() {
            return idolCount;
        }

        public void setIdolCount(String idolCount) {
            this.idolCount = idolCount;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPassword2() {
            return password2;
        }

        public void setPassword2(String password2) {
            this.password2 = password2;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(String praiseCount) {
            this.praiseCount = praiseCount;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getExtras() {
            return extras;
        }

        public void setExtras(String extras) {
            this.extras = extras;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getInviteCode() {
            return inviteCode;
        }
    }
}
