/*
 * Edits one trustpoint's certificate revocation settings on a tabbed page with Revocation Check,
 * CRL Retrieval Policy, CRL Retrieval Method, OCSP Rules and Advanced tabs. setTrustpoint calls
 * populate, which snapshots the trustpoint and then has the two inner handlers and
 * populateAdvancedPanel fill their tabs from it. When isActive is called, each tab's input is
 * validated in a fixed order, and only if every check passes does saveToTrustpoint copy all tabs
 * back into the same trustpoint object. The inner handlers share the outer trustpoint field and
 * tabPanels, and isModified compares the trustpoint with the snapshot taken at load time.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.crypto2.CrlConfig;
import com.cisco.pdm.pdmdata.crypto2.LdapSettings;
import com.cisco.pdm.pdmdata.crypto2.OcspOverride;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Holds one trustpoint at a time; most fields below only have meaningful values after
 * setTrustpoint or populate has run.
 */
public class RevocationOptionsPage implements ReorderableItems
{
   public static String OPTIONS_TITLE = "Options Configuration";
   public static String EDIT_OPTIONS_TITLE = "Edit Options Configuration";
   public static String HTTP_PREFIX = "http://";

   /**
    * Declared before the two handlers because both handler constructors fetch their tabs from it,
    * and Java runs field initializers in textual order.
    */
   private RevocationCheckPanel2 tabPanels = new RevocationCheckPanel2();
   private RevocationCheckHandler revocationCheckHandler
         = new RevocationCheckHandler();
   private CrlRetrievalHandler crlHandler = new CrlRetrievalHandler();
   /**
    * The trustpoint being edited; null makes the tabs show defaults, but saveToTrustpoint
    * dereferences it without a check, so it must be set before a successful isActive.
    */
   Trustpoint trustpoint;
   Trustpoint backupTrustpoint;

   /**
    * Assigned by populateAdvancedPanel and read by validateAdvancedPanel and saveToTrustpoint, so
    * populate must run before either of those.
    */
   CaOptionsPanel advancedPanel; 
   /**
    * Baseline copy made by snapshotTrustpoint at load time; isModified is the only reader.
    */
   Trustpoint trustpointCopy;
   OcspRulesPanel ocspRulesPanel;
   /**
    * Wraps the OCSP Rules tab's table and its add, edit and delete buttons; populate shows the
    * trustpoint's authentication collection in it, and saveToTrustpoint reads its current entry
    * back.
    */
   CertificateMapPanel urlTable = null;


   public RevocationOptionsPage(ManagerApplet applet)
   {
	   // The OCSP Rules tab is fetched by its title, and its table and buttons are handed with the
	   // applet to the CertificateMapPanel.
	   ocspRulesPanel = (OcspRulesPanel)tabPanels.getTab("OCSP Rules");
	   urlTable = new CertificateMapPanel(new ActionButtonSet(
		        ocspRulesPanel.certTable, ocspRulesPanel.addButton, 
		        ocspRulesPanel.editButton, ocspRulesPanel.deleteButton), applet);
   }

   public RevocationCheckPanel2 getTabPanels()
   {
      return tabPanels;
   }

   public Trustpoint getTrustpoint()
   {
      return trustpoint;
   }

   /**
    * Assigning always reloads every tab, so passing null resets the page to its defaults.
    */
   public void setTrustpoint(Trustpoint trustpoint)
   {
      this.trustpoint = trustpoint;
      populate();
   }

   public void setTabsEnabled(boolean enabled)
   {
      tabPanels.tabs.setEnabled(enabled);
   }

   public void populate()
   {
                 // The snapshot is taken first so that isModified compares against exactly the
                 // values the tabs are filled from.
                 snapshotTrustpoint();

                 // The handlers read the outer trustpoint field directly, which is why the field
                 // is assigned before populate is called.
                 revocationCheckHandler.loadMethods();
                 crlHandler.loadFromTrustpoint();

                 populateAdvancedPanel();
                 // Without a trustpoint, an empty KeyedCollection clears the OCSP rules table.
                 if (trustpoint!=null)
                     urlTable.showEntry(trustpoint.getAuthentication());
                 else
                     urlTable.showEntry(new KeyedCollection());
                   // The page always reopens on its first tab.
                   tabPanels.tabs.setSelectedIndex(0);

                 // FWSM devices do not offer these two tabs
                 if ("FWSM".equals(AsdmDeviceUtils.getFirewallType()))
                   {
                      // These removals run on every populate, not only the first, whenever the
                      // reported firewall type matches.
                      tabPanels.tabs.remove(tabPanels.revocationCheckPanel);
                      tabPanels.tabs.remove(tabPanels.ocspPanel);
                   }
   }

   private void snapshotTrustpoint()
   {
      if (trustpoint != null)
      {
         // The copy is detached from its owner and has its modified state reset before it becomes
         // the baseline; with no trustpoint the baseline is null.
         trustpointCopy = (Trustpoint) trustpoint.clone();
         trustpointCopy.setOwner(null);
         trustpointCopy.resetModified();
      }
      else
      {
         trustpointCopy = null;
      }
   }


     public void populateAdvancedPanel()
      {
         // The Advanced tab is fetched on each call and kept in advancedPanel for the later
         // validation and save steps.
         advancedPanel = (CaOptionsPanel ) tabPanels.getTab("Advanced");
         if (trustpoint == null)
         {
            // Defaults used when no trustpoint is set; numbers reach the text fields by
            // concatenation with an empty string.
            advancedPanel.cacheRefreshField.setText(CrlConfig.DEFAULT_CACHE_TIME + "");
            advancedPanel.noneRadio.setSelected(true);
            advancedPanel.enforceNextUpdate.setSelected(true);
            advancedPanel.serverUrlField.setText("");
            advancedPanel.disableNonce.setSelected(false);
            advancedPanel.acceptIssuedByCa.setSelected(true);
            advancedPanel.acceptSubordinateCas.setSelected(true);
            advancedPanel.sslClient.setSelected(true);
            advancedPanel.ipsecClient.setSelected(true);
         }
         else
         {
            // The stored policy maps onto the radios as 1 to None, 3 to Required and any other
            // value to Optional; saveToTrustpoint writes 1, 3 or 2 back.
            if (trustpoint.getRevocationPolicy() == 1)
            {
               advancedPanel.noneRadio.setSelected(true);
            }
            else if (trustpoint.getRevocationPolicy() == 3)
            {
               advancedPanel.requiredRadio.setSelected(true);
            }
            else
            {
               advancedPanel.optionalRadio.setSelected(true);
            }
            advancedPanel.cacheRefreshField
                  .setText(trustpoint.getCertSettings().getCacheTime() + "");
            advancedPanel.enforceNextUpdate.setSelected(trustpoint
                  .getCertSettings().getEnforceNextUpdate());
            String url = trustpoint.getOcspUrl();
            if (url != null && url.length() > 0 && url.startsWith(HTTP_PREFIX))
            {
               url = url.substring(HTTP_PREFIX.length());
            }
            advancedPanel.serverUrlField.setText(url);
            advancedPanel.disableNonce.setSelected(trustpoint
                  .isOcspDisableNonce());
            advancedPanel.acceptIssuedByCa.setSelected(trustpoint
                  .isIdCertIssuer());
            advancedPanel.acceptSubordinateCas.setSelected(trustpoint
                  .isAcceptSubordinates());
            advancedPanel.sslClient.setSelected(trustpoint.isSslClientUsage());
            advancedPanel.sslServer.setSelected(trustpoint.isSslServerUsage());
                 advancedPanel.ipsecClient.setSelected(trustpoint.isIpsecClientUsage());

         }
      }


 
   // ReorderableItems methods

