/*
 * Compares two versions part by part and counts missing parts as 0, so "1.2" equals "1.2.0" and
 * "1.10" is newer than "1.9".
 */
package com.talrevel.stock.data.manager;

/**
 * Compares dotted version names number by number: "1.10" is newer than "1.9".
 */
public class VersionComparator {

    public static boolean isNewer(String current, String candidate) {
        String[] a = current.split("\\.");
        String[] b = candidate.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                // The first part that differs decides: for "1.9" against "2.0" that is 1 against
                // 2, so the answer is true.
                return y > x;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
