/*
 * Keeps an in-memory cache of the signed-in user's message drafts, split into session-level drafts
 * and thread drafts, and keeps it in step with the messenger's draft manager. InitIfNotInitialized
 * loads each active draft for the current user once the connection is good and registers a shared
 * listener. As callbacks arrive, that listener's onSyncDraft drives removeDraft, syncDraft and the
 * limit checks, and posts EventBus events so the UI can refresh. Every cache key is draftUser
 * followed by a session or thread id, and per-session priority queues order thread drafts newest
 * first so getLastDraftItemInfoInSession can pick the latest one. inject must run before init,
 * because the messenger and draft manager are reached through the injected instance.
 */
package com.belrozo.videobox.ptapp.mm;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belrozo.videobox.eventbus.ZMDraftEvent;
import com.belrozo.videobox.eventbus.ZMDraftSyncEvent;
import com.belrozo.videobox.ptapp.DraftMessageMgrUI;
import com.belrozo.videobox.ptapp.ThreadDataProvider;
import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.ArrayList;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.DraftLimitEvent;
import us.zoom.proguard.DraftSortTimeHelper;
import us.zoom.proguard.MessengerUIListenerMgr;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ToastHelper;
import us.zoom.proguard.ZmMessengerInst;
import us.zoom.videomeetings.R;

/**
 * The single instance is created eagerly, and the cache lives in static fields, so every caller
 * shares one set of maps and one draftUser.
 */
public class DraftSyncAdapter {

    private final static DraftSyncAdapter instance = new DraftSyncAdapter();

    /**
     * Session-level drafts (those with no thread id), keyed by draftUser + sessionId.
     */
    private final static ConcurrentHashMap<String, ZMsgProtos.DraftItemInfo> sessionDraft = new ConcurrentHashMap<>();
    /**
     * Thread drafts, keyed by draftUser + threadId; the session they belong to is recorded only
     * through threadTimeMap.
     */
    private final static ConcurrentHashMap<String, ZMsgProtos.DraftItemInfo> threadDraft = new ConcurrentHashMap<>();
    /**
     * For each draftUser + sessionId, a queue of (sort time, thread key) pairs whose head is the
     * newest. Entries can outlive their thread draft; getLastDraftItemInfoInSession drops such
     * entries when it meets them at the head.
     */
    private final static ConcurrentHashMap<String, PriorityQueue<TimeMapItem>> threadTimeMap = new ConcurrentHashMap<>();
    /**
     * JID whose drafts are cached. Empty means nothing is loaded: the lookups return early and
     * ReleaseIfInitialized does nothing.
     */
    private static String draftUser = "";

    public static synchronized DraftSyncAdapter getInstance() {
        return instance;
    }

    /**
     * Clears the user and all three maps and detaches the shared listener. Because draftUser
     * becomes empty, the next InitIfNotInitialized no longer matches the JID and reloads from
     * scratch.
     */
    public static void ReleaseIfInitialized(ZmMessengerInst messengerInst) {
        if (StringUtils.isEmpty(draftUser)) {
            return;
        }

        draftUser = "";
        sessionDraft.clear();
        threadDraft.clear();
        threadTimeMap.clear();

        DraftMessageMgrUI draftMessageMgrUI = DraftMessageMgrUI.getInstance();
        if (draftMessageMgrUI != null) {
            draftMessageMgrUI.removeListener(draftMessageMgrUIListener);
        }
    }

    /**
     * Set by inject. While it is null, init returns early, syncDraft and deleteSchedule do
     * nothing, and getDraftCount reports -1.
     */
    private ZmMessengerInst zmMessengerInst = null;

    /**
     * Default cap of 100, replaced by the manager's limit during init. It is static, so every
     * caller sees the same value.
     */
    private static int DRAFT_LIMIT = 100;

    /**
     * Kept at 90% of DRAFT_LIMIT and recomputed whenever the limit is set.
     */
    private static int DRAFT_APPROACHING = 90;

    public int getDraftLimit() {
        return DRAFT_LIMIT;
    }

