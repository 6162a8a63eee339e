/*
 * Serializable page of Banner entries, with page number, page time and total count.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerInfo implements Serializable {
  private static final long serialVersionUID = 6838445424861282012L;

  private int pageNum;
  private long pageTime;
  private int totalCount;
  /**
   * Declared as ArrayList rather than List, so the setter accepts only that type.
   */
  private ArrayList<Banner> bannerList;

  public ArrayList<Banner> getBannerList() {
    return bannerList;
  }

  public int getPageNum() {
    return pageNum;
  }

  public long getPageTime() {
    return pageTime;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public void setBannerList(ArrayList<Banner> bannerList) {
    this.bannerList = bannerList;
  }

  public void setPageNum(int pageNum) {
    this.pageNum = pageNum;
  }

  public void setPageTime(long pageTime) {
    this.pageTime = pageTime;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }
}
