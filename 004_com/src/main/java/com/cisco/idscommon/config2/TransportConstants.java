/*
 * Holds the string and number constants used to build and read transport requests and responses:
 * XML element and tag names, server names, HTTP header names and values, request parameter names,
 * and timeouts. Every member is public static final, so the class is only read and never
 * instantiated. ConfigTransport, for one, stores its getXxxConfig or setXxxConfig command under
 * COMMAND_PARAM and posts it to TRANSACTION_SERVER.
 */
package com.cisco.idscommon.config2;

/**
 * Constants used in the transmission of request/response data for transport layer
 */
public class TransportConstants
{
    /**
     * These hold bare local names with no namespace prefix, so matching them against parsed
     * elements works only by local name.
     */
    public static final String FAULT_ELEMENT = "Fault";
    public static final String ENVELOPE_ELEMENT = "Envelope";
    public static final String BODY_ELEMENT = "Body";
    public static final String REASON_ELEMENT = "Reason";
    public static final String TEXT_ELEMENT = "Text";
    public static final String CODE_ELEMENT = "Code";
    public static final String SUBCODE_ELEMENT = "Subcode";
    public static final String VALUE_ELEMENT = "Value";

    /** http body elements */
    public static final String RESPONSE_TAG = "response";
    public static final String ERROR_TAG = "error";
    public static final String RESP_EDIT_CONFIG_DELTA = "respEditConfigDelta";
    public static final String RESP_EDIT_DEFAULT_CONFIG = "respEditDefaultConfig";

    /** attribute names */
    public static final String NAME_ATTR = "name";

    /** host server names */
    public static final String SDEE_SERVER = "sdee-server";
    public static final String EVENT_SERVER = "event-server";
    /**
     * ConfigTransport sends every getXxxConfig and setXxxConfig command to this server name.
     */
    public static final String TRANSACTION_SERVER = "transaction-server";
    public static final String IPLOG_SERVER = "iplog-server";

    /** System properties for http connection, timeouts */
    public static final String CONNECT_TIMEOUT_PROPERTY = "sun.net.client.defaultConnectTimeout";
    /**
     * These are keys of JDK networking system properties whose values are in milliseconds. The
     * defaults are strings because system property values are strings, and 60000 ms is 60 seconds.
     */
    public static final String READ_TIMEOUT_PROPERTY = "sun.net.client.defaultReadTimeout";
    public static final String DEFAULT_CONNECT_TIMEOUT = "60000";
    public static final String DEFAULT_READ_TIMEOUT = "60000";
    /** protocol */
    public static final String TLS_PROTOCOL = "TLS";

    /**
     * This is a complete request document whose root element is self-closing and has no children.
     * It binds idconf as the default namespace and idiom to the id prefix.
     */
    public static final String REQUEST_XML_EMPTY=
			"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" +
			"<id:request xmlns=\"http://www.vendor.example/cids/idconf\" " + 
					"xmlns:id=\"http://www.vendor.example/cids/idiom\" />";

    /**
     * This has the same prolog and root as REQUEST_XML_EMPTY, but the root is left open. A caller
     * appends child elements and then REQUEST_XML_CLOSE; without the close tag the XML is
     * malformed.
     */
    public static final String REQUEST_XML_OPEN=
			"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" +
			"<id:request xmlns=\"http://www.vendor.example/cids/idconf\" " + 
					"xmlns:id=\"http://www.vendor.example/cids/idiom\" >";

    public static final String REQUEST_XML_CLOSE = "</id:request>";

    
    /* Default values for when no failure reason can be determined */
    public static final String UNKNOWN_ERROR_NAME = "UnknownErrorName";
    public static final String UNKNOWN_ERROR_TEXT = "Unknown error text";

    /** session cookies */
    public static final String SESSION_COOKIES_KEY = "sessionCookies";
    public static final String YES_VALUE = "yes";

    /** RDEP command paths */
    public static final String CGI_BIN_PATH = "/cgi-bin/";
    public static final String RDEP_PARAMETERS_HEADER = "X-Cisco-Rdep-Parameters";
    
    /**
     * AMPERSAND and PARAM_SEPARATOR hold the same text, "&".
     */
    public static final String AMPERSAND = "&";
    public static final String TASK_MANAGER_NAME = "TaskManager";
    
