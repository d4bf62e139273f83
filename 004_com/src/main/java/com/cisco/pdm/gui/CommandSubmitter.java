package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliConnection;
import com.cisco.pdm.cli.CliRequests;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallContextPaths;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.beans.PropertyVetoException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/** Sends commands and shows results in a modal dialog. */
public class CommandSubmitter implements Labelled
{
   /**
    * Title of the error and send-failure result dialogs.
    */
   private static final String errorMessage = "Error in sending command";
   private static final String shortIndent = "      ";
   private static final String longIndent = "        ";
   private static final String resendLabel = "Resend";
   public static final String USER_CANCEL = "USER_CANCEL";

   /** The dialog used to show commands and results. */
   private CliPreviewPanel dialog = null;

   /**
    * Prefix lines already written or sent, outermost first. collectNewLines updates this stack in
    * place, and buildOutput and prepareCommands each clear it before their pass.
    */
   private Vector previousLines = null;

   /** The text to put in the dialog. */
   private StringBuffer output = null;

   private FirewallConfig deviceSession = null;

   /** The commands being sent. */
   private Vector commands = null;
   /** The commands as given, before prepareCommands expanded them; a Resend restores them. */
   private Vector originalCommands = null;

   /** The results from the commands. */
   private CliError[] results = null;

   /**
    * Scratch state for buildOutput, kept between commands of one pass.
    */
   private CommandNode currentCommand;
   private String linePrefix;
   private String lineSuffix;
   /**
    * Set by prepareCommands when any named command changes the config, then passed on through
    * setWriteMemRunning.
    */
   private boolean saveRequired;

   /**
    * Set only by runInBackground. While true, sendCommands leaves the result dialog to
    * getResultCode.
    */
   private boolean submitted = false;
   private boolean hasError = false;
   private boolean hasWarning = false;
   private boolean hasInfo = false;
   /**
    * Set when a result carries the connection's send-failure text. It makes showResultDialog offer
    * Resend.
    */
   private boolean hasSendError = false;
   private boolean cancelled = false;
   private String host;

   /** Constructs with the device connection and the commands to be sent. */
   public CommandSubmitter(FirewallConfig deviceSession,
           Vector commands)
   {
      // A null host sends through CliRequests.sendAndParse instead of an explicit https URL.
      this(deviceSession, commands, null);
   }

   public CommandSubmitter(FirewallConfig deviceSession, Vector commands, String host)
   {
      dialog = new CliPreviewPanel();
      this.deviceSession = deviceSession;
      this.commands = commands;
      this.host = host;
      previousLines = new Vector();
      submitted = false;
      hasError = false;
      hasSendError = false;
      // Builds the preview with no results, so the dialog shows the commands without status tags.
      buildOutput(null);
      dialog.setCommands(output.toString());
   }

   /**
    * Gets the dialog used to show commands and results.
    */
   public CliPreviewPanel getDialog()
   {
      return dialog;
   }

   /**
    * Confirm user's choice to send the commands.
    * @return true if confirmed, false otherwise
    */
   public boolean validateDialog()
   {
      return dialog.confirmSend(null);
   }

   /**
    * Sends commands to the device in a background thread.
    * Call getResultCode() to determine the result after the thread completes.
    */
   public void runInBackground( ProgressDialog progressDialog,
           boolean resetIrreversible, boolean wmeIrreversible,
           boolean refresh, int contextType, int refreshCommand, 
           boolean skipSuccess)
   {
      // Must be set before start(), because sendCommands on the new thread reads it to skip its
      // own dialog.
      submitted = true;

      new DeliverCommandsThread( progressDialog, resetIrreversible,
              wmeIrreversible, refresh, contextType, refreshCommand, this, skipSuccess).start();
   }

   /**
    * Determines result code after the background thread completes.
    * Presents the results dialog as a modal dialog, if appropriate.
    * @return 4 if no dialog was shown, otherwise the result of the dialog.
    */
   public int getResultCode()
   {
      // 4 is also what showResultDialog returns after a warning or info dialog, so callers cannot
      // tell those apart from no dialog.
      int result = 4;
      // Warnings and info are shown for any run; errors here only after a background run.
      if( (hasError && submitted) || hasWarning || hasInfo )
      {
         result = showResultDialog();
         // On 0 the caller resends this same vector, so the unexpanded list is restored.
         if( result == 0 )
         {
            commands.removeAllElements();
            commands.addAll(originalCommands);
         }
      }
      return result;
   }
   /**
    * The dialog contents have been edited to show the commands
    * and then the results.
    * Verify that all labels and icons are adjusted for this change.
    */
   public void updateMessageLayout()
   {
      try
      {
         // Absolute pixel layout: the icon sits at 24,24 in a 32x32 box, and the header starts to
         // its right at x=72.
         dialog.headerLabel.setBounds(72, 24, 490, 48);
         dialog.headerLabel.setText(MessageStrings.commandResultsMessage);
         // Only one icon is added: error over warning, warning over info.
         if( hasError )
         {
            dialog.add(dialog.fatalIcon);
            dialog.fatalIcon.setBounds(24, 24, 32, 32);
         }
         else if( hasWarning )
         {
            dialog.add(dialog.warningIcon);
            dialog.warningIcon.setBounds(24, 24, 32, 32);

         }
         else if( hasInfo )
         {
            dialog.add(dialog.infoIcon);
            dialog.infoIcon.setBounds(24, 24, 32, 32);
         }

      }
      catch( PropertyVetoException pve )
      {
      }
   }

