package us.zoom.proguard;

/** A styled span of a draft's text (kept as a part of legacy JSON drafts). */
public class MessageSpan {
}
