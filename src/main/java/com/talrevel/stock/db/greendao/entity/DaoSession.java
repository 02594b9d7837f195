package com.talrevel.stock.db.greendao.entity;

/**
 * Stands in for the greenDAO session that the generator would write (the generator is not part of
 * the build). MyApplication only keeps a field of this type; the local cache is DaoUtil.
 */
public class DaoSession {
}