   /**
    * Rebuilds output from commands. With results, results[i] belongs to commands.elementAt(i), so
    * results needs an entry for every command, including inserted prefix nodes.
    */
   private void buildOutput(CliError[] results)
   {
      int i = 0;
      String prefix = "";
      Vector newLines = new Vector();

      // Size the buffer for all prefixes, names and messages,
      // plus 9 bytes of indent per command and 2000 to spare.
      int bufferSize = 0;
      for( i = 0; i < commands.size(); i++ )
      {
         currentCommand = (CommandNode)commands.elementAt(i);
         String prefixX = currentCommand.getPrefix();
         if( prefixX != null )
            bufferSize += prefixX.length();
         bufferSize += currentCommand.getName().length();
      }
      if( results != null )
      {
         for( i = 0; i < results.length; i++ )
         {
            if( results[i] != null && results[i].getErrMsg() != null )
            {
               bufferSize += results[i].getErrMsg().length();
            }
         }
      }
      // Capacity only; the buffer still grows if this runs short. Example: "show run" and "exit"
      // with no prefix or result give 8+4+18+2000 = 2030.
      bufferSize += commands.size() * 9 + 2000;
      try
      {
         output = new StringBuffer(bufferSize);
      }
      catch( java.lang.OutOfMemoryError memoryError )
      {
         // On allocation failure the memory message goes to the commands area and output stays
         // null.
         output = null;
         dialog.commandsArea.append(MessageStrings.cliMemoryMessage);
         return;
      }

      int k;
      newLines.removeAllElements();
      previousLines.removeAllElements();
      for( i = 0; i < commands.size(); i++ )
      {
         currentCommand = (CommandNode)commands.elementAt(i);
         // With a host, every line names the platform and host. Otherwise only commands with help
         // text get the "(On ...)" tag.
         if(host != null)
         {
            lineSuffix = "  (On " + FirewallUtils.getPlatformName() + " " +
            host + ")\n";
         }
         else
         {
            if(currentCommand.help == null)
               lineSuffix = "\n";
            else
               lineSuffix = "  (On " + FirewallUtils.getPlatformName() + " " +
               currentCommand.help + ")\n";
         }
         // Base indent is six spaces, plus two per nesting level.
         linePrefix = shortIndent;
         // Prefix of the current command.
         prefix = currentCommand.getPrefix();
         if( prefix == null )
            prefix = "";
         newLines =  collectNewLines(prefix, previousLines);
         if( newLines.size() > 0 )
         {
            k = 0;
            prefix = "";
            // After collectNewLines, previousLines holds kept plus new lines. Each kept line adds
            // two spaces. Example: kept "interface e0" plus new "nameif x" puts "nameif x" at 8
            // spaces and the command at 10.
            for( k = 0; ( previousLines.size() > newLines.size() &&
                    k < previousLines.size() - newLines.size() ); k++ )
            {
               linePrefix += "  ";
            }
            for( k = 0; k < newLines.size(); k++ )
            {
               prefix = (String)newLines.elementAt(k);
               output.append(linePrefix);
               output.append(prefix);
               output.append(lineSuffix);
               linePrefix += "  ";
            }
            // A command under freshly printed prefix lines is indented at least eight spaces.
            if( linePrefix.length() < longIndent.length() )
            {
               linePrefix = longIndent;
            }
         }
         else
         {
            // No new lines.
            if( prefix != null )
            {
               // An empty prefix clears previousLines, so the command falls back to six spaces.
               for( k = 0; ( k < previousLines.size() ); k++ )
               {
                  linePrefix += "  ";
               }
            }
         }
         // In result mode a status tag replaces the indent, so the listing is flat.
         if( (results != null) )
         {
            if(
                    ( results[i] != null ) &&
                    ( results[i].getErrMsg() != null ) )
            {
               // Example: "ERROR: bad value" yields "[ERROR] cmd", then a line with a tab and "
               // bad value". replaceFirst takes a regex, but these literals hold no special
               // characters.
               lineSuffix +=
                       "\t" +
                       results[i].getErrMsg() + "\n";
               if( results[i].getErrMsg().startsWith("WARNING") )
               {
                  linePrefix = "[WARNING] ";
                  lineSuffix = lineSuffix.replaceFirst("WARNING:","");
               }
               else if( results[i].getErrMsg().startsWith("INFO") )
               {
                  linePrefix = "[INFO] ";
                  lineSuffix = lineSuffix.replaceFirst("INFO:","");
               }
               else
               {
                  // Any message not starting with WARNING or INFO is tagged as an error.
                  linePrefix = "[ERROR] ";
                  if(results[i].getErrMsg().startsWith("ERROR"))
                  {
                  }
                  lineSuffix = lineSuffix.replaceFirst("ERROR:","");
               }
            }
            else
            {
               // A null result or null message counts as success.
               linePrefix = "[OK] ";
            }
         }
         output.append(linePrefix);
         output.append(currentCommand.getName());
         output.append(lineSuffix);
      }
   }

