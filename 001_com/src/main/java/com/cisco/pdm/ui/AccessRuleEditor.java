/*
 * Controls the rule table of an IcmpUnreachablePanel, wiring the panel's add split button and a
 * right-click popup to the controller's add, insert, edit, delete, cut, copy and paste actions.
 * The constructor checks the current device to decide whether to offer a separate IPv6 add action,
 * then sets the model's visible flags from ruleFlags. Each add action stores newRuleType before
 * calling addEntry, and createEntryController passes that value to the IcmpRuleController it
 * builds, so the type has to be set first. bindEntry loads an IcmpUnreachableRateLimit into the
 * table model. canPasteEntries allows a paste only when the clipboard rule matches the selected
 * row's interface and IP version.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.TableTransferable;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.IcmpLogRule;
import com.cisco.pdm.pdmdata.config.IcmpUnreachableRateLimit;
import com.jidesoft.grid.TableUtils;

import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Table controller for the rule table of an {@link IcmpUnreachablePanel},
 * with add, insert, edit, delete and clipboard actions.
 */
class AccessRuleEditor extends AbstractEntryController
{
   /**
    * Default add action. The rule type it picks depends on ruleFlags when it fires, not when it is
    * built.
    */
   private final Action addRuleAction;

   /**
    * Created only when the device check in the constructor passes; otherwise it stays null.
    */
   private Action addIpv6RuleAction;

   /**
    * Rule type handed to IcmpRuleController on the next add. The add actions write it just before
    * calling addEntry.
    */
   private int newRuleType;

   /**
    * Bit mask mirrored into the table model's visible flags. Bit 0x200 picks the default add type
    * and bit 0x400 enables the IPv6 action.
    */
   private int ruleFlags;

   private final IcmpUnreachablePanel ruleView;

