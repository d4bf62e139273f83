/*
 * Binds the three optional limits of a GTP map's Bounds form to the map: message length min/max,
 * request queue size and tunnel count. Each limit has a checkbox that enables or disables its text
 * fields. loadFrom fills the form from a map and reads a stored 0 as "limit off"; applyTo writes
 * the form back and stores 0 for every unchecked limit, so the two round-trip. GtpMapEditor calls
 * validate before applyTo, and applyTo parses field text without range checks. itemStateChanged
 * keeps field enablement in step with the checkboxes while the user edits.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Initializes the panel for data and handles Bounds form data acquisition.
 */
class BoundsController implements ItemListener {

    /**
     * The form whose checkboxes and fields this controller reads and writes; it is set once by the
     * constructor and every method dereferences it.
     */
    private MessageBoundsPanel panel = null;

    /**
     *  Max and min length for maximum. Tunnel count, queue size: msg and databinding
     */
    static private final int MIN_TUNNEL_COUNT = 1;
    /**
     * Upper bound shared by both message-length fields; min and max are each checked against the
     * range 1 to this value.
     */
    static private final int MAX_MESSAGE_LENGTH = 65536;
    /**
     * Text placed in the queue field whenever its checkbox is off, shown while the stored value is
     * 0.
     */
    static private final int DEFAULT_QUEUE_SIZE = 200;
    static private final int MIN_QUEUE_SIZE = 1;
    static private final int MAX_QUEUE_SIZE = 9999999;
    /**
     * Like DEFAULT_QUEUE_SIZE, the tunnel field shows this while its checkbox is off; it reaches
     * the map only if the user checks the box and keeps that text.
     */
    static private final int DEFAULT_TUNNEL_COUNT = 500;
    static private final int MIN_MESSAGE_LENGTH = 1;
    static private final int MAX_TUNNEL_COUNT = 9999999;
    
    /** Messages and messagelength and tunnelcount: Implemented in validate() method  */
    static private final String ERR_MAX_MESSAGE_LENGTH_EMPTY = "The Message Length Maximum cannot be empty.";
    /**
     * Range messages are built from the same constants the checks use, so changing a bound also
     * changes the text.
     */
    static private final String ERR_MAX_MESSAGE_LENGTH_RANGE = "The Message Length Maximum value must be in the range of " 
        + MIN_MESSAGE_LENGTH + " to " + MAX_MESSAGE_LENGTH;
    static private final String ERR_MIN_MESSAGE_LENGTH_EMPTY = "The Message Length Minimum cannot be empty.";
    static private final String ERR_MIN_MESSAGE_LENGTH_RANGE = "The Message Length Minimum value must be in the range of " 
        + MIN_MESSAGE_LENGTH + " to " + MAX_MESSAGE_LENGTH;
    /**
     * Raised when max <= min, so equal values are rejected too, e.g. min 100 with max 100.
     */
    static private final String ERR_MIN_ABOVE_MAX = "The Message Length Minimum value must be less than "
        + "Message Length Maximum value.";
    
    static private final String ERR_QUEUE_SIZE_EMPTY = "The Queue Size cannot be empty.";
    static private final String ERR_QUEUE_SIZE_RANGE = "The Queue Size value must be in the range of " 
        + MIN_QUEUE_SIZE + " to " + MAX_QUEUE_SIZE;
    
