package com.cisco.idscommon.strings;

/**
 * This class contains constants that are specific to signatures.
 */
public interface SignatureConstants 
{
    /** Label describing all signatures */
	String ALL_SIGNATURES_LABEL = "All Signatures";
    String SIG_ID_LABEL = "Sig ID";
	String SIG_NAME_LABEL = "Sig Name";
    String TYPE_LABEL = "Type";
    String ACTION_LABEL = "Action";
    String ENGINE_LABEL = "Engine";
    String YES_LABEL = "Yes";
    String NO_LABEL = "No";
    
    /** Namespace for communicating signature information */
    String IDCONF_NAMESPACE = "idconf";
	/**
	 * The two namespaces match the trailing names of the idconf default namespace and the idiom
	 * "id" prefix in the TransportConstants request XML.
	 */
	String IDIOM_NAMESPACE = "idiom";
    
    /** Various timeouts for network communications */
    int SHORT_TIMEOUT_MS = 20000;
    /**
     * Timeouts are in milliseconds: 20000 is 20 seconds and 60000 is 60 seconds.
     */
    int LONG_TIMEOUT_MS = 60000;
    
    /** Keys into property tables to find specific signature data */
    String SIG_ID_KEY = "SIGID";
    /**
     * Property lookups are case-sensitive, so "SIGID" must be matched exactly as written, in upper
     * case, unlike the other keys.
     */
    String SUB_SIG_KEY = "SubSig";
	String SIG_NAME_KEY = "SigName";
    String ENABLED_KEY = "Enabled";
    String ALARM_SEVERITY_KEY = "AlarmSeverity";
    String EVENT_ACTION_KEY = "EventAction";
    
    /** Labels applied to signatures */
    String DEFAULT_LABEL = "Default";
    String CUSTOM_LABEL = "Custom";
	String TUNED_LABEL = "Tuned";
    
    /** 
     * Separates a range of contiguous sub-signature values, e.g. 2000<->2005 
     *  means 2000,2001,2002,2003,2004,2005
     */
    String RANGE_SEPARATOR = "<->";
    
    /**
     * Separates sub-signatures when expressed as X.Y where X is the SigID 
     * and Y is the sub and X.Y is the full signature
     */
    String DOT_SEPARATOR = ".";
    
    /**
     * Separates sub-signatures using a pipe different sub-signature values, 
     * e.g. 2000|2001  means sub-sigs 2000 and 2001 are enabled
     */
    String PIPE_SEPARATOR = "|";
    
    /** 
     * Separates summary sub-signature ranges with different alarm-severities, 
     * for example 2000-2005^high|2010-2015^medium|2020-2025^low 
     */
    String CARET_SEPARATOR = "^";
}
