package com.cisco.idscommon.config2;

import java.io.InputStream;
import java.util.Properties;

import org.jdom.Document;

public class IpLogClient extends SdeeClient
{
	public IpLogClient(String host, String user, boolean useSSL)
	{
		super(host, user, useSSL);
	}
	/**
	 * 
	 * @param ipLogId the iplog id.
	 * @param startTime starting time for the iplog; not sent if null or empty.
	 * @param stopTime ending time for the iplog; not sent if null or empty.
	 */
	
	public InputStream openIpLog(String ipLogId, String startTime, String stopTime) 
		throws Exception
	{	
		String inputText = new String();
		Properties property = new Properties(), responseParams = new Properties();
		property.setProperty("ipLogId", ipLogId );
		if(null!=startTime && startTime.length()>0)
			property.setProperty("startTime", startTime );
		if(null!=stopTime && stopTime.length()>0)
			property.setProperty("stopTime", stopTime );
		
		return postXml("iplog-server", inputText, property, responseParams );
	}

	/**
	 * Reads a reply to the end and throws its error, if it carries one.
	 */
	public static void checkResult(InputStream result) throws Exception
	{
		Document doc = parseDocument(readText(result).toString());
		if (doc == null)
			throw new Exception("Unreadable reply from the sensor");
		ErrorInfo error = parseError(doc);
		if (error != null)
			throw new Exception(error.getName() + "-" + error.getText());
	}
}
