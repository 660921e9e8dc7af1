/*
 * Holds the support email as a public, reassignable static string.
 */
package app.util;

public class SupportContact {
    public static String supportEmail = "support@helpdesk.example";
}
