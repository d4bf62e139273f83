package com.cisco.client;

import java.awt.Image;

import javax.swing.JFrame;

/**
 * This is the interface for containing windows.
 */
public interface AppWindow {
   public final static String TAB_CONFIGURATION = "Configuration";
   public final static String TAB_MONITORING = "Monitoring";

   /**
    * @return The top-level frame.
    */
   public JFrame getFrame();
   /**
    * Shows a status message.
    *
    * @param message The message.
    */
   public void showStatus(String message);
   /**
    * Shows a notice.
    *
    * @param immediate true if the message should be displayed immediately,
    * false if grouping with other messages to follow.
    * @param icon The message icon.
    * @param message The message.
    */
   public void showNotice(boolean immediate, Image icon, String message);
   /**
    * Show an error dialog.
    *
    * @param icon    The dialog icon.
    * @param message The dialog message.
    */
   public void showError(String icon,String message);
   /**
    * Switch to the specified tab.
    *
    * @param tab The tab constant {@link #TAB_CONFIGURATION} or {@link #TAB_MONITORING}.
    */
   public void setActiveTab(String tab);
   /**
    * Wait the specified delay.
    *
    * @param	delay Delay to wait.
    *
    * @throws Exception Thrown if waiting fails. 
    */ 
   public void waitForDelay(long delay) throws Exception;
}
