/*
 * Collects the one required input, the context holder, and builds an AppUpdateComponent from it.
 * build first checks the holder with Checks.checkBuilderRequirement and passes null for the tag
 * argument.
 */
package app.update;

import core.Checks;

public final class AppUpdateComponentBuilder
{
    private ApplicationContextHolder contextHolder;

    AppUpdateComponentBuilder(ComponentBuilderTag tag)
    {
    }

    public final AppUpdateComponentBuilder setContextHolder(ApplicationContextHolder contextHolder)
    {
        this.contextHolder = contextHolder;
        return this;
    }

    public final AppUpdateComponent build()
    {
        Checks.checkBuilderRequirement(this.contextHolder, ApplicationContextHolder.class);
        return new AppUpdateComponent(this.contextHolder, (ComponentModuleTag) null);
    }
}
