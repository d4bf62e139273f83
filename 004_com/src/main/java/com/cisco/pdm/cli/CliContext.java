package com.cisco.pdm.cli;

import com.cisco.dmcommon.util.AppletEnvironment;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import java.util.Base64;

/**
 * Stores global state shared between the CLI API Batcher and objects created from
 * it.
 */
public final class CliContext extends AppletEnvironment
{
  // privilege levels
  public static final int PRIV_LEVEL_MAX = 15;

  public static final int PRIV_LEVEL_CONFIG=5;
  public static final int PRIV_LEVEL_EXEC=3;
  public static final int PRIV_LEVEL_ENABLE = PRIV_LEVEL_MAX;

  /**
   * The default account is shown as "<admin>" by getUsername and matched by isUserMatch for an
   * empty name or "<admin>".
   */
  private static String username = "enable_15";
  private static String privilegeLevel = "" + PRIV_LEVEL_ENABLE;
  private static boolean authzChecked = false;
  private static boolean authzEnabled = false;
  private static boolean privCached = false;
  private static boolean privLoaded = false; // set once 'show curpriv' output has been parsed
  private static int currentLevel = PRIV_LEVEL_MAX;
  private static LocalUser userSession;

  public static String lastMessage = "";

  public static int debugLevel2 = FirewallConfig.ROUTED_MODE;
  private static String password = null;
  private static boolean authOverrideEnabled = false;
  private static boolean authOverrideValue = false;
  public static String lastError = null;

  public static String cachedOutput = "";
  private static boolean flag = false;


  static public int getDebugLevel2() { return debugLevel2; }
  static public void setDebugLevel2(int i) { debugLevel2 = i; }

  static public String getLastMessage(){
      return lastMessage;
  }

    public static boolean isFlagSet() {
        return flag;
    }

    public static void setFlag(boolean value) {
        flag = value;
    }

 /**
  * Fills username and privilegeLevel from 'show curpriv' output, or from cachedOutput when that is
  * non-empty. The value is whatever follows the label's length, so the label is expected to start
  * the line. If nothing can be read, the old values and privLoaded stay unchanged.
  */
 static public void loadCurrentPrivilege() {

        String temp = "";
        String errTemp = "";
        String cmd = "exec/show%20curpriv";
        if (cachedOutput != null && cachedOutput.length() > 0) {
          temp = cachedOutput;
          logDebugLine("Using cached output for 'show curpriv'");
        }
        else {
            logDebugLine("CLI: " + cmd);
            CliConnection cli = new CliConnection(cmd);
            BufferedReader br = null;
            try {
                br = cli.execute();
                while (errTemp != null) {
                  errTemp = br.readLine();
                  if (errTemp != null)
                    temp += errTemp + "\n";
                  else
                    break;
                }  //while
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (br != null) {
                  try { br.close(); } catch (IOException e) { }
                }
            }
        }   //else

        final String usernameStr = "Username : ";
        final String privStr = "Current privilege level : ";

        //loop to get username and priv level

        StringTokenizer st = new StringTokenizer(temp, "\n");

        try {
          while (st.hasMoreTokens()) {
            final String result = st.nextToken();
              if (result == null) {
                return;
              } //if

              if (result.indexOf(usernameStr) >= 0) {
                username = result.substring(usernameStr.length(), result.length());
              }  //if
              else if (result.indexOf(privStr) >= 0) {
                privilegeLevel = result.substring(privStr.length(), result.length());
              }  //else
            // Set after any line is read, even if neither label matched.
            privLoaded = true;
          } //while
        } //try
        catch (Exception ex) {
          ex.printStackTrace();
        }  //catch
    }

  public static void setAuthzEnabled(boolean value)
  {
    authzChecked = true;
    authzEnabled = value;
  }

