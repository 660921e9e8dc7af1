// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmSwitchSceneViewModel {
    public us.zoom.proguard.ZmSwitchSceneViewModel.PrincipleSceneSwitchedDataValue principleSceneSwitchedData;
    public us.zoom.proguard.ZmSwitchSceneViewModel.SceneUIEventDataValue sceneUIEventData;
    public void setSceneSwitchedListener(Object p0, Object p1) {}
    public static class PrincipleSceneSwitchedDataValue {
        public java.lang.Object observe(Object p0, Object p1) { return null; }
    }
    public static class SceneUIEventDataValue {
        public java.lang.Object observe(Object p0, Object p1) { return null; }
    }
}
