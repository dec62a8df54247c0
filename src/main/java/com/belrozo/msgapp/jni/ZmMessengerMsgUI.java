package com.belrozo.msgapp.jni;

import androidx.annotation.NonNull;

import com.belrozo.msgapp.ZmMessageInstTypeInfo;

/** The messenger's chat-protocol module for one (instance type, chat type). */
public class ZmMessengerMsgUI extends ZmBaseMsgUI {
    public ZmMessengerMsgUI(@NonNull ZmMessageInstTypeInfo messageInstTypeInfo) {
        super(messageInstTypeInfo);
    }
}
