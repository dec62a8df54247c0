package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.DraftMessageMgrUI;
import com.belrozo.videobox.ptapp.EngineCallbacks;
import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the engine's draft manager: holds the server's drafts in memory, records the
 * commands it gets, and answers its requests through DraftMessageMgrUI's callbacks when the
 * caller lets the engine reply ({@link #answerRequests}) or push a change ({@link #pushSync}).
 */
public class DraftMessageMgr {
    public final List<String> commands = new ArrayList<>();
    public final List<ZMsgProtos.DraftItemInfo> drafts = new ArrayList<>();
    public int limitCount = 100;
    /** While the engine is still loading, a drafts request gets no request id. */
    public boolean loading;
    private final Map<String, Runnable> pending = new LinkedHashMap<>();
    private static final AtomicInteger requests = new AtomicInteger();

    public String getSessionMessageDrafts(String sessionId) {
        commands.add("getSessionMessageDrafts " + sessionId);
        if (loading) {
            return "";
        }
        String requestId = "req" + requests.incrementAndGet();
        pending.put(requestId, () -> {
            List<ZMsgProtos.DraftItemInfo> items = new ArrayList<>();
            for (ZMsgProtos.DraftItemInfo d : drafts) {
                if (sessionId == null || sessionId.equals(d.getSessionId())) {
                    items.add(d);
                }
            }
            raise("onGetSessionMessageDrafts", requestId, "", ZMsgProtos.DraftItemInfoList.of(items).toByteArray());
        });
        return requestId;
    }

    public String getMessageDraft(String draftId) {
        commands.add("getMessageDraft " + draftId);
        String requestId = "req" + requests.incrementAndGet();
        pending.put(requestId, () -> {
            ZMsgProtos.DraftItemInfo found = null;
            for (ZMsgProtos.DraftItemInfo d : drafts) {
                if (d.getDraftId().equals(draftId)) {
                    found = d;
                }
            }
            raise("onGetMessageDraft", requestId, found != null, found != null ? found.toByteArray() : null);
        });
        return requestId;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public boolean deleteScheduledMessage(String scheduledMessageId) {
        commands.add("deleteScheduledMessage " + scheduledMessageId);
        return drafts.removeIf(d -> d.getDraftId().equals(scheduledMessageId));
    }

    public int getDraftCount() {
        return drafts.size();
    }

    /** The engine answers every request made so far. */
    public void answerRequests() {
        List<Runnable> answers = new ArrayList<>(pending.values());
        pending.clear();
        for (Runnable answer : answers) {
            answer.run();
        }
    }

    /** The server pushes a draft change for a session (and thread). */
    public void pushSync(ZMsgProtos.DraftCallbackInfo info, String sessionId, String threadId) {
        raise("onSyncDraft", info.toByteArray(), sessionId, threadId);
    }

    private static void raise(String callback, Object... args) {
        EngineCallbacks.raise(DraftMessageMgrUI.getInstance(), callback, args);
    }
}
