/*
 * Collects string and integer constants for an XML request and response protocol carried over
 * HTTP. They cover SOAP envelope and fault element names, server names, JDK timeout properties,
 * request envelope fragments, header names and values, URL pieces and event-subscription
 * parameters. The class has no state or methods. Every member is a public static final constant,
 * so classes that use them inline the values and must be recompiled when a value changes.
 */
package com.cisco.pdm.support.idiom;

public class ProtocolConstants
{
    // SOAP elements
    public static final String FAULT_ELEMENT   = "Fault"; 
    /**
     * Envelope and Body wrap a SOAP message; the Reason/Text and Code/Subcode/Value names below
     * are the parts of a SOAP fault.
     */
    public static final String ENVELOPE_ELEMENT = "Envelope"; 
    public static final String BODY_ELEMENT = "Body"; 

    public static final String REASON_ELEMENT  = "Reason"; 
    public static final String TEXT_ELEMENT    = "Text"; 

    public static final String CODE_ELEMENT    = "Code"; 
    public static final String SUBCODE_ELEMENT = "Subcode";
    public static final String VALUE_ELEMENT   = "Value"; 

    public static final String RESPONSE_TAG  = "response";
    public static final String ERROR_TAG  = "error";
    
    
    public static final String RESP_EDIT_CONFIG_DELTA  = "respEditConfigDelta";
    public static final String RESP_EDIT_DEFAULT_CONFIG  = "respEditDefaultConfig";
    
    public static final String NAME_ATTR       = "name";

    public static final String SDEE_SERVER = "sdee-server";
    public static final String EVENT_SERVER = "event-server";
    public static final String TRANSACTION_SERVER = "transaction-server";
    public static final String IPLOG_SERVER = "iplog-server";
    

    /**
     * These are standard JDK networking system properties that set the default connect and read
     * timeouts, in milliseconds, for URL connections using the built-in HTTP handler. The defaults
     * are strings because system property values are strings, so "60000" means 60 seconds.
     */
    public static final String CONNECT_TIMEOUT_PROPERTY = "sun.net.client.defaultConnectTimeout";
    public static final String READ_TIMEOUT_PROPERTY = "sun.net.client.defaultReadTimeout";
    public static final String DEFAULT_CONNECT_TIMEOUT= "60000";
    public static final String DEFAULT_READ_TIMEOUT_DEPRECATED = "60000";
    
    /**
     * Standard protocol name accepted by SSLContext.getInstance.
     */
    public static final String TLS_PROTOCOL = "TLS";
    
    /**
     * A request element with no content, written as a self-closing tag. REQUEST_XML_OPEN has the
     * same declaration and namespaces but leaves the element open, so content placed between it
     * and REQUEST_XML_CLOSE forms a complete request.
     */
    public static final String REQUEST_XML_EMPTY = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><id:request xmlns=\"http://www.vendor.example/cids/idconf\" xmlns:id=\"http://www.vendor.example/cids/idiom\" />";
    
    public static final String REQUEST_XML_OPEN = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><id:request xmlns=\"http://www.vendor.example/cids/idconf\" xmlns:id=\"http://www.vendor.example/cids/idiom\" >";

	public static final String REQUEST_XML_CLOSE = "</id:request>";
	
	/**
	 * Placeholder name and text for an error whose own name or text is not known.
	 */
	public static final String UNKNOWN_ERROR_NAME = "UnknownErrorName";
	public static final String UNKNOWN_ERROR_TEXT = "Unknown error text";
	
	public static final String SESSION_COOKIES = "sessionCookies";
	public static final String YES = "yes";
	public static final String CGI_BIN_PATH = "/cgi-bin/";
	public static final String RDEP_PARAMETERS_HEADER = "X-Cisco-Rdep-Parameters";
	public static final String AMPERSAND = "&";
	
	public static final String TASK_MANAGER = "TaskManager";
	
	public static final int DEFAULT_LIMIT = 1000;
	
	// idiom errors.
    public static final String EDIT_ERROR = "editError";
    public static final String EDIT_WARNING = "editWarning";
	public static final String IDIOM_ERROR = "IdiomError";
	public static final String SDEE_ERROR = "SdeeError";

