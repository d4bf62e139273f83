/*
 * Runs one device command on a worker and shows the text reply in either the ingress or the egress
 * list of a capture panel. doWork takes the command from the first element of its argument vector
 * and passes the whole vector to CommandExecutor.executeOn. It stores the reply in the shared
 * output field. onComplete later reads that field, and showResults filters its lines and replaces
 * one list. cleanUpCursor then re-enables the snapshot button and restores the cursor. The ingress
 * flag given at construction decides which list is replaced.
 */
package com.cisco.pdm.capture;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

class CaptureRunController implements WorkerCallback
{
   /**
    * Last reply from the device; it starts as an empty string so onComplete can take its length
    * even when doWork ran no command.
    */
   String output = "";
   private CapturePanel wizard = null;
   private boolean ingress = true;
   private ManagerApplet options = null;

   public CaptureRunController(
         CapturePanel wizard, boolean ingress,
         ManagerApplet options)
   {
      this.wizard = wizard;
      this.ingress = ingress;
      this.options = options;
   }
   /**
    * Splits the reply on newlines and stops at the first line containing "does not exist", so that
    * line and every later one are dropped. It also drops packet count summary lines. Example:
    * "a\n3 packets captured\nb" gives [a, b]. If nothing is left, a single placeholder line is
    * shown instead.
    */
   private void showResults()
   {
      if (output != null)
      {
         StringTokenizer st = new StringTokenizer(output,"\n");
      
         String line;
         ArrayList list = new ArrayList();
         while ( st.hasMoreTokens())
         {
            line = st.nextToken();
            if( line.indexOf("does not exist") != -1)
               break;
            else if (line.indexOf("packets captured") != -1 
               || line.indexOf("packet captured") != -1
               || line.indexOf("packets shown") != -1
               || line.indexOf("packet shown") != -1)
               ;
            else
               list.add(line);
         }
         
         if(list.size() == 0)
            list.add("This capture buffer is empty.");
            
         if (ingress)
         {
            wizard.clearIngress();
            wizard.addIngressItems(list);
         }
         else
         {
            wizard.clearEgress();
            wizard.addEgressItems(list);
         }
      }
   }
   /**
    * When the run was cancelled, the button and cursor are left as they are.
    */
   private void cleanUpCursor(boolean cancelled)
   {  
      DeviceContext.logInfo("DisplayCaptureWorker:cleanUpCursor:isIngress" + ingress);
      if(! cancelled)
      {
         wizard.snapshotButton.setEnabled(true);
         wizard.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
   }
   
   public void doWork(Object args) throws Exception
   {
      // An empty argument vector runs no command, so output keeps whatever value it held before.
      if(((Vector)args).size() == 0)
      {
        return;
      }
      String cmd = (String) ((Vector)args).get(0) ;
      output =
         CommandExecutor
            .executeOn(cmd ,
               true,(Vector)args, options);
      DeviceContext.logInfo("CaptureWizRunCtl:doWork:response:" + output);
       
   }

   public void onComplete(boolean result, boolean cancelled)
   {
     if (output.length() == 0)
     {
        DeviceContext.logInfo("CaptureWizRunCtl:Ignored response:"  + output);
        cleanUpCursor(cancelled);
     }
      showResults();
      cleanUpCursor(cancelled); 

   }

}
