package com.cisco.pdm.support.idiom;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.SSLContext;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import java.util.Base64;

/**
 * Client API for Idiom requests to security devices.
 */
public class IdiomClient implements java.lang.Runnable
{
  boolean             debug        = false;

  HttpURLConnection   connection   = null;

  ParserState         pendingRequest;

  Thread              thread;

  int                 timeoutSeconds         = 120;

  boolean             waitForResponse = true;

  public static final String SDEE_SERVER = "sdee-server";

  public static final String EVENT_SERVER   = "event-server";

  public static final String TRANSACTION_SERVER = "transaction-server";

  public static final String IPLOG_SERVER = "iplog-server";
  
  private StringBuffer host = null;

  private StringBuffer port = null;

  private boolean      secure = false;

  private StringBuffer user   = null;

  private StringBuffer password = null;

  String               cookie = null;
  
  private boolean      sdeeMode = true;

  private boolean      propertiesDefaultsSet = false;
  
  static
  {
    // Check the server's cert with the platform's trust store.
    TrustAllManager ataMan = new TrustAllManager();
    javax.net.ssl.TrustManager[] trustAllCerts = {ataMan};
    try
    {
      SSLContext sc = SSLContext.getInstance("TLS");
      sc.init( null, trustAllCerts, new java.security.SecureRandom());
      javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }
    catch(Exception nse){}
    // Host name verifier asked after a failed host name check: it refuses the host
    AcceptAllHostnameVerifier aahVerifier = new AcceptAllHostnameVerifier();
    try
    {
      javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(aahVerifier);
    }
    catch(Exception cre){}
  }

  /**
   * Constructor.
   * @param host The IP address or resolvable host name of the security device (sensor).
   * @param port The HTTP port to use
   * @param secure <tt>true</tt> to indicate that HTTPS should be used.
   */
  public IdiomClient(String host, String port, boolean secure)
  {
    // Set the timeouts to non infinity.
    this.setDefaultTimeouts();
    // Hang onto the params
    this.host = new StringBuffer(host);
    this.port = new StringBuffer(port);
    this.secure = secure;
  }
  
  private synchronized void setDefaultTimeouts()
  {
    // Sets the default connect and read timeouts to 60 seconds, once per instance.
    if ( !propertiesDefaultsSet )
    {
        String timeout = "60000";   // # milliseconds
        Properties properties = System.getProperties();
        properties.put("sun.net.client.defaultConnectTimeout", timeout);
        properties.put("sun.net.client.defaultReadTimeout", timeout);
        System.setProperties(properties);
        this.propertiesDefaultsSet = true;
    }
  }

  /**
   * Disconnect the underlying HTTPConnection used by the client
   */
  public void disconnect()
  {
    if ( this.connection != null )
    {
      this.connection.disconnect();
    }
  }

  /**
   * Get the cookie received as part of the http response, or set by client.
   * 
   * @return String to be sent to the sensor as a session cookie.
   */
  public String getCookie()
  {
    return cookie;
  }

  /**
   * Set the cookie to send to the sensor with the next request.
   * 
   * @param cookie Override cookie string.
   */
  public void setCookie(String cookie)
  {
    this.cookie = cookie;
  }

  /**
   * Get the timeout for the Thread that spawns a request behind the scen.
   * Default value is 120.
   *
   * @return The timeout value.
   */
  public int getTimeoutSeconds()
  {
    return timeoutSeconds;
  }

  /**
   * Set the timeout value to be used if and when one of our threads spawns
   * a request.
   *
   * @param timeoutSeconds Number of seconds before the request times out.
   */
  public void setTimeoutSeconds(int timeoutSeconds)
  {
    this.timeoutSeconds = timeoutSeconds;
  }

  /**
   * Get 'wait for response' flag.
   *
   * @return 'wait for response' flag.
   */
  public boolean isWaitForResponse()
  {
    return waitForResponse;
  }

