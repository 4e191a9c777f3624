/*
 * Declares an empty class, marked deprecated, with no members or behavior.
 */
package lorvato.hzy.app.zhibo

@Deprecated("废弃")
class ZhiboRoomListMultiFragment
