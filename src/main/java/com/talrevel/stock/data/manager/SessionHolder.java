package com.talrevel.stock.data.manager;

import com.talrevel.stock.db.greendao.entity.DaoSession;

/**
 * The database session of the running app; dropped when the user leaves the main screen.
 */
public class SessionHolder {
    public static DaoSession session;
}
