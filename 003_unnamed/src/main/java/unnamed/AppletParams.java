package unnamed;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Applet stub of a Loader started from the command line: its
 * parameters are the "-name=value" arguments ("-name" alone gives
 * "true"); names are matched in any case, as applet parameters are.
 * The codebase and document base are the "codebase" parameter.
 */
public class AppletParams implements AppletStub
{
    public Hashtable params = new Hashtable();

    public AppletParams(String[] args)
    {
        parseArgs(args);
    }

    /**
     * Adds the parameters of args; a later value replaces an
     * earlier one of the same name.
     */
    public void parseArgs(String[] args)
    {
        if ( args == null ) return;
        for ( int i = 0; i < args.length; i++ )
        {
            String arg = args[i];
            if ( arg == null || ! arg.startsWith("-") ) continue;
            int eq = arg.indexOf('=');
            String name  = ( eq < 0 ) ? arg.substring(1) : arg.substring(1,eq);
            String value = ( eq < 0 ) ? "true" : arg.substring(eq+1);
            String old = findKey(name);
            if ( old != null ) params.remove(old);
            params.put(name,value);
        }
    }

    /**
     * The parameters again as "-name=value" arguments.
     */
    public String[] toArgs()
    {
        String[] args = new String[params.size()];
        int i = 0;
        for ( Enumeration e = params.keys(); e.hasMoreElements(); )
        {
            String name = (String)e.nextElement();
            args[i++] = "-" + name + "=" + params.get(name);
        }
        return args;
    }

    private String findKey(String name)
    {
        for ( Enumeration e = params.keys(); e.hasMoreElements(); )
        {
            String key = (String)e.nextElement();
            if ( key.equalsIgnoreCase(name) ) return key;
        }
        return null;
    }

    public String getParameter(String name)
    {
        String key = findKey(name);
        return ( key == null ) ? null : (String)params.get(key);
    }

    public boolean isActive()
    {
        return true;
    }

    public URL getDocumentBase()
    {
        return getCodeBase();
    }

    public URL getCodeBase()
    {
        String codebase = getParameter("codebase");
        if ( codebase == null ) return null;
        try
        {
            return new URL(codebase);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * A command-line run has no browser, so there is no applet context.
     */
    public AppletContext getAppletContext()
    {
        return null;
    }

    public void appletResize(int width, int height)
    {
    }
}
