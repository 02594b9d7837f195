package com.teldavan.library;

/**
 * The quote screens' names for their resources: each constant is the R id of the same name.
 */
public final class ResourceIds {

    public static final class IdRes {
        public static final int afterRightsBtn = R.id.afterRightsBtn;
        public static final int afterRightsText = R.id.afterRightsText;
        public static final int beforeRightsBtn = R.id.beforeRightsBtn;
        public static final int beforeRightsText = R.id.beforeRightsText;
        public static final int bottom_quick_layout = R.id.bottom_quick_layout;
        public static final int btn_buy = R.id.btn_buy;
        public static final int btn_sell = R.id.btn_sell;
        public static final int chartInfoView = R.id.chartInfoView;
        public static final int fiveDetailsLayout = R.id.fiveDetailsLayout;
        public static final int frame_layout = R.id.frame_layout;
        public static final int hAmplitude = R.id.hAmplitude;
        public static final int hHighPrice = R.id.hHighPrice;
        public static final int hHs = R.id.hHs;
        public static final int hLowPrice = R.id.hLowPrice;
        public static final int hNewPrice = R.id.hNewPrice;
        public static final int hOpenPrice = R.id.hOpenPrice;
        public static final int hQuoteCloseBtn = R.id.hQuoteCloseBtn;
        public static final int hQuoteInfoLayout = R.id.hQuoteInfoLayout;
        public static final int hStockCode = R.id.hStockCode;
        public static final int hStockName = R.id.hStockName;
        public static final int hUpDown = R.id.hUpDown;
        public static final int hUpDownRate = R.id.hUpDownRate;
        public static final int hVol = R.id.hVol;
        public static final int imageLayout = R.id.imageLayout;
        public static final int indexView = R.id.indexView;
        public static final int k_line_touch_llayout = R.id.k_line_touch_llayout;
        public static final int kdjBtn = R.id.kdjBtn;
        public static final int kdjText = R.id.kdjText;
        public static final int leftTitleStockTypeTxt = R.id.leftTitleStockTypeTxt;
        public static final int macdBtn = R.id.macdBtn;
        public static final int macdText = R.id.macdText;
        public static final int mainTitleLine = R.id.mainTitleLine;
        public static final int marketSwitchBtn = R.id.marketSwitchBtn;
        public static final int noRightsBtn = R.id.noRightsBtn;
        public static final int noRightsText = R.id.noRightsText;
        public static final int profitTips = R.id.profitTips;
        public static final int profitTipsText = R.id.profitTipsText;
        public static final int progressbar_updown = R.id.progressbar_updown;
        public static final int pullListView = R.id.pullListView;
        public static final int quick_trade_fragment = R.id.quick_trade_fragment;
        public static final int refreshLayout = R.id.refreshLayout;
        public static final int rightTextButton = R.id.rightTextButton;
        public static final int rsiBtn = R.id.rsiBtn;
        public static final int rsiText = R.id.rsiText;
        public static final int scrollTitle = R.id.scrollTitle;
        public static final int sellBuyLayout = R.id.sellBuyLayout;
        public static final int tab_layout_chart = R.id.tab_layout_chart;
        public static final int targetLayout = R.id.targetLayout;
        public static final int timeImageView = R.id.timeImageView;
        public static final int titleBackBtn = R.id.titleBackBtn;
        public static final int titleBackImg = R.id.titleBackImg;
        public static final int titlePrice = R.id.titlePrice;
        public static final int titlePriceLayout = R.id.titlePriceLayout;
        public static final int titleStockCode = R.id.titleStockCode;
        public static final int titleStockInfo = R.id.titleStockInfo;
        public static final int titleStockLayout = R.id.titleStockLayout;
        public static final int titleStockName = R.id.titleStockName;
        public static final int titleStockTypeTxt = R.id.titleStockTypeTxt;
        public static final int titleUpDown = R.id.titleUpDown;
        public static final int titleUpDownRate = R.id.titleUpDownRate;
        public static final int toolbar = R.id.toolbar;
        public static final int toolbarInsert = R.id.toolbarInsert;
        public static final int top_detail_view = R.id.top_detail_view;
        public static final int touch_average_price = R.id.touch_average_price;
        public static final int touch_average_price_title = R.id.touch_average_price_title;
        public static final int touch_minimum_price = R.id.touch_minimum_price;
        public static final int touch_minimum_price_title = R.id.touch_minimum_price_title;
        public static final int touch_preclosepx_title = R.id.touch_preclosepx_title;
        public static final int touch_preclosepx_txt = R.id.touch_preclosepx_txt;
        public static final int touch_price = R.id.touch_price;
        public static final int touch_price_title = R.id.touch_price_title;
        public static final int touch_time = R.id.touch_time;
        public static final int touch_turnover = R.id.touch_turnover;
        public static final int touch_turnover_title = R.id.touch_turnover_title;
        public static final int touch_two_llayout = R.id.touch_two_llayout;
        public static final int touch_UpDownRate = R.id.touch_UpDownRate;
        public static final int touch_UpDownRate_title = R.id.touch_UpDownRate_title;
        public static final int tradeName = R.id.tradeName;
        public static final int tradePrice = R.id.tradePrice;
        public static final int tradeRlayout = R.id.tradeRlayout;
        public static final int tradeVol = R.id.tradeVol;
        public static final int tv_buy_one = R.id.tv_buy_one;
        public static final int tv_buy_one_per = R.id.tv_buy_one_per;
        public static final int tv_buy_sell_per = R.id.tv_buy_sell_per;
        public static final int tv_marker_menu1 = R.id.tv_marker_menu1;
        public static final int tv_marker_menu2 = R.id.tv_marker_menu2;
        public static final int tv_marker_menu3 = R.id.tv_marker_menu3;
        public static final int tv_sell_one = R.id.tv_sell_one;
        public static final int tv_tab_icon = R.id.tv_tab_icon;
        public static final int tv_tab_text = R.id.tv_tab_text;
        public static final int volBtn = R.id.volBtn;
        public static final int volText = R.id.volText;
        public static final int waterLineView = R.id.waterLineView;
    }

