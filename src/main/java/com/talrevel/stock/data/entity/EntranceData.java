package com.talrevel.stock.data.entity;

/**
 * Answer of request 519: the user's entrance state, of which the DK product's status is read
 * (2 = bought).
 */
public class EntranceData {

    private DkInfo dkInfo;

    public DkInfo getDkInfo() {
        return dkInfo;
    }

    public static class DkInfo {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
