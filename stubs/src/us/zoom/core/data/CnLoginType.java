// Stand-in for the meeting SDK's missing CnLoginType (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.core.data;

public class CnLoginType {
}
