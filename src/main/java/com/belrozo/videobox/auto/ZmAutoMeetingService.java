/*
 * Car app service whose host validator accepts only hosts listed in the auto_hosts_allowlist
 * resource. Each session opens on a ZmAutoMeetingScreen built from the car context and the
 * application context.
 */
package com.belrozo.videobox.auto;

import android.content.Intent;

import androidx.car.app.CarAppService;
import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.SessionInfo;
import androidx.car.app.validation.HostValidator;

import us.zoom.videomeetings.R;

public final class ZmAutoMeetingService extends CarAppService {
  public HostValidator createHostValidator() {
    return new HostValidator.Builder(getApplicationContext()).addAllowedHosts(R.array.auto_hosts_allowlist).build();
  }

  public Session onCreateSession(SessionInfo sessionInfo) {
    return new Session() {
      public Screen onCreateScreen(Intent intent) {
        return new ZmAutoMeetingScreen(getCarContext(), getApplicationContext());
      }
    };
  }
}
