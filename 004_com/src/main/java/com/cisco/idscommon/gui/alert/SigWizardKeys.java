/*
 * Holds the string constants of the signature wizard, in groups: question-page keys, response-page
 * keys, protocol, stream and sweep values, engine names, alert-frequency modes, summary keys and a
 * yes/no flag. Because it is an interface, every field is a compile-time constant, and a class
 * that implements it can use the names without qualification.
 */
package com.cisco.idscommon.gui.alert;

/**
   * This interface is used to hold common keys for the signature wizard.
   */
public interface SigWizardKeys {

	// signature page keys
    public static final String welcomeKey = "welcome";
    /**
     * Page keys must stay distinct, since pages are matched by key equality, as in
     * CustomSigEnginePanel.findEngineValue, and a duplicate would make two pages match.
     */
    public static final String protocolTypeKey = "protocolType";
    public static final String packetTypeIcmpKey = "packetTypeIcmp";
    public static final String packetTypeUdpKey = "packetTypeUdp";
    public static final String packetTypeTcpKey = "packetTypeTcp";
    public static final String serviceTypeKey = "serviceType";
    public static final String sweepTypeUdpKey = "sweepTypeUdp";
    public static final String sweepTypeTcpKey = "sweepTypeTcp";
    public static final String dataTypeKey = "dataType";
	public static final String sigEngineKey = "sigEngine";
    public static final String sigDefinitionKey = "sigDefinition";
    
	//response pages    
    public static final String alertResponseKey = "alertResponse";
    public static final String alertBehaviorKey = "alertBehavior";
    public static final String alertFrequencyKey = "alertFrequency";
    public static final String globalSumResponseKey = "globalSumResponse";
    public static final String fireAllResponseKey = "fireAllResponse";
    public static final String fireOnceResponseKey = "fireOnceResponse";
    public static final String summaryResponseKey = "summaryResponse";
    public static final String fixedRateIntervalKey = "fixedRateInterval";
	
	// signature protocol keys
	public static final String otherProtocolKey = "other-protocol";
	public static final String icmpKey = "icmp";
	public static final String udpKey = "udp";
	public static final String tcpKey = "tcp";
	
	// signature stream keys
	public static final String atomicKey  = "ATOMIC";
	public static final String streamKey  = "STREAM";
	
	// sweep keys
    public static final String sweepTypeKey = "SWEEP";
	public static final String headerKey  = "HEADER";
	public static final String payloadKey  = "PAYLOAD";
	public static final String hostKey  = "HOST";
	public static final String portKey  = "PORT";
   
	// signature engine keys
	public static final String atomicIpKey  = "Atomic IP";
	/**
	 * Engine names keep their spaces and mixed case, so any equality check against them needs the
	 * exact text, e.g. "Service HTTP" and not "service-http".
	 */
	public static final String serviceHttpKey  = "Service HTTP";
	public static final String serviceMsrpcKey  = "Service MSRPC";
	public static final String serviceRpcKey  = "Service RPC";
	public static final String serviceSmtpKey  = "Service SMTP";
	public static final String stringIcmpKey = "String ICMP";
	public static final String stringTcpKey  = "String TCP";
	public static final String stringUdpKey  = "String UDP";
	public static final String sweepLabel = "Sweep";
	
	// signature alert settings keys
	public static final String fireAllKey = "fire-all";
	/**
	 * SummaryPanel and SummarizeDefaultsPanel write "fire-once" and "summarize" as literals rather
	 * than through these fields, so changing a value here does not change what those panels store.
	 */
	public static final String fireOnceKey = "fire-once";
	public static final String summarizeKey = "summarize";
	public static final String globalSummarizeKey = "global-summarize";
	     
	
	// signature summary key values
	public static final String axxxKey = "Axxx";	
	/**
	 * "Axxx" is also the default summary key that SummarizeDefaultsPanel sets as a literal.
	 */
	public static final String axBxKey = "AxBx";

	// enables flag
    public static final String yesKey  = "yes";
    /**
     * SummaryPanel compares and stores "yes" and "no" as literals, so these fields and that code
     * must keep the same text.
     */
    public static final String noKey  = "no";

}
