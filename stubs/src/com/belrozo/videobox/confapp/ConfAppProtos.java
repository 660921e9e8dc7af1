// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.confapp;

public class ConfAppProtos {
    public static class Custom3DAvatarItem {
        public static com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarItem.Builder newBuilder() { return new Builder(); }
        /**
         * In this stub the builder setters, mergeFrom and putAllElementMap ignore their arguments
         * and build() gives an empty message, unlike protobuf-generated builders, which keep the
         * set or parsed fields in the built message.
         */
        public static class Builder {
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarItem build() { return new Custom3DAvatarItem(); }
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarItem.Builder mergeFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return this; }
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarItem.Builder setId(Object p0) { return this; }
        }
    }
    public static class Custom3DAvatarID {
        public static com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarID.Builder newBuilder() { return new Builder(); }
        /**
         * toByteArray gives null in this stub, while a protobuf-generated message always returns
         * its encoded bytes, an empty array when no field is set.
         */
        public byte[] toByteArray() { return null; }
        public static class Builder {
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarID build() { return new Custom3DAvatarID(); }
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarID.Builder mergeFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return this; }
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarID.Builder setIndex(int p0) { return this; }
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarID.Builder setType(int p0) { return this; }
        }
    }
    public static class Custom3DAvatarComponents {
        public static com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarComponents.Builder newBuilder() { return new Builder(); }
        public byte[] toByteArray() { return null; }
        public static class Builder {
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarComponents build() { return new Custom3DAvatarComponents(); }
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarComponents.Builder mergeFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return this; }
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarComponents.Builder putAllElementMap(Object p0) { return this; }
        }
    }
    public static class Custom3DAvatarElement {
        public static com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarElement.Builder newBuilder() { return new Builder(); }
        public static class Builder {
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarElement build() { return new Custom3DAvatarElement(); }
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarElement.Builder mergeFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return this; }
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarElement.Builder setId(Object p0) { return this; }
        }
    }
    public static class Custom3DAvatarElementColor {
        public static com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarElementColor.Builder newBuilder() { return new Builder(); }
        public static class Builder {
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarElementColor build() { return new Custom3DAvatarElementColor(); }
            public com.belrozo.videobox.confapp.ConfAppProtos.Custom3DAvatarElementColor.Builder mergeFrom(Object p0) throws com.google.protobuf.InvalidProtocolBufferException { return this; }
        }
    }
}
