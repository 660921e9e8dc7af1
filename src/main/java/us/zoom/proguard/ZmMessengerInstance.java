package us.zoom.proguard;

/** The team-chat messenger instance under the name ZmMessengerInstance (one instance serves every name of it). */
public class ZmMessengerInstance extends MessengerInstance {
}
