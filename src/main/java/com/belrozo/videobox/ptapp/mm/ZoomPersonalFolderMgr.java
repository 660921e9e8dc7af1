/*
 * Forwards personal chat-folder operations to a native object identified by the handle passed to
 * the constructor. Each public method first checks for a zero handle and returns null, false or
 * nothing without reaching native code. Folder and member lists are packed into a protobuf message
 * and passed across as serialized bytes. Byte results coming back are parsed into protobuf list
 * types. The handle is the only state, set once at construction.
 */
package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ZoomPersonalFolderUI;

import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;

public class ZoomPersonalFolderMgr {

  /**
   * Zero stands for "no native object"; every public method treats it as a no-op guard.
   */
  private long mNativeHandle = 0;

  public ZoomPersonalFolderMgr(long nativeHandle) {
    this.mNativeHandle = nativeHandle;
  }

  @Nullable
  public IMProtos.PersonalFolderInfoList getFolderList() {
    if (this.mNativeHandle == 0) {
      return null;
    }
    // A null from native code and bytes that fail to parse both end as null, so a caller cannot
    // tell an empty answer from a failure.
    byte[] folderListImpl = getFolderListImpl(this.mNativeHandle);
    if (folderListImpl == null) {
      return null;
    }
    try {
      return IMProtos.PersonalFolderInfoList.parseFrom(folderListImpl);
    } catch (InvalidProtocolBufferException e) {
      return null;
    }
  }

  @Nullable
  public String updateFolder(List<IMProtos.PersonalFolderInfo> list) {
    if (this.mNativeHandle == 0) {
      return null;
    }
    // The whole list is wrapped in one PersonalFolderInfoList message, and the native side
    // receives it as a single byte array.
    IMProtos.PersonalFolderInfoList.Builder newBuilder = IMProtos.PersonalFolderInfoList.newBuilder();
    newBuilder.addAllFolderInfos(list);
    // The returned string comes straight from native code and is passed through unchanged.
    return updateFolderImpl(this.mNativeHandle, newBuilder.build().toByteArray());
  }

  @Nullable
  public String createFolder(IMProtos.PersonalFolderInfo personalFolderInfo,
      List<IMProtos.PersonalFolderItem> membersAdded, List<IMProtos.PersonalFolderRemoveItem> membersRemoved) {
    if (this.mNativeHandle == 0) {
      return null;
    }
    // The folder info and both member lists travel in one CreatePersonalFolderParam, so native
    // code gets creation and membership changes in a single call.
    IMProtos.CreatePersonalFolderParam.Builder newBuilder = IMProtos.CreatePersonalFolderParam.newBuilder();
    newBuilder.setInfo(personalFolderInfo);
    newBuilder.addAllMembersAdded(membersAdded);
    newBuilder.addAllMembersRemoved(membersRemoved);
    return createFolderImpl(this.mNativeHandle, newBuilder.build().toByteArray());
  }

  @Nullable
  public String deleteFolder(String folderId) {
    // The handle is read once into a local, so the guard and the native call use the same value.
    long nativeHandle = this.mNativeHandle;
    if (nativeHandle == 0) {
      return null;
    }
    return deleteFolderImpl(nativeHandle, folderId);
  }

  @Nullable
  public String updateFolderMembers(String folderId, boolean isReplaced, List<IMProtos.PersonalFolderItem> list) {
    if (this.mNativeHandle == 0) {
      return null;
    }
    IMProtos.UpdatePersonalFolderMemberParam.Builder newBuilder = IMProtos.UpdatePersonalFolderMemberParam.newBuilder();
    newBuilder.setFolderId(folderId);
    // isReplaced is forwarded as a flag inside the message; what it changes is decided on the
    // native side.
    newBuilder.setIsReplaced(isReplaced);
    newBuilder.addAllMembersList(list);
    return updateFolderMembersImpl(this.mNativeHandle, newBuilder.build().toByteArray());
  }

