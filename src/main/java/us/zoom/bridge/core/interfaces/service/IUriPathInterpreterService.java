/*
 * An implementation receives a Context through init and translates both Uri and plain String
 * locations.
 */
package us.zoom.bridge.core.interfaces.service;

import android.content.Context;
import android.net.Uri;

/** Translates router paths and URIs to the ones that are served. */
public interface IUriPathInterpreterService {
    void init(Context context);

    Uri translate(Uri originUri);

    String translate(String location);
}
