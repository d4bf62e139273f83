/*
 * Serves archive entries over HTTP/1.0 on a loopback port chosen by the system. The constructor
 * binds the socket and starts the accept loop, and each connection gets its own thread. serve
 * reads the request line, skips the headers, and answers with the bytes from getEntryBytes or with
 * a 404. shutdown closes the socket, which ends the accept loop, and drops the archive so that
 * later requests get 404.
 */
package unnamed;

import com.cisco.nm.dice.loader.Loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;

/**
 * Small httpd on the loopback address that serves the entries of
 * an applet's archive: GET /&lt;entry name&gt; gives the entry's bytes.
 */
public class HttpProxyServer extends Thread
{
    public String host = "127.0.0.1";
    public ServerSocket serverSocket;
    private SgzArchiveLoader archive;

    public HttpProxyServer(SgzArchiveLoader archive) throws IOException
    {
        this.archive = archive;
        serverSocket = new ServerSocket(0,50,InetAddress.getByName(host));
        setName("SGZ Loader: httpd");
        // As a daemon, the thread doesn't keep the JVM alive.
        setDaemon(true);
        start();
    }

    public void run()
    {
        while ( true )
        {
            final Socket socket;
            try
            {
                socket = serverSocket.accept();
            }
            catch (IOException ex)
            {
                return; // closed by shutdown
            }
            new Thread("SGZ Loader: httpd request")
            {
                public void run()
                {
                    serve(socket);
                }
            }.start();
        }
    }

    private void serve(Socket socket)
    {
        try
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),"ISO-8859-1"));
            String request = in.readLine();
            String line;
            // Header lines are read and ignored up to the blank line that ends them.
            while ( ( line = in.readLine() ) != null && line.length() > 0 ) { }
            OutputStream out = socket.getOutputStream();
            String[] parts = ( request == null ) ? new String[0] : request.split(" ");
            byte[] data = null;
            String name = null;
            if ( parts.length >= 2 && ( parts[0].equals("GET") || parts[0].equals("HEAD") ) )
            {
                name = parts[1];
                int q = name.indexOf('?');
                if ( q >= 0 ) name = name.substring(0,q);
                // Example: "GET /img/a%20b.gif?x=1 HTTP/1.0" gives the entry name "img/a b.gif":
                // the query is cut, the escapes are decoded and the leading slashes are stripped.
                name = URLDecoder.decode(name,"UTF-8");
                while ( name.startsWith("/") ) name = name.substring(1);
                if ( archive != null ) data = archive.getEntryBytes(name);
            }
            if ( data == null )
            {
                out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
            }
            else
            {
                String type = URLConnection.guessContentTypeFromName(name);
                out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + data.length
                    + ( type != null ? "\r\nContent-Type: " + type : "" ) + "\r\n\r\n").getBytes("ISO-8859-1"));
                // HEAD gets the same headers, including Content-Length, but no body.
                if ( parts[0].equals("GET") ) out.write(data);
            }
            out.flush();
        }
        catch (Exception ex)
        {
            // Any failure abandons the request without a reply; the socket is still closed below.
            if ( Loader.verbose ) ex.printStackTrace();
        }
        finally
        {
            try { socket.close(); } catch (IOException ex) {}
        }
    }

    public void shutdown()
    {
        try
        {
            serverSocket.close();
        }
        catch (IOException ex) {}
        archive = null;
    }
}