    public int getDraftApproaching() {
        return DRAFT_APPROACHING;
    }

    private DraftSyncAdapter() {

    }

    public void inject(ZmMessengerInst inst) {
        zmMessengerInst = inst;
    }

    /**
     * Loads drafts for the current self user unless that user's drafts are already cached. If the
     * messenger is not yet connected, the call reschedules itself instead of loading.
     */
    public void InitIfNotInitialized() {
        ZoomMessenger zoomMessenger = zmMessengerInst != null ? zmMessengerInst.getZoomMessenger() : null;
        MessengerUIListenerMgr listenerMgr = zmMessengerInst != null ? zmMessengerInst.getMessengerUIListenerMgr() : null;

        ZoomBuddy buddyInstance = zoomMessenger != null ? zoomMessenger.getMyself() : null;
        // A matching JID means this user is already loaded. A null self buddy ends the call
        // without scheduling a retry.
        if (buddyInstance == null || StringUtils.isEqual(buddyInstance.getJid(), draftUser)) {
            return;
        }

        // The old user's entries are dropped before loading, and also on the not-ready path, so
        // drafts from a previous account never stay visible.
        removeAllDrafts();

        if (listenerMgr != null && zoomMessenger != null && zoomMessenger.isConnectionGood()) {
            // draftUser is set only on this path. While the connection is down it keeps its old
            // value, so each retry still sees a mismatch and tries again.
            draftUser = buddyInstance.getJid();

            DraftMessageMgr draftMessageMgr = zoomMessenger.getDraftMessageMgr();
            DraftMessageMgrUI draftMessageMgrUI = DraftMessageMgrUI.getInstance();
            if (draftMessageMgr != null && draftMessageMgrUI != null) {
                String requestId = draftMessageMgr.getSessionMessageDrafts(null);
                // An empty request id gets no answer to wait for; the limits and the sync listener
                // below are set all the same.
                if (!StringUtils.isEmpty(requestId)) {
                    // A one-shot listener for the bulk draft request. Every item in the answer is
                    // routed into sessionDraft or threadDraft.
                    draftMessageMgrUI.addListener(new DraftMessageMgrUI.DraftMessageMgrUIListener() {
                        @Override
                        protected void onGetSessionMessageDrafts(String requestId_, String nextItem, ZMsgProtos.DraftItemInfoList result) {
                            // Answers to other requests reach every registered listener, so only
                            // the id returned by getSessionMessageDrafts is handled.
                            if (!StringUtils.isEqual(requestId, requestId_)) {
                                return;
                            }

                            DraftMessageMgrUI draftMessageMgrUI = DraftMessageMgrUI.getInstance();
                            if (draftMessageMgrUI != null) {
                                // The listener detaches before the null check, so a null result
                                // also ends it.
                                draftMessageMgrUI.removeListener(this);
                            }

                            if (result == null) {
                                return;
                            }

                            // getDraftCount gives -1 when no manager is available, and then
                            // neither level fires. With a limit of 100, a count of 95 posts level
                            // 1 and a count of 100 posts level 2.
                            if (DraftSyncAdapter.getInstance().getDraftCount() >= DraftSyncAdapter.getInstance().getDraftLimit()) {
                                EventBus.getDefault().post(new DraftLimitEvent(2));
                            } else if (DraftSyncAdapter.getInstance().getDraftCount() >= DraftSyncAdapter.getInstance().getDraftApproaching()) {
                                EventBus.getDefault().post(new DraftLimitEvent(1));
                            }

                            for (ZMsgProtos.DraftItemInfo item : result.getDraftItemList()) {
                                final String sessionId = item.hasSessionId() ? item.getSessionId() : null;
                                final String threadId = item.hasThreadId() ? item.getThreadId() : null;
                                // Inactive drafts are not cached at all.
                                if (!item.getActiveDraft()) {
                                    continue;
                                }
                                // This sort time orders the session's thread queue. The helper
                                // combines the local and server timestamps.
                                Long sortTime = DraftSortTimeHelper.getSortTime(item.getCreatedTime(), item.getLastEditingTime(),
                                    item.getServerCreatedTime(), item.getServerModifiedTime());

                                if (StringUtils.isEmpty(sessionId)) {
                                    continue;
                                }

                                // No thread id means a session-level draft. Otherwise the draft is
                                // stored by thread and also queued under its session so it can be
                                // found per session.
                                if (StringUtils.isEmpty(threadId)) {
                                    synchronized (sessionDraft) {
                                        sessionDraft.put(draftUser + sessionId, item);
                                    }
                                } else {
                                    synchronized (threadDraft) {
                                        threadDraft.put(draftUser + threadId, item);
                                    }

                                    synchronized (threadTimeMap) {
                                        // The queue for a session is created on its first thread
                                        // draft.
                                        if (!threadTimeMap.containsKey(draftUser + sessionId)) {
                                            threadTimeMap.put(draftUser + sessionId, new PriorityQueue<TimeMapItem>());
                                        }
                                        PriorityQueue<TimeMapItem> queue = threadTimeMap.get(draftUser + sessionId);
                                        if (queue != null) {
                                            queue.add(new TimeMapItem(sortTime, draftUser + threadId));
                                        }
                                    }
                                }

                                // One UPDATE_CHAT_LIST event is posted per stored item, carrying
                                // that item's session id.
                                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATE_CHAT_LIST, item.getSessionId()));
                            }
                        }
                    });
                }

                int drftLimitCount = draftMessageMgr.getLimitCount();
                if (drftLimitCount < 0) {
                    // A negative limit from the manager falls back to 100. Zero is kept, which
                    // makes every non-negative count reach the limit.
                    drftLimitCount = 100;
                }

                DRAFT_LIMIT = drftLimitCount;
                // The float product is truncated: a limit of 15 gives 13.5, stored as 13, and 100
                // gives 90.
                DRAFT_APPROACHING = (int) ((float) DRAFT_LIMIT * 0.9);
            }

