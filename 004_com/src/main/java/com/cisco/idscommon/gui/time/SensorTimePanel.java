/*
 * Builds a fixed-position AWT form for a sensor's local date, local time, standard time zone, NTP
 * server and summertime controls. The constructor runs initComponents once, which sets each
 * widget's text and pixel bounds and then nests it inside titled LayoutPanel containers. Every
 * container uses a null layout, so the Rectangle values alone decide where things appear. The
 * class only builds the layout: it fills no date choices and registers no listeners, so reading or
 * setting values is left to code that reaches these package-private fields.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.SearchableComboBox;
import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

import symantec.itools.widgets.AlignedLabel;

/**
 * Panel which provides access to the various Time settings available on the Sensors.
 */
public class SensorTimePanel extends Panel
{
    /**
     * Every widget is created when its field is initialized, so initComponents only configures and
     * nests existing objects. The month, day and year choices get no items anywhere in this class.
     */
    LayoutPanel mainPanel = new LayoutPanel();
    AlignedLabel infoLabel = new AlignedLabel();
    LayoutPanel localDatePanel = new LayoutPanel();
    LayoutPanel localTimePanel = new LayoutPanel();
    LayoutPanel timeZonePanel = new LayoutPanel();
    LayoutPanel serverPanel = new LayoutPanel();
    LayoutPanel ntpServerPanel = new LayoutPanel();
    LayoutPanel summertimePanel = new LayoutPanel();
    Choice monthChoice = new Choice();
    Choice dayChoice = new Choice();
    Choice yearChoice = new Choice();
    Checkbox summertimeCheckbox = new Checkbox();
    DialogButton configureSummertimeButton = new DialogButton();
    Label ipAddressLabel = new Label();
    InputField ipAddressField = new InputField();
    Label keyLabel = new Label();
    InputField keyField = new InputField();
    Label keyIdLabel = new Label();
    InputField keyIdField = new InputField();
    IntegerField hourField = new IntegerField();
    Label firstColonLabel = new Label();
    IntegerField minuteField = new IntegerField();
    Label secondColonLabel = new Label();
    IntegerField secondField = new IntegerField();
    Label formatLabel = new Label();
    Label zoneNameLabel = new Label();
    SearchableComboBox zoneNameBox = new SearchableComboBox(true, true);
    Label offsetLabel = new Label();
    InputField offsetField = new InputField();
    Label minutesLabel = new Label();

