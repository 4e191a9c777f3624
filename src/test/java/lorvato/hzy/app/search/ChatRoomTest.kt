/*
 * Drives the voice-room list and its create screen under Robolectric against an in-process stub
 * server, then checks the server's store directly. User A signs in, sees the empty-list text,
 * opens the create screen from the list's button, and confirms with no name first: the screen must
 * stay open and no room may be stored. A then fills in the name and notice, picks a type and
 * confirms, and the single stored room must carry that name, A as owner and type 2. Finally B
 * signs in and waits for the room's name in B's own list.
 */
package lorvato.hzy.app.search

import android.widget.EditText
import lorvato.hzy.app.R
import lorvato.hzy.app.chatroom.ChatRoomListFragment
import lorvato.hzy.app.chatroom.CreateChatRoomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import stubserver.ChatRoomApi
import stubserver.StubServer

/** The voice-room list (the main screen's 聊天室 tab); a created room is listed for others. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatRoomTest {
    private val server = startServer()

    @After
    fun stop() {
        closeMainTabs()
        server.stop()
    }

    private fun roomList() = openMainTab(R.id.liaotianshi_tab_text, ChatRoomListFragment::class.java)

    @Test
    fun createdRoomIsListedAndAnEmptyNameIsRefused() {
        val a = newUser(server, "13800000031", "房主")
        val b = newUser(server, "13800000032", "来客")
        signIn(server, a)
        val list = roomList()
        waitFor { shownTexts(list.view).contains(list.getString(R.string.no_data_text)) }
        clickSlow(list.requireView().findViewById(R.id.create_fangjian_img))
        // Robolectric does not launch the started activity, so the test takes the recorded intent
        // and builds the create screen from it at the next steps.
        val next = shadowOf(list.requireActivity()).nextStartedActivity
        assertEquals(CreateChatRoomActivity::class.java.name, next.component!!.className)
        val create = Robolectric.buildActivity(CreateChatRoomActivity::class.java, next).setup().get()

        // no name: the server refuses and the screen stays open
        clickSlow(create.findViewById(R.id.confirm_text))
        // A refusal gives no state to wait for, so a fixed pause lets the request finish before
        // the screen is checked.
        settle(1500)
        assertFalse(create.isFinishing)
        assertTrue(synchronized(server.store) { ChatRoomApi.rooms(server.store).isEmpty() })

        create.findViewById<EditText>(R.id.content_edit).setText("夜聊小屋")
        create.findViewById<EditText>(R.id.gonggao_edit).setText("欢迎来聊")
        // ChatRoomApi.save keeps type 1 unless the request carries chatRoomType, so the 2 checked
        // below can only come from this pick.
        clickSlow(create.findViewById(R.id.diantai_tip_text))
        clickSlow(create.findViewById(R.id.confirm_text))
        waitFor { create.isFinishing }
        val room = synchronized(server.store) { ChatRoomApi.rooms(server.store).values.single() }
        assertEquals("夜聊小屋", room.name)
        assertEquals(a.id, room.userId)
        assertEquals(2, room.chatRoomType) // 电台, as picked

        // B finds it by name
        signIn(server, b)
        val listB = roomList()
        waitFor { shownTexts(listB.view).contains("夜聊小屋") }
    }
}
