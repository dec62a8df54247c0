/*
 * Drives the app's native-callback bridges for drafts, deep links, translation and personal
 * folders by raising their callback methods, and records what their listeners receive. Each test
 * adds listeners, raises callbacks with valid, empty, null and unparsable payloads, removes the
 * listeners and compares the ordered list of calls. Together the tests show which callbacks are
 * dropped and how protobuf payloads are parsed before delivery. They also show that a listener
 * added twice is called once, and that translations are delivered only while a user is signed in
 * to the messenger instance.
 */
package com.belrozo.videobox.ptapp

import com.belrozo.videobox.ptapp.EngineCallbacks.raise
import com.elberex.core.app.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import us.zoom.proguard.EngineMessengerInst
import us.zoom.proguard.ZmMessengerInst

/** Engine callbacks through the native bridges of the running app to their listeners. */
@RunWith(RobolectricTestRunner::class)
class NativeBridgesTest {
    /**
     * One string per listener call, in arrival order; JUnit creates a new test instance per test,
     * so each test starts with an empty list.
     */
    private val calls = mutableListOf<String>()
    /**
     * A one-byte payload the bridges cannot parse as protobuf.
     */
    private val garbage = byteArrayOf(0xFF.toByte())

    @Test
    fun draftCallbacksReachListenersAndEmptyIdsAreDropped() {
        val ui = DraftMessageMgrUI.getInstance()
        val item = ZMsgProtos.DraftItemInfo.newBuilder().setDraft("hi").build().toByteArray()
        val listener = object : DraftMessageMgrUI.DraftMessageMgrUIListener() {
            override fun onGetMessageDraft(requestId: String, draft: ZMsgProtos.DraftItemInfo?) { calls += "get $requestId ${draft?.draft}" }
            override fun onStoreMessageDraft(sessionId: String, success: Boolean) { calls += "store $sessionId $success" }
            override fun onLoadDraftDone() { calls += "loaded" }
            override fun onDeleteDraft(sessionId: String?, threadId: String?) { calls += "delete $sessionId $threadId" }
            override fun onGetSessionMessageDrafts(requestId: String, source: String, list: ZMsgProtos.DraftItemInfoList?) {
                calls += "list $requestId ${list?.draftItemList?.size}"
            }
            override fun onSyncDraft(info: ZMsgProtos.DraftCallbackInfo?, sessionId: String, threadId: String) {
                calls += "sync ${info?.draftCallbackType} $sessionId $threadId"
            }
        }
        ui.addListener(listener)
        // r1 with true delivers the draft hi, r2 with false delivers null, and an empty request id
        // is dropped.
        raise(ui, "onGetMessageDraft", "r1", true, item)
        raise(ui, "onGetMessageDraft", "r2", false, item)
        raise(ui, "onGetMessageDraft", "", true, item)
        // An empty session id drops the store callback too.
        raise(ui, "onStoreMessageDraft", "s1", true)
        raise(ui, "onStoreMessageDraft", "", true)
        raise(ui, "onLoadDraftDone")
        // A null session id for onDeleteDraft is passed through to the listener.
        raise(ui, "onDeleteDraft", null, "t1")
        // An empty list arrives with size 0, while an empty request id with a null payload is
        // dropped.
        raise(ui, "onGetSessionMessageDrafts", "r3", "", ZMsgProtos.DraftItemInfoList.of(listOf()).toByteArray())
        raise(ui, "onGetSessionMessageDrafts", "", "", null)
        raise(ui, "onSyncDraft", ZMsgProtos.DraftCallbackInfo.of(4, 0, "d").toByteArray(), "s1", "t1")
        // The unparsable draft for r4 reaches no listener; across all these calls exactly one line
        // is logged under ZmSdkStart.
        raise(ui, "onGetMessageDraft", "r4", true, garbage)
        ui.removeListener(listener)
        assertEquals(1, ShadowLog.getLogsForTag("ZmSdkStart").size)
        assertEquals(listOf("get r1 hi", "get r2 null", "store s1 true", "loaded", "delete null t1", "list r3 0",
            "sync 4 s1 t1"), calls)
    }