   @Override
   public boolean isActive()
   {
      // validate the input of every tab first
      if (!revocationCheckHandler.validateInput())
         return false;

       // Order matters: validation stops at the first failing tab, so the user sees only one error
       // per attempt, and the CRL and Advanced checks switch to their own tab before reporting.
       if (!crlHandler.validateInput())
            return false;

        if (!validateAdvancedPanel())
                  return false;

         // copy local information to main data structure if input is valid
         saveToTrustpoint();

         // True is returned only after every tab has been written into the trustpoint.
         return true;
   }

   /**
    * Writes the tabs into trustpoint in this order: OCSP rules, revocation-check methods, CRL
    * settings, then the Advanced tab; it needs a non-null trustpoint and a prior populate, since
    * advancedPanel is assigned there.
    */
   public void saveToTrustpoint()
   {
      // save panel to trustpoint
       Enumeration overrides = ((KeyedCollection)urlTable.getCurrentEntry()).getValueEnumeration();
       // Each override in the table's current entry is passed to add2 on the trustpoint's
       // authentication collection.
       while (overrides.hasMoreElements()) {
    	    OcspOverride override = (OcspOverride) overrides.nextElement();
    	    trustpoint.getAuthentication().add2(override);
       }

      revocationCheckHandler.saveToTrustpoint();
      crlHandler.saveToTrustpoint();

       // This inverts the mapping in populateAdvancedPanel: Required stores 3, Optional stores 2,
       // and anything else, meaning None, stores 1.
       if (advancedPanel.requiredRadio.isSelected())
        {
           trustpoint.setRevocationPolicy(3);
        }
        else if (advancedPanel.optionalRadio.isSelected())
        {
           trustpoint.setRevocationPolicy(2);
        }
        else
        {
           trustpoint.setRevocationPolicy(1);
        }
        // The cache time is passed on as trimmed text; when this runs through isActive,
        // validateAdvancedPanel has already checked it.
        trustpoint.getCertSettings().setCacheTimeFromString(advancedPanel.cacheRefreshField.getText().trim());
        trustpoint.getCertSettings().setEnforceNextUpdate(advancedPanel.enforceNextUpdate.isSelected());
        String url = advancedPanel.serverUrlField.getText().trim();
        if (!url.equals("") && url.length() > 0 && !url.startsWith("http://"))
        {
           url = HTTP_PREFIX + url;
        }
        trustpoint.setOcspUrl(url);
        trustpoint.setOcspDisableNonce(advancedPanel.disableNonce.isSelected());

        trustpoint.setIdCertIssuer(advancedPanel.acceptIssuedByCa.isSelected());
        trustpoint.setAcceptSubordinates(advancedPanel.acceptSubordinateCas.isSelected());
       // Each usage checkbox adds or removes one usage value: IPsec client 16, SSL client 8 and
       // SSL server 32.
       if (advancedPanel.ipsecClient.isSelected())
        {
           trustpoint.addUsage(16);
        }
        else
           trustpoint.removeUsage(16);

        if (advancedPanel.sslClient.isSelected())
        {
           trustpoint.addUsage(8);
        }
        else
           trustpoint.removeUsage(8);

        if (advancedPanel.sslServer.isSelected())
        {
           trustpoint.addUsage(32);
        }
        else
           trustpoint.removeUsage(32);
   }

   /**
    * Checks only the cache refresh time. CrlConfig.validateCacheTime returns a code; 2 gives the
    * empty-field message, 16 gives the range message, a NumberFormatException from it is treated
    * as 16, and every other code passes.
    */
   public boolean validateAdvancedPanel()
      {
         int check = 0;
         String err = null;

        /*Validate cache refresh time*/
         String cacheTime = advancedPanel.cacheRefreshField.getText().trim();
         try
         {
            check = CrlConfig.validateCacheTime(cacheTime);
         } catch (NumberFormatException nex) {
            check = 16;
         }
            if (check == 2)
            {
            err = "Cache Time cannot be empty.";
         }
         else if (check == 16)
         {
            err = "Cache Refresh Time must be in the range of 1 to 1440 minutes.";
         }
         // On error the Advanced tab is shown and the default is offered; false is returned even
         // if the user accepts, so the next isActive call revalidates the new value.
         if (err != null)
         {
            // Switch to the "Advanced" tab.
            tabPanels.tabs.setSelectedIndex(tabPanels.tabs
                  .indexOfTab("Advanced"));
            // Select the field and ask user to use default value.
            confirmUseDefault(err, advancedPanel.cacheRefreshField,
                  CrlConfig.DEFAULT_CACHE_TIME + ""); 
            return false;
         }

        return true;
      }

   /**
    * With a null default only the error is shown. Otherwise a Yes/No dialog offers the default:
    * Yes writes it into the field and returns true, and No selects the field's text, focuses it
    * and returns false. Both callers here ignore the result.
    */
   public boolean confirmUseDefault(String err, JTextField field, String defValue)
    {
      if (defValue == null)
      {
         showFieldError(err, field);
      }
      else
      {
         String msg = err + " The default value is " + defValue + ". " + "Do you want to use the default?";
         int rc = FrameDialog.showOptionResultFull(tabPanels,
               "Error", msg, 2, "Yes", "No",
               null, null, null);
         // Only a RESULT_OK answer counts as accepting the default.
         if (rc == FrameDialog.RESULT_OK)
         {
            field.setText(defValue);
            return true;
         }
         field.selectAll();
         field.requestFocus();
      }
      return false;
    }

