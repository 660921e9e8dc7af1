// Stand-in for the meeting SDK's missing CertificateParser (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class CertificateParser {
    public static java.security.cert.X509Certificate createCertificateFromBytes(Object p0) { return null; }
    public static java.lang.Object verifyServerCertificates(Object p0, Object p1, Object p2) { return null; }
}
