package com.talrevel.stock.data.entity;

/**
 * The Hong Kong market tips, kept by MyApplication (hkTips); no code reads its members.
 */
public class HKTIPS {
}