  @Nullable
  public IMProtos.PersonalFolderItemList getFolderMembers(String folderId) {
    if (this.mNativeHandle == 0) {
      return null;
    }
    // This follows the same null-or-parse pattern as getFolderList, returning null on either
    // failure.
    byte[] folderMembersImpl = getFolderMembersImpl(this.mNativeHandle, folderId);
    if (folderMembersImpl == null) {
      return null;
    }
    try {
      return IMProtos.PersonalFolderItemList.parseFrom(folderMembersImpl);
    } catch (InvalidProtocolBufferException e) {
      return null;
    }
  }

  @Nullable
  public String addMemberToFolder(String folderId, List<IMProtos.PersonalFolderItem> membersAdded,
      List<IMProtos.PersonalFolderItem> membersUpdated, List<IMProtos.PersonalFolderRemoveItem> membersRemoved) {
    if (this.mNativeHandle == 0) {
      return null;
    }
    // Added, updated and removed members share one AddMemberToPersonalFolderParam keyed by
    // folderId.
    IMProtos.AddMemberToPersonalFolderParam.Builder newBuilder = IMProtos.AddMemberToPersonalFolderParam.newBuilder();
    newBuilder.setFolderId(folderId);
    newBuilder.addAllMembersAdded(membersAdded);
    newBuilder.addAllMembersUpdated(membersUpdated);
    newBuilder.addAllMembersRemoved(membersRemoved);
    return addMemberToFolderImpl(this.mNativeHandle, newBuilder.build().toByteArray());
  }

  public boolean isChatPersonalFolderEnabled() {
    if (this.mNativeHandle == 0) {
      return false;
    }
    return isChatPersonalFolderEnabledImpl(this.mNativeHandle);
  }

  public void setUICallback(ZoomPersonalFolderUI zoomPersonalFolderUI) {
    if (this.mNativeHandle == 0) {
      return;
    }
    // The native side receives the callback object's own native handle rather than the Java
    // object, so zoomPersonalFolderUI must be non-null whenever this handle is non-zero.
    setUICallbackImpl(this.mNativeHandle, zoomPersonalFolderUI.getNativeHandle());
  }

  @Nullable
  public String isGroupedSession(String sessionId) {
    long nativeHandle = this.mNativeHandle;
    if (nativeHandle == 0) {
      return null;
    }
    // A null session id returns null before any native call, while the other methods pass their
    // ids through unchecked.
    if (sessionId == null) {
      return null;
    }
    return isGroupedSessionImpl(nativeHandle, sessionId);
  }

  @Nullable
  public String deleteMemberFromFolder(String folderId, List<String> list) {
    long nativeHandle = this.mNativeHandle;
    if (nativeHandle == 0) {
      return null;
    }
    // Unlike the other mutators, the id list is handed to native code as a Java List rather than
    // serialized into a message.
    return deleteMemberFromFolderImpl(nativeHandle, folderId, list);
  }

  public boolean isBotFolderActionEnabled() {
    if (this.mNativeHandle == 0) {
      return false;
    }
    return isBotFolderActionEnabledImpl(this.mNativeHandle);
  }

  /**
   * Each byte[] parameter below carries a protobuf message serialized by the matching public
   * method.
   */
  private native String updateFolderImpl(long nativeHandle, byte[] data);

  private native byte[] getFolderListImpl(long nativeHandle);

  private native String createFolderImpl(long nativeHandle, byte[] data);

  private native String deleteFolderImpl(long nativeHandle, String folderId);

  private native String updateFolderMembersImpl(long nativeHandle, byte[] data);

  private native byte[] getFolderMembersImpl(long nativeHandle, String folderId);

  private native String addMemberToFolderImpl(long nativeHandle, byte[] data);

  private native boolean isChatPersonalFolderEnabledImpl(long nativeHandle);

  private native void setUICallbackImpl(long nativeHandle, long callbackHandle);

  private native String isGroupedSessionImpl(long nativeHandle, String sessionId);

  private native String deleteMemberFromFolderImpl(long nativeHandle, String folderId, List<String> list);

  private native boolean isBotFolderActionEnabledImpl(long nativeHandle);
}
