/*
 * Queues live-transcript requests in a static list and shows one approval dialog at a time for the
 * request at the head of the list. enqueueRequest appends and calls showNextDialog only while no
 * dialog is flagged as showing. showNextDialog creates a dialog tagged with the head request's
 * toString and sets that flag. onCreateDialog builds the message from the head request, and each
 * button reports the choice to the conference instance, removes the head and clears the flag.
 * Enable and decline-and-don't-ask-again empty the whole queue, while plain decline moves on to
 * the next queued request, if there is one.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmUser;

import java.util.ArrayList;
import java.util.List;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class EnableLiveTranscriptDialog extends ZmDialogFragment {
   /**
    * Static, so every instance shares it; it is set by a successful showNow in showNextDialog and
    * reset by each button handler.
    */
   private static boolean isDialogShowing = false;
   // Queued requests; the first one is the request currently shown
   private static List<LiveTranscriptRequest> pendingRequests = new ArrayList<>();

   /**
    * The request is appended before the check, so a request that arrives while a dialog is up
    * waits in the queue until a decline advances it.
    */
   public static void enqueueRequest(ZMActivity activity, LiveTranscriptRequest request) {
      pendingRequests.add(request);
      if (!isDialogShowing) {
         showNextDialog(activity);
      }

   }

   @Override
   public void dismiss() {
      this.finishFragment(false);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      final Activity activity = this.getActivity();
      Dialog result;
      // With no host activity, a placeholder dialog from createEmptyDialog is returned and the
      // queue is left untouched.
      if (activity == null) {
         result = this.createEmptyDialog();
      } else {
         String message;
         // Reads the head of the queue, so the list must be non-empty when the dialog is created;
         // showNextDialog checks this before showing.
         if (pendingRequests.get(0).isAnonymous()) {
            message = this.getString(R.string.zm_dialog_msg_enable_live_transcript_254512);
         } else {
            CmmUser user = ConfInstHelper.getInstance().getUserList().getUserById(pendingRequests.get(0).getRequesterId());
            // If the requester id is no longer in the meeting's user list, the generic message
            // without a name is used.
            if (user != null) {
               message = String.format(this.getString(R.string.zm_dialog_msg_enable_live_transcript_format_254512), user.getScreenName());
            } else {
               message = this.getString(R.string.zm_dialog_msg_enable_live_transcript_254512);
            }
         }

         Dialog dialog = (new ZmAlertDialog.Builder(activity)).setTitle(R.string.zm_btn_enable_live_transcript_82883).setMessage(message).setPositiveButton(R.string.zm_btn_enable_254512, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
               // Approving also drops every other queued request, so no further dialog follows.
               ConfInstHelper.getInstance().getConfInst().approveStartLiveTranscript(true);
               pendingRequests.remove(0);
               isDialogShowing = false;
               pendingRequests.clear();
            }
         }).setNegativeButton(R.string.zm_btn_decline, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
               // Declining removes only the head and, if requests remain, opens a new dialog for
               // the next one.
               ConfInstHelper.getInstance().getConfInst().approveStartLiveTranscript(false);
               pendingRequests.remove(0);
               isDialogShowing = false;
               if (pendingRequests.size() > 0) {
                  EnableLiveTranscriptDialog.showNextDialog((ZMActivity)activity);
               }

            }
         }).setNeutralButton(R.string.zm_dialog_btn_decline_and_dont_ask_again_254512, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
               ConfInstHelper.getInstance().getConfInst().approveStartLiveTranscript(false);
               // Also stores the ask-to-enable preference as false before clearing the queue.
               ConfPreferences.setAskToEnableLiveTranscript(false);
               pendingRequests.remove(0);
               isDialogShowing = false;
               pendingRequests.clear();
            }
         }).setVerticalOptionStyle(true).create();
         // Outside touches and back presses are both blocked, so only the three buttons close the
         // dialog and update the queue state.
         dialog.setCanceledOnTouchOutside(false);
         this.setCancelable(false);
         result = dialog;
      }

      return result;
   }

   public static void showNextDialog(ZMActivity activity) {
      if (pendingRequests.size() != 0) {
         FragmentManager fragmentManager = activity.getSupportFragmentManager();
         // The fragment tag is the head request's toString; shouldShow with that tag gates the
         // show, and the flag is set only when showNow actually runs.
         if (ZmDialogFragment.shouldShow(fragmentManager, pendingRequests.get(0).toString(), null)) {
            (new EnableLiveTranscriptDialog()).showNow(fragmentManager, pendingRequests.get(0).toString());
            isDialogShowing = true;
         }
      }
   }
}
