/*
 * Serializable page of BillInfo entries, with page number, page time and total count; billList
 * stays null until set.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BillList implements Serializable {
  private int pageNum;
  private long pageTime;
  private int totalCount;
  private ArrayList<BillInfo> billList;

  public ArrayList<BillInfo> getBillList() {
    return billList;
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

  public void setBillList(ArrayList<BillInfo> billList) {
    this.billList = billList;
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
