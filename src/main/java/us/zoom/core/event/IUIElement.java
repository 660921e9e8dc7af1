/*
 * An element that EventAction.run receives; it exposes only updateUIElement.
 */
package us.zoom.core.event;

public interface IUIElement
{
	void updateUIElement();
}