   /** Splits a prefix into lines and returns the ones not already shown. */
   private Vector collectNewLines(String aPrefix, Vector currentLines)
   {
      int position = 0;
      String line = new String("");
      String prefix = "";
      String spaces = "";
      Vector newLines = new Vector();
      boolean keepLooking = true;

      newLines.removeAllElements();
      if( aPrefix != null )
      {
         if( currentLines.size() > 0 )
            keepLooking = true;
         else
            keepLooking = false;
         // Lines within a prefix are separated by the plus-minus sign.
         line = line + '\u00b1';
         StringTokenizer lineTokens =
                 new StringTokenizer(aPrefix, line);
         while( lineTokens.hasMoreTokens() )
         {
            line = lineTokens.nextToken();
            // Once every stored line has matched, all remaining tokens are new.
            if( position == previousLines.size() )
               keepLooking = false;
            if( keepLooking == false )
            {
               newLines.add(line);
               currentLines.add(line);
            }
            else
            {
               while( position < previousLines.size() )
               {
                  // On a mismatch the stored tail is dropped and this line is pushed. The next
                  // pass of the loop then matches it and advances position.
                  if( line.equals((String)previousLines.elementAt(position)) )
                  {
                     position++;
                     break;
                  }
                  else
                  {
                     keepLooking = false;
                     while( position < previousLines.size() )
                     {
                        previousLines.removeElementAt(position);
                     }
                     newLines.add(line);
                     previousLines.add(line);
                  }
               }
            }
         }
         // The prefix matched only the head of the stack. The tail is dropped and the whole kept
         // head is returned, so callers print or send it again.
         if( (keepLooking == true) && (position < previousLines.size()) )
         {
            while( position < previousLines.size() )
            {
               previousLines.removeElementAt(position);
            }
            for( int k = 0; k < previousLines.size(); k++ )
            {
               newLines.add((String)previousLines.elementAt(k));
            }
         }
      }
      return newLines;
   }

   /**
    * Expands theCommands in place and returns the same vector. Each command's unsent prefix lines
    * are inserted before it as separate nodes, so the commands field grows.
    */
   private Vector prepareCommands(Vector theCommands)
   {
      CommandNode cmd = null;
      String prefix = null;
      String name = "";
      Vector newLines = new Vector();

      previousLines.removeAllElements();
      saveRequired = false;
      for( int i = 0; i < theCommands.size(); i++ )
      {
         cmd = (CommandNode)theCommands.elementAt(i);
         prefix = cmd.getPrefix();
         if( prefix == null )
            prefix = "";
         name = cmd.getName();
         if( name != null )
         {
            saveRequired = saveRequired || deviceSession.isConfigChangingCommand(name);
            // A name ending in "?" gets a newline. setName stores it, so a later pass leaves it
            // unchanged.
            if( name.endsWith("?") )
            {
               name = name + "\n";
               cmd.setName(name);
            }
         }
         // Insert the prefix lines not yet sent ahead of the command.
         newLines = collectNewLines(prefix, previousLines);
         if( newLines.size() > 0 )
         {
            prefix = "";
            for( int k = 0; k < newLines.size(); k++ )
            {
               prefix = (String)newLines.elementAt(k);
               if( prefix.endsWith("?") )
               {
                  prefix = prefix + "\n";
               }
               theCommands.insertElementAt(new CommandNode(prefix,
                       cmd.getValidator(), null), i);
               // Keeps i on cmd as it shifts right. Two new lines before index 0 move cmd to index
               // 2.
               i++;
            }
         }
      }
      // Only the final command's name can clear saveRequired.
      if( name != null )
      {
         if( name.startsWith("write mem") )
         {
            saveRequired = false;
         }
      }

      return theCommands;
   }

