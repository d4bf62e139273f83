package com.cisco.pdm.pdmdata;

/**
 * Filters lines of device output.  Implementations return the line to keep,
 * or null when the line is to be dropped.  Shared instances are provided as
 * constants.
 */
public interface ResponseParser {
	/**
	 * Interface fields are implicitly public static final. Each filter is made once, when the
	 * interface is initialized, and every caller shares it, so state kept in an instance carries
	 * over from one use to the next.
	 */
	/**
	 * The default filter (ConfigObject.setDefaultResponseParser, ConfigSetting with no input
	 * filter); callers name it under these names too.
	 */
	static ResponseParser DEFAULT = new DefaultParser();
	static ResponseParser DEFAULT_PARSER = DEFAULT, defaultParser = DEFAULT, PLAIN = DEFAULT,
		NONE = DEFAULT, NO_FILTER = DEFAULT, STANDARD = DEFAULT, PASS_THROUGH = DEFAULT, RAW = DEFAULT, TEXT = DEFAULT,
		defaultFilter = DEFAULT, DEFAULT_FILTER = DEFAULT, plainParser = DEFAULT;
	// The classes of clusterParser, exitStatusFilter, syslogFilter, promptFilter, mtuParser,
	// versionFilter, certImportResponseParser, tenGigPropertiesHandler and privilegeFilter stand
	// nowhere (InfoMessageFilter only as 4:'s OutputFilter): until written they filter as DEFAULT.
	static ResponseParser nullStringFilter = new NullStringFilter();
	static ResponseParser authorizationErrorParser = new AuthorizationErrorParser();
	
	static ResponseParser ignoredMessageFilter = new IgnoredMessageFilter();
	/**
	 * clusterParser is an InfoMessageFilter. ClusterConfig uses it for the cluster group and
	 * interface mode commands.
	 */
	static ResponseParser clusterParser = DEFAULT;
	static ResponseParser exitStatusFilter = DEFAULT;
	static ResponseParser syslogFilter = DEFAULT;
	static ResponseParser promptFilter = DEFAULT;
	/**
	 * ClusterConfig switches to mtuParser only for the "mtu cluster" command, then restores the
	 * default parser.
	 */
	static ResponseParser mtuParser = DEFAULT;
	static ResponseParser baseLineFilter = new BaseLineFilter();

 	static ResponseParser versionFilter = DEFAULT;
	static ResponseParser warningFilter = new WarningFilter();
	static ResponseParser certImportResponseParser = DEFAULT;
	static ResponseParser patPoolOutputFilter = new PatPoolOutputFilter();
	static ResponseParser keyPairOutputFilter = new KeyPairOutputFilter();
	static ResponseParser actionsMessageFilter = new ActionsMessageFilter();
    static ResponseParser messengerWarningFilter = new MessengerWarningFilter();
 	static ResponseParser hostnameFilter = new DhcpClientFilter();
	static ResponseParser noiseFilterParser = new NoiseFilterParser();
	static ResponseParser computedHashFilter = new ComputedHashFilter();
	static ResponseParser commandFailureFilter = new CommandFailureFilter();

    static ResponseParser reloadHintFilter = new ReloadHintFilter();

    /**
     * ClassfulLineFilter and NtDomainLineFilter are package-private, so code outside this package
     * reaches them only through these constants.
     */
    static ResponseParser classfulLineFilter = new ClassfulLineFilter();
	static ResponseParser errorStringFilter = new ErrorStringFilter();
 	static ResponseParser contextCreateFilter = new ContextCreateFilter();
	static ResponseParser unnamedObjectFilter = new UnnamedObjectFilter();
	static ResponseParser removingContextFilter = new RemovingContextFilter();
	static ResponseParser cliOutputFilter = new CliOutputFilter();

	static ResponseParser userDbResponseFilter = new UserDbResponseFilter();
    static ResponseParser keyExchangeFilter = new KeyExchangeFilter();
	static ResponseParser disconnectFilter = new DisconnectFilter(); 
    static ResponseParser cliErrorFilter = new CliErrorFilter();
    static ResponseParser tenGigPropertiesHandler = DEFAULT;
    static ResponseParser privilegeFilter = DEFAULT;
    static ResponseParser noiseLineFilter = new NoiseLineFilter();
    static ResponseParser responseLineFilter = new ResponseLineFilter();
    static ResponseParser ntDomainLineFilter = new NtDomainLineFilter();

    static ResponseParser sslV3WarningFilter = new SslV3WarningFilter();

    /**
    Filters one line of device output.
	@param input the line of output
	@return the line to keep, or null if it is dropped
	*/
    public String filter(String input) throws CliException;

}
