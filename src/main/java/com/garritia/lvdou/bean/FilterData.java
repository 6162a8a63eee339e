/*
 * Wraps one LawyertagList that is set in the constructor.
 */
package com.garritia.lvdou.bean;

public class FilterData {

    private LawyertagList lawyertagList;

    public FilterData(LawyertagList lawyertagList) {
        this.lawyertagList = lawyertagList;
    }

    public LawyertagList getLawyertagList() {
        return lawyertagList;
    }
}
