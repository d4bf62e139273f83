package com.cisco.idscommon.config2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Properties;

/*
	A CommandClient sends commands with a text or stream body to the
	transaction server.
*/

public class CommandClient extends SdeeClient
{
	public CommandClient(String url, String user, boolean useSSL)
	{
		super(url, user, useSSL );
	}
	
	/*
	 * Sends the command text as the request body.
	 */
	public InputStream sendCommandText(
		String command, String commandText, Properties responseParams)
		throws Exception
	{
		InputStream inputByteStream = new ByteArrayInputStream(commandText.getBytes());
		return sendCommandStream(command, inputByteStream, responseParams);
	}
	
	public InputStream sendCommandStream(
		String command, InputStream inputByteStream, Properties responseParams)
		throws Exception
	{
		Properties property = new Properties();

		property.setProperty("command", command );
		return postStream(
			"transaction-server", inputByteStream, property, responseParams);
	}
	
	/*
	 * Version with caller-supplied request params.
	 */
	public InputStream sendCommandRaw(
		String command, InputStream inputByteStream, 
		Properties requestParams, Properties responseParams)
		throws Exception
	{
		requestParams.setProperty("command", command );
		return postStream(
			"transaction-server", inputByteStream, requestParams, responseParams);	
	}
}
