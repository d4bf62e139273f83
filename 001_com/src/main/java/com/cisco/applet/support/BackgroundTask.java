package com.cisco.applet.support;

import javax.swing.SwingUtilities;

/**
 * This class runs a thread to execute a time-consuming operation. The resulting value is obtained
 * using the get() method. NOTE: It is assumed that the source code is invoked by the Swing Event
 * thread.
 */
public abstract class BackgroundTask
{
  private Object       result;
  private boolean      cancelled = false;
  private ThreadHolder holder;

  private static class ThreadHolder
  {
    private Thread thread;

    /**
     * Create a thread holder.
     *
     * @param thread
     *          The thread.
     */
    ThreadHolder(Thread thread)
    {
      this.thread = thread;
    }

    /**
     * @return The thread.
     */
    synchronized Thread getThread()
    {
      return thread;
    }

    /**
     * Clear (make null) the thread.
     */
    synchronized void clear()
    {
      thread = null;
    }
  }

  /**
   * @return The result of the operation.
   */
  protected synchronized Object getResult()
  {
    return result;
  }

  private synchronized void setResult(Object result)
  {
    this.result = result;
  }

  /**
   * Perform the time consuming operation.
   *
   * @return The result.
   */
  public abstract Object doInBackground();

  /**
   * Called once complete. This may be overridden.
   */
  public void onDone()
  {
    // --- Left unimplemented.
  }

  /**
   * Cancels the thread. If the thread has not started, then this method will start and
   * immediately cancel the thread. A thread may be cancelled whether it is running or finished.
   */
  public void cancel()
  {
    // --- Thread is null if already cancelled or completed.

    Thread thread = holder.getThread();
    if (thread != null)
      {
        if (thread.isAlive())
          {
            thread.interrupt();
          }
        else
          {
            cancelled = true;
            thread.interrupt();
            thread.start();
          }
      }

    holder.clear();
  }

  /**
   * @return true if the thread has completed or been cancelled, false otherwise.
   */
  public boolean isFinished()
  {
    return holder.getThread() == null;
  }

  /**
   * @return true if the thread is running, false otherwise.
   */
  public boolean isRunning()
  {
    Thread thread = holder.getThread();
    if (thread != null)
      {
        return thread.isAlive();
      }
    else
      {
        return false;
      }
  }

  /**
   * Waits for the thread to finish then returns the result.
   *
   * @return The result, or null if the waiting thread was interrupted.
   */
  public Object get()
  {
    Thread thread;

    while ((thread = holder.getThread()) != null)
      {
        if (!thread.isAlive())
          {
            return getResult();
          }
        try
          {
            thread.join();
          }
        catch (InterruptedException exception)
          {
            Thread.currentThread().interrupt();
            return null;
          }
      }

    return getResult();
  }

  public BackgroundTask()
  {
    Runnable doneRunnable = new Runnable()
    {
      public void run()
      {
        onDone();
      }
    };

    Runnable target = new Runnable()
    {
      public void run()
      {
        if (cancelled)
          {
            return;
          }

        try
          {
            setResult(doInBackground());
          }
        finally
          {
            holder.clear();
          }
        SwingUtilities.invokeLater(doneRunnable);
      }
    };

    Thread thread = new Thread(target);
    holder  = new ThreadHolder(thread);
  }

  /**
   * Creates a background task.
   *
   * @param name
   *          The name for the thread.
   */
  public BackgroundTask(String name)
  {
    this();
    Thread thread = holder.getThread();
    if (thread != null)
      {
        thread.setName(name);
      }
  }

  /**
   * Starts the thread.
   */
  public void start()
  {
    Thread thread = holder.getThread();
    if (thread != null)
      {
        thread.start();
      }
  }
}
