/*
 * Wraps an existing SSLSocketFactory so every socket it hands out already has a read timeout set.
 * Each createSocket overload forwards its arguments to the delegate, then calls setSoTimeout with
 * the stored value before returning; the cipher suite queries pass straight through.
 * ConnectionFactory installs it on an HTTPS connection when a positive timeout is requested.
 */
package com.cisco.applet.support;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

/**
 * A delegate SSLSocketFactory that sets the timeout to sockets.
 */
public class TimeoutSocketFactory extends SSLSocketFactory
{
  private SSLSocketFactory delegate;
  /**
   * Timeout in milliseconds passed to setSoTimeout; zero means reads wait without limit, and a
   * negative value makes setSoTimeout throw IllegalArgumentException.
   */
  private int              timeout;
  
  /**
   * The delegate is stored as given and used by every method, so it must be non-null.
   */
  public TimeoutSocketFactory(SSLSocketFactory delegate,int timeout)
  {
    this.delegate = delegate;
    this.timeout  = timeout;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.net.SocketFactory#createSocket()
   */
  public Socket createSocket()
    throws IOException
  {
    Socket clientSocket;

    clientSocket = delegate.createSocket();
    // If the delegate does not support unconnected sockets, its exception propagates unchanged;
    // otherwise the timeout takes effect for reads once the socket is connected.
    clientSocket.setSoTimeout(timeout);
    return clientSocket;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.net.ssl.SSLSocketFactory#getDefaultCipherSuites()
   */
  public String[] getDefaultCipherSuites()
  {
    return delegate.getDefaultCipherSuites();
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.net.ssl.SSLSocketFactory#getSupportedCipherSuites()
   */
  public String[] getSupportedCipherSuites()
  {
    return delegate.getSupportedCipherSuites();
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.net.ssl.SSLSocketFactory#createSocket(java.net.Socket,
   *      java.lang.String, int, boolean)
   */
  public Socket createSocket(Socket s,String host,int port,boolean autoClose)
    throws IOException
  {
    Socket clientSocket;

    // The layered socket wraps the existing socket s; the timeout is set on the returned SSL
    // socket, and autoClose decides whether closing it also closes s.
    clientSocket = delegate.createSocket(s,host,port,autoClose);
    clientSocket.setSoTimeout(timeout);
    return clientSocket;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.net.SocketFactory#createSocket(java.lang.String, int)
   */
  public Socket createSocket(String host,int port)
    throws IOException,
           UnknownHostException
  {
    Socket clientSocket;

    clientSocket = delegate.createSocket(host,port);
    // With a timeout of 5000, a read on this socket that waits more than five seconds throws
    // SocketTimeoutException instead of blocking; the delegate connects before the timeout is set,
    // so connect time is not limited by it.
    clientSocket.setSoTimeout(timeout);
    return clientSocket;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.net.SocketFactory#createSocket(java.lang.String, int,
   *      java.net.InetAddress, int)
   */
  public Socket createSocket(
    String host,
    int port,
    InetAddress localHost,
    int localPort)
    throws IOException,
             UnknownHostException
  {
    Socket clientSocket;

    clientSocket = delegate.createSocket(host,port,localHost,localPort);
    clientSocket.setSoTimeout(timeout);
    return clientSocket;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.net.SocketFactory#createSocket(java.net.InetAddress, int)
   */
  public Socket createSocket(InetAddress host,int port)
    throws IOException
  {
    Socket clientSocket;

    clientSocket = delegate.createSocket(host,port);
    clientSocket.setSoTimeout(timeout);
    return clientSocket;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.net.SocketFactory#createSocket(java.net.InetAddress, int,
   *      java.net.InetAddress, int)
   */
  public Socket createSocket(
    InetAddress address,
    int port,
    InetAddress localAddress,
    int localPort)
    throws IOException
  {
    Socket clientSocket;

    clientSocket = delegate.createSocket(address,port,localAddress,localPort);
    clientSocket.setSoTimeout(timeout);
    return clientSocket;
  }
}