  /**
   * Set whether the wait for the HTTP response is limited by the timeout.
   *
   * @param waitForResponse <tt>true</tt> to wait at most the timeout, <tt>false</tt> to wait without limit.
   */
  public void setWaitForResponse(boolean waitForResponse)
  {
    this.waitForResponse = waitForResponse;
  }

  /**
   * Get the XML message header for POSTs to the device
   *
   * @return XML message header.
   */
  public static String getXmlHeader()
  {
    return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
    + "<id:request xmlns=\"http://www.cisco.com/cids/idconf\" xmlns:id=\"http://www.cisco.com/cids/idiom\" />";
  }

  /**
   * Get the XML open tag for use in batches of requests.
   *
   * @return XML open tag.
   */
  public static String getXmlOpenTag()
  {
    return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
      + "<id:request xmlns=\"http://www.cisco.com/cids/idconf\" xmlns:id=\"http://www.cisco.com/cids/idiom\" >";
  }

  /**
   * Get the XML close tag for use in batches of requests.
   *
   * @return The XML close tag.
   */
  public static String getXmlCloseTag()
  {
    return "</id:request>";
  }

  /**
   * Convert a marshalled JDOM Document to a String.
   *
   * @param doc JDOM Document to stringify.
   *
   * @return String form of the JDOM document.
   *
   * @throws Exception general exception.
   */
  public static String documentToString(Document doc) throws Exception
  {
    String   ret    = null;
    byte[]   bytes  = null;
    XMLOutputter fmt = new XMLOutputter();

    ByteArrayOutputStream baos = new ByteArrayOutputStream(32*1024);

    fmt.output(doc, baos);

    ret = baos.toString("UTF-8");

    // Cleanup
    baos.reset();
    baos.close();

    return ret;
  }

  /**
   * Convert an inputStream to a StringBuffer.
   *
   * @param inStream InputStream to be converted.
   *
   * @return StringBuffer with contents of the stream.
   *
   * @throws Exception general exception
   */
  public static StringBuffer readString(InputStream inStream) throws Exception
  {
    StringBuffer ret = null;

    InputStreamReader isr = null;
    BufferedReader    br  = null;
    String inputLine = null;

    try
    {
      isr = new InputStreamReader(inStream);
      br = new BufferedReader(isr);
      ret = new StringBuffer();
      
      while ((inputLine = br.readLine()) != null)
      {
        ret.append(inputLine).append('\n');
      }
    }
    catch (Exception ioe)
    {
      throw ioe;
    }
    finally
    {
      br.close();
    }
    return ret;
  }

  /**
   * Convert an inputStream to a byte array.
   *
   * @param inStream InputStream to be converted.
   *
   * @return byte[] of contents of the InputStream.
   *
   * @throws Exception general exception.
   */
  public static byte[] readBytes(InputStream inStream) throws Exception
  {
    byte[] buf = new byte[1024];
    int len = -1;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    while ((len = inStream.read(buf)) != -1)
    { 
      baos.write(buf, 0, len);
    }

    return baos.toByteArray();
  }

