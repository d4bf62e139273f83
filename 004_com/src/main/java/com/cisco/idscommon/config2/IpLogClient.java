package com.cisco.idscommon.config2;

import java.io.InputStream;
import java.util.Properties;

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
}
