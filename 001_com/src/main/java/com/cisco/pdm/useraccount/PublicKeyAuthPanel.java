/*
 * Manages the selected local user's public key on one page of a tree editor. loadKey copies the
 * stored key and its hashed flag into a PublicKeyPanel form, validateKey decides whether the page
 * may be left, and saveKey writes the form back. The Panel callbacks connect these: activate2
 * loads, canDeactivate validates and deactivate saves. A stored key is shown read-only until
 * Specify unlocks the form, and only a key in hash form, 32 colon-separated hex pairs, can be
 * removed. storedKey and keyCleared carry state from loading and the Delete action into
 * validation.
 */
package com.cisco.pdm.useraccount;

import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.LocalUser.Attributes2;
import com.cisco.pdm.pdmdata.crypto3.Base64Codec;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FocusOverlay;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TreePanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wrapper for the UI layout and functionality required for managing public key settings.
 */
public class PublicKeyAuthPanel implements Panel
{
    /**
     * Construct this object.
     * @param owner The container that holds this.
     */
    public PublicKeyAuthPanel(TreePanel owner, boolean standalone, JButton saveButton)
    {
        editor = owner;
        fromLauncher = standalone;
        this.saveButton = saveButton;

        // Without a save button no listeners are attached at all, so Delete and Specify then do
        // nothing.
        if(saveButton != null) attachListeners();
    }

    /**
    * Hooks up the form controls; any edit of the key or the hash option enables the save button.
    */
    private void attachListeners()
    {
        // Delete acts only on a non-empty key. A hashed key is cleared after confirmation and
        // keyCleared is set, so validateKey accepts the empty area without asking again; any other
        // key just produces a message.
        form.deleteButton.addActionListener(
               new ActionListener()
               {
                   public void actionPerformed(ActionEvent e)
                   {
                       String hash = form.keyArea.getText();
                       if (hash.length() > 0)
                       {
                           if(isHashedKey(hash))
                           {
                        	   if(JOptionPane.showConfirmDialog(
                        			   form, 
                        			   "Are you sure you want to remove the authentication key?", 
                        			   "Public Key", 
                        			   JOptionPane.YES_NO_OPTION) == 
                        			   JOptionPane.YES_OPTION)
                           	   {
                        		   form.keyArea.setText("");
                        		   keyCleared = true;
                           	   }
                           }
                           else
                           {
                               String msg = "To delete the recently entered non-hashed key, "+
                                       "please press Cancel, then save, restart ASDM and try again.";
                               StandardDialog2.showMessage(this, msg, 0);
                           }
                       }
                   }
               });

       form.hashCheck.addItemListener(
               new ItemListener()
               {
                   public void itemStateChanged(ItemEvent e)
                   {
                       // Toggling the hash option counts as an edit, and the label changes to name
                       // the format the key area now expects.
                       saveButton.setEnabled(true);
                       form.keyLabel.setText(
                             form.hashCheck.isSelected() ? "Public Key (Hash Format)"
                                                         : "Public Key (Base64 Format)");
                   }
               });

       // Every document change enables saving, including the setText calls in loadKey and in the
       // Delete action, since setText fires document events.
       form.keyArea.getDocument().addDocumentListener(
               new DocumentListener()
               {
                   public void insertUpdate(DocumentEvent e) {saveButton.setEnabled(true);}
                   public void removeUpdate(DocumentEvent e) {saveButton.setEnabled(true);}
                   public void changedUpdate(DocumentEvent e){saveButton.setEnabled(true);}
               });

       // Specify unlocks the shown key for editing and leaves its text in place.
       form.specifyButton.addActionListener(
               new ActionListener()
               {
                   public void actionPerformed(ActionEvent e)
                   {
                       form.hashCheck.setVisible(true);
                       form.keyArea.setEditable(true);
                       form.hashStatus.setVisible(true);
                       form.hashNote.setVisible(true);
                   }
               });
    }

    @Override
    public String getHelpTopic() { return "ae_user_account_key_auth"; }

    /**
     * Loads the key settings from the selected user account into the form.
     */
    public void loadKey()
    {
        // Each load rereads the account and resets keyCleared, so a clear made during an earlier
        // visit does not carry over.
        LocalUser account = getSelectedAccount();
        Attributes2 attributes = account.getAttributes();
        storedKey = attributes.getPublicKey();

        form.keyArea.setText(storedKey);
        // Delete starts disabled and is enabled below only for a stored key that is already in
        // hash form.
        form.deleteButton.setEnabled(false);
        keyCleared = false;

        // With no stored key the form opens straight for entry, and Specify is hidden because
        // there is nothing to replace.
        if (null == storedKey || storedKey.length() <= 0)
        {
            form.specifyButton.setVisible(false);
            form.hashCheck.setVisible(true);
            form.keyArea.setEditable(true);
            form.hashStatus.setVisible(true);
            form.hashNote.setVisible(true);
        }
        else // storedKey length > 0, its the local users saved key.
        {
            // The check box follows the stored hashed flag, while enabling Delete depends on the
            // key text itself passing isHashedKey.
            form.hashCheck.setSelected(attributes.isPublicKeyHashed());
            if (isHashedKey(storedKey))
            {
                form.deleteButton.setEnabled(true);
            }

            form.specifyButton.setVisible(true);
            form.hashCheck.setVisible(false);
            form.keyArea.setEditable(false);
            form.hashStatus.setVisible(false);
            form.hashNote.setVisible(false);
        }
    }

