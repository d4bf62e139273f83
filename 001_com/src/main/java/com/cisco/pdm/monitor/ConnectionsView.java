/*
 * Builds a dialog with a toolbar above a scrolling table of connections. The constructor creates
 * the actions first and then calls buildToolBar, which wraps each action in a ToolBarButton, adds
 * find and filter controls, and lays out the toolbar and table with a form builder. Two sets of
 * column indexes describe two table layouts: a plain seven-column one and an eleven-column one
 * that adds security tag and name for both ends. The action handlers and the find and filter
 * controls are created here, but none of them is wired to the table in this class.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.help.BaseDialog;
import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Index constants below match positions in columnNames (COL_) and columnNamesWithSecurity (COL2_);
 * changing either array means changing its constants too.
 */
public final class ConnectionsView extends BaseDialog {
    /**
     * Shared with the scroll pane, which is built from this same table instance during field
     * initialisation.
     */
    final EnhancedTable table = new EnhancedTable();
    private final JScrollPane tableScroll = new JScrollPane(this.table);

    private final CommandBar toolBar = new CommandBar();

    /**
     * Created in buildToolBar, so they are null until the constructor has run it.
     */
    ToolBarButton saveButton;
    ToolBarButton copyButton;
    ToolBarButton clearButton;
    ToolBarButton printButton;
    ToolBarButton showAllButton;
    ToolBarButton refreshButton2;

    /**
     * Made editable in buildToolBar so the user can type a filter as well as pick one.
     */
    final JComboBox filterBox = new JComboBox();

    private final JLabel filterLabel = new JLabel("Filter");
	private final JLabel findLabel = new JLabel("Find");

	final JideButton findButton = new JideButton();
    final JideButton filterButton = new JideButton();

    final JTextField findField = new JTextField();

    JTextComponent textComponent;
    
    /**
     * Stay null in embedded mode, because the constructor creates them only when
     * DeviceContext.isEmbedded() is false.
     */
    private SaveAction saveAction = null;
    private CopyAction copyAction = null;
    private ClearAction clearAction = null;
    private PrintAction printAction = null;
    private ShowAllAction showAllAction = null;   
    private RefreshAction refreshAction = null;


    static final int COL_PROTOCOL = 0;
    static final int COL_SOURCE_IP = 1;
    static final int COL_SOURCE_PORT = 2;
    static final int COL_DEST_IP = 3;
    static final int COL_DEST_PORT = 4;
    static final int COL_IDLE_TIME = 5;
    static final int COL_SENT_RECEIVED = 6;

    /**
     * Second layout: slots 1-4 are the local end and slots 5-8 the remote end, each as tag, name,
     * IP and port.
     */
    static final int COL2_PROTOCOL = 0;
    static final int COL2_LOCAL_TAG = 1;
    static final int COL2_LOCAL_NAME = 2;
    static final int COL2_LOCAL_IP = 3;
    static final int COL2_LOCAL_PORT = 4;
    static final int COL2_REMOTE_TAG = 5;
    static final int COL2_REMOTE_NAME = 6;
    static final int COL2_REMOTE_IP = 7;
    static final int COL2_REMOTE_PORT = 8;
    static final int COL2_IDLE_TIME = 9;
    static final int COL2_SENT_RECEIVED = 10;

    final String[] columnNames = { "Protocol", "Source IP", "Source Port", "Destination IP", "Destination Port",
            "Idle Time Since Last Packet", "Sent/Received" };

    final String[] columnNamesWithSecurity = { "Protocol", "Security Tag", "Security Name", "IP", "Port",
            "Security Tag", "Security Name", "IP", "Port", "Idle Time Since Last Packet", "Sent/Received" };

