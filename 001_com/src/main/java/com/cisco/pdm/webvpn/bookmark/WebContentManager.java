/*
 * Lists the device's web content objects in a table and lets the user import, export and delete
 * them. It also offers static helpers that other dialogs use to list and pick images. The list
 * comes from ImportManager's items for this object type, minus built-in help pages and minus
 * entries recorded as deleted in the device's customization set. deleteObject adds to that deleted
 * list and invalidates the cache, so lists built afterwards by getNewWebContents or
 * getImageEntries skip the entry. selectImageDialog reuses a throwaway manager as a picker, with a
 * validator that checks the selected row.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.webvpn.help.manager.ImportManager;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;

public class WebContentManager extends ResourcePage {
   private static final String helpPathRegex = "^/\\+CSCOE\\+/help/(.+)/(app-access-hlp\\.inc|web-access-hlp\\.inc|file-access-hlp\\.inc|net-access-hlp\\.inc|rdp-hlp\\.inc|vnc-hlp\\.inc|ica-hlp\\.inc|ssh,telnet-hlp\\.inc)";
   // Built-in help pages matching this pattern are not listed as web content.
   protected static final Pattern helpPathPattern = Pattern.compile("^/\\+CSCOE\\+/help/(.+)/(app-access-hlp\\.inc|web-access-hlp\\.inc|file-access-hlp\\.inc|net-access-hlp\\.inc|rdp-hlp\\.inc|vnc-hlp\\.inc|ica-hlp\\.inc|ssh,telnet-hlp\\.inc)");
   /**
    * The same object as contentPanel, kept with its concrete type.
    */
   ScriptsPanel webContentPanel = null;

   public WebContentManager(TabPage parentPage, ManagerApplet context) {
      super(parentPage, context, new ScriptsPanel(), "webcontent");
      this.webContentPanel = (ScriptsPanel)this.contentPanel;
      this.setDescription("Import or export Web contents to or from the security appliance.  Examples of Web contents include images and HTML content for constructing a custom home page for clientless users.");
   }

   @Override
   protected VectorTableModel createTableModel() {
      return new FileTableModel();
   }

   @Override
   protected void reloadTable() {
      // Selects the first row when the list is not empty, then refreshes the button state.
      Vector entries = this.getNewWebContents();
      this.webContentPanel.getTable().getVectorModel().setRows(entries);
      if(this.webContentPanel.getTable().getVectorModel().getRowCount() > 0) {
         this.webContentPanel.getTable().selectRow(0);
      }

      this.updateButtons();
   }

   protected Vector getNewWebContents() {
      Vector entries = new Vector();
      Iterator iterator = ImportManager.getInstance().getItems(this.objectType).iterator();

      while(iterator.hasNext()) {
         // Each item is a Vector whose element 0 is the content name and element 1 its content
         // type.
         Vector entry = (Vector)iterator.next();
         if(this.isNotHelpPath((String)entry.elementAt(0))) {
            entries.add(entry);
         }
      }

      Enumeration deleted = MainFrameController.getCurrentDevice().getCustomizationSet().getDeletedEntries().elements();

      // Vector.remove uses equals, so a deleted entry hides a row only when the row holds the same
      // elements in the same order. Only the first matching row is removed per deleted entry.
      while(deleted.hasMoreElements()) {
         entries.remove(deleted.nextElement());
      }

      return entries;
   }

   protected boolean isNotHelpPath(String path) {
      Matcher matcher = helpPathPattern.matcher(path);
      // matches requires the whole path to fit, so /+CSCOE+/help/en/rdp-hlp.inc is hidden while
      // the same file name under another folder is listed.
      return matcher == null || !matcher.matches();
   }

   @Override
   public Container createContent() {
      return this.webContentPanel;
   }

   @Override
   public void importObject() {
      ImportExportHandler handler = this.createDialog("import webvpn ");
      // On OK the cached list is invalidated, so reloadTable fetches the newly imported item.
      if(FrameDialog.showResultNoParent("Import " + handler.getObjectType(), true, (WebContentPanel)handler.getPanel(), "Import Now", "Cancel", "Help", handler, "imports") == FrameDialog.RESULT_OK) {
         ImportManager.getInstance().invalidate(this.objectType);
         this.reloadTable();
      }

   }

   @Override
   protected ImportExportHandler createDialog(String command) {
      // The command is the verb prefix followed by the object type, for example "export webvpn " +
      // "webcontent".
      WebContentsImportPage page = new WebContentsImportPage(command + this.objectType, this.getContext());
      page.setObjectType("Web Content");
      return page;
   }

   @Override
   public void exportObject() {
      int selectedRow = this.contentPanel.getTable().getSelectedRow();
      ImportExportHandler handler = this.createDialog("export webvpn ");
      String fullName = (String)this.contentPanel.getTable().getValueAt(selectedRow, 0);
      // 47 is '/'. Searching from index 2 skips the leading slash, so "/dir/a.gif" splits into
      // folder "/dir/" and file "a.gif". With no later slash the index is -1, which gives an empty
      // folder and the whole name as the file.
      int slashIndex = fullName.indexOf(47, 2);
      String folder = fullName.substring(0, slashIndex + 1);
      String fileName = fullName.substring(slashIndex + 1);
      ((WebContentPanel)handler.getPanel()).selectAction(folder);
      ((WebContentPanel)handler.getPanel()).setOptionsEnabled(false);
      // The file name is fixed and the folder options are disabled, so the export target is
      // exactly the selected row.
      handler.getPanel().getTextField().setText(fileName);
      handler.getPanel().getTextField().setEditable(false);
      if(FrameDialog.showResultNoParent("Export " + handler.getObjectType(), true, (WebContentPanel)handler.getPanel(), "Export Now", "Cancel", "Help", handler, "imports") == FrameDialog.RESULT_OK) {
         this.reloadTable();
      }

   }

   @Override
   public void deleteObject() {
      int selectedRow = this.webContentPanel.getTable().getSelectedRow();
      if(selectedRow != -1) {
         String name = (String)this.webContentPanel.getTable().getValueAt(selectedRow, 0);
         // Name and type are read before the row is removed because together they form the
         // deleted-list entry.
         String contentType = (String)this.webContentPanel.getTable().getValueAt(selectedRow, 1);
         this.webContentPanel.getTable().getVectorModel().removeRow(selectedRow);
         if(this.webContentPanel.getTable().getRowCount() != 0) {
            // contentPanel and webContentPanel are the same table. After removing the last row the
            // previous row is selected; otherwise the row that moved into the same index is
            // selected. For example, deleting index 2 of 3 rows leaves 2 rows, so index 1 is
            // selected.
            if(selectedRow == this.contentPanel.getTable().getRowCount()) {
               this.webContentPanel.getTable().selectRow(selectedRow - 1);
            } else {
               this.webContentPanel.getTable().selectRow(selectedRow);
            }
         }

         // The entry also goes into the device's deleted list, so lists rebuilt from ImportManager
         // still hide it.
         ImportManager.getInstance().invalidate(this.objectType);
         Vector deletedEntry = new Vector();
         deletedEntry.addElement(name);
         deletedEntry.addElement(contentType);
         MainFrameController.getCurrentDevice().getCustomizationSet().addDeletedEntry(deletedEntry);
         this.enableDependents();
      }
   }

   public static void fillImageCombo(JComboBox box) {
      Vector entries = getImageEntries();
      box.removeAllItems();
      // The first item is the "-- None --" entry that the bookmark dialog stores as an empty
      // thumbnail.
      box.addItem("-- None --");
      Iterator iterator = entries.iterator();

      while(iterator.hasNext()) {
         Vector entry = (Vector)iterator.next();
         String contentType = entry.elementAt(1).toString();
         // Only GIF and PNG content types are offered.
         if(contentType.equalsIgnoreCase("image/gif") || contentType.equalsIgnoreCase("image/png")) {
            box.addItem(entry.elementAt(0));
         }
      }

   }

   public static Vector getImageEntries() {
      // A new Vector is filled, so the removals below leave ImportManager's collection untouched.
      Vector entries = new Vector();
      entries.addAll(ImportManager.getInstance().getItems("webcontent"));
      Enumeration deleted = MainFrameController.getCurrentDevice().getCustomizationSet().getDeletedEntries().elements();

      while(deleted.hasMoreElements()) {
         entries.remove(deleted.nextElement());
      }

      return entries;
   }

   public static String selectImage(ManagerApplet context, String currentName) {
      return selectImageDialog(context, currentName, true, (String)null, (String)null);
   }

   public static String selectImageDialog(ManagerApplet context, String currentName, final boolean imagesOnly, final String requiredType, final String requiredPrefix) {
      // A manager with no parent page serves only as the picker's content.
      WebContentManager manager = new WebContentManager((TabPage)null, context);
      manager.setDescription("Import Web contents to the " + AsdmDeviceUtils.getFirewallType() + ".  The " + "imported Web contents can be used in the Clientless SSL VPN Portal.");
      final ScriptsPanel managerPanel = (ScriptsPanel)manager.createContent();
      ReorderableItems validator = new ReorderableItems() {
         @Override
         public boolean isActive() {
            int noSelection = -1;
            int selectedRow = managerPanel.getTable().getSelectedRow();
            // With no selection the check passes; the caller then gets a null result.
            if(selectedRow != -1) {
               Vector row = (Vector)managerPanel.getTable().getVectorModel().getRow(selectedRow);
               String name = row.elementAt(0).toString();
               String contentType = row.elementAt(1).toString();
               // The checks run in order: image type when imagesOnly is set, then the exact
               // required type, then the name prefix. The first failure shows a message and
               // returns false.
               if(imagesOnly && !contentType.equalsIgnoreCase("image/gif") && !contentType.equalsIgnoreCase("image/png")) {
                  StandardDialog2.showMessage(this, "The selected web content entry is not a supported image file. " + AsdmDeviceUtils.getFirewallType() + " supports only .GIF and .PNG image formats.", 2);
                  return false;
               }

               if(requiredType != null && !contentType.equalsIgnoreCase(requiredType)) {
                  StandardDialog2.showMessage(this, "The selected web content entry is not of type " + requiredType, 2);
                  return false;
               }

               if(requiredPrefix != null && !name.startsWith(requiredPrefix)) {
                  StandardDialog2.showMessage(this, "The selected web content entry name does not start with " + requiredPrefix, 2);
                  return false;
               }
            }

            return true;
         }

         @Override
         public boolean isCancelAllowed() {
            return true;
         }

         @Override
         public String getCaption() {
            return "cfg_webcontents";
         }
      };
      manager.initContent();
      int matchIndex = -1;
      int rowIndex = 0;
      String selectedName = currentName;

      // Searches for the row named currentName to preselect it; the body after the search runs
      // once.
      while(true) {
         if(rowIndex < managerPanel.getTable().getRowCount()) {
            if(!((Vector)managerPanel.getTable().getVectorModel().getRow(rowIndex)).elementAt(0).equals(currentName)) {
               ++rowIndex;
               continue;
            }

            matchIndex = rowIndex;
         }

         if(matchIndex != -1) {
            managerPanel.getTable().selectRow(matchIndex);
         }

         manager.createContent().setPreferredSize(new Dimension(700, 680));
         // Any result other than OK leaves selectedName at currentName, so cancelling returns the
         // caller's name unchanged.
         if(FrameDialog.showDialog("Configure GUI Customization Objects", manager.createContent(), validator) != FrameDialog.RESULT_OK) {
            break;
         }

         manager.onUpdate();
         int selectedRow = managerPanel.getTable().getSelectedRow();
         // OK with no row selected returns null, which AutoSignOnBookmarkDialog turns into "--
         // None --".
         if(selectedRow == -1) {
            return null;
         }

         Vector row = (Vector)managerPanel.getTable().getVectorModel().getRow(selectedRow);
         if(row != null) {
            selectedName = row.elementAt(0).toString();
         }
         break;
      }

      return selectedName;
   }
}