    /**
     * Saves the form's key settings back to the selected user account.
     */
    public void saveKey()
    {
        LocalUser account = getSelectedAccount();
        Attributes2 attributes = account.getAttributes();

        // The key text is stored untrimmed, and the hashed flag comes from the check box even
        // while it is hidden.
        attributes.setPublicKey(form.keyArea.getText());
        attributes.setPublicKeyHashed(form.hashCheck.isSelected());
        
        // The shared flag makes UserAccountPanel.applyChanges schedule a running-config sync after
        // a successful apply.
        UserAccountEditor.setSharedFlag(true);
    }

    /**
     * Verifies the entered key.
     * Pops up a message, asking the user to fix the problem when needed.
     * @return True if everything is ok.
     */
    public boolean validateKey()
    {
        // Cases are tried in order: emptying a stored key, then a key marked as hashed, then a
        // Base64 key. For example, an empty area with a stored hashed key and keyCleared set
        // returns true at once. An empty area with no stored key falls through to the format
        // checks like any other text.
        String key = form.keyArea.getText();
        if (key.trim().length() == 0 && null != storedKey && storedKey.length() > 0)
        {
        	// a stored key can only be removed if it is in hash format
        	if (isHashedKey(storedKey))
        	{
        		// and user wants to clear the _saved_ key.
        		if (keyCleared)
        		{
        			return true;
        		}
        		else
        		{
        			String message = "Are you sure you want to remove the authentication key?";
        			// Reached when the area was emptied by editing rather than by Delete, so the
        			// removal is confirmed here.
        			int answer = JOptionPane.showConfirmDialog(form, message, "Public Key", JOptionPane.YES_NO_OPTION);
        			if (answer == JOptionPane.YES_OPTION)
        			{
        				return true;
        			}
        			else
        			{
        				return false;
        			}
        		}
        	}
        	else
        	{
        		String msg = "To delete the recently entered non-hashed key, "+
                    "please press Cancel, then save, restart ASDM and try again.";
            	StandardDialog2.showMessage(this, msg, 0);
        		return false;
        	}
        }
        else if(form.hashCheck.isSelected())
        {
            // check if it's valid hashed key
            if(!isHashedKey(key))
            {
            	String msg = "Invalid hashed public key. Please enter a valid hashed key.";
            	StandardDialog2.showMessage(this, msg, 2);
                return false;
            }
        }
        else if(!isBase64Key(key))
        {
        	String msg = "Invalid Base64 public key. Please enter a valid Base64 key.";
        	StandardDialog2.showMessage(this, msg, 2);
        	return false;
        }

        return true;
    }

    /**
     * A key counts as Base64 if Base64Codec decodes it without throwing; the decoded result is
     * discarded.
     */
    private boolean isBase64Key(String src)
    {
        try
        {
            Base64Codec.decodeString(src);
        }
        catch (Exception ignored)
        {
            return false;
        }

        return true;
    }

    private boolean isHexDigit(char ch)
    {
        if((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f'))
        {
            return true;
        }

        return false;
    }

    private boolean isHashedKey(String src)
    {
        // StringTokenizer treats consecutive colons as one separator, so empty pieces add no
        // tokens. For example, 32 pairs such as AB:CD:... give 32 two-character tokens and pass,
        // while 31 pairs fail the count before any digit is checked.
        StringTokenizer st = new StringTokenizer(src,":");

        // a hashed key is 32 colon-separated pairs of hex digits
        if(st.countTokens() != 32)
        {
            return false;
        }

        String next;
        while(st.hasMoreElements())
        {
            next = st.nextToken();

            if( next.length() != 2)
            {
                return false;
            }

            if(!isHexDigit(next.charAt(0)) || !isHexDigit(next.charAt(1)))
            {
                return false;
            }
        }

        return true;
    }

    public boolean isAvailable() { return true; }

    public Component getPanel() { return form; }

    /**
     * Convenience method for fetching the current selected account from the panel.
     * @return A valid LocalUser object.
     */
    private LocalUser getSelectedAccount()
    {
        // The owning editor's edited value must be a LocalUser; any other type makes the cast
        // throw.
        return (LocalUser) editor.getEditedValue();
    }

    @Override
    public void activate2()
    {
        loadKey();
    }

    @Override
    public void deactivate()
    {
        saveKey();
    }

    @Override
    public boolean canActivate()
    {
        return true;
    }

    @Override
    public boolean canDeactivate()
    {
        // Validation and its dialogs run here, because deactivate saves without checking.
        return validateKey();
    }

    @Override
    public Component getComponent()
    {
        return getPanel();
    }

    @Override
    public Searchable2[] getSubItems()
    {
        // A new item is built on each call, and it keeps its own overlay for highlighting the key
        // label and area.
        Searchable2 item = new Searchable2()
        {
            private FocusOverlay overlay = new FocusOverlay();

            @Override
            public String[] getKeywords()
            {
                return new String[] { "Authentication", "Public Key" };
            }

            @Override
            public void activate()
            {
                overlay.attachToTargets(form.keyArea, new JComponent[] { form.keyLabel, form.keyArea });
            }
        };
        return new Searchable2[] { item };
    }

    @Override
    public ManagerApplet getContext()
    {
        return editor.getContext2();
    }

    /**
     * One form per instance, reused for every account that is loaded into it.
     */
    private PublicKeyPanel form = new PublicKeyPanel();
    private TreePanel editor;
    private boolean fromLauncher;
    private JButton saveButton;

    /**
     * Key text from the last loadKey; validateKey uses it to tell the removal of a saved key from
     * a fresh entry.
     */
    private String storedKey;
    
    /**
     * Set only by a confirmed Delete and reset on every load.
     */
    private boolean keyCleared;
}
