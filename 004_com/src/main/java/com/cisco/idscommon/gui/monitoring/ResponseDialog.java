/*
 * Shows the sensor's response text for a blocked IP in a TextViewDialog titled with that IP, using
 * one lazily created shared instance. showResponse also places the response in the instance's text
 * area inside a new panel, but only the TextViewDialog is made visible. isDialogShowing is true
 * only when the instance exists, has a dialog assigned and that dialog is showing. Validation and
 * cancel always succeed.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.TextArea;

public class ResponseDialog implements Validatable
{
protected TextArea       responseArea ;
ConfirmDialog            dialog = null;
private static ResponseDialog instance ;


/**
 * Private, so the only instance is the one showResponse creates on first use.
 */
private ResponseDialog()
   {
   responseArea = new TextArea() ;
   responseArea.setText( "Waiting for response." );
   responseArea.setSize( 1000, 700 );
   } // end of constructor
	
public static boolean isDialogShowing()
   {
   if( instance != null && instance.dialog != null )
      {
      return( instance.dialog.isShowing() );
      }
   return false ;
   }

public static void showResponse( Dialog sourceDialog, String blockIp, String response )
   {
   if( instance == null )
      {
      instance = new ResponseDialog();
      }
   Panel panel = new Panel() ;
   panel.setSize( new Dimension( 1000, 500 ) ) ;
   panel.setLayout( new BorderLayout() ) ;
   panel.add( instance.responseArea, BorderLayout.CENTER ) ;
   instance.responseArea.setText( response );
   // A new view dialog is built on each call, owned by sourceDialog.
   TextViewDialog viewDialog = new TextViewDialog( sourceDialog, "Details for " + blockIp ) ;
   viewDialog.setContent( response ) ;
   viewDialog.setVisible( true ) ;
   return ;
   }

public void clear()
   {
   // not implemented
   }

public boolean pdmValidate()
   {
   return true ;
   }
public boolean pdmCancel()
   {
   return true ;
   }
public String pdmGetHelpURL()
   {
   return "" ;
   }

} // end of class
