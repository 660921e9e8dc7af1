/*
 * Holds one SIP call-history or PBX message entry as public fields and can be passed through an
 * Android Parcel. There are three ways to build one: from a SipPbxMessageItem, from a
 * CmmSIPCallHistoryItemBean, or from a Parcel. The PBX constructor has no recording and is always
 * inbound. The bean constructor has a recording and picks the location by call direction.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and
 * types, because Parcel data carries no field names. The small query methods combine fields to
 * decide download rights, file presence and whether a call has ended.
 */
package us.zoom.proguard;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrozo.videobox.sip.server.CmmSIPCallHistoryItemBean;
import com.belrozo.videobox.sip.server.CmmSIPMediaFileItemBean;
import com.belrozo.videobox.sip.server.CmmSIPRecordingItemBean;

public class SipCallHistoryItem implements Parcelable {
   /**
    * Required by the Parcelable contract; it rebuilds items through the protected Parcel
    * constructor and allocates typed arrays.
    */
   public static final Creator<SipCallHistoryItem> CREATOR = new Creator<SipCallHistoryItem>() {
      public SipCallHistoryItem createFromParcel(Parcel parcel) {
         return new SipCallHistoryItem(parcel);
      }

      public SipCallHistoryItem[] newArray(int size) {
         return new SipCallHistoryItem[size];
      }
   };
   /**
    * These defaults survive only where a constructor leaves a field unassigned. The Parcel
    * constructor assigns every field. The bean constructor leaves allowDelete, canDownloadFlag,
    * isAutoDownload, isStarred, isVoicemail, hasTranscript, blockReason, extraInfo, fromLocation,
    * fromJid, recordingStatus and transcriptStatus at their defaults.
    */
   public boolean allowDelete = true;
   public String blockCallInfo;
   public String blockReason = "";
   public int blockStatus;
   public String callJid;
   /**
    * isCallEnded treats only 2 as ended; the bean constructor stores -1.
    */
   public int callState;
   /**
    * The item's own download permission; canDownload consults it only when there is no
    * recordingItem.
    */
   public boolean canDownloadFlag = true;
   public long createTime;
   public String displayName;
   public String displayPhoneNumber;
   public String extraInfo = "";
   public String fromJid;
   public String fromLocation = "";
   public boolean hasRecording;
   public boolean hasTranscript = false;
   public String id;
   public boolean inBound;
   public boolean isAutoDownload = true;
   public boolean isContact;
   public boolean isMissedCall;
   public boolean isSelected;
   public boolean isStarred = false;
   public boolean isVoicemail = false;
   public CmmSIPMediaFileItemBean mediaFile;
   public String peerPhoneNumber;
   public int recordingStatus;
   public CmmSIPRecordingItemBean recordingItem;
   public boolean restricted;
   public int spamCallType;
   public String toLocation = "";
   public int transcriptStatus;

   /**
    * Reads fields in exactly the order writeToParcel writes them. Each boolean is one byte, and
    * any nonzero value means true. Adding or reordering a field here without the same change in
    * writeToParcel shifts every later read.
    */
   protected SipCallHistoryItem(Parcel parcel) {
      boolean trueValue = true;
      this.id = parcel.readString();
      this.createTime = parcel.readLong();
      boolean flag;
      if (parcel.readByte() != 0) {
         flag = true;
      } else {
         flag = false;
      }

      this.isMissedCall = flag;
      if (parcel.readByte() != 0) {
         flag = true;
      } else {
         flag = false;
      }

      this.inBound = flag;
      this.peerPhoneNumber = parcel.readString();
      // Nested parcelables are read with their own class's loader so the bean types resolve; a
      // null written by writeParcelable reads back as null.
      this.mediaFile = (CmmSIPMediaFileItemBean)parcel.readParcelable(CmmSIPMediaFileItemBean.class.getClassLoader());
      if (parcel.readByte() != 0) {
         flag = true;
      } else {
         flag = false;
      }

      this.hasRecording = flag;
      this.displayName = parcel.readString();
      this.displayPhoneNumber = parcel.readString();
      if (parcel.readByte() != 0) {
         flag = true;
      } else {
         flag = false;
      }

      this.restricted = flag;
      this.recordingItem = (CmmSIPRecordingItemBean)parcel.readParcelable(CmmSIPRecordingItemBean.class.getClassLoader());
      if (parcel.readByte() != 0) {
         flag = true;
      } else {
         flag = false;
      }

      this.canDownloadFlag = flag;
      if (parcel.readByte() != 0) {
         flag = true;
      } else {
         flag = false;
      }

      this.allowDelete = flag;
      if (parcel.readByte() != 0) {
         flag = true;
      } else {
         flag = false;
      }

      this.isAutoDownload = flag;
      if (parcel.readByte() != 0) {
         flag = true;
      } else {
         flag = false;
      }

      this.isVoicemail = flag;
      if (parcel.readByte() != 0) {
         flag = true;
      } else {
         flag = false;
      }

      this.isStarred = flag;
      this.fromLocation = parcel.readString();
      this.spamCallType = parcel.readInt();
      this.blockStatus = parcel.readInt();
      this.blockCallInfo = parcel.readString();
      if (parcel.readByte() != 0) {
         flag = true;
      } else {
         flag = false;
      }

      this.isContact = flag;
      this.toLocation = parcel.readString();
      this.callState = parcel.readInt();
      if (parcel.readByte() != 0) {
         flag = true;
      } else {
         flag = false;
      }

      this.isSelected = flag;
      this.blockReason = parcel.readString();
      this.recordingStatus = parcel.readInt();
      this.transcriptStatus = parcel.readInt();
      if (parcel.readByte() != 0) {
         flag = trueValue;
      } else {
         flag = false;
      }

      this.hasTranscript = flag;
      this.fromJid = parcel.readString();
      this.callJid = parcel.readString();
      this.extraInfo = parcel.readString();
   }