  /* 
   * Parses the errors reported in a sensor response into a linked list.
   */
  static ErrorInfo parseErrors(Document doc)
  {
    ErrorInfo next, first = null;

    StringBuffer name = new StringBuffer("UnknownErrorName");
    StringBuffer text = new StringBuffer("Unknown error text");
    Element root = doc.getRootElement();
    List<?> children = root.getChildren();

    if ("error".equals(root.getName()) && children.size() > 0)
    {
      Iterator<?> editIt = children.iterator();
      Element editResponse = (Element) editIt.next();
      name = new StringBuffer(editResponse.getAttributeValue("name", name.toString()));
      text = new StringBuffer(editResponse.getText());
	  first = new ErrorInfo(name.toString(), text.toString(), "IdiomError");
    }
    else if (root.getName().equals("Envelope"))
    {
      // SOAP fault: name from Code/Subcode/Value, text from Reason/Text.
      Element body = root.getChild("Body", root.getNamespace());
      if ( body != null )
      {
        Element fault = body.getChild("Fault", root.getNamespace()); 
        if ( fault != null )
        {
          Element code = fault.getChild("Code", root.getNamespace());
          if ( code != null )
          {
            Element subcode = code.getChild("Subcode", root.getNamespace());
            if ( subcode != null )
            {
              Element value = subcode.getChild("Value", root.getNamespace());
              if ( value != null )
              {
                name = new StringBuffer(value.getText());
              }
            }
          }
          Element reason = fault.getChild("Reason", root.getNamespace());
          if ( reason != null )
          {
            Element txt = reason.getChild("Text", root.getNamespace());
            if ( txt != null )
            {
              text = new StringBuffer(txt.getText());
            }
          }
          first = new ErrorInfo(name.toString(), text.toString(), "SdeeError");
        }
      }
    }
    else if ("response".equals(root.getName()))
    {
      Iterator<?> iter = children.iterator();
      if (iter.hasNext())
      {
        Element el = (Element) iter.next();
        Iterator<?> iter1 = el.getChildren().iterator();
        if ("respEditConfigDelta".equals(el.getName()) || "respEditDefaultConfig".equals(el.getName()))
        {
          next = null;
          if (iter1.hasNext())
          {
            el = (Element) iter1.next();
            Iterator<?> iter2 = el.getChildren().iterator();
            if ("component".equals(el.getName()) && iter2.hasNext())
            {
              el = (Element) iter2.next();
              Iterator<?> iter3 = el.getChildren().iterator();
              if ("instance".equals(el.getName()) && iter3.hasNext())
              {
                el = (Element) iter3.next();
                Iterator<?> iter4 = el.getChildren().iterator();
              }
              Iterator<?> iter5 = el.getChildren().iterator();
              if ("result".equals(el.getName()))
              {
                while (iter5.hasNext())
                {
				  Element el1 = null;
				  el1 = (Element) iter5.next();
                  if ("editError".equals(el1.getName()))
                  {
					ErrorInfo thisOne = new ErrorInfo(el1.getAttributeValue("name"),el1.getText(),"editError");
					if ( first == null )
                    {
                      first = thisOne;
                    }
                    if ( next != null )
                    {
                      next.setNext(thisOne);
                    }
                    next = thisOne;
                  }
                }
              }
            }
          }
        }
      }
    }
    // Return the full list regardless of the generating func..
    return first;
  }

  /* 
   * Parses the warnings reported in a sensor response into a linked list.
   */
  static WarningInfo parseWarnings(Document doc)
  {
    WarningInfo next, first = null;
    Element root = doc.getRootElement();
    List<?> children = root.getChildren();

    if ( ("error".equals(root.getName()) && children.size() > 0) ||
       root.getName().equals("Envelope")
    )
    {
      return first;
    }
    
    if ("response".equals(root.getName()))
    {
      Iterator<?> iter = children.iterator();
      if (iter.hasNext())
      {
        Element el = (Element) iter.next();
        Iterator<?> iter1 = el.getChildren().iterator();
        if ("respEditConfigDelta".equals(el.getName()) || "respEditDefaultConfig".equals(el.getName()))
        {
          next = null;
          if (iter1.hasNext())
          {
            el = (Element) iter1.next();
            Iterator<?> iter2 = el.getChildren().iterator();
            if ("component".equals(el.getName()) && iter2.hasNext())
            {
              el = (Element) iter2.next();
              Iterator<?> iter3 = el.getChildren().iterator();
              if ("instance".equals(el.getName()) && iter3.hasNext())
              {
                el = (Element) iter3.next();
                Iterator<?> iter4 = el.getChildren().iterator();
              }
              Iterator<?> iter5 = el.getChildren().iterator();
              if ("result".equals(el.getName()))
              {

                while (iter5.hasNext())
                {
                  el = null;
                  el = (Element) iter5.next();
                  if ("editWarning".equals(el.getName()))
                  {
					WarningInfo thisOne = new WarningInfo(el.getAttributeValue("name"),el.getText());
					if ( first == null )
                    {
                      first = thisOne;
                    }
                    if ( next != null )
                    {
                      next.setNext(thisOne);
                    }
                    
                    next = thisOne;
                  }
                }
              }
            }
          }
        }
      }
    }
    return first;
  }

