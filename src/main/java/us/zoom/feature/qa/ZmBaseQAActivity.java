/*
 * Base activity that ties its lifecycle to a context session. onCreate reads an integer session
 * type from the launch intent, and when it indexes a ZmContextGroupSessionType constant, the
 * activity registers with the ContextSessionManager singleton and sets a flag. Each later
 * lifecycle override calls the superclass first, then forwards the same event to the manager only
 * if that flag is set. Activity results are forwarded whether or not a session was joined.
 */
package us.zoom.feature.qa;

import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;

import us.zoom.proguard.AppEnvironmentChecker;
import us.zoom.proguard.ContextSessionManager;
import us.zoom.proguard.SessionIdProvider;

public abstract class ZmBaseQAActivity extends SimpleActivity {
   /**
    * Set only in onCreate when a usable session type arrives, and never cleared; it gates
    * forwarding of every lifecycle callback except onActivityResult.
    */
   private boolean contextSessionActive;

   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Unlike the other overrides, this forwards without checking contextSessionActive.
      ContextSessionManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
   }

   public void onCreate(Bundle savedInstanceState) {
      // finish() only asks for the activity to close, so the rest of onCreate still runs.
      if (!AppEnvironmentChecker.isEnvironmentReady()) {
         this.finish();
      }

      Intent intent = this.getIntent();
      if (intent != null) {
         // -1 is the default when the extra is absent; if the enum had three constants, indexes 0
         // to 2 would join a session and 3 would be ignored.
         int sessionTypeIndex = intent.getIntExtra("context_session_type", -1);
         if (sessionTypeIndex != -1 && sessionTypeIndex < ZmContextGroupSessionType.values().length) {
            this.contextSessionActive = true;
            // Registration with the session type and current session id happens before
            // super.onCreate, so the manager knows the activity before the framework finishes
            // creating it.
            ContextSessionManager.getInstance().onActivityCreate(this, ZmContextGroupSessionType.values()[sessionTypeIndex], 
                    SessionIdProvider.getSessionId());
         }

         super.onCreate(savedInstanceState);
      }
   }

   protected void onDestroy() {
      // Here and in the other lifecycle overrides, the superclass handles the event before the
      // manager is told of it.
      super.onDestroy();
      if (this.contextSessionActive) {
         ContextSessionManager.getInstance().onActivityDestroy(this);
      }

   }

   protected void onPause() {
      super.onPause();
      if (this.contextSessionActive) {
         ContextSessionManager.getInstance().onActivityPause(this);
      }

   }

   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      if (this.contextSessionActive) {
         ContextSessionManager.getInstance().onActivityRestoreInstanceState(this, savedInstanceState);
      }

   }

   protected void onResume() {
      super.onResume();
      if (this.contextSessionActive) {
         ContextSessionManager.getInstance().onActivityResume(this);
      }

   }

   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if (this.contextSessionActive) {
         ContextSessionManager.getInstance().onActivitySaveInstanceState(this, outState);
      }

   }

   protected void onStart() {
      super.onStart();
      if (this.contextSessionActive) {
         ContextSessionManager.getInstance().onActivityStart(this);
      }

   }

   protected void onStop() {
      super.onStop();
      if (this.contextSessionActive) {
         ContextSessionManager.getInstance().onActivityStop(this);
      }

   }
}
