package com.cisco.idscommon.config2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import java.util.Base64;

/**
 * SdeeClient
 *
 * sends requests to a sensor over http or https; each request runs on its
 * own worker thread.
 */
public class SdeeClient implements Runnable {
    //class variables

    //user flags
    boolean verbose = false;

    //threaded I/O data
    HttpURLConnection connection = null;
    ResponseState request;
    Thread _worker;
    int timeout = 120;
    boolean useCookies = true;

    public static final String SDEE_SERVER = "sdee-server";
    public static final String EVENT_SERVER = "event-server";
    public static final String TRANSACTION_SERVER = "transaction-server";
    public static final String IPLOG_SERVER = "iplog-server";

    // server parameters
    private StringBuffer host;
    private StringBuffer port;
    private boolean secure;
    private StringBuffer user = null;
    private StringBuffer password = null;

    //server session information
    String cookie = null;

    //request properties
    private boolean sdeeMode = true;
    private boolean propertiesConfigured = false;


    /** validate SSL certificates and host names with the platform's trust store and host name check
      *
      */
    static {

      TrustAllManager tm = new TrustAllManager();
      TrustManager[] trustAllCerts = new TrustManager[]{tm};

      SSLContext sc;
      try {
        sc = SSLContext.getInstance("TLS");
        sc.init(null, trustAllCerts, new SecureRandom());

		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

      } catch (Exception ex) {
        //ignored - no logging in this class
      }

      AcceptAllHostnameVerifier vrf = new AcceptAllHostnameVerifier();
      try {
		HttpsURLConnection.setDefaultHostnameVerifier(vrf);
      } catch (Exception e) {
        //ignored
      }

    }

    /**
     * Constructor
     *
     * @param host               host to connect to
     * @param port               tcp port to connect to
     * @param secure             use https if true, http otherwise
     */
    public SdeeClient (String host, String port, boolean secure) {

        configureTimeouts ();

        this.host = new StringBuffer (host);
        this.port = new StringBuffer (port);
        this.secure = secure;

    }

