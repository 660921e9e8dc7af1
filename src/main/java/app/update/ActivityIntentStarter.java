/*
 * Adapts an Activity to the IntentSenderForResultStarter interface so that an update flow can
 * launch a pending intent's sender through that activity. Any exception from the launch escapes
 * unchanged, including the checked SendIntentException, because the generic rethrow helper hides
 * its type from the compiler.
 */
package app.update;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.play.core.common.IntentSenderForResultStarter;

final class ActivityIntentStarter implements IntentSenderForResultStarter
{
    /**
     * The activity whose startIntentSenderForResult does the launch; the manager argument to the
     * constructor is not stored.
     */
    final Activity activity;

    ActivityIntentStarter(AppUpdateManagerImpl appUpdateManager, Activity activity)
    {
        this.activity = activity;
    }

    public final void startIntentSenderForResult(IntentSender sender, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options)
    {
        try
        {
            this.activity.startIntentSenderForResult(sender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
        }
        catch (Throwable thrown)
        {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write "throw" in front of the call.
        throw (T) thrown;
    }
}
