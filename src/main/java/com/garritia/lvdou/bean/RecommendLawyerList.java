/*
 * Serializable read-only list of User lawyers with an int free-or-pay flag, a total and an open
 * count; the counts are stored, not derived from the list.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendLawyerList implements Serializable {

    private int isFreeOrPay;
    private int totalLawyerNum;
    private int openNum;
    private ArrayList<User> lawyerList;

    public int getIsFreeOrPay() {
        return isFreeOrPay;
    }

    public int getTotalLawyerNum() {
        return totalLawyerNum;
    }

    public int getOpenNum() {
        return openNum;
    }

    public ArrayList<User> getLawyerList() {
        return lawyerList;
    }
}