   /**
    * The CRL handler's field-level errors are reported through this method, with this page passed
    * as the owner.
    */
   public void showFieldError(String err, Component field)
    {
        MessageDialogs.showErrorAndFocus(this, field, err);
    }

    /**
     * Used for the static URL limit and for the URL dialog's validator.
     */
    public void showMessage(String message)
    {
        StandardDialog2.showLevelOwned(this, message, 2);
    }


   /**
    * With no snapshot, the page counts as modified only if a trustpoint is present now; otherwise
    * Trustpoint.equals compares the snapshot with the live object. Because isActive saves straight
    * into trustpoint, edits show here only after a successful isActive.
    */
   public boolean isModified()
   {
      if (trustpointCopy == null)
      {
         return (trustpoint != null);
      }
      else
      {
         return (!trustpointCopy.equals(trustpoint));
      }
   }

   @Override
   public boolean isCancelAllowed()
   {
      return true;
   }

   @Override
   public String getCaption(){
         
        // The returned value is a help id chosen from the selected tab's title, and any title not
        // listed falls back to the Revocation Check id.
        String tabType = tabPanels.tabs.getTitleAt(tabPanels.tabs.getSelectedIndex());
        String helpID = "revocation_check_tab";   
      
        if(tabType.equals("Revocation Check") ) {
            helpID = "revocation_check_tab";
        }else if(tabType.equals("CRL Retrieval Policy") ) {
              helpID ="crl_retrieval_policy_tab";

        }else if(tabType.equals("CRL Retrieval Method") ){
             helpID ="crl_retrieval_methods_tab";
          
        }else if(tabType.equals("OCSP Rules") ){
             helpID ="ocsp_rules_add";
           
        }else if(tabType.equals("Advanced") ){
             helpID ="adv_crl_ocsp_settings";             
        }else{
             helpID = "revocation_check_tab";
        }


        return helpID;                
    }

