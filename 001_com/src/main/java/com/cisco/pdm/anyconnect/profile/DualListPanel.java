/*
 * Presents two lists of group policies side by side, with an add button that moves the highlighted
 * entries from the available list to the selected list and a remove button that moves them back.
 * Both lists sit on SortedListModel instances that callers fill through the add and set methods
 * and read back through the iterators. When the current device supports Always On, a checkbox
 * appears, and a data listener on the selected model enables it only while that model holds
 * entries. Add, remove and checkbox clicks set the shared changed flag, and checkbox clicks also
 * record the box's state in alwaysOnSelected.
 */
package com.cisco.pdm.anyconnect.profile;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * DualListPanel is a JPanel containing two lists and two buttons allowing the user to select
 * items in the first list and add them to the second list or remove them from the second list.
 *
 */
public class DualListPanel extends JPanel implements ActionListener
{
	/**
	 * Shared by every GridBag cell that needs no padding; only the remove button uses its own
	 * insets, to keep gaps beside the button column.
	 */
	private static final Insets zeroInsets = new Insets( 0, 0, 0, 0 );
	
    private static final String availableLabelText = "Available Group Policies";
    private static final String selectedLabelText = "Selected Group Policies";    
    
    private JLabel availableLabel;
    private JList  availableList;
    private SortedListModel availableModel;
    private JLabel selectedLabel;
    private JList  selectedList;
    private SortedListModel selectedModel;  
    private JButton addButton;
    private JButton removeButton;
    
    /**
     * Fixed at 150x25 in buildLayout and left blank until setProfileUsage fills it.
     */
    private JLabel  profileUsageValue = new JLabel();
    /**
     * Built hidden in buildLayout; setProfileUsage is the only place that makes the usage row
     * appear.
     */
    private JPanel  usagePanel = new JPanel();
    private JPanel  alwaysOnPanel = new JPanel();
    /**
     * Stays null when the device does not support Always On, so each use is guarded by a null
     * check or only reached when the box exists.
     */
    private JCheckBox alwaysOnCheck;
    /**
     * Copied from the checkbox on each click by actionPerformed; enabling or disabling the box
     * does not touch it.
     */
    boolean alwaysOnSelected = false;
    
    /**
     * Set to true by every add, remove and checkbox click, and never reset in this class.
     */
    boolean changed = false;
    String  profileName;
    
    /**
     * Creates an empty DualListPanel.
     */
    public DualListPanel( String profileName )
    {
        this.profileName = profileName;
        buildLayout();
    }

    /**
     * Unchecks the box only; alwaysOnSelected keeps its last recorded value. Does nothing when the
     * checkbox was never built.
     */
    public void clearAlwaysOn()
    {
    	if (alwaysOnCheck != null)
    		alwaysOnCheck.setSelected(false);
    }

    public void setProfileUsage( String usage )
    {
    	usagePanel.setVisible(true);
    	profileUsageValue.setText( usage );
    }
    
    public String getAvailableLabelText() { return availableLabel.getText(); }
    public void   setAvailableLabelText( String s ) { availableLabel.setText(s); }

    public String getSelectedLabelText() { return selectedLabel.getText(); }
    public void   setSelectedLabelText( String s ) { selectedLabel.setText(s); }
    
    /** 
     * Removes all items in the available policy model.
     */
    public void clearAvailable() { availableModel.clear(); }
    
    /**
     * Removes all items in the selected policy model.
     */
    public void clearSelected() { selectedModel.clear(); }

    /**
     * Copies each element of the given model into the available model by index, from 0 to size-1;
     * the source model is only read.
     */
    public void addAvailable( ListModel items )
    {
        addModelItems( availableModel, items );
    }
    
    /**
     * Replaces rather than appends: the available model is emptied first, so passing an empty
     * model leaves the list empty.
     */
    public void setAvailable( ListModel items )
    {
        clearAvailable();
        addAvailable( items );
    }
    
    public void addSelected( ListModel items )
    {
        addModelItems( selectedModel, items );
    }
    
    /**
     * The size is read once before looping, so the source must keep at least that many elements
     * for the whole copy.
     */
    private void addModelItems( SortedListModel model, ListModel items ) {
        for( int lp=0, count=items.getSize(); lp<count; lp++ ) {
            model.addItem( items.getElementAt(lp) );
        }
    }

