/*
 * Filter bar for a table of peers: a combo chooses the column to filter, a card panel shows the
 * matching editor (address field or value combo), and Filter and Clear buttons apply or remove the
 * filter. buildFilter turns the visible editor into a RowFilter; applying it stores it as the
 * current filter and sends an ActionEvent with the Filter label to the single registered listener,
 * which then reads it through getFilter. Every edit or combo selection recomputes the buttons:
 * Filter is enabled only for a buildable filter that differs from the current one, and Clear only
 * while a filter is applied.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.core.model.Validator2;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.DocumentUpdateListener;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

/**
 * Filter control for tables of peers. The values of the filter fields
 * are immediately available as well as by notification.
 */
public class PeerFilterPanel extends JPanel {
    /**
     * Button texts, also sent as the action command, so the listener can tell an applied filter
     * from a cleared one.
     */
    public static final String

    /** The actions. */
            FILTER_LABEL = "Filter", CLEAR_LABEL = "Clear";

    /** The connections in which the filter is applied.. */
    private final ManagerApplet filterModel;

    /** Button that clears the filter. */
    private final JButton clearButton;

    /** Field for editing the IP Address. */
    private final ServiceEditor peerIpField;

    /** Field for editing the Source Address. */
    private final ServiceEditor sourceIpField;

    /** Default status. */
    private final JComboBox passwordCombo;

    /** Connection mode. */
    private final JComboBox modeCombo;

    /** Connection role. */
    private final JComboBox roleCombo;

    /** Status. */
    private final JComboBox statusCombo;


    /** The cards flip to show the editors for the selected field. */
    private final CardLayout cardLayout;

    /** Field that the filter applies to. */
    private final JComboBox fieldCombo;

    /** The flip cards that show the field editors. */
    private final JPanel cardPanel;

    /** Button that applies the filter. */
    private final JButton filterButton;

    /** Registered listener for filter applications. */
    private ActionListener listener;

    /** Last applied filter. */
    private RowFilter currentFilter;

    public PeerFilterPanel(ManagerApplet model) {
        this(model, false);
    }

    /**
     * In track mode the column list offers STATUS instead of MODE, and only the editors for the
     * offered columns are added as cards.
     */
    public PeerFilterPanel(ManagerApplet model, boolean isTrack) {
        filterModel = model;

        peerIpField = new ServiceEditor(filterModel);
        peerIpField.setAllowEmpty(true);
        peerIpField.setAddressTypes(1536);
        peerIpField.setAllowedFlags(2);
        peerIpField.setName("Peer IP");

        sourceIpField = new ServiceEditor(model);
        sourceIpField.setAllowEmpty(true);
        sourceIpField.setWildcard(true);
        sourceIpField.setAddressTypes(1536);
        sourceIpField.setAllowedFlags(2);
        sourceIpField.setName("Source IP");

        passwordCombo = new JComboBox();
        modeCombo = new JComboBox();
        roleCombo = new JComboBox();
        statusCombo = new JComboBox();

        clearButton = new JButton(new AbstractAction(CLEAR_LABEL) {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                clearFilter();

            }
        });
        clearButton.setEnabled(false);

