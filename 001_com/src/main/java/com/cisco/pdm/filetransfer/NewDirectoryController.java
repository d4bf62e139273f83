package com.cisco.pdm.filetransfer;

import com.cisco.pdm.pdmdata.FileSystemNode;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.Captioned;

import java.io.File;
import java.util.Vector;

/**
 * Controller of the New Directory dialog (NewDirectoryPanel) of the file manager, for a local folder
 * (setParentPath) or a flash directory or card (setParentDirectory). It is the dialog's Captioned
 * callback: OK (isActive) closes the dialog only when the name is valid, Cancel (isCancelAllowed) always
 * closes it. The caller reads the accepted name with getNewName().
 */
public class NewDirectoryController implements Captioned
{
   private final NewDirectoryPanel view;
   private String parentPath;
   private FileSystemNode parentNode;

   public NewDirectoryController(NewDirectoryPanel view)
   {
      this.view = view;
   }

   /** Local file system: the new directory goes under this folder. */
   public void setParentPath(String path)
   {
      parentPath = path;
      parentNode = null;
      view.locationValue.setText(path);
   }

   /** Flash: the new directory goes under this directory or card; its children are checked for the name. */
   public void setParentDirectory(String path, FileSystemNode node)
   {
      parentPath = path;
      parentNode = node;
      view.locationValue.setText(path);
   }

   /** The name typed in the dialog, without surrounding blanks. */
   public String getNewName()
   {
      String name = view.nameField.getText();
      return name == null ? "" : name.trim();
   }

   /** OK: true (close) when the name is not empty, has no forbidden character, fits and is not taken. */
   public boolean isActive()
   {
      String name = getNewName();
      String error = null;
      if (name.length() == 0) {
         error = "Please enter a name for the new directory.";
      } else if (!FileSystemNode.isValidName(name)) {
         error = "The directory name cannot contain any of the characters " + FileSystemNode.getForbiddenChars();
      } else if (parentNode != null && name.length() > FileSystemNode.getMaxNameLength()) {
         error = "The directory name cannot be longer than " + FileSystemNode.getMaxNameLength() + " characters.";
      } else if (exists(name)) {
         error = "A file or directory named " + name + " already exists in " + parentPath + ".";
      }
      if (error != null) {
         MessageDialogs.showErrorAndFocus(view, view.nameField, error);
         return false;
      }
      return true;
   }

   /** Cancel always closes the dialog. */
   public boolean isCancelAllowed()
   {
      return true;
   }

   /** No help page of its own (the dialog is shown without a help topic). */
   public String getCaption()
   {
      return null;
   }

   private boolean exists(String name)
   {
      if (parentNode == null) {
         return parentPath != null && new File(parentPath, name).exists();
      }
      Vector children = parentNode.getChildren();
      if (children == null) {
         return false;
      }
      for (Object child : children) {
         if (child instanceof FileSystemNode && name.equalsIgnoreCase(((FileSystemNode) child).getFileName())) {
            return true;
         }
      }
      return false;
   }
}
