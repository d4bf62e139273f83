package com.cisco.pdm.packettrace;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.widgets.LinkEditorPane;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Rule entry
 *
 */
public class RuleEntry implements HyperlinkListener    {
	
	/** Rule id */
	private Integer ruleId;
	
	/** Rule type */
	private String  ruleType;
	
	/** Subtype */
	private String  subtype;
	
	/** Action, Drop or continue */
	private String  action;
	
    /** ASDM config command for this rule */
	private String  config;
	
    /**  Additional information for this rule */
	private String  info;
	    
    
	public static final String   accessRulesPath  = "Context!Configuration!Firewall!Access Rules";
	public static final String   servicePolicyRulesPath = "Context!Configuration!Firewall!Service Policy Rules";
	public static final String   aaaRulesPath     = "Context!Configuration!Firewall!AAA Rules";
	public static final String   natRulesPath     = "Context!Configuration!Firewall!NAT Rules";
	public static final String   staticRoutesPath = "Context!Configuration!Device Setup!Routing!Static Routes";
	
	/**
	 * Stays true until setAction is called, so an entry whose action was never set counts as
	 * dropped.
	 */
	public Boolean          dropped          = new Boolean(true);
	public JLabel           normalIconLabel;
	public JLabel           highlightIconLabel;
	public  JPanel          panel = new JPanel();
	public  JLayeredPane    layers = new JLayeredPane();

	/* Labels to show successive stages */
	
	

    JLabel         stepOneLabel      = new JLabel(ImageResources.packetTracerBall1Icon);
	JLabel         stepTwoLabel      = new JLabel(ImageResources.packetTracerBall2Icon);
	JLabel         stepThreeLabel    = new JLabel(ImageResources.packetTracerBall3Icon);
	JLabel         stepFourLabel     = new JLabel(ImageResources.packetTracerBall4Icon);
	
	
	/* Refference constants */
	
	
	/** Panel width */
	static final int        PANEL_WIDTH       = 64;
	
	static final int        ICON_OFFSET       = 32;
	
	static final int        WRAP_WIDTH        = 120;
	
	/* Alighnment and workspace for the rule */
	static final int        PANEL_HEIGHT      = 80;
	static final int        ROW_HEIGHT        = 28;
	static final int        LABEL_WIDTH       = 64;
	static final int        LABEL_HEIGHT      = 22;

	
	/* The dimensions of the bar */
	static final int        BAR_WIDTH         = 13;
	
    /* Constants */
    public final static int STATE_IDLE        = 0;
    public final static int STATE_ACTIVE      = 1;
    public final static int STATE_FOCUSED     = 2;
    
    /* Enable flag of the object */
    boolean                 enabled = true;
    
    String                  tipText     = "";
    public String           title;

    String                  linkText    = "";
   
    ImageIcon normalIcon       = ImageResources.packetTracerP1Icon;
    ImageIcon highlightIcon    = ImageResources.packetTracerP2Icon;
    public JLabel leftBarLabel =  new JLabel(ImageResources.packetTracerLineNIcon);
    public JLabel rightBarLabel   = new JLabel(ImageResources.packetTracerLineHIcon);
    public JLabel dropIconLabel   = new JLabel(ImageResources.disableIcon); 
    WrappingLabel textLabel  = new WrappingLabel();
    
    
    
    public String[] items      = new String[0];
    
    
  
    
    /* Layout parameters */
    int      originX = 0;
    int      originY = 0;
    
    /** Background color of the panel and its layers */
	public static Color backgroundColor = new Color(179, 201, 210);

	private ManagerApplet     owner;

    
	/**
	 * Constructs rule entry 
	 * @param ruleId 
	 * @param subtype
	 * @param owner
	 */
	public RuleEntry(Integer ruleId, String subtype, ManagerApplet owner)
	{
		this.ruleId = ruleId;
		this.subtype = subtype;
		this.owner = owner;
	}
	
