package com.cisco.dmcommon.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an SSLSocketFactory in order to set a timeout for all the sockets that
 * it creates.
 */
public class TimeoutSocketFactory
    extends SSLSocketFactory
{
    private SSLSocketFactory delegate;
    private int timeoutMillis;

    /**
     * Constructs a TimeoutSocketFactory with a delegate SSLSocketFactory.
     */
    public TimeoutSocketFactory(SSLSocketFactory delegate, int timeoutMillis) {
	this.delegate = delegate;
	// Applied as SO_TIMEOUT to every returned socket: a blocking read waits at most this long
	// before a SocketTimeoutException, and 0 means no limit.
	this.timeoutMillis = timeoutMillis;
    }

    /**
     * Returns the list of cipher suite names.
     */
    public String[] getDefaultCipherSuites() { return delegate.getDefaultCipherSuites(); }

    /**
     * Returns the list of supported cipher suites.
     */
    public String[] getSupportedCipherSuites() { return delegate.getSupportedCipherSuites(); }

    /**
     * Creates a socket layered over an existing socket connected to the named
     * host, at the given port.
     */
    public Socket createSocket(Socket socket,
			       String host,
			       int port,
			       boolean autoClose)
	throws IOException
    {
	Socket sock = delegate.createSocket(socket, host, port, autoClose);
	// Set on the returned layered socket, not on the socket passed in.
	sock.setSoTimeout(timeoutMillis);

	return sock;
    }

    /** Creates a socket. */
    public Socket createSocket(String host,
			       int port)
	throws IOException, UnknownHostException
    {
	// The delegate has already connected at this point, so the connect itself is not bounded by
	// the timeout.
	Socket sock = delegate.createSocket(host, port);
	sock.setSoTimeout(timeoutMillis);

	return sock;
    }

    /** Creates a socket. */
    public Socket createSocket(String host,
			       int port,
			       InetAddress localHost,
			       int localPort)
	throws IOException, UnknownHostException
    {
	Socket sock = delegate.createSocket(host, port, localHost, localPort);
	sock.setSoTimeout(timeoutMillis);

	return sock;
    }

    /** Creates a socket. */
    public Socket createSocket(InetAddress host,
			       int port)
	throws IOException
    {
	Socket sock = delegate.createSocket(host, port);
	sock.setSoTimeout(timeoutMillis);

	return sock;
    }

    /** Creates a socket. */
    public Socket createSocket(InetAddress address,
			       int port,
			       InetAddress localAddress,
			       int localPort)
	throws IOException
    {
	Socket sock = delegate.createSocket(address, port, localAddress, localPort);
	sock.setSoTimeout(timeoutMillis);

	return sock;
    }
}
