/*
 * No class here overrides writeFields, so every toByteArray gives an empty array, and only field 1
 * of PersonalFolderInfoList is read. Generated protobuf messages write back the fields they hold
 * and return an unmodifiable list, but getFolderInfosList returns a mutable one.
 */
package com.belrozo.videobox.ptapp;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's messenger messages (its wire schema is not public). The SDK only
 * parses them and passes them on, so only the folder list has a known field; other fields are
 * skipped.
 */
public final class IMProtos {
    private IMProtos() {
    }

    public static final class GroupCallBackInfo extends WireMessage {
        public static GroupCallBackInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(new GroupCallBackInfo(), data);
        }
    }

    public static final class TranslationInfo extends WireMessage {
        public static TranslationInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(new TranslationInfo(), data);
        }
    }

    public static final class PersonalFolderInfo extends WireMessage {
    }

    public static final class PersonalFolderInfoList extends WireMessage {
        private final List<PersonalFolderInfo> folderInfos = new ArrayList<>();

        public static PersonalFolderInfoList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(new PersonalFolderInfoList(), data);
        }

        public List<PersonalFolderInfo> getFolderInfosList() {
            return folderInfos;
        }

        @Override
        protected boolean readField(int field, Reader in) throws IOException {
            if (field != 1) {
                return false;
            }
            folderInfos.add(in.message(new PersonalFolderInfo()));
            return true;
        }
    }

    public static final class CreatePersonalFolderParam extends WireMessage {
        public static CreatePersonalFolderParam parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(new CreatePersonalFolderParam(), data);
        }
    }

    public static final class AddMemberToPersonalFolderParam extends WireMessage {
        public static AddMemberToPersonalFolderParam parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(new AddMemberToPersonalFolderParam(), data);
        }
    }

    public static final class UpdatePersonalFolderMemberParam extends WireMessage {
        public static UpdatePersonalFolderMemberParam parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(new UpdatePersonalFolderMemberParam(), data);
        }
    }
}
