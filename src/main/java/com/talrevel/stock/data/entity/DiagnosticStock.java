package com.talrevel.stock.data.entity;

/**
 * The stock being diagnosed, kept by MyApplication (MyApplication.diagnosticStock); no code reads its members.
 */
public class DiagnosticStock {
}
