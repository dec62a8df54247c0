package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the engine's thread data: knows which threads' root messages are loaded locally
 * and records the thread-data requests it gets (a request loads the thread).
 */
public class ThreadDataProvider {
    public final List<String> commands = new ArrayList<>();
    /** "sessionId/threadId" of the threads whose root message is loaded. */
    public final Set<String> localThreads = new HashSet<>();

    /** The root message of the thread, or null when it is not loaded locally. */
    public String getMessagePtr(String sessionId, String threadId) {
        return localThreads.contains(sessionId + "/" + threadId) ? threadId : null;
    }

    public boolean getThreadData(String sessionId, int count, String threadId, long threadServerTime, int dir) {
        commands.add("getThreadData " + sessionId + " " + count + " " + threadId + " " + threadServerTime + " " + dir);
        return localThreads.add(sessionId + "/" + threadId);
    }
}
