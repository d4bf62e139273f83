/*
 * Lets the user pick a TLS proxy name from the current device's configured proxies, with a button
 * that opens proxy management. One shared instance backs every showDialog call: it reloads the
 * names, preselects the given proxy and shows the form, while isActive stores the chosen name for
 * getSelectedProxy.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.tlsproxy.ui.TlsProxyListPanel2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

public class TlsProxySelector implements ReorderableItems, ActionListener
{
   private TlsProxyPanel form = new TlsProxyPanel();
   private String selectedProxy = null;
   private ManagerApplet owner = null;


   /**
    * Created on the first showDialog call; the applet passed then remains the owner for all later
    * calls.
    */
   private static TlsProxySelector instance = null;


   public TlsProxySelector( ManagerApplet owner )
   {
      this.owner = owner;
      addListeners();
   }

   private void addListeners()
   {
      form.manageButton.addActionListener( this );
   }

   private void loadProxyNames()
   {
      // The combo is cleared and refilled from the keys of the device's TLS proxy table, so stale
      // names drop out.
      Enumeration names = MainFrameController.getCurrentDevice().getExtraSettings().getTlsProxies().getKeyEnumeration();
      form.proxyCombo.removeAllItems();
      while( names.hasMoreElements() )
      {
         String name = (String)names.nextElement();
         form.proxyCombo.addItem( name );
      }
   }


   /////////////// ReorderableItems interface /////////////////////////////////////////////////////
   @Override
   public boolean isActive()
   {
      // With nothing selected, for example when no proxies exist, this warns and returns false
      // without touching selectedProxy.
      if( form.proxyCombo.getSelectedItem() == null )
      {
         StandardDialog2.showMessage( "TLS proxy cannot be empty.", 2 );
         return false;
      }
      selectedProxy = (String) form.proxyCombo.getSelectedItem();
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
      return "config_mmp_tls_proxy";
   }


   public void restoreSelection()
   {
      if( selectedProxy != null )
         form.proxyCombo.setSelectedItem( selectedProxy );
   }
   
   public static boolean showDialog( Container owner, String tlsProxy, ManagerApplet parent )
   {
      if( instance == null )
         instance = new TlsProxySelector( parent );
      // Seeding selectedProxy with the caller's value means getSelectedProxy returns that value
      // unless isActive stores a new one.
      instance.selectedProxy = tlsProxy;
      instance.loadProxyNames();
      instance.restoreSelection();
      int reply = FrameDialog.showDialog( owner, "Configure TLS Proxy", instance.form, instance );
      return reply == FrameDialog.RESULT_OK;
   }


   public static String getSelectedProxy()
   {
      return instance != null ? instance.selectedProxy : null;
   }


   ///////// ActionListener interface ///////////////////////////////////////////////
   @Override
   public void actionPerformed( ActionEvent evt )
   {
      if( evt.getSource() == form.manageButton )
      {
         manageProxies();
      }
   }


   public void manageProxies()
   {
      String item = "";
      if( form.proxyCombo.getSelectedItem() != null )
         item = form.proxyCombo.getSelectedItem().toString();
      // This local shadows the field, which changes only in isActive. A null result leaves the
      // list and selection alone; otherwise the list is reloaded so a new proxy can be selected.
      String selectedProxy = TlsProxyListPanel2.chooseProxyName( owner, item );
      if( selectedProxy != null)
      {
         loadProxyNames();
         form.proxyCombo.setSelectedItem( selectedProxy);
      }
   }
}