    public static final class LayoutRes {
        public static final int activity_quote_detail_dt = R.layout.activity_quote_detail_dt;
        public static final int chart_k_line_touch_layout_dt = R.layout.chart_k_line_touch_layout_dt;
        public static final int detail_five_item_dt = R.layout.detail_five_item_dt;
        public static final int header_five_detail = R.layout.header_five_detail;
        public static final int item_tab_market = R.layout.item_tab_market;
        public static final int pop_select_quote_details_minute_dt = R.layout.pop_select_quote_details_minute_dt;
    }

    public static final class ColorRes {
        public static final int C13 = R.color.C13;
        public static final int C9 = R.color.C9;
        public static final int C9_skin_night = R.color.C9_skin_night;
        public static final int color_blue_link = R.color.color_blue_link;
        public static final int color_c6 = R.color.color_c6;
        public static final int color_first_text = R.color.color_first_text;
        public static final int color_main_red = R.color.color_main_red;
        public static final int color_profit_green_bg = R.color.color_profit_green_bg;
        public static final int color_second_text = R.color.color_second_text;
        public static final int color_standard_black = R.color.color_standard_black;
        public static final int color_target_text = R.color.color_target_text;
        public static final int color_white = R.color.color_white;
        public static final int colorWindowBackground = R.color.colorWindowBackground;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
    }

    public static final class DrawableRes {
        public static final int market_quote_close = R.drawable.market_quote_close;
        public static final int market_quote_expand = R.drawable.market_quote_expand;
        public static final int stock_title_stock_type_bg = R.drawable.stock_title_stock_type_bg;
        public static final int titlebar_black_lefterbackicon = R.drawable.titlebar_black_lefterbackicon;
    }

    public static final class StringRes {
        public static final int description_of_products = R.string.description_of_products;
        public static final int title_right_button = R.string.title_right_button;
    }

    public static final class ArrayRes {
        public static final int market_chart_arrays = R.array.market_chart_arrays;
    }

    public static final class DimenRes {
        public static final int textsize_quote_image_info = R.dimen.textsize_quote_image_info;
    }

    public static final class AnimRes {
        public static final int stock_alpha_scoket = R.anim.stock_alpha_scoket;
    }
}
