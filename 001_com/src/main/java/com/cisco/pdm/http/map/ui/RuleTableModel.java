/*
 * Turns one HttpMap into nine fixed summary rows, one per inspection area, with the columns Field,
 * Enabled, Value, Action and Generate Syslog. populateRows builds RuleRow objects in a fixed order
 * and hands them to setRows, and getValueAt maps column indexes onto RuleRow getters. Each method
 * list is condensed by MethodSummary, which groups method names by action and syslog flag into
 * newline-separated lines. Its lines stay aligned across the Value, Action and Syslog columns and
 * end with the default rule.
 */
package com.cisco.pdm.http.map.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.httpmap.ActionRule;
import com.cisco.pdm.pdmdata.httpmap.ContentLengthRule;
import com.cisco.pdm.pdmdata.httpmap.ContentTypeVerificationRule;
import com.cisco.pdm.pdmdata.httpmap.HttpMap;
import com.cisco.pdm.pdmdata.httpmap.MaxHeaderLengthRule;
import com.cisco.pdm.pdmdata.httpmap.MaxUriLengthRule;
import com.cisco.pdm.pdmdata.httpmap.MethodRule;
import com.cisco.pdm.pdmdata.httpmap.MethodRuleList;
import com.cisco.pdm.pdmdata.httpmap.StrictHttpRule;

import java.util.Enumeration;
import java.util.Vector;

@SuppressWarnings("serial")
class RuleTableModel extends VectorTableModel {

    /**
     * Table columns
     */
    public static final int COLUMN_FIELD = 0;
    /**
     * Each index is one more than the previous, giving 0 to 4 in the same order as COLUMN_NAMES.
     */
    public static final int COLUMN_ENABLED = COLUMN_FIELD + 1;
    public static final int COLUMN_VALUE = COLUMN_ENABLED + 1;
    public static final int COLUMN_ACTION = COLUMN_VALUE + 1;
    public static final int COLUMN_SYSLOG = COLUMN_ACTION + 1;
    
    /**
     * Matches the nine rows populateRows adds.
     */
    public static final int INITIAL_CAPACITY = 9;
    
    private static final String[] COLUMN_NAMES = new String[] {"Field", "Enabled", "Value", "Action", "Generate Syslog"};
    
    RuleTableModel(){
        super();
        setColumnNames(COLUMN_NAMES);
        setColumnClasses(VectorTableModel.KEY_TYPE, VectorTableModel.FLAG_TYPE, VectorTableModel.TEXT_TYPE, VectorTableModel.TEXT_TYPE,
                VectorTableModel.TEXT_TYPE);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // rows holds only RuleRow objects, because populateRows is what fills it.
        RuleRow r = (RuleRow)rows.get(rowIndex);
        switch (columnIndex) {
            case COLUMN_FIELD : {
                return r.getField();
            }
            case COLUMN_ENABLED : {
                return r.getEnabled();
            }
            case COLUMN_VALUE : {
                return r.getValue();
            }
            case COLUMN_ACTION : {
                return r.getAction();
            }
            case COLUMN_SYSLOG : {
                return r.getSyslog();
            }
            // Column indexes outside 0 to 4 yield an empty string.
            default : {
                return "";
            }
        }
    }
    
    /**
     * All three result strings are built in the constructor, so names, actions and syslogFlags can
     * be read right after construction.
     */
    class MethodSummary {
        StringBuffer namesBuffer = new StringBuffer();
        StringBuffer actionsBuffer = new StringBuffer();
        StringBuffer syslogBuffer = new StringBuffer();
        MethodRuleList rule;
        String names, actions, syslogFlags;
        
        MethodSummary(MethodRuleList rule){
            this.rule = rule;
            buildSummary();
        }
        
