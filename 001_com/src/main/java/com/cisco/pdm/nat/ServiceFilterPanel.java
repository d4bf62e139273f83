package com.cisco.pdm.nat;

import com.cisco.pdm.address.editor.ServiceComboBox2;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.Beans;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Filter controls for service objects and groups.
 */
public class ServiceFilterPanel extends JPanel implements ActionListener, KeyListener, DocumentListener {

    JLabel filterLabel = new JLabel();
    ServiceComboBox2 filterField = new ServiceComboBox2();
    // AbstractButton is set to JButton or JideButton by createButtons() method.
    AbstractButton filterButton = new JButton();
    AbstractButton clearButton = new JButton();
    GridBagLayout layout = new GridBagLayout();
    ServiceTreeModel filterProvider = null;

    /**
     * Contructor. Sets up filter panel component fields.
     */
    public ServiceFilterPanel() {
    	// Buttons must be replaced before buildLayout(), which configures and adds whichever
    	// button objects the fields hold at that point. At design time the plain JButtons stay.
    	if (!Beans.isDesignTime()) {
            createButtons();
        }        
        try {
            buildLayout();
        } catch(Exception ex){
        	ex.printStackTrace();
        }
        if (!Beans.isDesignTime()) {
        	// Let the filter field shrink to a small minimum width.
    		Dimension dim = filterField.getMinimumSize();
    		// A width of 8 lets the layout shrink the field, which is the only column with extra
    		// horizontal weight.
    		dim.width = 8;
    		filterField.setMinimumSize(dim);
            // Listeners are attached only at run time. setFilterProvider() must be called before
            // any typing or button use, because every handler goes through filterProvider.
            filterField.getDocument().addDocumentListener(this);
            filterField.addKeyListener(this);
            filterButton.addActionListener(this);
            clearButton.addActionListener(this);        	
        }

    }

    /**
     * Sets up the filter provider or type of filter.
     * @param provider Object.
     */
    public void setFilterProvider(ServiceTreeModel provider) {
        filterProvider = provider;
    }

    /**
     * Defines the number of columns in the filter field.
     * @param cols int value of the number of columns.
     */
    public void setFilterColumns(int cols) {
        filterField.setMask(cols);
    }

    /**
     * Visibility toggle for the controls on the form.
     * @param visible boolean: true = visible, false = invisible. 
     */
    public void setControlsVisible(boolean visible) {
        filterLabel.setVisible(visible);
        filterField.setVisible(visible);
        filterButton.setVisible(visible);
        clearButton.setVisible(visible);
    }

    //Component initialization
    private void buildLayout() throws Exception  {
        filterLabel.setText("Filter:");
        filterButton.setMargin(new Insets(0,2,0,2));
        filterButton.setText("Filter");
        filterButton.setEnabled(false);
        clearButton.setMargin(new Insets(0,2,0,2));
        clearButton.setText("Clear");
        clearButton.setEnabled(false);

        this.setLayout(layout);
        add(filterLabel,          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
        add(filterField,           
                                  new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0 
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(filterButton,         new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0 
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(clearButton,         new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0 
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    
    private void createButtons() {
        JideButton jb1 = new JideButton();
        JideButton jb2 = new JideButton();
        
        jb1.setButtonStyle(1);
        jb2.setButtonStyle(1);
        filterButton = jb1;
        clearButton = jb2;
    }

    /** 
     * Apply filter action.
     */
    public void applyFilter() {
        try {
            // Button states are updated only when the provider accepts the text. A rejected filter
            // shows the provider's message plus the help text.
            filterProvider.setTextFilter(filterField.getText());
            updateFilterButton();
            updateClearButton();
        } catch(Exception ex) {
            String msg = (ex.getMessage()!=null) ? ex.getMessage() : "The service filter is invalid";
            msg = msg + "\n\nValid service filter values are:\n- Object group name.  Wild card * is allowed.\n- Protocol name or protocol number, f" +
            		"or example, tcp, udp, icmp, esp, etc.\n- TCP or UDP Service, for example, tcp/http, udp/echo, etc.\n- ICMP Servi" +
            		"ce, for example, icmp/echo\n";
            JOptionPane.showMessageDialog(this, msg, "Invalid Service Filter",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * "Clear" button action
     */
    public void clearFilter() {
        // Clearing the text fires document events that update the Filter button. The empty filter
        // is then applied.
        filterField.setText("");
        applyFilter();
    }
    
    /**
     * Updates the state of the Filter button based on the filter field.
     */
    private void updateFilterButton() {
        // Filter is enabled only while the typed text differs from the filter in effect.
        boolean state = !filterProvider.matchesTextFilter(filterField.getText());
        filterButton.setEnabled(state);
    }

    /**
     * Updates the state of the "Clear" button based on the filter field.
     */
    private void updateClearButton() {
        clearButton.setEnabled(filterProvider.hasTextFilter());
    }

    /**
     * Method that reponds to an actionPerformed event.
     * @param evt Argument containing action parameters.
     */
    @Override
    public void actionPerformed(ActionEvent evt){
    	Object source = evt.getSource();
    	if (source == filterButton){
    		applyFilter();
    	} else if (source == clearButton){
    		clearFilter();
    	}
    }

    /**
     * Method that is called after content has been inserted into the document.
     * @param e The DocumentEvent.
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
    	updateFilterButton();
    }
        
    /**
     * Method that is called after one or more portions of the document has been removed.
     * @param e The DocumentEvent.
     */
    @Override
    public void removeUpdate(DocumentEvent e) {
    	updateFilterButton();
    }

    /**
     * Method that is called after document attributes have been replaced.
     * @param e The DocumentEvent.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    	updateFilterButton();
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }
        
    @Override
    public void keyPressed(KeyEvent e) {
    	// Enter applies the filter even when the Filter button is disabled.
    	if (e.getKeyCode() == KeyEvent.VK_ENTER)
    		applyFilter();
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }
}