   AccessRuleEditor(IcmpUnreachablePanel ruleView, int ruleFlags, ManagerApplet context, JButton saveButton)
   {
      // Hands the panel's table and its add, edit and delete buttons to the superclass, which owns
      // the actions fetched below through getAction.
      super(new ActionButtonSet(ruleView.rulesTable, ruleView.addSplitButton,
         ruleView.editButton, ruleView.deleteButton), context);

      this.ruleView = ruleView;
      this.ruleFlags = ruleFlags;

      Firewall config = MainFrameController.currentDevice();
      // IPv6 add is offered when the device is in primary state or reports support for feature
      // 139.
      boolean ipv6Flag = 
        (config.isPrimaryState() || config.supportsFeature(139));

      getTableModel().setVisibleFlags(ruleFlags);
      ruleView.rulesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      ruleView.rulesTable.setColumnAutoResizable(true);
      ruleView.rulesTable.setSortingEnabled(false);
      addRuleAction = new AbstractAction("Add Rule...", new ImageIcon(ImageResources.newImage))
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            // Example: with ruleFlags 0x600 the 0x200 bit is set, so the type is 512. With 0x400
            // alone it is 1024, the same type the IPv6 action uses.
            setNewRuleType((getRuleFlags() & 0x200) != 0
                  ? 512
                  : 1024);
            addEntry();
         }
      };

      if (ipv6Flag)
      {
         addIpv6RuleAction = new AbstractAction("Add IPv6 Rule...", new ImageIcon(ImageResources.newImage))
         {
            @Override
            public void actionPerformed(ActionEvent e)
            {
               setNewRuleType(1024);
               addEntry();
            }
         };
      }
      // setAction makes the split button's main click run addRuleAction, and setText then replaces
      // the action's label with the shorter "Add".
      ruleView.addSplitButton.setAction(addRuleAction);
      ruleView.addSplitButton.setText("Add");
      ruleView.addSplitButton.add(addRuleAction);
      if (ipv6Flag)
      {
         ruleView.addSplitButton.add(addIpv6RuleAction);
      }

      // Reuses the superclass Insert action; only the icon and label of this menu item change.
      JMenuItem toolbarInsertItem = new JMenuItem(getAction("Insert"));
      toolbarInsertItem.setIcon(new ImageIcon(ImageResources.insertBeforeImage));
      toolbarInsertItem.setText("Insert...");
      ruleView.addSplitButton.add(toolbarInsertItem);

      JPopupMenu menu = new JPopupMenu();

      // first item is a variant of the add button
      JMenuItem addItem = new JMenuItem(addRuleAction);
      addItem.setText("Add...");
      menu.add(addItem);
      if (ipv6Flag)
         menu.add(new JMenuItem(addIpv6RuleAction));

      // Insert goes into the popup only for editable contexts, while the split button entry above
      // is added regardless of that.
      if (context.isEditable())
      {
         JMenuItem insertItem = new JMenuItem(getAction("Insert"));
         insertItem.setIcon(new ImageIcon(ImageResources.insertBeforeImage));
         insertItem.setText("Insert...");
         menu.add(insertItem);
      }
      menu.addSeparator();
      JMenuItem editItem = new JMenuItem(getAction("Edit"));
      editItem.setText("Edit...");
      menu.add(editItem);
      menu.add(new JMenuItem(getAction("Delete")));
      menu.addSeparator();
      menu.add(new JMenuItem(getAction("Cut")));
      menu.add(new JMenuItem(getAction("Copy")));
      JMenuItem pasteItem = new JMenuItem(getAction("Paste"));
      pasteItem.setText("Paste...");
      menu.add(pasteItem);
      installPopupMenu(menu);
      setSaveButton(saveButton);
   }

   @Override
   protected AclEntryTableModel createTableModel()
   {
      return new AclEntryTableModel();
   }

   @Override
   protected EditableItem createEntryController()
   {
      // report an error and return null when no interface is named

      if (MainFrameController.currentDevice().getNamedInterfaceCount() == 0)
      {
         StandardDialog2.showError(ruleView,
            "No named interface available in the context.  "
               + "Please make sure that at least one interface is allocated and named in this context.",
            2);
         return null;
      }

      // newRuleType holds the value set by whichever add action ran last.
      return new IcmpRuleController(newRuleType, getContext());
   }

   @Override
   protected void bindEntry(Object value)
   {
      ((AclEntryTableModel)tableModel).setRules((IcmpUnreachableRateLimit)value);
      // Column widths are recomputed after each bind because the table's auto resize mode is off.
      TableUtils.autoResizeAllColumns(ruleView.rulesTable);
   }

   @Override
   protected boolean canPasteEntries()
   {
      if (!super.canPasteEntries())
         return false;

      int selected = view.getTable().getSelectedRow();
      // A selected row is required because the copied rule is compared with that row.
      if (selected == -1)
         return false;
         
      Transferable data = 
         Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);

      if (data == null)
         return false;
      
      IcmpLogRule transferData = null;
      try
      {
         // Any failure to read the clipboard as an IcmpLogRule, such as an unsupported flavor or a
         // failed cast, disables paste.
         transferData = (IcmpLogRule) data.getTransferData(
            TableTransferable.flavorFor(IcmpLogRule.class));
      }
      catch (Exception e)
      {
         return false;
      }

      // see if the selected row will accept a rule of this type
      IcmpLogRule current =
         ((AclEntryTableModel)view.getTable().getModel()).getRowAt(selected);

      // Example: a copied IPv6 rule on interface "inside" can be pasted only onto a selected IPv6
      // row whose interface name equals "inside" exactly.
      return (transferData.getInterfaceName().equals(current.getInterfaceName())
            && transferData.isIpv6() == current.isIpv6());
   }

   public void setNewRuleType(int newRuleType)
   {
      this.newRuleType = newRuleType;
   }

   public int getRuleFlags()
   {
      return ruleFlags;
   }

   /**
    * Keeps the field, the model's visible flags and the IPv6 action's enabled state in step. The
    * IPv6 action is enabled only when bit 0x400 is set.
    */
   public void setRuleFlags(int ruleFlags)
   {
      this.ruleFlags = ruleFlags;
      getTableModel().setVisibleFlags(ruleFlags);
      addIpv6RuleAction.setEnabled((ruleFlags & 0x400) != 0);
   }

   /**
    * Casts the superclass field, which createTableModel fills with an AclEntryTableModel.
    */
   private AclEntryTableModel getTableModel()
   {
      return (AclEntryTableModel)tableModel;
   }
}
