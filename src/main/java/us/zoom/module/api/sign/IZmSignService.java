/*
 * A contract through which the sign-in module builds its IModule for a mainboard type, names
 * itself, and receives ZappMessage payloads of any type.
 */
package us.zoom.module.api.sign;

import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.proguard.ZappMessage;

/** The sign-in module's router service: it creates the module for a mainboard. */
public interface IZmSignService {
    IModule createModule(ZmMainboardType type);

    String getModuleName();

    <T> void onMessageReceived(ZappMessage<T> zappMessage);
}
