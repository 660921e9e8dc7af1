package us.zoom.proguard;

/** The team-chat messenger instance under the name MessengerInstance (one instance serves every name of it). */
public class MessengerInstance extends MessengerInst {
}