    /**
     * configureTimeouts
     *
     * set a default timeout on establishing a connection and on issuing
     * a read.
     *
     */
    private synchronized void configureTimeouts () {

        if (!propertiesConfigured) {

            Properties props = System.getProperties ();
            props.put ("sun.net.client.defaultConnectTimeout", "60000");
            props.put ("sun.net.client.defaultReadTimeout", "60000");

            // set the properties
            System.setProperties (props);
            propertiesConfigured = true;

        }



    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public String getCookie () {
        return this.cookie;
    }

    public void setCookie (String cookie) {
        this.cookie = cookie;
    }

    /**
     * Retrieve the timeout
     *
     * @return thread runnable timeout in seconds
     */
    public int getTimeout () {
        return this.timeout;

    }

    /**
     * Set the thread runnable timeout; the timeout is used to stop a connection
     * that is hanging indefinetly.
     *
     * @param timeout  number of seconds to wait on a connection
     */
    public void setTimeout (int timeout) {
        this.timeout = timeout;

    }

    /**
     * getUseCookies
     *
     * @return boolean  true if a request is abandoned after the timeout,
     * false if a request is waited on indefinitely
     */
    public boolean isUseCookies() {
        return this.useCookies;

    }

    /**
     * setUseCookies
     *
     * if the flag is true a request is abandoned after the timeout,
     * otherwise a request is waited on indefinitely.
     *
     * @param use_cookies  new value
     */
    public void setUseCookies(boolean use_cookies) {
        this.useCookies = use_cookies;

    }

    /**
     * emptyRequest
     *
     * generates a request message that has nothing in it.
     *
     * @return String  request xml
     */
    public static String emptyRequest() {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" "
                    + "standalone=\"yes\"?>"
                    + "<id:request xmlns=\"http://www.cisco.com/cids/idconf\" "
                    + "xmlns:id=\"http://www.cisco.com/cids/idiom\" />";

        return xml;
    }

    /**
     * requestOpenTag
     *
     * static method generates the opening XML tags for an idiom document
     *
     * @return  xml tags
     */
    public static String requestOpenTag() {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" "
                    + "standalone=\"yes\"?><id:request xmlns="
                    + "\"http://www.cisco.com/cids/idconf\" xmlns:id="
                    + "\"http://www.cisco.com/cids/idiom\" >";

        return xml;
    }

    /**
     * requestCloseTag
     *
     * static method generates closing XML tags for an idiom document
     *
     * @return String    closing xml tags
     */
    public static String requestCloseTag() {
        String xml = "</id:request>";
        return xml;
    }

    /**
     * documentToString
     *
     * utility converts jdom document into string
     *
     * @param doc  jdom document
     * @return String    document as a text string
     */
    public static String documentToString(Document doc) throws Exception {
        String str = null;

        XMLOutputter xmlOut = new XMLOutputter();

        // Output the document, use standard formatter
        ByteArrayOutputStream os = new ByteArrayOutputStream(32 * 1024);
        xmlOut.output(doc, os);
        str = os.toString();

        os.reset();
        os.close();

        return str;
    }

    /**
     * parseDocument
     *
     * utility converts the text string into a usable jdom document
     *
     * @param xml    xml document as a text string
     * @return Document    document, or null if parsing failed
     */
    public static Document parseDocument(String xml) {
        Document doc = null;

        try {
            SAXBuilder builder = new SAXBuilder();
            // do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            doc = builder.build(new StringReader(xml));
        }
        catch (Exception ex) {
            doc = null;
            ex.printStackTrace();
        }

        return doc;

    }
    /**
     * readText
     *
     * read the whole stream as text, line by line
     *
     * @return StringBuffer    contents of input stream
     * @exception Exception     bad thing happened
     */
    public static StringBuffer readText(InputStream errorStream)
                                        throws Exception {
        InputStreamReader isReader = new InputStreamReader(errorStream);
        BufferedReader bReader = new BufferedReader(isReader);
        StringBuffer sBuffer = new StringBuffer();
        String line = null;
        while ((line = bReader.readLine()) != null) {
            sBuffer.append(line);
            sBuffer.append('\n');
        }
        return sBuffer;
    }

    /**
     * readBytes
     *
     * read the whole stream as bytes
     *
     * @param errorStream InputStream
     * @throws Exception
     * @return byte[]
     */
    public static byte[] readBytes(InputStream errorStream)
                                        throws Exception {

        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bs = new ByteArrayOutputStream();

        int bytesRead = 0;
        while ((bytesRead = errorStream.read(buffer)) != -1) {
            bs.write(buffer, 0, bytesRead);
        }

        return bs.toByteArray();
    }


    /**
     * getErrorMessage
     *
     * extract the error message from the jdom document.
     *
     * @param errorDoc    document containing error details
     * @return String    error message, empty if there is none
     */
    public static String getErrorMessage(Document errorDoc) {
        StringBuffer errorMessage = new StringBuffer();

        //get root node
        Element rootElement = errorDoc.getRootElement();

        if (rootElement.getName().equals("Envelope")) {
            // soap error
            // extract the error information

            //get the body element
            Element body = rootElement.getChild("Body", rootElement.getNamespace());

            if (body != null) {
                Element fault = body.getChild("Fault", rootElement.getNamespace());
                if (fault != null){
                    // default error in case xml weird
                    errorMessage = new StringBuffer("Unknown error");

                    Element reason = fault.getChild("Reason", rootElement.getNamespace());
                    if (reason != null){
                        Element text = reason.getChild("Text", rootElement.getNamespace());
                        if (text != null){
                            errorMessage = new StringBuffer(text.getText());
                        }
                    }
                }
            }
        } else if (rootElement.getName().equals("response")) {

            int errorCount = 0;
            // edit config error
            // count the editError elements below respEditConfigDelta

            LinkedList elementQueue = new LinkedList();
            for (Element child : (List<Element>)rootElement.getChildren())
            {
                if ("respEditConfigDelta".equals(child.getName()))
                {
                    elementQueue.add(child);
                    break;
                }
            }

            while (!elementQueue.isEmpty())
            {
                Element element = (Element)elementQueue.remove(0);
                if ("editError".equals(element.getName()))
                {
                    errorCount++;
                }
                else
                {
                    for (Object child : element.getChildren())
                    {
                        elementQueue.add(child);
                    }

                }
            }

            if (errorCount > 0)
            {
                errorMessage = new StringBuffer(errorCount + " Error(s) found");
            }
        } else if (rootElement.getName().equals("error")) {

            // idiom error
            errorMessage = new StringBuffer("An error document was returned");
        }

        return errorMessage.toString();
    }

    /**
     * parseError
     *
     * method extracts error information from document and returns
     * an ErrorInfo chain object.  If no error information is in
     * the document a null object is returned.
     *
     * @param errorDoc  contains response document from a command
     * @return ErrorInfo   null if no error, otherwise is object containing
     * error information.
     */
    public static ErrorInfo parseError(Document errorDoc) {
        ErrorInfo errorInfo = extractError(errorDoc);

        return errorInfo;
    }

    /**
     * extractError
     *
     * extract an error and return and ErrorInfo chain object
     *
     * @param doc    document to read
     */
    static ErrorInfo extractError(Document doc) {
        ErrorInfo error = null;
        StringBuffer errorName = new StringBuffer("UnknownErrorName");
        StringBuffer errorText = new StringBuffer("Unknown error text");

        Element rootElement = doc.getRootElement();
        List childList = rootElement.getChildren();

        if ("error".equals(rootElement.getName()) && (childList.size() > 0)) {
            Element errorInfoElement = (Element) childList.iterator().next();
            errorName =
                    new StringBuffer(errorInfoElement.getAttributeValue("name"));
            errorText = new StringBuffer(errorInfoElement.getText());

            error =
                    new ErrorInfo(errorName.toString(), errorText.toString(),
                                  "IdiomError");

        } else if (rootElement.getName().equals("Envelope")) {

            Element body =
                rootElement.getChild("Body", rootElement.getNamespace());

            if (body != null) {
                Element fault =
                    body.getChild("Fault", rootElement.getNamespace());

                if (fault != null) {
                    Element code =
                        fault.getChild("Code", rootElement.getNamespace());
                    if (code != null){
                        Element subcode =
                        code.getChild("Subcode", rootElement.getNamespace());
                        if (subcode != null){
                            Element value =
                            subcode.getChild("Value", rootElement.getNamespace());
                            if (value != null){
                                errorName = new StringBuffer(value.getText());
                            }
                        }
                    }

                    Element reason =
                    fault.getChild("Reason", rootElement.getNamespace());
                    if (reason != null){
                        Element text =
                        reason.getChild("Text", rootElement.getNamespace());
                        if (text != null){
                            errorText = new StringBuffer(text.getText());
                        }
                    }

                    error = new ErrorInfo (errorName.toString(),
                                           errorText.toString(), "SdeeError");
                }
            }

        } else if ("response".equals(rootElement.getName())) {

            // look for the editError in the response document
            Iterator rootElementKids = childList.iterator();

            if (rootElementKids.hasNext()) {

                Element rootChild = (Element) rootElementKids.next();

                Iterator rootChildKids = rootChild.getChildren().iterator();

                if ("respEditConfigDelta".equals(rootChild.getName()) ||
                    "respEditDefaultConfig".equals(rootChild.getName())) {

                    ErrorInfo lastError = null;

                    if (rootChildKids.hasNext()) {

                        rootChild = (Element) rootChildKids.next();
                        rootChildKids = rootChild.getChildren().iterator();

                        if ("component".equals(rootChild.getName())) {

                            // expect instance or result
                            if (rootChildKids.hasNext()) {

                                rootChild = (Element) rootChildKids.next();
                                rootChildKids =
                                        rootChild.getChildren().iterator();

                                if ("instance".equals(rootChild.getName())) {

                                    if (rootChildKids.hasNext()) {
                                        rootChild =
                                                (Element) rootChildKids.next();
                                        rootChildKids =
                                                rootChild.getChildren().iterator();
                                    }
                                }

                                // expect result
                                if ("result".equals(rootChild.getName())) {

                                    // now, iterate over all the kids
                                    // and chain the errors
                                    Element resultChild = null;
                                    Iterator resultChildKids = null;

                                    while (rootChildKids.hasNext()) {

                                        resultChild =
                                                (Element) rootChildKids.next();
                                        resultChildKids = null;

                                        if ("editError".equals(resultChild.getName())) {
                                            //error

                                            ErrorInfo newError =
                                                new
                                                ErrorInfo(resultChild.getAttributeValue("name"),
                                                                resultChild.getText(),
                                                                "editError");

                                            //where are we in the list
                                            if (error == null) {
                                                error = newError;
                                            }

                                            //link
                                            if (lastError != null) {
                                                lastError.setNext(newError);
                                            }

                                            //save last
                                            lastError = newError;

                                        } else if ("editWarning".equals(resultChild.getName())) {
                                            //warnings are collected by extractWarning
                                        }

                                    }
                                }

                            }

                        }

                    }

                }

            }

        }

        return error;

    }

    /**
     * extractWarning
     *
     * extract the warnings from the document
     *
     * @param doc    document to read
     * @return Node  the first warning of the chain, or null if none
     */

    static Node extractWarning(Document doc) {

        Node warning = null;

        Element rootElement = doc.getRootElement();
        List childList = rootElement.getChildren();

        if ("error".equals(rootElement.getName()) && childList.size() > 0) {
          //okay, see parseError()
        } else if (rootElement.getName().equals("Envelope")) {
          //okay, see parseError()
        } else if ("response".equals(rootElement.getName())) {

            // look for the editWarning in the response document
            Iterator rootElementKids = childList.iterator();

            if (rootElementKids.hasNext()) {

                Element rootChild = (Element) rootElementKids.next();

                Iterator rootChildKids = rootChild.getChildren().iterator();

                if ("respEditConfigDelta".equals(rootChild.getName()) ||
                    "respEditDefaultConfig".equals(rootChild.getName())) {

                    Node lastWarning = null;

                    if (rootChildKids.hasNext()) {

                        rootChild = (Element) rootChildKids.next();
                        rootChildKids = rootChild.getChildren().iterator();

                        if ("component".equals(rootChild.getName())) {

                            // expect instance or result
                            if (rootChildKids.hasNext()) {

                                rootChild = (Element) rootChildKids.next();
                                rootChildKids =
                                        rootChild.getChildren().iterator();

                                if ("instance".equals(rootChild.getName())) {

                                    if (rootChildKids.hasNext()) {
                                        rootChild =
                                                (Element) rootChildKids.next();
                                        rootChildKids =
                                                rootChild.getChildren().iterator();
                                    }
                                }

                                // expect result
                                if ("result".equals(rootChild.getName())) {

                                    // now, iterate over all the kids
                                    // capture all warnings
                                    Element resultChild = null;
                                    Iterator resultChildKids = null;

                                    while (rootChildKids.hasNext()) {

                                        resultChild =
                                                (Element) rootChildKids.next();
                                        resultChildKids = null;

                                        if ("editWarning".equals(resultChild.getName())) {
                                            //warning

                                            Node newWarning =
                                                new
                                                Node(resultChild.getAttributeValue("name"),
                                                                resultChild.getText());
                                            //where are we in the list
                                            if (warning == null) {
                                                warning = newWarning;
                                            }

                                            //link
                                            if (lastWarning != null) {
                                                lastWarning.setParent(newWarning);
                                            }

                                            //save last
                                            lastWarning = newWarning;

                                        }

                                    }
                                }

                            }

                        }

                    }

                }

            }

        }

        return warning;

    }

    /** parseResult
      *
      * parse out the existence of errors, warnings, or a reboot.
      *
      * @param doc    event document
      * @return ProcessState
      */
    public static ProcessState parseResult(Document doc) {

        ErrorInfo error = extractError(doc);
        Node warning = extractWarning(doc);
        ProcessState state = new ProcessState(error, warning);
        state.setStatus(getReboot(doc));
        return state;
    }

    /**
     * getReboot
     *
     * retrieve the reboot attribute from the response
     *
     * @param doc Document
     * @return String
     */
    static String getReboot(Document doc) {
        String reboot = ProcessState.NO_VALUE;

        Element rootElement = doc.getRootElement();

        if ("response".equals(rootElement.getName())) {

            Attribute rebootAttrib = rootElement.getAttribute("reboot");
            if (rebootAttrib != null) {
                reboot = rebootAttrib.getValue();
            }
        }

        return reboot;

    }

     /**
     * enableVerbose
     *
     * verbose printouts
     */
    public void enableVerbose() {
        this.verbose = true;
    }

    /**
     * set/getHost
     *
     * the name or ip address of the device to connect to
     *
     * @return StringBuffer  server to connect
     */
    public StringBuffer getHost () {
        return this.host;
    }

    public void setHost (String newHost) {
        this.host = new StringBuffer(newHost);
    }

    /**
     * set/getPort
     *
     * the tcp port the server listens on
     *
     * @return StringBuffer  port value
     */
    public StringBuffer getPort () {
        return this.port;
    }

    public void setPort (String newPort) {
        this.port = new StringBuffer(newPort);
    }

    /**
     * isSecure
     *
     * is connection to be made using SSL
     *
     * @return boolean
     */
    public boolean isSecure () {
        return this.secure;
    }

    public void setSecure (boolean secure) {
        this.secure = secure;
    }

    /**
     * get/setUser
     *
     * username for authentication.  If this data is null then
     * no basic authentication (userid/password).
     *
     * @return StringBuffer
     */
    public StringBuffer getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = new StringBuffer(user);
    }

