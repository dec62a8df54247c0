/*
 * Holds one signed-in account's profile fields and passes them between Android components, either
 * through Java serialization or as a Parcel. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, and CREATOR rebuilds instances from that stream. The isSelected
 * flag is plain mutable state that starts false and is read and toggled through its getter and
 * setter.
 */
package com.belrozo.videobox.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserAccount implements Serializable, Parcelable {
    public String userName;
    public String jid;
    public String zoomUid;
    public String avatarUrl;
    public String email;
    public int snsType;
    public boolean isSignedOut;
    public String url;
    public boolean isSelected = false;

    /**
     * Leaves url null; use the eight-argument constructor when a url is known.
     */
    public UserAccount(String userName, String jid, String zoomUid, String avatarUrl, String email, int snsType, boolean isSignedOut) {
        this.userName = userName;
        this.zoomUid = zoomUid;
        this.avatarUrl = avatarUrl;
        this.email = email;
        this.snsType = snsType;
        this.isSignedOut = isSignedOut;
        this.jid = jid;
    }


    public UserAccount(String userName, String jid, String zoomUid, String avatarUrl, String email, int snsType, boolean isSignedOut, String url) {
        this.userName = userName;
        this.zoomUid = zoomUid;
        this.avatarUrl = avatarUrl;
        this.email = email;
        this.snsType = snsType;
        this.isSignedOut = isSignedOut;
        this.url = url;
        this.jid = jid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "UserAccount{" +
                "userName='" + userName + '\'' +
                ", jid='" + jid + '\'' +
                ", zoomUid='" + zoomUid + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", email='" + email + '\'' +
                ", snsType=" + snsType +
                ", isSignedOut=" + isSignedOut +
                ", url='" + url + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Must read each field in the same order and type as writeToParcel writes it. Adding, removing
     * or reordering a field on one side only shifts every later read onto the wrong value.
     */
    protected UserAccount(Parcel in) {
        userName = in.readString();
        jid = in.readString();
        zoomUid = in.readString();
        avatarUrl = in.readString();
        email = in.readString();
        snsType = in.readInt();
        // Booleans travel as one byte, so any nonzero byte reads back as true.
        isSignedOut = in.readByte() != 0;
        url = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<UserAccount> CREATOR = new Creator<UserAccount>() {
        @Override
        public UserAccount createFromParcel(Parcel in) {
            return new UserAccount(in);
        }

        @Override
        public UserAccount[] newArray(int size) {
            return new UserAccount[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the Parcel carries no file descriptors. That holds here, since only strings,
        // an int and bytes are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(jid);
        dest.writeString(zoomUid);
        dest.writeString(avatarUrl);
        dest.writeString(email);
        dest.writeInt(snsType);
        // Written as 1 or 0 to match the byte decoding in the Parcel constructor.
        dest.writeByte((byte) (isSignedOut ? 1 : 0));
        dest.writeString(url);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
