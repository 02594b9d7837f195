package com.talrevel.stock.data.entity;

/**
 * The user's fund-account opening state, kept by MyApplication (openAccountResponse); no code reads its members.
 */
public class FundOpenAccountResponse {
}
