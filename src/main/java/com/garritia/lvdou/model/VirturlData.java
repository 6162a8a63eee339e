/*
 * Holds a position type (TOP_TYPE, CENTER_TYPE or BOTTON_TYPE) and a public list of image
 * addresses. The no-argument constructor leaves type at 0 and the list empty. The typed
 * constructor also adds four fixed addresses, made of two addresses each added twice.
 */
package com.garritia.lvdou.model;

import java.util.ArrayList;
import java.util.List;

public class VirturlData {
    public static final int TOP_TYPE = 1;
    public static final int CENTER_TYPE = 2;
    public static final int BOTTON_TYPE = 3;
    private int type;
    public List<String> imageUrls = new ArrayList<>();

    public VirturlData(){

    }

    public VirturlData(int type){
        this.type = type;
        imageUrls.add("http://img2.3lian.com/2014/f2/37/d/40.jpg");
        imageUrls.add("http://d.3987.com/sqmy_131219/001.jpg");
        imageUrls.add("http://img2.3lian.com/2014/f2/37/d/40.jpg");
        imageUrls.add("http://d.3987.com/sqmy_131219/001.jpg");
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
