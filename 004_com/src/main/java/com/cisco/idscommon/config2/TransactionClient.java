/*
 * Sends commands to the transaction-server service with a text body. The command name is passed as
 * the command request property, and sendConfigDelta fixes that command as editConfigDelta.
 */
package com.cisco.idscommon.config2;

import java.io.InputStream;
import java.util.Properties;

public class TransactionClient extends SdeeClient
{
	public TransactionClient(String url, String user, boolean useSSL)
	{
		super(url, user, useSSL );
	}

	public InputStream sendCommand(String command, String commandText)
		throws Exception
	{
		Properties request = new Properties(), 
			response = new Properties();

		request.setProperty("command", command );
		// The response parameters collected by postXml are discarded; only the stream is returned.
		return postXml(
			"transaction-server",  commandText, request, response );
	}

	public InputStream sendConfigDelta( String configText )
		throws Exception
	{
		Properties property = new Properties();
		Properties response = new Properties();

		property.setProperty("command", "editConfigDelta" );
		return postXml(
			"transaction-server", configText, property, response );
	}
}
