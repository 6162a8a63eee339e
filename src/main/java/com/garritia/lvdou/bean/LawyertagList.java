/*
 * Holds two separate lists of LawyerTag, each stored by reference and null until it is set.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.List;

public class LawyertagList implements Serializable {

   /**
    * 将java对象序列化成文件保存在硬盘上或者在网络上传输。当程序要使用该对象时，重新将其读入内存即可
    */
   private static final long serialVersionUID = 6868444404861223015L;

   private List<LawyerTag> lawTagList;

   /**
    * A separate field from lawTagList despite the near-identical name; each list has its own
    * getter and setter.
    */
   private List<LawyerTag> lawyerTagList;

   public List<LawyerTag> getLawTagList() {
      return lawTagList;
   }

   public List<LawyerTag> getLawyerTagList() {
      return lawyerTagList;
   }

   public void setLawTagList(List<LawyerTag> lawTagList) {
      this.lawTagList = lawTagList;
   }

   public void setLawyerTagList(List<LawyerTag> lawyerTagList) {
      this.lawyerTagList = lawyerTagList;
   }
}
