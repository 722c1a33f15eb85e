package org.litepal.crud;

import java.util.List;

/**
 * Stand-in replacement for LitePal's ClusterQuery (what DataSupport.where(..) and
 * DataSupport.order(..) return), written for this project from its callers.
 */
public class ClusterQuery {

    String[] mConditions;
    String mOrderBy;

    ClusterQuery() {
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, mConditions, mOrderBy);
    }

    public int count(Class<?> modelClass) {
        return DataSupport.count(modelClass, mConditions);
    }
}