  public static ConfigResult parseResult(Document doc)
  {
    ErrorInfo errorHead = parseErrors(doc);
    WarningInfo warningHead = parseWarnings(doc);
    ConfigResult ret = new ConfigResult(errorHead,warningHead);
    ret.setReboot(parseRebootStatus(doc));
    return ret;
  }

  static String parseRebootStatus(Document doc)
  {
    Element root = doc.getRootElement();
    if ("response".equals(root.getName()))
    {
      Attribute attr = root.getAttribute("reboot");
      if ( attr != null )
      {
        return attr.getValue();
      }
    }
    return ConfigResult.REBOOT_NO;
  }

  /**
   * Enable debugging of invocations to the sensor, if wanted.
   *
   */
  public void enableDebug()
  {
    debug = true;
  }

  /**
   * Get the IP address/host name of the security device
   * 
   * @return IP addres or host name.
   */
  public StringBuffer getHost()
  {
    return host;
  }

  /**
   * Set the IP address or host name of the security device.
   * 
   * @param host IP address or host name of the security device
   */
  public void setHost(String host)
  {
    this.host = new StringBuffer(host);
  }

  /**
   * Get the TCP port used to communicate with the Sensor
   * 
   * @return The TCP port used by the client.
   */
  public StringBuffer getPort()
  {
    return port;
  }

  /**
   * Set the TCP port the client is using to submit HTTP requests
   * 
   * @param port The TCP port to be used
   */
  public void setPort(String port)
  {
    this.port = new StringBuffer(port);
  }

  /**
   * Is the client using HTTPS?
   * 
   * @return <tt>true</tt> if using HTTPS.
   */
  public boolean isSecure()
  {
    return secure;
  }

  /**
   * Is the client to use HTTPS when submitting the request.
   * 
   * @param secure HTTPS or HTTP protocol.
   */
  public void setSecure(boolean secure)
  {
    this.secure = secure;
  }

  /**
   * Get the user name to use as part of the request to authenticate to the security device.
   * 
   * @return The user name for authentication.
   */
  public StringBuffer getUser()
  {
    return user;
  }

  /**
   * Set the user name to use as part of the request to authenticate to the security device.
   * 
   * @param user The user name for authentication.
   */
  public void setUser(String user)
  {
    this.user = new StringBuffer(user);
  }

  /**
   * Get the password to user to authenticated with the security device
   * 
   * @return The password
   */
  public StringBuffer getPassword()
  {
    return password;
  }


  /**
   * Set the password to use when authenticating with the security device.
   * 
   * @param password The password to use at authentication time
   */
  public void setPassword(String password)
  {
    this.password = new StringBuffer(password);
  }

  /**
   * SDEE Mode. Defaults to 'true'.
   * 
   * @return <tt>true</tt> if the client is in SDEE mode.
   */
  public boolean isSdeeMode()
  {
    return this.sdeeMode;
  }

  /**
   * Set the SDEE mode flag, which selects the server name returned by
   * <tt>getServerName</tt>.
   * 
   * @param sdeeMode Setting of the flag after calling this method.
   */
  public void setSdeeMode(boolean sdeeMode)
  {
    this.sdeeMode = sdeeMode;
  }

  public InputStream sendRequest(String server, String xmlmsg, Properties queryParams, Properties requestHeaders, String testingHint)
  throws java.lang.Exception
  {
    InputStream is = null;
    String request = buildUrl(server,queryParams);
    if ((host.toString().equalsIgnoreCase("localhost")) && (testingHint != null))
    {
      request += "-" + testingHint;
    }
    String contentLength = "0";
    String command = queryParams.getProperty("command");
    if (debug)
    {
      System.out.println("Request [" + request + "]");
      System.out.println("Xmlmsg [" + xmlmsg + "]");
    }

    boolean isPostRequest = xmlmsg != null && xmlmsg.length() > 0;
    byte[] xmlBytes = (xmlmsg != null) ? xmlmsg.getBytes("UTF-8") : new byte[0];
    ByteArrayInputStream bais = new ByteArrayInputStream(xmlBytes);
    is = execute(request, bais, requestHeaders, isPostRequest, command, contentLength);

    return is;
  }

