package com.talrevel.stock.data.entity;

/**
 * Data of the BullBao dialog; MainActivity opens the dialog with an empty one.
 */
public class BullBaoResponse {
}
