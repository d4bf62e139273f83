/*
 * Shows the external portal bookmark read-only and lets the user replace it through a bookmark
 * editor dialog. The ExternalPageEditor passed in holds the working ExternalBookmark, which
 * loadFromConfig, the edit dialog and saveToConfig all share. loadFromConfig seeds the holder from
 * the Customization only while it is empty. On OK, the edit button's dialog result becomes a new
 * bookmark in the holder, and the next save copies it into the Customization.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.ExternalBookmark;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.webvpn.bookmark.AbstractConfigPage;
import com.cisco.pdm.webvpn.bookmark.AutoSignonBookmarkEditor;
import com.cisco.pdm.webvpn.bookmark.BookmarkUrlPage;
import com.cisco.pdm.webvpn.help.manager.TemplateEntry;
import com.cisco.pdm.customization.editor.ExternalPageEditor;
import com.cisco.pdm.customization.editor.ExternalPortalPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class ExternalPortalPanel
extends AbstractConfigPanel
implements ActionListener {
    ExternalPortalPage portalList;
    ExternalPageEditor portalModelHolder;
    JButton editButton;
    JCheckBox enableCheck;
    JTextField urlField;
    AbstractConfigPage bookmarkPage;
    TemplateEntry selectedEntry = null;
    TemplateEntry initialEntry = null;
    ExternalBookmark portalConfig;
    ManagerApplet parentFrame;

    /**
     * Only the check box and the edit button are passed to trackComponent. The URL field is made
     * read-only by loadFromConfig, and the panel listens to the edit button itself.
     */
    public ExternalPortalPanel(ExternalPortalPage portalList, JCheckBox enableCheck, JTextField urlField, JButton editButton, ExternalPageEditor portalModelHolder, ManagerApplet parentFrame) {
        super(parentFrame);
        this.portalList = portalList;
        this.urlField = urlField;
        this.editButton = editButton;
        this.enableCheck = enableCheck;
        this.editButton.addActionListener(this);
        this.portalModelHolder = portalModelHolder;
        this.parentFrame = parentFrame;
        this.trackComponent(enableCheck);
        this.trackComponent(editButton);
    }

    @Override
    public boolean validate(Customization cust) {
        // Always accepts, because this panel performs no input checks of its own.
        return true;
    }

    @Override
    public void saveToConfig(Customization cust) {
        cust.setExternalBookmark(this.portalModelHolder.getCustomObject());
    }

    @Override
    public void loadFromConfig(Customization cust) {
        this.portalConfig = cust.getExternalBookmark();
        // Seeding only when the holder is empty keeps dialog edits across a later reload. For
        // example, after an OK the holder's new bookmark is shown instead of the Customization's
        // older one.
        if (this.portalModelHolder.getCustomObject() == null) {
            this.portalModelHolder.setCustomObject(this.portalConfig);
        } else {
            this.portalConfig = this.portalModelHolder.getCustomObject();
        }
        this.urlField.setText(this.portalConfig.getUrl());
        this.urlField.setEditable(false);
        this.enableCheck.setSelected(this.portalConfig.getModified());
        // Editing is offered only for a modified bookmark with a non-empty URL. getUrl must not
        // return null here, because its length is taken.
        this.editButton.setEnabled(this.portalConfig.getModified() && this.portalConfig.getUrl().length() > 0);
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"external-portal", "mode", "url", "method", "preload-page-url", "wait-time", "use-smart-tunnel"};
    }

    @Override
    protected JComponent getPrimaryComponent() {
        return this.enableCheck;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == this.editButton) {
            this.portalConfig = this.portalModelHolder.getCustomObject();
            // A computeType result of 3 selects the auto sign-on editor; any other value uses the
            // plain URL page.
            if (this.portalConfig.computeType() == 3) {
                this.bookmarkPage = new AutoSignonBookmarkEditor(this.parentFrame, true);
            } else {
                this.bookmarkPage = new BookmarkUrlPage(this.parentFrame, true);
            }
            this.initialEntry = this.portalConfig.toPortalBookmark();
            this.bookmarkPage.loadData(2, this.initialEntry);
            int option = FrameDialog.showDialog(this.bookmarkPage.getTitle(), this.bookmarkPage.getPanel(), this.bookmarkPage);
            // On cancel nothing changes: the holder keeps its earlier bookmark and selectedEntry
            // keeps its old value.
            if (option == FrameDialog.RESULT_OK) {
                this.bookmarkPage.readData();
                this.selectedEntry = (TemplateEntry)this.bookmarkPage.getResult();
                this.portalConfig = null;
                this.portalConfig = new ExternalBookmark(this.selectedEntry);
                // The rebuilt bookmark is flagged with setModified2(true) before it goes into the
                // holder, from which saveToConfig copies it.
                this.portalConfig.setModified2(true);
                this.portalModelHolder.setCustomObject(this.portalConfig);
            }
        }
    }
}
