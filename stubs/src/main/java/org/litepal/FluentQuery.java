// Stand-in for the LitePal ORM (org.litepal): a where/order query on a model's table.
package org.litepal;

import org.litepal.crud.LitePalDb;
import org.litepal.crud.async.FindMultiExecutor;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;
    private String orderBy;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDb.find(modelClass, conditions, orderBy);
    }

    public <T> FindMultiExecutor<T> findAsync(Class<T> modelClass) {
        return new FindMultiExecutor<>(() -> find(modelClass));
    }
}
