/*
 * Swing panel that shows one chart, for one statistics type, out of a set picked by combo boxes
 * for interval, basis and display style. The constructor wraps each data set in a
 * ContextUsageChart and stores it in chartsByKey and as a card of cardPanel. It also splits each
 * key at its first dash to fill the combos, then builds the layout and two message cards.
 * itemStateChanged and updateChart turn the selections into a key with keyFor, show that chart's
 * card and choose pie, bar or table. When a feature or interval is off, setEnabledState and
 * checkInterval show a message card, and actionPerformed answers its buttons through
 * ServicePolicyHelper and the device's ThreatDetectionConfig.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.applet.support.Utils;
import com.cisco.chart.ui.ChartDataSet;
import com.cisco.chart.ui.ConfigurableChart;
import com.cisco.chart.ui.ContextUsageChart;
import com.cisco.pdm.pdmdata.ThreatDetectionConfig;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.threatstats.ThreatDetectionConstants;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jidesoft.chart.model.Highlight;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Listens to the three combos as an ItemListener and to the enable, set, show and detail buttons
 * as an ActionListener. INTERVAL_LOOKUP, RECEIVE_SEND_TYPES and DEFAULT_INTERVALS are inherited
 * through ThreatDetectionConstants.
 */
public class StatsChartPanel extends JPanel implements ItemListener, ThreatDetectionConstants, ActionListener {
    /**
     * Order matters here, since actionPerformed and checkInterval turn a combo index i into
     * interval number i+1.
     */
    public static final String[] INTERVAL_CHOICES = { "Last 1 hour", "Last 8 hour", "Last 24 hour" };
    /**
     * Each basis is encoded through INTERVAL_LOOKUP to form the suffix of a chart key.
     */
    public static final String[] BASIS_OPTIONS = { "Packet Hits", "Bytes" };
    /**
     * Metric options for TYPE_USER panels; buildUserKey turns each one into a chart key.
     */
    public static final String[] USER_METRIC_OPTIONS = { "Received Packet","Sent Packet", "Sent Attack" };

    /**
     * updateChart matches the display combo's selection against these names, and any value other
     * than Pie or Bar falls through to the table card.
     */
    public static final String CHART_PIE = "Pie";
    public static final String CHART_BAR = "Bar";
    public static final String CHART_TABLE = "Table";

    protected JComboBox intervalCombo = new JComboBox();
    protected JComboBox basedOnCombo = new JComboBox();
    protected JComboBox displayCombo = new JComboBox();

    protected JLabel  metricDescriptionLabel = new JLabel();
    protected JLabel  basedOnValueLabel      = new JLabel();
    protected JLabel  displayLabel           = new JLabel("Display:");
    protected JLabel  intervalLabel          = new JLabel("Interval:");
    protected JLabel  basedOnLabel           = new JLabel("Based on:");
    
    protected JButton detailButton           = new JButton("Detail");
    
    protected JLabel  windowSizeLabel        = new JLabel("Monitoring Window Size:");
    protected JLabel  hintLabel              = new JLabel();
    
    protected JLabel  samplingLabel          = new JLabel("Sampling Intreval:");

    protected JLabel  placeholderLabel       = new JLabel();
    protected JLabel  spacerLabel            = new JLabel();
    
    
    /**
     * Card names for the disabled-feature message and the interval message; they sit in cardPanel
     * beside the chart cards, which are named by data-set key.
     */
    private String messageCard = "message_panel";
    private String messageHostCard = "message_host_panel";

    // Map from key to a chart.
    // See keyFor(String,String)
    private Map<String, ContextUsageChart> chartsByKey;
    /**
     * The statistics type picks the layout, the key scheme in keyFor and the enable path in
     * actionPerformed.
     */
    private String type;
    
    /**
     * Every data set and chart that the constructor creates gets these palettes.
     */
    public Color[] colorPalette = ConfigurableChart.DEFAULT_COLOR_PALETTE;
    public Highlight[] highlightPalette = ConfigurableChart.DEFAULT_HIGHTLIGHT_PALETTE;
    
