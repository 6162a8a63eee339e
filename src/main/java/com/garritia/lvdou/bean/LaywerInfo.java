/*
 * Pairs an EliteInfo with a Media list in public fields; the class is not Serializable.
 */
package com.garritia.lvdou.bean;

import java.util.List;

/**
 * 律师的信息详情
 */
public class LaywerInfo {

    public EliteInfo lawyer;
    public List<Media> audiovisualList;

}
