/*
 * Sends batches of command nodes to the device as XML and turns the reply into per-command errors.
 * Each send builds a URL from the context paths, serializes the Vector with XmlConfigWriter, posts
 * it through PostCommandThread and hands the reply to parseResults. parseResults maps each
 * error-info element back to the command at its id. The returned array is indexed like the
 * commands Vector, with null entries for commands that produced no text.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallContextPaths;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.xml.XmlConfigWriter;
import com.cisco.pdm.xml.XmlParser;
import com.cisco.pdm.xml.error_info;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class CliRequests
{
  private static final String ERROR_INFO_TAG = "error-info";

  /**
   * Returns null when the base URL plus context path is not a valid URL; postAndWait then returns
   * an empty string for the null URL, so parseResults yields null.
   */
  public static URL buildUrl(FirewallContextPaths paths)
  {
     URL postURL = null;
     try
     {
       postURL = new URL(paths.getBaseUrl() + paths.getContextPath());
     }
     catch( MalformedURLException e )
     {
         // do nothing
     }
     return postURL;
  }

  public static URL buildUrl(String baseUrl, String context, String command)
     throws MalformedURLException
  {
      URL postURL = null;
      postURL = new URL(baseUrl + context + command);
      return postURL;
  }

  public static CliError[] sendAndParse( Vector commands, FirewallContextPaths paths)
  {
    return sendCommands(buildUrl(paths), commands, true);
  }

  public static CliError[] sendCommands(Vector commands, FirewallContextPaths paths)
        throws InterruptedException
  {
     URL postURL = buildUrl(paths);

     String xml = XmlConfigWriter.toConfigData(commands);
     String results = new PostCommandThread(postURL, xml, true, commands.size(), true).postAndWait();

    // if this contains "did not get a response from the" then the connection was lost.
     if( results.indexOf("did not get a response from the") >= 0 ) {
       throw new InterruptedException();
     }

     return parseResults(commands, results);

  }


  public static CliError[] sendCommands(URL u, Vector commands) {
    return sendCommands(u, commands, true);
  }

  public static CliError[] sendCommands(URL u, Vector commands, boolean waitForResponse)
  {
     String xml = XmlConfigWriter.toConfigData(commands);
     String response = new PostCommandThread(u, xml, waitForResponse, commands.size(), true).postAndWait();

     return parseResults(commands, response);
  }

  private static CliError[] parseResults(Vector commands, String response)
  {
     if( commands == null || commands.size() <= 0 ||
         response == null || response.trim().length() == 0 )
     {
       return null;
     }

     // Sized to the command count so errors[id] lines up with commands.elementAt(id); an id
     // outside that range throws, is caught below, and leaves the remaining entries null.
     CliError[] errors = new CliError[commands.size()];
     error_info errorInfo = new error_info();
     try
     {
       new XmlParser(response, ERROR_INFO_TAG, errorInfo);
       Vector errs = errorInfo.getElements(ERROR_INFO_TAG);
       if( errs == null )
       {
         return null;
       }
       for( int i = 0; i < errs.size(); i++ )
       {
          error_info err = (error_info)errs.elementAt(i);
          CommandNode node = (CommandNode)commands.elementAt(err.getID());
          String name = node.getName();
          String text = err.getData();
          // An ERROR entry with no text still gets "Command failed", so it always produces a
          // CliError, while other types with empty text are skipped.
          if(err.getType()==error_info.ERROR) {
            CliContext.logDebugMessage("BatchCLI", FirewallUtils.getPlatformName() + " returned an error.");
            if( text == null || text.length() == 0 )
            {
              text = "Command failed";
            }
          }

          if( text != null && text.length() > 0 )
          {
              text = node.convert(text);
              errors[err.getID()] = new CliError(name, err.getType(), text);
          }
       }
     }
     catch( Exception e )
     {
         e.printStackTrace();
     }
     return errors;
  }
}
