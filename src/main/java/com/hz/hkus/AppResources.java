package com.hz.hkus;

import com.talrevel.stock.R;

/**
 * The library's resource ids, by kind: each is the app's R id of the same name.
 */
public final class AppResources {

    public static final class IdRes {
        public static final int best_new_price_tv = R.id.best_new_price_tv;
        public static final int briefinfo_tv = R.id.briefinfo_tv;
        public static final int code_value_tv = R.id.code_value_tv;
        public static final int common_tab = R.id.common_tab;
        public static final int concept_grid = R.id.concept_grid;
        public static final int content = R.id.content;
        public static final int descibe = R.id.descibe;
        public static final int downnum = R.id.downnum;
        public static final int equalnum = R.id.equalnum;
        public static final int etf_entry = R.id.etf_entry;
        public static final int etf_type_image_new = R.id.etf_type_image_new;
        public static final int gridRecyclerview = R.id.gridRecyclerview;
        public static final int head_layout = R.id.head_layout;
        public static final int industry_grid = R.id.industry_grid;
        public static final int introduction_btn = R.id.introduction_btn;
        public static final int line = R.id.line;
        public static final int name_code_tv = R.id.name_code_tv;
        public static final int name_header = R.id.name_header;
        public static final int pan_entry = R.id.pan_entry;
        public static final int platename = R.id.platename;
        public static final int price_header = R.id.price_header;
        public static final int rate_header = R.id.rate_header;
        public static final int recycler_view = R.id.recycler_view;
        public static final int smartRefresh = R.id.smartRefresh;
        public static final int smartRefreshLayout = R.id.smartRefreshLayout;
        public static final int stock_code = R.id.stock_code;
        public static final int stock_lastest_price = R.id.stock_lastest_price;
        public static final int stock_name = R.id.stock_name;
        public static final int stock_parent_name = R.id.stock_parent_name;
        public static final int stock_rate = R.id.stock_rate;
        public static final int stock_selected_price = R.id.stock_selected_price;
        public static final int stock_today_date = R.id.stock_today_date;
        public static final int stock_total_rate = R.id.stock_total_rate;
        public static final int stock_type = R.id.stock_type;
        public static final int tbl_uk_etf = R.id.tbl_uk_etf;
        public static final int title = R.id.title;
        public static final int titleBack = R.id.titleBack;
        public static final int titleBackImg = R.id.titleBackImg;
        public static final int titleName = R.id.titleName;
        public static final int topImage = R.id.topImage;
        public static final int tv_block_stockupdownrate = R.id.tv_block_stockupdownrate;
        public static final int tv_code_hk_etf = R.id.tv_code_hk_etf;
        public static final int tv_multiple_hk_etf = R.id.tv_multiple_hk_etf;
        public static final int tv_name_hk_etf = R.id.tv_name_hk_etf;
        public static final int tv_price_hk_etf = R.id.tv_price_hk_etf;
        public static final int tv_rate_hk_etf = R.id.tv_rate_hk_etf;
        public static final int up_down_value_tv = R.id.up_down_value_tv;
        public static final int up_or_down_tv = R.id.up_or_down_tv;
        public static final int updatedownrate = R.id.updatedownrate;
        public static final int upnum = R.id.upnum;
        public static final int viewpager = R.id.viewpager;
        public static final int vp_hk_etf = R.id.vp_hk_etf;
    }

    public static final class LayoutId {
        public static final int activity_base_refresh_list = R.layout.activity_base_refresh_list;
        public static final int activity_hk_etf = R.layout.activity_hk_etf;
        public static final int activity_hot_concept = R.layout.activity_hot_concept;
        public static final int activity_us_hot_etf = R.layout.activity_us_hot_etf;
        public static final int fragment_base_refresh_list = R.layout.fragment_base_refresh_list;
        public static final int header_market_hk = R.layout.header_market_hk;
        public static final int header_market_us = R.layout.header_market_us;
        public static final int item_hk_etf = R.layout.item_hk_etf;
        public static final int item_market_concept_stock = R.layout.item_market_concept_stock;
        public static final int item_market_hk_main_stock = R.layout.item_market_hk_main_stock;
        public static final int item_market_pan_stock = R.layout.item_market_pan_stock;
        public static final int item_sort_header = R.layout.item_sort_header;
        public static final int item_us_hot_etf_grid = R.layout.item_us_hot_etf_grid;
        public static final int recycle_view = R.layout.recycle_view;
        public static final int shhkah_stock_shhk_item_skin = R.layout.shhkah_stock_shhk_item_skin;
    }

    public static final class DrawableId {
        public static final int home_icon_etf = R.drawable.home_icon_etf;
        public static final int home_icon_etf1 = R.drawable.home_icon_etf1;
        public static final int home_icon_etf2 = R.drawable.home_icon_etf2;
        public static final int home_icon_etf3 = R.drawable.home_icon_etf3;
        public static final int home_icon_etf4 = R.drawable.home_icon_etf4;
        public static final int home_icon_etf5 = R.drawable.home_icon_etf5;
        public static final int home_icon_etf6 = R.drawable.home_icon_etf6;
        public static final int market_arrow_down_blue = R.drawable.market_arrow_down_blue;
        public static final int market_arrow_up_blue = R.drawable.market_arrow_up_blue;
        public static final int market_gn_img = R.drawable.market_gn_img;
    }

    public static final class ColorId {
        public static final int C9 = R.color.C9;
        public static final int C9_night = R.color.C9_night;
        public static final int market_tab_select_color_no_skin = R.color.market_tab_select_color_no_skin;
    }
}