        /*
         * Groups the method names by action and syslog flag, one line per group,
         * followed by the default rule.
         */
        private void buildSummary(){
            // Needs at least three action names, compared in the order allow, drop, reset. A
            // method whose action matches none of them is left out of the summary. For example,
            // GET and POST allowed with log and PUT dropped without log give names
            // "GET,POST\nPUT\n-- Default --", actions "Allow\nDrop\n" followed by the default's
            // action, and syslog "Yes\nNo\n" followed by the default's flag.
            String[] action = ActionRule.getActionNames();
            // 0 - allow, 1 - drop, 2 - reset
            StringBuffer allowLog = new StringBuffer();
            StringBuffer allowNoLog = new StringBuffer();
            StringBuffer dropLog = new StringBuffer();
            StringBuffer dropNoLog = new StringBuffer();
            StringBuffer resetLog = new StringBuffer();
            StringBuffer resetNoLog = new StringBuffer();
            String allDefault = "-- Default --";
            String allow = "Allow";            
            String drop = "Drop";
            String reset = "Reset";
            String naStr = "N/A";
            String yesStr = "Yes";
            String noStr = "No";
            char comma = ',';
            Enumeration en = rule.getValueEnumeration();
            MethodRule mr;
            while (en.hasMoreElements()) {
                mr = (MethodRule)en.nextElement();
                // The entry keyed "default" is skipped here and shown last from getDefaultRule
                // instead.
                if (mr.getKey().equals("default")) {
                    continue;
                }
                if (mr.getAction().equals(action[0])) {
                    if (mr.isLog()) {
                        allowLog.append(mr.getKey()).append(comma);
                    }
                    else {
                        allowNoLog.append(mr.getKey()).append(comma);
                    }
                }
                else if (mr.getAction().equals(action[1])) {
                    if (mr.isLog()) {
                        dropLog.append(mr.getKey()).append(comma);
                    }
                    else {
                        dropNoLog.append(mr.getKey()).append(comma);
                    }
                }
                else if (mr.getAction().equals(action[2])) {
                    if (mr.isLog()) {
                        resetLog.append(mr.getKey()).append(comma);
                    }
                    else {
                        resetNoLog.append(mr.getKey()).append(comma);
                    }
                }
            }
            // Groups are written in a fixed order, and empty groups are skipped. Each written
            // group adds one line to all three buffers, so line i of each column describes the
            // same group.
            appendGroup(allowLog, allow, yesStr);
            appendGroup(allowNoLog, allow, noStr);
            appendGroup(dropLog, drop, yesStr);
            appendGroup(dropNoLog, drop, noStr);
            appendGroup(resetLog, reset, yesStr);
            appendGroup(resetNoLog, reset, noStr);

            MethodRule mr2 = rule.getDefaultRule();

            namesBuffer.append(allDefault);
            // Without a default rule, the action shows the No Action placeholder and the syslog
            // flag shows N/A.
            actionsBuffer.append(mr2 == null ? HttpMapPanel.NO_ACTION_PLACEHOLDER : mr2.getAction());
            syslogBuffer.append(mr2 == null ? naStr : (mr2.isLog() ? yesStr : noStr));

            names = namesBuffer.toString();
            actions = actionsBuffer.toString();
            syslogFlags = syslogBuffer.toString();
        }
        
        /**
         * Drops the trailing comma, so "GET,POST," becomes "GET,POST". It then writes one line to
         * each of the three buffers.
         */
        private void appendGroup(StringBuffer sb, String action, String syslog){
            char newline = '\n';
            if(sb.length() > 0){
                String name = sb.toString();
                if(name.trim().endsWith(",")){
                    name = name.substring(0, name.lastIndexOf(","));
                }
                namesBuffer.append(name).append(newline);
                actionsBuffer.append(action).append(newline);
                syslogBuffer.append(syslog).append(newline);
            }
        }
    }
    
