/*
 * The instance is created eagerly with the class, and getInstance returns that same object. Every
 * caller therefore reaches one ZmVideoEffectsDiContainer and the shared objects it holds.
 */
package us.zoom.feature.videoeffects.data;

/** The video-effects module's service: holds its dependency container. */
public class ZmVideoEffectsServiceImpl {
    public static final ZmVideoEffectsServiceImpl instance = new ZmVideoEffectsServiceImpl();

    private final ZmVideoEffectsDiContainer videoEffectsDiContainer = new ZmVideoEffectsDiContainer();

    public static ZmVideoEffectsServiceImpl getInstance() {
        return instance;
    }

    public ZmVideoEffectsDiContainer getVideoEffectsDiContainer() {
        return videoEffectsDiContainer;
    }
}
