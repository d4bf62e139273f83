package com.cisco.dmcommon.gui;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.util.AppletEnvironment;
import com.cisco.dmcommon.util.HelpUtil;

import java.applet.Applet;

/**
 * This class enables an application to create context sensitive help. The application should set the string that
 * will be used when the doHelp() method is used.
 */
public class DMCommonCtxHelp 
{
  /**
   * Empty by default, so help with no topic sends "" rather than null.
   */
  private static String helpModule = "";
  private static String helpCodeBase = null;
 
  /********************************************************************************
   * Launch the browser
   *******************************************************************************/
  public static void doHelp( Applet a) {
		// A null topic falls back to helpModule.
		doHelp(a,null);
  } 
  
  /**
   * Supplied helpFile
   * @param helpFile
   */
  public static void doHelp( String helpFile) {
	  // Uses the applet registered with AppletEnvironment.
	  doHelp(AppletEnvironment.getApplet(),helpFile);
  } 
 
  /**
   * Displays help for the given topic, or for the help module if the topic is null.
   * @param a
   * @param helpTopic
   */
  public static void doHelp( Applet a, String helpTopic) { 
     // The applet argument is not used; only AppletEnvironment.getApplet() decides. Without one,
     // the topic is only printed to standard output.
     if(AppletEnvironment.getApplet() == null) {
    	 if(helpTopic!= null)
    		System.out.println("Current help string is "+helpTopic);
		 else
    		System.out.println("Current help string is "+helpModule);
    }
    else {
		// Any exception from the browser call is caught and logged, so help never throws to the caller.
		try  {
		 Object o;
		 if(helpTopic!= null) {
			 o = HelpUtil.invokeBrowser("displayHelp", new Object[] {helpTopic} );
         } else {
        	 o =HelpUtil.invokeBrowser("displayHelp", new Object[] {helpModule} );	 
		 }
         // Only a String result starting with "blocked" is acted on; other results are ignored.
         if( o instanceof String) { 
        	 if(((String)o).startsWith("blocked")) { //popup window has been blocked.
        		 MessageDialog.displayLevelMessage("Help can not be displayed because your system has a popup blocker enabled.\nPlease configure" +
								" your popup blocker to allow popups for this device and then click the Help button again to access online help.",
								2);
        	 }
		 }
		}catch(Exception e) {
			System.err.println("Help could not be displayed: " + e);
			e.printStackTrace();
		}
	}
 }
  
  /*********************************************************************************
   * Sets the help module 
   * @param module
   *********************************************************************************/
  public static void setHelpModule(String module) {
    helpModule = module ;
  }
  
  /**
   * @return the help module
   */
  public static String getHelpModule() {
	  return helpModule;
  }
  
  /**
   * @param info the device information passed on for help
   */
  public static void setDeviceInfoForHelp(String info) {
	  // Stored by HelpUtil as its help suffix, not in this class.
	  HelpUtil.setHelpSuffix(info);
  }
  
  /**
   * @param xsCodeBase the help code base
   */
  public static void setHelpCodeBase(String xsCodeBase) {
	  helpCodeBase = xsCodeBase;
  }
  
  /**
   * @return the help code base
   */
  public static String getHelpCodeBase() {
	  return helpCodeBase;
  }
}
