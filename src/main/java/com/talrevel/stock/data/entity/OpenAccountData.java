package com.talrevel.stock.data.entity;

/**
 * The user's account-opening status, kept by MyApplication (userOpenAccountStatus); no code reads its members.
 */
public class OpenAccountData {
}
