/*
 * Wraps a native translation manager reached through a handle given to the constructor. Every
 * other public method checks that handle first and, when it is 0, returns null, false or nothing
 * without calling native code. Language settings, the enabled state and per-message operations
 * keyed by session and message ids are forwarded to the native side. getTranslation decodes the
 * native byte result into an IMProtos.TranslationInfo.
 */
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.TranslationMgrUI;

import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.StringBuilderFactory;
import us.zoom.proguard.TextFormatUtils;

public class TranslationMgr {
  public static final String TAG = "TranslationManager";
  /**
   * 0 means there is no native object. The shown code assigns it only in the constructor.
   */
  private long mNativeHandle = 0;
  
  private native void registerUICallbackImpl(long nativeHandle, long uiHandle);
  
  private native List<String> getSupportedTargetLanguagesImpl(long nativeHandle);
  
  private native String getTargetLanguageImpl(long nativeHandle);
  
  private native boolean isTranslationEnabledImpl(long nativeHandle);
  
  private native boolean setTargetLanguageImpl(long nativeHandle, String language);
  
  private native String autoTranslateMessageImpl(long nativeHandle, String sessionId, String messageId);
  
  private native boolean translateMessageImpl(long nativeHandle, String sessionId, String messageId, String sourceLanguage, String targetLanguage);
  
  private native boolean isMessageTranslatableImpl(long nativeHandle, String sessionId, String messageId);
  
  private native byte[] getMessageTranslationImpl(long nativeHandle, String sessionId, String messageId);
  
  public TranslationMgr(long nativeHandle) {
    this.mNativeHandle = nativeHandle;
  }
  
  public void registerUICallBack(TranslationMgrUI ui) {
    // A null ui is ignored as well. The native side receives the ui's own native handle, not the
    // object.
    if (this.mNativeHandle != 0 && ui != null)
      registerUICallbackImpl(this.mNativeHandle, ui.getNativeHandle()); 
  }
  
  public List<String> getTranslationSupportLanguages() {
    return (this.mNativeHandle == 0) ? null : getSupportedTargetLanguagesImpl(this.mNativeHandle);
  }
  
  public String getTargetLanguage() {
    if (this.mNativeHandle == 0) {
      return null;
    }
    ZMLog.d("TranslationManager", StringBuilderFactory.create("getTargetLanguage ").append(getTargetLanguageImpl(this.mNativeHandle)).toString());
    return getTargetLanguageImpl(this.mNativeHandle);
  }
  
  public boolean setTargetLanguage(String language) {
    if (this.mNativeHandle == 0)
      return false; 
    ZMLog.d("TranslationManager", TextFormatUtils.concat("setTargetLanguage= ", language));
    return setTargetLanguageImpl(this.mNativeHandle, language);
  }
  
  public boolean isTranslationEnabled() {
    return (this.mNativeHandle == 0) ? false : isTranslationEnabledImpl(this.mNativeHandle);
  }
  
  public String translateMessage(String sessionId, String messageId) {
    // This overload returns the native auto-translate result as a String, while the four-argument
    // overload passes explicit languages and returns only a boolean.
    return (this.mNativeHandle == 0) ? null : autoTranslateMessageImpl(this.mNativeHandle, sessionId, messageId);
  }
  
  public boolean translateMessage(String sessionId, String messageId, String sourceLanguage, String targetLanguage) {
    return (this.mNativeHandle == 0) ? false : translateMessageImpl(this.mNativeHandle, sessionId, messageId, sourceLanguage, targetLanguage);
  }
  
  public boolean isMessageTranslatable(String sessionId, String messageId) {
    return (this.mNativeHandle == 0) ? false : isMessageTranslatableImpl(this.mNativeHandle, sessionId, messageId);
  }
  
  public IMProtos.TranslationInfo getTranslation(String sessionId, String messageId) {
    // Returns null for a 0 handle, for null native bytes and for bytes that fail to parse, so
    // callers cannot tell these cases apart.
    if (this.mNativeHandle == 0)
      return null; 
    byte[] translationData = getMessageTranslationImpl(this.mNativeHandle, sessionId, messageId);
    if (translationData != null)
      try {
        return IMProtos.TranslationInfo.parseFrom(translationData);
      } catch (InvalidProtocolBufferException e) {
        return null;
      }  
    return null;
  }
}
