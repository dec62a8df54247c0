package com.belrozo.videobox.ptapp;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's draft messages (its wire schema is not public): the fields the SDK
 * reads, in the protobuf wire format, with builders for the engine side that sends them.
 */
public final class ZMsgProtos {
    private ZMsgProtos() {
    }

    /** One font-style span of a draft; also filled by Gson from legacy JSON drafts. */
    public static final class FontStyleItem extends WireMessage {
        private long type;
        private String filePath = "";

        public long getType() {
            return type;
        }

        public String getFilePath() {
            return filePath;
        }

        @Override
        protected boolean readField(int field, Reader in) throws IOException {
            switch (field) {
                case 1: type = in.varint(); return true;
                case 2: filePath = in.string(); return true;
                default: return false;
            }
        }

        @Override
        protected void writeFields(Writer out) throws IOException {
            out.varint(1, type);
            out.string(2, filePath);
        }
    }

    /** The font-style offsets of a draft's text. */
    public static final class FontStyle extends WireMessage {
        private final List<FontStyleItem> item = new ArrayList<>();

        public int getItemCount() {
            return item.size();
        }

        @Override
        protected boolean readField(int field, Reader in) throws IOException {
            if (field != 1) {
                return false;
            }
            item.add(in.message(new FontStyleItem()));
            return true;
        }

        @Override
        protected void writeFields(Writer out) throws IOException {
            for (FontStyleItem i : item) {
                out.message(1, i);
            }
        }
    }

    public static final class DraftItemInfo extends WireMessage {
        private String draft = "";
        private String sessionId;
        private String threadId;
        private String draftId = "";
        private long createdTime;
        private long lastEditingTime;
        private long serverCreatedTime;
        private long serverModifiedTime;
        private long threadServerTime;
        private boolean isLegacyDraft;
        private boolean activeDraft;
        /**
         * Never null, so toByteArray always includes field 12, even with no styles, whereas a
         * generated message leaves an unset field out.
         */
        private FontStyle offset = new FontStyle();

        public static DraftItemInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(new DraftItemInfo(), data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getDraft() {
            return draft;
        }

        public boolean hasSessionId() {
            return sessionId != null;
        }

        public String getSessionId() {
            return sessionId == null ? "" : sessionId;
        }

        public boolean hasThreadId() {
            return threadId != null;
        }

        public String getThreadId() {
            return threadId == null ? "" : threadId;
        }

        public String getDraftId() {
            return draftId;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public long getLastEditingTime() {
            return lastEditingTime;
        }

        public long getServerCreatedTime() {
            return serverCreatedTime;
        }

        public long getServerModifiedTime() {
            return serverModifiedTime;
        }

        public long getThreadServerTime() {
            return threadServerTime;
        }

        public boolean getIsLegacyDraft() {
            return isLegacyDraft;
        }

        public boolean getActiveDraft() {
            return activeDraft;
        }

        public FontStyle getOffset() {
            return offset;
        }

        @Override
        protected boolean readField(int field, Reader in) throws IOException {
            switch (field) {
                case 1: draft = in.string(); return true;
                case 2: sessionId = in.string(); return true;
                case 3: threadId = in.string(); return true;
                case 4: draftId = in.string(); return true;
                case 5: createdTime = in.varint(); return true;
                case 6: lastEditingTime = in.varint(); return true;
                case 7: serverCreatedTime = in.varint(); return true;
                case 8: serverModifiedTime = in.varint(); return true;
                case 9: threadServerTime = in.varint(); return true;
                case 10: isLegacyDraft = in.bool(); return true;
                case 11: activeDraft = in.bool(); return true;
                // A repeated field 12 replaces offset, whereas generated protobuf code merges
                // repeated occurrences of a message field.
                case 12: offset = in.message(new FontStyle()); return true;
                default: return false;
            }
        }

        @Override
        protected void writeFields(Writer out) throws IOException {
            // draft and draftId start as "", and Writer.string writes them even when they were
            // never set, unlike a generated message, which writes no unset field.
            out.string(1, draft);
            out.string(2, sessionId);
            out.string(3, threadId);
            out.string(4, draftId);
            out.varint(5, createdTime);
            out.varint(6, lastEditingTime);
            out.varint(7, serverCreatedTime);
            out.varint(8, serverModifiedTime);
            out.varint(9, threadServerTime);
            out.bool(10, isLegacyDraft);
            out.bool(11, activeDraft);
            out.message(12, offset);
        }

        /**
         * Has no setters for the two server times or the offset, unlike a generated builder, so
         * drafts built here keep them at 0 and empty.
         */
        public static final class Builder {
            private final DraftItemInfo m = new DraftItemInfo();

            public Builder setDraft(String v) { m.draft = v; return this; }
            public Builder setSessionId(String v) { m.sessionId = v; return this; }
            public Builder setThreadId(String v) { m.threadId = v; return this; }
            public Builder setDraftId(String v) { m.draftId = v; return this; }
            public Builder setCreatedTime(long v) { m.createdTime = v; return this; }
            public Builder setLastEditingTime(long v) { m.lastEditingTime = v; return this; }
            public Builder setThreadServerTime(long v) { m.threadServerTime = v; return this; }
            public Builder setIsLegacyDraft(boolean v) { m.isLegacyDraft = v; return this; }
            public Builder setActiveDraft(boolean v) { m.activeDraft = v; return this; }

            /**
             * Hands out the builder's own instance, so a setter called after build also changes
             * the built draft, whereas a generated builder's build returns a separate message.
             */
            public DraftItemInfo build() {
                return m;
            }
        }
    }

    public static final class DraftItemInfoList extends WireMessage {
        private final List<DraftItemInfo> draftItem = new ArrayList<>();

        public static DraftItemInfoList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(new DraftItemInfoList(), data);
        }

        public static DraftItemInfoList of(List<DraftItemInfo> items) {
            DraftItemInfoList list = new DraftItemInfoList();
            list.draftItem.addAll(items);
            return list;
        }

        /**
         * Returns the live list, which callers can change, whereas a generated message returns an
         * unmodifiable one.
         */
        public List<DraftItemInfo> getDraftItemList() {
            return draftItem;
        }

        @Override
        protected boolean readField(int field, Reader in) throws IOException {
            if (field != 1) {
                return false;
            }
            draftItem.add(in.message(new DraftItemInfo()));
            return true;
        }

        @Override
        protected void writeFields(Writer out) throws IOException {
            for (DraftItemInfo item : draftItem) {
                out.message(1, item);
            }
        }
    }

    public static final class DraftCallbackInfo extends WireMessage {
        private int draftCallbackType;
        private int errorCode;
        private String draftId = "";

        public static DraftCallbackInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(new DraftCallbackInfo(), data);
        }

        public static DraftCallbackInfo of(int draftCallbackType, int errorCode, String draftId) {
            DraftCallbackInfo info = new DraftCallbackInfo();
            info.draftCallbackType = draftCallbackType;
            info.errorCode = errorCode;
            info.draftId = draftId;
            return info;
        }

        public int getDraftCallbackType() {
            return draftCallbackType;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getDraftId() {
            return draftId;
        }

        @Override
        protected boolean readField(int field, Reader in) throws IOException {
            switch (field) {
                case 1: draftCallbackType = (int) in.varint(); return true;
                case 2: errorCode = (int) in.varint(); return true;
                case 3: draftId = in.string(); return true;
                default: return false;
            }
        }

        @Override
        protected void writeFields(Writer out) throws IOException {
            out.varint(1, draftCallbackType);
            out.varint(2, errorCode);
            out.string(3, draftId);
        }
    }
}
