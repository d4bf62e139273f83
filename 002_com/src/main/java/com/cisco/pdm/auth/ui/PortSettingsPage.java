/*
 * Drives a page that loads, validates and saves remote-access port settings: the HTTPS port and,
 * unless built HTTPS-only, the DTLS port and the IPsec client-services port. At construction
 * PortPanel counts the interfaces that already have a nonzero client-services port. With none it
 * adds no client-services section, with one it shows a single field, and with several it adds a
 * "same for all" check and a per-interface table. load copies device values into the fields,
 * validate checks their ranges and save writes them back. All three stop after the HTTPS port in
 * HTTPS-only mode and skip the client-services part when that section was not added. The interface
 * list is recomputed from the device config on every call rather than stored.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.components.table.ValidationContext;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.vpn.PortConfig;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Page for configuring the remote access HTTPS, DTLS and IPsec client
 * services ports.
 */
public class PortSettingsPage implements OrderableListListener
{
   /**
    * Built once in the constructor, so whether the client-services section exists is fixed for the
    * page's lifetime.
    */
   private PortPanel panel;
   private ValidationContext device;
   /**
    * Mirrors httpsOnly: the panel then holds only the HTTPS field, and load, validate and save
    * return right after handling it.
    */
   private boolean skipPortFields;

   public PortSettingsPage(ValidationContext d,boolean httpsOnly)
   {
      device = d;
      skipPortFields = httpsOnly;
      panel = new PortPanel(httpsOnly);
   }

   public String getName()
   {
      return "Configure Port Settings";
   }

   public Component getComponent()
   {
      return panel;
   }

   public void load()
   {
      WebVpnConfig webVpnConfig = AsdmMainWindow.getFirePowerDevice().getHardwareConfig();

      panel.httpsPort.setText(""+webVpnConfig.getPort());
      if(skipPortFields)
       return;

      panel.dtlsPort.setText(""+
                             webVpnConfig.getCharacterEncodingConfig().getDtlsPort());

      // A parentless field means createClientServicesPanel found zero interfaces and returned
      // null, so there is nothing more to load.
      if (panel.clientServicesPort.getParent() == null) {
         return;  // client services section was not added to the panel
      }

      PortConfig portConfig = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getPortConfig();
      Vector interfaces = getRemoteAccessInterfaces();
      
      // The single field is seeded from the first interface's port; with several interfaces this
      // is the value saved to every interface if "same for all" stays selected.
      panel.clientServicesPort.setText(""+ portConfig.getPort(((FirewallInterface) interfaces.get(0)).getNameIf()));
      if(interfaces.size() > 1) {
         // The table model is installed only when there are several interfaces; with one interface
         // the table keeps its default model and is never shown.
         panel.interfaceTable.setModel(new PortTableModel(interfaces));
         // The check is selected when every port matches and then hidden; when ports differ it is
         // cleared, which fires its listener to show the table and disable the single field.
         panel.sameForAllCheck.setSelected(allSamePort());
         panel.sameForAllCheck.setVisible(! panel.sameForAllCheck.isSelected());
      }
   }

   public void save()
   {
      WebVpnConfig webVpnConfig = AsdmMainWindow.getFirePowerDevice().getHardwareConfig();
      
      // validate must have accepted the field first, since parseInt throws on non-numeric or empty
      // text.
      int httpsPortNum = Integer.parseInt(panel.httpsPort.getText());
      webVpnConfig.setPort(httpsPortNum);

      if(skipPortFields)
       return;

      // Outside HTTPS-only mode the same HTTPS port is also written to the HTTP config.
      AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getHttpConfig().setHttpsPort(httpsPortNum);

      webVpnConfig.getCharacterEncodingConfig().setDtlsPort(Integer.parseInt(panel.dtlsPort.getText()));

      if (panel.clientServicesPort.getParent() == null) {
         return;  // client services section was not added to the panel
      }

      PortConfig portConfig = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getPortConfig();

      // With one interface, or "same for all" selected, one port is applied to every interface;
      // otherwise each interface gets its own value from the table model.
      if((getRemoteAccessInterfaces().size() == 1) || panel.sameForAllCheck.isSelected()) {
         int port = Integer.parseInt(panel.clientServicesPort.getText());
         for (Iterator i = getRemoteAccessInterfaces().iterator(); i.hasNext();) {
            FirewallInterface iface = (FirewallInterface)i.next();

            portConfig.setPort(iface.getNameIf(), true, port);
         }

      } else {
         // The cast relies on load having installed a PortTableModel, which it does whenever there
         // is more than one interface.
         PortTableModel model = (PortTableModel) panel.interfaceTable.getModel();
         Map ports = model.getPortMap();
         
         for (Iterator i = getRemoteAccessInterfaces().iterator(); i.hasNext();) {
            FirewallInterface iface = (FirewallInterface)i.next();

            // Values are looked up with the interface objects as map keys, matching the keys the
            // model stored when it was built.
            portConfig.setPort(iface.getNameIf(), true, ((Integer) ports.get(iface)));
         }
         
      }

   }

