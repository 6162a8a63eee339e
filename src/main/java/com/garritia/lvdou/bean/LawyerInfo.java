/*
 * Holds one page of LawyerDetail entries together with pageNum, pageTime and totalCount, as a
 * serializable bean with plain accessors.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.List;

public class LawyerInfo implements Serializable {

	/**
	 * 将java对象序列化成文件保存在硬盘上或者在网络上传输。当程序要使用该对象时，重新将其读入内存即可
	 */
	private static final long serialVersionUID = 6868444404861282012L;
	private int pageNum;
	/**
	 * Package-private: classes in com.garritia.lvdou.bean can read or replace it without the setter.
	 */
	List<LawyerDetail> lawyerList;
	private int totalCount;
	private long pageTime;

	/**
	 * Returns the stored list itself, so changes made through it reach this object; the result is
	 * null until a list is set.
	 */
	public List<LawyerDetail> getLawyerList() {
		return lawyerList;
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

	public void setLawyerList(List<LawyerDetail> lawyerList) {
		this.lawyerList = lawyerList;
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
