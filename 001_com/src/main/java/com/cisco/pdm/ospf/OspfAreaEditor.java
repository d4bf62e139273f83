/*
 * Edits one OSPF area of an OSPF process table for a dialog that drives it through the
 * EditableItem calls. initialize must run first: it stores the mode and process table, fills the
 * process list, and either starts a new AreaConfig in mode 0 or copies the given area and loads
 * the form from it. Networks added or removed in the table go straight into the working area
 * through the table model. isActive validates the other fields, and reset writes them into the
 * area and, unless editing, adds the area to the chosen process. Radio and checkbox listeners keep
 * the stub, NSSA and metric options enabled only where they apply.
 */
package com.cisco.pdm.ospf;

import com.cisco.core.model.Validator2;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.ospf.ui.OspfAreaPanel;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.pdmdata.ospf.DefaultInformation;
import com.cisco.pdm.pdmdata.ospf.AreaNetwork;
import com.cisco.pdm.pdmdata.ospf.RouterNeighborList;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Add or edits a Single OSPF Area.
 *
 */
public final class OspfAreaEditor implements EditableItem, ItemListener,
                                             ActionListener, KeyListener,
                                             ListSelectionListener
{

   private OspfAreaPanel form = new OspfAreaPanel();
   /**
    * The area handed to initialize; it is null in mode 0, so isModified3 then compares the new
    * area with null.
    */
   private AreaConfig originalArea;
   /**
    * Working copy edited by the form and returned by getEditedValue: a fresh AreaConfig in mode 0,
    * otherwise a clone of originalArea.
    */
   private AreaConfig area;
   /**
    * 0 adds a new area and 2 edits an existing one. Any other value copies the given area but, as
    * when adding, keeps the process and area ID editable, shows the Add title, is checked for
    * duplicates and registers the area in reset.
    */
   private int mode;

   /**
    * Parent passed to initialize; it supplies the process IDs and the areas already defined in
    * each process.
    */
   private OspfProcessTable ospfConfig;

   public OspfAreaEditor()
   {
      form.networkTable.getSelectionModel().addListSelectionListener(this);
      form.addButton.addActionListener(this);
      form.deleteButton.addActionListener(this);
      form.ipAddressField.addKeyListener(this);
      form.normalRadio.addItemListener(this);
      form.stubRadio.addItemListener(this);
      form.nssaRadio.addItemListener(this);
      form.defaultOriginateCheck.addItemListener(this);
   }

   @Override
   public Component getComponent2()
   {
      return form;
   }

   @Override
   public Object getEditedValue()
   {
      return area;
   }

   @Override
   public boolean isModified3()
   {
      return !Validator2.areEqual(area, originalArea);
   }

   @Override
   public String getTitle()
   {
      return (mode != 2) ? "Add OSPF Area" : "Edit OSPF Area";
   }

   @Override
   public void initialize(int action, Object object, Object parent )
   {
      this.mode = action;
      this.ospfConfig = (OspfProcessTable) parent;
      // Runs before the form is loaded, so the process and metric type combos already hold the
      // items selected below.
      initProcessChoices();

      // A new area starts as a normal area with default cost 1 and the stub and NSSA options
      // disabled.
      if (action == 0) {
         form.normalRadio.setSelected(true);
         form.defaultCostField.setText("1"); // default cost
         setStubOptionsEnabled(false);
         setNssaOptionsEnabled(false);
         area = new AreaConfig();
      } else {
         originalArea = (AreaConfig)object;
         area = (AreaConfig)originalArea.clone();

         // In edit mode (2) the process and area ID cannot be changed; in any other mode they stay
         // editable.
         form.processCombo.setEnabled(action != 2);
         form.areaIdField.setEnabled(action != 2);

         form.processCombo.setSelectedItem(Integer.toString(originalArea.getProcessId()));
         form.areaIdField.setText(originalArea.getAreaId());

         // OSPF Authentication
         //
         if (originalArea.getAuthType() == 1) {
            form.passwordRadio.setSelected(true);
         } else if (originalArea.getAuthType() == 2) {
            form.md5Radio.setSelected(true);
         } else {
            form.noneRadio.setSelected(true);
         }

         // Area type 1 is NSSA, 2 is stub and anything else is normal, matching the codes reset
         // writes back.
         switch ( originalArea.getAreaType() ) {
            case 1:
               form.nssaRadio.setSelected(true);
               setStubOptionsEnabled(false);

               // setNssaOptionsEnabled derives the metric state from the checkbox as it stands, so
               // setMetricEnabled is called again with the stored default-originate flag before
               // the checkbox itself is set.
               setNssaOptionsEnabled(true);
               setMetricEnabled(originalArea.isDefaultInformationOriginate());

               form.defaultOriginateCheck.setSelected(originalArea.isDefaultInformationOriginate());

               if (originalArea.isDefaultInformationOriginate()) {
                  form.metricValueField.setText(Integer.toString(originalArea.getDefaultMetric()));
                  // The stored metric type is turned into its string form, for example 2 becomes
                  // "2", so it matches an item added by initProcessChoices.
                  form.metricTypeCombo.setSelectedItem((new StringBuilder()).append("").append(originalArea.getMetricType()).toString());
               }

               // The form shows summaries and redistribution as positive choices, so the stored
               // no-summary and no-redistribution flags are inverted.
               form.nssaSummaryCheck.setSelected( !originalArea.isNoSummary() );
               form.redistributeCheck.setSelected( !originalArea.isNoRedistribution() );
               break;
            case 2:
               form.stubRadio.setSelected(true);
               setStubOptionsEnabled(true);
               setNssaOptionsEnabled(false);

               form.stubSummaryCheck.setSelected( !originalArea.isNoSummary() );
               form.redistributeCheck.setSelected( !originalArea.isNoRedistribution() );
               break;
            default:
               form.normalRadio.setSelected(true);
               setStubOptionsEnabled(false);
               setNssaOptionsEnabled(false);
               break;
         }
          form.defaultCostField.setText(Integer.toString(originalArea.getDefaultCost()));
      }

      // The model is bound to the working area, so table edits change that area at once rather
      // than waiting for reset.
      AreaNetworkTableModel networkModel = new AreaNetworkTableModel();
      networkModel.setArea(area);
      form.networkTable.setModel(networkModel);
   }


   /**
    * Writes the form into the working area. isActive must have returned true first, because the
    * cost and metric fields are parsed with Integer.parseInt and non-numeric text would throw.
    */
   @Override
   public void reset()
   {
      String areaId = form.areaIdField.getText().trim();
      int kind = 0;
      int authType = 3;
      int defaultCost = 0;
      int metricValue = 0;
      int metricType = 0;

      boolean noSummary = false;

      // Outside edit mode, the area takes its ID from the form and is added to the process
      // selected in the combo.
      if (mode != 2) {
         area.setAreaId(areaId);
         area.setEmitAreaCommand(true);
         ospfConfig.getProcess(Integer.parseInt((String)form.processCombo.getSelectedItem())).addInterface(area);
      }

      // Stub and NSSA each read their own summary checkbox; a selected summary box means noSummary
      // is false.
      if (form.normalRadio.isSelected()) {
         kind = 0;
      } else if (form.stubRadio.isSelected()) {
         kind = 2;
         noSummary = !form.stubSummaryCheck.isSelected();
      } else if (form.nssaRadio.isSelected()) {
         kind = 1;
         noSummary = !form.nssaSummaryCheck.isSelected();
      }

      // If no authentication radio is selected, the value stays 3, the same as none.
      if (form.noneRadio.isSelected()) {
         authType = 3;
      } else if (form.passwordRadio.isSelected()) {
         authType = 1;
      } else if (form.md5Radio.isSelected()) {
         authType = 2;
      }

      defaultCost = Integer.parseInt(form.defaultCostField.getText().trim());
      // Metric values are read only while default-originate is checked, which setMetricEnabled
      // allows only while NSSA options are on; otherwise they stay 0 and are not written.
      if ( form.defaultOriginateCheck.isSelected() ) {
         metricValue = Integer.parseInt(form.metricValueField.getText().trim());
         metricType = Integer.parseInt((String)form.metricTypeCombo.getSelectedItem());
      }


      area.setAreaType(kind);
      // For a normal area the summary and redistribution flags are left as they were.
      if (kind != 0) {
         area.setNoSummary(noSummary);
         area.setNoRedistribution(!form.redistributeCheck.isSelected());
      }

      area.setAuthType(authType);

      // Default-originate is stored only for NSSA; other kinds keep the area's previous flag.
      if (kind == 1) {
         area.setDefaultInformationOriginate(form.defaultOriginateCheck.isSelected());
      }

      area.setDefaultCost(defaultCost);
      if ( form.defaultOriginateCheck.isSelected() ) {
         area.setMetricType(metricType);
         area.setDefaultMetric(metricValue);
      }

      // enable neighbors once the area has networks
      if (area.getNetworkCount() > 0) {
         // The flag is set on RouterNeighborList as a whole, not on this area, and it is not
         // cleared here.
         RouterNeighborList.setNeighborsEnabled(true);
      }
   }

   /**
    * method to initialize the process combo box and metric.
    */
   private void initProcessChoices()
   {
      String [] processIds = ospfConfig.getAllProcessIds();
      for (int i = 0; i < processIds.length; i++) {
         form.processCombo.addItem(processIds[i]);
      }

      // The metric value defaults to 1 and the metric type to 2, the values a new
      // default-originate starts from.
      form.metricValueField.setText("1"); // default metric value
      form.metricTypeCombo.addItem("1");
      form.metricTypeCombo.addItem("2");
      form.metricTypeCombo.setSelectedItem("2");
   }

   /**
    * Validation runs in three rounds, each shown in its own message. The rounds are field formats
    * (process, area ID, NSSA metric, default cost), then area-type conflicts, then a duplicate
    * area, and a failing round returns false before the next one runs.
    */
   @Override
   public boolean isActive()
   {
      String msg = "";
      int type = 0;
      String processId = (String)form.processCombo.getSelectedItem();
      String areaId = form.areaIdField.getText().trim();
      // This local shadows the field. It is the area already defined under the chosen process with
      // this ID, or null when there is none or no process is selected.
      AreaConfig originalArea = (processId == null || processId.length() < 1) ? null
            : ospfConfig.getProcess(Integer.parseInt(processId)).getInterface(areaId);

      // validate the process
      if (processId == null || processId.length() < 1) {
         msg = "Please enable an OSPF Process or select one from drop-down list.\n";
      }

      //validate the Area ID
      if (0 != AreaConfig.parseAreaId(areaId)) {
         msg += "The OSPF area ID is not valid. It must be either an IP address " +
               "or an integer between 0 and 4294967295.\n";
      }

      // get Area type
      if (form.normalRadio.isSelected()) {
         type = 0;
      } else if (form.stubRadio.isSelected()) {
         type = 2;
      } else if (form.nssaRadio.isSelected()) {
         type = 1;
      }

      // validate metric if metric is enabled.
      if (form.nssaRadio.isSelected() && form.defaultOriginateCheck.isSelected() ) {
         String metricValue = form.metricValueField.getText().trim();
         if ( metricValue.length() < 1 || (0 != DefaultInformation.validateMetric(metricValue))) {
            msg += ValidationMessages.ospfMetricRange;
            msg += "The default OSPF Metric Value is 1.\n";
         }

         String metricType = (String) form.metricTypeCombo.getSelectedItem();
         if ( metricType == null || metricType.length() < 1 ) {
            msg += "Please select a metric type from pull down list";
         }
      }

      // Default Cost
      String defCost = form.defaultCostField.getText().trim();
      if (0 != AreaConfig.parseUnsignedShort(defCost)) {
         msg += "The OSPF default cost must be between 0 and 65535.\n";
      }

      //Show messages to user if validation failed
      if (msg.length() > 0) {
         StandardDialog2.showMessage(form, msg, 2);
         return false;
      }

      // Is Area 0 set to NSSA or Stub
      if (areaId.equals("0") && type != 0) {
           msg = "The Area "+ areaId +
            " is the backbone area which " +
            " cannot be configured as Stub or NSSA.\n";
      }

      // an Area with a virtual link cannot be NSSA or Stub
      if ( originalArea != null && originalArea.getVirtualLinkCount() > 0 &&
         type != 0) {
         msg += "The Area " + areaId + " contains at least one" +
            " Virtual Link, so it cannot be configured as" +
            " Stub or NSSA\n";
      }

      if (msg.length() > 0) {
         StandardDialog2.showMessage(form, msg, 2);
         return false;
      }

      // Check if the same Ospf area already exists
      if (mode != 2 && originalArea != null) {

         msg = "The OSPF area with area id " + areaId + " and process ID " +
            processId + " already exists.  " +
            "You cannot have  more than one area with in the " +
            "same OSPF Process.\n";

         StandardDialog2.showMessage(form, msg, 2);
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
   public String getCaption()
   {
      return "add_ospf_area";
   }

   @Override
   public void valueChanged(ListSelectionEvent ev)
   {
      // Delete is usable only while a row is selected, so deleteNetwork can rely on a selected
      // row.
      form.deleteButton.setEnabled(form.networkTable.getSelectedRow() != -1);
   }

   @Override
   public void itemStateChanged(ItemEvent ev)
   {
      // Each branch keys on the source only, whether the item was selected or deselected.
      Object src = ev.getSource();

      if (form.normalRadio == src) {
         setStubOptionsEnabled(false);
         setNssaOptionsEnabled(false);
      } else if (form.stubRadio == src) {
         setStubOptionsEnabled(true);
         setNssaOptionsEnabled(false);
      } else if (form.nssaRadio == src) {
         setStubOptionsEnabled(false);
         setNssaOptionsEnabled(true);
      } else if (form.defaultOriginateCheck == src) {
         setMetricEnabled(form.defaultOriginateCheck.isSelected());
      }
   }

   // enables the summary option of a Stub area
   private void setStubOptionsEnabled(boolean enabled)
   {
      form.stubSummaryCheck.setEnabled(enabled);
   }

   // enables the NSSA options: redistribution, summaries and
   // default information originate
   private void setNssaOptionsEnabled(boolean enabled)
   {
      form.redistributeCheck.setEnabled(enabled);
      form.nssaSummaryCheck.setEnabled(enabled);
      form.defaultOriginateCheck.setEnabled(enabled);
      // The metric fields follow the default-originate box only while NSSA options are on; turning
      // them off also clears that box through setMetricEnabled.
      setMetricEnabled(enabled && form.defaultOriginateCheck.isSelected());
   }

   // enables the metric fields; when disabled, default originate
   // is cleared as well
   private void setMetricEnabled(boolean enabled)
   {
      form.metricTypeLabel.setEnabled(enabled);
      form.metricValueLabel.setEnabled(enabled);

      form.metricValueField.setEnabled(enabled);
      form.metricValueField.setEditable(enabled);

      form.metricTypeCombo.setEnabled(enabled);

      // Clearing the box fires itemStateChanged, which calls back here with false; the box is
      // already unselected by then, so no further event fires.
      if (!enabled) {
         form.defaultOriginateCheck.setSelected(false);
      }
   }

   private boolean isNetworkDefined(String ipAddress, String netmask)
   {
      // Checks only this area's own networks, using the address and mask strings normalised by
      // validateNetworkEntry.
      return area.getNetwork(ipAddress, netmask) != null;
   }

   /**
    * Searches every area of the process currently selected in the combo and returns the first one
    * that already has the network, or null.
    */
   private AreaConfig findNetworkInOtherAreas(String ipAddress, String netmask) {
      for (AreaConfig ar : ospfConfig.getProcess(Integer.parseInt((String)form.processCombo.getSelectedItem())).getInterfaces()) {
         if (ar.getNetwork(ipAddress, netmask) != null) {
                return ar;
         }
      }

      return null;
   }

   @Override
   public void actionPerformed(ActionEvent ev)
   {
      Object src = ev.getSource();

      if (src == form.addButton) {
         addNetwork();
      } else if (src == form.deleteButton) {
         deleteNetwork();
      }
   }

   /**
    * Checks run in order and stop at the first failing group: address and mask syntax, the
    * any-address rule, address against mask, area ID, then duplicates in this area and in other
    * areas of the process.
    */
   private boolean validateNetworkEntry()
   {
      String ipString = form.ipAddressField.getText().trim();
      String netmaskString = form.netmaskField.getMask().trim();

      String msg = "";
      IpAddress ip = null;
      NetworkMask netmask = null;

      if (!IpAddress.isValidAddress(ipString))
      {
         msg += "Cannot interpret the IP address: " + ipString + " for IP Address.\n";
      }
      if (!IpAddress.isValidAddress(netmaskString)) {
         msg += "Cannot interpret the address mask: " + netmaskString + " for Netmask.\n";
      }

      // special check for network mask
      if (!Netmask.isValidMask(netmaskString)) {
         msg += "The Netmask is not valid. ";
      }

      if (msg.length() > 0) {
         StandardDialog2.showMessage(form, msg, 2);
         return false;
      }

      try {
         ip = new IpAddress(ipString);
      } catch (NumberFormatException nfe) {
         nfe.printStackTrace();
      }

      if (ip.isSameAddress(IpAddress.ANY_IPV4)) { // OSPF INVALID ADDRESS;
         netmaskString = "0.0.0.0";
         try {
            form.netmaskField.setMask(netmaskString);
         } catch (Exception e1) {
            e1.printStackTrace();
         }
      }
      try {
         netmask = new NetworkMask(netmaskString);
      } catch (NumberFormatException nfe) {
         nfe.printStackTrace();
      }

      // second order of business, make sure ip address matches netmask
      if (!ip.isSameAddress(ip.getNetworkAddress(netmask))) {
         msg = "The address mask does not match the IP address. \n" +
               "To specify a host, use address mask 255.255.255.255. To specify a network, " +
               "for example 192.168.0.0/16, use address mask 255.255.0.0.";
         StandardDialog2.showMessage(form, msg, 2);
         return false;
      }
      // now get the process and area and look for duplicates

      // validate the Area ID
      if (0 != AreaConfig.parseAreaId(form.areaIdField.getText().trim()))
      {
      msg = "The OSPF area ID is not valid. It must be either an IP address " +
                  "or an integer between 0 and 4294967295.\n" +
                  "Please enter a valid area ID, before adding the " +
                  "area networks.\n";
         StandardDialog2.showMessage(form, msg, 2);
         return false;
      }

      if (isNetworkDefined(ip.toString(), netmask.toString()))
      {
      msg = "The Area Network with ip " +
            ipString + " and mask " + netmaskString +
            " already exists in the table.\n";
         StandardDialog2.showMessage(form, msg, 2);
         return false;
      }

      // now check for this network in other areas
      AreaConfig alreadyDefined = findNetworkInOtherAreas(ip.toString(), netmask.toString());
      if (alreadyDefined != null)
      {
         msg = "The IP address " + ip + " and netmask " + netmask +
               " are already in use by area " + alreadyDefined.getAreaId() +
               " in OSPF process " + alreadyDefined.getProcessId() + ".";
         StandardDialog2.showMessage(form, msg, 2);
         return false;
      }

      return true;
   }

   private void addNetwork()
   {
      if (!validateNetworkEntry())
      {
         return;
      }

   // The process and area ID are read from the form at add time and stored in the entry.
   int processId = Integer.parseInt((String)form.processCombo.getSelectedItem());
   String areaId = form.areaIdField.getText().trim();
   String ipAddress = form.ipAddressField.getText().trim();
   String netmask = form.netmaskField.getMask().trim();
   int rowIndex = form.networkTable.getRowCount();

   AreaNetwork entry = new AreaNetwork(ipAddress, netmask, processId, areaId);

   // insertRow on the model also adds the entry to the working area.
   form.networkTable.getSortableModel().insertRow(rowIndex, entry);
   form.networkTable.selectRow(rowIndex);

   form.ipAddressField.setText("");

   // disable the add button until a new address is typed
   form.addButton.setEnabled(false);
   }

   private void deleteNetwork()
   {
      // Relies on a selected row; valueChanged keeps Delete disabled otherwise.
      int rowIndex = form.networkTable.getSelectedRow();

      form.networkTable.getSortableModel().removeRow(rowIndex);

      // After the last row is removed, the selection moves up one: with three rows, deleting row 2
      // selects row 1, while deleting the only row leaves -1 and disables Delete.
      if (rowIndex >= form.networkTable.getRowCount()) {
         rowIndex--;
      }

      if (rowIndex >= 0) {
         form.networkTable.selectRow(rowIndex);
      } else {
         form.deleteButton.setEnabled(false);
      }
   }

   @Override
   public void keyTyped(KeyEvent ev)
   {
   }
   @Override
   public void keyPressed(KeyEvent ev)
   {
   }

   @Override
   public void keyReleased(KeyEvent ev)
   {
      // Add is re-enabled whenever the IP field holds non-blank text after a key release.
      boolean enable = form.ipAddressField.getText().trim().length() > 0;
      form.addButton.setEnabled(enable);
   }


   /**
    * Table model whose rows mirror the working area's networks; inserts and removals update the
    * area first and then the rows, keeping both in step.
    */
   private static final class AreaNetworkTableModel extends VectorTableModel<AreaNetwork>
   {
      static final int IP_COLUMN = 0;
      static final int NETMASK_COLUMN = 1;

      private AreaConfig area;

      AreaNetworkTableModel()
      {
         setColumnNames("IP Address", "Netmask");
      }

      void setArea(AreaConfig area)
      {
         this.area = area;

         // Rows are copied into a new Vector, so the model's row list is separate from the area's
         // collection, and insertRow and removeRow update both.
         Vector<AreaNetwork> networks = new Vector<AreaNetwork>();
         for (AreaNetwork nw : area.getNetworks()) {
            networks.addElement(nw);
         }
         super.setRows(networks);
      }

      @Override
      public Object getValueAt(int row, int column)
      {
         AreaNetwork network = getRowAt(row);

         // Cells hold IpAddress and Netmask objects built from the stored strings; any other
         // column shows an empty string.
         switch (column) {
            case IP_COLUMN:
               return new IpAddress(network.getAddress());
            case NETMASK_COLUMN:
               return new Netmask(network.getNetmask());
            default:
               return "";
         }
      }

      @Override
      public void insertRow(int index, AreaNetwork network)
      {
         area.addNetwork(network);
         super.insertRow(index, network);
      }

      @Override
      public void removeRow(int index)
      {
         area.removeNetwork(getRowAt(index));
         super.removeRow(index);
      }
   }
}

