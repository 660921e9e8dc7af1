package livekit;

import com.google.protobuf.MessageLiteOrBuilder;

@SuppressWarnings("hiding")
public final class LivekitEgressInternal$StartEgressRequest extends
        com.google.protobuf.GeneratedMessageLite<
            LivekitEgressInternal$StartEgressRequest, LivekitEgressInternal$StartEgressRequest.Builder> implements
        MessageLiteOrBuilder {
  private LivekitEgressInternal$StartEgressRequest() {
    egressId_ = "";
    requestId_ = "";
    roomId_ = "";
    token_ = "";
    wsUrl_ = "";
  }
  private int requestCase_ = 0;
  private java.lang.Object request_;
  public enum RequestCase {
    ROOM_COMPOSITE(5),
    TRACK_COMPOSITE(6),
    TRACK(7),
    REQUEST_NOT_SET(0);
    private final int value;
    private RequestCase(int value) {
      this.value = value;
    }

    public static RequestCase forNumber(int value) {
      switch (value) {
        case 5: return ROOM_COMPOSITE;
        case 6: return TRACK_COMPOSITE;
        case 7: return TRACK;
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

  public static final int ROOM_COMPOSITE_FIELD_NUMBER = 5;
  /**
   * <code>.livekit.RoomCompositeEgressRequest room_composite = 5;</code>
   * @return Whether the roomComposite field is set.
   */
  public boolean hasRoomComposite() {
    return requestCase_ == 5;
  }
  /**
   * <code>.livekit.RoomCompositeEgressRequest room_composite = 5;</code>
   * @return The roomComposite.
   */
  public livekit.LivekitEgress$RoomCompositeEgressRequest getRoomComposite() {
    if (requestCase_ == 5) {
       return (livekit.LivekitEgress$RoomCompositeEgressRequest) request_;
    }
    return livekit.LivekitEgress$RoomCompositeEgressRequest.getDefaultInstance();
  }
  /**
   * <code>.livekit.RoomCompositeEgressRequest room_composite = 5;</code>
   */
  private void setRoomComposite(livekit.LivekitEgress$RoomCompositeEgressRequest value) {
    value.getClass();
    request_ = value;
    
    requestCase_ = 5;
  }
  /**
   * <code>.livekit.RoomCompositeEgressRequest room_composite = 5;</code>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality"})
  private void mergeRoomComposite(livekit.LivekitEgress$RoomCompositeEgressRequest value) {
    value.getClass();
    if (requestCase_ == 5
        && request_ != livekit.LivekitEgress$RoomCompositeEgressRequest.getDefaultInstance()) {
      request_ = livekit.LivekitEgress$RoomCompositeEgressRequest.newBuilder((livekit.LivekitEgress$RoomCompositeEgressRequest) request_)
          .mergeFrom(value).buildPartial();
    } else {
      request_ = value;
    }
    
    requestCase_ = 5;
  }
  /**
   * <code>.livekit.RoomCompositeEgressRequest room_composite = 5;</code>
   */
  private void clearRoomComposite() {
    if (requestCase_ == 5) {
      requestCase_ = 0;
      request_ = null;
    }
  }

  public static final int TRACK_COMPOSITE_FIELD_NUMBER = 6;
  /**
   * <code>.livekit.TrackCompositeEgressRequest track_composite = 6;</code>
   * @return Whether the trackComposite field is set.
   */
  public boolean hasTrackComposite() {
    return requestCase_ == 6;
  }
  /**
   * <code>.livekit.TrackCompositeEgressRequest track_composite = 6;</code>
   * @return The trackComposite.
   */
  public livekit.LivekitEgress$TrackCompositeEgressRequest getTrackComposite() {
    if (requestCase_ == 6) {
       return (livekit.LivekitEgress$TrackCompositeEgressRequest) request_;
    }
    return livekit.LivekitEgress$TrackCompositeEgressRequest.getDefaultInstance();
  }
  /**
   * <code>.livekit.TrackCompositeEgressRequest track_composite = 6;</code>
   */
  private void setTrackComposite(livekit.LivekitEgress$TrackCompositeEgressRequest value) {
    value.getClass();
    request_ = value;
    
    requestCase_ = 6;
  }
  /**
   * <code>.livekit.TrackCompositeEgressRequest track_composite = 6;</code>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality"})
  private void mergeTrackComposite(livekit.LivekitEgress$TrackCompositeEgressRequest value) {
    value.getClass();
    if (requestCase_ == 6
        && request_ != livekit.LivekitEgress$TrackCompositeEgressRequest.getDefaultInstance()) {
      request_ = livekit.LivekitEgress$TrackCompositeEgressRequest.newBuilder((livekit.LivekitEgress$TrackCompositeEgressRequest) request_)
          .mergeFrom(value).buildPartial();
    } else {
      request_ = value;
    }
    
    requestCase_ = 6;
  }
  /**
   * <code>.livekit.TrackCompositeEgressRequest track_composite = 6;</code>
   */
  private void clearTrackComposite() {
    if (requestCase_ == 6) {
      requestCase_ = 0;
      request_ = null;
    }
  }

  public static final int ROOM_ID_FIELD_NUMBER = 3;
  private java.lang.String roomId_;
  /**
   * <code>string room_id = 3;</code>
   * @return The roomId.
   */
  public java.lang.String getRoomId() {
    return roomId_;
  }
  /**
   * <code>string room_id = 3;</code>
   * @return The bytes for roomId.
   */
  public com.google.protobuf.ByteString
      getRoomIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(roomId_);
  }
  /**
   * <code>string room_id = 3;</code>
   * @param value The roomId to set.
   */
  private void setRoomId(
      java.lang.String value) {
    value.getClass();
  
    roomId_ = value;
  }
  /**
   * <code>string room_id = 3;</code>
   */
  private void clearRoomId() {
    
    roomId_ = getDefaultInstance().getRoomId();
  }
  /**
   * <code>string room_id = 3;</code>
   * @param value The bytes for roomId to set.
   */
  private void setRoomIdBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    roomId_ = value.toStringUtf8();
    
  }

  public static final int SENT_AT_FIELD_NUMBER = 4;
  private long sentAt_;
  /**
   * <code>int64 sent_at = 4;</code>
   * @return The sentAt.
   */
  public long getSentAt() {
    return sentAt_;
  }
  /**
   * <code>int64 sent_at = 4;</code>
   * @param value The sentAt to set.
   */
  private void setSentAt(long value) {
    
    sentAt_ = value;
  }
  /**
   * <code>int64 sent_at = 4;</code>
   */
  private void clearSentAt() {
    
    sentAt_ = 0L;
  }

  public static final int TRACK_FIELD_NUMBER = 7;
  /**
   * <code>.livekit.TrackEgressRequest track = 7;</code>
   * @return Whether the track field is set.
   */
  public boolean hasTrack() {
    return requestCase_ == 7;
  }
  /**
   * <code>.livekit.TrackEgressRequest track = 7;</code>
   * @return The track.
   */
  public livekit.LivekitEgress$TrackEgressRequest getTrack() {
    if (requestCase_ == 7) {
       return (livekit.LivekitEgress$TrackEgressRequest) request_;
    }
    return livekit.LivekitEgress$TrackEgressRequest.getDefaultInstance();
  }
  /**
   * <code>.livekit.TrackEgressRequest track = 7;</code>
   */
  private void setTrack(livekit.LivekitEgress$TrackEgressRequest value) {
    value.getClass();
    request_ = value;
    
    requestCase_ = 7;
  }
  /**
   * <code>.livekit.TrackEgressRequest track = 7;</code>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality"})
  private void mergeTrack(livekit.LivekitEgress$TrackEgressRequest value) {
    value.getClass();
    if (requestCase_ == 7
        && request_ != livekit.LivekitEgress$TrackEgressRequest.getDefaultInstance()) {
      request_ = livekit.LivekitEgress$TrackEgressRequest.newBuilder((livekit.LivekitEgress$TrackEgressRequest) request_)
          .mergeFrom(value).buildPartial();
    } else {
      request_ = value;
    }
    
    requestCase_ = 7;
  }
  /**
   * <code>.livekit.TrackEgressRequest track = 7;</code>
   */
  private void clearTrack() {
    if (requestCase_ == 7) {
      requestCase_ = 0;
      request_ = null;
    }
  }

  public static final int TOKEN_FIELD_NUMBER = 8;
  private java.lang.String token_;
  /**
   * <code>string token = 8;</code>
   * @return The token.
   */
  public java.lang.String getToken() {
    return token_;
  }
  /**
   * <code>string token = 8;</code>
   * @return The bytes for token.
   */
  public com.google.protobuf.ByteString
      getTokenBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(token_);
  }
  /**
   * <code>string token = 8;</code>
   * @param value The token to set.
   */
  private void setToken(
      java.lang.String value) {
    value.getClass();
  
    token_ = value;
  }
  /**
   * <code>string token = 8;</code>
   */
  private void clearToken() {
    
    token_ = getDefaultInstance().getToken();
  }
  /**
   * <code>string token = 8;</code>
   * @param value The bytes for token to set.
   */
  private void setTokenBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    token_ = value.toStringUtf8();
    
  }

  private java.lang.String wsUrl_;
  public static final int WS_URL_FIELD_NUMBER = 9;
  /**
   * <code>string ws_url = 9;</code>
   * @return The wsUrl.
   */
  public java.lang.String getWsUrl() {
    return wsUrl_;
  }
  /**
   * <code>string ws_url = 9;</code>
   * @return The bytes for wsUrl.
   */
  public com.google.protobuf.ByteString
      getWsUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(wsUrl_);
  }
  /**
   * <code>string ws_url = 9;</code>
   * @param value The wsUrl to set.
   */
  private void setWsUrl(
      java.lang.String value) {
    value.getClass();
  
    wsUrl_ = value;
  }
  /**
   * <code>string ws_url = 9;</code>
   */
  private void clearWsUrl() {
    
    wsUrl_ = getDefaultInstance().getWsUrl();
  }
  /**
   * <code>string ws_url = 9;</code>
   * @param value The bytes for wsUrl to set.
   */
  private void setWsUrlBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    wsUrl_ = value.toStringUtf8();
    
  }

  public static livekit.LivekitEgressInternal$StartEgressRequest parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static livekit.LivekitEgressInternal$StartEgressRequest parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$StartEgressRequest parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static livekit.LivekitEgressInternal$StartEgressRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$StartEgressRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static livekit.LivekitEgressInternal$StartEgressRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$StartEgressRequest parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static livekit.LivekitEgressInternal$StartEgressRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$StartEgressRequest parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static livekit.LivekitEgressInternal$StartEgressRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static livekit.LivekitEgressInternal$StartEgressRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static livekit.LivekitEgressInternal$StartEgressRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(livekit.LivekitEgressInternal$StartEgressRequest prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        livekit.LivekitEgressInternal$StartEgressRequest, Builder> implements
      MessageLiteOrBuilder {
    // Construct using livekit.LivekitEgressInternal$StartEgressRequest.newBuilder()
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
     * <code>.livekit.RoomCompositeEgressRequest room_composite = 5;</code>
     */
    public Builder setRoomComposite(livekit.LivekitEgress$RoomCompositeEgressRequest value) {
      copyOnWrite();
      instance.setRoomComposite(value);
      return this;
    }
    /**
     * <code>.livekit.RoomCompositeEgressRequest room_composite = 5;</code>
     */
    public Builder mergeRoomComposite(livekit.LivekitEgress$RoomCompositeEgressRequest value) {
      copyOnWrite();
      instance.mergeRoomComposite(value);
      return this;
    }
    /**
     * <code>.livekit.RoomCompositeEgressRequest room_composite = 5;</code>
     */
    public Builder clearRoomComposite() {  copyOnWrite();
      instance.clearRoomComposite();
      return this;
    }

    /**
     * <code>.livekit.TrackCompositeEgressRequest track_composite = 6;</code>
     */
    public Builder setTrackComposite(livekit.LivekitEgress$TrackCompositeEgressRequest value) {
      copyOnWrite();
      instance.setTrackComposite(value);
      return this;
    }
    /**
     * <code>.livekit.TrackCompositeEgressRequest track_composite = 6;</code>
     */
    public Builder mergeTrackComposite(livekit.LivekitEgress$TrackCompositeEgressRequest value) {
      copyOnWrite();
      instance.mergeTrackComposite(value);
      return this;
    }
    /**
     * <code>.livekit.TrackCompositeEgressRequest track_composite = 6;</code>
     */
    public Builder clearTrackComposite() {  copyOnWrite();
      instance.clearTrackComposite();
      return this;
    }

    /**
     * <code>string room_id = 3;</code>
     * @param value The roomId to set.
     * @return This builder for chaining.
     */
    public Builder setRoomId(
        java.lang.String value) {
      copyOnWrite();
      instance.setRoomId(value);
      return this;
    }
    /**
     * <code>string room_id = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearRoomId() {
      copyOnWrite();
      instance.clearRoomId();
      return this;
    }
    /**
     * <code>string room_id = 3;</code>
     * @param value The bytes for roomId to set.
     * @return This builder for chaining.
     */
    public Builder setRoomIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setRoomIdBytes(value);
      return this;
    }

    /**
     * <code>int64 sent_at = 4;</code>
     * @param value The sentAt to set.
     * @return This builder for chaining.
     */
    public Builder setSentAt(long value) {
      copyOnWrite();
      instance.setSentAt(value);
      return this;
    }
    /**
     * <code>int64 sent_at = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearSentAt() {
      copyOnWrite();
      instance.clearSentAt();
      return this;
    }

    /**
     * <code>.livekit.TrackEgressRequest track = 7;</code>
     */
    public Builder setTrack(livekit.LivekitEgress$TrackEgressRequest value) {
      copyOnWrite();
      instance.setTrack(value);
      return this;
    }
    /**
     * <code>.livekit.TrackEgressRequest track = 7;</code>
     */
    public Builder mergeTrack(livekit.LivekitEgress$TrackEgressRequest value) {
      copyOnWrite();
      instance.mergeTrack(value);
      return this;
    }
    /**
     * <code>.livekit.TrackEgressRequest track = 7;</code>
     */
    public Builder clearTrack() {  copyOnWrite();
      instance.clearTrack();
      return this;
    }

    /**
     * <code>string token = 8;</code>
     * @param value The token to set.
     * @return This builder for chaining.
     */
    public Builder setToken(
        java.lang.String value) {
      copyOnWrite();
      instance.setToken(value);
      return this;
    }
    /**
     * <code>string token = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearToken() {
      copyOnWrite();
      instance.clearToken();
      return this;
    }
    /**
     * <code>string token = 8;</code>
     * @param value The bytes for token to set.
     * @return This builder for chaining.
     */
    public Builder setTokenBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setTokenBytes(value);
      return this;
    }

    /**
     * <code>string ws_url = 9;</code>
     * @param value The wsUrl to set.
     * @return This builder for chaining.
     */
    public Builder setWsUrl(
        java.lang.String value) {
      copyOnWrite();
      instance.setWsUrl(value);
      return this;
    }
    /**
     * <code>string ws_url = 9;</code>
     * @return This builder for chaining.
     */
    public Builder clearWsUrl() {
      copyOnWrite();
      instance.clearWsUrl();
      return this;
    }
    /**
     * <code>string ws_url = 9;</code>
     * @param value The bytes for wsUrl to set.
     * @return This builder for chaining.
     */
    public Builder setWsUrlBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setWsUrlBytes(value);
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
        return new livekit.LivekitEgressInternal$StartEgressRequest();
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
            "roomId_",
            "sentAt_",
            livekit.LivekitEgress$RoomCompositeEgressRequest.class,
            livekit.LivekitEgress$TrackCompositeEgressRequest.class,
            livekit.LivekitEgress$TrackEgressRequest.class,
            "token_",
            "wsUrl_",
          };
          java.lang.String info =
              "\u0000\t\u0001\u0000\u0001\t\t\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208" +
              "\u0004\u0002\u0005<\u0000\u0006<\u0000\u0007<\u0000\b\u0208\t\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<livekit.LivekitEgressInternal$StartEgressRequest> parser = PARSER;
        if (parser == null) {
          synchronized (livekit.LivekitEgressInternal$StartEgressRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<livekit.LivekitEgressInternal$StartEgressRequest>(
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


  private static final livekit.LivekitEgressInternal$StartEgressRequest DEFAULT_INSTANCE;
  static {
    LivekitEgressInternal$StartEgressRequest defaultInstance = new LivekitEgressInternal$StartEgressRequest();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      LivekitEgressInternal$StartEgressRequest.class, defaultInstance);
  }

  public static livekit.LivekitEgressInternal$StartEgressRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<LivekitEgressInternal$StartEgressRequest> PARSER;

  public static com.google.protobuf.Parser<livekit.LivekitEgressInternal$StartEgressRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