	// idconf constants
	public static final String NAME_PARAM = "name";
	public static final String INSTANCE_PARAM = "instance";
    public static final String COMPONENT_PARAM = "component";
    public static final String RESULT_PARAM = "result";
	public static final String EXEC_PUSH_UPGRADE = "execPushUpgrade";

	public static final String ZERO = "0";
	
                                                 
    
    //
    // Character sequencies 
    public static final String HTTPS_PREFIX  = "https://";
    /**
     * URL pieces: a query is QUERY_SEP, then name EQUALS value, with further pairs joined by
     * PARAM_SEP; AMPERSAND holds the same "&" as PARAM_SEP.
     */
    public static final String HTTP_PREFIX   = "http://";    
    public static final String QUERY_SEP     = "?";    
    public static final String PARAM_SEP     = "&";    
    public static final String EQUALS        = "=";    
    public static final String COLON         = ":";    
    

    public static final String POST_METHOD   = "POST";
    public static final String GET_METHOD    = "GET";

    /**
     * Each header name is followed by more deeply indented constants that are values for that
     * header, for example ACCEPT_HEADER with TEXT_XML.
     */
    public static final String  ACCEPT_HEADER             =  "Accept";
    public static final String    TEXT_XML                =  "text/xml";
    
    public static final String  CONTENT_TYPE_HEADER       =  "Content-type";              
    public static final String    XML_TXT                 =  "xml/txt";              
    public static final String     BINARY_CONTENT_TYPE    =  "application/binary";       

    /**
     * HTTP header names are case-insensitive, so this mixed-case form matches "Content-Length".
     */
    public static final String  CONTENT_LENGTH_HEADER     = "Content-length";           
  
    public static final String  ACCEPT_CHARSET_HEADER     = "Accept-Charset";           
    public static final String    ACCEPT_CHARSET_VALUE    = "iso-8859-1,*,utf-8";       
    
    public static final String  USER_AGENT_HEADER         = "User-Agent";               
    public static final String    USER_AGENT_VALUE        = "CIDS Client/4.0";          
    
    public static final String  HOST_HEADER               = "Host";                     
    
    public static final String  PRAGMA_HEADER             = "Pragma";                   
    public static final String    NO_CACHE                = "no-cache";                 
    
    //
    // Constants used for SDEE
    //
    public static final String COMMAND_PARAM = "command"; 
    /**
     * Query parameter names for event subscription requests, with the action values grouped right
     * after ACTION_PARAM.
     */
    public static final String SUBSCRIPTION_ID_PARAM = "subscriptionId";
    public static final String ACTION_PARAM = "action";
    public static final String ACTION_OPEN = "open";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_GET = "get";
    public static final String ACTION_FORCE = "force";
    public static final String START_TIME_PARAM = "startTime";
    public static final String EVENTS_PARAM = "events";
 
    public static final String ALERT_SEVERITIES_PARAM = "alertSeverities";
    public static final String ERROR_SEVERITIES_PARAM = "errorSeverities";
    
    public static final String MUST_HAVE_TRAITS_PARAM = "mustHaveAlarmTraits";
    public static final String MUST_NOT_HAVE_TRAITS_PARAM = "mustNotHaveAlarmTraits";
    public static final String TIMEOUT_PARAM = "timeout";
    public static final String MAX_EVENTS_PARAM = "maxNbrOfEvents";
    public static final String CONFIRM_PARAM = "confirm";

	/**
	 * START_TIME_ATTR repeats the value of START_TIME_PARAM as a separate constant, so changing
	 * one leaves the other as it is.
	 */
	public static final String IPLOG_ID_PARAM = "ipLogId";
	public static final String START_TIME_ATTR = "startTime";
	public static final String STOP_TIME_ATTR = "stopTime";
	
	/**
	 * This value is in seconds, unlike the millisecond timeout strings above, so 120 here is two
	 * minutes while "60000" is one minute.
	 */
	public static final int DEFAULT_TIMEOUT_SECONDS = 120;

}
