// Stand-in for the meeting SDK's team-chat messenger native core (us.*), outside code that can't be had: another name of the one instance.
package us.zoom.proguard;

/** The team-chat messenger instance under the name ZmMessengerInst (one instance serves every name of it). */
public class ZmMessengerInst extends ZmMessengerInstance {
}
