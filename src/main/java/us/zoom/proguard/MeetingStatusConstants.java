/*
 * Defines two int status codes as interface constants: on is 1 and off is 2.
 */
package us.zoom.proguard;

public interface MeetingStatusConstants {
    int STATUS_ON = 1;

    int STATUS_OFF = 2;
}
