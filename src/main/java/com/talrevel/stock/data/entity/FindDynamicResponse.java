package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Answer of requests 471 (followed topics) and 705 (hot topics): a page of topics and the boundary
 * ids around it; the next page is asked from the minimum, and there are no more pages when the
 * minimum equals the maximum.
 */
public class FindDynamicResponse {

    private List<TopicData> data;
    private String minBoundaryId;
    private String maxBoundaryId;

    public List<TopicData> getData() {
        return data;
    }

    public String getMinBoundaryId() {
        return minBoundaryId;
    }

    public String getMaxBoundaryId() {
        return maxBoundaryId;
    }
}