    public void addAvailableItems( Object[] items )
    {
        addToModel( availableModel, items );
    }
    
    /**
     * Same clear-then-add order as setAvailable, but for a plain array.
     */
    public void setAvailableItems( Object[] items )
    {
        clearAvailable();
        addAvailableItems( items );
    }
    
    public void addSelectedItems( Object[] items )
    {
        addToModel( selectedModel, items );
    }
    
    private void addToModel( SortedListModel model, Object[] items ) {
        model.addAll( items );
    }
    
    /**
     * Callers read the final contents of each side through these iterators; items moved with the
     * buttons are reflected here because the buttons edit these same models.
     */
    public Iterator availableIterator() { return availableModel.iterator(); }
    public Iterator selectedIterator() { return selectedModel.iterator(); }
    
    public void setAvailableRenderer( ListCellRenderer renderer )
    {
        availableList.setCellRenderer( renderer );
    }
    
    public ListCellRenderer getAvailableRenderer()
    {
        return availableList.getCellRenderer();
    }

    public void setSelectedRenderer( ListCellRenderer renderer )
    {
        selectedList.setCellRenderer( renderer );
    }
    
    public ListCellRenderer getSelectedRenderer()
    {
        return selectedList.getCellRenderer();
    }
    
    public void setVisibleRowCount( int value ) 
    {
        availableList.setVisibleRowCount( value );
        selectedList.setVisibleRowCount( value );
    }
    
    /**
     * Reports the available list only; setVisibleRowCount sets both lists to the same value, so
     * this matches the selected list unless one list was changed directly.
     */
    public int getVisibleRowCount()
    {
        return availableList.getVisibleRowCount();
    }
    
    public void setSelectionBackground( Color color )
    {
        availableList.setSelectionBackground( color );
        selectedList.setSelectionBackground( color );
    }
    
    public Color getSelectionBackground()
    {
        return availableList.getSelectionBackground();
    }

    public void setSelectionForeground( Color color )
    {
        availableList.setSelectionForeground( color );
        selectedList.setSelectionForeground( color );
    }
    
    public Color getSelectionForeground()
    {
        return availableList.getSelectionForeground();
    }
    
    /**
     * Removes by value each item highlighted in the available list, walking from the last selected
     * value to the first, then clears the selection so no highlight is left on the shortened list.
     */
    private void removeSelectedFromAvailable()
    {
        Object[] values = availableList.getSelectedValues();
        for( int lp=values.length-1; lp>=0; lp-- ) {
            availableModel.removeItem( values[lp] );
        }
        availableList.getSelectionModel().clearSelection();
    }
    
    /**
     * Mirror of removeSelectedFromAvailable for the selected list.
     */
    private void removeSelectedFromSelected()
    {
        Object[] values = selectedList.getSelectedValues();
        for( int lp=values.length-1; lp>=0; lp-- ) {
            selectedModel.removeItem( values[lp] );
        }
        selectedList.getSelectionModel().clearSelection();
    }
    
