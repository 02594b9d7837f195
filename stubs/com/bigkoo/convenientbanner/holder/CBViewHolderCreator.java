package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner 2.x's CBViewHolderCreator (com.bigkoo.convenientbanner, not on
 * Maven Central): gives a new Holder for each banner page.
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
