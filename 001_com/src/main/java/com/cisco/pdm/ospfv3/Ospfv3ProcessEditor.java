/*
 * Manages up to two OSPFv3 process slots on one page, each with an enable checkbox, a process ID
 * field, and buttons for advanced and NSF dialogs. onOpen loads the first two processes of the
 * device's set into the slots. isValid confirms removals and checks IDs, and onUpdate then adds or
 * removes processes through syncFirstProcess and syncSecondProcess. Once a slot holds a process,
 * its ID field is read-only, so an existing process can be removed but not renumbered. The two
 * slots use parallel listeners and methods that differ only in the fields they touch.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.event.DocumentEvent;

final class Ospfv3ProcessEditor extends PanelController
{
   private final ProcessEnablePanel panel = new ProcessEnablePanel();
   /**
    * Null while a slot has no process. Set by onOpen or by a sync call, and cleared when an
    * unchecked slot is synced.
    */
   private Ospfv3Process firstProcess;
   private Ospfv3Process secondProcess;
   /**
    * The device's process set, loaded in onOpen; the sync methods add processes to it.
    */
   private Ospfv3Processes processes;

   Ospfv3ProcessEditor(final TabPage tabPage, final ManagerApplet applet)
   {
      super(tabPage, applet);

      // Toggling a slot updates its controls and enables Apply even if nothing else changed.
      panel.enableProcess1Check.addItemListener(new ItemListener()
      {
         public void itemStateChanged(final ItemEvent evt)
         {
            final boolean enabled = evt.getStateChange() == ItemEvent.SELECTED;
            setFirstProcessControlsEnabled(enabled);
            getApplyButton().setEnabled(true);
         }
      });
      // The dialog buttons need both a checked slot and a non-empty ID; typing into or clearing
      // the ID re-evaluates them.
      panel.processId1Field.getDocument().addDocumentListener(new DocumentUpdateListener()
      {
         @Override
         public void documentChanged(final DocumentEvent event)
         {
            final boolean enabled = panel.enableProcess1Check.isSelected() && event.getDocument().getLength() > 0;
            panel.advancedButton1.setEnabled(enabled);
            panel.nsfButton1.setEnabled(enabled);
         }
      });
      panel.processId1Field.bindButton(getApplyButton());
      panel.advancedButton1.addActionListener(new ActionListener()
      {
         public void actionPerformed(final ActionEvent e)
         {
            // A slot without a process is validated and created first, so the dialog always edits
            // a real process; invalid input shows its error and no dialog opens.
            if (firstProcess == null && !validateOrCreateProcess(firstProcess, 1, panel.processId1Field))
            {
               return;
            }
            showAdvancedProperties(firstProcess, OspfConfigPanel.PanelType.ADVANCED);
         }
      });
      panel.nsfButton1.addActionListener(new ActionListener()
      {
         public void actionPerformed(final ActionEvent e)
         {
            if (firstProcess == null && !validateOrCreateProcess(firstProcess, 1, panel.processId1Field))
            {
               return;
            }
            showNsfProperties(firstProcess, OspfConfigPanel.PanelType.NSF);
         }
      });
      panel.enableProcess2Check.addItemListener(new ItemListener()
      {
         public void itemStateChanged(final ItemEvent evt)
         {
            final boolean enabled = evt.getStateChange() == ItemEvent.SELECTED;
            setSecondProcessControlsEnabled(enabled);
            getApplyButton().setEnabled(true);
         }
      });
      panel.processId2Field.getDocument().addDocumentListener(new DocumentUpdateListener()
      {
         @Override
         public void documentChanged(final DocumentEvent event)
         {
            final boolean enabled = panel.enableProcess2Check.isSelected() && event.getDocument().getLength() > 0;
            panel.advancedButton2.setEnabled(enabled);
            panel.nsfButton2.setEnabled(enabled);
         }
      });
      panel.processId2Field.bindButton(getApplyButton());
      panel.advancedButton2.addActionListener(new ActionListener()
      {
         public void actionPerformed(final ActionEvent e)
         {
            if (secondProcess == null && !validateOrCreateProcess(secondProcess, 2, panel.processId2Field))
            {
               return;
            }
            showAdvancedProperties(secondProcess, OspfConfigPanel.PanelType.ADVANCED);
         }
      });
      panel.nsfButton2.addActionListener(new ActionListener()
      {
         public void actionPerformed(final ActionEvent e)
         {
            if (secondProcess == null && !validateOrCreateProcess(secondProcess, 2, panel.processId2Field))
            {
               return;
            }
            showNsfProperties(secondProcess, OspfConfigPanel.PanelType.NSF);
         }
      });
      enableOnCompletion();
   }

   /**
    * Reached from the button handlers only when the slot's process is null. For a valid ID it runs
    * the slot's sync method, which adds the process when the box is checked and the field is
    * editable. A num other than 1 or 2 validates and returns true without creating anything.
    */
   private boolean validateOrCreateProcess(final Ospfv3Process process, final int num, final NumberField processIdField)
   {
      if (process == null)
      {
         if (!validateProcessIdInput(processIdField))
         {
            return false;
         }
         if (num == 1)
         {
            syncFirstProcess();
         }
         else if (num == 2)
         {
            syncSecondProcess();
         }
      }
      return true;
   }

   private void showAdvancedProperties(final Ospfv3Process process, final OspfConfigPanel.PanelType p)
   {
      final OspfConfigPanel configPanel = OspfConfigPanel.createPanel(process, getContext(), p);
      showPropertiesDialog(configPanel, "Advanced Properties");
   }

   private void showNsfProperties(final Ospfv3Process process, final OspfConfigPanel.PanelType p)
   {
      final OspfConfigPanel configPanel = OspfConfigPanel.createPanel(process, getContext(), p);
      showPropertiesDialog(configPanel, "NSF Properties");
   }

   private void showPropertiesDialog(final OspfConfigPanel configPanel, final String type)
   {
      ConfirmDialog.showOkCancel(panel, "Edit OSPFv3 Process " + type, configPanel.buildPanel(), configPanel);
   }

   private boolean confirmRemoveProcess(final Ospfv3Process process)
   {
      final String s = "Removing Process ID " + process.getProcessId() +
         " will remove all associated configuration.  Do you want to " + "continue?";
      // Returns true only for the OK result; any other answer keeps the process and stops
      // validation.
      final int val = ConfirmDialog.showOptionResultButtons(panel, "Remove OSPFv3 Process", s, "Yes", "No", 1);
      return val == ConfirmDialog.RESULT_OK;
   }

   private void setFirstProcessControlsEnabled(final boolean enabled)
   {
      panel.processId1Label.setEnabled(enabled);
      // Editability depends only on whether the slot holds a process, not on the enabled flag, so
      // a loaded process ID stays fixed even after the slot is re-enabled.
      panel.processId1Field.setEditable(firstProcess == null);
      panel.processId1Field.setEnabled(enabled);
      panel.advancedButton1.setEnabled(enabled && panel.processId1Field.getDocument().getLength() > 0);
      panel.nsfButton1.setEnabled(enabled && panel.processId1Field.getDocument().getLength() > 0);
   }

   private void setSecondProcessControlsEnabled(final boolean enabled)
   {
      panel.processId2Label.setEnabled(enabled);
      panel.processId2Field.setEditable(secondProcess == null);
      panel.processId2Field.setEnabled(enabled);
      panel.advancedButton2.setEnabled(enabled && panel.processId2Field.getDocument().getLength() > 0);
      panel.nsfButton2.setEnabled(enabled && panel.processId2Field.getDocument().getLength() > 0);
   }

   private boolean validateProcessIdInput(final NumberField processIdField)
   {
      // Process IDs are accepted in the range 1 to 65535.
      return MessageDialogs.validateIntegerFieldWithDefault(panel, processIdField, 1, 65535);
   }

   @Override
   public Container createContent()
   {
      return panel;
   }

   @Override
   public boolean isCancelable()
   {
      return true;
   }

   @Override
   public void onOpen()
   {
      // The iterator's first two processes fill the slots in order, and further processes are not
      // shown. A slot without a process starts with its controls disabled.
      processes = MainFrameController.currentDevice().getChannelSet();
      final Iterator i = processes.iterator();
      if (i.hasNext())
      {
         firstProcess = (Ospfv3Process) i.next();
         panel.enableProcess1Check.setSelected(true);
         panel.processId1Field.setIntValue(firstProcess.getProcessId());
         setFirstProcessControlsEnabled(true);
      }
      else
      {
         setFirstProcessControlsEnabled(false);
      }
      if (i.hasNext())
      {
         secondProcess = (Ospfv3Process) i.next();
         panel.enableProcess2Check.setSelected(true);
         panel.processId2Field.setIntValue(secondProcess.getProcessId());
         setSecondProcessControlsEnabled(true);
      }
      else
      {
         setSecondProcessControlsEnabled(false);
      }
   }

   private void syncFirstProcess()
   {
      // Checked and editable means a new process: it is added with adjacency-change logging on,
      // and the field then locks. Checked but locked means an existing process, which is left as
      // it is. Unchecked with a process calls process() on it, drops the reference and empties the
      // field.
      if (panel.enableProcess1Check.isSelected())
      {
         if (panel.processId1Field.isEditable())
         {
            firstProcess = processes.addProcess(panel.processId1Field.getIntValue());
            firstProcess.setLogAdjacencyChanges(true);
            setFirstProcessControlsEnabled(true);
         }
      }
      else if (firstProcess != null)
      {
         firstProcess.process();
         firstProcess = null;
         panel.processId1Field.setText(null);
         setFirstProcessControlsEnabled(false);
      }
   }

   private void syncSecondProcess()
   {
      if (panel.enableProcess2Check.isSelected())
      {
         if (panel.processId2Field.isEditable())
         {
            secondProcess = processes.addProcess(panel.processId2Field.getIntValue());
            secondProcess.setLogAdjacencyChanges(true);
            setSecondProcessControlsEnabled(true);
         }
      }
      else if (secondProcess != null)
      {
         secondProcess.process();
         secondProcess = null;
         panel.processId2Field.setText(null);
         setSecondProcessControlsEnabled(false);
      }
   }

   @Override
   public void onUpdate()
   {
      // Slot 1 is synced before slot 2, so a removal in one slot and an add in the other happen in
      // that order.
      syncFirstProcess();
      syncSecondProcess();
   }

   @Override
   public boolean isValid()
   {
      // isEditing stays false when a slot is being removed, so that slot's ID is not
      // range-checked; declining the removal prompt stops validation at once.
      boolean isEditing1 = false;
      if (!panel.enableProcess1Check.isSelected() && firstProcess != null)
      {
         if (!confirmRemoveProcess(firstProcess))
         {
            return false;
         }
      }
      else
      {
         isEditing1 = panel.enableProcess1Check.isSelected() && panel.processId1Field.isEditable();
      }

      if (isEditing1 && !validateProcessIdInput(panel.processId1Field))
      {
         return false;
      }

      boolean isEditing2 = false;
      if (!panel.enableProcess2Check.isSelected() && secondProcess != null)
      {
         if (!confirmRemoveProcess(secondProcess))
         {
            return false;
         }
      }
      else
      {
         isEditing2 = panel.enableProcess2Check.isSelected() && panel.processId2Field.isEditable();
      }

      if (isEditing2 && !validateProcessIdInput(panel.processId2Field))
      {
         return false;
      }

      // Uniqueness is checked only when both slots are in use (checked or holding a process) and at
      // least one is new. Example: slot 1 holds process 1 and slot 2 is given 1, so it is rejected.
      if ((isEditing1 || isEditing2) && (panel.enableProcess1Check.isSelected() || firstProcess != null)
         && (panel.enableProcess2Check.isSelected() || secondProcess != null)
         && panel.processId1Field.getIntValue() == panel.processId2Field.getIntValue())
      {
         MessageDialogs.showErrorAndFocus(panel, panel.processId2Field, "Process IDs must be unique.");
         return false;
      }
      return true;
   }
}
