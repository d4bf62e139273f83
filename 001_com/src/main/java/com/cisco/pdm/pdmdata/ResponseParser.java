/*
 * Declares the one-method line filter and, as interface constants, the shared filter instances
 * that callers pick by name. ClusterConfig, for example, passes clusterParser and mtuParser to
 * setResponseParser. Each constant is created once when the interface is initialized. Every caller
 * therefore shares the same instance, and any state a filter kept would be seen by all of them.
 * Many names are aliases bound to the one DEFAULT object.
 */
package com.cisco.pdm.pdmdata;

/**
 * Filters lines of device output.  Implementations return the line to keep,
 * or null when the line is to be dropped.  Shared instances are provided as
 * constants.
 */
public interface ResponseParser {
	/**
	 * The default filter (ConfigObject.setDefaultResponseParser, ConfigSetting with no input
	 * filter); callers name it under these names too.
	 */
	static ResponseParser DEFAULT = new DefaultParser();
	/**
	 * Every name here refers to the same object, so comparing any two of them with == gives true.
	 */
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
	 * Bound to DEFAULT, like mtuParser below. When ClusterConfig switches between clusterParser,
	 * mtuParser and the default parser, lines are filtered the same way.
	 */
	static ResponseParser clusterParser = DEFAULT;
	static ResponseParser exitStatusFilter = DEFAULT;
	static ResponseParser syslogFilter = DEFAULT;
	static ResponseParser promptFilter = DEFAULT;
	static ResponseParser mtuParser = DEFAULT;
	static ResponseParser baseLineFilter = new BaseLineFilter();

 	static ResponseParser versionFilter = DEFAULT;
	static ResponseParser warningFilter = new WarningFilter();
	static ResponseParser certImportResponseParser = DEFAULT;
	static ResponseParser patPoolOutputFilter = new PatPoolOutputFilter();
	static ResponseParser keyPairOutputFilter = new KeyPairOutputFilter();
	static ResponseParser actionsMessageFilter = new ActionsMessageFilter();
    static ResponseParser messengerWarningFilter = new MessengerWarningFilter();
 	/**
 	 * The hostname filter is a DhcpClientFilter instance, and HOSTNAME_PARSER further down refers
 	 * to the same object.
 	 */
 	static ResponseParser hostnameFilter = new DhcpClientFilter();
	static ResponseParser noiseFilterParser = new NoiseFilterParser();
	static ResponseParser computedHashFilter = new ComputedHashFilter();
	static ResponseParser commandFailureFilter = new CommandFailureFilter();

    static ResponseParser reloadHintFilter = new ReloadHintFilter();

    /**
     * ClusterConfig does not use this filter. It drops the classful-networks redistribution notice
     * along with empty lines.
     */
    static ResponseParser classfulLineFilter = new ClassfulLineFilter();
	static ResponseParser errorStringFilter = new ErrorStringFilter();
 	static ResponseParser contextCreateFilter = new ContextCreateFilter();
	static ResponseParser unnamedObjectFilter = new UnnamedObjectFilter();
	static ResponseParser removingContextFilter = new RemovingContextFilter();
	static ResponseParser cliOutputFilter = new CliOutputFilter();

	static ResponseParser userDbResponseFilter = new UserDbResponseFilter();
    /**
     * Built as a method reference, so the constant is a lambda wrapping one KeyExchangeFilter's
     * filter method and not a KeyExchangeFilter. An instanceof check against that class fails.
     */
    static ResponseParser keyExchangeFilter = new KeyExchangeFilter()::filter;
	static ResponseParser disconnectFilter = new DisconnectFilter(); 
    static ResponseParser cliErrorFilter = new CliErrorFilter();
    static ResponseParser tenGigPropertiesHandler = DEFAULT;
    static ResponseParser privilegeFilter = DEFAULT;
    static ResponseParser noiseLineFilter = new NoiseLineFilter();
    static ResponseParser responseLineFilter = new ResponseLineFilter();
    /**
     * Drops the NT domain support notice and empty lines.
     */
    static ResponseParser ntDomainLineFilter = new NtDomainLineFilter();

    static ResponseParser sslV3WarningFilter = new SslV3WarningFilter();