   /**
    * Builds an entry from a PBX message item with no recording, always marked inbound, and flagged
    * as voicemail only when the item type is 2. Only the first media file is kept; a null or empty
    * list leaves mediaFile null. A null extra info keeps the default empty string.
    */
   public SipCallHistoryItem(SipPbxMessageItem item) {
      this.id = item.getId();
      this.hasRecording = false;
      this.isMissedCall = item.isMissedCall();
      this.inBound = true;
      this.createTime = item.getCreateTime();
      if (item.getMediaFiles() != null && item.getMediaFiles().size() > 0) {
         this.mediaFile = (CmmSIPMediaFileItemBean)item.getMediaFiles().get(0);
      }

      this.peerPhoneNumber = item.getPeerPhoneNumber();
      this.displayPhoneNumber = item.getDisplayPhoneNumber();
      this.displayName = item.getDisplayName();
      this.restricted = item.isRestricted();
      this.canDownloadFlag = item.isCanDownload();
      this.allowDelete = item.isAllowDelete();
      this.isAutoDownload = item.isAutoDownload();
      boolean voicemailType;
      if (item.getItemType() == 2) {
         voicemailType = true;
      } else {
         voicemailType = false;
      }

      this.isVoicemail = voicemailType;
      this.isStarred = item.isStarred();
      this.fromLocation = item.getFromLocation();
      this.spamCallType = item.getSpamCallType();
      this.blockStatus = item.getBlockStatus();
      this.blockCallInfo = item.getBlockCallInfo();
      this.isContact = item.isMyContact();
      this.callState = item.getCallState();
      this.isSelected = item.isSelected();
      this.blockReason = item.getBlockReason();
      this.recordingStatus = item.getRecordingStatus();
      this.transcriptStatus = item.getTranscriptStatus();
      this.hasTranscript = item.hasTranscript();
      this.fromJid = item.getFromJid();
      this.callJid = item.getCallJid();
      if (item.getExtraInfo() != null) {
         this.extraInfo = item.getExtraInfo();
      }

      // An empty or null display name falls back to the display phone number; for example, name ""
      // with number "1001" ends up showing "1001".
      if (StringHelper.isEmptyOrNull(this.displayName)) {
         this.displayName = this.displayPhoneNumber;
      }

   }