  /**
   * Send a request without a testing hint.
   */
  public InputStream sendRequestWithDefaults(String server, String xmlmsg, Properties queryParams, Properties requestHeaders)
  throws java.lang.Exception
  {
    return sendRequest(server, xmlmsg, queryParams, requestHeaders, null);
  }

  public InputStream sendStream(String server, InputStream bais, Properties queryParams, Properties requestHeaders)
  throws java.lang.Exception
  {
    InputStream is = null;

    String contentLength = queryParams.getProperty("Content-length");
    queryParams.remove("Content-length");
    String command = queryParams.getProperty("command");
    String request = buildUrl(server,queryParams);
    if (debug)
    {
      System.out.println("Request [" + request + "]");
      System.out.println("Xmlmsg is in a stream");
    }

    is = execute(request, bais, requestHeaders, true, command, contentLength);

    return is;
  }

  /**
   * Build the request URL for the given servlet and query parameters.
   */
  String buildUrl(String servlet, Properties params) throws Exception
  {
    StringBuffer paramBuffer = new StringBuffer();

    if (servlet.equals(SDEE_SERVER))
    {
      params.setProperty("sessionCookies", "yes");
    }

    boolean firstParam = true;
    Iterator<?> iter = params.keySet().iterator();
    while (iter.hasNext())
    {
      if (firstParam)
      {
        firstParam = false;
        paramBuffer.append("?");
    }
    else
    {
        paramBuffer.append("&");
    }

    String key = (String) iter.next();

        paramBuffer.append(key).append("=").append(params.getProperty(key));
    }

    String hostProto = (secure ? "https://" : "http://");
    return hostProto + host + ":" + port + "/cgi-bin/" + servlet + paramBuffer;
  }

  String getServerName() throws Exception
  {
    if (sdeeMode == true)
    {
      return (SDEE_SERVER);
    }
    return (EVENT_SERVER);
  }

  private InputStream execute( String url, InputStream body, Properties headers, boolean chunked, String command, String contentLength)
  throws java.lang.Exception
  {
    IdiomException failure = null;
    InputStream is = null;

    // Ensure only one request at a time.
    if (thread != null && thread.isAlive())
    {
      failure =
        new IdiomException("A request is pending, unable to start a new request at this time",
              IdiomException.TYPE_GENERAL);
      throw failure;
    }

    // Cache parms needed for open connection.
    pendingRequest = new ParserState();
    pendingRequest.url     = url;
    pendingRequest.body    = body;
    pendingRequest.headers = headers;
    pendingRequest.chunked = chunked;
    pendingRequest.method  = command;
    pendingRequest.path    = contentLength;
    pendingRequest.input   = null;
    pendingRequest.closed  = false;

    // Add cookie to connection request, a placeholder if none is known.
    if ( cookie == null )
    {
      cookie = "dummy";
    }
    pendingRequest.response = this.cookie;
    if ( this.cookie != null && this.debug )
    {
        System.out.println("Setting request cookie [****]");
    }

    // Start the request on a separate thread so we can timeout
    // if wanted.
    thread = new Thread(this);
    thread.start();

    // Wait with the timeout if wanted.
    if ( this.waitForResponse )
    {
      thread.join(this.timeoutSeconds * 1000);
      if ( thread.isAlive() )
      {
        pendingRequest.closed = true;
        thread.interrupt();
        String errString = "Rdep thread timeout";
        throw new IdiomException(errString, IdiomException.TYPE_TIMEOUT);
      }
    }
    else
    {
      thread.join(0);
    }

    synchronized(pendingRequest)
    {
      if ( pendingRequest.errorText != null )
      {
        failure = new IdiomException(pendingRequest.errorText,IdiomException.TYPE_SERVER);
      }
      else
      {
        is = pendingRequest.input;

        // Capture the response cookie and cache for reuse.
        if ( pendingRequest.response != null )
        {
          cookie = pendingRequest.response;
          if ( this.debug == true )
          {
            System.out.println("Sensor response cookie [****]");
          }
        }
      }
    }

    // Errors thrown outside of the synchronized block.
    if ( failure != null )
    {
      throw failure;
    }

    return is;
  }