   @Override
   public boolean isApplicable()
   {
      return true;
   }

   @Override
   public String getKey()
   {
      return "remote_access_ports";
   }

   @Override
   public boolean validate()
   {
      // The HTTPS port is checked first, in both modes.
      if (FieldValidator.validateDevice(panel.httpsPort, device) == false) {
        return false;
      }
      
      if(skipPortFields)
       return true;
      
      // DTLS must be an integer from 1 to 65535.
      if (InputValidator.validateTextIntRequired(panel, panel.dtlsPort, 1, 65535) == false) {
          return false;
      }   

      if (panel.clientServicesPort.getParent() == null) {
         return true;  // client services section was not added to the panel
      }

      if ((getRemoteAccessInterfaces().size() != 1) && ! panel.sameForAllCheck.isSelected()) {
         // Stopping an active cell edit commits the value still being typed into the model, so it
         // is included in the range check below.
         if (panel.interfaceTable.getCellEditor() != null) {
            panel.interfaceTable.getCellEditor().stopCellEditing();
         }
         TableModel model = panel.interfaceTable.getModel();

         for (int i = 0; i < model.getRowCount(); i++) {
            int port = ((Integer) model.getValueAt(i, 1)).intValue();
            // Column 1 holds each row's port as an Integer; the first out-of-range row shows the
            // error, focuses the table and fails validation.
            if ((port < 1) || (port > 65535)) {
               InputValidator.showErrorAndFocus(panel, panel.interfaceTable,
                                                "IPsec client-services port must be a number between 1 and 65535.");
               return false;
            }
         }

      } else {
         // When a single port is used, only the text field is checked, with the same 1 to 65535
         // range.
         return InputValidator.validateTextIntRequired(panel, panel.clientServicesPort, 1, 65535);
      }
      return true;
   }

   /**
    * Keeps, in device interface order, only the interfaces that have a port entry with a nonzero
    * value; interfaces without an entry or with port 0 are left out.
    */
   private static Vector<FirewallInterface> getRemoteAccessInterfaces()
   {
      PortConfig portConfig = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getPortConfig();
      Vector interfaces = new Vector();

      for(Iterator i = AsdmMainWindow.getFirePowerDevice().getInterfaces().iterator(); i.hasNext();) {
         FirewallInterface fwInterface = (FirewallInterface) i.next();
         if (! portConfig.hasPort(fwInterface.getNameIf())) {
            continue;
         }
         if (portConfig.getPort(fwInterface.getNameIf()) != 0) {
            interfaces.add(fwInterface);
         }
      }

      return interfaces;
   }

   private static boolean allSamePort()
   {
      // The first interface sets the reference port and each later one is compared with it; for
      // example, ports 443, 443, 8443 return false at the third. An empty or single-interface list
      // returns true.
      int previousPort = -100;  // sentinel: no port seen yet

      PortConfig portConfig = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getPortConfig();

      for (Iterator i = getRemoteAccessInterfaces().iterator(); i.hasNext();) {
         FirewallInterface iface = (FirewallInterface)i.next();

         if (previousPort == -100) {
            previousPort = portConfig.getPort(iface.getNameIf());
         } else if(previousPort != portConfig.getPort(iface.getNameIf())) {
            return false;
         }
      }

      return true;
   }

   private static class PortTableModel extends EntryTableModel<FirewallInterface>
   {
      /**
       * An editable copy of each interface's port; table edits change only this map until save
       * reads it through getPortMap.
       */
      private transient Map<FirewallInterface, Integer> values = new HashMap<FirewallInterface, Integer>();

      PortTableModel(Vector<FirewallInterface> interfaces)
      {
         super(interfaces);
         setColumnNames("Interface", "Port number");

         PortConfig config = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getPortConfig();

         Iterator<FirewallInterface> it = interfaces.iterator();
         while(it.hasNext()) {
            FirewallInterface iface = it.next();
            values.put(iface, config.getPort(iface.getNameIf()));
         }
      }