    private void buildLayout()
    {
        // Preferred size for each list's scroll pane; the GridBag weights below still let both
        // lists grow with the panel.
        Dimension listDim = new Dimension(150,350);
    	
    	// The core panel contains the main UI components
        JPanel corePanel = new JPanel();
        corePanel.setLayout( new GridBagLayout() );
        
        // Build the available list on the left
        availableLabel = new JLabel(availableLabelText);
        availableModel = new SortedListModel();
        availableList = new JList( availableModel );
        // Column 0 holds the available label in row 0 and its list in rows 1 to 5; column 2
        // mirrors this for the selected side, and the buttons sit in column 1 between them.
        corePanel.add( availableLabel, new GridBagConstraints(0,0,1,1,0,0,
		        	GridBagConstraints.CENTER, GridBagConstraints.NONE, zeroInsets, 0, 0 ) );
        JScrollPane scroller = new JScrollPane( availableList );
        scroller.setPreferredSize( listDim );
        // weightx 0.5 on both list cells splits any extra width equally between the lists, while
        // the button column, with weightx 0, keeps its preferred width.
        corePanel.add( scroller, new GridBagConstraints(0,1,1,5,0.5,1,
		        	GridBagConstraints.CENTER, GridBagConstraints.BOTH, zeroInsets, 0, 0 ) );

        addButton = new JButton();
        addButton.setPreferredSize( new Dimension(40,35) );
        addButton.setIcon( ImageResources.forwardIcon );
        // The add button fills rows 2-3 and is anchored to the bottom, while the remove button
        // takes the rows below it and is anchored to the top, so the two meet near the middle of
        // the five-row list height.
        corePanel.add( addButton, new GridBagConstraints(1,2,1,2,0,.25,
        	GridBagConstraints.PAGE_END, GridBagConstraints.NONE, zeroInsets, 0, 0) );
        addButton.addActionListener( new AddAction() );
        
        removeButton = new JButton();
        removeButton.setPreferredSize( new Dimension(40,35) );
        removeButton.setIcon( ImageResources.backIcon );
        // A RELATIVE gridy places this button directly under the previously added add button.
        corePanel.add( removeButton, new GridBagConstraints(1,GridBagConstraints.RELATIVE,1,2,0,.25,
        	GridBagConstraints.PAGE_START, GridBagConstraints.NONE, new Insets(0,5,0,5), 0, 0) );
        removeButton.addActionListener( new RemoveAction() );

        selectedLabel = new JLabel(selectedLabelText);
        selectedModel = new SortedListModel();
        selectedList = new JList( selectedModel );
        corePanel.add( selectedLabel, new GridBagConstraints(2,0,1,1,0,0,
		        	GridBagConstraints.CENTER, GridBagConstraints.NONE, zeroInsets, 0, 0 ) );
        scroller = new JScrollPane( selectedList );
        scroller.setPreferredSize( listDim );
        corePanel.add( scroller, new GridBagConstraints(2,1,1,5,0.5,1,
		        	GridBagConstraints.CENTER, GridBagConstraints.BOTH, zeroInsets, 0, 0 ) );


        // Now, flesh out the outermost panel
        setLayout( new BorderLayout(10,10) );

        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref:grow, rgap, pref, rgap, pref, rgap" );
        formBuilder.appendLineWithSpan( new WrappingLabel( "This panel is used to assign (or unassign) the selected profile to one or more group policies." ), 6 );

        usagePanel.setLayout(new BoxLayout(usagePanel, BoxLayout.X_AXIS));
        usagePanel.add( new JLabel("Profile Usage: ") );
    	usagePanel.add( profileUsageValue );
    	usagePanel.setVisible( false );

        formBuilder.appendLineWithSpan( new JLabel("Profile Name:  " + profileName ), 3 );
    	formBuilder.append( usagePanel, 3 );

	    // The checkbox and its info button exist only on devices that report Always On support;
	    // otherwise alwaysOnCheck stays null.
	    if ( MainFrameController.currentDevice().supportsAlwaysOn() )
	    {
	        InfoOverlayButton alwaysOnDetailsButton = new InfoOverlayButton( "<html>" +
	        		"Always-On VPN requires either an AnyConnect Premium or an<BR>" +
	        		"AnyConnect Security Mobility license, and a valid certificate<BR>" +
	                "configured on the ASA. Refer to the AnyConnect configuration<BR>" +
	                "guides for details." +
	                "</html>", 2 );
	    	
		    alwaysOnCheck = new JCheckBox("Enable 'Always On VPN' for selected group(s)");
		    // Starts disabled because the selected list is empty at construction; AlwaysOnEnabler
		    // enables it once an item arrives.
		    alwaysOnCheck.setEnabled( false );
		    alwaysOnCheck.addActionListener( this );
		    alwaysOnCheck.setToolTipText( "Select this option to enable \"Always On VPN\" for the selected groups" );
		    
		    alwaysOnPanel.setLayout(new BoxLayout(alwaysOnPanel, BoxLayout.X_AXIS));
		    alwaysOnPanel.add( alwaysOnCheck );
		    alwaysOnPanel.add( alwaysOnDetailsButton );

		    formBuilder.append( alwaysOnPanel );
	    }
	    
	    // Setting the minimum, preferred and maximum sizes to the same value stops the X_AXIS
	    // BoxLayout of usagePanel from stretching or shrinking the value label as its text
	    // changes.
	    profileUsageValue.setMinimumSize(new Dimension(150,25));
	    profileUsageValue.setPreferredSize(new Dimension(150,25));
	    profileUsageValue.setMaximumSize(new Dimension(150,25));
	    
	    add( formBuilder.getPanel(), BorderLayout.NORTH );
        add( corePanel, BorderLayout.CENTER );
        add( Box.createVerticalGlue(), BorderLayout.SOUTH );
        
	    // Registered last, and only when the checkbox exists, because AlwaysOnEnabler dereferences
	    // alwaysOnCheck on every model event.
	    if ( alwaysOnCheck != null )
	    	selectedList.getModel().addListDataListener( new AlwaysOnEnabler() );
    }

