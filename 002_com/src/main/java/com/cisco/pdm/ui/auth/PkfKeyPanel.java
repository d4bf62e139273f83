/*
 * Acts as a configuration page that shows a local user's stored public key and accepts a new one,
 * either as pasted text or from a chosen file. loadPage and savePage delegate to loadKey and
 * saveKey, which work on the attributes of the LocalUser the host editor is editing. validatePage
 * delegates to isKeyInputValid. storedKey keeps the key shown at load, so saveKey can tell when
 * Remove cleared it. The listeners that enable Apply are attached only when an apply button is
 * passed in.
 */
package com.cisco.pdm.ui.auth;

import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.common.ComponentGroup;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.config.NeighborEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Panel used to paste or import the PKF public key of a local user. */
public class PkfKeyPanel
    implements ConfigPage, ActionListener
{
  private PkfKeyForm form;
  private NeighborEditor host;
  private boolean editable;
  private JButton applyButton;
  private String storedKey;

  public PkfKeyPanel(NeighborEditor neighborEditor, boolean editable,
                     JButton applyButton)
  {
    this.host = neighborEditor;
    this.editable = editable;
    this.applyButton = applyButton;
    form = new PkfKeyForm(isRemoteMode());

    // With a null apply button nothing is attached, so the import and remove buttons do nothing.
    if (applyButton != null)
      attachListeners();
  }

  private void attachListeners()
  {
    form.importButton.addActionListener(this);

    form.keyDataArea.getDocument().addDocumentListener(new DocumentListener()
    {
      @Override
      public void insertUpdate(DocumentEvent e)
      {
        applyButton.setEnabled(true);
      }

      @Override
      public void removeUpdate(DocumentEvent e)
      {
        applyButton.setEnabled(true);
      }

      @Override
      public void changedUpdate(DocumentEvent e)
      {
        applyButton.setEnabled(true);
      }
    });

    form.removeButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Nothing happens if the key field is already empty. Otherwise the field is cleared after
        // a Yes, and saveKey later sees it empty and clears the stored key.
        if(!form.keyField.getText().isEmpty() && 
            JOptionPane.showConfirmDialog(form, "Are you sure you want to remove the authentication key?", "Public Key", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            form.keyField.setText("");
            applyButton.setEnabled(true);
        }
      }
    });
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Only the chosen path is recorded here; the file is first read in saveKey.
    if ( e.getSource() == form.importButton )
    {
      JFileChooser fc = InputValidator.getFileChooser();
      int returnInt = fc.showDialog( form, "Import PKF key file" );
      // Cancelling the chooser keeps any earlier path.
      if(returnInt == JFileChooser.APPROVE_OPTION) {
        File file = fc.getSelectedFile();
        form.filePathField.setText(file.getPath());
        // Moving the caret to 0 keeps the start of a long path in view.
        form.filePathField.setCaretPosition(0);
        applyButton.setEnabled(true);
      }
    }
  }

  @Override
  public String getHelpId()
  {
    return "user_auth_key_pkf";
  }

  public void loadKey()
  {
    storedKey = getConfig().getAttributes().getPublicKey();
    form.keyField.setText(storedKey);
  }

  public void saveKey()
  {
    LocalUser.Attributes attrs = getConfig().getAttributes();
    String keyData = form.keyDataArea.getText();
    String filename = form.filePathField.getText();
    // Pasted text wins when the paste option is selected and the text is not blank, and it is
    // stored untrimmed. Otherwise a selected file path is read. Otherwise, if a key was loaded and
    // the key field is now empty, the public key is cleared.
    if (form.pasteRadio.isSelected() && keyData.trim().length() > 0)    {
        attrs.setPkfKey(keyData);
    }
    else if(form.fileRadio.isSelected() && filename.length() > 0)    {
        String key = readFileText(filename);
        if (key != null)
        {
        	attrs.setPkfKey(key);
        }
        else
            MessageDialogs.showMessage(this, "Authentication PKF key file to import is not valid", 2);
    }
    else if (storedKey!= null && !storedKey.isEmpty() && form.keyField.getText().isEmpty()){
        attrs.setPublicKey("");
    }
    // Runs after every branch, including when nothing was stored.
    LocalUserEditor.setModified(true);
  }

  /**
   * Sizes one buffer from available(), makes a single read, decodes it with the platform default
   * charset and trims the result. An empty file gives an empty string.
   */
  static String readFileText(String filename)
  {
    StringBuffer fileData = new StringBuffer();
    File keyFile = new File(filename);
    InputStream inputStream = null;

    try
    {
      inputStream = new FileInputStream(keyFile);
      byte[] data = new byte[inputStream.available()];
      if(inputStream.read(data) != -1)
        fileData.append(new String(data));
    }
    catch (Exception e)
    {
        // Returning null tells saveKey the file could not be used.
        return null;
    }
    finally
    {
      try
      {
        if (inputStream != null)
          inputStream.close();
      }
      catch(IOException e)
      {
        // A failure to close is only printed, and the text read is still returned.
        e.printStackTrace();
      }
    }
    return fileData.toString().trim();
  }

  public boolean isKeyInputValid()
  {
    // These checks apply only when the key box is ticked. Paste needs non-blank text and file
    // needs a non-blank path; the file itself is not opened until saveKey.
    if (form.keyEnabledBox.isSelected())
    {
      if (form.pasteRadio.isSelected())
      {
        if(form.keyDataArea.getText().trim().length() == 0)
        {
          MessageDialogs.showMessage(this, "Please paste key data in PKF format.", 2);
          return false;
        }
      }
      else if (form.fileRadio.isSelected())
      {
        String filename = form.filePathField.getText().trim();
        if((filename.length() == 0))
        {
          MessageDialogs.showMessage(this, "Please select a file to import the key from.", 2);
          return false;
        }
      }
    }
    return true;
  }

  public boolean allowsNavigation()
  {
    return true;
  }

  public Component getPanel()
  {
    return form;
  }

  private LocalUser getConfig()
  {
    return (LocalUser)host.getEditedObject();
  }

  private boolean isRemoteMode()
  {
    return host.isRemote();
  }

  @Override
  public void loadPage()
  {
    loadKey();
  }

  @Override
  public void savePage()
  {
    saveKey();
  }

  @Override
  public boolean isPageReady()
  {
    return true;
  }

  @Override
  public boolean validatePage()
  {
    return isKeyInputValid();
  }

  @Override
  public Component getPageComponent()
  {
    return getPanel();
  }

  @Override
  public ChildPage[] getChildPages()
  {
    // Returns a single child page whose path files it under Authentication, Public Key, PKF.
    ChildPage subPanel = new ChildPage()
    {
      private ComponentGroup cg = new ComponentGroup();

      @Override
      public String[] getPath()
      {
        return new String[]{"Authentication", "Public Key", "PKF"};
      }

      @Override
      public void activate()
      {
        // Activating the child page highlights the paste area.
        cg.highlight(form.keyDataArea, new JComponent[] { form.keyDataArea });
      }
    };
    return new ChildPage[]{subPanel};
  }

  @Override
  public ManagerApplet getPageContext()
  {
    return host.getContext();
  }
}
