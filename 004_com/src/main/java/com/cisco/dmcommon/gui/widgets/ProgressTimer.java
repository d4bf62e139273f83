/*
 * A background thread repaints the progress bar, then sleeps delay milliseconds, until stopTiming
 * clears the volatile flag. startTiming starts the thread, so it runs once; a second call throws
 * IllegalThreadStateException.
 */
package com.cisco.dmcommon.gui.widgets;

/**
 *
 * <P>Description: A thread which updates a progress bar with a custom timer</P>
 *
 */


class ProgressTimer extends Thread {
   private ProgressBar progressBar;
   private int delay;
   private volatile boolean running = true;

   ProgressTimer(ProgressBar progressBar,int delay) {
      super("ProgressBarTimer by: "+Thread.currentThread());
      this.progressBar = progressBar;
      this.delay = delay;
   }

   public void run() {
      while (running) {
         progressBar.repaint();
         try {
            sleep(delay);
         } catch (Exception ignored) {
         }
      }
   }

   public synchronized void startTiming() {
      running = true;
      start();
   }

   public synchronized void stopTiming() {
      running = false;
   }
}
