package com.cisco.pdm.eigrp.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.routing.EigrpProcessConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class PassiveInterfacesPanel extends InterfaceTablePanel implements ItemListener
{
      public PassiveInterfacesPanel(PageHost host, ManagerApplet context)
      {
         // formPanel is the EigrpPassiveInterfacesPanel passed to super here, so the cast always
         // succeeds.
         super(host, context, new EigrpPassiveInterfacesPanel());

         content = (EigrpPassiveInterfacesPanel)formPanel;

         // One width for each of the table's three columns.
         int[] widths = {90,90,75};

         table.setColumnWidths(widths);

         table.setSortingEnabled(false);

         setPageHandler(new PageHandler(this));

         content.interfaceCombo.addItemListener(this);
         content.suppressUpdatesBox.addItemListener(this);
      }

      /** Refreshes the page and refills the combo with the EIGRP process ids */
      @Override
      public void refreshAll()
      {
          super.refreshAll();

          // interfaceCombo holds EIGRP process ids. Refilling it fires item events, which set the
          // checkbox from the first process.
          content.interfaceCombo.removeAllItems();
          String[] procIds = MainFrameController.currentDevice().getNotifier().getProcessIds();
          for (int i = 0; i < procIds.length; i++)
          {
                content.interfaceCombo.addItem(procIds[i]);
          }

      }

      @Override
      protected void clearState()
      {
         super.clearState();
      }

      private String previousInterface = "";
      private String selectedInterface = " ";
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        Object src = e.getSource();


        if(src == content.interfaceCombo)
        {
                  selectedInterface=(String)content.interfaceCombo.getSelectedItem();
                  // Recording the pick here makes a later checkbox toggle on the same process
                  // count as the same selection.
                  previousInterface = selectedInterface;
                  EigrpProcessConfig  config = MainFrameController.currentDevice().getNotifier().getByKey(selectedInterface);
                  if (config!=null)
                  {
                    // The listener is detached while the box is set from the config. Otherwise the
                    // sync would run the checkbox branch and write the config back.
                    content.suppressUpdatesBox.removeItemListener(this);
                    content.suppressUpdatesBox.setSelected(config.isSuppressUpdates());
                    content.suppressUpdatesBox.addItemListener(this);
                  }

       }
       else if(src == content.suppressUpdatesBox) {
             if (MainFrameController.currentDevice().getNotifier().count()==0)
             {
                MessageDialogs.showErrorDialog(MainFrameController.instance,
                                "ERROR", "EIGRP is not enabled on this device." +
                                " Please enable at least one EIGRP Process" +
                                " from 'Process Instances'.", 2);

                return;

             }
             selectedInterface=(String)content.interfaceCombo.getSelectedItem();

             EigrpProcessConfig  config = MainFrameController.currentDevice().getNotifier().getByKey(selectedInterface);
             if (config!=null)
             {
                 config.setSuppressUpdates(content.suppressUpdatesBox.isSelected());

                 // Toggling suppression for the process last chosen in the combo clears that
                 // process's passive interface list.
                 if(selectedInterface.equals(previousInterface))
                 {
                    config.getPassiveInterfaces().clearAll();
                 }
                 getApplyButton().setEnabled(true);
             }
         }

    }


      @Override
      protected ConfigPage createEntryEditor()
      {
         return new EigrpEntryEditor();
      }

      @Override
      protected AbstractTableModel createTableHandler()
      {
         return (new EigrpPassiveTableModel());
      }


      @Override
      public void checkAddAllowed()
      {
         Firewall device = Firewall.getInstance();
         FirewallInterface[] interfaces = device.getNamedInterfaces();

         // Adding is refused when the context has no named interfaces, since there is nothing to
         // mark passive.
         if(interfaces == null || interfaces.length == 0)
         {
            MessageDialogs.showErrorDialog(MainFrameController.instance, "Error", "There are no named interfaces allocated to this context.", 2);
         }
         else
         {
            super.checkAddAllowed();
         }
      }


      private EigrpPassiveInterfacesPanel content = null;

}
