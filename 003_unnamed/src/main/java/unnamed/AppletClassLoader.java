package unnamed;

import com.cisco.nm.dice.loader.Loader;
import com.cisco.nm.dice.loader.ResourceInfo;
import com.cisco.nm.dice.loader.SgzApplet;
import com.cisco.nm.dice.loader.SgzAppletContext;

import java.awt.AWTPermission;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.AllPermission;
import java.security.Permission;
import java.security.Permissions;
import java.security.ProtectionDomain;
import java.security.SecureClassLoader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Applet execution context as we see it on client side.
 *
 * Each instance is a class loader that loads classes
 * from its own SGZ archive; other classes are loaded
 * by the system class loader.
 * 
 * In addition to a mere class loader, this class also
 * keeps the document base, protection domains and
 * an optional httpd.
 */
public class AppletClassLoader extends SecureClassLoader
	implements SgzAppletContext
{       
    public int contextId;
    public URL documentBase;
    public ClassLoader parentLoader;
    public SgzArchiveLoader archive;
    public ProtectionDomain unsignedDomain;
    public ProtectionDomain signedDomain;
    
    private static int instanceCounter;

    public AppletClassLoader()
    {
        contextId = instanceCounter++;
        documentBase = Loader.applet.getDocumentBase();
        parentLoader  = this.getClass().getClassLoader();
        signedDomain = this.getClass().getProtectionDomain();
        // unsigned classes get the same permissions minus AllPermission
        Permissions permissions = new Permissions();
        Enumeration e = signedDomain.getPermissions().elements();
        while ( e.hasMoreElements() )
        {
            Permission p = (Permission)e.nextElement();
            if ( ! ( p instanceof AllPermission ) ) permissions.add(p);
        }
        permissions.add(new AWTPermission("showWindowWithoutWarningBanner"));
        unsignedDomain = new ProtectionDomain(signedDomain.getCodeSource(),permissions);
        // create the associated SGZ loader
        archive = SgzArchiveLoader.open(this);
    }

    public Vector queue = new Vector();

    private HttpProxyServer httpServer;
    public static AppletExecutor executor;

    public void dispose()
    {
        try
        {
            archive.release();
            archive = null;
            parentLoader = null;
            documentBase = null;
            unsignedDomain = null;
            signedDomain = null;
        }
        catch (Exception ex) {}
    }

    /**
     * Override mechanics of class loading: already loaded classes,
     * the loader's class table and system classes come first,
     * everything else is defined from the SGZ archive, in the
     * signed or unsigned protection domain.
     */
    public synchronized Class loadClass(String name, boolean resolve)
            throws ClassNotFoundException
    {
        Class cls;
        if ( ( cls = findLoadedClass(name) ) != null ) return cls;
        if ( Loader.classes != null )
        {
            Object o = Loader.classes.get(name);
            if ( o != null ) return (Class)o; 
        }
        try
        { // discover if system knows it about given class
            if ( (cls = findSystemClass(name) ) != null ) return cls;
        }
        catch (ClassNotFoundException ex)
        { // classloading exception is for us just an 
          // indication to load given class from the archive
        }
        // looks like we have to ask class from SGZ archive
        // gotta to assemble archive resource name
        String fn = name.replace('.','/') + ".class";
        byte[] data = null;
        try
        {
            ArchiveEntry entry = archive.retrieveEntry(fn);
            data = entry.getData();
            // free the memory from entry data
            archive.discardEntry(fn);
            // assemble class from bits and pieces ...
            cls = defineClass(name,data,0,data.length,
                  ( entry.signed ) ? signedDomain : unsignedDomain );
            if ( resolve ) resolveClass(cls);
            return cls;
        }
        catch (Exception ex) 
        {
        	throw new ClassNotFoundException(name);
        }
    }
        
    public InputStream getResourceAsStream(String name)
    {
        return archive.openEntryStream(name);
    }
    
    public URL getResource(String name)
    {
    	return archive.getEntryUrl(name);
    }
    
    public void log(String msg)
    {
    	System.out.println("SgzApplet-"+contextId+": " + msg);
    }
    
    public int getID() { return contextId; }
    
    public String enableHttpd(boolean enable) throws IOException
    {
        if ( enable )
        {
            if ( httpServer == null ) 
                httpServer = new HttpProxyServer(archive);
            return "http://" + httpServer.host +":"+httpServer.serverSocket.getLocalPort(); 
        }
        else if ( httpServer != null )
        {
            httpServer.shutdown();
            httpServer = null;
        }
        return null;
    }
    
    /**
     * Launches an applet: with the -exec scheme in exec mode,
     * otherwise by passing a launch request to the loader.
     */
    public SgzApplet launchApplet(URL dynarchive, String sgzTarget,
        String dynapplet, String[] args)
        throws Exception
    {
        if ( Loader.execMode )
        {   // use -exec scheme
            execApplet(dynarchive.toString(),sgzTarget,dynapplet,args);
            return null;
        }
        else
        {	// use bridge scheme
        	LaunchRequest req = new LaunchRequest();
        	req.archives = dynarchive.toString();
        	req.target = sgzTarget;
        	req.applet = dynapplet;
        	req.args = args;
        	return Loader.loader.launchApplet(req);
        }
    }
    
    /**
     * Unified means to spawn a sub-applet: under control of
     * sgzproxy, or simply as a standalone process.
     */
	public void execApplet(String dynarchive,
		String sgzTarget, String dynapplet, String[] args)
		throws Exception
	{
		if ( Loader.sgzProxy != null )
		{   // use sgzproxy...
			Loader.sgzProxy.exec(sgzTarget,ArgCodec.encode(new String[]{
				"-dynarchives=" + dynarchive,
				"-dynapplet=" + dynapplet}, args)); 
			return;
		}
		// using plain executor
		// start httpd and executor
		enableHttpd(true);
		int port = httpServer.serverSocket.getLocalPort();
		if ( executor == null )
			executor = new AppletExecutor(port);
		// one executor keeps every child for stopAll; each child loads from its own context's httpd
		synchronized ( executor )
		{
			executor.codebase = "http://127.0.0.1:" + port + "/";
			executor.exec2(sgzTarget,args);
		}
	}

    /**
     * Request status of previously spawned applet.
     */
    public int getExecStatus(String sgzTarget)
    {
    	if ( Loader.sgzProxy != null )
    		return Loader.sgzProxy.getExitStatus(sgzTarget);
    	try 
    	{ return ((ChildProcessWatcher)Loader.remoteLoader.running.get(sgzTarget)).execStatus; }
    	catch (Exception ex) { return 0; }
    }
    
    /**
     * Set execution status.
     */
    public void setExecStatus(int execStatus)
    {
    	if ( Loader.sgzProxy != null )
    		Loader.sgzProxy.setExecStatus(execStatus);
    }
    
    /**
     * Get miscellaneous information about classe in archive.
     */
    public ResourceInfo getResourceInfo(String name)
    {
        return archive.retrieveEntry(name);
    }
    
    /**
     * Dynamically load extension SGZ archive into already
     * running applet context. Returns only on completion.
     */
    public void loadDynArchive(URL url) throws Exception
    {
        if ( Loader.verbose ) System.out.println("loadDynArchive(" + url + ")");
        ArchiveLoadTask task = new ArchiveLoadTask(url,archive);
        Loader.readerThread.enqueue(task);
        // reopen the archive so that lookups wait for the
        // entries of the extension archive
        archive.reopen();
        task.awaitLoad();
    }
    
}