    /**
     * Last state applied by setEnabledState; while it is false, checkInterval blocks every
     * interval change.
     */
    private boolean enabledState = true;
    JPanel cardPanel = new JPanel();
    
    JPanel messagePanel = new JPanel();
    JPanel hostMessagePanel = new JPanel();
    JLabel disabledMessageLabel = new JLabel();
    JLabel raiseIntervalLabel = new JLabel();
    JLabel showDataLabel = new JLabel();
    
    JButton enableButton = new JButton("Enable");
    JButton setButton = new JButton("Set");
    JButton showButton = new JButton("Show");
    /**
     * When true, the message card shows noteLabel in place of the disabled text and the enable
     * button.
     */
    private boolean withNote = false;
    private String noteText = "";
    private HyperlinkLabel noteLabel = new HyperlinkLabel();
    
    private static final String FEATURE_DISABLED_MSG = "<html>The {0} feature is disabled in the Security Appliance.";
    private static final String ENABLE_HINT_MSG = "Please click the button to enable it.";
    private static final String NO_AUTHORIZATION_MSG = "You do not have authorization to enable the feature.";
    
    private static final String SAMPLING_DISABLED_MSG = "<html>This sampling period of <b>{0}</b> is disabled by default to reduce the overall <br>memory consumed.";
    private static final String SET_INTERVAL_MSG = "<html>Set the new rate interval as <b>{0} {1}</b> to reduce the overall <br>memory consumed";
    private static final String SHOW_DATA_MSG = "<html>Show the data already available for <b>{0}</b> interval.";
    
    /**
     * Interval number last applied through the set or enable button. 0 means none has been applied
     * yet, and checkInterval accepts any interval while it is 0.
     */
    private int selectedIndex = 0;
    JLabel loggedLabel = new JLabel();
    
    public StatsChartPanel(String type, Map<String, ChartDataSet> data) {
        // Builds a panel without a note.
        this(type, data, false, "");
    }

    public StatsChartPanel(String type, Map<String, ChartDataSet> data, boolean withNote, String noteText) {
        this.withNote = withNote;
        this.noteText = noteText;
        this.type = type;
        // CardLayout shows one chart card or message card at a time, selected by name.
        cardPanel.setLayout(new CardLayout());
        chartsByKey = new HashMap<String, ContextUsageChart>();
        Set<String> prefixes = new HashSet<String>();
        Set<String> suffixes = new HashSet<String>();
        // Example: key "A-B" adds prefix "A" and suffix "B". A key without a dash still gets a
        // chart card but adds nothing to the combos.
        for (Map.Entry<String, ChartDataSet> entry : data.entrySet()) {
            String key = entry.getKey();
            ChartDataSet dataSet = entry.getValue();
            dataSet.setPalettes(colorPalette, highlightPalette);
            ContextUsageChart chart = new ContextUsageChart();
            chart.setPalette(colorPalette, highlightPalette);
            
            chartsByKey.put(key, chart);

            // The data-set key doubles as the card name, which updateChart later hands to
            // showChart.
            cardPanel.add(key, chart);
            chart.setData(dataSet);
            chart.showPieCard();
            
            String prefix = getPrefix(key);
            String suffix = getSuffix(key);

            if ((prefix == null) || (suffix == null)) {
                continue;
            }

            prefixes.add(prefix);
            suffixes.add(suffix);
        }

        // A layout failure is printed and construction goes on, so the combos and message cards
        // are still built.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after buildLayout because replaceBasisWithLabel looks up the cell of basedOnCombo
        // in this panel's FormLayout.
        populateCombos(prefixes, suffixes);
        buildMessagePanel();
        buildHostMessagePanel();
        // A null event skips the per-combo checks and goes straight to updateChart, which shows
        // the chart for the first selections.
        itemStateChanged(null);
    }
    
