/*
 * Nests one schedule entry inside DataBean; ProgramBean keeps the start and end times as plain
 * text along with the programme name, all read through getters.
 */
package com.brivovo.mammoth.model;

/**
 * Programme schedule; Cnr_ProgramListviewAdapter shows the DataBean.ProgramBean items.
 */
public class Cnr_programBean {

    public static class DataBean {

        /**
         * One programme with its start and end time text.
         */
        public static class ProgramBean {

            /**
             * Kept as text and never parsed here, so any time format comes straight from the
             * reply.
             */
            private String start;
            private String end;
            private String programName;

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }

            public String getProgramName() {
                return programName;
            }
        }
    }
}