            if (draftMessageMgrUI != null) {
                // The shared static listener is removed before being added, so a re-init for a new
                // user does not register a second copy.
                draftMessageMgrUI.removeListener(draftMessageMgrUIListener);
                draftMessageMgrUI.addListener(draftMessageMgrUIListener);
            }
        } else {
            // not ready yet, retry later on the main thread
            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Retries every 2000 ms on the main thread while a self buddy exists
                            // but the connection or listener manager is not ready. If the buddy is
                            // gone, the chain stops.
                            DraftSyncAdapter.getInstance().InitIfNotInitialized();
                        }
                    }, 2000);
        }
    }

    /**
     * Forgets every thread draft queued under this session, along with the session's queue. The
     * session-level draft itself is left in place.
     */
    public void removeThreadInSession(String sessionId) {
        if (StringUtils.isEmpty(sessionId) || StringUtils.isEmpty(draftUser)) {
            return;
        }

        final String id_draftKey = draftUser + sessionId;
        ArrayList<String> removeList = new ArrayList<String>();
        synchronized (threadTimeMap) {
            if (threadTimeMap.containsKey(id_draftKey)) {
                PriorityQueue<TimeMapItem> queue = threadTimeMap.get(id_draftKey);
                if (queue != null) {
                    for (TimeMapItem item : queue) {
                        removeList.add(item.second);
                    }
                }
                // The queue is removed while its thread keys are collected under the same lock,
                // and only then are those keys deleted from threadDraft.
                threadTimeMap.remove(id_draftKey);
            }
        }
        synchronized (threadDraft) {
            for (String item : removeList) {
                threadDraft.remove(item);
            }
        }
    }

    /**
     * Empties the caches but keeps draftUser. Lookups therefore still pass the user check and just
     * find nothing until drafts are set again.
     */
    public void removeAllDrafts() {
        synchronized (sessionDraft) {
            sessionDraft.clear();
        }
        synchronized (threadDraft) {
            threadDraft.clear();
        }
        synchronized (threadTimeMap) {
            threadTimeMap.clear();
        }
    }

    /**
     * Deletes one cached draft. An empty threadId targets the session draft; otherwise the thread
     * draft and its queue entries are removed.
     */
    public void removeDraft(String sessionId, String threadId) {
        if (StringUtils.isEmpty(sessionId) || StringUtils.isEmpty(draftUser)) {
            return;
        }

        final String id_draftKey = draftUser + sessionId;
        // Built even when threadId is empty or null, but used only in the thread branch.
        final String id_threadKey = draftUser + threadId;
        if (StringUtils.isEmpty(threadId)) {
            synchronized (sessionDraft) {
                sessionDraft.remove(id_draftKey);
            }
        } else {
            synchronized (threadDraft) {
                threadDraft.remove(id_threadKey);
            }

            synchronized (threadTimeMap) {
                if (threadTimeMap.containsKey(id_draftKey)) {
                    PriorityQueue<TimeMapItem> queue = threadTimeMap.get(id_draftKey);
                    if (queue != null) {
                        ArrayList<TimeMapItem> removeList = new ArrayList<TimeMapItem>();
                        // Matches are gathered first and removed afterwards, because removing from
                        // a PriorityQueue during a for-each over it throws
                        // ConcurrentModificationException. Every entry with this key is removed,
                        // including repeats left by several setDraft calls.
                        for (TimeMapItem item : queue) {
                            if (StringUtils.isEqual(item.second, id_threadKey)) {
                                removeList.add(item);
                            }
                        }

                        for (TimeMapItem item : removeList) {
                            queue.remove(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches a draft under the session or thread key. Calls made before a user is loaded are
     * ignored.
     */
    public void setDraft(String sessionId, String threadId, ZMsgProtos.DraftItemInfo draft) {
        if (StringUtils.isEmpty(sessionId) || StringUtils.isEmpty(draftUser) || draft == null) {
            return;
        }

        // A draft with no text and no offset items counts as empty and is not stored: text "" with
        // 0 offsets is skipped, while "" with 1 offset is kept.
        if (StringUtils.isEmpty(draft.getDraft()) && draft.getOffset().getItemCount() == 0) {
            return;
        }

        final String id_draftKey = draftUser + sessionId;
        final String id_threadKey = draftUser + threadId;

        if (StringUtils.isEmpty(threadId)) {
            synchronized (sessionDraft) {
                sessionDraft.put(id_draftKey, draft);
            }
        } else {
            // Each call queues a new entry. An earlier entry for the same thread stays in the
            // queue, and the map keeps only the newest draft object.
            synchronized (threadTimeMap) {
                if (!threadTimeMap.containsKey(id_draftKey)) {
                    threadTimeMap.put(id_draftKey, new PriorityQueue<TimeMapItem>());
                }
                PriorityQueue<TimeMapItem> queue = threadTimeMap.get(id_draftKey);
                if (queue != null) {
                    queue.add(new TimeMapItem(DraftSortTimeHelper.getSortTime(
                        draft.getCreatedTime(), draft.getLastEditingTime(), draft.getServerCreatedTime(), draft.getServerModifiedTime()),
                        id_threadKey));
                }
            }

            synchronized (threadDraft) {
                threadDraft.put(id_threadKey, draft);
            }
        }
    }

    /**
     * Returns the cached draft for a session (empty threadId) or a thread. Returns null when
     * nothing is cached or no user is loaded.
     */
    public ZMsgProtos.DraftItemInfo getDraftItemInfo(String sessionId, String threadId) {
        if (StringUtils.isEmpty(sessionId) || StringUtils.isEmpty(draftUser)) {
            return null;
        }

        final String id_draftKey = draftUser + sessionId;
        final String id_threadKey = draftUser + threadId;

        if (StringUtils.isEmpty(threadId)) {
            synchronized (sessionDraft) {
                if (!sessionDraft.containsKey(id_draftKey)) {
                    return null;
                }
                return sessionDraft.get(id_draftKey);
            }
        } else {
            synchronized (threadDraft) {
                if (!threadDraft.containsKey(id_threadKey)) {
                    return null;
                }
                return threadDraft.get(id_threadKey);
            }
        }
    }

    /**
     * Three-valued result: null when the session id is empty or no user is loaded, otherwise
     * whether a draft is cached for that session or thread.
     */
    public Boolean hasDraft(String sessionId, String threadId) {
        if (StringUtils.isEmpty(sessionId) || StringUtils.isEmpty(draftUser)) {
            return null;
        }

        final String id_draftKey = draftUser + sessionId;
        final String id_threadKey = draftUser + threadId;

        if (StringUtils.isEmpty(threadId)) {
            synchronized (sessionDraft) {
                return sessionDraft.containsKey(id_draftKey);
            }
        } else {
            synchronized (threadDraft) {
                return threadDraft.containsKey(id_threadKey);
            }
        }
    }

    /**
     * Picks whichever is more recently edited: the session draft, or the newest thread draft still
     * cached under this session.
     */
    public ZMsgProtos.DraftItemInfo getLastDraftItemInfoInSession(String sessionId) {
        if (StringUtils.isEmpty(sessionId) || StringUtils.isEmpty(draftUser)) {
            return null;
        }

        final String id_draftKey = draftUser + sessionId;
        String last_threadDraftId = null;
        synchronized (threadTimeMap) {
            if (threadTimeMap.containsKey(id_draftKey)) {
                PriorityQueue<TimeMapItem> queue = threadTimeMap.get(id_draftKey);
                // Queue heads whose thread draft is gone are polled away until a live one is
                // found. With heads for t1 (time 300, deleted) and t2 (time 200, cached), t1 is
                // dropped and t2 is chosen.
                while (queue != null && !queue.isEmpty()) {
                    TimeMapItem item = queue.peek();
                    if (item == null) {
                        break;
                    }

                    if (threadDraft.containsKey(item.second)) {
                        last_threadDraftId = item.second;
                        break;
                    }

                    queue.poll();
                }
            }
        }
        ZMsgProtos.DraftItemInfo lastThreadDraft = null;
        if (!StringUtils.isEmpty(last_threadDraftId)) {
            synchronized (threadDraft) {
                if (threadDraft.containsKey(last_threadDraftId)) {
                    lastThreadDraft = threadDraft.get(last_threadDraftId);
                }
            }
        }

        ZMsgProtos.DraftItemInfo sessionDraft_ = null;
        synchronized (sessionDraft) {
            if (sessionDraft.containsKey(id_draftKey)) {
                sessionDraft_ = sessionDraft.get(id_draftKey);
            }
        }

        // A tie on lastEditingTime goes to the session draft: thread 500 against session 400 picks
        // the thread, while 500 against 500 picks the session.
        if (lastThreadDraft != null && sessionDraft_ != null) {
            if (lastThreadDraft.getLastEditingTime() > sessionDraft_.getLastEditingTime()) {
                return lastThreadDraft;
            } else {
                return sessionDraft_;
            }
        } else if (lastThreadDraft == null && sessionDraft_ != null) {
            return sessionDraft_;
        }
        return lastThreadDraft;
    }

    /**
     * Fetches one draft by id from the manager and applies it to the cache when the answer
     * arrives. The trailing chat-list update is posted from the callback, not here.
     */
    public void syncDraft(int eventType, String id, String sessionId, String threadId) {
        if (StringUtils.isEmpty(sessionId) || StringUtils.isEmpty(id)) {
            return;
        }

        ZoomMessenger zoomMessenger = zmMessengerInst != null ? zmMessengerInst.getZoomMessenger() : null;
        DraftMessageMgr draftMessageMgr = zoomMessenger != null ? zoomMessenger.getDraftMessageMgr() : null;
        DraftMessageMgrUI draftMessageMgrUI = DraftMessageMgrUI.getInstance();
        if (draftMessageMgr == null || draftMessageMgrUI == null) {
            return;
        }

        // The listener is added unconditionally and detaches only when an answer with this request
        // id arrives.
        final String requestId = draftMessageMgr.getMessageDraft(id);
        draftMessageMgrUI.addListener(new DraftMessageMgrUI.DraftMessageMgrUIListener() {
            @Override
            protected void onGetMessageDraft(String draftId, ZMsgProtos.DraftItemInfo item) {
                DraftMessageMgrUI draftMessageMgrUI = DraftMessageMgrUI.getInstance();
                // Only the answer to this request is handled. Other answers leave the listener
                // registered.
                if (!StringUtils.isEqual(draftId , requestId) || draftMessageMgrUI == null) {
                    return;
                }

                draftMessageMgrUI.removeListener(this);
                if (item == null) {
                    return;
                }

                ZoomMessenger zoomMessenger = zmMessengerInst.getZoomMessenger();
                if (!StringUtils.isEmpty(threadId)) {
                    ThreadDataProvider threadDataProvider = zoomMessenger != null ? zoomMessenger.getThreadDataProvider() : null;
                    // If the thread's root message is not loaded locally, its thread data is
                    // requested using the thread server time carried by the draft.
                    if (threadDataProvider != null && threadDataProvider.getMessagePtr(sessionId, threadId) == null) {
                        threadDataProvider.getThreadData(sessionId, 1, threadId, item.getThreadServerTime(), 1);
                    }
                }

                // Only active drafts are written into the cache. setDraft's own checks still
                // apply, so an empty active draft is skipped as well.
                if (item.getActiveDraft()) {
                    DraftSyncAdapter.getInstance().setDraft(sessionId, threadId, item);
                }
                // The sync event carries the caller's event type and the draft's active state.
                ZMDraftSyncEvent event = new ZMDraftSyncEvent(eventType, id, sessionId, threadId, item.getActiveDraft() ? ZMDraftSyncEvent.ActiveType.ACTIVE : ZMDraftSyncEvent.ActiveType.INACTIVE);
                EventBus.getDefault().post(event);
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATE_CHAT_LIST, sessionId));
            }
        });
    }

    /**
     * Forwards the deletion to the draft manager. An empty id or a missing manager makes it a
     * no-op.
     */
    public void deleteSchedule(String scheduledMessageId_) {
        if (StringUtils.isEmpty(scheduledMessageId_)) {
            return;
        }

        ZoomMessenger zoomMessenger = zmMessengerInst != null ? zmMessengerInst.getZoomMessenger() : null;
        DraftMessageMgr draftMessageMgr = zoomMessenger != null ? zoomMessenger.getDraftMessageMgr() : null;
        if (draftMessageMgr == null) {
            return;
        }

        draftMessageMgr.deleteScheduledMessage(scheduledMessageId_);
    }

    /**
     * Count as reported by the draft manager, or -1 when the messenger or manager is unavailable.
     */
    public int getDraftCount() {
        ZoomMessenger zoomMessenger = zmMessengerInst != null ? zmMessengerInst.getZoomMessenger() : null;
        DraftMessageMgr draftMessageMgr = zoomMessenger != null ? zoomMessenger.getDraftMessageMgr() : null;
        return draftMessageMgr != null ? draftMessageMgr.getDraftCount() : -1;
    }

    /**
     * Draft id of the cached session or thread draft, or null when none is cached or no user is
     * loaded.
     */
    public String getDraftIdOfActiveDraft(String sessionId, String threadId) {
        if (StringUtils.isEmpty(sessionId) || StringUtils.isEmpty(draftUser)) {
            return null;
        }

        final String id_draftKey = draftUser + sessionId;
        final String id_threadKey = draftUser + threadId;

        if (StringUtils.isEmpty(threadId)) {
            synchronized (sessionDraft) {
                if (!sessionDraft.containsKey(id_draftKey)) {
                    return null;
                }
                ZMsgProtos.DraftItemInfo item = sessionDraft.get(id_draftKey);
                return item != null ? item.getDraftId() : null;
            }
        } else {
            synchronized (threadDraft) {
                if (!threadDraft.containsKey(id_threadKey)) {
                    return null;
                }
                ZMsgProtos.DraftItemInfo item = threadDraft.get(id_threadKey);
                return item != null ? item.getDraftId() : null;
            }
        }
    }

    /**
     * Shared, static listener for draft sync callbacks from the manager. It is attached by
     * InitIfNotInitialized and detached by ReleaseIfInitialized.
     */
    private static final DraftMessageMgrUI.DraftMessageMgrUIListener draftMessageMgrUIListener = new DraftMessageMgrUI.DraftMessageMgrUIListener() {
        @Override
        protected void onSyncDraft(ZMsgProtos.DraftCallbackInfo draftCallbackInfo, String sessionId, String threadId) {
            if (draftCallbackInfo == null) {
                return;
            }

            int eventType = draftCallbackInfo.getDraftCallbackType();
            ZMLog.d("DraftSyncAdapter", "onSyncDraft=" + eventType);

            // Any nonzero error code stops processing. Each listed code shows its own long toast
            // or posts ERROR_CMK, and unlisted codes do nothing visible.
            if (draftCallbackInfo.getErrorCode() != 0) {
                switch (draftCallbackInfo.getErrorCode()) {
                    case 109:
                        ToastHelper.showToast(R.string.zm_draft_schedule_error_draft_not_found_568445, Toast.LENGTH_LONG);
                        break;
                    case 111:
                        ToastHelper.showToast(R.string.zm_draft_schedule_error_not_allowed_to_send_draft_568445, Toast.LENGTH_LONG);
                        break;
                    case 110:
                        ToastHelper.showToast(R.string.zm_draft_schedule_error_draft_message_invalid_568445, Toast.LENGTH_LONG);
                        break;
                    case 103:
                        ToastHelper.showToast(R.string.zm_draft_schedule_error_chat_disabled_568445, Toast.LENGTH_LONG);
                        break;
                    case 104:
                        ToastHelper.showToast(R.string.zm_draft_schedule_error_contact_blocked_568445, Toast.LENGTH_LONG);
                        break;
                    case 112:
                        ToastHelper.showToast(R.string.zm_draft_schedule_error_share_file_error_568445, Toast.LENGTH_LONG);
                        break;
                    case 102:
                        ToastHelper.showToast(R.string.zm_draft_schedule_error_general_error_568445, Toast.LENGTH_LONG);
                        break;
                    case 100:
                        ToastHelper.showToast(R.string.zm_draft_schedule_error_general_error_cta_568445, Toast.LENGTH_LONG);
                        break;
                    case 107:
                        ToastHelper.showToast(R.string.zm_draft_schedule_error_decrypt_error_568445, Toast.LENGTH_LONG);
                        break;
                    case 101:
                        ToastHelper.showToast(R.string.zm_draft_schedule_error_fail_send_or_xmpp_568445, Toast.LENGTH_LONG);
                        break;
                    case 105:
                        ToastHelper.showToast(R.string.zm_draft_schedule_error_not_allowed_to_chat_568445, Toast.LENGTH_LONG);
                        break;
                    case 106:
                        ToastHelper.showToast(R.string.zm_draft_schedule_error_not_allowed_due_to_information_barrier_568445, Toast.LENGTH_LONG);
                        break;
                    case 108:
                        ToastHelper.showToast(R.string.zm_draft_schedule_error_draft_invalid_568445, Toast.LENGTH_LONG);
                        break;
                    // these errors are reported to the UI as an ERROR_CMK event
                    case 113:
                    case 114:
                    case 400:
                    case 405:
                    case 406:
                    case 5300:
                    case 5310:
                    case 5311:
                    case 5312:
                    case 5320:
                        EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.ERROR_CMK, "", Integer.toString(draftCallbackInfo.getErrorCode())));
                        break;
                }
                return;
            }

            // Callback type 3 also runs the limit check. It then falls through to the final else
            // and is synced like any other unlisted type.
            if (eventType == 3) {
                if (DraftSyncAdapter.getInstance().getDraftCount() >= DraftSyncAdapter.getInstance().getDraftLimit()) {
                    EventBus.getDefault().post(new DraftLimitEvent(2));
                } else if (DraftSyncAdapter.getInstance().getDraftCount() >= DraftSyncAdapter.getInstance().getDraftApproaching()) {
                    EventBus.getDefault().post(new DraftLimitEvent(1));
                }
            }

            // Type 9 only posts events. It leaves the cache alone and returns before the type 7
            // check.
            if (eventType == 9) {
                ZMDraftSyncEvent event = new ZMDraftSyncEvent(draftCallbackInfo.getDraftCallbackType(), draftCallbackInfo.getDraftId(), sessionId, threadId, ZMDraftSyncEvent.ActiveType.UNKNOWN);
                EventBus.getDefault().post(event);
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.REFRESH_SCHEDULE_LIST));
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATE_CHAT_LIST, StringUtils.isEmpty(sessionId) ? "" : sessionId));
                return;
            } else if (eventType == 8 || eventType == 10) {
                // Types 8 and 10 post UPDATED_SCHEDULE instead of REFRESH_SCHEDULE_LIST and return
                // without touching the cache.
                ZMDraftSyncEvent event = new ZMDraftSyncEvent(draftCallbackInfo.getDraftCallbackType(), draftCallbackInfo.getDraftId(), sessionId, threadId, ZMDraftSyncEvent.ActiveType.UNKNOWN);
                EventBus.getDefault().post(event);
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATED_SCHEDULE));
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATE_CHAT_LIST, StringUtils.isEmpty(sessionId) ? "" : sessionId));
                return;
            } else if (eventType == 2 || eventType == 6) {
                // Types 2 and 6 drop the cached draft first, then notify with
                // UPDATE_CHAT_LIST_FOR_DELETE.
                DraftSyncAdapter.getInstance().removeDraft(sessionId, threadId);
                ZMDraftSyncEvent event = new ZMDraftSyncEvent(draftCallbackInfo.getDraftCallbackType(), draftCallbackInfo.getDraftId(), sessionId, threadId, ZMDraftSyncEvent.ActiveType.UNKNOWN);
                EventBus.getDefault().post(event);
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.REFRESH_SCHEDULE_LIST));
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATE_CHAT_LIST_FOR_DELETE, StringUtils.isEmpty(sessionId) ? "" : sessionId));
            } else {
                // Every other type, including 3 and 7, re-fetches the draft by id through
                // syncDraft, so the cache is updated asynchronously after this event is posted.
                DraftSyncAdapter.getInstance().syncDraft(eventType, draftCallbackInfo.getDraftId(), sessionId, threadId);
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATE_CHAT_LIST, StringUtils.isEmpty(sessionId) ? "" : sessionId));
            }

            // Type 7 has already gone through syncDraft above and additionally posts a sync event
            // and a schedule-list refresh.
            if (eventType == 7) {
                ZMDraftSyncEvent event = new ZMDraftSyncEvent(draftCallbackInfo.getDraftCallbackType(), draftCallbackInfo.getDraftId(), sessionId, threadId, ZMDraftSyncEvent.ActiveType.UNKNOWN);
                EventBus.getDefault().post(event);
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.REFRESH_SCHEDULE_LIST));
            }
        }
    };

    /**
     * Queue entry pairing a sort time (first) with a draftUser-prefixed thread key (second).
     */
    static class TimeMapItem implements Comparable<TimeMapItem> {
        public final Long first;
        public final String second;

        public TimeMapItem(Long l, String s) {
            first = l;
            second = s;
        }

        @Override
        public int compareTo(TimeMapItem t) {
            // The order is reversed so a PriorityQueue yields the largest time first: comparing
            // 200 to 100 returns -1, so 200 sits at the head.
            if (first > t.first) {
                return -1;
            } else if (first < t.first) {
                return 1;
            }
            return 0;
        }
    }
}
