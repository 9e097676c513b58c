// Stands in for the Backendless SDK's query: where clause, sort and page size (10 unless set).
package com.backendless.persistence;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK builder's offset, related and property settings are absent here.
 */
public class DataQueryBuilder {
    private String whereClause;
    private int pageSize = 10;
    private final List<String> sortBy = new ArrayList<>();

    private DataQueryBuilder() {
    }

    public static DataQueryBuilder create() {
        return new DataQueryBuilder();
    }

    public DataQueryBuilder setWhereClause(String whereClause) {
        this.whereClause = whereClause;
        return this;
    }

    public DataQueryBuilder setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public DataQueryBuilder addSortBy(String sortBy) {
        this.sortBy.add(sortBy);
        return this;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<String> getSortBy() {
        return sortBy;
    }
}
