package us.zoom.proguard;

/** A chat-app message preview in a draft (kept as a part of legacy JSON drafts). */
public class ChatAppMsgPre {
}
