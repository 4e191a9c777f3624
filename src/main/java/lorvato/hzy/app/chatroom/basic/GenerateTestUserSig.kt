package lorvato.hzy.app.chatroom.basic

import android.util.Base64

/**
 * Stand-in: TRTC is a stand-in in this build (stubs/, sdkAppId 0), so no real user signature is
 * needed. This makes a plain signature string locally from the user id, the time and a validity;
 * nothing checks it but the stand-in's enterRoom.
 */
object GenerateTestUserSig {

    //签名有效期（秒）
    private const val EXPIRE_TIME = 7 * 24 * 60 * 60L

    /**
     * For example, user "1001" at time 1000 gives Base64 of "1001:1000:604800" without line
     * breaks. 604800 s is seven days.
     */
    fun genTestUserSig(userId: String): String {
        val time = System.currentTimeMillis() / 1000
        val text = "$userId:$time:$EXPIRE_TIME"
        return Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)
    }
}
