// Stand-in for the LitePal ORM (org.litepal): base class of stored models. Each model has a table
// named after its class, with an "id" row key and one column per field (see LitePalDb).
package org.litepal.crud;

public class LitePalSupport {
    protected long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the model, or updates its row when it was saved or found before. */
    public boolean save() {
        return LitePalDb.save(this);
    }

    public boolean saveOrUpdate(String... conditions) {
        return LitePalDb.saveOrUpdate(this, conditions);
    }

    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int count = LitePalDb.delete(getClass(), new String[]{"id = ?", String.valueOf(baseObjId)});
        baseObjId = 0;
        return count;
    }
}