   /**
    * Builds an entry from a call-history bean, always marked as having a recording. The file comes
    * from getRecordingFile, or from the recording item's media file when that returns null.
    * callJid is taken from the bean's from-JID, and fromJid stays null.
    */
   public SipCallHistoryItem(CmmSIPCallHistoryItemBean bean) {
      this.id = bean.getId();
      this.hasRecording = true;
      this.isMissedCall = bean.isMissedCall();
      this.inBound = bean.isInBound();
      this.createTime = bean.getCreateTime();
      this.peerPhoneNumber = bean.getPeerPhoneNumber();
      this.mediaFile = bean.getRecordingFile();
      this.displayPhoneNumber = bean.getDisplayPhoneNumber();
      this.displayName = bean.getDisplayName();
      this.restricted = bean.isRestricted();
      CmmSIPRecordingItemBean recordingExItem = bean.getRecordingExItem();
      this.recordingItem = recordingExItem;
      if (this.mediaFile == null && recordingExItem != null) {
         this.mediaFile = recordingExItem.getMediaFile();
      }

      this.spamCallType = bean.getSpamCallType();
      this.blockStatus = bean.getBlockStatus();
      this.blockCallInfo = bean.getBlockCallInfo();
      this.isContact = bean.isMyContact();
      // Only when the bean supports location does toLocation receive the from-location for inbound
      // calls or the to-location for outbound ones; otherwise it stays empty, and fromLocation is
      // never set here.
      if (bean.isSupportLocation()) {
         String location;
         if (bean.isInBound()) {
            location = bean.getFromLocation();
         } else {
            location = bean.getToLocation();
         }

         this.toLocation = location;
      }

      this.callState = -1;
      this.isSelected = false;
      // Same display-name fallback as the PBX constructor, so a nameless entry shows its number.
      if (StringHelper.isEmptyOrNull(this.displayName)) {
         this.displayName = this.displayPhoneNumber;
      }

      this.callJid = bean.getFromJid();
   }

   /**
    * Reports no special contents such as file descriptors.
    */
   public int describeContents() {
      return 0;
   }

   public boolean isAllowDelete() {
      return this.allowDelete;
   }

   /**
    * A recording item's own permission takes precedence. Without one, download is allowed only
    * when canDownloadFlag is set and the item isn't a voicemail. For example, no recording item,
    * flag true and isVoicemail true gives false.
    */
   public boolean canDownload() {
      CmmSIPRecordingItemBean recording = this.recordingItem;
      boolean result;
      if (recording != null) {
         result = recording.isCanDownload();
      } else if (this.canDownloadFlag && !this.isVoicemail) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * A null mediaFile gives false; otherwise the result is whatever the file reports about its own
    * existence.
    */
   public boolean isMediaFileExist() {
      CmmSIPMediaFileItemBean file = this.mediaFile;
      boolean result;
      if (file != null && file.isFileExist()) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Only callState 2 counts as ended; 1, the -1 set by the bean constructor and any other value
    * give false.
    */
   public boolean isCallEnded() {
      boolean result;
      if (this.callState == 2) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Order and types must mirror the Parcel constructor: strings, one long, ints, one byte per
    * boolean (1 or 0), and nested parcelables written with the caller's flags.
    */
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.id);
      parcel.writeLong(this.createTime);
      parcel.writeByte((byte) (this.isMissedCall ? 1 : 0));
      parcel.writeByte((byte) (this.inBound ? 1 : 0));
      parcel.writeString(this.peerPhoneNumber);
      parcel.writeParcelable(this.mediaFile, flags);
      parcel.writeByte((byte) (this.hasRecording ? 1 : 0));
      parcel.writeString(this.displayName);
      parcel.writeString(this.displayPhoneNumber);
      parcel.writeByte((byte) (this.restricted ? 1 : 0));
      parcel.writeParcelable(this.recordingItem, flags);
      parcel.writeByte((byte) (this.canDownloadFlag ? 1 : 0));
      parcel.writeByte((byte) (this.allowDelete ? 1 : 0));
      parcel.writeByte((byte) (this.isAutoDownload ? 1 : 0));
      parcel.writeByte((byte) (this.isVoicemail ? 1 : 0));
      parcel.writeByte((byte) (this.isStarred ? 1 : 0));
      parcel.writeString(this.fromLocation);
      parcel.writeInt(this.spamCallType);
      parcel.writeInt(this.blockStatus);
      parcel.writeString(this.blockCallInfo);
      parcel.writeByte((byte) (this.isContact ? 1 : 0));
      parcel.writeString(this.toLocation);
      parcel.writeInt(this.callState);
      parcel.writeByte((byte) (this.isSelected ? 1 : 0));
      parcel.writeString(this.blockReason);
      parcel.writeInt(this.recordingStatus);
      parcel.writeInt(this.transcriptStatus);
      parcel.writeByte((byte) (this.hasTranscript ? 1 : 0));
      parcel.writeString(this.fromJid);
      parcel.writeString(this.callJid);
      parcel.writeString(this.extraInfo);
   }
}
