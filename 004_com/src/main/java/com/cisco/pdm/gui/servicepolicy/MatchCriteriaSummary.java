/*
 * Lists the match criteria of a class map as icon-and-text rows. populate clears the list and
 * checks each kind of criterion in a fixed order, adding a row for each one that is set. It passes
 * a running row index through the DSCP and IP precedence helpers, and each helper returns the next
 * free row. When nothing else added a row, a placeholder row is added, except for a class map
 * named class-default, which gets its own row instead.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.policy.ClassMap;

import java.util.Vector;

public class MatchCriteriaSummary extends ImageLabelList {
	
	/**
	 * detailed affects only the DSCP and precedence helpers: when it is false, two or more values
	 * collapse into a single count row.
	 */
	public void populate(ClassMap classMap, boolean detailed) {
	  clear();

	  int nextRow = 0;
	  String text = "";
	  
	  if (classMap.getDefaultInspection()) {
	    text = "default-inspections";
	    addItem(nextRow++,PDMImages.tbl_inspection16,text);
	  }
	  if (classMap.getTunnelGroup() != null) {
	    text = new StringBuffer().append("tunnel-group ").append(classMap.
            getTunnelGroup()).toString();
	    addItem(nextRow++,PDMImages.tbl_tunnelgrp16,text);
	  }
	  if (classMap.getFlowIpDestination()) {
	    text = "flow destination ip address ";
	    addItem(nextRow++,PDMImages.tbl_tunnelgrp16,text);
	  }
	  if (classMap.getPortMatch() != null) {
	    ServiceSpec spec = classMap.getPortMatch();
	    text = spec.getDetail();
	    addItem(nextRow++,FeatureFlags.getProtocolIcon(spec.getCategory()),text);
	  }
	  
	  // A minimum port of -1 means there is no RTP range. The upper bound shown is min plus range,
	  // so min 16384 with range 100 reads "rtp 16384-16484".
	  if (classMap.getRtpMinPort() != -1) {
	    int min = classMap.getRtpMinPort();
	    int max = min + classMap.getRtpRange();
	    text = new StringBuffer().append("rtp ").append(String.valueOf(min)).
	        append("-").append(String.valueOf(max)).toString();
	    addItem(nextRow++,PDMImages.tbl_rtp16,text);
	  }
	  // The helpers return the updated row index, and it must be stored here so that later rows
	  // come after theirs.
	  if (classMap.getDscpValues().size() > 0) {
	    nextRow = addDscpRows(nextRow,classMap,detailed);
	  }
	  if (classMap.getPrecedences().size() > 0) {
	    nextRow = addIpPrecedenceRows(nextRow,classMap,detailed);
	  }
	  if ( classMap.getMatchAny() ) {
	    text = "any traffic";
	    addItem(nextRow++,PDMImages.tbl_any16,text);
	  }
	  // The class-default row is added even when other criteria were listed. The "no match
	  // criteria" row appears only when nextRow is still 0, meaning no earlier check added a row.
	  if (classMap.getName().equals("class-default")) {
	    text = "class-default";
	    addItem(nextRow++,PDMImages.tbl_any16,text);
	  } else if (nextRow == 0) {
	    text = "no match criteria";
        addItem(nextRow++,PDMImages.tbl_any16,text);
	  }
	  repaint();
	}

    /**
     * Returns the row index after the last row it added. In summary mode, two or more values give
     * one row such as "ip prec (3 values)". A single value, or any count in detailed mode, gets
     * one row per value, named by precedenceNameOf, or by its number when that returns null.
     */
    private int addIpPrecedenceRows(int nextRow, ClassMap classMap, boolean detailed) {
        Vector values = classMap.getPrecedences();
        if (!detailed && (values.size() > 1)) {
            String txt = new StringBuffer().append("ip prec (").append(values.size()).
                    append(" values)").toString();

            addItem(nextRow++, PDMImages.tbl_ipprecedence16, txt);
        } else {
            for (int i = 0; i < values.size(); i++) {
                Integer precedence = (Integer)values.elementAt(i);
                String name = ClassMap.precedenceNameOf(precedence);
                if (name == null) {
                    name = precedence.toString();
                }
                String txt = new StringBuffer().append("ip prec ").append(name).toString();
                addItem(nextRow++, PDMImages.tbl_ipprecedence16, txt);
            }
        }
        return nextRow;
    }

    /**
     * Works like the precedence rows. For example, detailed mode with two values adds two rows,
     * each using dscpNameOf's name when it is non-null and the bare number otherwise, and returns
     * nextRow plus 2.
     */
    private int addDscpRows(int nextRow, ClassMap classMap, boolean detailed) {
        Vector values = classMap.getDscpValues();
        if (!detailed && (values.size() > 1)) {
            String txt = new StringBuffer().append("dscp (").append(values.size()).
                    append(" values)").toString();

            addItem(nextRow++, PDMImages.tbl_dscp16, txt);
        } else {
            for (int i = 0; i < values.size(); i++) {
                Integer dscp = (Integer)values.elementAt(i);
                String name = ClassMap.dscpNameOf(dscp);
                if (name == null) {
                    name = dscp.toString();
                }
                String txt = new StringBuffer().append("dscp ").append(name).toString();
                addItem(nextRow++, PDMImages.tbl_dscp16, txt);
            }

        }
        return nextRow;
    }

	
}