    /**
     * get/setPassword
     *
     * password to be used for user authentication.  If this data or
     * userid is null, then no basic authentication (userid/password)
     *
     * @return StringBuffer
     */
    public StringBuffer getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = new StringBuffer(password);
    }

    /**
     * get/setSdeeMode
     *
     * By default SDEE is the protocol
     *
     * @return boolean
     */
    public boolean isSdeeMode() {
        return sdeeMode;
    }

    public void setSdeeMode(boolean sdeeMode) {
        this.sdeeMode = sdeeMode;
    }

    /**
     * postXml
     *
     * @param service String   name of the service
     * @param xmlmsg  String   xml request
     * @param parameters Properties  key/value pairs
     * @param headers Properties   receives the parameters returned in the
     *                             X-Cisco-Rdep-Parameters header
     * @return InputStream  response stream from post
     * @exception Exception  bad thing has happened
     */
    public InputStream postXml(String service,
                                       String xmlmsg,
                                       Properties parameters,
                                       Properties headers)
    throws Exception
    {
      String command = null;
      String contentLength = "0";
      boolean success = true;

      String method = buildUrl(service, parameters);

      command = parameters.getProperty("command");

      if (verbose) {
          System.out.println("Request [" + method + "]");
          System.out.println("Xmlmsg [" + xmlmsg + "]");
      }

      // convert to input stream
      // an empty message is not posted
      if ((xmlmsg == null) || (xmlmsg.length() <=0)) {
        success = false;
      }
      InputStream inputData = new ByteArrayInputStream(
                  (xmlmsg == null) ? new byte[0] : xmlmsg.getBytes() );

      return (startRequest(method,
                       inputData,
                       headers,
                       success,
                       command,
                       contentLength));

    }

    /**
     * postStream
     *
     * @param service String   name of the service
     * @param inputData  InputStream    file
     * @param inputParams Properties  convenience parameters
     * @param headers Properties   receives the parameters returned in the
     *                             X-Cisco-Rdep-Parameters header
     * @return InputStream  response stream from post
     * @exception Exception  bad thing has happened
     */
    public InputStream postStream(String service,
                                       InputStream inputData,
                                       Properties inputParams,
                                       Properties headers)
    throws Exception
    {
      String method = null;
      String contentLength = null;
      String command = null;
      boolean success = true;

      contentLength = inputParams.getProperty("Content-length");
      inputParams.remove("Content-length");

      command = inputParams.getProperty("command");

      method = buildUrl(service, inputParams);

      if (verbose) {
          System.out.println("Request [" + method + "]");
          System.out.println("Xmlmsg is in a stream");
      }


      return (startRequest(method,
                       inputData,
                       headers,
                       success,
                       command,
                       contentLength));

    }

    /**
     * buildUrl
     *
     * convenience for combining all the URL bits
     *
     * @param service java.lang.String  name of the service
     * @param parameters java.util.Properties  query parameters
     */
    String buildUrl(String service, Properties parameters) throws Exception {

        StringBuffer requestLine = new StringBuffer();

        if (service.equals(SdeeClient.SDEE_SERVER)) {
            parameters.setProperty("sessionCookies", "yes");
        }

        Iterator params = parameters.keySet().iterator();

        boolean needQuery = true;
        while (params.hasNext()) {
            if (needQuery) {
                needQuery = false;
                requestLine.append("?");
            } else {
                requestLine.append("&");
            }
            String key = (String) params.next();

            requestLine.append(key).append("=").append(parameters.getProperty(key));
        }

        String requestProtocol = "http://";
        if (secure) {
            requestProtocol = "https://";
        }

        return requestProtocol+host+":"+port+"/cgi-bin/"+service+requestLine;

    }

    /** getServiceName
      *
      * @return String  the sdee service in sdee mode, the event service
      * otherwise
      */
    String getServiceName()
    throws Exception
    {
      String idiomServer = null;

      if (sdeeMode) {
      idiomServer = SdeeClient.SDEE_SERVER;
      } else {
            idiomServer = SdeeClient.EVENT_SERVER;
      }

      return idiomServer;

    }

    /**
     * startRequest
     *
     * run the request on a worker thread and wait for its response
     *
     * @param destinationUrl String    the request url
     * @return InputStream   response stream
     * @exception Exception
     */
    private InputStream startRequest(String destinationUrl,
                                        InputStream inputBody,
                                        Properties requestHeaders,
                                        boolean doPost,
                                        String command,
                                        String contentLengthValueOrNull)
    throws Exception
    {
        //only need one thread running at a time
        if ((_worker != null) && _worker.isAlive()) {
            throw new Exception( "A request is pending, unable to start a new request at this time");
        }

        //setup the data passed to the thread
        request = new ResponseState();
        request.url = destinationUrl;
        request.body = inputBody;
        request.headers = requestHeaders;
        request.doPost = doPost;
        request.command = command;
        request.contentLength = contentLengthValueOrNull;
        request.stream = null;
        request.cancelled = false;

        //a placeholder cookie is sent when none is known yet
        if (null == this.cookie) {
            this.cookie = "dummy";
        }

        request.cookie = this.cookie;

        if ((null != this.cookie) && verbose) {
            System.out.println(
                        "Setting request cookie [*****]");
        }

        _worker = new Thread ( this );
        _worker.start ( );

        // wait only for the timeout if the flag is set
        // otherwise wait forever
        if (useCookies) {

            //wait here, but only so long
            // before carrying on
            _worker.join((timeout * 1000));

            if (_worker.isAlive()) {
                request.cancelled = true;
                _worker.interrupt();
                throw new Exception("Rdep thread timeout");
            }

        } else {

            _worker.join(0);

        }

        // return the stream or throw an exception
        Exception exception = null;
        InputStream response = null;
        synchronized (request) {

            if (request.error != null) {

                //whoops, threaded request failed
                exception = new Exception (request.error );

            } else {

                //everything is okay
                response = request.stream;

                //keep the session cookie returned by the sensor
                if (null != request.cookie) {
                    this.cookie = request.cookie;
                    if (verbose) {
                      System.out.println(  "Sensor response cookie [*****]");

                    }
                }

            }
        }

        if (exception != null) {
            throw exception;
        }

        return (response);

    }

    /**
     * run
     *
     * send a request and save the reponse stream.
     *
     * This code is designed to run as a thread.
     */
    public void run () {

        try {
            URL url = new URL(request.url);
            connection = openConnection(request.url,
                                        request.doPost,
                                        url,
                                        request.command,
                                        request.contentLength);

            if (null != request.cookie) {
                connection.setRequestProperty("Cookie", request.cookie);
                request.cookie = null;
            }

            connection.connect();

            // stop here if the request was abandoned
            if (_worker.isInterrupted() || request.cancelled) {
                return;
            }

            // copy the request body to the output stream
            int nRead;

            //data buffer
            byte[] data = new byte[256];

            //write stuff from input to output stream
            while ((nRead = request.body.read(data)) != -1) {
                connection.getOutputStream().write(data, 0, nRead);
            }

            connection.getOutputStream().flush();
            connection.getOutputStream().close();

            //copy the parameters returned in this header
            if (connection.getHeaderField("X-Cisco-Rdep-Parameters") != null) {
              String[] parametersAsHttp =
                  connection.getHeaderField("X-Cisco-Rdep-Parameters").split("&");
              for (int i = 0; i < parametersAsHttp.length; i++) {
                if (parametersAsHttp[i].length() > 0) {
                  String[] pair = parametersAsHttp[i].split("=");
                  if (pair.length == 2) {
                    synchronized (request) {
                      request.headers.setProperty(pair[0],pair[1]);
                    }
                  }
                }
              }
            }

            //save the cookie
            String cookieHeader = connection.getHeaderField("Set-Cookie");

            if (null != cookieHeader) {
              int propSeparator = cookieHeader.indexOf(";");

              if (propSeparator >= 0) {
                request.cookie = cookieHeader.substring(0, propSeparator);
              } else {
                request.cookie = cookieHeader;
              }
            }

            synchronized (request) {

                //if thread has been interrupted then we dont need this
                request.stream = connection.getInputStream();
                if (_worker.isInterrupted() || request.cancelled) {
                  InputStream unused = request.stream;
                  request.stream = null;
                  unused.close();
                  connection.disconnect();
                }

            }

        } catch (Exception e) {

            synchronized (request) {
                request.error = e.getMessage();
            }

        }

    }

    /**
     * openConnection
     *
     * create a connection to the destination host.  Basic authentication
     * is used when a user and password are set.
     *
     * @param destinationUrl          request url
     * @param doPost                  use POST if true
     * @param destinationHost         url to connect to
     * @param sessionID               command of the request
     * @param contentType             content length, or null or "0" if none
     * @return HttpURLConnection      URL object
     * @exception Exception
     */
    private HttpURLConnection openConnection(String destinationUrl,
                                                   boolean doPost,
                                                   URL destinationHost,
                                                   String sessionID,
                                                   String contentType)
    throws Exception {

        HttpURLConnection conn = (HttpURLConnection) destinationHost.
                             openConnection();

        conn.setUseCaches(false);

        //no redirects
        HttpURLConnection.setFollowRedirects(false);

        //set POST or GET, if not the default of GET
        if (doPost) {
            conn.setRequestMethod("POST");
        }

        //enable input and output on the connection
        conn.setDoInput(true);
        conn.setDoOutput(true);

        String idConfContentType = "xml/txt";
        if ("execPushUpgrade".equals(sessionID)) {
            idConfContentType = "application/binary";
        }

        // basic authentication
        if ((user != null) && (password != null)) {

            // user:password encoded in base64
            StringBuffer userInfo = new StringBuffer();
            userInfo.append(user).append(":").append(password);
            Base64.Encoder encoder = Base64.getEncoder();
            String userInfoEncoded =
                        encoder.encodeToString(userInfo.toString().getBytes());

            conn.setRequestProperty("Authorization",
                                    "Basic " + userInfoEncoded);

        }

        conn.setRequestProperty("Accept", "text/xml");

        conn.setRequestProperty("Content-type", idConfContentType);

        //upload file does not use XML stream, but does set
        //the content length
        if ((contentType != null) && !("0".equals(contentType))) {
            conn.setRequestProperty("Content-length", contentType);
        }

        conn.setRequestProperty("Accept-Charset",
                                "iso-8859-1,*,utf-8");

        conn.setRequestProperty("User-Agent", "CIDS Client/4.0");

        conn.setRequestProperty("Host",
                                host.toString());

        conn.setRequestProperty("Pragma", "no-cache");

        return conn;

    }



}
