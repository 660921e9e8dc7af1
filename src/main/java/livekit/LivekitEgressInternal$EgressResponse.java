package livekit;

import com.google.protobuf.MessageLiteOrBuilder;

@SuppressWarnings("hiding")
public final class LivekitEgressInternal$EgressResponse extends
        com.google.protobuf.GeneratedMessageLite<
            LivekitEgressInternal$EgressResponse, LivekitEgressInternal$EgressResponse.Builder> implements
        MessageLiteOrBuilder {
  private LivekitEgressInternal$EgressResponse() {
    error_ = "";
  }
  public static final int INFO_FIELD_NUMBER = 1;
  private livekit.LivekitEgress$EgressInfo info_;
  /**
   * <code>.livekit.EgressInfo info = 1;</code>
   * @return Whether the info field is set.
   */
  public boolean hasInfo() {
    return info_ != null;
  }
  /**
   * <code>.livekit.EgressInfo info = 1;</code>
   * @return The info.
   */
  public livekit.LivekitEgress$EgressInfo getInfo() {
    return info_ == null ? livekit.LivekitEgress$EgressInfo.getDefaultInstance() : info_;
  }
  /**
   * <code>.livekit.EgressInfo info = 1;</code>
   */
  private void setInfo(livekit.LivekitEgress$EgressInfo value) {
    value.getClass();
    info_ = value;
    
  }
  /**
   * <code>.livekit.EgressInfo info = 1;</code>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality"})
  private void mergeInfo(livekit.LivekitEgress$EgressInfo value) {
    value.getClass();
    if (info_ != null &&
        info_ != livekit.LivekitEgress$EgressInfo.getDefaultInstance()) {
      info_ =
        livekit.LivekitEgress$EgressInfo.newBuilder(info_).mergeFrom(value).buildPartial();
    } else {
      info_ = value;
    }
    
  }
  /**
   * <code>.livekit.EgressInfo info = 1;</code>
   */
  private void clearInfo() {  info_ = null;
    
  }

  public static final int ERROR_FIELD_NUMBER = 2;
  private java.lang.String error_;
  /**
   * <code>string error = 2;</code>
   * @return The error.
   */
  public java.lang.String getError() {
    return error_;
  }
  /**
   * <code>string error = 2;</code>
   * @return The bytes for error.
   */
  public com.google.protobuf.ByteString
      getErrorBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(error_);
  }
  /**
   * <code>string error = 2;</code>
   * @param value The error to set.
   */
  private void setError(
      java.lang.String value) {
    value.getClass();
  
    error_ = value;
  }
  /**
   * <code>string error = 2;</code>
   */
  private void clearError() {
    
    error_ = getDefaultInstance().getError();
  }
  /**
   * <code>string error = 2;</code>
   * @param value The bytes for error to set.
   */
  private void setErrorBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    error_ = value.toStringUtf8();
    
  }

  public static livekit.LivekitEgressInternal$EgressResponse parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static livekit.LivekitEgressInternal$EgressResponse parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$EgressResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static livekit.LivekitEgressInternal$EgressResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$EgressResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static livekit.LivekitEgressInternal$EgressResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$EgressResponse parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static livekit.LivekitEgressInternal$EgressResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$EgressResponse parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static livekit.LivekitEgressInternal$EgressResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$EgressResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static livekit.LivekitEgressInternal$EgressResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(livekit.LivekitEgressInternal$EgressResponse prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        livekit.LivekitEgressInternal$EgressResponse, Builder> implements
      MessageLiteOrBuilder {
    // Construct using livekit.LivekitEgressInternal$EgressResponse.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.livekit.EgressInfo info = 1;</code>
     */
    public Builder setInfo(livekit.LivekitEgress$EgressInfo value) {
      copyOnWrite();
      instance.setInfo(value);
      return this;
    }
    /**
     * <code>.livekit.EgressInfo info = 1;</code>
     */
    public Builder mergeInfo(livekit.LivekitEgress$EgressInfo value) {
      copyOnWrite();
      instance.mergeInfo(value);
      return this;
    }
    /**
     * <code>.livekit.EgressInfo info = 1;</code>
     */
    public Builder clearInfo() {  copyOnWrite();
      instance.clearInfo();
      return this;
    }

    /**
     * <code>string error = 2;</code>
     * @param value The error to set.
     * @return This builder for chaining.
     */
    public Builder setError(
        java.lang.String value) {
      copyOnWrite();
      instance.setError(value);
      return this;
    }
    /**
     * <code>string error = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearError() {
      copyOnWrite();
      instance.clearError();
      return this;
    }
    /**
     * <code>string error = 2;</code>
     * @param value The bytes for error to set.
     * @return This builder for chaining.
     */
    public Builder setErrorBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setErrorBytes(value);
      return this;
    }
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new livekit.LivekitEgressInternal$EgressResponse();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "info_",
            "error_",
          };
          java.lang.String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<livekit.LivekitEgressInternal$EgressResponse> parser = PARSER;
        if (parser == null) {
          synchronized (livekit.LivekitEgressInternal$EgressResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<livekit.LivekitEgressInternal$EgressResponse>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final livekit.LivekitEgressInternal$EgressResponse DEFAULT_INSTANCE;
  static {
    LivekitEgressInternal$EgressResponse defaultInstance = new LivekitEgressInternal$EgressResponse();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      LivekitEgressInternal$EgressResponse.class, defaultInstance);
  }

  public static livekit.LivekitEgressInternal$EgressResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<LivekitEgressInternal$EgressResponse> PARSER;

  public static com.google.protobuf.Parser<livekit.LivekitEgressInternal$EgressResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