    /**
     * Returns early when the state is unchanged, unless forceUpdate is set. Enabling restores the
     * chart view. Disabling fills in the message card according to authorization and note mode,
     * then disables the selectors.
     */
    public void setEnabledState(boolean forceUpdate, boolean enabled)
    {
        if(!forceUpdate && enabled == enabledState )
            return;
        
          enabledState = enabled;
          if(enabled)
          {
              setSelectorsEnabled(true);
              Utils.requestFocusLater(this);
              // Clearing currentModel makes the next updateChart call switch back to the chart
              // card even if the selection is unchanged, which replaces the message card.
              currentModel = null;
              itemStateChanged(null);
          }
          else
          {
              String message = MessageFormat.format(FEATURE_DISABLED_MSG,
                      new Object[] { ServicePolicyHelper.localize(type)});
                      
              if(!MessageDialogs.isAuthorized(false))
              {
                  disabledMessageLabel.setText( message + "<br>" + NO_AUTHORIZATION_MSG);
                  enableButton.setVisible(false);
                  setButton.setVisible(false);
                  showButton.setVisible(false);
              }
              else
              {
            	  // In note mode the message card holds only noteLabel, so the disabled text and
            	  // the enable button are not set here.
            	  if (!withNote) {
                      disabledMessageLabel.setText( message + "<br>" + ENABLE_HINT_MSG);
                      enableButton.setVisible(true);
            	  }
                  setButton.setVisible(false);
                  showButton.setVisible(false);
              }
              
              // The interval card is taken out and the message card re-added, so cardPanel shows
              // the feature message and not an interval message.
              cardPanel.remove(hostMessagePanel);
              cardPanel.add(messageCard, messagePanel);
              ((CardLayout)cardPanel.getLayout()).show(cardPanel, messageCard);
              setSelectorsEnabled(false);
          }
          
    }
    
    /**
     * Builds the message card: the disabled text above the enable button, or in note mode the note
     * label alone, all in one growing row.
     */
    private void buildMessagePanel()
    {
        ExtendedFormBuilder messageBuilder = new ExtendedFormBuilder(
                "pref:grow", messagePanel);
        ExtendedFormBuilder labelBuilder = new ExtendedFormBuilder(
                "center:pref:grow");
        
        if (!withNote) {
            labelBuilder.appendLine(disabledMessageLabel);
            labelBuilder.appendLine(enableButton);
        }
        else
        {
        	noteLabel.setText(noteText);
            labelBuilder.appendLine(noteLabel);        	
        }
        messageBuilder.append(labelBuilder.getPanel());
        messageBuilder.setCurrentRowSpec(new RowSpec("pref:grow"));

        cardPanel.add(messageCard, messagePanel);
    }
    
    public void setNote(String noteText)
    {
    	this.noteText = noteText;
    	if (noteLabel != null)
    		noteLabel.setText(noteText);
    }
    
    /**
     * Builds the interval card that checkInterval fills in: the rate explanation with the Set
     * button, then the show-data text with the Show button.
     */
    private void buildHostMessagePanel()
    {
        ExtendedFormBuilder messageBuilder = new ExtendedFormBuilder(
                "pref:grow", hostMessagePanel);
        ExtendedFormBuilder labelBuilder = new ExtendedFormBuilder(
                "center:pref:grow");
        
        labelBuilder.appendLine(raiseIntervalLabel);
        labelBuilder.appendLine(setButton);
        labelBuilder.appendLine(showDataLabel);
        labelBuilder.appendLine(showButton);
        
        messageBuilder.append(labelBuilder.getPanel());

        messageBuilder.setCurrentRowSpec(new RowSpec("pref:grow"));

        cardPanel.add(messageHostCard, hostMessagePanel);
    }    
    
    /**
     * Puts the same overlay message on every chart.
     */
    public void setChartTitle(String title)
    {
        for (ContextUsageChart chart : getCharts().values()) {
        	chart.setOverlayMessage(title);
        }
    }
    
    /**
     * Applies the chosen display style at once, since a null event goes straight to updateChart.
     */
    public void setDisplayType(String type)
    {
        displayCombo.setSelectedItem(type);
        itemStateChanged(null);
    }
    
