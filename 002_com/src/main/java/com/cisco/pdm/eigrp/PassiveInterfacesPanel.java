/*
 * Shows an EIGRP passive-interface table through EigrpPageBase, using its own editor and table
 * model. A combo filled with EIGRP process ids and a suppress checkbox sit above the table.
 * Choosing a process loads that process's passive-interface default into the checkbox. Toggling
 * the checkbox writes the value back to the process, may clear its summary set and enables Apply.
 * addEntry refuses to open the editor when the device has no named interfaces.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class PassiveInterfacesPanel extends EigrpPageBase implements ItemListener
{
      public PassiveInterfacesPanel(TabPage host, ManagerApplet context)
      {
         // container is the EigrpPassiveInterfacePanel2 passed to super here, so the cast always
         // succeeds.
         super(host, context, new EigrpPassiveInterfacePanel2());

         content = (EigrpPassiveInterfacePanel2)container;

         // Widths for the table's three columns. Sorting is off, so rows stay in model order.
         int[] widths = {90,90,75};

         table.setColumnWidths(widths);

         table.setSortingEnabled(false);

         // This panel handles events from both the combo and the checkbox in one itemStateChanged.
         content.interfaceComboBox.addItemListener(this);
         content.suppressCheckBox.addItemListener(this);
      }

      /** Refreshes the page and refills the combo with the EIGRP process ids */
      @Override
      public void onOpen()
      {
          super.onOpen();

          // The list is rebuilt on each open. Adding the first id to the empty combo selects it
          // and fires itemStateChanged, which loads that process's setting into the checkbox.
          content.interfaceComboBox.removeAllItems();
          String[] procIds = MainFrameController.currentDevice().getEigrpManager().getProcessIds();
          for (int i = 0; i < procIds.length; i++)
          {
                content.interfaceComboBox.addItem(procIds[i]);
          }

      }

      /**
       * Both fields hold process ids taken from the combo. previousInterface is updated only by
       * combo events, and selectedInterface by either event.
       */
      private String previousInterface = "";
      private String selectedInterface = " ";
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        Object src = e.getSource();


        if(src == content.interfaceComboBox)
        {
                  selectedInterface=(String)content.interfaceComboBox.getSelectedItem();
                  previousInterface = selectedInterface;
                  EigrpProcess  config = MainFrameController.currentDevice().getEigrpManager().getByKey(selectedInterface);
                  // If no process matches the selected id, the checkbox keeps whatever state it
                  // had.
                  if (config!=null)
                  {
                    // The listener is detached while the checkbox is set from the model, so the
                    // load is not treated as a user toggle that would write back and enable Apply.
                    content.suppressCheckBox.removeItemListener(this);
                    content.suppressCheckBox.setSelected(config.isPassiveInterfaceDefault());
                    content.suppressCheckBox.addItemListener(this);
                  }

       }
       else if(src == content.suppressCheckBox) {
             // With no EIGRP process an error is shown and nothing is stored, though the checkbox
             // keeps the user's click.
             if (MainFrameController.currentDevice().getEigrpManager().count()==0)
             {
                MessageDialogs.showErrorDialog(MainFrameController.instance,
                                "ERROR", "EIGRP is not enabled on this device." +
                                " Please enable at least one EIGRP Process" +
                                " from 'Process Instances'.", 2);

                return;

             }
             selectedInterface=(String)content.interfaceComboBox.getSelectedItem();

             EigrpProcess  config = MainFrameController.currentDevice().getEigrpManager().getByKey(selectedInterface);
             if (config!=null)
             {
                 config.setPassiveInterfaceDefault(content.suppressCheckBox.isSelected());

                 // The summary set is cleared only when the current combo selection matches the id
                 // recorded by the last combo event.
                 if(selectedInterface.equals(previousInterface))
                 {
                    config.getSummarySet().clearAll();
                 }
                 // Apply is enabled only after a process has actually been changed.
                 getApplyButton().setEnabled(true);
             }
         }

    }


      @Override
      protected EditableItem createEditor()
      {
         return new EigrpPassiveInterfaceEditor();
      }

      @Override
      protected BoundTableModel createTableModel()
      {
         return (new InterfaceTableModel2());
      }


      @Override
      protected void addEntry()
      {
         // Named interfaces come from the Firewall singleton; a null or empty array shows an error
         // instead of the editor.
         Firewall device = Firewall.getInstance();
         FirewallInterface[] interfaces = device.getNamedInterfaces();

         if(interfaces == null || interfaces.length == 0)
         {
            MessageDialogs.showErrorDialog(MainFrameController.instance, "Error", "There are no named interfaces allocated to this context.", 2);
         }
         else
         {
            super.addEntry();
         }
      }


      private EigrpPassiveInterfacePanel2 content = null;

}
