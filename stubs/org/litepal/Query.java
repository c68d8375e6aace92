// Stand-in for the LitePal library: a query built by LitePal.where(...), optionally ordered.
package org.litepal;

import org.litepal.crud.ModelTable;

import java.util.List;

public final class Query {

    private final String[] mConditions;
    private String mOrder;

    Query(String[] conditions) {
        mConditions = conditions;
    }

    /** An ORDER BY fragment, for example "sort asc". */
    public Query order(String order) {
        mOrder = order;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return run(modelClass, null);
    }

    /** The first matching row in the query's order, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> models = run(modelClass, "1");
        return models.isEmpty() ? null : models.get(0);
    }

    private <T> List<T> run(Class<T> modelClass, String limit) {
        boolean hasWhere = mConditions != null && mConditions.length > 0 && mConditions[0] != null;
        return ModelTable.of(modelClass).query(hasWhere ? mConditions[0] : null,
                hasWhere ? ModelTable.args(mConditions) : null, mOrder, limit);
    }
}