    public void setSelectorsEnabled(boolean enabled)
    {
        intervalCombo.setEnabled(enabled);
        basedOnCombo.setEnabled(enabled);
        displayCombo.setEnabled(enabled);
        detailButton.setEnabled(enabled);
    }
    /**
     * Unlike setSelectorsEnabled, this leaves the interval combo alone, so the user can still pick
     * another interval while the chart is blocked.
     */
    public void setBasisEnabled(boolean enabled)
    {
        basedOnCombo.setEnabled(enabled);
        displayCombo.setEnabled(enabled);
        detailButton.setEnabled(enabled);
    }

    /**
     * Every layout has 11 columns made of label, gap and field triples separated by fillers. The
     * first row depends on type, and the card panel fills the next row. TCP intercept shows window
     * and hint labels plus a Detail button. The malware and N-200 types show a fixed basis label.
     * TYPE_USER shows a metric description in place of the interval combo. All other types show
     * all three combos.
     */
    protected void buildLayout() throws Exception
    {
        ExtendedFormBuilder builder = null;
        if ("TYPE_TCP_INTERCEPT".equals(type)) {
            builder = new ExtendedFormBuilder("pref, lgap, pref, filler, pref, lgap, pref, filler, pref, lgap, pref", this);
            builder.append(windowSizeLabel);            
            builder.append(hintLabel);            
            builder.append(displayLabel, displayCombo);
            builder.append(detailButton);
        } else if ("Top 10 Malware Ports".equals(type)
                || "Top 10 Malware Sites".equals(type)
                || "Top 10 Infected Hosts".equals(type)) {
            builder = new ExtendedFormBuilder("pref, lgap, pref, filler, pref, lgap, pref, filler, pref, urgap, pref", this);
            builder.append(basedOnLabel, new JLabel("Connections\n Logged  "));
            builder.append(displayLabel, displayCombo);
            builder.append(loggedLabel);
        }
            else if ("TYPE_N_200_HOSTS".equals(type)) {
            builder = new ExtendedFormBuilder("pref, lgap, pref, filler, pref, lgap, pref, filler, pref, lgap, pref", this);
            builder.append(basedOnLabel, new JLabel("Connections Logged"));
            builder.append(displayLabel, displayCombo);
            
        } else if ("TYPE_USER".equals(type)) {
            builder = new ExtendedFormBuilder("pref, lgap, pref, filler, pref, lgap, pref, filler, pref, lgap, pref", this);
            builder.append(intervalLabel, metricDescriptionLabel);
            builder.append(basedOnLabel, basedOnCombo);
            builder.append(displayLabel, displayCombo);            
        }  else {
            builder = new ExtendedFormBuilder("pref, lgap, pref, filler, pref, lgap, pref, filler, pref, lgap, pref", this);
            builder.append(intervalLabel, intervalCombo);
            builder.append(basedOnLabel, basedOnCombo);
            builder.append(displayLabel, displayCombo);
        }

        // the cardPanel spans all 11 columns of the last row
        builder.nextLine();
        builder.append(cardPanel, 11);
        builder.setCurrentRowSpec(new RowSpec("default:grow"));
        
    }
    
