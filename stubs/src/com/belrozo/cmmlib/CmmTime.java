// Stand-in for the meeting SDK's missing CmmTime (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.cmmlib;

public class CmmTime {
    public static java.lang.Object getMMNow() { return null; }
}
