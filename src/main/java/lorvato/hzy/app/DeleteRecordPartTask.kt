/*
 * Runnable that deletes the file at a recorded part's path when it is run.
 */
package lorvato.hzy.app

import com.tencent.qcloud.ugckit.module.record.draft.RecordDraftInfo
import com.tencent.qcloud.ugckit.utils.FileUtils

class DeleteRecordPartTask(private val recordPart: RecordDraftInfo.RecordPart) : Runnable {
    override fun run() {
        FileUtils.deleteFile(recordPart.path)
    }
}
