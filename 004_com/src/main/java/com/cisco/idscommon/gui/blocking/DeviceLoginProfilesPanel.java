/*
 * Lays out the AWT view for the blocking-device list. It has a wrapping help label with links, a
 * paged table, and a column of Add, Edit and Delete buttons, all built once by the constructor
 * through buildLayout. The table starts with five headers. setResponseColumnsVisible switches it
 * to six headers, adding Response Capabilities before Communication, and updates the static
 * lastColumn at the same time. Code can therefore address the Communication cell through
 * lastColumn rather than a fixed index. Keeping the headers and lastColumn in agreement depends on
 * changes going through that method.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.widgets.DMCommonLinkWrappingLabel;
import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.PagedTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.beans.PropertyVetoException;

public class DeviceLoginProfilesPanel
        extends Panel {

    // components
    DMCommonLinkWrappingLabel helpLabel = new DMCommonLinkWrappingLabel();
    PagedTable deviceTable = new PagedTable();
    DialogButton addButton = new DialogButton();
    DialogButton editButton = new DialogButton();
    DialogButton deleteButton = new DialogButton();

    // panels and borders
    LayoutPanel topPanel = new LayoutPanel();
    LayoutPanel centerPanel = new LayoutPanel();
    LayoutPanel buttonPanel = new LayoutPanel();
    BorderLayout topLayout = new BorderLayout();
    BorderLayout centerLayout = new BorderLayout();
    FlowLayout buttonLayout = new FlowLayout();
    BorderLayout mainLayout = new BorderLayout();

    // display constants
    private static final String[] COLUMN_NAMES = {"IP Address", "Sensor's NAT Address", "Device Login Profile",
                                                  "Device Type", "Communication"};
    /**
     * The trailing comma is legal Java and adds no element, so this array has five entries, one
     * per COLUMN_NAMES header.
     */
    private static final String[] COLUMN_ALIGNMENTS = {"Left", "Left", "Left", "Left", "Left",};
    private static final String[] RESPONSE_COLUMN_NAMES = {"IP Address", "Sensor's NAT Address", "Device Login Profile",
                                                  "Device Type", "Response Capabilities", "Communication"};
    /**
     * Six entries, matching RESPONSE_COLUMN_NAMES; again the trailing comma adds nothing.
     */
    private static final String[] RESPONSE_COLUMN_ALIGNMENTS = {"Left", "Left", "Left", "Left", "Left", "Left",};

    // column indexes
    private static int constantCounter = 0;
    public static final int ADDRESS_COLUMN = constantCounter++;
    public static final int NAT_COLUMN = constantCounter++;
    public static final int PROFILE_COLUMN = constantCounter++;
    public static final int DEVICE_TYPE_COLUMN = constantCounter++;
    /**
     * Index 4 names a different header in each mode: Communication in the normal five-column table
     * and Response Capabilities in the six-column one.
     */
    public static final int FOURTH_COLUMN = constantCounter++;
    /**
     * Index 5 exists only in the response layout, where it is Communication.
     */
    public static final int LAST_RESPONSE_COLUMN = constantCounter;
    /**
     * In the normal layout Communication is index 4, the same as FOURTH_COLUMN. So lastColumn is
     * either 4 or 5, and in both cases it points at Communication.
     */
    public static final int LAST_NORMAL_COLUMN = FOURTH_COLUMN;

    /**
     * lastColumn is static, so every instance shares it. It starts at the normal value, matching
     * the headers that buildLayout shows.
     */
    public static int lastColumn = LAST_NORMAL_COLUMN;

    /**
     * Constructor
     */
    public DeviceLoginProfilesPanel() {
        // Any exception from buildLayout, including a PropertyVetoException from
        // setColumnAlignments, is printed and swallowed, and the panel is still constructed.
        try{
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////
    // PRIVATE METHODS
    ///////////////////////////////////

    private void buildLayout() throws Exception{
        setLayout(mainLayout);

        topPanel.setMode(3);
        topPanel.setInnerLeft(10);
        topPanel.getContentPanel().setLayout(topLayout);
        // The header band is 80 high here, twice the 40 used by the sibling blocking panels,
        // because the help text runs to several sentences.
        topPanel.setSize(0, 80);


        helpLabel.setText("Identify the blocking devices that the sensor should manage.  Specify the"
                          +" <a href='Context!Configuration!Features!IPS!Blocking!Device Login Profiles'>device login profile</a>"
                          +" for each blocking device.  If specifying SSH DES or SSH 3DES for a blocking device, add the public key of the blocking device"
                          +" to the table of <a href='Context!Configuration!Features!IPS!Sensor Setup!SSH!Known Host Keys'>SSH Known Host Keys</a>."
                          +"  A single sensor can"
                          +" manage multiple devices, but multiple sensors cannot be used to configure a single device."
                          +"  In that case, use a master blocking sensor.");
        topPanel.getContentPanel().add(helpLabel, BorderLayout.CENTER);

        centerPanel.setMode(3);
        centerPanel.setInnerTop(10);
        centerPanel.setInnerLeft(10);
        centerPanel.getContentPanel().setLayout(centerLayout);
        // The table starts in the normal five-column mode, which is the state the initial value of
        // lastColumn assumes.
        deviceTable.setHeaders(COLUMN_NAMES);
        deviceTable.setColumnAlignments(COLUMN_ALIGNMENTS);
        centerPanel.getContentPanel().add(deviceTable, BorderLayout.CENTER);

        buttonLayout.setVgap(10);
        buttonPanel.setMode(3);
        buttonPanel.setSize(120,0);
        buttonPanel.getContentPanel().setLayout(buttonLayout);
        addButton.setLabel("Add");
        editButton.setLabel("Edit");
        deleteButton.setLabel("Delete");
        buttonPanel.getContentPanel().add(addButton);
        buttonPanel.getContentPanel().add(editButton);
        buttonPanel.getContentPanel().add(deleteButton);

        this.add(topPanel, BorderLayout.NORTH);
        this.add(centerPanel, BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.EAST);
    }

   /**
    * Switches the table between the normal columns and the columns
    * that include the response capabilities.
    */
   public void setResponseColumnsVisible(boolean visible) {
      // Each branch swaps the headers and alignments as a matching pair, then records where
      // Communication now sits.
      if (visible) {
         deviceTable.setHeaders(RESPONSE_COLUMN_NAMES);
         // A vetoed alignment change is ignored. The headers and lastColumn still switch even if
         // the previous alignments stay in place.
         try{
            deviceTable.setColumnAlignments(RESPONSE_COLUMN_ALIGNMENTS);
         }
         catch (PropertyVetoException pvE) {}
         lastColumn = LAST_RESPONSE_COLUMN;
      }
      else {
         // Passing false restores the startup layout; calling it while already in that mode just
         // sets the same values again.
         deviceTable.setHeaders(COLUMN_NAMES);
         try{
            deviceTable.setColumnAlignments(COLUMN_ALIGNMENTS);
         }
         catch (PropertyVetoException pvE) {}
         lastColumn = LAST_NORMAL_COLUMN;
      }
   }


} // end class
