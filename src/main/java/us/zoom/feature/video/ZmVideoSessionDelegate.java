/*
 * Bridges Java callers to native video rendering for a conference instance. Each public method
 * unpacks a ConfRenderContext into its conference instance type and, for renderer operations, its
 * long renderInfo value, then passes them with its own arguments to the matching native method.
 * Natives for renderer setup, picture layers, aspect mode, background colour and teardown are
 * protected, so the base class or subclasses drive them directly. The private natives are reached
 * only through the public wrappers in this class.
 */
package us.zoom.feature.video;

import us.zoom.proguard.ConfRenderContext;
import us.zoom.proguard.VideoSessionDelegateBase;

public class ZmVideoSessionDelegate extends VideoSessionDelegateBase {
   private static final String TAG = "ZmVideoSessionDelegate";

   /**
    * Takes only the conference instance type, with no renderInfo value, as does
    * getVideoTypeByIDImpl.
    */
   private native long getActiveUserIDImpl(int confInstType);

   private native int getVideoTypeByIDImpl(int confInstType, long userId);

   private native boolean rotateDeviceImpl(int confInstType, long renderInfo, int rotation);

   private native boolean showActiveVideoImpl(int confInstType, long renderInfo, long userId, int type);

   private native boolean showAttendeeVideoImpl(int confInstType, long renderInfo, long userId, int type, boolean flag);

   private native boolean startPreviewDeviceImpl(int confInstType, long renderInfo, String deviceId);

   private native boolean startShareDeviceImpl(int confInstType, long renderInfo, String deviceId);

   private native boolean stopPreviewDeviceImpl(int confInstType, long renderInfo);

   private native boolean stopShareDeviceImpl(int confInstType, long renderInfo);

   private native boolean stopShowVideoImpl(int confInstType, long renderInfo, boolean flag);

   /**
    * Places a pixel array of pixelWidth by pixelHeight at a level inside the left, top, right and
    * bottom rectangle; movePicImpl and removePicImpl address a picture by the same level, and
    * removal also by picId.
    */
   protected native long addPicImpl(int confInstType, long renderInfo, int level, int[] pixels, int pixelWidth, int pixelHeight, int left, int top, int right, int bottom, int alpha, int zOrder, int picId, boolean scale);

   protected native boolean bringToTopImpl(int confInstType, long renderInfo);

   protected native void clearRendererImpl(int confInstType, long renderInfo);

   /**
    * Returns the long renderInfo value that the other renderer natives take as their second
    * argument, and that destroyRendererInfoImpl later receives.
    */
   protected native long createRendererInfoImpl(int confInstType, boolean isVideo, boolean isPreview, int type, int groupIndex, int left, int top, int width, int height, int viewWidth, int viewHeight);

   protected native boolean destroyRendererImpl(int confInstType, long renderInfo);

   protected native boolean destroyRendererInfoImpl(int confInstType, long renderInfo);

   public long getActiveUserID(ConfRenderContext renderContext) {
      // Only the instance type is read from the context here, since the native needs no renderer.
      return this.getActiveUserIDImpl(renderContext.getConfInstType());
   }

   public int getVideoTypeByID(ConfRenderContext renderContext, long userId) {
      return this.getVideoTypeByIDImpl(renderContext.getConfInstType(), userId);
   }

   /**
    * Receives new view width and height and, unlike most renderer natives, returns no result.
    */
   protected native void glViewSizeChangedImpl(int confInstType, long renderInfo, int width, int height);

   protected native boolean insertUnderImpl(int confInstType, long renderInfo, int targetGroup);

   protected native boolean movePicImpl(int confInstType, long renderInfo, int level, int left, int top, int right, int bottom);

   protected native boolean prepareRendererImpl(int confInstType, long renderInfo);

   protected native boolean removePicImpl(int confInstType, long renderInfo, int level, int picId);

   public void rotateDevice(ConfRenderContext renderContext, int rotation) {
      // The native boolean result is dropped, so callers of rotateDevice get no indication of
      // success.
      this.rotateDeviceImpl(renderContext.getConfInstType(), renderContext.getRenderInfo(), rotation);
   }

   protected native boolean setAspectModeImpl(int confInstType, long renderInfo, int aspectMode);

   protected native void setRendererBackgroudColorImpl(int confInstType, long renderInfo, int color);

   public boolean showActiveVideo(ConfRenderContext renderContext, long activeUserID, int activeType) {
      return this.showActiveVideoImpl(renderContext.getConfInstType(), renderContext.getRenderInfo(), activeUserID, activeType);
   }

   public boolean showAttendeeVideo(ConfRenderContext renderContext, long nodeId, int confStatus) {
      // Always passes false as the native's final flag, and no public method here passes true.
      return this.showAttendeeVideoImpl(renderContext.getConfInstType(), renderContext.getRenderInfo(), nodeId, confStatus, false);
   }

   public boolean startPreviewDevice(ConfRenderContext renderContext, String devicePath) {
      return this.startPreviewDeviceImpl(renderContext.getConfInstType(), renderContext.getRenderInfo(), devicePath);
   }

   public boolean startShareDevice(ConfRenderContext renderContext, String devicePath) {
      return this.startShareDeviceImpl(renderContext.getConfInstType(), renderContext.getRenderInfo(), devicePath);
   }

   public boolean stopPreviewDevice(ConfRenderContext renderContext) {
      return this.stopPreviewDeviceImpl(renderContext.getConfInstType(), renderContext.getRenderInfo());
   }

   public boolean stopShareDevice(ConfRenderContext renderContext) {
      return this.stopShareDeviceImpl(renderContext.getConfInstType(), renderContext.getRenderInfo());
   }

   public boolean stopShowVideo(ConfRenderContext renderContext) {
      return this.stopShowVideoImpl(renderContext.getConfInstType(), renderContext.getRenderInfo(), false);
   }

   /**
    * Makes exactly the same native call as stopShowVideo, so stopping a subscription and stopping
    * display behave identically.
    */
   @Override
   public boolean stopSubscribe(ConfRenderContext renderContext) {
      return this.stopShowVideoImpl(renderContext.getConfInstType(), renderContext.getRenderInfo(), false);
   }

   /**
    * Repeats the position and view size arguments of createRendererInfoImpl, without its isVideo,
    * isPreview, type and groupIndex arguments.
    */
   protected native boolean updateRendererInfoImpl(int confInstType, long renderInfo, int left, int top, int width, int height, int viewWidth, int viewHeight);
}
