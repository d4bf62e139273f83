/*
 * Prompts for a password in a dialog and then, on a background thread, opens the two shared input
 * streams held by MonitorConnection and EventConnection. Outside DC mode it does this by posting
 * form credentials to a login action read from a page's HTML form. promptLogin loops until result
 * holds 0 (connected), 1 (unreachable) or 2 (cancelled). The result and password fields are shared
 * between the calling thread and LoginTask. When a failure message contains 401 or 501, the task
 * sets result 5 and clears the remembered password, so the next pass of the loop prompts again.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.client.ConnectionFactory;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.monitor.connection.EventConnection;
import com.cisco.monitor.connection.MonitorConnection;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

public class AsdmLoginHandler implements ReorderableItems, KeyListener
{
   /**
    * Only its password field is used here; keyTyped listens to that field.
    */
   PasswordPanel loginPanel;

   /**
    * Codes seen in this class are -1 pending, 0 connected, 1 unreachable, 2 cancelled and 5
    * rejected. promptLogin and LoginTask both write it.
    */
   private int result = -1;

   /**
    * An empty value makes promptLogin show the dialog; a non-empty value is reused without asking.
    */
   private String password = "";
   private String baseUrl = "";
   /**
    * Cached form action; null or empty means getLoginAction must discover it first.
    */
   private String loginAction = "";
   /**
    * Kept so keyTyped can reach the OK button of the dialog currently shown; it is null before the
    * first prompt.
    */
   private ConfirmDialog dialog;

   public AsdmLoginHandler()
    {
       loginPanel = new PasswordPanel();
       loginPanel.passwordField.addKeyListener(this);
       
    }
    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return null;
    }

   @Override
   public void keyPressed(KeyEvent e)
   {
   }

   @Override
   public void keyReleased(KeyEvent e)
   {
   }

   @Override
   public void keyTyped(KeyEvent e)
   {
      if (e.getSource() == loginPanel.passwordField)
      {
         // Enter in the password field acts as a click on OK by dispatching an ActionEvent to the
         // button. Before any dialog exists, the key is ignored.
         if (e.getKeyChar() == '\n' && dialog != null)
         {
            dialog.getOkButton().dispatchEvent(new ActionEvent(dialog.getOkButton(), ActionEvent.ACTION_PERFORMED, "OK"));
          }
      }
   }

   public int promptLogin(String baseUrl)
    {
       // Each call starts pending with an empty field, but a password remembered from an earlier
       // call is kept and tried without prompting.
       result = -1;
       loginPanel.passwordField.setText("");
       this.baseUrl = baseUrl;

       // Codes -1 and 5 keep the loop going. For example, after a rejection (5) the password is
       // empty, so the next pass shows the dialog again.
       while (result != 0
             && result != 2
             && result != 1)
       {
          if (password.equals(""))
          {
             dialog = ConfirmDialog.showDialog(DeviceContext.sessionLabel(),
                "CSC Password", true, loginPanel, "OK", "Cancel",
                null, this, null);
             int action = dialog.showAndGetResult();

             if (action == ConfirmDialog.RESULT_OK)
             {
                password = new String(loginPanel.passwordField.getPassword());
                connectIfNeeded();
             }
             else
             {
                // Any result other than OK ends the loop as cancelled.
                result = 2;
             }
          }
          else
          {
             connectIfNeeded();
          }
      }

      return result;
    }

   /**
    * Starts a login only when at least one of the two streams is missing; if both exist, it
    * reports success at once.
    */
   private void connectIfNeeded()
   {
      // nothing to do when both connections are already open
      if (EventConnection.getInstance().getStream() == null ||
          MonitorConnection.getSharedInstance().getInput() == null)
      {
         StatusDialog statusDialog = StatusDialog.getInstance(loginPanel);
         statusDialog.progressBar.setBusy(true);
         statusDialog.setStatusText("");
         statusDialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() +
             " is connecting to " + AsdmDeviceUtils.getCscProductName() + ".");
         // The task is started before the status dialog is shown, and the task's finally block
         // hides the dialog however it ends.
         LoginTask task = new LoginTask(statusDialog);
         task.start();

         statusDialog.setVisible(true);
      }
      else
      {
         result = 0;
      }
   }

   class LoginTask extends Thread
   {
      StatusDialog dialog = null;

      public LoginTask(StatusDialog dialog)
      {
         this.dialog = dialog;
      }
      @Override
      public void run()
      {
         PrintWriter out = null;
         try
         {
            // Each stream is opened only if it is missing, so a retry after a partial failure
            // reopens just the missing one.
            if (MonitorConnection.getSharedInstance().getInput() == null)
            {
               // Outside DC mode, a first post checks the credentials. A response without a <root>
               // line is turned into a "401" exception, which the catch block treats as rejected
               // credentials (result 5).
               if (!DeviceContext.isDcMode())
               {
                  InputStream	input = postCredentials().getInputStream();
                  if(!isXmlRoot(input))
                     throw new Exception("401");
               }
                  
               
               URLConnection openConnection = null;
               // In DC mode the stream comes from a plain request for monitoringlink.jsp;
               // otherwise the credentials are posted a second time and that response becomes the
               // monitor stream.
               if(DeviceContext.isDcMode())
               {
                  openConnection =
                     new URL(baseUrl + "monitoringlink.jsp").openConnection();
               }
               else
               {
                  openConnection = postCredentials();
               }
               
               InputStream input = openConnection.getInputStream();
               MonitorConnection.getInstance().setInput(input);
			}

            if (EventConnection.getInstance().getStream() == null)
            {
               URLConnection openConnection = null;
               if(DeviceContext.isDcMode())
               {
                  openConnection =
                        new URL(baseUrl + "secloglink.jsp").openConnection();
               }
               else
               {
                  // Same form post as postCredentials, but with a 125000 ms timeout and a Referer
                  // naming secloglink.jsp.
                  URL url = new URL(baseUrl + getLoginAction());
                  openConnection = ConnectionFactory.openWithTimeout(url, 125000);
                  openConnection.setRequestProperty("Referer",baseUrl + "secloglink.jsp");
                  OutputStream os = openConnection.getOutputStream();
                  out = new PrintWriter(os);
                  // The password is URL-encoded twice; for example "a b" becomes "a+b" and then
                  // "a%2Bb".
                  out.print("j_username=admin&j_password="
	                   + URLEncoder.encode(URLEncoder.encode(password, "UTF-8"), "UTF-8")
	                   + "&j_security_check=%2fj_security_check");
                  out.flush();
                  out.close();
               }
               InputStream input = openConnection.getInputStream();
               EventConnection.getInstance().setStream(input);
            }

            // Reached only after both streams have been set.
            result = 0;
         }
         catch (Exception e)
         {
            e.printStackTrace();
            // An IOException whose message has neither 401 nor 501 counts as unreachable: a
            // message is shown, result becomes 1 and the prompt loop ends.
            if (e.getMessage() != null && e.getMessage().indexOf("501") == -1
                  && e.getMessage().indexOf("401") == -1 && e instanceof IOException)
            {
               MessageDialog.showLevel("IP address of the management port is unreachable." +
                     "  Check the management port setup and network connectivity before trying again.", 2);

               result = 1;
               return;
            }
            // A null message, or a non-IO message without either code, leaves result unchanged.
            // promptLogin then loops and retries with the same password.
            if (e.getMessage() == null
                  || (e.getMessage().indexOf("401") == -1 && e.getMessage().indexOf("501") == -1))
            {
               return;
            }

            result = 5;
            password = "";
            return;
         }
         finally
         {
            // Runs on every path, so the status dialog is hidden on success, on return from the
            // catch block and on failure.
            if (null != out)
               out.close();
            if (dialog.isVisible())
               dialog.setVisible(false);
         }
      }
   }

   /**
    * Discovers the action lazily on first use and then returns the cached value.
    */
   public String getLoginAction()
   {
      if (loginAction == null || loginAction.equals(""))
         discoverLoginAction();

      return loginAction;
   }

   /**
    * Fetches monitoringlink.jsp and parses it with LoginFormParser, which stores the action of the
    * form named login. Errors are only logged.
    */
   private void discoverLoginAction()
   {
      try
      {
         URL url = new URL(baseUrl + "monitoringlink.jsp");
         URLConnection conn = ConnectionFactory.openWithTimeout(url, 125000);
         InputStream input = conn.getInputStream();
         ParserDelegator parser = new ParserDelegator();
         BufferedReader in = new BufferedReader( new InputStreamReader(input));
         parser.parse(in,new LoginFormParser(), true);
         input.close();
      }
      catch (Exception e)
      {
         e.printStackTrace(System.err);
      }
      finally
      {
         // Falls back to a fixed page name when no login form action was found or parsing failed.
         if (loginAction == null || loginAction.equals(""))
            loginAction = "asdmLoginRouter.jsp";
      }
   }

   /**
    * Reads lines until one, after trimming, starts with <html> (false) or one starts with <root>
    * without trimming (true). End of stream or a read error gives false.
    */
   private static boolean isXmlRoot(InputStream input)
	{
      BufferedReader in = new BufferedReader( new InputStreamReader(input));
      String line = null;
      try
		{
		   line = in.readLine();	   
			while(line != null)
         {
				if(line.trim().startsWith("<html>"))
					return false;
				if(line.startsWith("<root>"))
               return true;
            
				line = in.readLine();
			}
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}           
		
      return false;
	}

   /**
    * Posts the double-encoded credentials with a 60000 ms timeout and returns the connection with
    * its request body written; the caller reads the response through getInputStream.
    */
   private URLConnection postCredentials() throws Exception
   {
      PrintWriter out = null;
      try
      {
         URL url = new URL(baseUrl + getLoginAction());
         URLConnection openConnection = ConnectionFactory.openWithTimeout(url, 60000);
         openConnection.setRequestProperty("Referer",baseUrl + "monitoringlink.jsp");
         OutputStream os = openConnection.getOutputStream();
         out = new PrintWriter(os);
         out.print("j_username=admin&j_password="
               + URLEncoder.encode(URLEncoder.encode(password, "UTF-8"), "UTF-8")
               + "&j_security_check=%2fj_security_check");
         out.flush();
         out.close();
         return openConnection;
      }
      catch (Exception ex)
      {
         throw ex;
      }
      finally
      {
         if (null != out)
            out.close();
      }
   }


   /**
    * Matches a form start tag whose name attribute equals login, ignoring case, and copies its
    * action attribute into loginAction.
    */
   class LoginFormParser extends HTMLEditorKit.ParserCallback
   {
      @Override
      public void handleStartTag(HTML.Tag tag, MutableAttributeSet a, int pos)
      {
         if (tag.toString().equalsIgnoreCase("form")
            && a.getAttribute(HTML.Attribute.NAME).toString().equalsIgnoreCase("login"))
         {
            loginAction = (String)a.getAttribute(HTML.Attribute.ACTION);
         }
      }
   }

}
