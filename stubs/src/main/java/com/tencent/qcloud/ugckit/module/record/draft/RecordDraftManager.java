/*
 * Stand-in for UGCKit's RecordDraftManager (UGCKit is a demo source module, never published; DEPS.md).
 * The last recording draft lives in the SharedPreferences file "ugckit_record_draft", key "last_draft", as a
 * JSON array of the part files' paths. getLastDraftInfo answers null when there is none;
 * deleteLastRecordDraft removes it (the part files themselves are deleted by the caller).
 */
package com.tencent.qcloud.ugckit.module.record.draft;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

public class RecordDraftManager {
    private static final String PREFS = "ugckit_record_draft";
    private static final String KEY_LAST_DRAFT = "last_draft";

    private final SharedPreferences prefs;

    public RecordDraftManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public RecordDraftInfo getLastDraftInfo() {
        String json = prefs.getString(KEY_LAST_DRAFT, null);
        if (json == null) {
            return null;
        }
        RecordDraftInfo info = new RecordDraftInfo();
        try {
            JSONArray paths = new JSONArray(json);
            for (int i = 0; i < paths.length(); i++) {
                info.getPartList().add(new RecordDraftInfo.RecordPart(paths.getString(i)));
            }
        } catch (JSONException e) {
            return null;
        }
        return info;
    }

    public void deleteLastRecordDraft() {
        prefs.edit().remove(KEY_LAST_DRAFT).apply();
    }
}
