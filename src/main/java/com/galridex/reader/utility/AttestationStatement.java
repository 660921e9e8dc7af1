/*
 * Holds two attestation fields, set once in the constructor and only read back through the
 * getters; a null package name is stored as given.
 */
package com.galridex.reader.utility;

/** The payload of a SafetyNet attestation (the fields the splash checks). */
public class AttestationStatement {

    private final boolean basicIntegrity;
    private final String apkPackageName;

    public AttestationStatement(boolean basicIntegrity, String apkPackageName) {
        this.basicIntegrity = basicIntegrity;
        this.apkPackageName = apkPackageName;
    }

    public boolean hasBasicIntegrity() {
        return basicIntegrity;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }
}
