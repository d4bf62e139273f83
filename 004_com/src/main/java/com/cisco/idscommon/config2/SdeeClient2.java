/*
 * Builds SDEE subscription requests as property sets and posts them, with an empty XML body, to
 * the service named by getServiceName(). subscribe opens a subscription with action open, poll
 * fetches with action get, and unsubscribe and cancel end it with close or cancel. Each call
 * returns the response stream from postXml. subscribe writes the new id into the caller's
 * StringBuffer. For sdee-server the id comes from the SOAP body; otherwise it comes from the
 * response parameters. The later calls send that id back as subscriptionId.
 */
package com.cisco.idscommon.config2;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;

/*
	SDEE client with subscription methods: subscribe, unsubscribe,
	cancel and poll.
*/
public class SdeeClient2 extends SdeeClient
{
	/**
	 * Parses the reply and returns the text of the first direct child of the SOAP Body whose local
	 * name is subscriptionId. For example, Envelope, then Body, then subscriptionId holding abc
	 * gives abc. If the root is not named Envelope, there is no Body in the root's namespace, or
	 * there is no such child, it returns an empty string.
	 */
	private String extractSubscriptionId( StringBuffer result ) 
	throws Exception
	{
		// The subscription id is a child of the SOAP body.
		Document doc = parseDocument( result.toString() );
		
        Element root = doc.getRootElement();
		if ( "Envelope".equals( root.getName() ) )
		{
    	    Element body = root.getChild("Body", root.getNamespace() );
            if ( body != null )
            {
	        	Element element;
	        	// Only direct children of Body are scanned, and the loop stops at the first match,
	        	// so a later subscriptionId element is ignored.
	        	for ( Iterator elements = body.getChildren().iterator(); elements.hasNext(); )
	        	{
	        		element = (Element)elements.next();
		
	        		if ( "subscriptionId".equals( element.getName() ) )
	        			return element.getText();
	        	}
            }
		}
		
		return new String();
	}

	public SdeeClient2( String url, String userid, boolean useSSL )
	{
		super( url, userid, useSSL );
	}

	////////////////// Subscribe Methods ////////////////////////////////
	
	/**
	* start a subscription.
	* @param subscriptionId will contain the subscription id when method returns.
	* @param forceFlag true to send force=yes
	*/
	public InputStream subscribe
		(
			StringBuffer subscriptionId, boolean forceFlag,
			String startTime, 
			String events, String alertSeverities, String errorSeverities,
			String mustHaveAlarmTraits, String mustNotHaveAlarmTraits
		)
		throws Exception
	{
		// The request body stays empty; every subscription setting travels as a request property.
		String inputText = new String(),
       		   service = getServiceName();
		
        Properties property = new Properties();
        property.setProperty("action", "open" );
        // With forceFlag false, no force property is sent at all; the code never sends force=no.
        if ( forceFlag )
	        property.setProperty("force", "yes" );

        // Each optional filter is added only when it is non-null and non-empty, so passing "" has
        // the same effect as passing null.
        if ( startTime != null && startTime.length() > 0 )
        	property.setProperty("startTime", startTime );
        
        if ( events != null && events.length() > 0 )
        	property.setProperty("events", events );
        
        if ( alertSeverities != null && alertSeverities.length() > 0 )
        	property.setProperty("alertSeverities", alertSeverities );
        
        if ( errorSeverities != null && errorSeverities.length() > 0 )
        	property.setProperty("errorSeverities", errorSeverities );
        
        if ( mustHaveAlarmTraits != null && mustHaveAlarmTraits.length() > 0 )
        	property.setProperty("mustHaveAlarmTraits", mustHaveAlarmTraits );
        
        if ( mustNotHaveAlarmTraits != null && mustNotHaveAlarmTraits.length() > 0 )
        	property.setProperty("mustNotHaveAlarmTraits", mustNotHaveAlarmTraits );
        
        Properties responseParams = new Properties();
		// responseParams is filled by postXml and read below for services other than sdee-server.
		InputStream inputStream = postXml(service, inputText, property, responseParams);
		
		// For sdee-server the stream is handed to readText to pull out the id before the same
		// stream object is returned to the caller.
		if ( service == "sdee-server" )
		{
	   		// The SDEE service returns the subscription id in the SOAP body.
			String _subscriptionId = extractSubscriptionId( readText( inputStream ) );
	
	        // Clearing the buffer first makes it hold only the new id. An empty id from
	        // extractSubscriptionId leaves the buffer empty.
	        subscriptionId.setLength(0);
			subscriptionId.append(_subscriptionId);
		}
		else
		{
	        String _subscriptionId = responseParams.getProperty("subscriptionId");
	        // If the response carries no subscriptionId parameter, the caller's buffer keeps
	        // whatever it held before the call.
	        if ( _subscriptionId != null )
			{
		        subscriptionId.setLength(0); 
				subscriptionId.append(_subscriptionId);
			}
		}
			
		return inputStream;
	}

	////////////////// Unsubscribe Methods ////////////////////////////////

	/**
	* unsubscribe this subscription.
	* @throws an exception if any problems.
	*/
	public InputStream unsubscribe(String subscriptionId)
		throws Exception
	{
		String inputText = new String();
		Properties property = new Properties(), responseParams = new Properties();

		// Closing needs only the action and the id; there are no filter properties.
		property.setProperty("action", "close" );
		property.setProperty("subscriptionId", subscriptionId );
		return postXml(getServiceName(), inputText, property, responseParams);
	}
	
	/**
	* cancel a subscription.
	* @param subscriptionId id of subscription to cancel
	* @throws an exception if any problems.
	*/
	public InputStream cancel(String subscriptionId)
		throws Exception
	{
		String inputText = new String();
		Properties property = new Properties(), responseParams = new Properties();
		// Same request shape as unsubscribe, but with action cancel instead of close.
		property.setProperty("action", "cancel" );
		property.setProperty("subscriptionId", subscriptionId );
		
		return postXml(getServiceName(), inputText, property, responseParams );
	}

	////////////////// Poll Methods ////////////////////////////////
	
	public InputStream poll(StringBuffer subscriptionId, 
		String timeoutString, String maxNbrOfEventsString)
		throws Exception
	{
		String inputText = new String();
		Properties property = new Properties(), responseParams = new Properties();
		property.setProperty("action", "get" );
		// The buffer filled by subscribe is sent as its current text; an empty buffer sends an
		// empty id.
		property.setProperty("subscriptionId", subscriptionId.toString() );

		if ( timeoutString != null && timeoutString.length() > 0 )
	        property.setProperty("timeout", timeoutString );
	
	    if ( maxNbrOfEventsString != null && maxNbrOfEventsString.length() > 0 )
	        property.setProperty("maxNbrOfEvents", maxNbrOfEventsString );
		
	    // Every poll confirms, whether or not the optional timeout or maxNbrOfEvents were given.
	    property.setProperty("confirm", "yes");
				
		return postXml(getServiceName(), inputText, property, responseParams );
	}
	
	/**
	 * The caller must supply every property, including action and subscriptionId. Only the empty
	 * body and the service name are added here.
	 */
	public InputStream sendRequest(Properties property) throws Exception
	{
		String inputText = new String();
		Properties responseParams = new Properties();
		return postXml(getServiceName(), inputText, property, responseParams );
	}
}
