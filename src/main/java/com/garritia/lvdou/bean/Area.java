/*
 * Region node whose districts list holds child Area nodes, forming a tree.
 */
package com.garritia.lvdou.bean;

import java.util.List;

public class Area {
  public String adcode;
  public String name;
  public String level;
  public String center;
  public List<Area> districts;
}
