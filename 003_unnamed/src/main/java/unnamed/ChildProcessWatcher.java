/*
 * Thread that blocks until its child process ends and then hands itself to the owning executor's
 * onAppletExit; the caller must set process before start.
 */
package unnamed;

import com.cisco.nm.dice.loader.Loader;

/**
 * Watcher for spawned child applet.
 */
public class ChildProcessWatcher extends Thread
{
    public AppletExecutor owner;
    public String childName;
    public Process process;
    public String[] args;
    public int exitCode;
    public int execStatus = 1;

    public ChildProcessWatcher(AppletExecutor owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        try
        {
            // If the wait fails, for example with no process set, the exception is swallowed and
            // onAppletExit is never called.
            process.waitFor();
            if ( Loader.verbose) System.out.println("Executor: child " + childName + " terminated");
            owner.onAppletExit(this);
        }
        catch (Exception ex)
        {

        }
    }
}