    @Test
    fun deepLinkEventsGoToListenersAndDecodeResultsToDecodeListeners() {
        val ui = DeepLinkV2ManagerUI.getInstance()
        // The bridge has a native handle as soon as its singleton exists.
        assertNotEquals(0L, ui.nativeHandle)
        val listener = object : DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener() {
            override fun onMakeLinkCallback(link: String, userPoint: String, bid: String, type: Int) { calls += "link $link $type" }
            override fun Notify_JoinRequest(info: IMProtos.GroupCallBackInfo, innque: Int) { calls += "join $innque" }
            override fun onInviteLinkCreated(link: String, error: Long, error2: Int) { calls += "invite $link" }
        }
        val decode = DeepLinkV2ManagerUI.IDeepLinkV2ManagerUIDecodeListener { link, _, _, _, _, error -> calls += "decode $link $error" }
        ui.addListener(listener)
        // The second add is ignored, as the single link entry in the expected calls shows.
        ui.addListener(listener)
        ui.addDecodeListener(decode)
        raise(ui, "onMakeLinkCallback", "L", "u", "b", 2)
        // An empty byte array parses as a default message and is delivered; the unparsable and
        // null payloads are dropped.
        raise(ui, "Notify_JoinRequest", ByteArray(0), 3)
        raise(ui, "Notify_JoinRequest", garbage, 4)
        raise(ui, "Notify_JoinRequest", null, 5)
        // onGetInviteLinkCallback reaches the listener's onInviteLinkCreated.
        raise(ui, "onGetInviteLinkCallback", "I", 0L, 0)
        // Decode results go only to decode listeners.
        raise(ui, "onDecodeCallback", "D", "u", "t", "z", 1L, 0)
        ui.removeListener(listener)
        ui.removeDecodeListener(decode)
        assertEquals(listOf("link L 2", "join 3", "invite I", "decode D 0"), calls)
    }

    @Test
    fun translationResultsArriveWhileTheMessengerIsPresent() {
        val inst = BaseApp.application.assembly.getInstance(ZmMessengerInst::class.java) as EngineMessengerInst
        val ui = inst.translationMgrUI
        val callback = object : TranslationMgrUI.TranslationUICallback() {
            override fun onTranslationDone(reqId: Int, info: IMProtos.TranslationInfo, lang: String) { calls += "done $reqId $lang" }
        }
        ui.addListener(callback)
        ui.addListener(callback)
        // Raised before sign-in, so it is dropped. Request 7 after sign-in is delivered once
        // despite the double add, and 8 is dropped as unparsable.
        raise(ui, "Notify_TranslationDone", 6, ByteArray(0), "de")
        inst.signIn("u1", true)
        raise(ui, "Notify_TranslationDone", 7, ByteArray(0), "en")
        raise(ui, "Notify_TranslationDone", 8, garbage, "fr")
        inst.signOut()
        assertEquals(listOf("done 7 en"), calls)

        assertNotEquals(0L, ui.nativeHandle)
        // After the instance and then the bridge are released, the handle reads 0.
        inst.release()
        ui.release()
        assertEquals(0L, ui.nativeHandle)
    }

    @Test
    fun folderCallbacksReachListenersReorderedAndUnparsableGivesNull() {
        val ui = ZoomPersonalFolderUI.getInstance()
        val listener = object : ZoomPersonalFolderUI.SimpleZoomPersonalFolderUIListener() {
            override fun On_UpdateFolder(folders: List<IMProtos.PersonalFolderInfo>?, requestId: String, result: Int) {
                calls += "update ${folders?.size} $requestId $result"
            }
            override fun On_CreateFolder(param: IMProtos.CreatePersonalFolderParam?, requestId: String, result: Int) {
                calls += "create ${param != null} $requestId"
            }
            override fun On_DeleteFolder(folderId: String, requestId: String, result: Int) { calls += "delete $folderId $requestId $result" }
            override fun On_DeleteMemberFromFolder(folderId: String, ids: List<String>, requestId: String, result: Int) {
                calls += "deleteMembers $folderId $ids $requestId"
            }
            override fun Notify_DeleteMemberFromFolder(folderId: String, ids: List<String>) { calls += "membersDeleted $folderId $ids" }
            override fun Notify_PersonalFolderDataReady() { calls += "ready" }
        }
        ui.addListener(listener)
        // The four-byte payload reaches the listener as a list of two folders.
        raise(ui, "onUpdateFolder", "r", 0, byteArrayOf(10, 0, 10, 0))
        // Unparsable folder data still calls the listener, with null folders and the result code
        // 1.
        raise(ui, "onUpdateFolder", "r", 1, garbage)
        raise(ui, "onCreateFolder", "c", 0, garbage)
        // The bridge takes the request id then the folder id, but the listener receives the folder
        // id first.
        raise(ui, "onDeleteFolder", "req1", "f1", 0)
        // Same reordering: request r2, ids and folder f arrive as folder, ids, request.
        raise(ui, "onDeleteMemberFromFolder", "r2", listOf("a"), "f", 0)
        raise(ui, "notifyDeleteMemberFromFolder", "f", listOf("b"))
        raise(ui, "notifyPersonalFolderDataReady")
        ui.removeListener(listener)
        assertEquals(listOf("update 2 r 0", "update null r 1", "create false c", "delete f1 req1 0", "deleteMembers f [a] r2",
            "membersDeleted f [b]", "ready"), calls)
    }
}
