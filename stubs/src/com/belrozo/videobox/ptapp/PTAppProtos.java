// Stand-in for the meeting SDK's PTAppProtos (us.*): the protobuf messages its native core hands over as bytes.
// Plain classes with the fields the module reads; parsing yields an empty message (the native core is absent).
package com.belrozo.videobox.ptapp;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Collections;
import java.util.List;

public final class PTAppProtos {
    private PTAppProtos() {
    }

    /** Common part of the messages: their bytes (none, no native core). */
    public abstract static class Message {
        /**
         * toByteArray always returns an empty array in this stub, even after builder setters have
         * filled in fields, whereas a generated protobuf message serializes every field that is
         * set.
         */
        public byte[] toByteArray() {
            return new byte[0];
        }
    }

    public static final class FileStorageBaseResult extends Message {
        /**
         * parseFrom ignores data and never throws here, so every parsed result has empty strings
         * and zero codes; a generated protobuf parseFrom decodes the bytes and throws
         * InvalidProtocolBufferException on malformed input.
         */
        public static FileStorageBaseResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new FileStorageBaseResult();
        }

        public String getReqId() {
            return "";
        }

        public int getRetCode() {
            return 0;
        }

        public String getErrorMessage() {
            return "";
        }
    }

    /** A result that carries a base result. */
    public abstract static class WithBase extends Message {
        /**
         * A new empty result is made on every call in this stub, whereas a generated message
         * returns the same held submessage each time.
         */
        public FileStorageBaseResult getBaseResult() {
            return new FileStorageBaseResult();
        }
    }

    public static final class FileStorageAuthResult extends WithBase {
        public static FileStorageAuthResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new FileStorageAuthResult();
        }

        public String getAuthUrl() {
            return "";
        }
    }

    public static final class FileStorageCreateDirectLinkResult extends WithBase {
        public static FileStorageCreateDirectLinkResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new FileStorageCreateDirectLinkResult();
        }

        public String getLink() {
            return "";
        }
    }

    public static final class FileStorageCreateDownloadLinkResult extends WithBase {
        public static FileStorageCreateDownloadLinkResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new FileStorageCreateDownloadLinkResult();
        }

        public String getLink() {
            return "";
        }
    }

    public static final class FileStorageGetShareInfoResult extends WithBase {
        public static FileStorageGetShareInfoResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new FileStorageGetShareInfoResult();
        }
    }

    public static final class FileStorageData extends Message {
        public int getType() {
            return 0;
        }

        public String getName() {
            return "";
        }
    }

    public static final class FileStorageSupportedTypeResult extends WithBase {
        public static FileStorageSupportedTypeResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new FileStorageSupportedTypeResult();
        }

        public List<FileStorageData> getSupportedTypesList() {
            return Collections.emptyList();
        }
    }

    public static final class FileStorageSupportedTypeFromCacheResult extends Message {
        public static FileStorageSupportedTypeFromCacheResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new FileStorageSupportedTypeFromCacheResult();
        }

        public List<FileStorageData> getSupportedTypesList() {
            return Collections.emptyList();
        }
    }

    public static final class FileStorageRootNodeInfo extends Message {
        public static FileStorageRootNodeInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new FileStorageRootNodeInfo();
        }

        public String getRootNodeId() {
            return "";
        }

        public int getFileStorageType() {
            return 0;
        }
    }

    public static final class FileStorageGetRootNodeInfoResult extends WithBase {
        public static FileStorageGetRootNodeInfoResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new FileStorageGetRootNodeInfoResult();
        }

        public String getReqId() {
            return "";
        }

        public String getSessionId() {
            return "";
        }

        public FileStorageRootNodeInfo getRootNodeInfo() {
            return new FileStorageRootNodeInfo();
        }
    }

    public static final class FileStorageDeleteFileParam extends Message {
        private String imChannelId = "";
        private String nodeId = "";

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getImChannelId() {
            return imChannelId;
        }

        public String getNodeId() {
            return nodeId;
        }

        public static final class Builder {
            private final FileStorageDeleteFileParam msg = new FileStorageDeleteFileParam();

            /**
             * A null value is stored as given here, whereas generated protobuf setters throw
             * NullPointerException.
             */
            public Builder setImChannelId(String value) {
                msg.imChannelId = value;
                return this;
            }

            public Builder setNodeId(String value) {
                msg.nodeId = value;
                return this;
            }

            /**
             * build hands out the builder's own message, so setters called after build still
             * change it; protobuf's build returns a separate immutable message that later builder
             * calls leave alone.
             */
            public FileStorageDeleteFileParam build() {
                return msg;
            }
        }
    }

    public static final class FileStorageGetShareInfoParam extends Message {
        private String sourceImChannelId = "";
        private String nodeId = "";
        private String targetImChannelId = "";

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getSourceImChannelId() {
            return sourceImChannelId;
        }

        public String getNodeId() {
            return nodeId;
        }

        public String getTargetImChannelId() {
            return targetImChannelId;
        }

        public static final class Builder {
            private final FileStorageGetShareInfoParam msg = new FileStorageGetShareInfoParam();

            public Builder setSourceImChannelId(String value) {
                msg.sourceImChannelId = value;
                return this;
            }

            public Builder setNodeId(String value) {
                msg.nodeId = value;
                return this;
            }

            public Builder setTargetImChannelId(String value) {
                msg.targetImChannelId = value;
                return this;
            }

            /**
             * As with the delete-file builder, the built message here is the builder's own object
             * and stays mutable through it, unlike protobuf.
             */
            public FileStorageGetShareInfoParam build() {
                return msg;
            }
        }
    }
}