  /**
   * The answer is cached until reset or clearPrivCache. Only the first output line is examined. A
   * missing reader or blank line means off. An exception counts as on, unless its message says the
   * document contained no data.
   */
  public static boolean isAuthzEnabled()
  {
    if(authzChecked == true) {
      return authzEnabled;
    }
    else {
      // do some work to get this from the cli
      String cmd = "exec/show%20run%20aaa%20authorization";
      BufferedReader br = null;
      try {
        br = new CliConnection(cmd).execute();
        if (br == null) {
          setAuthzEnabled(false);
          return authzEnabled;
        }
        String temp = br.readLine();
        if (temp == null || temp.trim().length() == 0) {
          setAuthzEnabled(false);
          return authzEnabled;
        }
        else {
          // if this starts with "aaa authorization command" then
          // we know that aaa authorization is on.
          setAuthzEnabled(temp.startsWith("aaa authorization command"));
          return authzEnabled;
        }
      }
      catch (Exception ex) {
        // if the agent returns an empty document this is no authorization
        if (ex.getMessage() != null && ex.getMessage().indexOf("document contained no data") >= 0) {
          setAuthzEnabled(false);
        } else {
          setAuthzEnabled(true);
        }
        return authzEnabled;
      }
      finally {
        if (br != null) {
          try { br.close(); } catch (IOException e) { }
        }
      }
    }
  }

   /**
    * Returns the level from 'show run privilege command' output, or -1 when cmd is null, no reader
    * is returned or nothing matches. Tokens are read by position: the 2nd is compared with help
    * and the 4th is parsed as the level. A 5th token of "mode" takes one more. With help and
    * password both null, the first line decides. With only help set, the first line whose 2nd
    * token equals help decides. A non-null password never matches. Short lines or non-numeric
    * levels throw.
    */
   static public int findCommandPrivilege(String cmd, String help, String password)
       throws CommandException, IOException
   {

           String temp = "";
           String type = "";

           if (cmd == null) {
             return -1;
           }
           String ncmd = "exec/show%20run%20privilege%20command%20"+cmd;
           BufferedReader br = new CliConnection(ncmd).execute();
           if (br == null) {
             return -1;
           }
           try {
           int level = -1;
           StringTokenizer st1;
           temp = "";
           while (temp != null) {
             temp = br.readLine();
             if (temp == null) break;
             st1 = new StringTokenizer(temp, " ");

             String willGetNull = (String) st1.nextElement();
             String subCmd =  (String) st1.nextElement();
             String levelKeyword =  (String) st1.nextElement();
             String pLevel =  (String) st1.nextElement();
             type = (String) st1.nextElement();
             String mode = "";
             if (type.equals("mode")) {
               mode =  (String) st1.nextElement();
             }

             if (pLevel != null) {
               level = Integer.parseInt(pLevel);
             }

             if((help == null) && (password == null)) {
               return level;

             } else {
                 if(help != null) {
                     if((password == null) && (help.equals(subCmd)) ){
                         return level;
                     }
                 }
             }

           }
           } finally {
             br.close();
           }
       return -1; // not found
   }



  /** Sends command to get list of interfaces and parses results */
   public static Vector getInterfaces() {
        Vector interfaces = new Vector();
        FirewallConfig config = FirewallConfig.getCurrentFirewall();
        String cmd = "exec/show%20interface%20|%20grep%20^Interface";

        BufferedReader br = null;
        try {
                br = new CliConnection(cmd).execute();
                if (br == null) {
                return interfaces;
              }
             //Expected output lines look like:
             //Interface ethernet0 "outside", is administratively down, line protocol is up
             //Interface ethernet1 "inside", is up, line protocol is up


                String temp = "";
                StringTokenizer st1;

              while (temp != null) {
                   temp = br.readLine();
                   if (temp == null) return interfaces;
                 if (!temp.startsWith("Interface")) continue;

                 st1 = new StringTokenizer(temp, " ");

                 String word0 = (String) st1.nextElement();
                 String hw = (String) st1.nextElement();
                 String taemp = (String) st1.nextElement();
                 // Strips the leading quote and the trailing quote and comma: "outside", becomes
                 // outside.
                 String word2 = taemp.substring(1,taemp.length()-2);
                 String word3 = (String) st1.nextElement();
                 String word4 = (String) st1.nextElement();

                 if (word2.length() == 0) {
                   continue;
                 }
                 int subif = -1;
                 Interface iface;
                 //if it is a sub interface, then make a subinterface object

                 if( (subif=hw.indexOf(".")) != -1 ) {
                   try {
                     subif = Integer.parseInt(hw.substring(subif+1));
                   }
                   catch( NumberFormatException e ) {
                     subif = -1;
                   }
                   iface = new Interface(config, hw, subif, word2);
                 }
                 else {
                   iface = new Interface(config, hw, word2);
                 }

                 // The 5th token is "up," only for "is up,". "is administratively down," yields
                 // "administratively", so the interface is marked shut down.
                 iface.setShutdownFlag(!word4.equals("up,"));
                 iface.setDhcpClient(false);
                 interfaces.addElement(iface);
             }
        }
        catch (Exception ex) {
                return interfaces;
        }
        finally {
                if (br != null) {
                  try { br.close(); } catch (IOException e) { }
                }
        }
        return interfaces;
   }