   /**
    * Called from the background thread.
    * Sends commands to the device and waits for results.
    */
   public boolean sendCommands(int contextType)
   {
      FirewallContextPaths mode = null;
      // 1 and 2 use the current config's command lock, and 3 uses the system context paths. 4
      // refreshes the mode and then picks one of those. Any other value leaves mode null.
      switch(contextType)
      {
         case 1:
         case 2:
            mode = AppContext.getDevice().getCommandLock();
            break;
         case 3:
            mode =  AppContext.getSystemDevice().getSnmpSettings();
            break;
         case 4:
            AppContext.refreshContextMode();
            if( AppContext.getInstance().isCurrentContextFirewall() )
                mode = AppContext.getDevice().getCommandLock();
            else
                mode =  AppContext.getSystemDevice().getSnmpSettings();
            break;
         default:
            break;
      }
      String prompt = null;
      originalCommands = new Vector(commands);
      if( host == null )
      {
         results = CliRequests.sendAndParse(prepareCommands(commands), mode );
      }
      else
      {
         try
         {
            results =
                    CliRequests.sendCommands(new URL("https://" + host.toString() + "/"
                    + mode.getContextPath()),
            prepareCommands(commands), true);
         }
         catch(MalformedURLException e){}
      }

      // Set before the null-results return, so it runs even with no output.
      AppContext.getDevice().setWriteMemRunning(saveRequired);

      
      if( results == null )
      {
         // no output
         return true;
      }
      else
      {
         hasError = false;
         hasSendError = false;
         hasWarning = false;
         hasInfo = false;

         for( int k = 0; k < results.length; k++ )
         {
            // Messages containing "Enter the" set no flag.
            if( results[k] != null && results[k].getErrMsg() != null &&
                    results[k].getErrMsg().indexOf("Enter the")== -1 )
            {
               if( results[k].getErrMsg().startsWith("WARNING") )
               {
                  hasWarning = true;
               }
               else if( results[k].getErrMsg().startsWith("INFO") )
               {
                  hasInfo = true;
               }
               else if( results[k].getErrMsg().indexOf(CliConnection.ERROR_PAGE_TEXT.trim()) >= 0 )
               {
                  hasSendError = true;
                  hasError = true;
               }
               else
               {
                  hasError = true;
               }
            }
         }
         if( !hasError && !hasInfo && !hasWarning )
         {
            // no error
            return true;
         }
         else
         {
            // Background sends leave the result dialog to getResultCode().
            if( !submitted )
            {
               int result = showResultDialog();
               if( result == 1 )
               {
                  return !hasError;
               }
               else if( result == 0 )
               {
                  // Restores the unexpanded list so prepareCommands runs on it again.
                  commands.removeAllElements();
                  commands.addAll(originalCommands);
                  return sendCommands(contextType);  // Retry
               }
            }

         }
      }
        return !hasError;
   }
    /**
     * Called if the user clicks the OK button in the dialog.
     * @return  true if the dialog can be dismissed
     */
   public boolean pdmValidate()
   {
      System.out.println("OK button");
      return true;
   }

   /**
     * Called if the user pressed Cancel or hit the escape key
     * in the dialog.
     * @return  true if the dialog can be dismissed
     */
    public boolean pdmCancel()
    {
       return true;
    }

    /**
     * Returns the help URL for help button.
     * @return  null if the dialog has no help button
     */
    public String pdmGetHelpURL()
    {
       return null;
    }
    
    /**
     * output must be rebuilt with results and handed to the dialog before the modal call, which
     * blocks.
     */
    private int showResultDialog()
   {
      updateMessageLayout();
      buildOutput(results);
      dialog.setCommands(output.toString()); // must be done before confirm
      if (hasSendError)
      {
         int answer = FrameDialog.showDialogNoParent(errorMessage, true, dialog, resendLabel, "Close", null, null, null);
         if (answer == FrameDialog.RESULT_OK)
         {
            // 0 asks the caller to resend.
            return 0;
         }
         else
         {
            // Any answer but 1 maps to 3, which sendCommands handles like Close.
            return 3;
         }
      }
      else if (hasWarning && !hasError)
      {
         FrameDialog.showDialogNoParent("Warning", true, dialog, "Close", null, null, null, null);
         // Same code as no dialog, so callers treat warnings and info as done.
         return 4;
      }
      else if (hasInfo && !hasError)
      {
         FrameDialog.showDialogNoParent("Information", true, dialog, "Close", null, null, null, null);
         return 4;
      }
      else
      {
         // The dialog's own answer; sendCommands resends on 0.
         return FrameDialog.showDialogNoParent(errorMessage, true, dialog, "Close", null, null, null, null);
      }
   }



} // class CommandSubmitter
