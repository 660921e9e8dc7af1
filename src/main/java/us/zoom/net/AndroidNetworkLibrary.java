/*
 * Checks server certificate chains given as raw encoded bytes and reports an
 * AndroidCertVerifyResult code. The revocation check parses every certificate and treats the last
 * one as the only trust anchor. It then runs PKIX validation over the rest of the chain, with
 * revocation checking and OCSP turned on. General chain verification is delegated to
 * CertificateParser. The three-argument entry points turn any thrown error into -1.
 */
package us.zoom.net;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.CertificateParser;

class AndroidNetworkLibrary {
    private static final String TAG = "AndroidNetworkLibrary";

    public static AndroidCertVerifyResult verifyServerCertificateRevoked(byte[][] certChain) throws KeyStoreException {
        // A null or empty chain, or a null first certificate, is rejected with an exception rather
        // than a result code.
        if (certChain == null || certChain.length == 0 || certChain[0] == null) {
            throw new IllegalArgumentException("Expected non-null and non-empty certificate "
                    + "chain passed as |certChain|. |certChain|=" + Arrays.deepToString(certChain));
        }

        X509Certificate[] certificates = new X509Certificate[certChain.length];
        try {
            for (int i = 0; i < certChain.length; i++) {
                certificates[i] = CertificateParser.createCertificateFromBytes(certChain[i]);
            }
        } catch (CertificateException | NoSuchAlgorithmException e) {
            // Any certificate that fails to parse ends the check with -5 before validation starts.
            return new AndroidCertVerifyResult(-5);
        }

        // A lone certificate has no anchor to validate against, so it returns 0 without a check.
        if (certificates.length <= 1) {
            return new AndroidCertVerifyResult(0);
        }

        // The last certificate of the chain serves as the trust anchor
        X509Certificate certToCheck = certificates[certificates.length - 1];
        java.util.Set<TrustAnchor> trustAnchors;

        // The null second argument gives the anchor no name constraints.
        trustAnchors = java.util.Collections.singleton(new TrustAnchor(certToCheck, null));


        /* Build certificate chain */
        CertificateFactory factory;

        try {
            factory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            ZMLog.e(TAG, e.getCause(), "CertificateException in X509Util");
            return new AndroidCertVerifyResult(0);
        }

        List<X509Certificate> chain = new ArrayList<>();
        // The path leaves out the anchor: for three certificates it holds indexes 0 and 1, and
        // index 2 is the anchor.
        for (int i = 0; i < certificates.length - 1; i++) {
            chain.add(certificates[i]);
        }

        CertPath certPath;
        try {
            certPath = factory.generateCertPath(chain);
        } catch (CertificateException e) {
            ZMLog.e(TAG, e.getCause(), "CertificateException in X509Util");
            return new AndroidCertVerifyResult(0);
        }

        PKIXParameters params;
        try {
            params = new PKIXParameters(trustAnchors);
        } catch (InvalidAlgorithmParameterException e) {
            ZMLog.e(TAG, e.getCause(), "InvalidAlgorithmParameterException in X509Util");
            return new AndroidCertVerifyResult(0);
        }

        // Revocation checking on the parameters, together with the ocsp.enable security property,
        // lets the PKIX checker consult OCSP. The property is global and stays set for the whole
        // process.
        params.setRevocationEnabled(true);
        Security.setProperty("ocsp.enable", "true");

        CertPathValidator validator;
        try {
            validator = CertPathValidator.getInstance("PKIX");
        } catch (NoSuchAlgorithmException e) {
            ZMLog.e(TAG, e.getCause(), "NoSuchAlgorithmException in X509Util");
            return new AndroidCertVerifyResult(0);
        }

        PKIXCertPathValidatorResult out;
        try {
            out = (PKIXCertPathValidatorResult) validator.validate(certPath, params);
        } catch (InvalidAlgorithmParameterException e) {
            ZMLog.e(TAG, e.getCause(), "InvalidAlgorithmParameterException in X509Util");
            return new AndroidCertVerifyResult(0);
        } catch (CertPathValidatorException e) {
            ZMLog.e(TAG, e.getCause(), "CertPathValidatorException in X509Util");
            // Only a validator message that starts with this revoked text yields -7. Every other
            // validation failure returns 0, as the setup failures above do.
            if(e.getMessage() != null
                    && e.getMessage().startsWith("Certificate has been revoked"))
            {
                return new AndroidCertVerifyResult(-7);
            }
            return new AndroidCertVerifyResult(0);
        }

        // A successful validate returns a result object, so the -7 below is reached only if the
        // validator hands back null.
        if (out != null) {
            return new AndroidCertVerifyResult(0);
        }
        return new AndroidCertVerifyResult(-7);
    }

    public static AndroidCertVerifyResult verifyServerCertificateRevoked(
            byte[][] certChain, String authType, String hostname) {
        // authType and hostname are unused here. Any throwable, including the argument check and
        // KeyStoreException, becomes -1.
        try {
            return verifyServerCertificateRevoked(certChain);
        } catch (Throwable e) {
            ZMLog.d(TAG, e, "verifyServerCertificates exception");
            return new AndroidCertVerifyResult(-1);
        }
    }

    public static AndroidCertVerifyResult verifyServerCertificates(
            byte[][] certChain, String authType, String hostname) {
        try {
            // The integer status from CertificateParser is wrapped unchanged, and any throwable
            // becomes -1.
            return new AndroidCertVerifyResult(
                    CertificateParser.verifyServerCertificates(certChain, authType, hostname));
        } catch (Throwable e) {
            ZMLog.d(TAG, e, "verifyServerCertificates exception");
            return new AndroidCertVerifyResult(-1);
        }
    }
}
