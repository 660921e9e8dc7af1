/*
 * Declares two no-argument callbacks, one to dismiss and one to refresh.
 */
package us.zoom.proguard;

public interface Dismissible {
   void dismiss();

   void refresh();
}
