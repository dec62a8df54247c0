package us.zoom.proguard;

/** A custom emoji in a draft (kept as a part of legacy JSON drafts). */
public class SelfEmoji {
}
