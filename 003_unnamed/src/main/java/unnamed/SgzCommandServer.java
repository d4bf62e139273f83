package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;

/**
 * Connection of a Loader started by the SGZ login proxy to that
 * proxy, which listens on the loopback port it passed as
 * sgzProxyPort. Each call is one HTTP/1.0 GET on that port, as the
 * archive requests in proxy mode are:
 * <pre>
 *   /sgzproxy?cmd=args&amp;target=T                 launch arguments of target T
 *   /sgzproxy?cmd=exec&amp;target=T&amp;args=A          start target T with arguments A
 *   /sgzproxy?cmd=status&amp;target=T               exec status of target T
 *   /sgzproxy?cmd=setstatus&amp;target=T&amp;status=N   set this target's exec status
 * </pre>
 */
public class SgzCommandServer
{
    public String target;
    public Integer port;

    public SgzCommandServer(String target, Integer port)
    {
        this.target = target;
        this.port = port;
    }

    /**
     * The launch arguments the proxy holds for this Loader's target;
     * none ("") when the proxy can't be asked.
     */
    public String fetchArgs()
    {
        try
        {
            return request("cmd=args&target=" + encode(target));
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return "";
        }
    }

    public void exec(String sgzTarget, String args) throws IOException
    {
        request("cmd=exec&target=" + encode(sgzTarget) + "&args=" + encode(args));
    }

    /**
     * Exec status of the target; 0 (unknown) when the proxy can't tell.
     */
    public int getExitStatus(String sgzTarget)
    {
        try
        {
            return Integer.parseInt(request("cmd=status&target=" + encode(sgzTarget)).trim());
        }
        catch (Exception ex)
        {
            return 0;
        }
    }

    public void setExecStatus(int status)
    {
        try
        {
            request("cmd=setstatus&target=" + encode(target) + "&status=" + status);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    private static String encode(String s) throws IOException
    {
        return URLEncoder.encode( ( s == null ) ? "" : s, "UTF-8");
    }

    /**
     * Sends the query and returns the body of the reply.
     */
    private String request(String query) throws IOException
    {
        Socket socket = new Socket("127.0.0.1",port.intValue());
        try
        {
            OutputStream os = socket.getOutputStream();
            os.write(("GET /sgzproxy?" + query + " HTTP/1.0\r\n\r\n").getBytes("UTF-8"));
            os.flush();
            InputStream is = socket.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ( ( n = is.read(buf) ) > 0 ) reply.write(buf,0,n);
            String text = reply.toString("UTF-8");
            int body = text.indexOf("\r\n\r\n");
            if ( text.startsWith("HTTP/") )
            {
                int sp = text.indexOf(' ');
                if ( sp < 0 || ! text.startsWith("2",sp+1) )
                    throw new IOException("sgzproxy: " + text.substring(0,Math.max(0,text.indexOf('\r'))));
                return ( body < 0 ) ? "" : text.substring(body+4);
            }
            return text;
        }
        finally
        {
            socket.close();
        }
    }
}