   static private void setLevel(int level)
   {
     currentLevel = level;
     privCached = true;
   }

  /**
   * Maps the device level to one of three app levels and caches the result. A level of 15 or more,
   * or at least the privilege of "write", counts as enable. At least that of "show running-config"
   * counts as config, and anything else counts as exec. The privilege string must be numeric,
   * since parsing it is not caught.
   */
  public static int getPrivilegeLevel() {
    if (privCached) {
      return currentLevel;
    }
    else {
        //reload current privilege from cli
        if (privLoaded == false)
          loadCurrentPrivilege();

        String temp = getPrivilegeString().trim();
        int level = Integer.parseInt(temp);
        if( level >= PRIV_LEVEL_MAX ) {
          setLevel(PRIV_LEVEL_ENABLE);
          return currentLevel;
        }
        else {
            try {
                // see if we have write rights
                int writeLevel = -1;
                try
                {
                  writeLevel = findCommandPrivilege("write", null, null);
                }
                catch( CommandException e )
                {
                }

                if( writeLevel != -1 && level >= writeLevel ) {
                  setLevel(PRIV_LEVEL_ENABLE);
                  return currentLevel;
                }

                // see if we have running-config rights
                int configLevel = -1;
                try
                {
                  configLevel = findCommandPrivilege("running-config", "show", null);
                }
                catch( CommandException e )
                {
                }

                if( configLevel != -1 && level >= configLevel ) {
                  setLevel(PRIV_LEVEL_CONFIG);
                  return currentLevel;
                }

                // only exec rights
                setLevel(PRIV_LEVEL_EXEC);
                return currentLevel;
            }
            catch( Exception e ) {
                // Caches whatever level is current, which is -1 after reset or clearPrivCache.
                setLevel(currentLevel);
                return currentLevel;
            }
        }
    }
  }

  /**
   * Also clears authzEnabled and debugLevel2, unlike clearPrivCache. Neither clears privLoaded, so
   * the parsed username and level are reused.
   */
  public static void reset() {
    privCached = false;
    currentLevel = -1;
    authzChecked = false;
    authzEnabled = false;
    userSession = null;
    debugLevel2 = FirewallConfig.ROUTED_MODE;
  }

  /** Clears cached privilege level.
   */
  public static void clearPrivCache() {
    privCached = false;
    currentLevel = -1;
    userSession = null;
    authzChecked = false;
  }

  /** Returns username */
  public static String getUsername() {
    if( username.equals("enable_15") ) {
      return "<admin>";
    }
    else {
      return username;
    }
  }

  /** Returns privilege */
  public static String getPrivilegeString() {
    return privilegeLevel;
  }