	/**
	 * Replaces rows with a fresh vector on every call and hands it to setRows, so earlier rows
	 * never remain.
	 */
	public void populateRows(HttpMap detailRule) {
        String na = "N/A";
        String yes = "Yes";
        String no = "No";
        
        rows = new Vector<RuleRow>(RuleTableModel.INITIAL_CAPACITY);
        int req_max = detailRule.getMaxHeaderLength().getMaxRequestLength();
        int rep_max = detailRule.getMaxHeaderLength().getMaxResponseLength();
        int min = detailRule.getContentLength().getMin();
        int max = detailRule.getContentLength().getMax();

        // An empty length part is left out: request 100 and response 0 give "Request= 100 bytes ".
        // When both are 0, the Value cell is an empty string even though the rule is enabled.
        String headerString = (req_max > 0 ? "Request= " + req_max+" bytes " : "") + (rep_max > 0 ? "Response= " + rep_max+" bytes" : "");
        String bodyString = (min > 0 ? "Minimum= " + min+" bytes " : "") + (max > 0 ? "Maximum= " +max+" bytes" : "");
        
        StrictHttpRule sh_rule = detailRule.getStrictHttp();
        
        // The RFC compliance row always shows Enabled as Yes and Value as N/A.
        RuleRow rule1 = new RuleRow(HttpMapRulesPanel.RFC_COMPLIANCE_ROW, yes, na, sh_rule.getAction(),(sh_rule.isLog() ? yes : no ));                              
        rows.add(rule1);
       
        ContentTypeVerificationRule ctv_rule = detailRule.getContentTypeVerification();
        // A disabled rule shows N/A as its action, but its syslog cell still reflects isLog.
        RuleRow rule2 = new RuleRow(HttpMapRulesPanel.CONTENT_TYPE_ROW, (ctv_rule.isEnabled() ? yes : no), na, (ctv_rule.isEnabled() ? ctv_rule.getAction() : na), ctv_rule.isLog() ? yes : no);
        rows.add(rule2);
        
        MaxUriLengthRule mul_rule = detailRule.getMaxUriLength();
        RuleRow rule3 = new RuleRow(HttpMapRulesPanel.MAX_URI_LENGTH_ROW, mul_rule.isEnabled() ? yes : no, (mul_rule.isEnabled() ? (mul_rule.getMax()+" bytes") : na),
                mul_rule.isEnabled() ? mul_rule.getAction() : na, mul_rule.isLog() ? yes : no);
        rows.add(rule3);
        
        MaxHeaderLengthRule mh_rule = detailRule.getMaxHeaderLength();
        RuleRow rule4 = new RuleRow(HttpMapRulesPanel.HEADER_LENGTH_ROW, mh_rule.isEnabled() ? yes : no, (mh_rule.isEnabled() ? headerString : na),
                mh_rule.isEnabled() ? mh_rule.getAction() : na, mh_rule.isLog() ? yes : no);
        rows.add(rule4);
        
        ContentLengthRule cl_rule = detailRule.getContentLength();
        RuleRow rule5 = new RuleRow(HttpMapRulesPanel.BODY_LENGTH_ROW, cl_rule.isEnabled() ? yes : no, (cl_rule.isEnabled() ? bodyString : na),
                cl_rule.isEnabled() ? cl_rule.getAction() : na, cl_rule.isLog() ? yes : no);
        rows.add(rule5);
        
        RuleRow rule6 = createMethodRow(detailRule.getRfcMethods(), HttpMapRulesPanel.RFC_REQUEST_METHODS_ROW);
        rows.add(rule6);
        
        RuleRow rule7 = createMethodRow(detailRule.getExtMethods(), HttpMapRulesPanel.EXT_REQUEST_METHODS_ROW);
        rows.add(rule7);
	        
        // The port misuse list is the one shown under the Application Categories label.
        RuleRow rule8 = createMethodRow(detailRule.getPortMisuse(), HttpMapRulesPanel.APPLICATION_CATEGORIES_ROW);
        rows.add(rule8);
        
        RuleRow rule9 = createMethodRow(detailRule.getTransferEncoding(), HttpMapRulesPanel.TRANSFER_ENCODING_ROW);
        rows.add(rule9);
        
        setRows(rows);
    }
    
    /**
     * A list with no rules yields Enabled "No" and N/A in the other three cells; otherwise the
     * cells come from a MethodSummary.
     */
    private RuleRow createMethodRow(MethodRuleList rule2, String label){
        String na = "N/A";
        String yes = "Yes";
        String no = "No";
        RuleRow rule;
        String enabled, names, actions, syslog;
        if (rule2.hasRules()) {
            enabled = yes;
            MethodSummary summary = new MethodSummary(rule2);
            names = summary.names;
            actions = summary.actions;
            syslog = summary.syslogFlags;
        }
        else {
            enabled = no;
            names = na;
            actions = na;
            syslog = na;
        }
        rule = new RuleRow(label, enabled, names, actions, syslog);
        return rule;        
    }

    /**
     * Holds the five display strings of one row in column order.
     */
    class RuleRow {
        String field, enabled, value, action, syslog;
        RuleRow(String field, String enabled, String value, String action, String syslog) {
            this.field = field;
            this.enabled = enabled;
            this.value = value;
            this.action = action;
            this.syslog = syslog;
        }
        String getField(){
            return field;
        }
        String getEnabled(){
            return enabled;
        }
        String getValue(){
            return value;
        }
        String getAction(){
            return action;
        }
        String getSyslog(){
            return syslog;
        }        
    }
}
