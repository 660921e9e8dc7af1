package livekit;

import com.google.protobuf.MessageLiteOrBuilder;

@SuppressWarnings("hiding")
public final class LivekitEgressInternal$EgressRequest extends
        com.google.protobuf.GeneratedMessageLite<
            LivekitEgressInternal$EgressRequest, LivekitEgressInternal$EgressRequest.Builder> implements
        MessageLiteOrBuilder {
  private LivekitEgressInternal$EgressRequest() {
    egressId_ = "";
    requestId_ = "";
  }
  private int requestCase_ = 0;
  private java.lang.Object request_;
  public enum RequestCase {
    UPDATE_STREAM(3),
    STOP(4),
    REQUEST_NOT_SET(0);
    private final int value;
    private RequestCase(int value) {
      this.value = value;
    }

    public static RequestCase forNumber(int value) {
      switch (value) {
        case 3: return UPDATE_STREAM;
        case 4: return STOP;
        case 0: return REQUEST_NOT_SET;
        default: return null;
      }
    }
  };

  public RequestCase
  getRequestCase() {
    return RequestCase.forNumber(
        requestCase_);
  }

  private void clearRequest() {
    requestCase_ = 0;
    request_ = null;
  }

  public static final int EGRESS_ID_FIELD_NUMBER = 1;
  private java.lang.String egressId_;
  /**
   * <code>string egress_id = 1;</code>
   * @return The egressId.
   */
  public java.lang.String getEgressId() {
    return egressId_;
  }
  /**
   * <code>string egress_id = 1;</code>
   * @return The bytes for egressId.
   */
  public com.google.protobuf.ByteString
      getEgressIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(egressId_);
  }
  /**
   * <code>string egress_id = 1;</code>
   * @param value The egressId to set.
   */
  private void setEgressId(
      java.lang.String value) {
    value.getClass();
  
    egressId_ = value;
  }
  /**
   * <code>string egress_id = 1;</code>
   */
  private void clearEgressId() {
    
    egressId_ = getDefaultInstance().getEgressId();
  }
  /**
   * <code>string egress_id = 1;</code>
   * @param value The bytes for egressId to set.
   */
  private void setEgressIdBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    egressId_ = value.toStringUtf8();
    
  }

  public static final int REQUEST_ID_FIELD_NUMBER = 2;
  private java.lang.String requestId_;
  /**
   * <code>string request_id = 2;</code>
   * @return The requestId.
   */
  public java.lang.String getRequestId() {
    return requestId_;
  }
  /**
   * <code>string request_id = 2;</code>
   * @return The bytes for requestId.
   */
  public com.google.protobuf.ByteString
      getRequestIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(requestId_);
  }
  /**
   * <code>string request_id = 2;</code>
   * @param value The requestId to set.
   */
  private void setRequestId(
      java.lang.String value) {
    value.getClass();
  
    requestId_ = value;
  }
  /**
   * <code>string request_id = 2;</code>
   */
  private void clearRequestId() {
    
    requestId_ = getDefaultInstance().getRequestId();
  }
  /**
   * <code>string request_id = 2;</code>
   * @param value The bytes for requestId to set.
   */
  private void setRequestIdBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    requestId_ = value.toStringUtf8();
    
  }

  public static final int UPDATE_STREAM_FIELD_NUMBER = 3;
  /**
   * <code>.livekit.UpdateStreamRequest update_stream = 3;</code>
   * @return Whether the updateStream field is set.
   */
  public boolean hasUpdateStream() {
    return requestCase_ == 3;
  }
  /**
   * <code>.livekit.UpdateStreamRequest update_stream = 3;</code>
   * @return The updateStream.
   */
  public livekit.LivekitEgress$UpdateStreamRequest getUpdateStream() {
    if (requestCase_ == 3) {
       return (livekit.LivekitEgress$UpdateStreamRequest) request_;
    }
    return livekit.LivekitEgress$UpdateStreamRequest.getDefaultInstance();
  }
  /**
   * <code>.livekit.UpdateStreamRequest update_stream = 3;</code>
   */
  private void setUpdateStream(livekit.LivekitEgress$UpdateStreamRequest value) {
    value.getClass();
    request_ = value;
    
    requestCase_ = 3;
  }
  /**
   * <code>.livekit.UpdateStreamRequest update_stream = 3;</code>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality"})
  private void mergeUpdateStream(livekit.LivekitEgress$UpdateStreamRequest value) {
    value.getClass();
    if (requestCase_ == 3
        && request_ != livekit.LivekitEgress$UpdateStreamRequest.getDefaultInstance()) {
      request_ = livekit.LivekitEgress$UpdateStreamRequest.newBuilder((livekit.LivekitEgress$UpdateStreamRequest) request_)
          .mergeFrom(value).buildPartial();
    } else {
      request_ = value;
    }
    
    requestCase_ = 3;
  }
  /**
   * <code>.livekit.UpdateStreamRequest update_stream = 3;</code>
   */
  private void clearUpdateStream() {
    if (requestCase_ == 3) {
      requestCase_ = 0;
      request_ = null;
    }
  }

  public static final int STOP_FIELD_NUMBER = 4;
  /**
   * <code>.livekit.StopEgressRequest stop = 4;</code>
   * @return Whether the stop field is set.
   */
  public boolean hasStop() {
    return requestCase_ == 4;
  }
  /**
   * <code>.livekit.StopEgressRequest stop = 4;</code>
   * @return The stop.
   */
  public livekit.LivekitEgress$StopEgressRequest getStop() {
    if (requestCase_ == 4) {
       return (livekit.LivekitEgress$StopEgressRequest) request_;
    }
    return livekit.LivekitEgress$StopEgressRequest.getDefaultInstance();
  }
  /**
   * <code>.livekit.StopEgressRequest stop = 4;</code>
   */
  private void setStop(livekit.LivekitEgress$StopEgressRequest value) {
    value.getClass();
    request_ = value;
    
    requestCase_ = 4;
  }
  /**
   * <code>.livekit.StopEgressRequest stop = 4;</code>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality"})
  private void mergeStop(livekit.LivekitEgress$StopEgressRequest value) {
    value.getClass();
    if (requestCase_ == 4
        && request_ != livekit.LivekitEgress$StopEgressRequest.getDefaultInstance()) {
      request_ = livekit.LivekitEgress$StopEgressRequest.newBuilder((livekit.LivekitEgress$StopEgressRequest) request_)
          .mergeFrom(value).buildPartial();
    } else {
      request_ = value;
    }
    
    requestCase_ = 4;
  }
  /**
   * <code>.livekit.StopEgressRequest stop = 4;</code>
   */
  private void clearStop() {
    if (requestCase_ == 4) {
      requestCase_ = 0;
      request_ = null;
    }
  }

  public static livekit.LivekitEgressInternal$EgressRequest parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static livekit.LivekitEgressInternal$EgressRequest parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$EgressRequest parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static livekit.LivekitEgressInternal$EgressRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$EgressRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static livekit.LivekitEgressInternal$EgressRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$EgressRequest parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static livekit.LivekitEgressInternal$EgressRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$EgressRequest parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static livekit.LivekitEgressInternal$EgressRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$EgressRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static livekit.LivekitEgressInternal$EgressRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(livekit.LivekitEgressInternal$EgressRequest prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        livekit.LivekitEgressInternal$EgressRequest, Builder> implements
      MessageLiteOrBuilder {
    // Construct using livekit.LivekitEgressInternal$EgressRequest.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public Builder clearRequest() {
      copyOnWrite();
      instance.clearRequest();
      return this;
    }


    /**
     * <code>string egress_id = 1;</code>
     * @param value The egressId to set.
     * @return This builder for chaining.
     */
    public Builder setEgressId(
        java.lang.String value) {
      copyOnWrite();
      instance.setEgressId(value);
      return this;
    }
    /**
     * <code>string egress_id = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearEgressId() {
      copyOnWrite();
      instance.clearEgressId();
      return this;
    }
    /**
     * <code>string egress_id = 1;</code>
     * @param value The bytes for egressId to set.
     * @return This builder for chaining.
     */
    public Builder setEgressIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setEgressIdBytes(value);
      return this;
    }

    /**
     * <code>string request_id = 2;</code>
     * @param value The requestId to set.
     * @return This builder for chaining.
     */
    public Builder setRequestId(
        java.lang.String value) {
      copyOnWrite();
      instance.setRequestId(value);
      return this;
    }
    /**
     * <code>string request_id = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearRequestId() {
      copyOnWrite();
      instance.clearRequestId();
      return this;
    }
    /**
     * <code>string request_id = 2;</code>
     * @param value The bytes for requestId to set.
     * @return This builder for chaining.
     */
    public Builder setRequestIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setRequestIdBytes(value);
      return this;
    }

    /**
     * <code>.livekit.UpdateStreamRequest update_stream = 3;</code>
     */
    public Builder setUpdateStream(livekit.LivekitEgress$UpdateStreamRequest value) {
      copyOnWrite();
      instance.setUpdateStream(value);
      return this;
    }
    /**
     * <code>.livekit.UpdateStreamRequest update_stream = 3;</code>
     */
    public Builder mergeUpdateStream(livekit.LivekitEgress$UpdateStreamRequest value) {
      copyOnWrite();
      instance.mergeUpdateStream(value);
      return this;
    }
    /**
     * <code>.livekit.UpdateStreamRequest update_stream = 3;</code>
     */
    public Builder clearUpdateStream() {  copyOnWrite();
      instance.clearUpdateStream();
      return this;
    }

    /**
     * <code>.livekit.StopEgressRequest stop = 4;</code>
     */
    public Builder setStop(livekit.LivekitEgress$StopEgressRequest value) {
      copyOnWrite();
      instance.setStop(value);
      return this;
    }
    /**
     * <code>.livekit.StopEgressRequest stop = 4;</code>
     */
    public Builder mergeStop(livekit.LivekitEgress$StopEgressRequest value) {
      copyOnWrite();
      instance.mergeStop(value);
      return this;
    }
    /**
     * <code>.livekit.StopEgressRequest stop = 4;</code>
     */
    public Builder clearStop() {  copyOnWrite();
      instance.clearStop();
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
        return new livekit.LivekitEgressInternal$EgressRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "request_",
            "requestCase_",
            "egressId_",
            "requestId_",
            livekit.LivekitEgress$UpdateStreamRequest.class,
            livekit.LivekitEgress$StopEgressRequest.class,
          };
          java.lang.String info =
              "\u0000\u0004\u0001\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0208" +
              "\u0003<\u0000\u0004<\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<livekit.LivekitEgressInternal$EgressRequest> parser = PARSER;
        if (parser == null) {
          synchronized (livekit.LivekitEgressInternal$EgressRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<livekit.LivekitEgressInternal$EgressRequest>(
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


  private static final livekit.LivekitEgressInternal$EgressRequest DEFAULT_INSTANCE;
  static {
    LivekitEgressInternal$EgressRequest defaultInstance = new LivekitEgressInternal$EgressRequest();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      LivekitEgressInternal$EgressRequest.class, defaultInstance);
  }

  public static livekit.LivekitEgressInternal$EgressRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<LivekitEgressInternal$EgressRequest> PARSER;

  public static com.google.protobuf.Parser<livekit.LivekitEgressInternal$EgressRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
