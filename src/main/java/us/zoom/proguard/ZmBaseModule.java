/*
 * A base module that stores its name and mainboard type and tracks one flag: initialize sets it,
 * unInitialize clears it and isInitialized reads it back. needDynamicInit returns false unless a
 * subclass overrides it.
 */
package us.zoom.proguard;

import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;

/** A module with its name and mainboard; initialising it only marks it initialised. */
public class ZmBaseModule implements IModule {
    protected final String mName;
    protected final ZmMainboardType mMainboardType;
    private boolean initialized;

    protected ZmBaseModule(String moduleName, ZmMainboardType type) {
        mName = moduleName;
        mMainboardType = type;
    }

    @Override
    public void initialize() {
        initialized = true;
    }

    @Override
    public void unInitialize() {
        initialized = false;
    }

    @Override
    public boolean needDynamicInit() {
        return false;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
