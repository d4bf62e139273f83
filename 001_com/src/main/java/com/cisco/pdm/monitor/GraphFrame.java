/*
 * Shows one GraphPanel2 per GraphLineSet held in the leases vector, arranged in a grid whose shape
 * depends on how many sets there are. setLeases copies the given entries, replaces the vector's
 * contents and rebuilds the grid inside mainPanel, while the toolbar shares the panels array so it
 * sees each rebuilt panel. The frame registers itself with the Poller singleton as a MetricSource
 * and disposes itself when setIndex receives Poller.KIND_SIX. refreshAll refreshes the sets in
 * place without rebuilding any panels.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.timezone.UiUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

// ********************************************************************************
//
// An application frame that holds the graph panels. This frame keeps references
// to all GraphPanels so that they can be refreshed when needed, and listens for
// poller events so that it can dispose itself when asked to.
//
// ********************************************************************************

public class GraphFrame extends JFrame
    implements MetricSource
{
    /**
     * Holds GraphLineSet objects, as the casts in createTablePanel and refreshAll require; its
     * size selects the grid layout.
     */
    private Vector leases = new Vector();
    private String title;
    private JPanel mainPanel;

    private JLabel titleLabel;

    public static final int MAX_ITEMS=4;

    /**
     * Slot i holds the panel for leases element i, so leases must never hold more than MAX_ITEMS
     * entries.
     */
    private GraphPanel2[] panels = new GraphPanel2[MAX_ITEMS];

    private JPanel tablePanel;

    private MenuToolbar controls;

    public GraphFrame(String title) {
        super(title);
        this.title = title;
        controls = new MenuToolbar(this);

        // Make the content pane accessible.
        UiUtil.makeAccessible(getContentPane());
        setIconImages(ImageResources.getLogoImages());

        // Create the layout for the components.
        initLayout();


    	if (DeviceContext.isSb()){
            setVisible(true);
        }

        // Whichever branch ran above, the frame leaves the constructor hidden.
        setVisible(false);
    }

    private void initLayout(){

        setBackground(AsdmConstants.controlColor);

        //Panel contains the table holding the graphs
        tablePanel = createTablePanel();
        
        //The main pane
        mainPanel = new JPanel(new BorderLayout(8,8));
        mainPanel.add( controls.getToolBar(), BorderLayout.NORTH);
        mainPanel.add( tablePanel, BorderLayout.CENTER);

        Container contentPane = getContentPane();
	contentPane.setLayout(new BorderLayout());
        //Add the  panels to the content pane
        contentPane.add( mainPanel, BorderLayout.CENTER);
        // The toolbar receives the array itself, so panels stored into its slots later by
        // createTablePanel are visible to it.
        controls.setTargets(panels);

        //Listen for poller events
        com.cisco.pdm.monitor2.Poller.peekInstance().addListener(this);

        WindowListener windowListener =
            new WindowAdapter() {
	        @Override
	        public void windowActivated(WindowEvent e) {
                    // make the main frame come to the front if it is visible
                    // and another window has been activated
                    if(GraphFrame.this.isVisible()) {
                        GraphFrame.this.toFront();
                        GraphFrame.this.requestFocus();
                    }
	        }

	    };
        addWindowListener(windowListener);

        repaint();
    }

    public GraphPanel2 [] getPanels(){
        return panels;
    }

    public int getLeaseCount(){
        return leases.size();
    }

    public Vector getLeases(){
        return leases;
    }

    public void setLeases(Vector vector){
        
        // The copy matters when the caller passes the vector returned by getLeases, which would
        // otherwise be emptied by the next line before it is read.
        vector = new Vector(vector);
        this.leases.removeAllElements();
        for(int i=0;i<vector.size();i++)
            {
            Object o = vector.elementAt(i);
                this.leases.addElement(o);
            }
              refreshTablePanel();
    }
   
    private JPanel createTablePanel(){
        GraphLineSet qc = null;
        GraphData db = null;
        JPanel topPanel = null;
        JPanel middlePanel=null;
        JPanel bottomPanel= new JPanel();

          // With exactly 3 sets, panels 0 and 1 sit side by side in the top row and panel 2 fills
          // the row below; with 2 or 4 sets the grid is 2x2; with 0 or 1 it is a single cell.
          if(leases.size() == 3){
            topPanel = new JPanel(new GridLayout(1,2,5,5));
            middlePanel = new JPanel(new GridLayout(1,1,5,5));
            bottomPanel.setLayout(new GridLayout(2,1,5,5));
        }
        else if(leases.size() > 1){
            bottomPanel.setLayout(new GridLayout(2,2,5,5));
          }
      
        else  {
            bottomPanel.setLayout(new GridLayout(1,1,5,5));
        }


       for( int i=0; i<leases.size(); ++i )
        {
            qc = (GraphLineSet) leases.elementAt(i);
            // Tells each set its position, which matches its slot in panels.
            qc.setIndex(i);
            db = qc.getDatabase();
            
            //Create a graph panel and set its values
            panels[i] = new GraphPanel2(qc, db);

            leases.setElementAt(qc, i);
            if((topPanel != null)&&(i<2)){
                topPanel.add(panels[i]);
            }
            else if((topPanel !=null)&&(i==2)){
                middlePanel.add(panels[i]);
                bottomPanel.add(topPanel);
                bottomPanel.add(middlePanel);
            }
            else
                bottomPanel.add(panels[i]);
         }
           return bottomPanel;
    }//end of createTablePanel()

    public String getHelpText() {
        return null;
    }


    public Vector getItems() {
        return leases;
    }

    private void refreshTablePanel() {
        if (tablePanel != null)
            {
                // The old grid must be removed first because the new one takes the same CENTER
                // position.
                mainPanel.remove(tablePanel);
            }
        
        tablePanel = createTablePanel();
        mainPanel.add(tablePanel, BorderLayout.CENTER);
        // Validation is needed so the layout is recomputed after the child panel changes.
        mainPanel.validate();
        mainPanel.repaint();
        repaint();
    }

    public void disposePanels() {
        // Visits only the first leases.size() slots, nulling each one after calling it.
        for( int i=0; i < leases.size(); ++i )
            {
            panels[i].onShown();
            panels[i] = null;
            }
    }

    public String getGraphTitle()
    {
            return title;
    }//end of getGraphTitle

    public void setGraphTitle(String title)
    {
        this.title = title;
        if (titleLabel != null)
            titleLabel.setText(this.title);
        this.setTitle(this.title);
    }//end of setGraphTitle

    @Override
    public String getListenerName()
	{
		// For example, a title of "CPU" yields "GraphFrame CPU".
		return new String("GraphFrame " + title);
	}//end of getListenerName

    public void refreshAll(){
        GraphLineSet qc = null;
         for( int i=0; i < leases.size(); ++i){
            qc = (GraphLineSet)leases.elementAt(i);
            qc.refresh();
         }
    }

    @Override
    public void setIndex(int number)
    {
    	// Every other poller value is ignored, and any Throwable raised by dispose is swallowed.
    	if( number==com.cisco.pdm.monitor2.Poller.KIND_SIX)
    		try{
    			dispose();
    		}catch (Throwable t) {
    			
    		}
    }
}//end of GraphFrame