	// Other names callers give these filters (each filter under a name that stands nowhere else).
	static ResponseParser MTU_PARSER = mtuParser, HOSTNAME_PARSER = hostnameFilter;
	/**
	 * Each of these names is another alias of DEFAULT, so choosing one over another does not
	 * change which lines are kept.
	 */
	static ResponseParser SUB_MODE = DEFAULT, webvpnParser = DEFAULT, MODE_COMMAND = DEFAULT, interfaceParser = DEFAULT, NORMAL_MODE = DEFAULT, GROUP_POLICY = DEFAULT,
		CONFIG_MODE = DEFAULT, eigrpParser = DEFAULT, SUBMODE = DEFAULT, SETTING = DEFAULT, RESERVATION_FILTER = DEFAULT, MODE_PARSER = DEFAULT,
		INTERFACE = DEFAULT, AUTHENTICATE = DEFAULT, monitorParser = DEFAULT, blockParser = DEFAULT, RESPONSE_PARSER = DEFAULT, RESPONSE_MODE = DEFAULT,
		RESPONSE_LEVEL = DEFAULT, RESOURCE_PARTITION = DEFAULT, RESOURCE_LIMIT = DEFAULT, PASSTHROUGH = DEFAULT, NEIGHBOR_PARSER = DEFAULT, MULTILINE_MODE = DEFAULT,
		MODE_COMMAND_TYPE = DEFAULT, MAC_ADDRESS_AUTO = DEFAULT, LICENSE_SMART_FILTER = DEFAULT, INTERFACE_MODE = DEFAULT, INSTANCE = DEFAULT, CONTINUED = DEFAULT,
		CONFIRM = DEFAULT, CONFIG_COMMAND = DEFAULT, COMMAND_PARSER = DEFAULT, ssoServerParser = DEFAULT, noFilter = DEFAULT, nameifParser = DEFAULT,
		ipParser = DEFAULT, ipAddressParser = DEFAULT, identityParser = DEFAULT, filterParser = DEFAULT, clientlessParser = DEFAULT, XLATE_PARSER = DEFAULT,
		WEBVPN = DEFAULT, WARNING_MODE = DEFAULT, VPN_CLIENT = DEFAULT, TLS_PROXY = DEFAULT, SUMMARY_FILTER = DEFAULT, SNMP = DEFAULT,
		RESPONSE_FILTER = DEFAULT, RESET_CONFIG = DEFAULT, REDISTRIBUTION = DEFAULT, REDISTRIBUTE_PARSER = DEFAULT, REDISTRIBUTE = DEFAULT, QUIT_PROMPT = DEFAULT,
		QUIT = DEFAULT, PROFILE_REMOVAL = DEFAULT, PPID = DEFAULT, PHONE_PROXY = DEFAULT, OFFLOAD_RESPONSE_FILTER = DEFAULT, NAME_RESPONSE = DEFAULT,
		NAMEIF = DEFAULT, METRIC_RESPONSE_FILTER = DEFAULT, MATCH_PARSER = DEFAULT, MAC_ADDRESS = DEFAULT, LEARNING_FILTER = DEFAULT, JUMBO_FRAME = DEFAULT,
		INSPECT = DEFAULT, IGNORE = DEFAULT, IGMP_GROUP = DEFAULT, IDENTITY = DEFAULT, HTTP_CERT_FILTER = DEFAULT, GROUP_POLICY_FILTER = DEFAULT,
		GROUP_LOCK = DEFAULT, GLOBAL_MODE = DEFAULT, FACTORY_DEFAULT = DEFAULT, ENROLL_PARSER = DEFAULT, DELTA_PARSER = DEFAULT, DELETE_MODE = DEFAULT,
		DAP_CONFIG = DEFAULT, CRYPTO_IKEV2_ENABLE = DEFAULT, COMMAND = DEFAULT, CLOCK_SET = DEFAULT, CHANNEL_GROUP = DEFAULT, BSR_CANDIDATE = DEFAULT,
		BASIC_FILTER = DEFAULT, BASIC_AUTH_FILTER = DEFAULT, AUDIT_ACTION = DEFAULT, ALTERNATE = DEFAULT;

    /**
    Filters one line of device output.
	@param input the line of output
	@return the line to keep, or null if it is dropped
	*/
    public String filter(String input) throws CliException;

}
