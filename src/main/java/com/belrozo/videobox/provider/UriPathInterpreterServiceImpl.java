/*
 * Bridge service that rewrites navigation route strings. Three fixed fragment locations are
 * replaced by the paths their route providers report at call time, and every other string and
 * every Uri is returned unchanged.
 */
package com.belrozo.videobox.provider;

import android.content.Context;
import android.net.Uri;

import us.zoom.annotation.ZmRoute;
import us.zoom.bridge.core.interfaces.service.IUriPathInterpreterService;
import us.zoom.proguard.AppRouteProvider;
import us.zoom.proguard.CalendarRouteProvider;
import us.zoom.proguard.MailRouteProvider;
import us.zoom.proguard.ServiceInitHelper;

@ZmRoute(path = "/bridgeCore/service/uriPathInterpreterService")
public class UriPathInterpreterServiceImpl implements IUriPathInterpreterService {

  @Override
  public void init(Context context) {
    ServiceInitHelper.onInit(this, context);
  }

  @Override
  public Uri translate(Uri originUri) {
    return originUri;
  }

  @Override
  public String translate(String location) {
    String target = location;
    // location must be non-null because equals is called on it; an unmatched location is returned
    // as itself.
    if (location.equals("/videobox/fragment/calendar")) {
      target = CalendarRouteProvider.getRoutePath();
    } else if (location.equals("/videobox/fragment/mail")) {
      target = MailRouteProvider.getRoutePath();
    } else if (location.equals("/videobox/fragment/app")) {
      target = AppRouteProvider.instance.getRoutePath();
    }
    return target;
  }
}
