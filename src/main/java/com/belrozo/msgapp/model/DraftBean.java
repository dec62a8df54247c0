/*
 * Holds a chat message draft: label text, a timestamp, spans, a custom emoji map, app message
 * previews, font style items and an id. Two static builders make a bean from either a raw string
 * or a DraftItemInfo proto. Text flagged as legacy that contains a brace-enclosed part is parsed
 * with Gson into DraftBeanLegacy and its fields are copied over. Any other text becomes the label
 * with empty collections. isSame compares drafts by label and font style file paths, and isValid
 * decides whether a draft has any content.
 */
package com.belrozo.msgapp.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import us.zoom.proguard.StringUtils;
import us.zoom.proguard.SelfEmoji;
import us.zoom.proguard.MessageSpan;
import us.zoom.proguard.ChatAppMsgPre;
import us.zoom.proguard.DraftUtils;

public class DraftBean {

    private List<MessageSpan> spans;
    private String label;
    private long draftTime;
    private boolean isFromPhotoAlbum = false;
    /**
     * Insertion-ordered map keyed by string. The getter substitutes a fresh empty map when this is
     * null.
     */
    private LinkedHashMap<String, SelfEmoji> selfEmojiLinkedHashMap;
    private List<ChatAppMsgPre> chatAppMsgPres;
    /**
     * The constructors and setFontStyle always leave this non-null, but the getter and isSame
     * still handle a null value.
     */
    private List<ZMsgProtos.FontStyleItem> fontStyle;
    /**
     * Stays null until setDraftId is called. After that it is never null, because empty input is
     * stored as "".
     */
    private String draftId = null;
    
    public DraftBean(String str, long dTime, boolean fromPhotoAlbum, List<MessageSpan> spans,
            @NonNull LinkedHashMap<String, SelfEmoji> selfEmojiLinkedHashMap) {
        // Delegates with chatAppMsgPres null, so getChatAppMsgPres returns null for beans built
        // this way.
        this(str, dTime, fromPhotoAlbum, spans, selfEmojiLinkedHashMap, null);
        fontStyle = new ArrayList<>();
    }

    public DraftBean(String str, long dTime, boolean fromPhotoAlbum, List<MessageSpan> spans,
            @NonNull LinkedHashMap<String, SelfEmoji> selfEmojiLinkedHashMap, List<ChatAppMsgPre> chatAppMsgPres) {
        // an empty span list is stored as null
        spans = (spans != null && spans.size() <= 0) ? null : spans;

        this.label = str;
        this.draftTime = dTime;
        this.isFromPhotoAlbum = fromPhotoAlbum;
        this.spans = spans;
        // The map and lists are stored by reference, so later changes the caller makes to them
        // show through this bean.
        this.selfEmojiLinkedHashMap = selfEmojiLinkedHashMap;
        this.chatAppMsgPres = chatAppMsgPres;
        fontStyle = new ArrayList<>();
    }

    public static DraftBean buildDraftBean(@Nullable String str, long dTime, boolean isLegacyDraft) {
        // Null or empty text yields a bean with label "" rather than null. Its empty span list is
        // turned into null by the constructor.
        if (StringUtils.isEmpty(str)) {
            return new DraftBean("", dTime, false, new ArrayList<>(),
                    new LinkedHashMap<String, SelfEmoji>());
        }
        // The pattern finds a "{" followed later on the same line by "}". For example, "a {b} c"
        // matches, but "{" and "}" on different lines do not, since "." stops at line breaks.
        // Without the legacy flag, even JSON-looking text stays plain.
        if (Pattern.compile("[{].*[}]").matcher(str).find() && isLegacyDraft) {
            try {
                DraftBeanLegacy draftBeanLegacy = new Gson().fromJson(str, DraftBeanLegacy.class);
                if (draftBeanLegacy != null) {
                    // On this path the legacy draftTime replaces dTime. Font styles are copied
                    // separately because the constructor starts with an empty list.
                    DraftBean draftBean = new DraftBean(draftBeanLegacy.label, draftBeanLegacy.draftTime,
                            draftBeanLegacy.isFromPhotoAlbum, draftBeanLegacy.spans, draftBeanLegacy.selfEmojiLinkedHashMap,
                            draftBeanLegacy.chatAppMsgPres);
                    draftBean.setFontStyle(draftBeanLegacy.getFontStyle());
                    return draftBean;
                }
                // If Gson yields null, the raw text is kept as the label with dTime.
                return new DraftBean(str, dTime, false, new ArrayList<>(),
                        new LinkedHashMap<String, SelfEmoji>());
            } catch (Exception e) {
                // not a legacy json draft, keep it as plain text
            }
        }
        // Also reached when parsing throws, so malformed legacy JSON becomes the label unchanged.
        return new DraftBean(str, dTime, false, new ArrayList<>(),
                new LinkedHashMap<String, SelfEmoji>());
    }

