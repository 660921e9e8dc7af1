/*
 * Shows the signed-in user's personal note as a banner, with a coloured suffix saying when the
 * note clears. It is hidden unless a note exists, IM is enabled and the hide setting is off.
 * initView inflates the layout, starts the banner hidden and reads the hide setting once.
 * refreshView recomputes visibility and text; it runs from setHidden and from onVCardInfoReady for
 * the user's own jid. After setting single-line text it posts a second pass that switches to a
 * line-break layout if the text wrapped.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ChatAppPictureHelper;
import us.zoom.proguard.ChatModuleProvider;
import us.zoom.proguard.MessengerInstanceProvider;
import us.zoom.proguard.TimeTextFormatter;
import us.zoom.proguard.ZmStringUtils;
import us.zoom.videomeetings.R;
import us.zoom.zmsg.ptapp.mm.NotificationSettingMgr;

public class MMPersonalNoteAlertView extends LinearLayout implements View.OnClickListener {

  private static final String TAG = "MMPersonalNoteAlertView";

  private TextView reminderText;
  private ImageButton moreButton;

  // 是否需要隐藏信息
  private boolean hidden = false;

  /**
   * This may stay null, in which case taps on the more button do nothing.
   */
  private OnClickBtnChangeListener clickBtnChangeListener;

  public interface OnClickBtnChangeListener {
    void onMoreButtonClick();
  }

  public MMPersonalNoteAlertView(Context context) {
    super(context);
    initView();
  }

  public MMPersonalNoteAlertView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public MMPersonalNoteAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  public MMPersonalNoteAlertView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  private void initView() {
    inflate(getContext(), R.layout.zm_mm_personal_note_reminder, this);
    reminderText = findViewById(R.id.txtReminder);
    moreButton = findViewById(R.id.more_button);

    moreButton.setOnClickListener(this);

    // The banner stays hidden until refreshView finds a note to show.
    setVisibility(View.GONE);

    // The hide setting is read only here; later changes must come through setHidden.
    NotificationSettingMgr notificationSettingMgr = ChatModuleProvider.getInstance().getNotificationSettingMgr();
    if (notificationSettingMgr != null) {
      hidden = notificationSettingMgr.isHidePersonalNote();
    }
  }

  /**
   * 刷新视图。VCard Ready 时以及设置隐藏时调用
   */
  public void refreshView() {
    // Hiding first means every early return below leaves the banner gone, and only the
    // personal-note branch makes it visible.
    setVisibility(View.GONE);
    if (reminderText == null) {
      return;
    }
    Context context = getContext();
    if (context == null) {
      return;
    }
    if (hidden) {
      return;
    }

    ZoomMessenger zoomMessenger = MessengerInstanceProvider.getInstance().getZoomMessenger();
    if (zoomMessenger == null) {
      return;
    }

    ZoomBuddy myself = zoomMessenger.getMyself();
    if (myself == null) {
      return;
    }

    if (MessengerInstanceProvider.getInstance().isIMDisabled()) {
      return;
    }

    if (ChatAppPictureHelper.hasPersonalNote(MessengerInstanceProvider.getInstance(), myself.getJid())) {
      setVisibility(VISIBLE);

      String reminderLabel = null;
      if (context != null) {
        reminderLabel = context.getString(R.string.zm_my_status_message_468926);
      }

      // The first pass uses the single-line " | " separator; updateSignatureText may redo it after
      // layout.
      SpannableStringBuilder stringBuilder = buildSignatureText(ZoomBuddy.getSignatureData(myself), false);
      reminderText.setText(stringBuilder);

      // The accessibility text joins the label and the note; when the signature data is null the
      // builder is null and the description is cleared.
      if (reminderLabel != null && stringBuilder != null) {
        reminderText.setContentDescription(reminderLabel + "\n" + stringBuilder);
      } else {
        reminderText.setContentDescription("");
      }

      // The call is posted so it runs after layout, when getLineCount reflects how the text
      // actually wrapped.
      reminderText.post(() -> updateSignatureText(myself));

    }
  }

  private void updateSignatureText(@NonNull ZoomBuddy buddy) {
    // If the text fits on one line, the " | " form is kept; otherwise it is rebuilt so the time
    // text starts its own line.
    if (reminderText.getLineCount() <= 1) {
      return;
    }
    reminderText.setText(buildSignatureText(ZoomBuddy.getSignatureData(buddy), true));
  }

  @Nullable
  private SpannableStringBuilder buildSignatureText(IMProtos.SignatureData signatureData, boolean multiLine) {
    if (getContext() == null || signatureData == null) {
      return null;
    }
    long begin = signatureData.getBegin();
    long end = signatureData.getEnd();

    long now = System.currentTimeMillis();
    long endOfToday = TimeTextFormatter.getTodayEndTime();
    // The today and week windows are only 5000 ms wide, ending at the day or week end time. For
    // example, an end equal to endOfToday shows "Today", but an end six seconds earlier falls
    // through to the formatted-time branches.
    long startOfToday = endOfToday - 5000;
    long endOfWeek = TimeTextFormatter.getWeekEndTime();
    long startOfWeek = endOfWeek - 5000;

    String endTimeText = "";

    // An end of 0 adds no suffix, so only the note content is shown.
    if (end == 0) {
      // ignore
    } else {
      if (end >= startOfToday && end <= endOfToday) {
        // 用户可以看到 "Today"
        endTimeText = getResources().getString(R.string.zm_my_status_clear_after_today_468926);
      } else if (end >= startOfWeek && end <= endOfWeek) {
        // 用户可以看到 "This week"
        endTimeText = getResources().getString(R.string.zm_my_status_clear_after_this_week_468926);
      } else {
        // A begin still in the future shows a from-to range; otherwise only the clear-after time
        // is shown.
        if (begin > now) {
          endTimeText = getResources().getString(R.string.zm_my_status_from_time_to_time_468926, formatTime(begin), formatTime(end));
        } else {
          endTimeText = getResources().getString(R.string.zm_my_status_clear_after_time_468926,
              formatTime(end));
        }
      }
    }

    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(signatureData.getContent());
    if (!ZmStringUtils.isEmptyOrNull(endTimeText)) {
      int start = spannableStringBuilder.length();
      // The span starts at the old length, so it colours the separator and the time text but not
      // the note. SPAN_EXCLUSIVE_INCLUSIVE means text appended later would also take the colour.
      spannableStringBuilder.append(multiLine ? String.format("\n%s", endTimeText) : String.format(" | %s", endTimeText));

      spannableStringBuilder.setSpan(
          new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.zm_v2_chat_audio_record_title_text_color)), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return spannableStringBuilder;
  }

  private String formatTime(long time) {
    // Times within today show the clock time only. Times exactly one day away in either direction,
    // such as yesterday or tomorrow, get a relative-day form, and anything else gets the full date
    // and time.
    return TimeTextFormatter.isToday(time) ? TimeTextFormatter.formatTime(time) : Math.abs(TimeTextFormatter.daysBetween(System.currentTimeMillis(), time)) == 1 ? TimeTextFormatter.formatRelativeDay(getContext(), time) : TimeTextFormatter.formatDateTime(getContext(), time);
  }

  public boolean getHidden() {
    return hidden;
  }

  @Override
  public void onClick(View v) {
    if (getContext() == null) {
      return;
    }
    if (v.getId() == R.id.more_button) {
      notifyMoreButtonClick();
    }
  }

  private void notifyMoreButtonClick() {
    if (clickBtnChangeListener != null) {
      clickBtnChangeListener.onMoreButtonClick();
    }
  }

  public void onVCardInfoReady(String jid) {
    if (ZmStringUtils.isEmptyOrNull(jid)) {
      return;
    }
    ZoomMessenger zoomMessenger = MessengerInstanceProvider.getInstance().getZoomMessenger();
    if (zoomMessenger == null) {
      return;
    }
    ZoomBuddy myself = zoomMessenger.getMyself();
    if (myself == null) {
      return;
    }
    // Updates for other users' vCards are ignored, because the banner only reflects the current
    // user's note.
    if (!jid.equals(myself.getJid())) {
      return;
    }
    ZMLog.d(TAG, "Indicate_VCardInfoReady");
    refreshView();
  }

  /**
   * 设置隐藏
   */
  public void setHidden(boolean hidden) {
    // Setting hidden to true leaves the banner gone, since refreshView hides it before returning
    // on the hidden check.
    this.hidden = hidden;
    refreshView();
  }

  public void setOnClickBtnChangeListener(OnClickBtnChangeListener clickBtnChangeListener) {
    this.clickBtnChangeListener = clickBtnChangeListener;
  }
}
