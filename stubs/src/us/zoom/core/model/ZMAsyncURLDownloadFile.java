// Stand-in for the meeting SDK's missing ZMAsyncURLDownloadFile (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.core.model;

public class ZMAsyncURLDownloadFile {
}
