/*
 * Robolectric tests of voice chat rooms, run against a server started for each test instance.
 * Rooms are written directly into ChatRoomApi's room map. Users enter through the 聊天室 tab by way
 * of enterFromList, which builds ChatRoomActivity from the intent that the list started. Both room
 * screens stay alive in one app, so each test calls signIn again before each user's action, and it
 * waits for the owner's socket before the guest signs in. Assertions check server state (members,
 * seats, messages, muted users, admins, red packets, balances) and also the texts shown on the
 * other member's screen.
 */
package lorvato.hzy.app.voice

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import java.time.Duration
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lorvato.hzy.app.R
import androidx.fragment.app.FragmentActivity
import hzy.app.networklibrary.basbean.DataInfoBean
import lorvato.hzy.app.chatroom.ChatRoomActivity
import lorvato.hzy.app.chatroom.ChatRoomFragment
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.chatroom.ChatRoomListFragment
import lorvato.hzy.app.search.clickSlow
import lorvato.hzy.app.search.closeMainTabs
import lorvato.hzy.app.search.openMainTab
import lorvato.hzy.app.search.newUser
import lorvato.hzy.app.search.settle
import lorvato.hzy.app.search.shownTexts
import lorvato.hzy.app.search.signIn
import lorvato.hzy.app.search.startServer
import lorvato.hzy.app.search.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import stubserver.ChatRoomApi
import stubserver.Store
import lorvato.hzy.app.chatroom.GonggaoDialogFragment
import lorvato.hzy.app.chatroom.HongbaoDialogFragment
import lorvato.hzy.app.mine.ZhanghuActivity
import lorvato.hzy.app.common.ViewPagerActivity
import org.robolectric.shadows.ShadowToast
import lorvato.hzy.app.custom.SendGiftDialogFragment
import lorvato.hzy.app.chatroom.ChatRoomUserInfoDialogFragment
import lorvato.hzy.app.chatroom.ChatRoomUserInfoMoreDialogFragment
import lorvato.hzy.app.chatroom.QuanxianShezhiDialogFragment
import lorvato.hzy.app.faxian.started
import lorvato.hzy.app.chatroom.ChatRoomMusicListDialogFragment
import lorvato.hzy.app.chatroom.ChatRoomInstance
import lorvato.hzy.app.chatroom.ChatRoomBgListDialogFragment
import lorvato.hzy.app.chatroom.CreateChatRoomActivity
import lorvato.hzy.app.chatroom.UpdateChatRoomActivity
import lorvato.hzy.app.faxian.dialogOf as activityDialog

