// Stand-in for a missing piece of the meeting SDK (us.*): written from its caller AndroidNetworkLibrary.
package us.zoom.proguard;

import java.io.ByteArrayInputStream;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** Parses DER-encoded X.509 certificates handed over by the native network code. */
public class CertificateParser {
    public static X509Certificate createCertificateFromBytes(byte[] der) throws CertificateException, NoSuchAlgorithmException {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    /** No native verifier is present: nothing is verified here (null result). */
    public static Object verifyServerCertificates(Object certChain, Object authType, Object host) { return null; }
}
