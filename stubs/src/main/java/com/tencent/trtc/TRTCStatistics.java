/*
 * Stand-in for Tencent TRTC's TRTCStatistics (call statistics). The stand-in TRTCCloud never reports
 * statistics; the type exists because the app's listeners override onStatistics.
 */
package com.tencent.trtc;

public class TRTCStatistics {
}