    /**
     * Layout the panel to get the bar
     */
    public void layout()
    {
         
    	  // Size the panel
         panel.setSize (new Dimension(PANEL_WIDTH,PANEL_HEIGHT));
         panel.setPreferredSize (panel.getSize());
         
         //Size the layers
         layers.setSize(new Dimension(PANEL_WIDTH,PANEL_HEIGHT));
         layers.setPreferredSize(layers.getSize());
         layers.setBackground(backgroundColor);
         
         
         panel.setBackground(backgroundColor);
		
         //Set the layer coordinates
         
        //The coordinates for the normal Icon
		originY = (PANEL_HEIGHT - LABEL_HEIGHT) / 2;
		originX = 0;
		
		//Create the icon labels
		normalIconLabel = new JLabel(normalIcon);
		highlightIconLabel = new JLabel(highlightIcon);
		
		//Set the origin of the icon labels
		normalIconLabel.setBounds(originX,originY,PANEL_WIDTH,LABEL_HEIGHT);
		highlightIconLabel.setBounds(originX,originY,PANEL_WIDTH,LABEL_HEIGHT);
		

		//Set their respective positions
		leftBarLabel.setBounds(PANEL_WIDTH-BAR_WIDTH,0,BAR_WIDTH,80);
		rightBarLabel.setBounds(PANEL_WIDTH-BAR_WIDTH,0,BAR_WIDTH,80);
		
		textLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		//set its position and size
		textLabel.setBounds(2,originY + LABEL_HEIGHT +5,54, 40);
		
		//also change its font size to be more appropriate
		Font font      = textLabel.getFont();
		// Keeps the font name and style and only drops the size to 9 pt so the title fits the
		// narrow panel.
		Font smallFont = new Font (font.getFontName(),font.getStyle(),9);
		textLabel.setFont(smallFont);	
		
		//Set the text
		textLabel.setText(title);
		
		// Add layers
		layers.add(normalIconLabel,new Integer(1));
		layers.add(leftBarLabel,new Integer(1));
		layers.add(textLabel,new Integer(1));
		
		// Adds the layered pane once, after it is filled. Calling layout() again would add the
		// labels a second time.
		panel.add(layers);
		//Set the text
		textLabel.setText(title);
    }
    
   /**
    * Return the children of the rule
    * @return null is no children
    */
   public Object getHierarchyChild()
   {
	   return null;
   }

	/**
	 * @return the ruleId
	 */
	public Integer getRuleId() {
		return ruleId;
	}

	/**
	 * Return the rule type
	 * @return the ruleType
	 */
	public String getRuleType() {
		return ruleType;
	}

	/**
	 * Returns the subtype
	 * @return the subtype
	 */
	public String getSubtype() {
		return subtype;
	}

	/**
	 * Return the action
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * Returns info of this rule
	 * @return the info
	 */
	public String getInfo() {
		return info;
	}
	

	/**
	 * Return the ASDM config command for this rule
	 * @return the config
	 */
	public String getConfig() {
		return config;
	}
	
	/**
	 * Set the ruleId
	 * @param ruleId the ruleId to set
	 */
	public void setRuleId(Integer ruleId) {
		this.ruleId = ruleId;
	}

	/**
	 * Set the rule type
	 * @param ruleType the ruleType to set
	 */
	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	/**
	 * Sets the subtype
	 * @param subtype the subtype to set
	 */
	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;

