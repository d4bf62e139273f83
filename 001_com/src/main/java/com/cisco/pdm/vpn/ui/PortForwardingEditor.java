/*
 * Edits one port-forwarding entry inside a dialog that drives it through EditableItem: initialize
 * fills the panel from an existing entry or clears it, isActive validates the fields and builds
 * the new entry, and getEditedValue then returns it. Mode 2 is treated as edit, which changes the
 * title and allows an entry to keep its own local port. The ports list is consulted to reject a
 * local port already used by another entry. isCancelAllowed drops every reference, including
 * ports, so after a cancel the in-use check is skipped until a new editor is made.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.webvpn.PortForwardConfig;
import com.cisco.pdm.pdmdata.webvpn.ServerEntryList;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JTextField;

public class PortForwardingEditor implements EditableItem
{
  public static final String  ADD_TITLE                    = "Add Port Forwarding Entry";
  public static final String  EDIT_TITLE                   = "Edit Port Forwarding Entry";
  public static final String  URL_SEPARATOR                = "://";
  public static final String  LOCAL_PORT_PREFIX            = "Local TCP Port ";
  public static final String  REMOTE_PORT_PREFIX           = "Remote TCP Port ";
  
  public static final String PORT_INVALID_MESSAGE = " is invalid.  A TCP port value can be either a number in the range of 1 to 65535 or a TCP application name, such as, telnet, http, https, etc.";
  public static final String  REMOTE_SERVER_EMPTY          = "Remote Server cannot be empty.";
  public static final String  REMOTE_SERVER_HAS_SPACES     = "Remote Server cannot contain spaces.";
  public static final String  DESCRIPTION_EMPTY            = "Description cannot be empty.";
  public static final String  DESCRIPTION_TOO_LONG         = "Description cannot contain more than 64 characters.  Your input exceeded the limit by {0} characters.";
  
  /**
   * ports may be null, in which case any free-looking local port is accepted.
   */
  public PortForwardingEditor(ServerEntryList ports)
  {
    originalEntry = null;
    editedEntry = null;

    this.ports = ports;
  }

  @Override
  public String getTitle()
  {
    // Every mode other than 2 gets the add title.
    return mode != 2 ? "Add Port Forwarding Entry" : "Edit Port Forwarding Entry";
  }

  @Override
  public Component getComponent2()
  {
    return panel;
  }

  @Override
  public boolean isActive()
  {
    // Checks run in a fixed order (local port, local port in use, remote server, remote port,
    // description); each later check is guarded by message == null, so only the first failure is
    // reported and its field gets focus.
    String message = null;
    JTextField focusField = null;
    PortMatch localPort = null;
    PortMatch remotePort = null;
    String localPortAux = panel.localPortField.getText().trim();
    String remoteServer = panel.remoteServerField.getText().trim();
    String remotePortAux = panel.remotePortField.getText().trim();
    String description = panel.descriptionField.getText().trim();
    if(localPortAux.length() == 0)
    {
      message = "Local TCP Port  cannot be empty.";
      focusField = panel.localPortField;
    } else
      try
      {
        // The parse accepts a number or an application name; its IllegalArgumentException text is
        // appended to the field prefix to form the error shown to the user.
        localPort = new PortMatch(6, localPortAux);
      }
      catch(IllegalArgumentException ex)
      {
        message = "Local TCP Port " + ex.getMessage();
        focusField = panel.localPortField;
      }
    if(message == null)
    {
      // The in-use test compares the resolved number as a string, so typing a name collides with
      // an entry stored under that name's number.
      String localPortNumber = String.valueOf(localPort.getDestinationPort());
      // The local port is in use unless it is the unchanged port of the entry being edited
      if((mode == 2 && originalEntry.getLocalPort().equals(localPort)) || ports == null || !ports.containsEntry(localPortNumber))
        ;
      else
      {
        // A label that starts with a letter, such as telnet, gets its number added in parentheses;
        // a typed 8080 gives just "Local TCP Port 8080 is in use."
        String localPortAux2 = localPort.getLabel();
        String messageAux = "Local TCP Port " + localPortAux2;
        if(!Character.isDigit(localPortAux2.charAt(0)))
          messageAux = messageAux + " (" + localPort.getDestinationPort() + ")";
        messageAux = messageAux + " is in use.";
        message = messageAux;
        focusField = panel.localPortField;
      }
    }
    // The remote server is only checked for being non-empty and free of spaces; no host or address
    // syntax is enforced.
    if(message == null)
      if(remoteServer.length() == 0)
      {
        message = "Remote Server cannot be empty.";
        focusField = panel.remoteServerField;
      } else
        if(remoteServer.indexOf(' ') != -1)
        {
          message = "Remote Server cannot contain spaces.";
          focusField = panel.remoteServerField;
        }
    if(message == null)
      if(remotePortAux.length() == 0)
      {
        message = "Remote TCP Port  cannot be empty.";
        focusField = panel.remotePortField;
      } else
        try
        {
          remotePort = new PortMatch(6, remotePortAux);
        }
        catch(IllegalArgumentException ex)
        {
          message = "Remote TCP Port " + ex.getMessage();
          focusField = panel.remotePortField;
        }
    // The description may be empty; only its length is limited. For 70 characters extra is 6 and
    // the message reports 6 over the limit.
    if(message == null && description.length() > 64)
    {
      int extra = description.length() - 64;
      message = MessageFormat.format("Description cannot contain more than 64 characters.  Your input exceeded the limit by {0} characters.", new String[] {
        "" + extra
      });
      focusField = panel.descriptionField;
    }
    if(message != null)
    {
      MessageDialogs.showErrorAndFocus(panel, focusField, message);
      return false;
    }
    // Reached only when every check passed, so both localPort and remotePort are non-null here.
    editedEntry = new PortForwardConfig(localPort, remoteServer, remotePort, description);
    return true;
  }

  @Override
  public void reset()
  {
  }

  @Override
  public boolean isCancelAllowed()
  {
    // Clearing ports here also disables the in-use check for any later isActive call on this
    // instance.
    originalEntry = null;
    editedEntry = null;
    ports = null;
    return true;
  }

  @Override
  public String getCaption()
  {
    return "ae_port_forwarding_entry";
  }

  @Override
  public Object getEditedValue()
  {
    return editedEntry;
  }

  @Override
  public void initialize(int mode, Object object, Object object1)
  {
    this.mode = mode;
    // A null object means add mode; the third argument is not used.
    PortForwardConfig origEntry = (PortForwardConfig) object;
    if(origEntry != null)
    {
      panel.localPortField.setText(origEntry.getLocalPort().getLabel());
      panel.remoteServerField.setText(origEntry.getRemoteHost());
      panel.remotePortField.setText(origEntry.getRemotePort().getLabel());
      panel.descriptionField.setText(origEntry.getDescription());
    } else
    {
      panel.localPortField.setText("");
      // setText(null) on a JTextField empties it, the same as the empty string used for the port
      // fields.
      panel.remoteServerField.setText(null);
      panel.remotePortField.setText("");
      panel.descriptionField.setText(null);
    }
    // Left null in add mode, which makes isModified3 report a change.
    originalEntry = origEntry;
  }

  @Override
  public boolean isModified3()
  {
    // Add mode always counts as modified; edit mode compares the original with the entry built by
    // the last successful isActive.
    return originalEntry == null || !originalEntry.equals(editedEntry);
  }

  private PortForwardConfig originalEntry;
  /**
   * Stays null until isActive succeeds.
   */
  private PortForwardConfig editedEntry;
  private ServerEntryList   ports;
  /**
   * One panel per editor, reused and refilled on each initialize call.
   */
  private PortForwardPanel  panel         = new PortForwardPanel();
  private int               mode;


}
