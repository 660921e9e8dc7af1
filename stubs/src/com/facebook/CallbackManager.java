// Stand-in for the Facebook SDK's com.facebook.CallbackManager (sign-in service not rebuilt; signs nobody in).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always answers false, so no result is ever handled; the Facebook SDK's manager
            // passes each result to the callback registered for its request code.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