    public static DraftBean buildDraftBean(@Nullable ZMsgProtos.DraftItemInfo draftItemInfo) {
        String str = draftItemInfo != null ? draftItemInfo.getDraft() : null;
        // A null info gives a null string and time 0, which leads to an empty bean with time 0.
        long dTime = draftItemInfo != null ? DraftUtils.resolveTime(draftItemInfo.getCreatedTime(),
                draftItemInfo.getServerCreatedTime(), draftItemInfo.getServerModifiedTime(), draftItemInfo.getLastEditingTime()) : 0;
        if (StringUtils.isEmpty(str)) {
            return new DraftBean("", dTime, false, new ArrayList<>(),
                    new LinkedHashMap<String, SelfEmoji>());
        }
        // Normalization runs after the empty check, so both the regex test and the plain-text
        // label use the normalized string.
        str = StringUtils.normalize(str);
        // draftItemInfo is non-null here, because a null info would have produced an empty string
        // and returned above.
        if (Pattern.compile("[{].*[}]").matcher(str).find() && draftItemInfo.getIsLegacyDraft()) {
            try {
                DraftBeanLegacy draftBeanLegacy = new Gson().fromJson(str, DraftBeanLegacy.class);
                if (draftBeanLegacy != null) {
                    DraftBean draftBean = new DraftBean(draftBeanLegacy.label, draftBeanLegacy.draftTime,
                            draftBeanLegacy.isFromPhotoAlbum, draftBeanLegacy.spans, draftBeanLegacy.selfEmojiLinkedHashMap,
                            draftBeanLegacy.chatAppMsgPres);
                    draftBean.setFontStyle(draftBeanLegacy.getFontStyle());
                    return draftBean;
                }
                return new DraftBean(str, dTime, false, new ArrayList<>(),
                        new LinkedHashMap<String, SelfEmoji>());
            } catch (Exception e) {
                // not a legacy json draft, keep it as plain text
            }
        }
        return new DraftBean(str, dTime, false, new ArrayList<>(),
                new LinkedHashMap<String, SelfEmoji>());
    }

    @Nullable
    public List<ChatAppMsgPre> getChatAppMsgPres() {
        return chatAppMsgPres;
    }

    public String getDraftId() {
        return draftId;
    }

    public long getDraftTime() {
        return draftTime;
    }

    @NonNull
    public List<ZMsgProtos.FontStyleItem> getFontStyle() {
        // When the field is null the caller gets a fresh list, so edits to it are not kept.
        // Otherwise the internal list is returned and edits do persist.
        if (fontStyle == null) {
            return new ArrayList<>();
        }
        return fontStyle;
    }

    public boolean getIsFromPhotoAlbum() {
        return isFromPhotoAlbum;
    }

    public String getLabel() {
        return label;
    }

    @NonNull
    public LinkedHashMap<String, SelfEmoji> getSelfEmojiLinkedHashMap() {
        if (selfEmojiLinkedHashMap == null) {
            return new LinkedHashMap<>();
        }
        return selfEmojiLinkedHashMap;
    }

    public List<MessageSpan> getSpans() {
        return spans;
    }

    public boolean isFromPhotoAlbum() {
        return isFromPhotoAlbum;
    }

    /**
     * Only the label and the font style file paths take part. Spans, time, emojis, previews and
     * the id are ignored.
     */
    public boolean isSame(@Nullable DraftBean b) {
        if (b == null) {
            return false;
        }
        if (!StringUtils.isEqual(this.label, b.label)) {
            return false;
        }

        // A null list and an empty list count as equal, so a null list matches another null or
        // empty one.
        if (fontStyle == null) {
            return b.fontStyle == null || b.fontStyle.isEmpty();
        }
        if (b.fontStyle == null) {
            return fontStyle.isEmpty();
        }
        if (fontStyle.size() != b.fontStyle.size()) {
            return false;
        }
        // Paths are compared position by position, so the same paths in a different order make the
        // drafts differ.
        for (int i = 0, size = fontStyle.size(); i < size; i++) {
            ZMsgProtos.FontStyleItem f = fontStyle.get(i);
            ZMsgProtos.FontStyleItem otherF = b.fontStyle.get(i);
            if (!StringUtils.isEqual(f.getFilePath(), otherF.getFilePath())) {
                return false;
            }
        }
        return true;
    }

    /**
     * A draft has content if its label is non-empty, or any font style type lies in the inclusive
     * range 1048576 to 549755813888, or the app message previews are non-empty.
     */
    public boolean isValid() {
        if (!StringUtils.isEmpty(label)) {
            return true;
        }
        if (fontStyle != null) {
            for (ZMsgProtos.FontStyleItem style : fontStyle) {
                long type = style.getType();
                if(type >= 1048576L && type <= 549755813888L) {
                    return true;
                }

            }
        }
        return !DraftUtils.isEmpty(chatAppMsgPres);
    }

    public void setChatAppMsgPres(List<ChatAppMsgPre> chatAppMsgPres) {
        this.chatAppMsgPres = chatAppMsgPres;
    }

    public void setDraftId(String draftId) {
        // Null and empty input both become "".
        if (StringUtils.isEmpty(draftId)) {
            this.draftId = "";
        }
        else {
            this.draftId = draftId;
        }
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }

    public void setFontStyle(List<ZMsgProtos.FontStyleItem> fontStyle) {
        // Copies the elements into this bean's own list, so later changes to the argument do not
        // affect it. A null argument clears the styles.
        if (this.fontStyle == null) {
            this.fontStyle = new ArrayList<>();
        }
        this.fontStyle.clear();
        if (fontStyle != null) {
            this.fontStyle.addAll(fontStyle);
        }
    }

    public void setFromPhotoAlbum(boolean fromPhotoAlbum) {
        isFromPhotoAlbum = fromPhotoAlbum;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public void setSpans(List<MessageSpan> spans) {
        // Unlike the constructor, this stores an empty list as given instead of turning it into
        // null.
        this.spans = spans;
    }
}
