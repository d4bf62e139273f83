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
	static ResponseParser nullStringFilter = new NullStringFilter();
	static ResponseParser authorizationErrorParser = new AuthorizationErrorParser();
	
	static ResponseParser ignoredMessageFilter = new IgnoredMessageFilter();
	/**
	 * clusterParser is an InfoMessageFilter. ClusterConfig uses it for the cluster group and
	 * interface mode commands.
	 */
	static ResponseParser clusterParser = new InfoMessageFilter();
	static ResponseParser exitStatusFilter = new ExitStatusFilter();
	static ResponseParser syslogFilter = new SyslogFilter();
	static ResponseParser promptFilter = new PromptFilter();
	/**
	 * ClusterConfig switches to mtuParser only for the "mtu cluster" command, then restores the
	 * default parser.
	 */
	static ResponseParser mtuParser = new MtuParser();
	static ResponseParser baseLineFilter = new BaseLineFilter();

 	static ResponseParser versionFilter = new VersionFilter();
	static ResponseParser warningFilter = new WarningFilter();
	static ResponseParser certImportResponseParser = new CertImportResponseParser();
	static ResponseParser patPoolOutputFilter = new PatPoolOutputFilter();
	static ResponseParser keyPairOutputFilter = new KeyPairOutputFilter();
	static ResponseParser actionsMessageFilter = new ActionsMessageFilter();
    static ResponseParser messengerWarningFilter = new MessengerWarningFilter();
 	static ResponseParser hostnameFilter = new HostnameFilter();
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
    static ResponseParser tenGigPropertiesHandler = new TenGigPropertiesHandler();
    static ResponseParser privilegeFilter = new PrivilegeFilter();
    static ResponseParser noiseLineFilter = new NoiseLineFilter();
    static ResponseParser responseLineFilter = new ResponseLineFilter();
    static ResponseParser ntDomainLineFilter = new NtDomainLineFilter();

    static ResponseParser sslV3WarningFilter = new SslV3WarningFilter();

    /**
     * The default filter (ConfigObject.setDefaultResponseParser, ConfigSetting with no input
     * filter); callers name it under these names too.
     */
    static ResponseParser DEFAULT = new DefaultParser();
    static ResponseParser DEFAULT_PARSER = DEFAULT, defaultParser = DEFAULT, PLAIN = DEFAULT;

    /**
    Filters one line of device output.
	@param input the line of output
	@return the line to keep, or null if it is dropped
	*/
    public String filter(String input) throws CliException;

}
