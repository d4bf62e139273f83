/*
 * Keeps an authenticated HTTPS session to a web service through the Apache fluent HTTP API. The
 * constructor builds a client whose socket factory drops DHE cipher suites, then logs in
 * immediately, so a constructed session already holds the session cookie and action token. Every
 * request passes through applyRequestHeaders, which adds the cookie, the origin and one-second
 * timeouts. callFunction posts a named function with JSON-encoded parameters, loadMenu caches the
 * menu result in the settings, and fetchUrl issues plain GETs. Failures in callFunction and logout
 * are printed and return null or false instead of throwing.
 */
package com.cisco.firepower;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.LauncherStatus;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.fluent.Executor;
import org.apache.http.client.fluent.Request;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class SfrHttpSession {
    private static final Logger LOGGER = Logger.getLogger(SfrHttpSession.class.getName());
    private static final String CGI_ENDPOINT = "pjb.cgi";
    
    /**
     * Request URLs are built by plain concatenation with this value, as in baseUrl + "pjb.cgi".
     */
    private String baseUrl;
    /**
     * Taken from settings.getMode() at login and sent as sf_action_id with each function call.
     */
    private String actionToken;
    /**
     * Built by login and sent as the Cookie header on every later request.
     */
    private String cookieHeader;
    private Executor executor = null;
    private DeviceSettings settings;

    private Executor getExecutor() {
    	return this.executor;
    }
    
    public SfrHttpSession(DeviceSettings settings) throws Exception {
        this.settings = settings;
    	this.baseUrl = settings.getBaseUrl();

        DefaultHttpClient httpclient = new DefaultHttpClient();

    	SSLContext ctx = SSLContext.getInstance("SSL");
    	// the platform's default key and trust managers
    	ctx.init(null, null, new SecureRandom());
        // Socket factory that leaves out the DHE cipher suites
        SSLSocketFactory sf = new SSLSocketFactory(ctx) {
            // Cached per factory: the filtered list is computed from the first socket's enabled
            // suites and reused for every later socket.
            String[] ciphers = null;
            
            @Override
            protected void prepareSocket(SSLSocket socket) throws IOException {
                super.prepareSocket(socket);
                if (ciphers == null) {
                    String[] sc = socket.getEnabledCipherSuites();
                    List<String> cl = new ArrayList<>(); 
                    for (String c : sc) {
                        // This is a substring match, so suite names containing ECDHE are dropped
                        // as well as those containing DHE.
                        if (!c.contains("DHE"))
                            cl.add(c);
                    }
                    ciphers = cl.toArray(new String[0]);
                }
                socket.setEnabledCipherSuites(ciphers);
            }
        };

        sf.setHostnameVerifier(SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        // Registering the factory for the https scheme on port 443 makes every HTTPS request of
        // this client use the filtered suites and the hostname verifier.
        httpclient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", sf, 443));

        executor = Executor.newInstance(httpclient);
    	
        LauncherStatus.setErrorText("Authenticating FirePOWER login");
        LauncherStatus.setProgress(28);

        // Login runs inside the constructor, so a failed login makes construction throw.
        login();

        LauncherStatus.setProgress(35);
		/* Suspending the apache http client logs*/
		org.apache.log4j.Logger httpWireLogger = LogManager.getLogger("org.apache.http.wire");
		if(httpWireLogger != null)
			httpWireLogger.setLevel(Level.ERROR);

    }
    
    /**
     * Posts the settings version as sensor_sso. A 302 or 404 response throws. A 200 response takes
     * CGISESSID from the first Set-Cookie header, stores it in cookieHeader and in the settings,
     * and takes the action token from the settings mode. Any other status throws with the code in
     * the message.
     */
    public void login() throws Exception {
        Request request = Request.Post(baseUrl + "asdm_login.cgi");
        applyRequestHeaders(request);

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("sensor_sso", settings.getVersion()));
        request.bodyForm(parameters);

        HttpResponse response = getExecutor().execute(request).returnResponse();

        int status = response.getStatusLine().getStatusCode();

        if (status == 302 || status == 404) {
        	DeviceContext.logError("Failed Login to the ASA FirePOWER, no redirected url.");
        	throw new Exception("Failed Login to the ASA FirePOWER, no redirected url.");
        }

        if (status == 200 || status == 302) {

            // Indexing [0] requires at least one Set-Cookie header; without one this throws
            // ArrayIndexOutOfBoundsException.
            String cookieValue = response.getHeaders("Set-Cookie")[0].getValue();    // full Set-Cookie header value

            String sessionId = extractCookie(cookieValue, "CGISESSID");      /* Obtaining the session cookie value*/
            actionToken  = settings.getMode();
           
            // Session cookie to be sent with all subsequent HTTP requests
            cookieHeader = "CGISESSID=" + sessionId;
            settings.setSessionId(sessionId);

            cookieHeader += "; path=/; secure; HttpOnly,  path=/";
            
        }else  {
            DeviceContext.logError(" Unable to login to DC-Lite. STATUS CODE IS " + status);
            throw new Exception("Unable to login to DC-Lite, Status code is " + status);
        }
    
    }
    
    /**
     * Formats the module name into a session command and runs it through AsdmDeviceUtils; a
     * ConfigException is only printed.
     */
    public void removeLoginToken () {
    	String command = String.format("session %s do remove-asdm-login-token", AsdmDeviceUtils.getModuleName());
     	try {
			String result = AsdmDeviceUtils.runShowCommands(command);
			System.out.println(result);
		} catch (ConfigException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Only status 301 counts as success; other statuses and protocol or I/O failures return false.
     */
    public boolean logout() {
        try {
            Request request = Request.Post(baseUrl + "/authentication/logout");
            applyRequestHeaders(request);
            
            HttpResponse response = getExecutor().execute(request).returnResponse();
            int status = response.getStatusLine().getStatusCode();
            
            if(status == 301){
            	System.out.println("Logout successful");
            	return true;
            }
            else{
            	System.out.println("DC Logout not successful. STATUS CODE IS "+ status);
            }
        }
        catch (ClientProtocolException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        
        return false;
    }
    
    /**
     * The fluent timeouts are in milliseconds, so a request gives up after one second of
     * connecting or of waiting for data.
     */
    private void applyRequestHeaders(Request req) {
        req.version(HttpVersion.HTTP_1_1)
            .connectTimeout(1000)
            .addHeader("X-Requested-With", "XMLHttpRequest")
            .addHeader("Origin", baseUrl)
            .addHeader("Cookie", cookieHeader)
            .addHeader("app-type", "ASDM")
            .socketTimeout(1000);
    }

    /**
     * Splits on ';' and then on '=', and returns the value of the first part whose name equals the
     * key exactly. For example, "CGISESSID=ab12; path=/" returns "ab12". A name preceded by a
     * space does not match, and null is returned when no part matches.
     */
    private String extractCookie(String cookieStr, String cookieKey) {
    	String[] cookies = cookieStr.split(";");
    	 
    	for(int i = 0; i < cookies.length; i++){
    		String cookiePart[] = cookies[i].split("=");
    		if(cookiePart[0].equals(cookieKey))
    			return cookiePart[1];
    	}
    	return null;
    }
    
    /**
     * Posts the function name, the parameter list as a JSON array and the action token as a form;
     * for example, the list [a, b] is sent as parameters=["a","b"]. Only a 200 response returns
     * its body. Other statuses are logged, SSL, protocol and I/O errors are printed, and all of
     * these return null.
     */
    public String callFunction(String functionName, List<String> parameters) {
    	       
        String content = null;
    	Request request = Request.Post(baseUrl + CGI_ENDPOINT);
    	applyRequestHeaders(request); 
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");

        String parametersJson = new Gson().toJson(parameters);

        List<NameValuePair> formParams = new ArrayList<>();
        formParams.add(new BasicNameValuePair("function", functionName));
        formParams.add(new BasicNameValuePair("parameters", parametersJson));
        formParams.add(new BasicNameValuePair("sf_action_id", actionToken));        
        request.bodyForm(formParams);  
        try {
            HttpResponse response = getExecutor().execute(request).returnResponse();
            int status = response.getStatusLine().getStatusCode();
        
            if (status == 200) {     	
        		content = EntityUtils.toString(response.getEntity());        
            }else{
                DeviceContext.logError("SENSOR SERVER ERROR. POST request failed. Status code " + status);
            }   
        }catch (SSLHandshakeException ssl) {
            ssl.printStackTrace();
        }catch (ClientProtocolException e) {		
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    
        return content;
    }



   
    /**
     * Caches the menu JSON in the settings' product-name slot; a null result from callFunction
     * leaves it null, so the next call tries again.
     */
    public String loadMenu() {
        if (settings.getProductName() == null) {
        	String json = callFunction("SF::PageData::printASDMMenu", new ArrayList<String>());
            settings.setProductName(json);
        }
        return settings.getProductName();
    }
    
    /**
     * Unlike the other calls, this passes I/O and protocol exceptions to the caller and leaves the
     * status check to it.
     */
    public HttpResponse fetchUrl(URI uri) throws ClientProtocolException, IOException {
    	Request req = Request.Get(uri);
    	applyRequestHeaders(req);
    	return executor.execute(req).returnResponse();
    }

}