    /**
     * For the service-sent and host types, the enable and set buttons write the chosen interval
     * into the device config and then enable statistics. TYPE_USER ensures an accounting policy
     * instead, and every other type only enables statistics. On success, setEnabledState(false,
     * true) returns to the chart view.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if ((event.getSource() == enableButton) || (event.getSource() == setButton)) {

            
            boolean isServiceSent = "TYPE_SERVICE_SENT".equals(type); 
            if (isServiceSent || "TYPE_SOURCE_HOST".equals(type) || "TYPE_DEST_HOST".equals(type)) {
                // Example: with the interval combo at index 1 the interval number is 2. When the
                // combo is disabled, the number is 1 and the combo moves to its first item.
                int interval = 1;
                if (intervalCombo.isEnabled()) {
                    int idx = intervalCombo.getSelectedIndex();
                    interval = idx + 1;
                } else {
                    if (isServiceSent) {
                        interval = Math.min(1, 1);
                    } else {
                        interval = 1;
                    }
                    intervalCombo.setSelectedIndex(interval - 1);
                }

                ThreatDetectionConfig config = MainFrameController.currentDevice().getPbrConfig();
                // Service-sent sets both the port and protocol rates; the source and destination
                // host types set the host rate.
                if (isServiceSent) {
                    config.setPortRate(interval);
                    config.setProtocolRate(interval);
                } else {
                    config.setHostRate(interval);
                }

                // Storing the interval lets checkInterval accept this one and flag any other.
                selectedIndex = interval;
                if(ServicePolicyHelper.enableStatistics(type))
                    {
                        // Clearing the flag first makes the next call see a change and take the
                        // enable branch instead of returning early.
                        enabledState = false;
                        setEnabledState(false,true);
                    }
            } else if ("TYPE_USER".equals(type)) {
                if(ServicePolicyHelper.ensureAccountingPolicy())
                {
                    setEnabledState(false,true);
                }

            }else{

                if(ServicePolicyHelper.enableStatistics(type))
                {
                    setEnabledState(false,true);
                }

            }


        } else if (event.getSource() == showButton) {
            // Show lets the user view the data already held for the chosen interval: it re-enables
            // the basis and display selectors and forces the chart card back.
            setBasisEnabled(true);
            updateChart(true);
            
        } else if (event.getSource() == detailButton) {
            showDetail();
        }
    }
    
    public void showDetail()
    {        
        // Builds a TCP intercept detail panel, loads its data through the controller and shows it
        // in a dialog with a Close button.
        ThreatDetectionPanel tdPanel = new ThreatDetectionPanel();          
        TcpInterceptController tdController = new TcpInterceptController(tdPanel);
        tdController.refreshData();
        FrameDialog.showResultNoParent("Detailed TCP Intercept Statistics", true, tdPanel, "Close" , null, null, tdController, null);
    }
    
    private void showChart(String key, ContextUsageChart chart) {
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, key);
    }
    
    /**
     * With only one basis, the combo is swapped for a plain label in the same layout cell. The
     * combo keeps its single item, so updateChart can still read its selection.
     */
    private void replaceBasisWithLabel(String text) {
        CellConstraints constraints = ((FormLayout) this.getLayout()).getConstraints(basedOnCombo);
        remove(basedOnCombo);
        basedOnValueLabel.setText(text);
        add(basedOnValueLabel, constraints);
    }

    /**
     * TYPE_USER fills the basis combo with the metric options and shows the first option's
     * description. All other types except TCP intercept list only the intervals and bases whose
     * encoded prefix or suffix occurs among the chart keys, in the order of INTERVAL_CHOICES and
     * BASIS_OPTIONS. Listeners are added after the items, so filling the combos fires no item
     * events.
     */
    private void populateCombos(Set<String> prefixes, Set<String> suffixes) {
        if("TYPE_USER".equals(type))
        {
            for (String item : USER_METRIC_OPTIONS) {
                basedOnCombo.addItem(item);
            }
            basedOnCombo.addItemListener(this);
            metricDescriptionLabel.setText(UserDisplayNames.displayName(RECEIVE_SEND_TYPES.lookup((String)basedOnCombo.getSelectedItem())));
        }
        else
        {
            if (!"TYPE_TCP_INTERCEPT".equals(type)) {
                for (String item : INTERVAL_CHOICES) {
                    String encodedPrefix = INTERVAL_LOOKUP.lookup(item);
                    if (!prefixes.contains(encodedPrefix)) {
                        continue;
                    }
                    intervalCombo.addItem(INTERVAL_LOOKUP.reverseLookup(encodedPrefix));
                }
                intervalCombo.addItemListener(this);
        
                for (String item : BASIS_OPTIONS) {
                    // Bases are encoded through INTERVAL_LOOKUP too, matching how buildKey forms
                    // the suffix.
                    String encodedSuffix = INTERVAL_LOOKUP.lookup(item);
                    if (suffixes.contains(encodedSuffix)) {
                        basedOnCombo.addItem(INTERVAL_LOOKUP.reverseLookup(encodedSuffix));
                        if (suffixes.size() == 1) {
                            replaceBasisWithLabel(INTERVAL_LOOKUP.reverseLookup(encodedSuffix));
                        }
                    }
                }
                basedOnCombo.addItemListener(this);
            }
        }

        // Every type is offered all three display styles.
        displayCombo.addItem(CHART_PIE);
        displayCombo.addItem(CHART_BAR);
        displayCombo.addItem(CHART_TABLE);
        displayCombo.addItemListener(this);

        enableButton.addActionListener(this);
        detailButton.addActionListener(this);
        setButton.addActionListener(this);
        showButton.addActionListener(this);
    }

