package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner 2.x's OnItemClickListener (com.bigkoo.convenientbanner, not on
 * Maven Central): a tap on the banner page at this position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
