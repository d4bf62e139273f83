package unnamed;

import com.cisco.nm.dice.loader.Loader;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs SgzApplets in child Java processes: each child is a
 * Loader started from the command line with the launch arguments
 * and the executor's codebase, watched by a ChildProcessWatcher.
 */
public class AppletExecutor
{
    public String codebase;
    // sgzTarget -> ChildProcessWatcher of the child started for it
    public Hashtable running = new Hashtable();
    private Vector children = new Vector();
    private int launchCount;

    /**
     * Children load their archives from the given codebase.
     */
    public AppletExecutor(URL codebase)
    {
        this.codebase = ( codebase == null ) ? null : codebase.toString();
    }

    /**
     * Children load their archives from the local httpd on the given port.
     */
    public AppletExecutor(int httpPort)
    {
        this.codebase = "http://127.0.0.1:" + httpPort + "/";
    }

    /**
     * Starts a child for the arguments, under the target they name.
     */
    public void launch(String[] args) throws Exception
    {
        String target = ArgCodec.getArg(args,"sgzTarget");
        if ( target == null ) target = "_exec" + (launchCount++);
        exec2(target,args);
    }

    /**
     * Starts a child for the arguments under the given target.
     */
    public synchronized void exec2(String target, String[] args) throws Exception
    {
        Vector cmd = new Vector();
        cmd.addElement(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.addElement("-cp");
        cmd.addElement(System.getProperty("java.class.path"));
        cmd.addElement(Loader.class.getName());
        if ( codebase != null && ArgCodec.getArg(args,"codebase") == null )
            cmd.addElement("-codebase=" + codebase);
        if ( ArgCodec.getArg(args,"sgzTarget") == null )
            cmd.addElement("-sgzTarget=" + target);
        if ( args != null )
            for ( int i = 0; i < args.length; i++ ) cmd.addElement(args[i]);
        String[] command = new String[cmd.size()];
        cmd.copyInto(command);
        if ( Loader.verbose ) System.out.println("Executor: starting " + target + ": " + ArgCodec.encode(command,null));

        ChildProcessWatcher watcher = new ChildProcessWatcher(this);
        watcher.childName = target;
        watcher.args = args;
        watcher.process = Runtime.getRuntime().exec(command);
        new StreamPipeThread(watcher.process.getInputStream(),System.out);
        new StreamPipeThread(watcher.process.getErrorStream(),System.err);
        watcher.setName("Executor: watching " + target);
        running.put(target,watcher);
        children.addElement(watcher);
        watcher.start();
    }

    /**
     * Called by the watcher when its child has ended: a child that
     * failed is marked with the error status.
     */
    public synchronized void onAppletExit(ChildProcessWatcher watcher)
    {
        watcher.exitCode = watcher.process.exitValue();
        if ( watcher.exitCode != 0 ) watcher.execStatus = 3;
        children.removeElement(watcher);
    }

    /**
     * Ends every child still running.
     */
    public synchronized void stopAll()
    {
        for ( Enumeration e = children.elements(); e.hasMoreElements(); )
            ((ChildProcessWatcher)e.nextElement()).process.destroy();
        children.removeAllElements();
    }
}
