/*
 * Holds a list of Gift objects from this package.
 */
package com.garritia.lvdou.bean;

import java.util.List;

public class GiftNumList {

    private List<Gift> giftList;

    public List<Gift> getGiftList() {
        return giftList;
    }
}