   /**
    * Handles the CRL Retrieval Policy tab, with its ordered list of static URLs, and the CRL
    * Retrieval Method tab, with LDAP name, password, server and port. It registers itself as
    * listener, keeps button enablement in step with the list, validates both tabs and copies them
    * into the trustpoint's CRL settings.
    */
   class CrlRetrievalHandler implements ActionListener, ItemListener,
         KeyListener, ListSelectionListener
   {

      StaticUrlPanel policyPanel;
      CrlRetrievalPanel methodPanel;
      /**
       * Assigned only in saveToTrustpoint, as a shortcut to the trustpoint's CRL settings.
       */
      CrlConfig crlSettings;

      CrlRetrievalHandler()
      {
         // Both tabs are fetched by title strings that must match the titles used by getTab, since
         // the casts assume those panel types.
         policyPanel = (StaticUrlPanel ) tabPanels
               .getTab("CRL Retrieval Policy");
         methodPanel = (CrlRetrievalPanel ) tabPanels
               .getTab("CRL Retrieval Method");
         addListeners();
      }

      /**
       * Listeners go only on the static URL controls, the LDAP box, and the name and server
       * fields; of the two key-listened fields, only the server field changes anything in
       * keyReleased.
       */
      public void addListeners()
      {
         // static URL
         policyPanel.addButton.addActionListener(this);
         policyPanel.editButton.addActionListener(this);
         policyPanel.deleteButton.addActionListener(this);
         policyPanel.moveUpButton.addActionListener(this);
         policyPanel.moveDownButton.addActionListener(this);
         policyPanel.useStaticUrlsCheckBox.addItemListener(this);
         policyPanel.urlList.addListSelectionListener(this);
         // LDAP
         methodPanel.ldapBox.addItemListener(this);
         methodPanel.nameField.addKeyListener(this);
         methodPanel.defaultServerField.addKeyListener(this);
      }

      public void loadFromTrustpoint()
      {
         // populate panels with given data
         if (trustpoint == null)
         {
            // Defaults come from CrlConfig and LdapSettings when there is no trustpoint.
            policyPanel.useCrlDistributionPointCheckBox.setSelected(true);
            policyPanel.useStaticUrlsCheckBox.setSelected(false);
            ((DefaultListModel) policyPanel.urlList.getModel()).clear();
            // Runs after the static box is cleared, so the whole static URL group ends up
            // disabled.
            updatePolicyControls(false);
             methodPanel.ldapBox.setSelected(CrlConfig.DEFAULT_LDAP);
            methodPanel.enableHttpBox.setSelected(CrlConfig.DEFAULT_HTTP);
            methodPanel.scepBox.setSelected(CrlConfig.DEFAULT_SCEP);
            methodPanel.nameField.setText("");
            methodPanel.passwordField.setText("");
            methodPanel.confirmPasswordField.setText("");
            methodPanel.defaultServerField.setText("");
            methodPanel.defaultPortField.setText(LdapSettings.DEFAULT_LDAP_PORT + "");
            // The server field was just emptied, so if LDAP is on by default the port field stays
            // read-only.
            updateMethodControls(CrlConfig.DEFAULT_LDAP);
         }
         else
         {
            policyPanel.useCrlDistributionPointCheckBox.setSelected(trustpoint
                  .getCertSettings().isCdp());
            policyPanel.useStaticUrlsCheckBox.setSelected(trustpoint
                  .getCertSettings().isStatic());
            java.lang.String[] urls = trustpoint.getCertSettings().getUrls();
            ((DefaultListModel) policyPanel.urlList.getModel()).clear();
                 // Null entries in the stored URL array are skipped, so the list holds only the
                 // configured URLs, in array order.
                 for (int count = 0; count < urls.length; count++)
            {
               if (urls[count] != null)
               {
                  ((DefaultListModel) policyPanel.urlList.getModel())
                        .addElement(urls[count]);
               }
            }
            // Runs after the list is filled, so the button state reflects the loaded URLs.
            updatePolicyControls(trustpoint.getCertSettings().isStatic());
                 methodPanel.ldapBox.setSelected(trustpoint.getCertSettings()
                  .isLdap());
            methodPanel.nameField.setText(trustpoint.getCertSettings()
                  .getOptions().getDn());
            methodPanel.passwordField.setText(trustpoint.getCertSettings()
                  .getOptions().getPassword());
            methodPanel.confirmPasswordField.setText(trustpoint
                  .getCertSettings().getOptions().getPassword());
            methodPanel.defaultServerField.setText(trustpoint.getCertSettings()
                  .getOptions().getServer()
                  + "");
            methodPanel.defaultPortField.setText(trustpoint.getCertSettings()
                  .getOptions().getPort()
                  + "");
            // Runs after the server field is filled, so the port field's editability follows
            // whether a server is stored.
            updateMethodControls(trustpoint.getCertSettings().isLdap());
            methodPanel.enableHttpBox.setSelected(trustpoint.getCertSettings()
                  .isHttp());
            methodPanel.scepBox.setSelected(trustpoint.getCertSettings()
                  .isScep());
         }
      }

      /**
       * With enable true, the static URL group is turned on: an empty list disables edit, delete
       * and both moves, and otherwise the first row is selected if none is, edit and delete are
       * enabled, and updateUrlButtons sets the moves. With enable false, the whole group is
       * disabled only when the static box is unchecked; if it is still checked and the list is
       * empty, only the four list buttons are turned off.
       */
      public void updatePolicyControls(boolean enable)
      {
         if (enable)
         {
            MessageDialogs.setEnabledRecursively(policyPanel.staticConfigSeparator, true);
            if (policyPanel.urlList.getModel().getSize() == 0)
            {
               policyPanel.editButton.setEnabled(false);
               policyPanel.deleteButton.setEnabled(false);
               policyPanel.moveUpButton.setEnabled(false);
               policyPanel.moveDownButton.setEnabled(false);
            }
            else
            {
               // Guarantees a selected row, so that edit and delete act on a real entry.
               if (policyPanel.urlList.getSelectedIndex() == -1)
               {
                  policyPanel.urlList.setSelectedIndex(0);
               }
               policyPanel.editButton.setEnabled(true);
               policyPanel.deleteButton.setEnabled(true);
               updateUrlButtons();
            }
         }
         else
         {
            if (!policyPanel.useStaticUrlsCheckBox.isSelected())
            {
               MessageDialogs.setEnabledRecursively(policyPanel.staticConfigSeparator, false);
            }
            else if (policyPanel.urlList.getModel().getSize() == 0)
            {
               policyPanel.editButton.setEnabled(false);
               policyPanel.deleteButton.setEnabled(false);
               policyPanel.moveUpButton.setEnabled(false);
               policyPanel.moveDownButton.setEnabled(false);
            }
         }
      }

      @Override
      public void actionPerformed(ActionEvent e)
      {
         // Dispatches on the source button; every list action works on the current selection.
         if (e.getSource() == policyPanel.addButton)
         {
            addStaticUrl();
         }
         else if (e.getSource() == policyPanel.editButton)
         {
            editStaticUrl();
         }
         else if (e.getSource() == policyPanel.deleteButton)
         {
            removeStaticUrl();
         }
         else if (e.getSource() == policyPanel.moveUpButton)
         {
            moveStaticUrlUp();
         }
         else if (e.getSource() == policyPanel.moveDownButton)
         {
            moveStaticUrlDown();
         }
      }

      @Override
      public void keyTyped(KeyEvent event)
      {}

      @Override
      public void keyPressed(KeyEvent event)
      {}

      @Override
      public void keyReleased(KeyEvent event)
      {
         String s;
         boolean enable;
         // the port can only be edited once a server is entered
         if (event.getSource() == methodPanel.defaultServerField)
         {
            // The text is trimmed, so a server made only of spaces keeps the port locked; typing a
            // single space leaves it disabled.
            s = methodPanel.defaultServerField.getText().trim();
            enable = (s.length() > 0);
            methodPanel.defaultPortField.setEditable(enable);
            methodPanel.defaultPortField.setEnabled(enable);
         }
      }

      public void addStaticUrl()
      {
         // Refuses once the list holds CrlConfig.MAX_URLS entries; the message text itself states
         // the number.
         if (policyPanel.urlList.getModel().getSize() >= CrlConfig.MAX_URLS)
         {
            showMessage("No more than five static URLs can be configured.");
            return;
         }
         UrlPanel urlPanel = new UrlPanel();
         urlPanel.schemeCombo.setSelectedIndex(0);
         // The dialog is given a validator built by createUrlValidator for this panel.
         int rc = FrameDialog.showOkCancel(policyPanel, "Add Static URL", 
               urlPanel, createUrlValidator(urlPanel));
         if (rc == FrameDialog.RESULT_OK)
         {
            String url = urlPanel.urlField.getText().trim();
            if (url.indexOf('/') == -1)
            {
               url += "/";
            }
            ((DefaultListModel) policyPanel.urlList.getModel())
                  .addElement(urlPanel.schemeCombo.getSelectedItem() + "://"
                        + url);
            // The new last row is selected; for the first URL, updatePolicyControls re-enables
            // edit and delete, which were off while the list was empty.
            policyPanel.urlList
                  .setSelectedIndex(policyPanel.urlList.getModel().getSize() - 1);
            if (policyPanel.urlList.getModel().getSize() == 1)
            {
               updatePolicyControls(true);
            }
            else 
            {
               updateUrlButtons();
            }
         }
      }

      public void editStaticUrl()
      {
         UrlPanel urlPanel = new UrlPanel();
         int index = policyPanel.urlList.getSelectedIndex();
         String url = (String) policyPanel.urlList.getSelectedValue();
         String use = url.substring(0, url.indexOf("://"));
         urlPanel.schemeCombo.setSelectedItem(use);
         urlPanel.urlField.setText(url.substring(url.indexOf("://")
               + "://".length()));
         // Unlike the add dialog, this one is opened without a parent component.
         int rc = FrameDialog.showOkCancelNoParent("Edit Static URL",
               urlPanel, createUrlValidator(urlPanel));
         if (rc == FrameDialog.RESULT_OK)
         {
            url = urlPanel.urlField.getText().trim();
            if (url.indexOf('/') == -1)
            {
               url += "/";
            }
            ((DefaultListModel) policyPanel.urlList.getModel()).setElementAt(
                  urlPanel.schemeCombo.getSelectedItem() + "://" + url,
                  index);
            // The replaced entry stays at the same index and is reselected.
            policyPanel.urlList.setSelectedIndex(index);
         }
      }

      /**
       * Removes the selected row. If the list is now empty, updatePolicyControls(false) turns the
       * buttons off; otherwise the first row is selected. updateUrlButtons does nothing on an
       * empty list.
       */
      public void removeStaticUrl()
      {
         ((DefaultListModel) policyPanel.urlList.getModel())
               .removeElementAt(policyPanel.urlList.getSelectedIndex());
         if (policyPanel.urlList.getModel().getSize() == 0)
            updatePolicyControls(false);
         else
            policyPanel.urlList.setSelectedIndex(0);

         updateUrlButtons(); 
      }

      /**
       * Swaps the selected entry with the one above it and moves the selection with it; with [a,
       * b, c] and index 2 selected, the list becomes [a, c, b] with index 1 selected. The top row
       * stays where it is.
       */
      public void moveStaticUrlUp()
      {
         int index = policyPanel.urlList.getSelectedIndex();
         if (index > 0)
         {
            int temp = policyPanel.urlList.getSelectedIndex() - 1;
            String one = (String) policyPanel.urlList.getModel().getElementAt(
                  index);
            String two = (String) policyPanel.urlList.getModel().getElementAt(
                  temp);
            ((DefaultListModel) policyPanel.urlList.getModel()).setElementAt(
                  one, temp);
            ((DefaultListModel) policyPanel.urlList.getModel()).setElementAt(
                  two, index);
            policyPanel.urlList.setSelectedIndex(temp);
         }
         updateUrlButtons();
      }

      /**
       * Mirror of moveStaticUrlUp; with [a, b, c] and index 0 selected, the list becomes [b, a, c]
       * with index 1 selected, and the last row stays where it is.
       */
      public void moveStaticUrlDown()
      {
         int index = policyPanel.urlList.getSelectedIndex();
         if (index < policyPanel.urlList.getModel().getSize() - 1)
         {
            int temp = policyPanel.urlList.getSelectedIndex() + 1;
            String one = (String) policyPanel.urlList.getModel().getElementAt(
                  index);
            String two = (String) policyPanel.urlList.getModel().getElementAt(
                  temp);
            ((DefaultListModel) policyPanel.urlList.getModel()).setElementAt(
                  one, temp);
            ((DefaultListModel) policyPanel.urlList.getModel()).setElementAt(
                  two, index);
            policyPanel.urlList.setSelectedIndex(temp);
         }
         updateUrlButtons();
      }

      /**
       * The returned object's isActive rejects an empty URL field with a message, its cancel is
       * always allowed, and its getCaption returns the help id for the add and edit URL dialog.
       */
      public ReorderableItems createUrlValidator(final UrlPanel urlPanel)
      {
         return new ReorderableItems()
         {
            @Override
            public boolean isActive()
            {
               String urlText = urlPanel.urlField.getText();
               if (urlText.length() <= 0)
               {
                  showMessage("URL must contain a hostname or IP address.");
                  return false;
               }
               return true;
            }

            @Override
            public boolean isCancelAllowed()
            {
               return true;
            }

                    @Override
                    public java.lang.String getCaption()
                    {
                        return "ae_trustpoint_config_crl_retrieval_policy_add_edit_static_url";
                    }
         };
      }

      @Override
      public void itemStateChanged(ItemEvent event)
      {
         // The static URLs box switches the URL group on or off, and the LDAP box does the same
         // for the LDAP group.
         if (event.getSource() == policyPanel.useStaticUrlsCheckBox)
         {
            if (policyPanel.useStaticUrlsCheckBox.isSelected())
            {
               updatePolicyControls(true);
            }
            else
            {
               updatePolicyControls(false);
            }
         }
         else if (event.getSource() == methodPanel.ldapBox)
         {
            if (methodPanel.ldapBox.isSelected())
            {
               updateMethodControls(true);
            }
            else
            {
               updateMethodControls(false);
            }
         }
      }

      @Override
      public void valueChanged(ListSelectionEvent event)
      {
         // Called on every selection change in the URL list, keeping the edit, delete and move
         // buttons in step.
         if (event.getSource() == policyPanel.urlList)
         {
            updateUrlButtons();
         }
      }

      /**
       * Does nothing on an empty list, leaving the state set by updatePolicyControls. Edit and
       * delete follow whether a row is selected, move up is off at the first row and move down is
       * off at the last; with 3 URLs and row 2 selected, up is on and down is off.
       */
      public void updateUrlButtons()
      {
         if (policyPanel.urlList.getModel().getSize() < 1)
         {
            return;
         }

         int index = policyPanel.urlList.getSelectedIndex();
             policyPanel.editButton.setEnabled((index != -1));
         policyPanel.deleteButton.setEnabled((index != -1));

         if (index == -1)
         {
            policyPanel.moveUpButton.setEnabled(false);
            policyPanel.moveDownButton.setEnabled(false);
         }
         else
         {
            if (index == 0)
            {
               policyPanel.moveUpButton.setEnabled(false);
            }
            else if (!policyPanel.moveUpButton.isEnabled())
            {
               policyPanel.moveUpButton.setEnabled(true);
            }
            if (index == policyPanel.urlList.getModel().getSize() - 1)
            {
               policyPanel.moveDownButton.setEnabled(false);
            }
            else if (!policyPanel.moveDownButton.isEnabled())
            {
               policyPanel.moveDownButton.setEnabled(true);
            }
         }
      }

      /**
       * Turning LDAP on enables the whole LDAP group and then locks the port field again if the
       * server field is empty, matching keyReleased; turning it off disables the group.
       */
      public void updateMethodControls(boolean enable)
      {
         if (enable)
         {
            MessageDialogs.setEnabledRecursively(methodPanel.ldapGroup, true);
            if (methodPanel.defaultServerField.getText().length() <= 0)
            {
               methodPanel.defaultPortField.setEditable(false);
               methodPanel.defaultPortField.setEnabled(false);
            }
            else
            {
               methodPanel.defaultPortField.setEditable(true);
               methodPanel.defaultPortField.setEnabled(true);
            }
         }
         else
         {
            MessageDialogs.setEnabledRecursively(methodPanel.ldapGroup, false);
         }
      }

      /**
       * Checks in order: at least one CRL retrieval policy; then, only with LDAP on, the name, the
       * password, and, while the port is editable, the server and the port. The first failure
       * switches to its tab, reports and returns false.
       */
      public boolean validateInput()
      {
         if (!policyPanel.useCrlDistributionPointCheckBox.isSelected()
               && !policyPanel.useStaticUrlsCheckBox.isSelected())
         {
            tabPanels.tabs.setSelectedIndex(tabPanels.tabs
                  .indexOfTab("CRL Retrieval Policy"));
            showFieldError("Please select at least one CRL retrieval policy.",
                  policyPanel.useCrlDistributionPointCheckBox);
            return false;
         }

         if (methodPanel.ldapBox.isSelected())
         {
            String str = null;
            String name = "";
            // names containing spaces are wrapped in quotes
            if (methodPanel.nameField.getText().trim().indexOf(" ") >= 0 
                     && ((!methodPanel.nameField.getText().trim().startsWith("\"")) || (!methodPanel.nameField.getText().trim().endsWith("\""))))
            {
               // A name such as my user becomes "my user"; a name that already starts and ends
               // with a quote is kept as it is.
               name = "\"" + methodPanel.nameField.getText().trim() + "\"";
            }
            else
            {
               name = methodPanel.nameField.getText().trim();
            }
            String password = (new String(methodPanel.passwordField.getPassword()))
                  .trim();
            String confirmPassword = (new String(methodPanel.confirmPasswordField
                  .getPassword())).trim();
            // The possibly quoted name is passed to LdapSettings.validateServer; code 2 fails only
            // when a password or its confirmation was typed, and code 16 gives the name-length
            // message.
            int check = LdapSettings.validateServer(name);
            if (check == 2
                  && (password.length() > 0 || confirmPassword.length() > 0))
            {
               str = "Name cannot be empty when Password is specified.";
            }
            else if (check == 16)
            {
               str = ValidationMessages.nameMaxLength;
            }
            if (str != null)
            {
               tabPanels.tabs.setSelectedIndex(tabPanels.tabs
                     .indexOfTab("CRL Retrieval Method"));
               showFieldError(str, methodPanel.nameField);
               return false;
            }

            // Password checks run only when the raw name field is not empty: validateDn is applied
            // to the password, where code 2 means empty, 1 means it contains spaces and 16 means
            // too long, and after those the two entries must match.
            if (methodPanel.nameField.getText().length() > 0)
            {
               check = LdapSettings.validateDn(password);
               if (check == 2)
               {
                  str = "Password cannot be empty when Name is specified.";
               }
               else if (check == 1)
               {
                  str = "Password cannot contain spaces.";
               }
               else if (check == 16)
               {
                  str = ValidationMessages.passwordMaxLength;
               }
               else if (!password.equals(confirmPassword))
               {
                  str = "Password entries do not match.";
               }
               if (str != null)
               {
                  tabPanels.tabs.setSelectedIndex(tabPanels.tabs
                        .indexOfTab("CRL Retrieval Method"));
                  showFieldError(str, methodPanel.passwordField);
                  return false;
               }
            }

            // Server and port are checked only while the port is editable, which keyReleased and
            // updateMethodControls tie to a non-empty server field.
            if (methodPanel.defaultPortField.isEditable())
            {
               if (methodPanel.defaultServerField.getText().trim()
                     .indexOf(' ') != -1)
               {
                  tabPanels.tabs.setSelectedIndex(tabPanels.tabs
                        .indexOfTab("CRL Retrieval Method"));
                  showFieldError("Default Server cannot contain spaces.",
                        methodPanel.defaultServerField);
                  return false;
               }

               int check2 = 0;
               String portStr = methodPanel.defaultPortField.getText()
                     .trim();
               try
               {
                  // The same code convention as the cache time applies: 2 is empty, and 16 or a
                  // NumberFormatException gives the range message and offers the default LDAP
                  // port.
                  check2 = LdapSettings.validatePort3(portStr);
               } catch (NumberFormatException nex) {
                  check2 = 16;
               }

               String errPortStr = null;
               if (check2 == 2)
               {
                  errPortStr = "Default Port cannot be empty.";
               }
               else if (check2 == 16)
               {
                  errPortStr = "Default Port must be in the range of 0 to 65535.";
               }
               if (errPortStr != null)
               {
                  tabPanels.tabs.setSelectedIndex(tabPanels.tabs
                        .indexOfTab("CRL Retrieval Method"));
                  confirmUseDefault(errPortStr,
                        methodPanel.defaultPortField,
                        LdapSettings.DEFAULT_LDAP_PORT + "");
                  return false;
               }
            }
         }

         return true;
      }

      public void saveToTrustpoint()
      {
         // Writes both CRL tabs into the trustpoint's CRL settings, which are kept in crlSettings.
         crlSettings = trustpoint.getCertSettings();
         crlSettings.setCdp(policyPanel.useCrlDistributionPointCheckBox
               .isSelected());
         crlSettings.setStatic(policyPanel.useStaticUrlsCheckBox.isSelected());
         // The URL list is rewritten only when static URLs are on, so turning them off keeps the
         // stored URLs and only marks static as off.
         if (policyPanel.useStaticUrlsCheckBox.isSelected())
         {
            int count = policyPanel.urlList.getModel().getSize();
            crlSettings.clearUrls();
            for (int i = 0; i < count; i++)
            {
               // URLs are stored at positions starting from 1, so the second row in the list goes
               // to setUrl(2, ...).
               crlSettings.setUrl(i + 1, (String) policyPanel.urlList
                     .getModel().getElementAt(i));
            }
         }
         crlSettings.setLdap(methodPanel.ldapBox.isSelected());
         if (methodPanel.ldapBox.isSelected())
         {
            // Name and password are saved only while the password field is editable, with the name
            // quoted the same way as in validateInput; otherwise both are cleared.
            if (methodPanel.passwordField.isEditable())
            {
               String name = "";
               // names containing spaces are wrapped in quotes
               if (methodPanel.nameField.getText().trim().indexOf(" ") >= 0
                     && ((!methodPanel.nameField.getText().trim().startsWith("\"")) || (!methodPanel.nameField.getText().trim().endsWith("\""))))
               {
                  name = "\"" + methodPanel.nameField.getText().trim()
                        + "\"";
               }
               else
               {
                  name = methodPanel.nameField.getText().trim();
               }
               crlSettings.getOptions().setDnAndPassword(
                     name,
                     (new String(methodPanel.passwordField.getPassword()))
                           .trim());
            }
            else
            {
               crlSettings.getOptions().setDnAndPassword("", "");
            }
            // Server and port are saved as typed while the port is editable; otherwise the server
            // is cleared and the default LDAP port is stored.
            if (methodPanel.defaultPortField.isEditable())
            {
               crlSettings.getOptions().setServerAndPort(
                     methodPanel.defaultServerField.getText().trim(),
                     methodPanel.defaultPortField.getText().trim());
            }
            else
            {
               crlSettings.getOptions().setServerAndPort("",
                     LdapSettings.DEFAULT_LDAP_PORT);
            }
         }
         // HTTP and SCEP are saved whether or not LDAP is on.
         crlSettings.setHttp(methodPanel.enableHttpBox.isSelected());
         crlSettings.setScep(methodPanel.scepBox.isSelected());
      }
   }

