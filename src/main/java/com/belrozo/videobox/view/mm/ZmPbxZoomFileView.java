/*
 * Fills the inherited file-row views from a PbxFileInfo. The row gets a thumbnail or type icon, a
 * title with match highlighting, an owner/time/size line, and a "shared in" line whose session
 * name can be clickable. The info is kept in shareInfo so that onShareActionClick can send PBX
 * share actions to the listener with the file's session id. The extra-action and file-status views
 * are always hidden.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.belrozo.videobox.sip.server.IPBXMessageSearchAPI;
import com.belrozo.videobox.sip.server.PBXMessageManager;

import us.zoom.proguard.FileSizeFormatter;
import us.zoom.proguard.FileTypeUtils;
import us.zoom.proguard.MessengerInstanceProvider;
import us.zoom.proguard.PbxFileInfo;
import us.zoom.proguard.PhotoPickerHelper;
import us.zoom.proguard.TimeTextFormatter;
import us.zoom.proguard.ZmFileUtils;
import us.zoom.proguard.ZmImageLoader;
import us.zoom.proguard.ZmStringUtils;
import us.zoom.proguard.ZmUIUtils;
import us.zoom.videomeetings.R;
import us.zoom.zimmsg.view.mm.ZmMMZoomFileView;

public class ZmPbxZoomFileView extends ZmMMZoomFileView {

  /**
   * This is set by setFileInfo and read by onShareActionClick; it is null until the first
   * setFileInfo call.
   */
  private PbxFileInfo shareInfo;

  public ZmPbxZoomFileView(Context context) {
    super(context);
  }

  public ZmPbxZoomFileView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setFileInfo(final PbxFileInfo fileInfo, boolean showShare) {
    shareInfo = fileInfo;
    Context context = getContext();
    if (imgIndicator != null) {
      imgIndicator.setVisibility(View.GONE);
    }

    // For image files the local file is preferred, then the preview file, and finally the type
    // icon; non-image files always get the type icon.
    if (FileTypeUtils.isImageFile(fileInfo.getFileType())) {
      if (ZmFileUtils.isFileExist(fileInfo.getLocalPath())) {
        ZmImageLoader.getInstance().displayImage(imgFileLogo, fileInfo.getLocalPath(), -1, R.drawable.zm_image_download_error);
      } else if (ZmFileUtils.isFileExist(fileInfo.getPreviewPath())) {
        ZmImageLoader.getInstance().displayImage(imgFileLogo, fileInfo.getPreviewPath(), -1, R.drawable.zm_image_download_error);
      } else {
        // Loading for imgFileLogo is cancelled before the static icon is set in its place.
        ZmImageLoader.getInstance().cancel(imgFileLogo);
        imgFileLogo.setImageResource(
            PhotoPickerHelper.getIconResId(fileInfo.getFileName()));
      }
    } else {
      ZmImageLoader.getInstance().cancel(imgFileLogo);
      imgFileLogo.setImageResource(
          PhotoPickerHelper.getIconResId(fileInfo.getFileName()));
    }

    txtFileName.setText(buildFileTitle(fileInfo));
    fileStatusView.setVisibility(View.GONE);
    String timeStr = TimeTextFormatter.formatShareTime(getContext(), fileInfo.getTimestamp());
    String file_size = FileSizeFormatter.formatSize(context, fileInfo.getFileSize());

    // Both branches use the same string resource: your own files get the "you" label, and others
    // get the owner name.
    if (fileInfo.isOwnedByMe()) {
      txtFileOwner.setText(context.getString(R.string.zm_lbl_content_share_by_me_with_size,
          context.getString(R.string.zm_lbl_content_you), timeStr, file_size));
    } else {
      String from = fileInfo.getOwnerName();
      CharSequence fromText;
      if (ZmStringUtils.isEmptyOrNull(from)) {
        fromText = "";
      } else {
        // The owner name is cut with an ellipsis at 100 dp converted to pixels, and an empty name
        // becomes an empty string.
        fromText = TextUtils.ellipsize(from, txtFileOwner.getPaint(), ZmUIUtils.dip2px(getContext(), 100.0f),
            TextUtils.TruncateAt.END);
      }
      txtFileOwner.setText(context.getString(R.string.zm_lbl_content_share_by_me_with_size, fromText, timeStr,
          file_size));
    }

    String fullPathName;
    CharSequence shareText = "";
    String interProjID = fileInfo.getSessionId();
    // With no session id or no session name, shareText stays empty and the "no share" label is
    // shown.
    if (!ZmStringUtils.isEmptyOrNull(interProjID)) {
      fullPathName = PBXMessageManager.getInstance().getSessionName(interProjID, false);
      if (!TextUtils.isEmpty(fullPathName)) {
        String totalName = getShortName(fullPathName);
        if (totalName != null) {
          SpannableString ss = new SpannableString(totalName);
          IPBXMessageSearchAPI messageSearchAPI = PBXMessageManager.getInstance().getSearchAPI();

          // The session name is made clickable only when the search API knows the session;
          // otherwise it stays plain text.
          if (messageSearchAPI != null && messageSearchAPI.hasSession(interProjID)) {
            ShareActionSpan action = new ShareActionSpan(
                MMZoomShareAction.createWithPBXFile(interProjID, fileInfo.getTimestamp(), fileInfo.getSessionId(),
                    fileInfo.getFileName(), MessengerInstanceProvider.getInstance()), false);
            ss.setSpan(action, 0, totalName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          // The placeholder is put in through getString and then swapped for the spannable,
          // because formatting the spannable in directly would flatten it to a plain String and
          // lose the span.
          shareText = TextUtils.replace(
              context.getString(R.string.zm_lbl_content_share_in_group, "&&&&&&&&&&&&&"),
              new String[]{
                  "&&&&&&&&&&&&&"
              }, new CharSequence[]{ss});
        }
      }
    }
    if (shareText != null && shareText.length() > 0) {
      // When showShare is false the text is cleared, but the movement method is still chosen from
      // the spans in shareText.
      if (showShare) {
        txtShareInfo.setText(shareText);
      } else {
        txtShareInfo.setText("");
      }
      // The link movement method is set only when shareText carries at least one ClickableSpan.
      if (shareText instanceof Spanned) {
        ClickableSpan[] spans = ((Spanned) shareText).getSpans(0, shareText.length(),
            ClickableSpan.class);
        if (spans == null || spans.length == 0) {
          txtShareInfo.setMovementMethod(null);
        } else {
          txtShareInfo.setMovementMethod(LinkMovementMethod.getInstance());
        }
      } else {
        txtShareInfo.setMovementMethod(null);
      }
    } else {
      txtShareInfo.setText(context.getString(R.string.zm_lbl_content_no_share));
      txtShareInfo.setMovementMethod(null);
    }
    extraActionView.setVisibility(View.GONE);
  }

  private CharSequence buildFileTitle(PbxFileInfo fileInfo) {
    return buildFileName(fileInfo.getFileName(), fileInfo.getMatchText());
  }

  @Override
  protected void onShareActionClick(MMZoomShareAction action, boolean checkHasJoined) {
    if (shareActionListener == null || action == null) {
      return;
    }

    // A PBX action with known file info goes to the listener with the file's session id;
    // everything else takes the base behaviour, and a null listener or action does nothing.
    if (action.isPBX() && shareInfo != null) {
      shareActionListener.onShareAction(shareInfo.getSessionId(), action);
    } else {
      super.onShareActionClick(action, checkHasJoined);
    }
  }
}