      Map<FirewallInterface, Integer> getPortMap()
      {
         return values;
      }

      @Override
      public Object getValueAt(int row, int col)
      {
         FirewallInterface iface = getEntry(row);

         switch (col) {
         case 0:
            return iface;
         case 1:
            return values.get(iface);
         default:
            return null;
         }
      }

      @Override
      public void setValueAt(Object value, int row, int col)
      {
         FirewallInterface iface = getEntry(row);
         // Only column 1 is editable, so the column index is not checked; the value is stored
         // under the row's interface as an Integer.
         values.put(iface, (Integer) value);
      }

      @Override
      public boolean isCellEditable(int row, int col)
      {
         return col == 1;
      }
   }

   private static class PortPanel extends JPanel
   {
      JTextField httpsPort = new JTextField(5);
      JTextField dtlsPort = new JTextField(5);
      JTextField clientServicesPort = new JTextField(5);
      ListTable interfaceTable = new ListTable();
      JCheckBox sameForAllCheck =
      new JCheckBox("Use the same port number for all interfaces");
      private static final String CLIENT_SERVICES_NOTE =
      "IPsec client-services port is used by the AnyConnect client to download profiles, software updates, perform SCEP enrollments and for other similar things for IPsec connection.";
      private WrappedLabel clientServicesNote = new WrappedLabel(CLIENT_SERVICES_NOTE);

      PortPanel(boolean httpsOnly)
      {
         // Four columns: label, gap, field and a filler that takes up the remaining width.
         FormBuilder fb = new FormBuilder("pref, lgap, pref, filler", this);
         // The HTTPS-only layout is a single row and keeps the default field alignment; right
         // alignment is applied only in the full layout.
         if(httpsOnly) {
          fb.appendLabeled("HTTPS Port:", httpsPort);
         }else{    
          fb.appendSeparator("SSL Ports");
          fb.appendLabeled("HTTPS Port:", httpsPort);
          fb.appendLabeled("DTLS Port:", dtlsPort);  
          JPanel clientServicesPanel = createClientServicesPanel();
          if (clientServicesPanel != null) {
            // The client-services section spans all four columns.
            fb.appendSpanning(clientServicesPanel, 4);
          }
          httpsPort.setHorizontalAlignment(JTextField.TRAILING);
          dtlsPort.setHorizontalAlignment(JTextField.TRAILING); 
          clientServicesPort.setHorizontalAlignment(JTextField.TRAILING);              
         } 
      }

      private JPanel createClientServicesPanel()
      {
         Vector serversInterfaces = PortSettingsPage.getRemoteAccessInterfaces();
         int count = serversInterfaces.size();

         // With no qualifying interface, no section is built and clientServicesPort never gets a
         // parent, which load, validate and save test for.
         if (count == 0) {
            return null;
         }
         FormBuilder fb = new FormBuilder("pref, lgap, pref, filler");

         if (count == 1) {
            fb.appendSeparator("IPsec Client Services Port");
            fb.appendSpanning(clientServicesNote, 4);
            fb.appendLabeled("IPsec Client Services Port:", clientServicesPort);
            return fb.getPanel();
         }
         JScrollPane scrollPane = new JScrollPane(interfaceTable);

         interfaceTable.setSelectionType(3);
         // Filtering and sorting are off, so table rows stay in the interface order the model was
         // built from.
         interfaceTable.setFilterable(false);
         interfaceTable.setSortable(false);

         fb.appendSeparator("IPsec Client Services Port");
         fb.appendSpanning(clientServicesNote, 4);
         fb.appendSpanning(sameForAllCheck, 4);
         fb.appendLabeled("Client Services Port:", clientServicesPort);
         fb.appendSpanning(scrollPane, 4);

         // Selected hides the table and enables the single field; deselected shows the table and
         // disables the field together with its label.
         sameForAllCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
               boolean same = evt.getStateChange() == ItemEvent.SELECTED;

               scrollPane.setVisible(!same);
               FormBuilder.setEnabledWithLabel(clientServicesPort, same);
            }
         });
         // Selecting after the listener is registered fires it, so the table starts hidden and the
         // field enabled until load clears the check when ports differ.
         sameForAllCheck.setSelected(true);
         fb.getPanel().setPreferredSize(new Dimension(100, 200));
         return fb.getPanel();
      }
   }
}
