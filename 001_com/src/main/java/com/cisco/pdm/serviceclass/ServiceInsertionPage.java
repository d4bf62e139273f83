/*
 * Connects ServiceInsertionForm to the ServiceInsertion object of the current device. onOpen
 * copies model values into the form. isValid checks the form in order and stops at the first bad
 * field, showing an error and moving focus to it. onUpdate writes the form back into the same
 * model object. The page listens for items and keys on every input, so a typed key or a selection
 * change enables the Apply button. The "-- None --" entry put at the top of both interface combos
 * stands for no interface, and onUpdate turns it into null.
 */
package com.cisco.pdm.serviceclass;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.serviceinsertion.ServiceInsertion;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

public class ServiceInsertionPage extends PanelController implements ItemListener, KeyListener
{
   /**
    * The form is created once in the constructor and returned by createContent, so the page always
    * shows the same form instance.
    */
   private ServiceInsertionForm form = null;
   
   public ServiceInsertionPage(TabPage panel,ManagerApplet api)
   {
      super(panel,api);
      form = new ServiceInsertionForm();
      // Listeners are registered after the form exists, because registerListeners reads its
      // fields.
      registerListeners();
   }

   
   @Override
   public Container createContent()
   {
      return form;
   }

   
   @Override
   public void onOpen() 
   {
      // The device and its ServiceInsertion are fetched on every open, so each open reloads the
      // form from the model.
      Firewall currentDevice = MainFrameController.currentDevice();
      
      ServiceInsertion svDialogNew = currentDevice.getServiceInsertion();
      form.enableCheckBox.setSelected(svDialogNew.isEnabled());

      String name = svDialogNew.getServiceId();
      // A null or empty value skips setText, so the field keeps whatever text it already holds.
      if (name != null && name.length() > 0)
         form.serviceNameField.setText(name);
      
      String type = svDialogNew.getServiceType();
      if (type != null && type.length() > 0)
         form.serviceTypeField.setText(type);
      
      IpAddress ip = svDialogNew.getSve();
      if(ip != null)
         form.sveIpField.setText(ip.toString());
      
      // The interfaces are loaded first. Then "-- None --" is inserted at index 0 and selected as
      // the default before any stored name is applied.
      form.controlPlaneInterfaceField.loadInterfacesIncluding(currentDevice, false);
      form.dataPlaneInterfaceField.loadInterfacesIncluding(currentDevice, false);
      form.controlPlaneInterfaceField.insertItemAt("-- None --", 0);
      form.dataPlaneInterfaceField.insertItemAt("-- None --", 0);
      
      form.controlPlaneInterfaceField.setSelectedItem("-- None --");
      form.dataPlaneInterfaceField.setSelectedItem("-- None --");
      
      String cPlane = svDialogNew.getControlPlane();
      String dPlane = svDialogNew.getDataPlane();

      // A stored name is selected only when it is non-empty. Otherwise "-- None --" stays
      // selected.
      if(cPlane != null && cPlane.length() > 0)
         form.controlPlaneInterfaceField.selectByName(cPlane);
      
      if(dPlane != null && dPlane.length() > 0)
         form.dataPlaneInterfaceField.selectByName(dPlane);
      
      int identify = svDialogNew.getKeyType();
      
      String pass = svDialogNew.getKey();
      
      if(pass != null && pass.length() > 0)
      {
         // A key type of 8 becomes reveal mode 8, and any other value becomes 0. For example, key
         // type 3 gives mode 0.
         int mode = identify == 8 ? 8 : 0; 
         // Both key fields get the same mode and text, so they compare equal in isValid until the
         // user edits one.
         form.md5KeyField.setRevealMode(mode);
         form.md5KeyField.setText(pass);
         form.md5ConfirmField.setRevealMode(mode);
         form.md5ConfirmField.setText(pass);
      }
      
      String desc = svDialogNew.getDescription();
      
      if(desc != null && desc.length() > 0)
         form.descriptionArea.setText(desc);
   }

   
   @Override
   public void onUpdate() 
   {
      // The form is written into the same object that onOpen read from. No new ServiceInsertion is
      // created.
      ServiceInsertion svDialog = MainFrameController.currentDevice().getServiceInsertion();
      
      svDialog.setEnabled(form.enableCheckBox.isSelected());
      svDialog.setServiceId(form.serviceNameField.getText().trim());
      svDialog.setServiceType(form.serviceTypeField.getText().trim());
      svDialog.setSve(new IpAddress(form.sveIpField.getText().trim()));
      // The None entry is matched after trimming and ignoring letter case. Matching it stores null
      // instead of the text.
      if (form.controlPlaneInterfaceField.getSelectedName().trim().equalsIgnoreCase("-- None --"))
      {
         svDialog.setControlPlane(null);
      }
      else
      {
         svDialog.setControlPlane(form.controlPlaneInterfaceField.getSelectedName().trim());
      }
      if (form.dataPlaneInterfaceField.getSelectedName().trim().equalsIgnoreCase("-- None --"))
      {
         svDialog.setDataPlane(null);
      }
      else
      {
         svDialog.setDataPlane(form.dataPlaneInterfaceField.getSelectedName().trim());
      }
      // The key type saved is the field's current reveal mode, the reverse of the mapping in
      // onOpen.
      svDialog.setKeyType(form.md5KeyField.getRevealMode());
      // getPassword returns a char array. It is turned into a trimmed string before it is stored.
      svDialog.setKey(new String(form.md5KeyField.getPassword()).trim());
      svDialog.setDescription(form.descriptionArea.getText().trim());
   }

   
   @Override
   public boolean isValid() 
   {
      // The service name must be non-empty, contain no spaces and be at most 16 characters after
      // trimming. For example, "svc one" fails on the space.
      String temp = form.serviceNameField.getText().trim();
      
      if(temp == null || temp.length() == 0)
      {
         MessageDialogs.showErrorAndFocus(this, form.serviceNameField, "Service Name cannot be empty.");
         return false;
      }
      if (temp.indexOf(' ') >= 0)
      {
         MessageDialogs.showErrorAndFocus(this, form.serviceNameField, "Service Name cannot have space character(s).");
         return false;
      }
      if (temp.length() > 16)
      {
         MessageDialogs.showErrorAndFocus(this, form.serviceNameField, "Service Name cannot exceed 16 characters.");
         return false;
      }
      
      // The service type follows the same rules as the name, but with a 32-character limit.
      temp = form.serviceTypeField.getText().trim();
      if(temp == null || temp.length() == 0)
      {
         MessageDialogs.showErrorAndFocus(this, form.serviceTypeField, "Service Type cannot be empty.");
         return false;
      }
      
      if (temp.indexOf(' ') >= 0)
      {
         MessageDialogs.showErrorAndFocus(this, form.serviceTypeField, "Service Type cannot have space character(s).");
         return false;
      }
      if (temp.length() > 32)
      {
         MessageDialogs.showErrorAndFocus(this, form.serviceTypeField, "Service Type cannot exceed 32 characters.");
         return false;
      }
      
      temp = form.sveIpField.getText().trim();
      if (temp == null)
      {
         MessageDialogs.showErrorAndFocus( this, form.sveIpField, "SVE IP address cannot be empty.");
         return false;
      }
      else if (temp.equals("0.0.0.0") || temp.equals("255.255.255.255"))
      {
         MessageDialogs.showErrorAndFocus(this, form.sveIpField, "SVE IP address cannot be " + temp);
         return false;
      }
      
      // Each interface whose display name contains "Management" is checked. If its primary IP
      // matches the entered text, the address is rejected.
      Iterator<FirewallInterface> items = java.util.Arrays.asList(MainFrameController.currentDevice().getInterfaces()).iterator();
      FirewallInterface face;
      while(items.hasNext())
      {
         face = items.next();
         if (face.getDisplayName().indexOf("Management") != -1)
         {
            if (face.getPrimaryIp().hasText(temp))
            {
               MessageDialogs.showErrorAndFocus( this, form.sveIpField, "SVE IP address cannot be the same as the managment ip address.");
               return false;
            }
         }
      }
      
      // The IPv4 format check comes after the management comparison. It reports through
      // StandardDialog2 instead of focusing the field.
      if (!com.cisco.pdm.pdmdata.IpAddress.isValidIpv4(temp))
      { 
         StandardDialog2.showMessage(form, "The IP Address is not valid. ", 2);
         return false;
      }
      
      temp = new String(form.md5KeyField.getPassword()).trim();
      
      if(temp != null)
      {
         // The reserved default value compared here, in any letter case, skips the length, space
         // and single-digit checks.
         if(!temp.equalsIgnoreCase("asa_default"))
         {
            if(temp.length() > 16)
            {
               MessageDialogs.showErrorAndFocus(this, form.md5KeyField, "MD5 Authentication Key String cannot exceed 16 characters.");
               return false;
            }
            if(temp.indexOf(' ') >= 0)
            {
               MessageDialogs.showErrorAndFocus(this, form.md5KeyField, "MD5 Authentication Key String cannot have space character.");
               return false;
            }
            
            // This check reads the trimmed characters.
            char[] pi = temp.toCharArray();
            // A key of one digit is rejected. For example, "7" fails, while "77" and "a" pass.
            if (pi.length == 1 && Character.isDigit(pi[0]))
            {
               MessageDialogs.showErrorAndFocus( this, form.md5KeyField, "The " + form.md5KeyField.getLabel() + " cannot be a single digit.");
               return false;
            }
         }
      }
      
      String confirm = new String(form.md5ConfirmField.getPassword()).trim();
      
      // Both keys empty passes, and only one empty fails. When both are filled they must match
      // exactly, including letter case.
      if (confirm.length() == 0 && temp.length() > 0)
      {
         MessageDialogs.showErrorAndFocus(this, form.md5ConfirmField, "Confirm MD5 Key cannot be empty.");
         return false;
      }
      if (confirm.length() > 0 && temp.length() == 0)
      {
         MessageDialogs.showErrorAndFocus(this, form.md5KeyField, "MD5 Authentication Key String cannot be empty.");
         return false;                  
      }
      if (confirm.length() > 0 && temp.length() > 0 && !confirm.equals(temp))
      {
         MessageDialogs.showErrorAndFocus( this, form.md5ConfirmField, "Confirm MD5 Key is not the same as MD5 Authentication Key.");
         return false;
      }
          
      temp = form.descriptionArea.getText().trim();
      if(temp != null && temp.length() > 0)
      {
         // 80 characters is the most allowed, counted after trimming.
         if(temp.length() > 80)
         {
            MessageDialogs.showErrorAndFocus( this, form.descriptionArea, "Description cannot exceed 80 characters.");
            return false;
         }
      }
      
      return true;
   }

   
   @Override
   public void itemStateChanged(ItemEvent ev) 
   {
      // Any item change enables Apply, whether or not the value actually differs from the model.
      getApplyButton().setEnabled(true);
   }

   
   /**
    * Only keyTyped reacts. Keys that type no character, such as arrow keys, leave Apply unchanged.
    */
   @Override
   public void keyPressed(KeyEvent e) 
   {}

   
   @Override
   public void keyReleased(KeyEvent e) 
   {}

   
   @Override
   public void keyTyped(KeyEvent e) 
   {
      getApplyButton().setEnabled(true);
   }

   /**
    * The checkbox and combos report through item events, and the text inputs through key events.
    */
   private void registerListeners()
   {
      form.enableCheckBox.addItemListener(this);
      form.serviceNameField.addKeyListener(this);
      form.serviceTypeField.addKeyListener(this);
      form.sveIpField.addKeyListener(this);
      form.controlPlaneInterfaceField.addItemListener(this);
      form.dataPlaneInterfaceField.addItemListener(this);
      form.md5KeyField.addKeyListener(this);
      form.md5ConfirmField.addKeyListener(this);
      form.descriptionArea.addKeyListener(this);
   }
   
}

