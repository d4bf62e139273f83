/*
 * Holds the string error codes reported for inspect map requests, one public constant per failure,
 * grouped by topic: map lifecycle, naming, match limits, typed actions, per-protocol checks for
 * DNS, HTTP, DCERPC, RTP, RTSP, SIP, IP options and GTP, and generic value and time checks. The
 * class has no behavior of its own. Callers pass a constant into an exception or an error message,
 * so the string value is what travels, not the field name. In the shown code, InspectMapResource
 * uses duplicateInspectMap and InspectMapException.getErrorCode returns inspectMapConstruction.
 */
package com.cisco.pdm.rest.inspectmap;

public class InspectMapErrors
{
    /**
     * duplicateInspectMap is the code InspectMapResource.createAtLevel hands to DuplicateException
     * when the protocol's group already holds a map with the body's policy name.
     */
    public final static String duplicateInspectMap = "DUPLICATE-INSPECT-MAP";
    public final static String inspectMapNotFound = "INSPECT-MAP-NOT-FOUND";
    /**
     * inspectMapConstruction is the fixed code InspectMapException.getErrorCode returns, whatever
     * message the exception was built with.
     */
    public final static String inspectMapConstruction = "INSPECT-MAP-CONSTRUCTION";
    public final static String nameNotEditable = "NAME-NOT-EDITABLE";
    public final static String inspectMapDelete = "INSPECT-MAP-DELETE";
    
    public final static String invalidName = "INVALID-NAME";
    public final static String kindMismatch = "KIND-MISMATCH";
    
    public final static String invalidMatchLength = "INVALID-MATCH-LENGTH";
    public final static String invalidMatchCount = "INVALID-MATCH-COUNT";
    
    public final static String typedActionUnsupported =
        "TYPED-ACTION-UNSUPPORTED";
    public final static String typedActionSecondaryUnsupported =
        "TYPED-ACTION-SECONDARY-UNSUPPORTED";
    public final static String typedActionRateLimitUnsupported =
        "TYPED-ACTION-RATE-LIMIT-UNSUPPORTED";
    public final static String typedActionUnsupportedSecondaryCombo = 
        "TYPED-ACTION-UNSUPPORTED-SECONDARY-COMBO";
    public final static String typedActionRateLimitRange =
        "TYPED-ACTION-RATE-LIMIT-RANGE";
    
    public final static String dnsInvalidServerMaxLength =
        "DNS-INVALID-SERVER-MAX-LENGTH";
    public final static String dnsInvalidClientMaxLength =
        "DNS-INVALID-CLIENT-MAX-LENGTH";
    public final static String dnsInvalidDnsMaxLength =
        "DNS-INVALID-DNS-MAX-LENGTH";
    public final static String dnsInvalidMismatchRate =
        "DNS-INVALID-MISMATCH-RATE";
    public final static String dnsInvalidMismatchDuration =
        "DNS-INVALID-MISMATCH-DURATION";
    
    public final static String httpInvalidBodyMatchMaximum =
        "HTTP-INVALID-BODY-MATCH-MAXIMUM";
    public final static String httpInvalidSpoofServerString =
        "HTTP-INVALID-SPOOF-SERVER-STRING";
    public final static String httpContentTypeMismatchMatchValue =
        "HTTP-CONTENT-TYPE-MISMATCH-MATCH-VALUE";

    public final static String dcerpcInvalidTimeout =
        "DCERPC-INVALID-TIMEOUT";
    public final static String dcerpcServiceLookoutTimeoutUnsupported =
        "DCERPC-SERIVCE-LOOKOUT-TIMEOUT-UNSUPPORTED";
    public final static String rtpConformanceInvalidSetting =
        "RTP-CONFORMANCE-INVALID-SETTING";
    public final static String rtspInvalidUrlLenLimit =
        "RTSP-INVALID-URL-LEN-LIMIT";
    
    public final static String sipRequestMethodInvalid =
        "SIP-REQUEST-METHOD-INVALID";
    
    //IP Options
    public final static String ipOptionsParameterNameInvalid =
        "IP-OPTIONS-PARAMETER-NAME-INVALID";

    /**
     * The codes from here down carry no protocol prefix, so any inspect map check can reuse them;
     * the hours, minutes and seconds codes let a time value be rejected by its part.
     */
    public final static String invalidAction = "INVALID-ACTION";
    public final static String invalid = "INVALID";
    public final static String invalidTimeout = "INVALID-TIMEOUT";
    public final static String invalidHours = "INVALID-HOURS";
    public final static String invalidMinutes = "INVALID-MINUTES";
    public final static String invalidSeconds = "INVALID-SECONDS";

    public final static String invalidToObjectGroup = "INVALID-TO-OBJECT-GROUP";
    public final static String invalidFromObjectGroup = "INVALID-FROM-OBJECT-GROUP";
    public final static String invalidMobileNetworkCode = "INVALID-MOBILE-NETWORK-CODE";
    public final static String invalidMobileCountryCode = "INVALID-MOBILE-COUNTRY-CODE";
    public final static String invalidMatchValue = "INVALID-MATCH-VALUE";
    public final static String invalidGtpVersion = "INVALID-GTP-VERSION";
}