		// The action must be non-null. Only "DROP", in any letter case, marks the entry dropped;
		// every other value counts as not dropped.
		if (action.equalsIgnoreCase("DROP"))
		{
			dropped = new Boolean(true);
		}
		else
		{
			dropped = new Boolean(false);
		}
		
	}


	/**
	 * Return value of dropped
	 * @return the dropped value
	 */
	public Boolean getDropped() {
		return dropped;
	}

	/**
	 * Set the info for this rule
	 * @param info the info to set
	 */
	public void setInfo(String info) {
		this.info = info;
	}


	/**
	 * Set config for this rule
	 * @param config the config to set
	 */
	public void setConfig(String config) {
		this.config = config;
	}
	
	/** 
	 * Return the text displayed in the tooltip 
	 */
	public String getTipText() {
		return tipText;
	}

	/** 
	 * Return the link text
	 */
	public String getLinkText() {
		return linkText;
	}
	
	/**
	 * Build html panel
	 * @return String html panel
	 */
	public String buildHtml()
	{
		String style = "style=\"font-size:95%;\"";
		String infoTable = "<table " + 
				"style=\"border-color:#cccccc;" +
				"border-style:solid;" +
				"border-width:1;\"><tr>";
		String td = "<td " + style + ">";
		String cTd = "</td>";
		String eT = "</tr></table>";
		
		// Build info table- if there is no info then skip it
		String fInfo = getInfo() == null ? "" : getInfo().trim();
		fInfo = fInfo.replaceAll("\\n", "<br>");
		String info = "";
		if (fInfo != null && fInfo.length() > 0)
			info = "<table border=0><tr><td>" + 
				infoTable + 
				td +
				"Info" +
				cTd + 
				"</tr><tr>" +
				td +
				fInfo +
				cTd +
				eT +
				"</td></tr></table>";
		
		// Build config table- if there is no config then skip it
		String fConfig = getConfig() == null ? "" : getConfig().trim();
		fConfig = fConfig.replaceAll("\\n", "<br>");
		String config = "";
		if (fConfig != null && fConfig.length() > 0)
			config = "<table border=0><tr><td>" + 
				infoTable + 
				td +
				"Config" +
				cTd + 
				"</tr><tr>" +
				td +
				fConfig +
				cTd +
				eT +
				"</td></tr></table>";

		String lText = "";
		
		// The link appears only when tip text is set, a config section was built and the owner's
		// poll interval is not 3.
		if (!getTipText().equals("") && !config.equals("") && owner.getPollInterval() != 3)
			lText = "<a href=#> " + getLinkText() + " </a>";

		String sub = "";
		// The subtype cell ends with "</td><td>" so the action table that follows lands in the
		// next cell of the same row.
		if (subtype != null && subtype.length() > 0)
		{
			sub = infoTable +
				td +
				"Subtype -" + 
				cTd +
				td +
				subtype +
				cTd +
				eT + 
				"</td>" + 
				"<td>";
		}	
		
		// Build the type and action table
		String typeAction = infoTable +
				"<td " + style + ">Type -</td>" +
				"<td " + style + ">" + ruleType + "</td>" +
				"</tr></table>" + 
				"</td>" +
				"<td>" +
				sub + 
				infoTable +
				td +
				"Action -" +
				cTd +
				td +
				action +
				cTd +
				"</tr></table>" + 
				"</td>" +
				"<td>" +
				"<table border=0><tr>" + 
				td +
				lText +
				cTd + 
				"</tr></table>" +
				"</td></tr></table>";
		
		// Build the rule entry to comprise all the objects
		String html = "<html>" + 
			"<body style=\"background:#ffffcc;\">" +
			"<table border=0><tr><td>" +
			typeAction + 
			config +
			info +
			"</body>" +
			"</html>";
		
		return html;
	}
	
	
	/**
	 * Returns a component panel
	 * @return JComponent, panel of the content
	 */
	public Component createPanel()
	{
		// Final so the anonymous focus listener can reach it.
		final LinkEditorPane linkPane = new LinkEditorPane();
		linkPane.setBorder(ValueCellRenderer.emptyBorder);
		
		linkPane.setText(buildHtml());
		//Set action listener to the hyperlink
		linkPane.addHyperlinkListener(this);
		// Links do not take focus themselves, so focus is shown by swapping the border on the
		// whole pane below.
		linkPane.setAutoFocusLinks(false);
		
		linkPane.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent fe) {
				linkPane.setBorder(ValueCellRenderer.focusBorder);
			}

			public void focusLost(FocusEvent fe) {
				linkPane.setBorder(ValueCellRenderer.emptyBorder);
			}
		});
		
		JScrollPane pane = new JScrollPane(linkPane);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		pane.getHorizontalScrollBar().setFocusable(false);
		pane.getVerticalScrollBar().setFocusable(false);
		
		pane.setPreferredSize(new Dimension(250, 100));
		pane.setMinimumSize(new Dimension(10, 10));

		return new TreeLikeHierarchicalPanel(pane);
	}
	

	/**
	 * Show first stage
	 */
	public void showStepOne()
	{
		
		
			// The stages must run in order: one, two, moveStepTwo, three, four, restoreDefault.
			// Each stage replaces the previous ball on layer 3, and the ball steps right 10 px at
			// a time: 0, 10, 20, 30, 40.
			layers.add(stepOneLabel,new Integer(3));
			stepOneLabel.setBounds(0,30,18,19);
			
		
		
	}
	
	/**
	 * Show the second stage
	 */
	public void showStepTwo ()
	{
			
		  // Removes the stage-one ball, so showStepOne must have run first for the ball to move
		  // rather than duplicate.
		  layers.remove(stepOneLabel);
		  layers.add(stepTwoLabel,new Integer(3));
		  stepTwoLabel.setBounds(10,30,18,19);
			
	}
	
	/**
	 * Move the ball from position in showStepTwo() to represent highlighting
	 */
	public void moveStepTwo()
	{
		stepTwoLabel.setBounds(20,30,18,19);
	}
	
    
	/**
	 * Show the third stage
	 */
	public void showStepThree()
	{
		
		  layers.remove(stepTwoLabel);
		  layers.add(stepThreeLabel,new Integer(3));
		  stepThreeLabel.setBounds(30,30,18,19);
		
		
	}
	
	/**
	 * Show the last stage
	 */
	public void showStepFour()
	{
		
		  layers.remove(stepThreeLabel);
		  layers.add(stepFourLabel,new Integer(3));
		  stepFourLabel.setBounds(40,30,18,19);
		
		
	}
	
	/**
	 * Refresh to remove stepball
	 */
	public void restoreDefault()
	{
		
		// Removed just below, so this final position is never shown.
		stepFourLabel.setBounds(50,30,18,19);
		/* Clear them again */		
		layers.removeAll();
		
		// highlightIconLabel is created in layout(), so layout() must run before this call.
		highlightIconLabel.setBounds(originX,originY,PANEL_WIDTH,LABEL_HEIGHT);
		// Rebuilds the layers with the highlighted icon and right bar in place of the normal icon
		// and left bar. This marks the entry as traced.
		layers.add(highlightIconLabel,new Integer(1));
		
		layers.add(rightBarLabel,new Integer(1));
		layers.add(textLabel,new Integer(1));

		
		// Needed after removeAll and add so the panel picks up the changed children.
		panel.validate();
	}
	
	/** 
	 * States whether the panel is detailed or not
	 */
	public boolean isDetailed()
	{
		return false;
	}
	
	

	/**
	 * Implement action listener for the hyperlink
	 */
	public void hyperlinkUpdate(HyperlinkEvent he) {
		// Only clicks are handled. Hover enter and exit events are ignored.
		if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
		{
			try 
			{
				// There must be a config to set. Only set the 
				// pending object if there is something relevant to do
				if (getConfig().trim() != null && getConfig().trim().length() > 0)
				{
					if (isDetailed())
					{
						PacketTraceManager.getInstance(owner).setPendingObject(this);
					}
					else
					{
						PacketTraceManager.getInstance(owner).setPendingObject(null);
					}
				}
				// Runs whether or not a config was present.
				BrowseHistory.visit(getTipText());
				// Bring the main window to front
				DeviceContext.getMainWindow().toFront();
			}
			catch (Throwable t) 
			{
				t.printStackTrace();
			}
		}
	}
	
	/**
	 * Show an error dialog indicating that this entry cannot 
	 * be selected
	 */
	public void showSelectionError()
	{
		try {
			// The dialog is shown from the event dispatch thread, whatever thread calls this
			// method.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					StandardDialog2.showMessage(this, AsdmDeviceUtils.getProductName() + 
							" is not able to select the " +
							"entry for the following configuration - " +
							getConfig(), 
							2);
				}
			});
		}
		catch (Exception e) {}
	}
	
}
