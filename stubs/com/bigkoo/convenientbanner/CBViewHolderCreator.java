// Stand-in for com.bigkoo.convenientbanner.CBViewHolderCreator (the ConvenientBanner library, not served here).
package com.bigkoo.convenientbanner;

/**
 * 为每一页生成一个 Holder。
 */
public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