    public void onItemStateChanged(ItemEvent e)
    {
    }
    
    @Override
    public void actionPerformed( ActionEvent ev )
    {
    	// Only checkbox clicks are handled here; the add and remove buttons have their own
    	// listeners.
    	if ( ev.getSource() == alwaysOnCheck )
    	{
    		alwaysOnSelected = alwaysOnCheck.isSelected();
    		changed = true;
    	}
    }

    /**
     * Manual test harness: it loads a device from the folder given as the first argument, then
     * shows the panel in a frame with 21 strings in the available list.
     */
    public static void main( String args[] ) throws Exception
    { 
        // the current device the panel asks: read from the device folder given (as the offline start does)
        com.cisco.pdm.PdmStandLauncher.loadDevice(args[0]);
      	JFrame frame = new JFrame("Dual List Box Tester");
      	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        DualListPanel dlPanel = new DualListPanel("Test Profile");
        dlPanel.addAvailableItems(new String[] {"One", "Two", "Three" });
        dlPanel.addAvailableItems(new String[] {"Four", "Five", "Six" });
        dlPanel.addAvailableItems(new String[] {"Seven", "Eight", "Nine" });
        dlPanel.addAvailableItems(new String[] {"Ten", "Eleven", "Twelve" });
        dlPanel.addAvailableItems(new String[] {"Thirteen", "Fourteen", "Fifteen" });
        dlPanel.addAvailableItems(new String[] {"Sixteen", "Seventeen", "Eighteen" });
        dlPanel.addAvailableItems(new String[] {"Nineteen", "Twenty", "Thirty" });
        frame.getContentPane().add( dlPanel, BorderLayout.CENTER);

        frame.setSize(400, 300);
        frame.setVisible(true);
    }
    
    private class AddAction implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent a)
        {
            // The values are captured before removal because removeSelectedFromAvailable clears
            // the list selection; swapping the two calls would move nothing. An empty selection
            // moves nothing but still sets changed.
            Object[] values = availableList.getSelectedValues();
            addSelectedItems( values );
            removeSelectedFromAvailable();
    		changed = true;
        }
    }
    
    private class RemoveAction implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent a)
        {
            // Same order as AddAction in the opposite direction: copy the highlighted selected
            // values back to available, then drop them from the selected model.
            Object[] values = selectedList.getSelectedValues();
            addAvailableItems( values );
            removeSelectedFromSelected();
    		changed = true;
        }
    }
    
    /**
     * Keeps the checkbox enabled exactly while the selected model holds at least one item,
     * rechecking the size on every add, remove or content change. For example, removing the last
     * item gives size 0 and disables the box. The check state itself is left untouched.
     */
    class AlwaysOnEnabler implements ListDataListener
    {
    	@Override
    	public void intervalAdded(ListDataEvent e)
    	{
    		alwaysOnCheck.setEnabled( selectedList.getModel().getSize() > 0 );
    	}
    	
    	@Override
    	public void intervalRemoved(ListDataEvent e)
    	{
    		alwaysOnCheck.setEnabled( selectedList.getModel().getSize() > 0 );
    	}
    	
    	@Override
    	public void contentsChanged(ListDataEvent e)
    	{
    		alwaysOnCheck.setEnabled( selectedList.getModel().getSize() > 0 );
    	}
    }
}