  /** Returns authorization header (to be sent to server) when running on Java version 1.41. */
  public static String getAuthHeader() {
    // Sent only when the Java version compares equal to 1.41, a password is set and isAuthOverride
    // allows it. The value is Basic with base64 of "username:password".
    if( getJavaVersion() == (float)1.41 && password != null && isAuthOverride() ) {
        String t = username + ":" + password;
        Base64.Encoder encoder = Base64.getEncoder();
        return "Basic " + encoder.encodeToString(t.getBytes());
    }
    return null;
  }

  /** Sets cached password for applet. */
  public static void setPassword(String pwd) {
    password = pwd;
  }

  public static boolean isUserMatch(String u) {
    if( u == null ) {
       return false;
    }
    else {
      if( u.length() == 0 || u.equals("<admin>") ) {
        u = "enable_15";
      }
      return u.equals(username);
    }
  }

  public static void setAuthOverrideValue(boolean value) {
     authOverrideValue = value;
  }

  public static void setAuthOverrideEnabled(boolean value) {
     authOverrideEnabled = value;
  }

  /**
   * When the override is not enabled, this is always true.
   */
  public static boolean isAuthOverride() {
    if( authOverrideEnabled ) {
      return authOverrideValue;
    }
    else {
      return true;
    }
  }

  /**
   * Built once from the parsed privilege string and kept until reset or clearPrivCache.
   */
  public static LocalUser getUserSession() {
    if( userSession != null ) {
       return userSession;
    }

    userSession = new LocalUser((ConfigObject) null, username);
    userSession.setPrivilegeLevel(Integer.parseInt(getPrivilegeString()));

    return userSession;
  }


  //
  // used to check for Linux
  //
  public static boolean isNotLinuxLegacy() {
    // False only on Linux with Java 1.3.1 or later.
    return !(isLinux() && isJava131OrLater());
  }

  //
  // used to control debug messages
  //
  /**
   * This applet manages one firewall; nothing here switches to a multi-device mode.
   */
  private static boolean singleFirewall = true;

  public static boolean isSingleFirewall() {
    return singleFirewall;
  }

  /**
   * True when the commands go through the J2 application (PDMAppJ2) instead of a URL connection;
   * nothing in this applet starts that mode.
   */
  private static boolean j2Mode = false;

  public static boolean isJ2Mode() {
    return j2Mode;
  }

  /**
   * Without an applet, the configuration is read from the device only when a session to it is
   * connected (otherwise from local files); nothing in this applet opens such a session.
   */
  private static boolean connected = false;

  public static boolean isConnected() {
    return connected;
  }

  /**
   * A remote session polls the device only while it is connected; the applet runs none.
   */
  private static boolean remoteSession = false;

  public static boolean isRemoteSession() {
    return remoteSession;
  }

  /**
   * True once 'show curpriv' output has been read for the current user.
   */
  public static boolean isLoggedIn() {
    return privLoaded;
  }

  public static boolean isDebugEnabled() {
    return (getDebugLevel() != 0);
  }

  public static void setDebugEnabled(boolean b) {
    setDebugLevel( b ? 1 : 0);
  }

  //
  // used to determine if level is appropriate for output
  //
  public static void logDebugAt(String msg, int level) {
    // A message prints when its level is at most the current debug level, so level-1 messages need
    // debugging on.
    if (level <= getDebugLevel())
      System.out.println("%Debug: " + msg);
  }

  //
  // used to format log messages (by tag) based on a given debug level
  //
  public static void logDebug(String tag, String msg, int level) {
    if (level <= getDebugLevel())
      System.out.println("%Debug: (" + tag + ") " + msg);
  }

  //
  // used to format log messages based on a given tag
  //
  public static void logDebugMessage(String tag, String msg) {
    logDebug(tag, msg, 1);
  }

  //
  // used to format log messages (set below debug level).
  //
  public static void logDebugLine(String msg) {
    logDebugAt(msg, 1);
  }

  /** Used to format error messages cleanly. */
  public static void logErrorWithTag(String tag, String msg) {
    System.err.println(" %ERROR: (" + tag + ") " + msg);
  }

  public static void logError(String msg) {
    System.err.println(" %ERROR: " + msg);
  }
}
