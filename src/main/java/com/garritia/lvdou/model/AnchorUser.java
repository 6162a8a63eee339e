/*
 * A Serializable holder for two lists of User: the best recommendations and the tag-based
 * recommendations.
 */
package com.garritia.lvdou.model;

import java.io.Serializable;
import java.util.List;

public class AnchorUser implements Serializable {

    /**
     * Java serialization reads back only data written with this same value; changing it makes
     * instances stored earlier fail to load.
     */
    private static final long serialVersionUID = 6868444404861282015L;

    private List<User> bestRecommendList; // 最佳推荐

    private List<User> tagRecommendList; // 分类标签推荐

    public List<User> getBestRecommendList() {
        return bestRecommendList;
    }

    public void setBestRecommendList(List<User> bestRecommendList) {
        this.bestRecommendList = bestRecommendList;
    }

    public List<User> getTagRecommendList() {
        return tagRecommendList;
    }

    public void setTagRecommendList(List<User> tagRecommendList) {
        this.tagRecommendList = tagRecommendList;
    }

}
