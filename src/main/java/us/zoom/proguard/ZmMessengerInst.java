package us.zoom.proguard;

/** The team-chat messenger instance under the name ZmMessengerInst (one instance serves every name of it). */
public class ZmMessengerInst extends ZmMessengerInstance {
}
