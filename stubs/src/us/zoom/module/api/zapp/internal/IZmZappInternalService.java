// Stand-in for the meeting SDK's missing IZmZappInternalService (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.module.api.zapp.internal;

public class IZmZappInternalService {
    public java.util.List getMinimizeLobbyParams() { return null; }
}
