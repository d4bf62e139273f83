/*
 * Answers a request with a fixed HTML page holding the handler's name and "Page not found", sent
 * after a status line and headers, and then closes the connection. Subclasses can override
 * buildBody to send a different page.
 */
package com.cisco.pdm.support;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public abstract class NotFoundResponder implements RequestHandler
{
	public NotFoundResponder()
	{
	}
	
	/**
	 * Writes a "page not found" page to the socket, then closes it.
	 * @throws IOException 
	 */
	@Override
	public void handle(
			String method, String path, String protocolVer, Socket socket)
	throws IOException
	{
		OutputStream os = socket.getOutputStream();
		// The finally block closes the socket even when writing fails, which matches the
		// "Connection: close" header sent with the reply.
		try {
			writeResponse(method, path, protocolVer, os);
			os.close();
		} finally {
			socket.close(); // Handlers should close sockets
		}
	}

	protected void writeResponse(String method, String path, String protocolVer, OutputStream out)
	throws IOException
	{
		String hdr = "HTTP/1.1 200 OK\r\nServer: ASDM HTTP Server 1.0\r\nContent-Type: text/html\r\nConnection: close\r\n\r\n";
		// getBytes uses the platform's default charset for both header and body.
		out.write(hdr.getBytes());
		out.write(buildBody(method, path, protocolVer).getBytes());
	}
	
	protected String buildBody(String method, String path, String protocolVer)
	{
		return notFoundPage(protocolVer);
	}
	
	protected String notFoundPage(String protocolVer)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<html>\r\n<head><title></title></head>\r\n<body>\r\n");
		sb.append(getName());
		sb.append(": Page not found\r\n");
		sb.append("</body>\r\n");
		sb.append("</html>\r\n");
		return sb.toString();
	}
}
