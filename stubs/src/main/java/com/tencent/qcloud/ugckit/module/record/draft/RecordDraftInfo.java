/*
 * Stand-in for UGCKit's RecordDraftInfo (UGCKit is a demo source module, never published; DEPS.md): the last
 * unfinished recording, a list of recorded part files. Read by the stand-in RecordDraftManager.
 */
package com.tencent.qcloud.ugckit.module.record.draft;

import java.util.ArrayList;
import java.util.List;

public class RecordDraftInfo {
    private final List<RecordPart> partList = new ArrayList<>();

    public List<RecordPart> getPartList() {
        return partList;
    }

    /** One recorded piece: its video file. */
    public static class RecordPart {
        private final String path;

        public RecordPart(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