    /**
     * Any exception from initComponents is printed and swallowed, so a failure partway through
     * leaves a partly built panel rather than a failed constructor.
     */
    public SensorTimePanel()
    {
        try
        {
            this.initComponents();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    	/**
    	 * Configures every widget first and nests them afterwards. Each content panel has a null
    	 * layout, so every Rectangle is a final pixel position relative to its parent's content
    	 * panel.
    	 */
    	private void initComponents() throws Exception
	{
        this.mainPanel.setTitle("");
        this.mainPanel.setLeftMargin(5);
        this.mainPanel.setMode(3);
        // The mainPanel spans y 0 to 228 and serverPanel starts at 232, so the two stack with a
        // 4-pixel gap. The serverPanel is 167 tall and ends at 399, inside the 402-pixel height
        // set at the end.
        this.mainPanel.setBounds(new Rectangle(0, 0, 530, 228));
        this.mainPanel.getContentPanel().setLayout(null);
        this.infoLabel.setText("Specify local date and time settings for the sensor.  Click Apply Time to Sensor to set the date and time.");
        this.infoLabel.setBounds(new Rectangle(0, 0, 525, 35));
        this.localDatePanel.setTitle("Sensor Local Date");
        this.localDatePanel.setOption(0);
        this.localDatePanel.setMode(4);
        this.localDatePanel.setBounds(new Rectangle(0, 40, 251, 60));
        this.localDatePanel.getContentPanel().setLayout(null);
        this.localTimePanel.setTitle("Sensor Local Time");
        this.localTimePanel.setOption(0);
        this.localTimePanel.setMode(4);
        this.localTimePanel.setBounds(new Rectangle(261, 40, 251, 60));
        this.localTimePanel.getContentPanel().setLayout(null);
        this.timeZonePanel.setTitle("Standard Time Zone");
        this.timeZonePanel.setOption(0);
        this.timeZonePanel.setMode(4);
        // The date and time panels run from y 40 to 100 (40 + 60), so the zone panel starts just
        // below them at 109.
        this.timeZonePanel.setBounds(new Rectangle(0, 109, 512, 115));
        this.timeZonePanel.getContentPanel().setLayout(null);
        this.serverPanel.setTitle("");
        this.serverPanel.setOption(1);
        this.serverPanel.setMode(3);
        this.serverPanel.setLocale(Locale.getDefault());
        this.serverPanel.setBounds(new Rectangle(0, 232, 526, 167));
        this.serverPanel.getContentPanel().setLayout(null);
        this.ntpServerPanel.setTitle("NTP Server");
        this.ntpServerPanel.setOption(0);
        this.ntpServerPanel.setMode(4);
        this.ntpServerPanel.setBounds(new Rectangle(5, 0, 255, 165));
        this.ntpServerPanel.getContentPanel().setLayout(null);
        this.summertimePanel.setTitle("Summertime");
        this.summertimePanel.setOption(0);
        this.summertimePanel.setMode(4);
        this.summertimePanel.setBounds(new Rectangle(270, 0, 247, 165));
        this.summertimePanel.getContentPanel().setLayout(null);
        this.monthChoice.setDropTarget(null);
        this.monthChoice.setEnabled(true);
        this.monthChoice.setLocale(Locale.getDefault());
        // Date row, left to right: month at x 5 to 92, day at 107 to 159 and year at 173 to 238,
        // all within the 251-wide date panel. The day and year bounds are set near the end of this
        // method.
        this.monthChoice.setBounds(new Rectangle(5, 5, 87, 28));
        this.summertimeCheckbox.setLabel("Enable Summertime");
        this.summertimeCheckbox.setBounds(new Rectangle(40, 19, 170, 28));
        this.configureSummertimeButton.setLabel("Configure Summertime...");
        this.configureSummertimeButton.setBounds(new Rectangle(38, 59, 159, 28));
        this.ipAddressLabel.setText("IP Address:");
        this.ipAddressLabel.setBounds(new Rectangle(5, 14, 65, 28));
        this.ipAddressField.setText("");
        this.ipAddressField.setBounds(new Rectangle(77, 14, 165, 28));
        this.keyLabel.setText("Key:");
        this.keyLabel.setBounds(new Rectangle(5, 59, 65, 28));
        this.keyField.setText("");
        this.keyField.setBounds(new Rectangle(77, 59, 165, 28));
        this.keyIdLabel.setText("Key ID:");
        this.keyIdLabel.setBounds(new Rectangle(5, 104, 65, 28));
        this.keyIdField.setText("");
        this.keyIdField.setBounds(new Rectangle(77, 104, 165, 28));
        this.hourField.setText("");
        // Time row: hour at x 5 to 45, colon at 50, minute at 64 to 104, colon at 109, second at
        // 123 to 163 and the hh:mm:ss hint at 175.
        this.hourField.setBounds(new Rectangle(5, 3, 40, 28));
        this.firstColonLabel.setText(":");
        this.firstColonLabel.setBounds(new Rectangle(50, 8, 7, 15));
        this.minuteField.setText("");
        this.minuteField.setBounds(new Rectangle(64, 3, 40, 28));
        this.secondColonLabel.setLocale(Locale.getDefault());
        this.secondColonLabel.setText(":");
        this.secondColonLabel.setBounds(new Rectangle(109, 8, 7, 15));
        this.formatLabel.setText("hh:mm:ss");
        this.formatLabel.setBounds(new Rectangle(175, 3, 60, 28));
        this.zoneNameLabel.setText("Zone Name:");
        this.zoneNameLabel.setBounds(new Rectangle(3, 5, 75, 28));
        // The setBounds call on the next line replaces this 424x40 size with 420x30. Starting at x
        // 78, the box ends at 498, inside the 512-wide zone panel.
        this.zoneNameBox.setSize(new Dimension(424, 40));
        this.zoneNameBox.setBounds(new Rectangle(78, 5, 420, 30));
        this.zoneNameBox.setLocale(Locale.getDefault());
        // A single empty item followed by selectItem("") makes the box start on a blank entry
        // rather than with nothing selected.
        this.zoneNameBox.setItems(new String[]{""});
        this.zoneNameBox.enableAutoscroll(true);
        this.zoneNameBox.setAutoscrollMode(true);
        this.zoneNameBox.selectItem("");
        this.zoneNameBox.setLayout(null);
        this.offsetLabel.setText("UTC Offset:");
        this.offsetLabel.setBounds(new Rectangle(3, 60, 75, 25));
        this.offsetField.setText("");
        this.offsetField.setBounds(new Rectangle(78, 60, 117, 28));
        this.minutesLabel.setText("minutes");
        this.minutesLabel.setBounds(new Rectangle(212, 60, 280, 30));
        this.yearChoice.setBounds(new Rectangle(173, 5, 65, 28));
        this.dayChoice.setBounds(new Rectangle(107, 5, 52, 28));
        this.secondField.setBounds(new Rectangle(123, 3, 40, 28));
        this.add(this.mainPanel, null);
        this.mainPanel.getContentPanel().add(this.localDatePanel, null);
        // The order of adds sets only the container's child order, which AWT's default focus
        // traversal follows: month, then year, then day. On-screen position comes from the bounds,
        // where the day choice sits between the other two.
        this.localDatePanel.getContentPanel().add(this.monthChoice, null);
        this.localDatePanel.getContentPanel().add(this.yearChoice, null);
        this.localDatePanel.getContentPanel().add(this.dayChoice, null);
        this.mainPanel.getContentPanel().add(this.localTimePanel, null);
        this.localTimePanel.getContentPanel().add(this.hourField, null);
        this.localTimePanel.getContentPanel().add(this.firstColonLabel, null);
        this.localTimePanel.getContentPanel().add(this.minuteField, null);
        this.localTimePanel.getContentPanel().add(this.secondColonLabel, null);
        this.localTimePanel.getContentPanel().add(this.secondField, null);
        this.localTimePanel.getContentPanel().add(this.formatLabel, null);
        this.mainPanel.getContentPanel().add(this.timeZonePanel, null);
        this.timeZonePanel.getContentPanel().add(this.zoneNameLabel, null);
        this.timeZonePanel.getContentPanel().add(this.zoneNameBox, null);
        this.timeZonePanel.getContentPanel().add(this.offsetLabel, null);
        this.timeZonePanel.getContentPanel().add(this.offsetField, null);
        this.timeZonePanel.getContentPanel().add(this.minutesLabel, null);
        this.mainPanel.getContentPanel().add(this.infoLabel, null);
        this.add(this.serverPanel, null);
        this.serverPanel.getContentPanel().add(this.ntpServerPanel, null);
        this.ntpServerPanel.getContentPanel().add(this.ipAddressLabel, null);
        this.ntpServerPanel.getContentPanel().add(this.ipAddressField, null);
        this.ntpServerPanel.getContentPanel().add(this.keyLabel, null);
        this.ntpServerPanel.getContentPanel().add(this.keyField, null);
        this.ntpServerPanel.getContentPanel().add(this.keyIdLabel, null);
        this.ntpServerPanel.getContentPanel().add(this.keyIdField, null);
        this.serverPanel.getContentPanel().add(this.summertimePanel, null);
        this.setSize(new Dimension(540, 402));
        // Setting the null layout here, during construction and before the panel is laid out,
        // leaves the bounds given to the two top-level panels in charge.
        this.setLayout(null);
        // These two are added after the panel is sized. That is harmless, because their positions
        // come from the bounds set earlier.
        this.summertimePanel.getContentPanel().add(this.summertimeCheckbox, null);
        this.summertimePanel.getContentPanel().add(this.configureSummertimeButton, null);
    }
}
