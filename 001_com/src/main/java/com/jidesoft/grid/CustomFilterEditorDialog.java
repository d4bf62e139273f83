/*
 * Wraps a caller-supplied filter editor component in a dialog with no banner and an OK/Cancel
 * button row. Each constructor passes its owner, title, modal and graphics-configuration arguments
 * to StandardDialog, then stores the editor. createContentPanel later hands that editor back as
 * the dialog's body.
 */
package com.jidesoft.grid;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JComponent;

public class CustomFilterEditorDialog extends StandardDialog implements CustomFilterEditorContainer {

    /**
     * The editor returned as the dialog content. Each constructor assigns it once and the shown
     * code never changes it, so a null argument yields null content.
     */
    private JComponent _customFilterEditor;

    /**
     * No super call is written, so the implicit no-argument StandardDialog constructor runs and no
     * owner, title or modality is set here.
     */
    public CustomFilterEditorDialog(JComponent customFilterEditor) throws HeadlessException {
        _customFilterEditor = customFilterEditor;
    }

    public CustomFilterEditorDialog(Frame owner, JComponent customFilterEditor) throws HeadlessException {
        super(owner);
        _customFilterEditor = customFilterEditor;
    }

    public CustomFilterEditorDialog(Frame owner, boolean modal, JComponent customFilterEditor) throws HeadlessException {
        super(owner, modal);
        _customFilterEditor = customFilterEditor;
    }

    public CustomFilterEditorDialog(Frame owner, String title, JComponent customFilterEditor) throws HeadlessException {
        super(owner, title);
        _customFilterEditor = customFilterEditor;
    }

    public CustomFilterEditorDialog(Frame owner, String title, boolean modal, JComponent customFilterEditor) throws HeadlessException {
        super(owner, title, modal);
        _customFilterEditor = customFilterEditor;
    }

    public CustomFilterEditorDialog(Dialog owner, boolean modal, JComponent customFilterEditor) throws HeadlessException {
        super(owner, modal);
        _customFilterEditor = customFilterEditor;
    }

    public CustomFilterEditorDialog(Dialog owner, String title, JComponent customFilterEditor) throws HeadlessException {
        super(owner, title);
        _customFilterEditor = customFilterEditor;
    }

    public CustomFilterEditorDialog(Dialog owner, String title, boolean modal, JComponent customFilterEditor) throws HeadlessException {
        super(owner, title, modal);
        _customFilterEditor = customFilterEditor;
    }

    public CustomFilterEditorDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc, JComponent customFilterEditor) throws HeadlessException {
        super(owner, title, modal, gc);
        _customFilterEditor = customFilterEditor;
    }

    @Override
    public JComponent createBannerPanel() {
        // Returning null supplies no banner component.
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        return _customFilterEditor;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        // Reuses the base dialog's stock OK/Cancel panel rather than building buttons here.
        return super.createOKCancelButtonPanel();
    }
}