    public ConnectionsView() {
        super("This Panel displays the connections", "");
        // In embedded mode every action stays null, so each ToolBarButton is built from a null
        // action and shows only the text set in buildToolBar.
        if ( !DeviceContext.isEmbedded()) {
            this.printAction = new PrintAction();
            this.saveAction = new SaveAction();
            this.copyAction = new CopyAction();
            this.clearAction = new ClearAction();
            this.showAllAction = new ShowAllAction();
            this.refreshAction = new RefreshAction();
        }

        // Any failure while building the toolbar is only printed, so the dialog still opens,
        // possibly with a partial layout.
        try {
            this.buildToolBar();
            this.tableScroll.setPreferredSize(new Dimension(150, 150));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    
    /**
     * Components are added to the toolbar in display order: save, copy, clear and print buttons,
     * then find, filter, show-all and refresh. Only after that are the toolbar and table appended
     * to the form, one row each.
     */
    private void buildToolBar() throws Exception {
        // Uses a single column that takes its preferred width and grows, with this dialog as the
        // container.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);

        
        this.saveButton = new ToolBarButton(this.saveAction);
        // setText after construction replaces the name taken from the action, so the button reads
        // "Save" rather than "Save Log...".
        this.saveButton.setText("Save");
        this.toolBar.add(this.saveButton);
        this.toolBar.addSeparator();

        this.copyButton = new ToolBarButton(this.copyAction);
        this.copyButton.setText("Copy");
        this.toolBar.add(this.copyButton);
        this.toolBar.addSeparator();

        this.clearButton = new ToolBarButton(this.clearAction);
        this.clearButton.setText("Clear");       
        this.toolBar.add(this.clearButton);
        this.toolBar.addSeparator();

        this.printButton = new ToolBarButton(this.printAction);
        this.printButton.setText("Print");
        this.toolBar.add(this.printButton);
        this.toolBar.addSeparator();

        this.filterBox.setEditable(true);
        this.filterBox.getAccessibleContext().setAccessibleName("Filter By");

        this.findButton.setIcon(com.cisco.pdm.icon.ImageResources.findIcon);
        this.filterButton.setText("Filter");
        this.filterButton.setIcon(com.cisco.pdm.icon.ImageResources.filterLogIcon);
        // Fixes the find field's preferred width at 100 pixels so it does not shrink to nothing
        // inside the toolbar.
        this.findField.setPreferredSize(new Dimension(100, 0));

        this.toolBar.add(this.findLabel);
        this.toolBar.add(this.findField);
        this.toolBar.add(this.findButton);
        this.toolBar.addSeparator();
        this.toolBar.add(this.filterLabel);
        this.toolBar.add(this.filterBox);
        this.toolBar.add(this.filterButton);
        this.toolBar.addSeparator();

        this.showAllButton = new ToolBarButton(this.showAllAction);
        this.showAllButton.setText("Show All");
        this.toolBar.add(this.showAllButton);
        this.toolBar.addSeparator();

        this.refreshButton2 = new ToolBarButton(this.refreshAction);
        this.refreshButton2.setText("Refresh");
        this.toolBar.add(this.refreshButton2);
        
        // Hides the refresh button that BaseDialog supplies, which leaves refreshButton2 on the
        // toolbar as the only visible Refresh control.
        getRefreshButton().setVisible(false);


        builder.append(this.toolBar);
        builder.append(this.tableScroll);
        // Applied after the table has been appended, so it sets the spec of the row that holds the
        // table.
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }
    

    /**
     * Each action below sets its name, icon, tooltip, mnemonic and an accelerator that combines a
     * key code with the platform's menu shortcut modifier.
     */
    private final class SaveAction extends AbstractAction {
        private SaveAction() {
            super("Save Log...", ImageResources.saveMenuIcon);
            this.putValue("ShortDescription", "Save log to local file");
            this.putValue("MnemonicKey", new Integer(83));
            this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(83, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        public void actionPerformed(ActionEvent e) {
        
        }

    }
    
    private final class CopyAction extends AbstractAction {
        private CopyAction() {
            super("Copy ..", ImageResources.copyIcon);
            this.putValue("ShortDescription", "Copy");
            this.putValue("MnemonicKey", new Integer(67));
            this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(67, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        public void actionPerformed(ActionEvent e) {
        
        }

    }

    private final class ClearAction extends AbstractAction {
        private ClearAction() {
            super("Clear..", ImageResources.clearAllLogIcon);
            this.putValue("ShortDescription", "Clear");
            this.putValue("MnemonicKey", new Integer(84));
            this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(84, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        public void actionPerformed(ActionEvent e) {
        
        }

    }
    
    
    private final class PrintAction extends AbstractAction {
        private PrintAction() {
            super("Print", new ImageIcon(ImageResources.printImage));
            this.putValue("ShortDescription", "Print");
            this.putValue("MnemonicKey", new Integer(80));
            this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(80, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        public void actionPerformed(ActionEvent e) {
        	
        }

    }
    
    private final class ShowAllAction extends AbstractAction {
        private ShowAllAction() {
            super("ShowAll", ImageResources.logIcon);
            this.putValue("ShortDescription", "ShowAll");
            this.putValue("MnemonicKey", new Integer(65));
            this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(65, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        public void actionPerformed(ActionEvent e) {
        	
        }

    }
    
    
    /**
     * Unlike the other actions, this one sets no accelerator key.
     */
    private final class RefreshAction extends AbstractAction {
        private RefreshAction() {
        
            super("Refresh", ImageResources.refresh16Icon);
            this.putValue("ShortDescription", "Refresh");
            // Replaces the tooltip set just above with the action's Name value, which is also
            // "Refresh".
            this.putValue("ShortDescription", this.getValue("Name"));
            this.putValue("MnemonicKey", new Integer(82));
        }

        public void actionPerformed(ActionEvent e) {
        
        }

    }

 
    /**
     * Turns off focus so that clicking a toolbar button leaves keyboard focus on the table or on
     * the text field that had it.
     */
    public final class ToolBarButton extends JideButton {
        private ToolBarButton(AbstractAction action) {
            super(action);
            this.setFocusable(false);
        }
    }
}
