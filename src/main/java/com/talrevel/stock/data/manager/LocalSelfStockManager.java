package com.talrevel.stock.data.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.talrevel.stock.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's own stocks (自选), their inner codes by group, 0 being all; stockList carries a page's
 * list to the edit screen and back. Each group is kept in the app's preferences, in its order, and
 * read back from there the first time it is asked for after the start.
 */
public class LocalSelfStockManager {
    public static final List<Object> stockList = new ArrayList<>();
    private static final SparseArray<Set<String>> groups = new SparseArray<>();
    private static final String PREFS_KEY = "self_stocks_";

    private static Set<String> group(int groupId) {
        Set<String> codes = groups.get(groupId);
        if (codes == null) {
            codes = new LinkedHashSet<>();
            String saved = SharedPreferencesManager.getString(MyApplication.instance, PREFS_KEY + groupId);
            if (!saved.isEmpty()) {
                Collections.addAll(codes, saved.split(","));
            }
            groups.put(groupId, codes);
        }
        return codes;
    }

    private static void save(int groupId) {
        SharedPreferencesManager.putString(MyApplication.instance, PREFS_KEY + groupId,
                TextUtils.join(",", group(groupId)));
    }

    public static void addSelfStock(String code, int groupId) {
        group(groupId).add(code);
        save(groupId);
    }

    /**
     * Adds a stock to all the user's stocks (group 0, kept here by inner code, whoever the user is),
     * then tells the callback it is in.
     */
    public static void addSelfStock(String innerCode, String market, String userId, Callback callback) {
        addSelfStock(innerCode, 0);
        callback.onResult(true);
    }

    public interface Callback {
        void onResult(boolean success);
    }

    public static void deleteSelfStock(String code, int groupId) {
        group(groupId).remove(code);
        save(groupId);
    }

    public static boolean isLocalSelf(String code, int groupId) {
        return group(groupId).contains(code);
    }

    /** The group's codes in the order the user keeps them. */
    public static List<String> getSelfStocks(int groupId) {
        return new ArrayList<>(group(groupId));
    }

    /** Replaces the group with these codes, in this order (the edit screen's result). */
    public static void setSelfStocks(List<String> codes, int groupId) {
        group(groupId).clear();
        group(groupId).addAll(codes);
        save(groupId);
    }
}
