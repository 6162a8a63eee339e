/*
 * Mutable holder for two long values, first and second, both zero until set.
 */
package com.garritia.baseframe.util;

public class LongPair {
	private long first;
	private long second;
	public long getSecond() {
		return second;
	}
	public void setSecond(long second) {
		this.second = second;
	}
	public long getFirst() {
		return first;
	}
	public void setFirst(long first) {
		this.first = first;
	}
	
}