/** Entering a voice room from the list, taking a seat, a room message reaching another member, leaving. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class VoiceRoomTest {
    /**
     * Set at construction, and JUnit creates a new instance for every test, so each test starts
     * with its own fresh server and store.
     */
    private val server = startServer()

    @After
    fun stop() {
        closeMainTabs()
        server.stop()
    }

    /**
     * The new id is the current number of rooms plus one, and thirdId adds 100000 to it. For
     * example, an empty map gives room 1 with thirdId "100001". The notice "欢迎" is asserted later.
     * The room map is changed under the store lock.
     */
    private fun newRoom(owner: Store.User, name: String): ChatRoomApi.Room = synchronized(server.store) {
        val rooms = ChatRoomApi.rooms(server.store)
        ChatRoomApi.Room().also {
            it.id = rooms.size + 1; it.userId = owner.id; it.name = name; it.noticeText = "欢迎"
            it.thirdId = (100000 + it.id).toString(); rooms[it.id] = it
        }
    }

    /** The owner [a] enters [name] from the list (its socket open), then the guest [b]; answers both room screens. */
    private fun ownerThenGuestEnter(a: Store.User, b: Store.User, name: String): Pair<Activity, Activity> {
        signIn(server, a)
        val roomA = enterFromList(name)
        waitFor { server.ws.isOnline(a.id) }
        signIn(server, b)
        return roomA to enterFromList(name)
    }

    /** Opens the room list from the main screen's 聊天室 tab, taps the room named [name] and opens the ChatRoomActivity it starts. */
    private fun enterFromList(name: String): Activity {
        // The audio permission is granted again before each entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val list = openMainTab(R.id.liaotianshi_tab_text, ChatRoomListFragment::class.java)
        waitFor { shownTexts(list.view).contains(name) }
        var item: View = findText(list.requireView(), name)!!
        // Climbs from the matched TextView to the direct child of the RecyclerView, so the tap
        // lands on the whole row and not on the inner text.
        while (item.parent !is RecyclerView) item = item.parent as View
        clickSlow(item)
        // Robolectric records a started activity but does not launch it. This call takes the
        // recorded intent, and the activity is built and set up from it by hand.
        val next = shadowOf(list.requireActivity()).nextStartedActivity
        assertEquals(ChatRoomActivity::class.java.name, next.component!!.className)
        val room = Robolectric.buildActivity(ChatRoomActivity::class.java, next).setup().get()
        // the ViewPager adds the room fragment on its first layout pass, a frame later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The title is filled from the loaded room info, so once it matches the name, the screen
        // has that room's data.
        waitFor { room.findViewById<TextView>(R.id.title_text_room)?.text?.toString() == name }
        return room
    }

    /**
     * Returns the first exact match in depth-first order. Unlike shownTexts it does not check
     * isShown, so it can also return a hidden view.
     */
    private fun findText(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun msgs(a: Activity) = shownTexts(a.findViewById(R.id.msg_layout))

    /** Who sits in [room]'s own copy of the room info, which its gift panel takes when it opens (refetched on a seat change). */
    private fun seatedIn(room: Activity) = ChatRoomFragment::class.java.getDeclaredField("roomInfo").run {
        isAccessible = true
        (get((room as FragmentActivity).supportFragmentManager.fragments.first { it is ChatRoomFragment }) as DataInfoBean?)
                ?.currentMaiweiPersonList.orEmpty().map { it.userInfo?.userId }
    }

    @Test
    fun memberEntersTakesASeatChatsAndLeaves() {
        val a = newUser(server, "13800000041", "房主")
        val b = newUser(server, "13800000042", "来客")
        val room = newRoom(a, "夜聊小屋")

        signIn(server, a)
        val roomA = enterFromList("夜聊小屋")
        waitFor { server.ws.isOnline(a.id) } // A's private-letter socket, opened by the room screen

        signIn(server, b)
        val roomB = enterFromList("夜聊小屋")
        assertEquals("欢迎", roomB.findViewById<TextView>(R.id.gonggao_text_room).text.toString())
        // room.members on the server holds exactly the two users who entered.
        assertEquals(setOf(a.id, b.id), room.members)
        waitFor { msgs(roomA).contains("来客：进入了房间") }

        // B takes a seat, then a message reaches A's room over A's socket
        clickSlow(roomB.findViewById(R.id.shangmai_text))
        waitFor { roomB.findViewById<TextView>(R.id.shangmai_text).text.toString() == "下麦" }
        assertEquals(setOf(b.id), room.seats)
        roomB.findViewById<EditText>(R.id.msg_edit).setText("大家好")
        clickSlow(roomB.findViewById(R.id.send_msg_text))
        waitFor { msgs(roomA).contains("来客：大家好") }
        // The server stores each room message as "userId:text".
        assertEquals(listOf("${b.id}:大家好"), room.messages)

        // B leaves: the room drops B and its seat
        clickSlow(roomB.findViewById(R.id.tuichu_text))
        assertTrue(roomB.isFinishing)
        waitFor { synchronized(server.store) { room.members == setOf(a.id) } } // under the lock quitChatRoom holds: its seat is gone too
        assertTrue(room.seats.isEmpty())
        waitFor { msgs(roomA).contains("来客：离开了房间") }
    }

    @Test
    fun emptyMessageAndFullSeatsAreRefusedAndASeatCanBeLeft() {
        val a = newUser(server, "13800000043", "房主")
        val room = newRoom(a, "麦位满了")
        signIn(server, a)
        val screen = enterFromList("麦位满了")

        // an empty message is not sent
        clickSlow(screen.findViewById(R.id.send_msg_text))
        // A refusal leaves nothing to poll for, so the test runs the app for a fixed time and then
        // checks that nothing was stored.
        settle(500)
        assertTrue(room.messages.isEmpty())

        // take a seat, leave it again
        val seat = screen.findViewById<TextView>(R.id.shangmai_text)
        clickSlow(seat)
        waitFor { seat.text.toString() == "下麦" && room.seats == setOf(a.id) }
        clickSlow(seat)
        waitFor { seat.text.toString() == "上麦" && room.seats.isEmpty() }

        // all 8 seats taken: the server refuses and the button stays
        synchronized(server.store) { for (i in 1..8) room.seats.add(1000 + i) }
        clickSlow(seat)
        settle(1000)
        assertEquals("上麦", seat.text.toString())
        assertEquals(8, room.seats.size)
    }

    /** The dialog fragment of [type] the room page shows. */
    private fun <T : androidx.fragment.app.Fragment> dialogOf(room: Activity, type: Class<T>): T {
        val page = (room as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments[0]
        var found: T? = null
        waitFor { found = type.cast(page.childFragmentManager.findFragmentByTag(type.name)); found?.view != null }
        return found!!
    }

    private fun lastToast(): String = shownTexts(ShadowToast.getLatestToast()?.view).joinToString() // none yet while the grab is answered

    @Test
    fun redPacketIsGrabbedOnceByAnotherMember() {
        val a = newUser(server, "13800000044", "房主")
        val b = newUser(server, "13800000045", "来客")
        a.balance = 1000.0
        val room = newRoom(a, "红包屋")
        signIn(server, a)
        val roomA = enterFromList("红包屋")
        waitFor { server.ws.isOnline(a.id) } // the app's one socket, opened as A (both screens hear it)
        signIn(server, b)
        val roomB = enterFromList("红包屋")

        // A sends a single 100 red packet from the room's red packet dialog
        signIn(server, a)
        clickSlow(roomA.findViewById(R.id.hongbao_text))
        val dialog = dialogOf(roomA, HongbaoDialogFragment::class.java)
        clickSlow(dialog.requireView().findViewById(R.id.putonghongbao_text))
        // Waits until the dialog's first amount is 100.0. After sending, A's balance of 1000 drops
        // to 900, as asserted below.
        waitFor { dialog.mList.isNotEmpty() && dialog.mList[0].price == 100.0 }
        clickSlow(dialog.requireView().findViewById(R.id.confirm_text))
        waitFor { synchronized(server.store) { room.redPackets.size == 1 } }
        assertEquals(900.0, a.balance, 0.001)

        // B opens it from the room message and gets the amount; a second grab is refused
        signIn(server, b)
        waitFor { msgs(roomB).contains("房主：发了一个红包") }
        clickSlow(findText(roomB.findViewById(R.id.msg_layout), "房主：发了一个红包")!!)
        // B's balance becomes exactly the packet amount of 100.
        waitFor { b.balance == 100.0 }
        waitFor { lastToast() == "领取了红包100.00" && msgs(roomA).contains("来客：领取了红包100.00") }
        // Tapping the same message line again must be refused, and B's balance stays at 100.
        clickSlow(findText(roomB.findViewById(R.id.msg_layout), "房主：发了一个红包")!!)
        waitFor { lastToast() == "您已经领取过该红包" }
        assertEquals(100.0, b.balance, 0.001)

        // both see it in the 钻石 bill, reached from the room: 红包 → 充值 → 账单
        val billB = diamondBillFrom(roomB)
        waitFor { shownTexts(billB.window.decorView).containsAll(listOf("抢红包", "+100")) }
        signIn(server, a)
        val billA = diamondBillFrom(roomA)
        waitFor { shownTexts(billA.window.decorView).containsAll(listOf("发红包", "-100")) }
    }

    /** The 钻石 bill (first tab) as opened from [room]'s red packet dialog: 充值 opens the account screen, its 账单 the bills. */
    private fun diamondBillFrom(room: Activity): Activity {
        clickSlow(room.findViewById(R.id.hongbao_text))
        clickSlow(dialogOf(room, HongbaoDialogFragment::class.java).requireView().findViewById(R.id.chongzhi_text))
        val account = started(ZhanghuActivity::class.java)
        waitFor { account.findViewById<View>(R.id.zhangdan_text) != null }
        clickSlow(account.findViewById(R.id.zhangdan_text))
        return started(ViewPagerActivity::class.java)
    }

    @Test
    fun ownerEditsTheNoticeAndMembersSeeIt() {
        val a = newUser(server, "13800000046", "房主")
        val b = newUser(server, "13800000047", "来客")
        val room = newRoom(a, "公告屋")
        val (roomA, roomB) = ownerThenGuestEnter(a, b, "公告屋")

        // a member's tap opens no editor
        clickSlow(roomB.findViewById(R.id.gonggao_text_room))
        // No GonggaoDialogFragment is registered under its tag, so the member's tap opened no
        // editor.
        assertEquals(null, (roomB as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments[0]
                .childFragmentManager.findFragmentByTag(GonggaoDialogFragment::class.java.name))

        signIn(server, a)
        clickSlow(roomA.findViewById(R.id.gonggao_text_room))
        val dialog = dialogOf(roomA, GonggaoDialogFragment::class.java)
        dialog.requireView().findViewById<EditText>(R.id.content_edit).setText("今晚八点开唱")
        clickSlow(dialog.requireView().findViewById(R.id.confirm_text))
        waitFor { room.noticeText == "今晚八点开唱" }
        waitFor { roomB.findViewById<TextView>(R.id.gonggao_text_room).text.toString() == "今晚八点开唱" }
    }

    @Test
    fun ownerClosesTheRoomAndMembersAreSentOut() {
        val a = newUser(server, "13800000048", "房主")
        val b = newUser(server, "13800000049", "来客")
        val room = newRoom(a, "关门屋")
        val (roomA, roomB) = ownerThenGuestEnter(a, b, "关门屋")
        // The close control is hidden for the guest; the owner's is checked below.
        assertEquals(View.GONE, roomB.findViewById<View>(R.id.guanbi_text).visibility)

        signIn(server, a)
        assertEquals(View.VISIBLE, roomA.findViewById<View>(R.id.guanbi_text).visibility)
        clickSlow(roomA.findViewById(R.id.guanbi_text))
        // Closing must finish both screens, and it must also remove the room from the server's
        // map.
        waitFor { roomA.isFinishing && roomB.isFinishing }
        assertTrue(room.id !in ChatRoomApi.rooms(server.store))
    }

    @Test
    fun giftInTheRoomGoesToTheSeatedMemberAndShowsInTheRoom() {
        val a = newUser(server, "13800000050", "房主")
        val b = newUser(server, "13800000051", "来客")
        // A starts with 10. After one rose, A has 9 and B is expected to reach 1.
        synchronized(server.store) { a.balance = 10.0 }
        newRoom(a, "礼物屋")
        val (roomA, roomB) = ownerThenGuestEnter(a, b, "礼物屋")
        clickSlow(roomB.findViewById(R.id.shangmai_text))
        // The test waits for A's copy of the seat list as well as the room message, because the
        // gift panel takes its seated members from that copy.
        waitFor { msgs(roomA).contains("来客：上麦了") && b.id in seatedIn(roomA) }

        // A gives the seated B a rose from the room's gift panel
        signIn(server, a)
        clickSlow(roomA.findViewById(R.id.liwu_text))
        val panel = dialogOf(roomA, SendGiftDialogFragment::class.java)
        waitFor { shownTexts(panel.dialog!!.window!!.decorView).contains("玫瑰") }
        val send = ArrayList<View>()
        // Collects every confirm_text view that has a click listener. single() requires exactly
        // one such view, so the send button can be told apart from others with the same id.
        fun walk(v: View) {
            if (v.id == R.id.confirm_text && v.hasOnClickListeners()) send.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(panel.requireView())
        clickSlow(send.single())
        waitFor { synchronized(server.store) { b.balance == 1.0 } }
        assertEquals(9.0, a.balance, 1e-9)
        waitFor { msgs(roomB).contains("房主：送给来客 玫瑰x1") }
    }

    /** A and B in a room named [name], B's message shown in A's room; returns A's and B's room screens. */
    private fun roomWithMessage(a: Store.User, b: Store.User, name: String): Pair<Activity, Activity> {
        newRoom(a, name)
        signIn(server, a)
        val roomA = enterFromList(name)
        waitFor { server.ws.isOnline(a.id) }
        signIn(server, b)
        val roomB = enterFromList(name)
        roomB.findViewById<EditText>(R.id.msg_edit).setText("大家好")
        clickSlow(roomB.findViewById(R.id.send_msg_text))
        waitFor { msgs(roomA).contains("来客：大家好") }
        signIn(server, a)
        return roomA to roomB
    }

    /** The owner taps a member's message line: the member's card (UserInfoDialogFragment inside the dialog). */
    private fun openCard(roomA: Activity, line: String): View {
        clickSlow(findText(roomA.findViewById(R.id.msg_layout), line)!!)
        val card = dialogOf(roomA, ChatRoomUserInfoDialogFragment::class.java)
        var view: View? = null
        waitFor { view = card.childFragmentManager.fragments.firstOrNull()?.view; view?.findViewById<TextView>(R.id.name_text)?.text?.toString() == "来客" }
        return view!!
    }

    @Test
    fun ownerMutesAndKicksAMemberFromTheUserCard() {
        val a = newUser(server, "13800000052", "房主")
        val b = newUser(server, "13800000053", "来客")
        val (roomA, roomB) = roomWithMessage(a, b, "管理屋")
        // roomWithMessage returns only the screens, so the room is found by its unique name.
        val room = ChatRoomApi.rooms(server.store).values.single { it.name == "管理屋" }
        val card = openCard(roomA, "来客：大家好")
        // The management controls are visible because the owner is the one viewing the card.
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.guanli_tip_layout).visibility)

        clickSlow(card.findViewById(R.id.jinyan_layout))
        waitFor { card.findViewById<TextView>(R.id.jinyan_text).text.toString() == "解禁" }
        assertEquals(setOf(b.id), room.muted)
        waitFor { msgs(roomA).contains("房主：禁言：来客") }
        // the muted member's message is refused
        signIn(server, b)
        roomB.findViewById<EditText>(R.id.msg_edit).setText("还能说吗")
        clickSlow(roomB.findViewById(R.id.send_msg_text))
        waitFor { lastToast() == "您已被禁言" }
        // The refused message is not stored, so only B's first message remains.
        assertEquals(listOf("${b.id}:大家好"), room.messages)
        signIn(server, a)

        clickSlow(card.findViewById(R.id.tichu_fangjian_layout))
        waitFor { room.members == setOf(a.id) }
        waitFor { msgs(roomA).contains("房主：踢出房间：来客") }
    }

    @Test
    fun ownerMakesAMemberAdminAndRemovesItFromTheAdminList() {
        val a = newUser(server, "13800000054", "房主")
        val b = newUser(server, "13800000055", "来客")
        val roomA = roomWithMessage(a, b, "权限屋").first as androidx.fragment.app.FragmentActivity
        val room = ChatRoomApi.rooms(server.store).values.single { it.name == "权限屋" }
        val card = openCard(roomA, "来客：大家好")

        // more → 权限(观众) → 管理员
        clickSlow(card.findViewById(R.id.more_img))
        // These dialogs are looked up with the imported activity-level helper, not with this
        // class's dialogOf, which searches the room page's child manager.
        val more = activityDialog(roomA, ChatRoomUserInfoMoreDialogFragment::class.java)
        assertEquals("权限(观众)", more.requireView().findViewById<TextView>(R.id.quanxian_shezhi_text).text.toString())
        clickSlow(more.requireView().findViewById(R.id.quanxian_shezhi_text))
        val quanxian = activityDialog(roomA, QuanxianShezhiDialogFragment::class.java)
        clickSlow(quanxian.requireView().findViewById(R.id.guanliyuan_layout))
        clickSlow(quanxian.requireView().findViewById(R.id.confirm_text))
        waitFor { room.admins == setOf(b.id) }

        // more → 查看管理员: the admin list shows B; deleting it there takes the role away
        waitFor { roomA.supportFragmentManager.findFragmentByTag(ChatRoomUserInfoMoreDialogFragment::class.java.name) == null }
        clickSlow(card.findViewById(R.id.more_img))
        val more2 = activityDialog(roomA, ChatRoomUserInfoMoreDialogFragment::class.java)
        clickSlow(more2.requireView().findViewById(R.id.quanxian_tip_text))
        val list = started(ViewPagerListActivity::class.java)
        waitFor { shownTexts(list.window.decorView).contains("来客") }
        clickSlow(list.findViewById(R.id.shanchu_tip_text))
        val tip = activityDialog(list, lorvato.hzy.app.common.AppTipDialogFragment::class.java)
        clickSlow(tip.requireView().findViewById(R.id.confirm_text))
        waitFor { room.admins.isEmpty() }
    }

    @Test
    fun createdRoomTakesTheBackgroundChosenFromTheList() {
        val a = newUser(server, "13800000056", "房主")
        signIn(server, a)
        val list = openMainTab(R.id.liaotianshi_tab_text, ChatRoomListFragment::class.java)
        settle(500)
        clickSlow(list.requireView().findViewById(R.id.create_fangjian_img))
        val create = started(CreateChatRoomActivity::class.java)
        clickSlow(create.findViewById(R.id.header_icon_layout_beijing))
        val dialog = activityDialog(create, ChatRoomBgListDialogFragment::class.java)
        var tiles: RecyclerView? = null
        // Polls until the list holds four tiles. Index 0 is the custom tile, and indexes 1 to 3
        // are the three backgrounds.
        waitFor { tiles = dialog.childFragmentManager.fragments.firstOrNull()?.view?.findViewById(R.id.recycler_view); (tiles?.childCount ?: 0) == 4 }
        // the custom tile first, then the stand-in's three backgrounds; a second tap confirms
        clickSlow(tiles!!.getChildAt(2))
        clickSlow(tiles!!.getChildAt(2))
        waitFor { create.findViewById<View>(R.id.header_icon_beijing).visibility == View.VISIBLE }
        create.findViewById<EditText>(R.id.content_edit).setText("背景屋")
        clickSlow(create.findViewById(R.id.confirm_text))
        waitFor { create.isFinishing }
        // This test creates no room of its own, so the only room in the map is the one made
        // through the screen.
        val room = ChatRoomApi.rooms(server.store).values.single()
        assertTrue(room.backgroundUrl.endsWith("/chatroom/bg2.png"))
    }

    @Test
    fun ownerRenamesTheRoomAndTheRestIsKept() {
        val a = newUser(server, "13800000057", "房主")
        val b = newUser(server, "13800000058", "来客")
        val room = newRoom(a, "旧名字")
        // The background is set directly on the server, then asserted unchanged after the rename.
        room.backgroundUrl = "http://127.0.0.1:8622/chatroom/bg1.png"
        val (roomA, roomB) = ownerThenGuestEnter(a, b, "旧名字")
        assertEquals(View.GONE, roomB.findViewById<View>(R.id.shezhi_text).visibility)

        signIn(server, a)
        assertEquals(View.VISIBLE, roomA.findViewById<View>(R.id.shezhi_text).visibility)
        clickSlow(roomA.findViewById(R.id.shezhi_text))
        val edit = started(UpdateChatRoomActivity::class.java)
        // The test waits for the old name to be filled in before typing, so the loaded value
        // cannot replace the new name.
        waitFor { edit.findViewById<EditText>(R.id.content_edit).text.toString() == "旧名字" }
        edit.findViewById<EditText>(R.id.content_edit).setText("新名字")
        clickSlow(edit.findViewById(R.id.confirm_text))
        waitFor { edit.isFinishing }
        assertEquals("新名字", room.name)
        assertEquals("欢迎", room.noticeText)
        assertEquals("http://127.0.0.1:8622/chatroom/bg1.png", room.backgroundUrl)
        waitFor { roomB.findViewById<TextView>(R.id.title_text_room).text.toString() == "新名字" }
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone-sized screen leaves the list room beside the player bars
    fun musicChosenFromTheListPlaysInTheRoom() {
        val a = newUser(server, "13800000059", "房主")
        newRoom(a, "音乐屋")
        signIn(server, a)
        val room = enterFromList("音乐屋")
        clickSlow(room.findViewById(R.id.yinyue_text))
        val dialog = dialogOf(room, ChatRoomMusicListDialogFragment::class.java)
        var rows: RecyclerView? = null
        // Polls until the list shows two rows, "夜曲" and "晴天".
        waitFor { rows = dialog.childFragmentManager.fragments.firstOrNull()?.view?.findViewById(R.id.recycler_view); (rows?.childCount ?: 0) == 2 }
        assertTrue(shownTexts(rows!!).containsAll(listOf("夜曲", "晴天")))
        // Row 1 is "晴天". The test expects it to play under key 2 with a path ending in music2.mp3,
        // and the bottom bar to show its name.
        clickSlow(rows!!.getChildAt(1))
        val effects = ChatRoomInstance.getTRTCCloud().audioEffectManager
        waitFor { effects.playing[2]?.endsWith("/chatroom/music2.mp3") == true }
        assertEquals("晴天", dialog.requireView().findViewById<TextView>(R.id.music_name_text_bot).text.toString())
        // another song replaces it
        clickSlow(rows!!.getChildAt(0))
        waitFor { effects.playing.keys == setOf(1) }
    }
}
