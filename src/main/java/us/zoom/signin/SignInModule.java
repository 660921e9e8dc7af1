/*
 * Subclass of ZmBaseModule that adds no members; its constructor only forwards the module name and
 * mainboard type.
 */
package us.zoom.signin;

import androidx.annotation.NonNull;

import us.zoom.core.model.ZmMainboardType;
import us.zoom.proguard.ZmBaseModule;

public class SignInModule extends ZmBaseModule {

    protected SignInModule(@NonNull String moduleName, @NonNull ZmMainboardType type) {
        super(moduleName, type);
    }
}