   /**
    * Drives the Revocation Check tab: a choice between no checking and checking, an ordered
    * Selected list of methods taken from an Available list, and the softFailBox checkbox, which is
    * stored as the revocation-check nonce. List entries are display labels translated to and from
    * trustpoint values through methodLabels.
    */
   class RevocationCheckHandler implements ActionListener, ItemListener,
         ListSelectionListener
   {
      /**
       * Table to map revocation methods to their equivalent description.
       */
      private final StringTranslationTable methodLabels = new StringTranslationTable(
            // converts from trustpoint-values to UI-table-values
            new String[][] {
                    { " ", Trustpoint.REVOCATION_OPTIONS[0] },
                    { "CRL", Trustpoint.REVOCATION_OPTIONS[1] },
                    { "OCSP", Trustpoint.REVOCATION_OPTIONS[2] }
                  });

      /**
       * Fetched by title in the constructor.
       */
      private RevocationCheckPanel revocationPanel;
      StaticUrlPanel policyPanel;
      CrlConfig crlSettings;

      /**
       * Construct the handler for the Revocation Check tab.
       */
      RevocationCheckHandler()
      {
         revocationPanel = (RevocationCheckPanel ) tabPanels
               .getTab("Revocation Check");
         addListeners();
      }

      /**
       * softFailBox gets an action listener, but actionPerformed handles no event from it, so
       * toggling it changes no other control.
       */
      public void addListeners()
      {
         // Revocation Check
         revocationPanel.noRevocationRadio.addItemListener(this);
         revocationPanel.checkRevocationRadio.addItemListener(this);
         revocationPanel.availableList.addListSelectionListener(this);
         revocationPanel.selectedList.addListSelectionListener(this);
         revocationPanel.addButton.addActionListener(this);
         revocationPanel.removeButton.addActionListener(this);
         revocationPanel.moveUpButton.addActionListener(this);
         revocationPanel.moveDownButton.addActionListener(this);
         revocationPanel.softFailBox.addActionListener(this);
      }

      /**
       * Populate the Available and Selected lists from the Trustpoint.
       */
      public void loadMethods()
      {
         // load revocation methods from trustpoint
         boolean revocationCheck = false;
         // Defaults to true, so with no trustpoint the soft-fail box starts checked.
         boolean certValid = true;
         ((DefaultListModel) revocationPanel.availableList.getModel())
               .clear();
         ((DefaultListModel) revocationPanel.selectedList.getModel()).clear();
         // Index 0 of REVOCATION_OPTIONS is skipped, so Available starts with the label of every
         // option from index 1 onward.
         for (int i = 1; i < Trustpoint.REVOCATION_OPTIONS.length; i++)
         {
            ((DefaultListModel) revocationPanel.availableList.getModel())
                  .addElement(methodLabels.reverseLookup(Trustpoint.REVOCATION_OPTIONS[i]));
         }

         if (trustpoint != null)
         {
            revocationCheck = trustpoint.isRevocationCheckEnabled();
            certValid = trustpoint.isRevocationCheckNonce();

            // move the configured methods to the Selected list
            Vector options = trustpoint.getRevocationMethods();
            // Each configured method is appended to Selected in stored order and removed from
            // Available, so a configured method shows only in Selected.
            for (int index = 0; index < options.size(); index++)
            {
               String item = methodLabels.reverseLookup(options
                     .elementAt(index).toString());
               ((DefaultListModel) revocationPanel.selectedList.getModel())
                     .addElement(item);
               ((DefaultListModel) revocationPanel.availableList.getModel())
                     .removeElement(item);
            }
         }
         // end-if trustpoint exists

         if (revocationCheck)
         {
            revocationPanel.checkRevocationRadio.setSelected(true);
         }
         else
         {
            revocationPanel.noRevocationRadio.setSelected(true);
         }
         // Enabling follows the radio chosen just above; the soft-fail box is set afterwards, and
         // its value is kept even while it is disabled.
         setControlsEnabled(revocationCheck);
         revocationPanel.softFailBox.setSelected(certValid);
      }

      /**
       * Enable or disable the panel controls that deal with revocation methods.
       */
      private void setControlsEnabled(boolean enabled)
      {
         // Enables or disables the whole method-list panel and the soft-fail box, then refreshes
         // the buttons.
         MessageDialogs.setEnabledRecursively(revocationPanel.listPanel, enabled);
         revocationPanel.softFailBox.setEnabled(enabled);
         updateButtons();
      }

      public void updateButtons()
      {
         // Does nothing while checking is off, leaving the controls as setControlsEnabled disabled
         // them. Add follows whether Available has entries, and Remove and the moves follow the
         // size and selection of Selected; with two selected methods and the second one selected,
         // Remove and Up are on and Down is off.
         if (!revocationPanel.checkRevocationRadio.isSelected())
            return;

         switch (((DefaultListModel) revocationPanel.availableList.getModel())
               .size())
         {
            case 0:
               {
                  revocationPanel.addButton.setEnabled(false);
                  break;
               }
            default:
               {
                  revocationPanel.addButton.setEnabled(true);
                  break;
               }
         }

         switch (((DefaultListModel) revocationPanel.selectedList.getModel())
               .size())
         {
            case 0:
               {
                  revocationPanel.removeButton.setEnabled(false);
                  revocationPanel.moveUpButton.setEnabled(false);
                  revocationPanel.moveDownButton.setEnabled(false);
                  break;
               }
            case 1:
               {
                  revocationPanel.removeButton.setEnabled(true);
                  revocationPanel.moveUpButton.setEnabled(false);
                  revocationPanel.moveDownButton.setEnabled(false);
                  break;
               }
            default:
               {
                  revocationPanel.removeButton.setEnabled(true);
                  if (revocationPanel.selectedList.getSelectedIndex() == 0)
                  {
                     revocationPanel.moveUpButton.setEnabled(false);
                  }
                  else
                  {
                     revocationPanel.moveUpButton.setEnabled(true);
                  }
                  int count = ((DefaultListModel) revocationPanel.selectedList
                        .getModel()).size();
                  if (revocationPanel.selectedList.getSelectedIndex() == count - 1)
                  {
                     revocationPanel.moveDownButton.setEnabled(false);
                  }
                  else
                  {
                     revocationPanel.moveDownButton.setEnabled(true);
                  }
                  break;
               }
         }

         // These checks run last, so a missing selection overrides the size-based settings above.
         if (revocationPanel.availableList.getSelectedIndex() < 0)
         {
            revocationPanel.addButton.setEnabled(false);
         }
         if (revocationPanel.selectedList.getSelectedIndex() < 0)
         {
            revocationPanel.removeButton.setEnabled(false);
            revocationPanel.moveUpButton.setEnabled(false);
            revocationPanel.moveDownButton.setEnabled(false);
         }
      }

      // ActionListener

      @Override
      public void actionPerformed(ActionEvent e)
      {
         // Dispatches on the source button; each action works on the current list selections.
         if (e.getSource() == revocationPanel.addButton)
            addSelectedMethod();
         else if (e.getSource() == revocationPanel.removeButton)
            removeSelectedMethod();
         else if (e.getSource() == revocationPanel.moveUpButton)
            moveSelectedUp();
         else if (e.getSource() == revocationPanel.moveDownButton)
            moveSelectedDown();
      }

      /**
       * Add the selected method from the available list to the selected list.
       */
      public void addSelectedMethod()
      {
         // items first holds the Available selection, then the index of the last row in Selected.
         int items = revocationPanel.availableList.getSelectedIndex();
         if (items < 0)
            return;
         String text = ((DefaultListModel) revocationPanel.availableList
               .getModel()).elementAt(items).toString();
         ((DefaultListModel) revocationPanel.selectedList.getModel())
               .addElement(text);
         ((DefaultListModel) revocationPanel.availableList.getModel())
               .removeElement(text);
         // The moved method is appended to the end of Selected and becomes its selection, so
         // Remove applies to it next.
         items = ((DefaultListModel) revocationPanel.selectedList.getModel())
               .size() - 1;
         revocationPanel.selectedList.setSelectedIndex(items);
         updateButtons();
      }

      /**
       * Move the selected method from the selected list back to the available list.
       */
      public void removeSelectedMethod()
      {
         // Mirror of addSelectedMethod: the method goes back to the end of Available rather than
         // to its earlier position, and it becomes the selection there.
         int items = revocationPanel.selectedList.getSelectedIndex();
         if (items < 0)
            return;
         String text = ((DefaultListModel) revocationPanel.selectedList
               .getModel()).elementAt(items).toString();
         ((DefaultListModel) revocationPanel.availableList.getModel())
               .addElement(text);
         ((DefaultListModel) revocationPanel.selectedList.getModel())
               .removeElement(text);
         items = ((DefaultListModel) revocationPanel.availableList.getModel())
               .size() - 1;
         revocationPanel.availableList.setSelectedIndex(items);
         updateButtons();
      }

      public void moveSelectedUp()
      {
         // Swaps with the row above; [CRL, OCSP] with OCSP selected becomes [OCSP, CRL] with row 0
         // selected. Order matters because saveToTrustpoint stores the list in this order.
         int index = revocationPanel.selectedList.getSelectedIndex();
         if (index > 0)
         {
            String one = ((DefaultListModel) revocationPanel.selectedList
                  .getModel()).elementAt(index).toString();
            String two = ((DefaultListModel) revocationPanel.selectedList
                  .getModel()).elementAt(index - 1).toString();
            ((DefaultListModel) revocationPanel.selectedList.getModel())
                  .setElementAt(one, index - 1);
            ((DefaultListModel) revocationPanel.selectedList.getModel())
                  .setElementAt(two, index);
            revocationPanel.selectedList.setSelectedIndex(index - 1);
            updateButtons();
         }
      }

      public void moveSelectedDown()
      {
         // Swaps with the row below; [CRL, OCSP] with CRL selected becomes [OCSP, CRL] with row 1
         // selected.
         int index = revocationPanel.selectedList.getSelectedIndex();
         if (index < ((DefaultListModel) revocationPanel.selectedList.getModel())
               .size() - 1)
         {
            String one = ((DefaultListModel) revocationPanel.selectedList
                  .getModel()).elementAt(index).toString();
            String two = ((DefaultListModel) revocationPanel.selectedList
                  .getModel()).elementAt(index + 1).toString();
            ((DefaultListModel) revocationPanel.selectedList.getModel())
                  .setElementAt(one, index + 1);
            ((DefaultListModel) revocationPanel.selectedList.getModel())
                  .setElementAt(two, index);
            revocationPanel.selectedList.setSelectedIndex(index + 1);
            updateButtons();
         }
      }

      // ItemListener

      @Override
      public void itemStateChanged(ItemEvent e)
      {
         // Either radio may send the event; the method controls end up enabled exactly when the
         // check-revocation radio is selected.
         if (e.getSource() == revocationPanel.checkRevocationRadio)
         {
            if (revocationPanel.checkRevocationRadio.isSelected())
            {
               setControlsEnabled(true);
            }
            else
            {
               setControlsEnabled(false);
            }
         }
         else if (e.getSource() == revocationPanel.noRevocationRadio)
         {
            if (revocationPanel.noRevocationRadio.isSelected())
            {
               setControlsEnabled(false);
            }
            else
            {
               setControlsEnabled(true);
            }
         }
      }

      // ListSelectionListener

      @Override
      public void valueChanged(ListSelectionEvent e)
      {
         // Any selection change in either list refreshes the buttons.
         if (e.getSource() == revocationPanel.availableList
               || e.getSource() == revocationPanel.selectedList)
         {
            updateButtons();
         }
      }

      public boolean validateInput()
      {
        // Only with checking on does this fail, and only when no method is selected and the
        // soft-fail box is also clear. Unlike the CRL checks, it shows its message without
        // switching tabs.
        if (revocationPanel.checkRevocationRadio.isSelected())
        {
            if (( revocationPanel.selectedList.getModel().getSize() == 0 )  && ( revocationPanel.softFailBox.isSelected()==false ))
            {
                StandardDialog2.showLevelOwned(this,"You should either select one revocation method or select certificate valid checkbox.",2);
               return false;
            }
       }

        return true;
      }

      public void saveToTrustpoint()
      {
         // Stores the radio choice and the box, then the Selected list in order, turning each
         // label back into a trustpoint value with methodLabels.lookup; methods are saved even
         // when checking is off.
         trustpoint.setRevocationCheckEnabled(revocationPanel.checkRevocationRadio.isSelected());
         trustpoint.setRevocationCheckNonce(revocationPanel.softFailBox.isSelected());
         Vector options = new Vector();
         for (int index = 0; index < ((DefaultListModel) revocationPanel.selectedList
               .getModel()).size(); index++)
         {
            String item = ((DefaultListModel) revocationPanel.selectedList
                  .getModel()).getElementAt(index).toString();
            options.add(methodLabels.lookup(item));
         }
         trustpoint.setRevocationMethods(options);
      }

   }

}