    /**
     * The chart currently shown in cardPanel; null makes updateChart switch cards on its next
     * call.
     */
    private ContextUsageChart currentModel = null;
    @Override
    public void itemStateChanged(ItemEvent event) {
        if (event != null) {
            if (event.getSource() == intervalCombo) {
                if ("TYPE_SERVICE_SENT".equals(type) || "TYPE_SOURCE_HOST".equals(type) || "TYPE_DEST_HOST".equals(type)) {
                    if(checkInterval())
                        return;
                }
            }else if( (event.getSource() == basedOnCombo) && (event.getStateChange() == ItemEvent.SELECTED) ){
                if ("TYPE_USER".equals(type)) {
                    metricDescriptionLabel.setText(UserDisplayNames.displayName(RECEIVE_SEND_TYPES.lookup((String) (event.getItem()))));
                }
            }
        }

        updateChart("TYPE_SERVICE_SENT".equals(type) || "TYPE_SOURCE_HOST".equals(type) || "TYPE_DEST_HOST".equals(type));
    }
    
    /**
     * Returns true when the chosen interval may not be shown, after putting up a message card and
     * disabling the basis selectors. Example: with selectedIndex 1, picking the second item gives
     * interval2 2, which is above 1, so the sampling-disabled card appears. With selectedIndex 2,
     * picking the first item gives 1, which is below 2, so the Set/Show card appears and suggests
     * rate 1.
     */
    public boolean checkInterval()
    {
        // While the feature is off, the message card stays up and only the selectors are disabled.
        if(!enabledState)
        {
            setBasisEnabled(false);
            return true;
        }
        

            String interval = (String) intervalCombo.getSelectedItem();
            
            int index = intervalCombo.getSelectedIndex();
            int interval2 = index + 1;
            // 0 means no interval has been applied from this panel yet, so any choice is accepted.
            if (selectedIndex == 0 || selectedIndex == interval2) {
               setBasisEnabled(true);
               
            } else {
                if (selectedIndex < interval2) {
                    String message = MessageFormat.format(SAMPLING_DISABLED_MSG, new Object[] { interval });
                    if (!MessageDialogs.isAuthorized(false)) {
                        disabledMessageLabel.setText(message + "<br>" + NO_AUTHORIZATION_MSG);
                        enableButton.setVisible(false);
                        setButton.setVisible(false);
                        showButton.setVisible(false);
                    } else {
                        disabledMessageLabel.setText(message + "<br>" + ENABLE_HINT_MSG);
                        enableButton.setVisible(true);    
                        setButton.setVisible(false);
                        showButton.setVisible(false);
                    }

                    cardPanel.remove(hostMessagePanel);
                    cardPanel.add(messageCard, messagePanel);
                    ((CardLayout) cardPanel.getLayout()).show(cardPanel, messageCard);
                } else {
                    // Rate 2 is described with the 1 and 8 hour text; any other rate uses the
                    // 1-hour text.
                    String min = "(Last 1 hour)";
                    if (interval2 == 2) {
                        min = "(Last 1 and 8 hour)";
                    }
                    String message = MessageFormat.format(SET_INTERVAL_MSG, new Object[] { interval2 + "", min });
                    String message2 = MessageFormat.format(SHOW_DATA_MSG, new Object[] { interval });
                    showDataLabel.setText(message2);
                    
                    // Without authorization the Set button is hidden but Show stays, so the
                    // existing data can still be viewed.
                    if (!MessageDialogs.isAuthorized(false)) {
                        raiseIntervalLabel.setText(message + "<br>" + NO_AUTHORIZATION_MSG);
                        enableButton.setVisible(false);
                        setButton.setVisible(false);
                        showButton.setVisible(true);
                    } else {
                        raiseIntervalLabel.setText(message);  
                        enableButton.setVisible(false);
                        setButton.setVisible(true);
                        showButton.setVisible(true);
                    }
                    
                    cardPanel.remove(messagePanel);
                    cardPanel.add(messageHostCard, hostMessagePanel);
                    ((CardLayout) cardPanel.getLayout()).show(cardPanel, messageHostCard);
                }
                
                setBasisEnabled(false);
                return true;
            }
        return false;
    }
    