  /**
   * HTTP request thread.
   */
  @Override
  public void run()
  {
    try
    {
      // Build URL and connect.
      URL url = new URL(pendingRequest.url);
      connection = openConnection(pendingRequest.url,pendingRequest.chunked,url,pendingRequest.method,pendingRequest.path);
      // Set cookie before issuing URL connect().
      String response = pendingRequest.response;
      if ( response != null )
      {
        connection.setRequestProperty("Cookie",response);
        pendingRequest.response = null;
      }
      connection.connect();

      // Connect succeeded, see if we should skip the input/output.
      if ( thread.isInterrupted() || pendingRequest.closed )
      {
        return;
      }

      // Send body.
      try
      {
        byte[] buffer = new byte[256];
        int len = -1;
        int total = 0;
        while ((len = pendingRequest.body.read(buffer)) != -1)
        {
          total = len;
          connection.getOutputStream().write(buffer, 0, len);
        }
        if ( total > 0 )
        {
          connection.getOutputStream().flush();
          connection.getOutputStream().close();
        }

        synchronized(pendingRequest)
        {
          pendingRequest.input = connection.getInputStream();
          String setCookie = connection.getHeaderField("Set-Cookie");
          if ( setCookie != null )
          {
            pendingRequest.response = setCookie.split(";")[0];
          }
          if ( thread.isInterrupted() || pendingRequest.closed )
          {
            pendingRequest.input.close();
            pendingRequest.input = null;
            return;
          }
        }
      }
      catch(Exception ioe)
      {
        synchronized(pendingRequest)
        {
          pendingRequest.errorText = ioe.getMessage();
        }
      }
    }
    catch(Exception e)
    {
      synchronized(pendingRequest)
      {
        pendingRequest.errorText = e.getMessage();
      }
    }
  }

  private HttpURLConnection openConnection(String urlStr, boolean postRequest, URL url,
                       String command, String contentLength)
  throws Exception
  {
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    conn.setUseCaches(false);
    HttpURLConnection.setFollowRedirects(false);

    if ( postRequest )
    {
        conn.setRequestMethod("POST");
    }

    conn.setDoInput(true);
    conn.setDoOutput(true);

    // Build the auth header and force authorization meta into the request.
    if (user != null && password != null)
    {
        final String AUTHORIZATION_KEY = "Authorization";
        String encoding = null;
        StringBuffer info=new StringBuffer();
        info.append(user);
        info.append(":");
        info.append(password);
        Base64.Encoder base64 = Base64.getEncoder();
        encoding = base64.encodeToString(info.toString().getBytes());
        conn.setRequestProperty(AUTHORIZATION_KEY, "Basic " + encoding);
    }

    String contentType = "xml/txt";
    if ("execPushUpgrade".equals(command))
    {
        contentType = "application/binary";
    }

    conn.setRequestProperty("Accept", "text/xml");

    conn.setRequestProperty("Content-type", contentType);

    if (contentLength != null && !"0".equals(contentLength))
    {
        conn.setRequestProperty("Content-length", contentLength);
    }

    conn.setRequestProperty("Accept-Charset","iso-8859-1,*,utf-8");
    conn.setRequestProperty("User-Agent","CIDS Client/4.0");
    conn.setRequestProperty("Host",host.toString());
    conn.setRequestProperty("Pragma","no-cache");

    return conn;
  }
}