        cardLayout = new CardLayout();
        fieldCombo = new JComboBox();
        cardPanel = new JPanel(cardLayout);
        filterButton = new JButton(new AbstractAction(FILTER_LABEL) {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                applyFilter();
            }
        });
        filterButton.setEnabled(false);

        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, default:grow, urgap, pref, rgap, pref", this);

        formBuilder.appendLabelledLineQuad("Filter:", fieldCombo, cardPanel, filterButton, clearButton);

        // The combo's order sets which column is selected first, and therefore which card is shown
        // at start.
        fieldCombo.addItem(RowFilter.Column.PEER_IP);
        fieldCombo.addItem(RowFilter.Column.SOURCE_IP);
        fieldCombo.addItem(RowFilter.Column.PASSWORD);
        if (!isTrack)
            fieldCombo.addItem(RowFilter.Column.MODE);
        fieldCombo.addItem(RowFilter.Column.ROLE);

        // Each card is named by its column's toString, the same name showCard uses, so selecting a
        // column flips to its editor.
        cardPanel.add(peerIpField, RowFilter.Column.PEER_IP.toString());
        cardPanel.add(sourceIpField, RowFilter.Column.SOURCE_IP.toString());
        if (isTrack) {
            fieldCombo.addItem(RowFilter.Column.STATUS);
            cardPanel.add(statusCombo, RowFilter.Column.STATUS.toString());
        }
        cardPanel.add(passwordCombo, RowFilter.Column.PASSWORD.toString());
        if (!isTrack)
            cardPanel.add(modeCombo, RowFilter.Column.MODE.toString());
        cardPanel.add(roleCombo, RowFilter.Column.ROLE.toString());

        passwordCombo.addItem(RowFilter.DefaultMode.DEFAULT);
        passwordCombo.addItem(RowFilter.DefaultMode.NONE);
        modeCombo.addItem(RowFilter.Endpoint.PEER);
        modeCombo.addItem(RowFilter.Endpoint.LOCAL);
        roleCombo.addItem(RowFilter.Participant.SPEAKER);
        roleCombo.addItem(RowFilter.Participant.LISTENER);
        statusCombo.addItem(RowFilter.HoldDownState.ON);
        statusCombo.addItem(RowFilter.HoldDownState.OFF);
        statusCombo.addItem(RowFilter.HoldDownState.DELETE);
        statusCombo.addItem(RowFilter.HoldDownState.PENDING);

        // Reacts only to selections, not deselections; a new column flips the card, and every
        // selection rechecks the buttons.
        ItemListener stateListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    if (ie.getSource() == fieldCombo)
                        showSelectedCard();
                    updateButtons();
                }
            }
        };
        passwordCombo.addItemListener(stateListener);
        modeCombo.addItemListener(stateListener);
        roleCombo.addItemListener(stateListener);
        statusCombo.addItemListener(stateListener);
        fieldCombo.addItemListener(stateListener);

        // Pressing Enter in a non-empty address field applies the filter straight away.
        peerIpField.getTextEditor().addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent e) {
                if (e.getKeyChar() == '\n' && !peerIpField.isEmpty())
                    applyFilter();
            }
        });

        // Each edit of the address text rechecks whether Filter should be enabled.
        peerIpField.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener() {

            @Override
            public void documentChanged(DocumentEvent e) {
                updateButtons();
            }

        });


        sourceIpField.getTextEditor().addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent e) {
                if (e.getKeyChar() == '\n' && !sourceIpField.isEmpty())
                    applyFilter();
            }
        });

        sourceIpField.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener() {

            @Override
            public void documentChanged(DocumentEvent e) {
                updateButtons();
            }

        });

        // The item listener was added after the combos were filled, so the first selection sent no
        // event; this call shows its card.
        showSelectedCard();
    }

    /**
     * Drops the applied filter, tells the listener, then empties the address field of the selected
     * column, if it is an address column.
     */
    private void clearFilter() {
        currentFilter = null;
        if (listener != null) {
            listener.actionPerformed(new ActionEvent(this, 0, CLEAR_LABEL));
        }
        updateButtons();

        switch ((RowFilter.Column) fieldCombo.getSelectedItem()) {
            case PEER_IP:
                peerIpField.setAddress(null);
                break;
            case SOURCE_IP:
                sourceIpField.setAddress(null);
                break;
        }
    }

    private RowFilter getCurrentFilter() {
        return buildFilter(false);
    }

    /**
     * Builds a filter from the editor of the selected column, or returns null if nothing usable
     * was entered. With isReportErrors set, a parse error is shown on the field and null is
     * returned; otherwise the error is ignored.
     */
    private RowFilter buildFilter(boolean isReportErrors) {

        switch ((RowFilter.Column) fieldCombo.getSelectedItem()) {
            case PASSWORD:
                return new RowFilter((RowFilter.DefaultMode) passwordCombo.getSelectedItem());

            case PEER_IP:
                if (!peerIpField.isEmpty()) {
                    try {
                        // The true flag marks a peer address filter, unlike the source filters
                        // below.
                        return new RowFilter(peerIpField.parseAddress(0), true, false);
                    } catch (IllegalArgumentException iae) {
                        // Without error reporting an unparsable peer address falls through to the
                        // source address case.
                        if (isReportErrors) {
                            MessageDialogs.showErrorAndFocus(this, peerIpField.getTextEditor(), iae.getMessage());
                            return null;
                        }

                    }
                }
                // no peer address given: continue with the source address field

            case SOURCE_IP:
                // A wildcard source gives a filter with no address and its last flag set.
                if (sourceIpField.isAny()) {
                    return new RowFilter(null, false, true);
                } else if (!sourceIpField.isEmpty()) {
                    try {
                        return new RowFilter(sourceIpField.parseAddress(0), false, false);
                    } catch (IllegalArgumentException iae) {
                        if (isReportErrors) {
                            MessageDialogs.showErrorAndFocus(this, sourceIpField.getTextEditor(), iae.getMessage());
                            return null;
                        }

                    }
                }
                // An empty or unparsable source field gives no filter.
                break;

            case MODE:
                return new RowFilter((RowFilter.Endpoint) modeCombo.getSelectedItem());
            case ROLE:
                return new RowFilter((RowFilter.Participant) roleCombo.getSelectedItem());
            case STATUS:
                return new RowFilter((RowFilter.HoldDownState) statusCombo.getSelectedItem());
            default:
                return null;
        }

        return null;
    }

    /**
     * Reports errors, so a bad address leaves the current filter unchanged and focuses the field.
     */
    private void applyFilter() {
        RowFilter newFilter = buildFilter(true);

        if (newFilter != null) {
            fireFilter(newFilter);
        }
    }

    /**
     * Stores the filter before notifying, so the listener's call to getFilter sees the new value.
     */
    private void fireFilter(RowFilter rf) {
        currentFilter = rf;
        if (listener != null) {
            listener.actionPerformed(new ActionEvent(this, 0, FILTER_LABEL));
        }

        // Compares against the filter just stored, so Filter goes off until the editor describes
        // something different.
        updateButtonState(currentFilter);
    }

    /**
     * @return Returns the current filter..
     */

    public RowFilter getFilter() {
        // Null before any filter is applied and after Clear.
        return currentFilter;
    }

    /**
     * @param listener The listener to add.
     */

    public void setActionListener(ActionListener listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = listener;
    }

    private void showSelectedCard() {
        showCard(fieldCombo.getSelectedItem());
    }

    /**
     * A null item shows no card.
     */
    private void showCard(Object obj) {
        if (obj != null) {
            cardLayout.show(cardPanel, obj.toString());
        }
    }

    private void updateButtons() {
        updateButtonState(getCurrentFilter());
    }

    /**
     * Filter needs a buildable filter that differs from the applied one; Clear needs an applied
     * filter.
     */
    private void updateButtonState(RowFilter rf) {
        filterButton.setEnabled(rf != null && !Validator2.areEqual(rf, currentFilter));
        clearButton.setEnabled(currentFilter != null);
    }


}
