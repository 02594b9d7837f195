package com.talrevel.stock.data.entity;

/**
 * Answer of request 807 (type=1): the current privacy agreement, shown by MainActivity when its
 * version differs from the one the user accepted.
 */
public class AgreementData {

    private Agreement agreement;

    public Agreement getAgreement() {
        return agreement;
    }

    public static class Agreement {
        private String version;
        private String title;
        private String content;

        public String getVersion() {
            return version;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
