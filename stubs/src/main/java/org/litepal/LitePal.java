// Stand-in for the LitePal ORM (org.litepal): the static entry points the app uses, on Android's
// SQLite (see LitePalDb). Conditions are a where-clause followed by its "?" values.
package org.litepal;

import org.litepal.crud.LitePalDb;

public final class LitePal {
    private LitePal() {
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalDb.delete(modelClass, conditions);
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePalDb.delete(modelClass, new String[]{"id = ?", String.valueOf(id)});
    }
}
