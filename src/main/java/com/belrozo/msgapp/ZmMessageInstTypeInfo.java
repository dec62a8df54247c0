/*
 * Immutable pair of two int codes, an instance type and a chat type, that acts as a value key.
 * equals and hashCode both use exactly these two fields, so two instances built from the same
 * numbers are interchangeable in hash-based collections.
 */
package com.belrozo.msgapp;

import java.io.Serializable;
import java.util.Objects;

import us.zoom.proguard.StringHelper;
import us.zoom.proguard.StringBuilderFactory;

/**
 * A bean class represents the tuple [ZmMessageInstType, ChatType]
 */
public class ZmMessageInstTypeInfo implements Serializable {
    private final int mZmMessageInstType;
    private final int mChatType;

    public ZmMessageInstTypeInfo(int zmMessageInstType, int chatType) {
        mZmMessageInstType = zmMessageInstType;
        mChatType = chatType;
    }

    public int getChatType() {
        return mChatType;
    }
    
    public int getZmMessageInstType() {
        return mZmMessageInstType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain instance, which keeps equals symmetric if the class is extended.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ZmMessageInstTypeInfo that = (ZmMessageInstTypeInfo) o;
        return mZmMessageInstType == that.mZmMessageInstType && mChatType == that.mChatType;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal pairs always produce equal
        // hash codes.
        return Objects.hash(mZmMessageInstType, mChatType);
    }

    @Override
    public String toString() {
        return StringHelper.appendAndToString(StringBuilderFactory.create("ZmMessageInstTypeInfo{mZmMessageInstType=")
                .append(mZmMessageInstType).append(", mChatType="), mChatType, '}');
    }
}