    static private final String ERR_TUNNEL_COUNT_EMPTY = "The Maximum Tunnel Count cannot be empty.";
    static private final String ERR_TUNNEL_COUNT_RANGE = "The Maximum Tunnel Count value must be in the range of " 
        + MIN_TUNNEL_COUNT + " to " + MAX_TUNNEL_COUNT;

         
	/**
	 * Listeners are registered here so checkbox toggles take effect at once; the panel's
	 * checkboxes must already exist.
	 */
	public BoundsController(MessageBoundsPanel panel) {
		super();
		this.panel = panel;
        registerListeners();
	}
    public void registerListeners() {
        panel.messageLengthCheckbox.addItemListener(this);
        panel.queueSizeCheckbox.addItemListener(this);
        panel.tunnelCountCheckbox.addItemListener(this);
    }
    /* (non-Javadoc)
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent e) {
        Object src = e.getSource();
        // Both message-length fields follow one checkbox; unchecking disables them but keeps their
        // text, unlike the queue and tunnel fields below.
        if(src == panel.messageLengthCheckbox) {
            panel.minimumField.setEnabled(panel.messageLengthCheckbox.getState());
            panel.maximumField.setEnabled(panel.messageLengthCheckbox.getState());
            panel.minimumField.setEditable(panel.messageLengthCheckbox.getState());
            panel.maximumField.setEditable(panel.messageLengthCheckbox.getState());
        }
        if(src == panel.queueSizeCheckbox) {
            // Unchecking resets the text to 200, so a later check starts from the default rather
            // than the last typed value.
            if(!panel.queueSizeCheckbox.getState()){
                panel.queueSizeField.setText(String.valueOf(DEFAULT_QUEUE_SIZE));                
            }
            panel.queueSizeField.setEnabled(panel.queueSizeCheckbox.getState());
            panel.queueSizeField.setEditable(panel.queueSizeCheckbox.getState());
        }
        if(src == panel.tunnelCountCheckbox){
            if(!panel.tunnelCountCheckbox.getState()) {
                panel.tunnelCountField.setText(String.valueOf(DEFAULT_TUNNEL_COUNT));                
            }
            panel.tunnelCountField.setEnabled(panel.tunnelCountCheckbox.getState());
            panel.tunnelCountField.setEditable(panel.tunnelCountCheckbox.getState());        
        }
    }
    
    /**
     * Checks only the limits whose checkbox is on, in the order min, max, min-against-max, queue,
     * tunnel. It stops at the first failure after showing its message and focusing its field. It
     * returns true when every enabled limit is present and in range; unchecked limits are ignored
     * whatever their text.
     */
    public boolean validate(){

        /** Checking for messageLengthCheckbox  */
        if(panel.messageLengthCheckbox.getState()) {
            if(panel.minimumField.getText().length() == 0) {
                FeatureFlags.showErrorAndFocus(this, panel.minimumField, ERR_MIN_MESSAGE_LENGTH_EMPTY);
                return false;
            }
            // Example: min "0" fails the lower bound and "70000" fails the upper bound of 65536;
            // both report the min range message.
            if(Integer.parseInt(panel.minimumField.getText()) < 1 ||
               Integer.parseInt(panel.minimumField.getText()) > MAX_MESSAGE_LENGTH) {
                FeatureFlags.showErrorAndFocus(this, panel.minimumField, ERR_MIN_MESSAGE_LENGTH_RANGE);
                return false;
            }
            if(panel.maximumField.getText().length() == 0) {
                FeatureFlags.showErrorAndFocus(this, panel.maximumField, ERR_MAX_MESSAGE_LENGTH_EMPTY);
                return false;
            }
            if(Integer.parseInt(panel.maximumField.getText()) < 1 ||
                    Integer.parseInt(panel.maximumField.getText()) > MAX_MESSAGE_LENGTH) {
                FeatureFlags.showErrorAndFocus(this, panel.maximumField, ERR_MAX_MESSAGE_LENGTH_RANGE);
                return false;
            }
            // Reached only after both fields passed their own checks, so both parse; the error
            // focuses the min field.
            if(Integer.parseInt(panel.maximumField.getText()) <= Integer.parseInt(panel.minimumField.getText())) {
                FeatureFlags.showErrorAndFocus(this, panel.minimumField, ERR_MIN_ABOVE_MAX);
                return false;
            }
        }
        /** Checking for queueSizeCheckbox */
        if(panel.queueSizeCheckbox.getState()) {
            if(panel.queueSizeField.getText().length() == 0) {
                FeatureFlags.showErrorAndFocus(this, panel.queueSizeField, ERR_QUEUE_SIZE_EMPTY);
                return false;
            }
            if(Integer.parseInt(panel.queueSizeField.getText()) < MIN_QUEUE_SIZE || 
                Integer.parseInt(panel.queueSizeField.getText()) > MAX_QUEUE_SIZE) {
                FeatureFlags.showErrorAndFocus(this, panel.queueSizeField, ERR_QUEUE_SIZE_RANGE);
                return false;
            }
        }
        /** Checking for tunnelCountcheckbox */
        if(panel.tunnelCountCheckbox.getState()) {
            if(panel.tunnelCountField.getText().length() == 0) {
                FeatureFlags.showErrorAndFocus(this, panel.tunnelCountField, ERR_TUNNEL_COUNT_EMPTY);
                return false;
            }
            if(Integer.parseInt(panel.tunnelCountField.getText()) < MIN_TUNNEL_COUNT || 
                    Integer.parseInt(panel.tunnelCountField.getText()) > MAX_TUNNEL_COUNT) {
                FeatureFlags.showErrorAndFocus(this, panel.tunnelCountField, ERR_TUNNEL_COUNT_RANGE);
                return false;
            }
        }
        return true;
    }
	
	/**
	 * Validity check.
	 * @return whether this controller has all required info.
	 */
    public boolean isValid() {
        // Always true; the real checks are in validate, which the editor calls instead.
        return true;
    }