    /* 1 second */
    public static final int RETRY_DELAY_MS = 1000;
    
	/* the name of the editError tag */
	public static final String EDIT_ERROR_NAME = "editError";

	/* the name of the editWarning tag */
	public static final String EDIT_WARNING_NAME = "editWarning";
	
	public static final String IDIOM_ERROR_NAME = "IdiomError";
	public static final String SDEE_ERROR_NAME = "SdeeError";
	
    /** RDEP command parameters */
    public static final String NAME_PARAM = "name";
    public static final String INSTANCE_PARAM = "instance";
    public static final String COMPONENT_PARAM = "component";
    public static final String RESULT_PARAM = "result";
    public static final String EXEC_PUSH_UPGRADE_CMD = "execPushUpgrade";
    public static final String ZERO_VALUE = "0";
    
	/* netlocations */
	public static final String HTTPS_PREFIX = "https://";
	public static final String HTTP_PREFIX = "http://";
	public static final String QUERY_START = "?";
    public static final String PARAM_SEPARATOR = "&";
	public static final String EQUALS = "=";
	public static final String COLON = ":";
	public static final String POST_METHOD = "POST";
	public static final String GET_METHOD = "GET";

	/* Request header fields */
	public static final String ACCEPT_HEADER = "Accept";
	public static final String TEXT_XML_TYPE = "text/xml";
	/**
	 * The header names are spelled Content-type and Content-length. HTTP header names are
	 * case-insensitive, so these match Content-Type and Content-Length.
	 */
	public static final String CONTENT_TYPE_HEADER = "Content-type";
	/**
	 * XML_TEXT_TYPE is "xml/txt", a different value from TEXT_XML_TYPE ("text/xml"), so the two
	 * cannot be swapped.
	 */
	public static final String XML_TEXT_TYPE = "xml/txt";
	public static final String BINARY_TYPE = "application/binary";
	public static final String CONTENT_LENGTH_HEADER = "Content-length";
	public static final String ACCEPT_CHARSET_HEADER = "Accept-Charset";
	public static final String ACCEPT_CHARSET_VALUE = "iso-8859-1,*,utf-8";
	public static final String USER_AGENT_HEADER = "User-Agent";
	public static final String USER_AGENT_VALUE="CIDS Client/4.0";
	public static final String HOST_HEADER = "Host";

	/* response header fields */
	public static final String PRAGMA_HEADER = "Pragma";
	public static final String NO_CACHE_VALUE= "no-cache";

    /**
     * COMMAND_PARAM is the key under which ConfigTransport places the full command name, for
     * example getXxxConfig.
     */
    public static final String COMMAND_PARAM = "command";
    public static final String SUBSCRIPTION_ID_PARAM = "subscriptionId";
    public static final String ACTION_PARAM = "action";
    public static final String OPEN_ACTION = "open";
    public static final String CLOSE_ACTION = "close";
    public static final String CANCEL_ACTION = "cancel";
    public static final String GET_ACTION = "get";
    public static final String FORCE_ACTION = "force";
    public static final String START_TIME_PARAM = "startTime";
    public static final String EVENTS_PARAM = "events";
    public static final String ALERT_SEVERITIES_PARAM = "alertSeverities";
    public static final String ERROR_SEVERITIES_PARAM = "errorSeverities";
    public static final String MUST_HAVE_ALARM_TRAITS_PARAM = "mustHaveAlarmTraits";
    public static final String MUST_NOT_HAVE_ALARM_TRAITS_PARAM = "mustNotHaveAlarmTraits";
    public static final String TIMEOUT_PARAM = "timeout";
    public static final String MAX_EVENTS_PARAM = "maxNbrOfEvents";
    public static final String CONFIRM_PARAM = "confirm";
    public static final String IPLOG_ID_PARAM = "ipLogId";
    
    /**
     * This has the same text as START_TIME_PARAM but is kept as a separate constant for the
     * attribute name.
     */
    public static final String START_TIME_ATTR = "startTime";

    public static final String STOP_TIME_PARAM = "stopTime";

    /**
     * This counts seconds, unlike the millisecond values above; 120 seconds is 120000 ms.
     */
    public static final int MAX_WAIT_SECONDS = 120;
}
