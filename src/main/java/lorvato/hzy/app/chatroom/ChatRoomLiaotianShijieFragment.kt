package lorvato.hzy.app.chatroom

/**
 * 语音房-世界聊天
 */
class ChatRoomLiaotianShijieFragment : ChatRoomLiaotianFragment()