	/**
	 * Save cache to data.
	 * @param map object to save to
	 */
	public void applyTo(GtpMap map) {
        // A null map is ignored and nothing is written.
        if(map != null) {
            if(panel.messageLengthCheckbox.getState()) {
                // With the box on, values are written only when both fields hold text; otherwise
                // the map keeps its previous min and max.
                if(panel.maximumField.getText().length() > 0 && panel.minimumField.getText().length() > 0) {
                    map.setMessageLengthMax(Integer.parseInt(panel.maximumField.getText()));
                    map.setMessageLengthMin(Integer.parseInt(panel.minimumField.getText()));
                }
            } else {
                // 0 marks the message length limit as off; loadFrom reads 0 back as an unchecked
                // box.
                map.setMessageLengthMax(0);
                map.setMessageLengthMin(0);
            }
            if(panel.queueSizeCheckbox.getState()) {
                if(panel.queueSizeField.getText().length() > 0) {
                    map.setRequestQueue(Integer.parseInt(panel.queueSizeField.getText()));
                }
            } else {
                // Queue and tunnel use the same convention. Example: with the queue box off and
                // the field showing 200, the map gets 0, not 200.
                map.setRequestQueue(0);
            }
            if(panel.tunnelCountCheckbox.getState()) {
                if(panel.tunnelCountField.getText().length() > 0) {
                    map.setTunnelLimit(Integer.parseInt(panel.tunnelCountField.getText()));
                }
            } else {
                map.setTunnelLimit(0);
            }
        }
	}

	/**
	 * Reset panel and cache.
	 */
	public void resetFields() {
        // Puts every limit in the off state: message fields cleared, queue and tunnel fields set
        // to their defaults, all disabled and read-only.
        panel.messageLengthCheckbox.setState(false);
        panel.maximumField.setText("");
        panel.minimumField.setText("");
        panel.maximumField.setEditable(false);
        panel.minimumField.setEditable(false);
        panel.maximumField.setEnabled(false);
        panel.minimumField.setEnabled(false);
        panel.queueSizeCheckbox.setState(false);
        panel.queueSizeField.setText(String.valueOf(DEFAULT_QUEUE_SIZE));
        panel.queueSizeField.setEditable(false);
        panel.queueSizeField.setEnabled(false);
        panel.tunnelCountCheckbox.setState(false);
        panel.tunnelCountField.setText(String.valueOf(DEFAULT_TUNNEL_COUNT));
        panel.tunnelCountField.setEditable(false);
        panel.tunnelCountField.setEnabled(false);

	}

	/**
	 * Load data to cache and panel.
	 * @param map source data
	 */
	public void loadFrom(GtpMap map) {
        // A null map clears the form through resetFields.
        if(map == null) resetFields();
        else {
            // The message limit counts as on only if both stored values are positive; e.g. max 500
            // with min 0 loads as unchecked with empty fields.
            if(map.getMessageLengthMax() > 0 && map.getMessageLengthMin() > 0) {
                panel.messageLengthCheckbox.setState(true);
                panel.maximumField.setText(String.valueOf(map.getMessageLengthMax()));
                panel.minimumField.setText(String.valueOf(map.getMessageLengthMin()));
                panel.maximumField.setEditable(true);
                panel.minimumField.setEditable(true);
                panel.maximumField.setEnabled(true);
                panel.minimumField.setEnabled(true);
            } else {
                panel.messageLengthCheckbox.setState(false);
                panel.maximumField.setText("");
                panel.minimumField.setText("");
                panel.maximumField.setEditable(false);
                panel.minimumField.setEditable(false);
                panel.maximumField.setEnabled(false);
                panel.minimumField.setEnabled(false);
            }
            // Any positive queue size checks the box and shows the stored value; 0 or less shows
            // the default 200 with the box off.
            if(map.getRequestQueue() > 0) {
                panel.queueSizeCheckbox.setState(true);
                panel.queueSizeField.setText(String.valueOf(map.getRequestQueue()));
                panel.queueSizeField.setEditable(true);
                panel.queueSizeField.setEnabled(true);
            } else {
                panel.queueSizeField.setText(String.valueOf(DEFAULT_QUEUE_SIZE));            
                panel.queueSizeCheckbox.setState(false);
                panel.queueSizeField.setEditable(false);
                panel.queueSizeField.setEnabled(false);
            }
            // Same rule for the tunnel limit, which falls back to 500.
            if(map.getTunnelLimit() > 0) {
                panel.tunnelCountCheckbox.setState(true);
                panel.tunnelCountField.setText(String.valueOf(map.getTunnelLimit()));                
                panel.tunnelCountCheckbox.setState(true);
                panel.tunnelCountField.setEditable(true);
                panel.tunnelCountField.setEnabled(true);
            } else {
                panel.tunnelCountField.setText(String.valueOf(DEFAULT_TUNNEL_COUNT));                            
                panel.tunnelCountCheckbox.setState(false);
                panel.tunnelCountField.setEditable(false);
                panel.tunnelCountField.setEnabled(false);                
            }            
        
        }
	}
    /**
     * Returns the form so the editor can add it as the Bounds tab.
     */
    public Panel getPanel() {
        return panel;
    }

}
