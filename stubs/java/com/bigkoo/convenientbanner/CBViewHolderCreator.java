// Stand-in for ConvenientBanner's CBViewHolderCreator: makes one page holder per banner page.
package com.bigkoo.convenientbanner;

import com.bigkoo.convenientbanner.holder.Holder;

public interface CBViewHolderCreator<H extends Holder<?>> {
    H createHolder();
}
