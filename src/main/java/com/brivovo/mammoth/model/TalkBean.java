/*
 * Holds a vote or debate reply and the body of a vote request. ResultBean carries the title, the
 * type code and the choices, and ItemBean is one choice with its id, name, vote count and the
 * user's vote mark. UpCheck is filled through setters with the user id and the chosen item ids and
 * then sent as JSON.
 */
package com.brivovo.mammoth.model;

import java.util.List;

/**
 * Reply of the vote/debate detail in ZhengWuDetailActivity; code 0 is success.
 */
public class TalkBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * The vote or debate and its choices.
     */
    public static class ResultBean {

        private String voteDebateTitle;
        /**
         * "0" debate, "1" single choice, "2" multiple choice.
         */
        private String voteDebateType;
        /**
         * Null unless the reply fills it, so check it before iterating the choices.
         */
        private List<ItemBean> item;

        public String getVoteDebateTitle() {
            return voteDebateTitle;
        }

        /**
         * A String, so compare it with "0", "1" or "2" using equals; == would compare references,
         * not text.
         */
        public String getVoteDebateType() {
            return voteDebateType;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        /**
         * One choice with its vote count.
         */
        public static class ItemBean {

            private String itemId;
            private String itemName;
            /**
             * ZhengWuDetailActivity counts the user's own vote in locally.
             */
            private int voteTotalNumber;
            /**
             * Not null once the user has voted.
             */
            private String isVote;

            public String getItemId() {
                return itemId;
            }

            public String getItemName() {
                return itemName;
            }

            public int getVoteTotalNumber() {
                return voteTotalNumber;
            }

            /**
             * The only setter on ItemBean. It lets a count raised locally, for example from 41 to
             * 42 after the user votes, be kept without fetching the detail again.
             */
            public void setVoteTotalNumber(int voteTotalNumber) {
                this.voteTotalNumber = voteTotalNumber;
            }

            public String getIsVote() {
                return isVote;
            }
        }
    }

    /**
     * JSON body of the vote request: the user and the chosen item ids.
     */
    public static class UpCheck {

        private String userId;
        private List<String> voteDebateItemIds;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVoteDebateItemIds(List<String> voteDebateItemIds) {
            this.voteDebateItemIds = voteDebateItemIds;
        }
    }
}
