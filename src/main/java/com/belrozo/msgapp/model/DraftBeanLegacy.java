/*
 * Older, JSON-shaped form of a draft that DraftBean.buildDraftBean reads with Gson and then copies
 * into a DraftBean. Its public fields match the JSON keys. The private no-argument constructor
 * gives Gson instances with the field initializers applied, so JSON that omits
 * selfEmojiLinkedHashMap or fontStyle leaves them as empty collections. isSame and isValid use the
 * same rules as in DraftBean, except that fontStyle is treated as never null.
 */
package com.belrozo.msgapp.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import us.zoom.proguard.StringUtils;
import us.zoom.proguard.SelfEmoji;
import us.zoom.proguard.MessageSpan;
import us.zoom.proguard.ChatAppMsgPre;
import us.zoom.proguard.DraftUtils;

public class DraftBeanLegacy {

    public List<MessageSpan> spans;
    public String label;
    public long draftTime;
    public boolean isFromPhotoAlbum = false;
    /**
     * Initialized so that a deserialized draft lacking this key still has a map, but the
     * six-argument constructor can overwrite it with null.
     */
    public LinkedHashMap<String, SelfEmoji> selfEmojiLinkedHashMap = new LinkedHashMap<>();
    public List<ChatAppMsgPre> chatAppMsgPres;
    /**
     * No constructor assigns this field, so it keeps its initial empty list unless JSON or
     * setFontStyle fills it.
     */
    public List<ZMsgProtos.FontStyleItem> fontStyle = new ArrayList<>();

    private DraftBeanLegacy() {
    }

    public DraftBeanLegacy(String str, long dTime, boolean fromPhotoAlbum, List<MessageSpan> spans,
            @NonNull LinkedHashMap<String, SelfEmoji> selfEmojiLinkedHashMap) {
        this(str, dTime, fromPhotoAlbum, spans, selfEmojiLinkedHashMap, null);
    }

    public DraftBeanLegacy(String str, long dTime, boolean fromPhotoAlbum, List<MessageSpan> spans,
            LinkedHashMap<String, SelfEmoji> selfEmojiLinkedHashMap, List<ChatAppMsgPre> chatAppMsgPres) {
        // an empty span list is stored as null
        spans = (spans != null && spans.size() <= 0) ? null : spans;

        this.label = str;
        this.draftTime = dTime;
        this.isFromPhotoAlbum = fromPhotoAlbum;
        this.spans = spans;
        this.selfEmojiLinkedHashMap = selfEmojiLinkedHashMap;
        this.chatAppMsgPres = chatAppMsgPres;
    }

    @Nullable
    public List<ChatAppMsgPre> getChatAppMsgPres() {
        return chatAppMsgPres;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public List<ZMsgProtos.FontStyleItem> getFontStyle() {
        return fontStyle;
    }

    public String getLabel() {
        return label;
    }

    public LinkedHashMap<String, SelfEmoji> getSelfEmojiLinkedHashMap() {
        return selfEmojiLinkedHashMap;
    }

    public List<MessageSpan> getSpans() {
        return spans;
    }

    public boolean isFromPhotoAlbum() {
        return isFromPhotoAlbum;
    }

    public boolean isSame(DraftBeanLegacy b) {
        if (b == null) {
            return false;
        }
        if (!StringUtils.isEqual(this.label, b.label)) {
            return false;
        }
        // Reads b.fontStyle directly, so both lists must be non-null for this comparison.
        if (fontStyle.size() != b.fontStyle.size()) {
            return false;
        }
        // File paths must match position by position. For example, [a, b] against [b, a] returns
        // false.
        for (int i = 0, size = fontStyle.size(); i < size; i++) {
            ZMsgProtos.FontStyleItem f = fontStyle.get(i);
            ZMsgProtos.FontStyleItem otherF = b.fontStyle.get(i);
            if (!StringUtils.isEqual(f.getFilePath(), otherF.getFilePath())) {
                return false;
            }
        }
        return true;
    }

    public boolean isValid() {
        if (!StringUtils.isEmpty(label)) {
            return true;
        }
        // Same test as DraftBean.isValid: any font style type within 1048576 to 549755813888
        // inclusive counts as content even when the label is empty.
        for (ZMsgProtos.FontStyleItem style : fontStyle) {
            long type = style.getType();
            if(type >= 1048576L && type <= 549755813888L) {
                return true;
            }

        }
        return !DraftUtils.isEmpty(chatAppMsgPres);
    }

    public void setChatAppMsgPres(List<ChatAppMsgPre> chatAppMsgPres) {
        this.chatAppMsgPres = chatAppMsgPres;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }

    public void setFontStyle(List<ZMsgProtos.FontStyleItem> fontStyle) {
        // Clears and refills the existing list, so the argument must be non-null and later changes
        // to it are not seen here.
        this.fontStyle.clear();
        this.fontStyle.addAll(fontStyle);
    }

    public void setFromPhotoAlbum(boolean fromPhotoAlbum) {
        isFromPhotoAlbum = fromPhotoAlbum;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    /**
     * Stored as given, so an empty list here is kept rather than turned into null.
     */
    public void setSpans(List<MessageSpan> spans) {
        this.spans = spans;
    }
}