    /**
     * Builds the key from the interval and basis selections, and logs and returns when no chart
     * has that key. It shows the chart's card when the chart differs from the current one or
     * forceUpdate is set. The display combo then picks pie, bar or table inside that chart.
     */
    public void updateChart(boolean forceUpdate) {
        String interval = (String) intervalCombo.getSelectedItem();
        String basedOn = (String) basedOnCombo.getSelectedItem();
        String key = keyFor(interval, basedOn);
        
        ContextUsageChart thisModel = chartsByKey.get(key);
        if (thisModel == null) {
            DeviceContext.logMessage("Not able to find the chart called " + key);
            return;
        }
        
        // Only switch the shown chart when the model has changed or an update is forced.
        if (thisModel != currentModel || forceUpdate) {
        	showChart(key, thisModel);
            currentModel = thisModel;
        }
        if (currentModel == null) {
            return;
        }

        String type = (String) displayCombo.getSelectedItem();
        
        // Any choice other than Pie or Bar shows the table card.
        if (type.equals(CHART_PIE)) {
            currentModel.showPieCard();
        } else if (type.equals(CHART_BAR)) {
            currentModel.showBarCard();
        } else {
            currentModel.showTableCard();
        }
            
    }
    
    /**
     * Adds one Packet Hits key per interval, in INTERVAL_CHOICES order. These keys must match what
     * buildKey and keyFor produce, or the panel cannot find its charts.
     */
    public static void addPacketHitKeys(List<String> keys) {
        for (String interval : INTERVAL_CHOICES) {       
            keys.add(buildKey(interval, "Packet Hits"));
        }
    }
    /**
     * The fixed key that keyFor returns for the TCP intercept type.
     */
    public static void addTcpInterceptKey(List<String> keys) {
        keys.add("TYPE_TCP_INTERCEPT-null--1");
    }

    public static void addByteKeys(List<String> keys) {
        for (String interval : INTERVAL_CHOICES) {
            keys.add(buildKey(interval, "Bytes"));
        }        
    }
    
    /**
     * Example: adds six keys, three for Packet Hits and then three for Bytes.
     */
    public static void addAllKeys(List<String> keys) {
        addPacketHitKeys(keys);
        addByteKeys(keys);
    }
    
    /**
     * One key per user metric, in USER_METRIC_OPTIONS order, built the same way keyFor builds keys
     * for TYPE_USER.
     */
    public static List<String> userKeys()
    {
        List<String> keys = new ArrayList<String>();
        
        for(String option : USER_METRIC_OPTIONS)
        {
           keys.add(buildUserKey(option));
        }
        return keys;
    }
    
    /**
     * True when the encoded Packet Hits code appears anywhere in the key, not only as its suffix.
     */
    public static boolean isPacketHitsKey(String key)
    {
        if(key.indexOf(INTERVAL_LOOKUP.lookup("Packet Hits")) != -1)
            return true;
    
        return false;
    }
    
