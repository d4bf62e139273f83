package com.cisco.pdm.ui;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The IP audit signatures page: two lists (IpAuditSignaturesPanel) that the user moves signatures
 * between to enable or disable them. Each row is labelled with ENTRY_FORMAT, and the label is
 * parsed back to find its signature, so the format is the only link between a row and its
 * signature. A move is written to the signature at once.
 */
public final class TransferListPanel extends PanelController
    implements ActionListener, ListSelectionListener {
    private final IpAuditSignaturesPanel panel = new IpAuditSignaturesPanel();

    /**
     * Used both to build and to parse row labels, so the id must stay first and be followed by "
     * (". Example: id 1000, type info, name "IP options-Bad Option List" gives
     * "1000 (I) IP options-Bad Option List", which parses back to id "1000".
     */
    private static final String ENTRY_FORMAT = "{0} ({1}) {2}";

    public TransferListPanel(TabPage host, ManagerApplet context) {
        super(host, context);
        registerListeners();
    }

    @Override
    public Container createContent() {
        return panel;
    }

    private IpAuditConfig.SignatureTable getSignatures() {
        return MainFrameController.currentDevice().getExtraSettings().getIpAuditConfig().getSignatures();
    }

    @Override
    public void onOpen() {
        // Both lists are rebuilt from scratch. Both buttons start disabled because nothing is
        // selected yet.
        ((DefaultListModel) panel.disabledList.getModel()).removeAllElements();
        ((DefaultListModel) panel.enabledList.getModel()).removeAllElements();
        panel.enableButton.setEnabled(false);
        panel.disableButton.setEnabled(false);
        for (Object obj : getSignatures()) {
            IpAuditConfig.AuditSignature signature = (IpAuditConfig.AuditSignature) obj;
            if (signature.isDisabled()) {
                panel.disabledList.insertSorted(formatEntry(signature));
            } else {
                panel.enabledList.insertSorted(formatEntry(signature));
            }
        }
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        IpAuditSignaturesPanel.SignatureList sourceList = null;
        IpAuditSignaturesPanel.SignatureList targetList = null;
        if (event.getSource() == panel.disableButton) {
            sourceList = panel.enabledList;
            targetList = panel.disabledList;
        } else if (event.getSource() == panel.enableButton) {
            sourceList = panel.disabledList;
            targetList = panel.enabledList;
        }
        if (sourceList == null) {
            return;
        }
        List<?> items = sourceList.getSelectedValuesList();
        moveItems(sourceList, targetList, items);
        applyDisabledState(items, targetList == panel.disabledList);
    }

    private void moveItems(IpAuditSignaturesPanel.SignatureList sourceList,
            IpAuditSignaturesPanel.SignatureList targetList, List<?> items) {
        for (Object item : items) {
            targetList.insertSorted((String) item);
            ((DefaultListModel) sourceList.getModel()).removeElement(item);
        }
        // The apply button is enabled only when at least one row moved. Both move buttons are
        // disabled because the moved rows are no longer selected in their source list.
        if (!items.isEmpty()) {
            getApplyButton().setEnabled(true);
        }
        panel.enableButton.setEnabled(false);
        panel.disableButton.setEnabled(false);
    }

    private void applyDisabledState(List<?> items, boolean disabled) {
        MessageFormat entryLabelFormat = new MessageFormat(ENTRY_FORMAT);
        IpAuditConfig.SignatureTable signatures = getSignatures();
        for (Object item : items) {
            Object[] fields = null;
            try {
                fields = entryLabelFormat.parse((String) item);
            } catch (Exception e) {
            }
            ((IpAuditConfig.AuditSignature) signatures.lookup(fields[0].toString())).setDisabled(disabled);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        // Each move button stays enabled only while its source list has a selection.
        panel.enableButton.setEnabled(!panel.disabledList.isSelectionEmpty());
        panel.disableButton.setEnabled(!panel.enabledList.isSelectionEmpty());
    }

    private void registerListeners() {
        panel.enableButton.addActionListener(this);
        panel.disableButton.addActionListener(this);
        panel.disabledList.addListSelectionListener(this);
        panel.enabledList.addListSelectionListener(this);
        // A double-click acts like the matching move button: in enabledList it presses Disable,
        // in disabledList it presses Enable.
        MouseAdapter doubleClick = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() != 2) {
                    return;
                }
                JButton button = (event.getSource() == panel.enabledList) ? panel.disableButton : panel.enableButton;
                actionPerformed(new ActionEvent(button, 0, null));
            }
        };
        panel.disabledList.addMouseListener(doubleClick);
        panel.enabledList.addMouseListener(doubleClick);
    }

    /**
     * Informational signatures are shown as "I" and attack signatures as "A".
     */
    private String formatEntry(IpAuditConfig.AuditSignature signature) {
        return MessageFormat.format(
            ENTRY_FORMAT,
            Integer.toString(signature.getId()),
            signature.getType() == IpAuditConfig.TYPE_INFO ? "I" : "A",
            signature.getName());
    }
}
