package com.teldavan.library;

/**
 * The quote screens' names for their resources: each constant is the R id of the same name.
 */
public final class ResourceIds {

    public static final class IdRes {
        public static final int TransactionCostsValueTxt = R.id.TransactionCostsValueTxt;
        public static final int cancel = R.id.cancel;
        public static final int cancelBtn = R.id.cancelBtn;
        public static final int dialogTitle = R.id.dialogTitle;
        public static final int direction = R.id.direction;
        public static final int info = R.id.info;
        public static final int ll_special_layout = R.id.ll_special_layout;
        public static final int ll_update_pwd = R.id.ll_update_pwd;
        public static final int ok = R.id.ok;
        public static final int orderAmountValueTxt = R.id.orderAmountValueTxt;
        public static final int orderMarginValueText = R.id.orderMarginValueText;
        public static final int stockAmount = R.id.stockAmount;
        public static final int stockName = R.id.stockName;
        public static final int stopEarnLlayout = R.id.stopEarnLlayout;
        public static final int stopEarnQtyTxt = R.id.stopEarnQtyTxt;
        public static final int stopLossLlayout = R.id.stopLossLlayout;
        public static final int stopLossQtyTxt = R.id.stopLossQtyTxt;
        public static final int submitBtn = R.id.submitBtn;
        public static final int sure = R.id.sure;
        public static final int titleDivider = R.id.titleDivider;
        public static final int tv_tip1 = R.id.tv_tip1;
        public static final int twoButtonLayout = R.id.twoButtonLayout;
        public static final int virtualTradeTip = R.id.virtualTradeTip;
    }

    public static final class LayoutRes {
        public static final int dialog_foreign_order_confirm_dt = R.layout.dialog_foreign_order_confirm_dt;
        public static final int dialog_pz_dt = R.layout.dialog_pz_dt;
    }

    public static final class ColorRes {
        public static final int C13 = R.color.C13;
        public static final int color_standard_black = R.color.color_standard_black;
        public static final int color_standard_red = R.color.color_standard_red;
    }

    public static final class StyleRes {
        public static final int dialog = R.style.dialog;
    }
}