    public static boolean isBytesKey(String key)
    {
        if(key.indexOf(INTERVAL_LOOKUP.lookup("Bytes")) != -1)
            return true;
    
        return false;
    }
    
    /**
     * The key is the encoded interval, a dash, then the encoded basis. The constructor splits keys
     * at the first dash to recover the two parts, so an encoded interval must not itself contain a
     * dash.
     */
    public static String buildKey(String interval, String basisOn){
        return  INTERVAL_LOOKUP.lookup(interval)+"-"+INTERVAL_LOOKUP.lookup(basisOn);
    }
    
    /**
     * Both parts of a user key are looked up from the same metric option, one through
     * RECEIVE_SEND_TYPES and one through DEFAULT_INTERVALS.
     */
    public static String buildUserKey(String basisOn){
        return  RECEIVE_SEND_TYPES.lookup(basisOn) + "-" + DEFAULT_INTERVALS.lookup(basisOn);
    }
    
    
    /**
     * Returns the key to use to get a chart model from a given interval and basis.
     * 
     * @param interval -
     *            selected interval (e.g., "Last 1 hour", 
     *                                 "Last 8 hour",
     *                                 "Last 24 hour"))
     * @param basisOn -
     *            selected basis (e.g., "Packet Hits", 
     *                                "Bytes"))
     * @return the key of the chart
     */
    public String keyFor(String interval, String basisOn) {
        // Single-chart types ignore the selections and return one fixed key.
        if ("TYPE_TCP_INTERCEPT".equals(type)) {
            return "TYPE_TCP_INTERCEPT-null--1";
        }
        if ("Top 10 Malware Ports".equals(type)) {
            return "Top 10 Malware Ports";
        }
        if ("Top 10 Malware Sites".equals(type)) {
            return "Top 10 Malware Sites";
        }
        if ("Top 10 Infected Hosts".equals(type)) {
            return "Top 10 Infected Hosts";
        }
        if ("TYPE_N_200_HOSTS".equals(type)) {
            return "TYPE_N_200_HOSTS";
        }
        if ("TYPE_USER".equals(type)) {
            return buildUserKey(basisOn);
        }
        return buildKey(interval, basisOn);
    }
    
    /**
     * Example: "A-B-C" gives prefix "A", and getSuffix gives "B-C"; a string with no dash gives
     * null from both.
     */
    public static String getPrefix(String desc)
    {
        int index = desc.indexOf("-");
        if(index != -1)
        {
            return desc.substring(0,index);
        }
        return null;
    }
    
    public static String getSuffix(String desc)
    {
        int index = desc.indexOf("-");
        if(index != -1)
        {
            return desc.substring(index+1,desc.length());
        }
        return null;
    }
    
    // Returns the part from the last '-' on, the dash included.
    public static String getTail(String desc)
    {
        // Example: "A-B-C" yields "-C"; a string with no dash yields null.
        int index = desc.lastIndexOf("-");
        if(index != -1)
        {
            return desc.substring(index, desc.length());
        }
        return null;
    }
    
    /**
     * Looks up the chart for the current selections without switching cards, and returns null if
     * no key matches.
     */
    public ContextUsageChart getCurrentChart() {
        String interval = (String) intervalCombo.getSelectedItem();
        String basedOn = (String) basedOnCombo.getSelectedItem();
        return chartsByKey.get(keyFor(interval, basedOn));
    }
    
    public ContextUsageChart getChart(String key) {
        return chartsByKey.get(key);        
    }
    
    /**
     * Returns the map field itself, so changes made by callers affect this panel's lookups.
     */
    public Map<String, ContextUsageChart> getCharts() {
        return chartsByKey;
    }

    /**
     * @return selected index
     */
    public int getSelectedIndex() {
        // The returned value is the stored interval number, not a combo index.
        return selectedIndex;
    }

    /**
     * @param selectedIndex selected index
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
