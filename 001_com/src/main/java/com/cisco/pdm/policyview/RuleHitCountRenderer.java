/*
 * Renders a rule's HitStatistics right-aligned, marking ranked rules with a top-ten icon, and
 * builds an HTML table tooltip from the same statistics. setValue stores the value that
 * getToolTipText later reads, so the tooltip describes the last value set, and dispose clears it.
 * Shared static formatters format hit counts and last-hit times.
 */
package com.cisco.pdm.policyview;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.acl.HitStatistics;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.table.renderer.ValueCellRenderer;

import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class RuleHitCountRenderer extends ValueCellRenderer implements Disposable{

			HitStatistics ruleHit;
			public static Icon topRankIcon = ImageResources.toptenIcon;
			static private NumberFormat numberFormat = NumberFormat.getInstance();
			private static final DateFormat dateFormat = DateFormat.
				getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
		
			static {
				// Setting the default to null makes the next getDefault return the system zone, so
				// the formatter uses that zone even if the program changed the default; the
				// previous default is then restored.
				TimeZone zone = TimeZone.getDefault();
				TimeZone.setDefault(null);
				dateFormat.setTimeZone(TimeZone.getDefault());
				TimeZone.setDefault(zone);
			}
		    
		    public RuleHitCountRenderer() {
			super(SwingConstants.RIGHT);
		    }
	
			protected void setValue(Object value){
				ruleHit = (HitStatistics)value;
				setText(ruleHit.toString());
				// A position of -1 means the rule has no rank, so no icon is shown; the icon is
				// reset to null so one from an earlier value does not remain.
				if(ruleHit.getPosition() != -1){
					setIcon(topRankIcon);
				}else{
					setIcon(null);
				}
			}
			
		    public String getToolTipText(MouseEvent event){
		    	StringBuffer sb = new StringBuffer();
		    	sb.append("<html><table cellspacing=0 cellpadding=0>");
		    	
		    	if(ruleHit.isEnabled()){
		    		sb.append("<tr><td>Rule hits are not available&nbsp;");
		    		sb.append("</td><td>for implicit rules.");
					sb.append("</td></tr>");
				}else{
	 		    	if(ruleHit.getPosition() != -1){
			    		sb.append("<tr><td>Top 10 Rank: &nbsp;</td><td>");
			    		sb.append("<b>").append(ruleHit.getPosition());
			    		sb.append("</b>").append(" (Last 1 hour)");
						sb.append("</td></tr>");
			    	}

			    	// A hit count of -1 leaves out the count, last-hit and update-time rows.
			    	if(ruleHit.getHitCount() != -1){
			    		sb.append("<tr><td>Total Rule Hits: &nbsp;</td><td>");
			    		sb.append("<b>").append(numberFormat.format(ruleHit.getHitCount())).append("</b>");
						sb.append("</td></tr>");
						// Hit time is in seconds and is scaled to milliseconds for Date, e.g. 1000
						// becomes 1,000,000 ms; zero or negative times skip the row.
						long epoch = ruleHit.getHitTime();
			    		if(epoch > 0){
			    			sb.append("<tr><td>Last Rule Hit: &nbsp;</td><td>");
							sb.append(dateFormat.format(new Date(epoch*1000)));
							sb.append("</td></tr>");
						}
			
			    		sb.append("<tr><td>Rule hits updated at: &nbsp;</td><td>");
			    		sb.append(HitStatistics.getLabel());
						sb.append("</td></tr>");
        			}
                    
                    // Exactly one status row is added: disabled, connection lost, or the update
                    // interval read from the preferences.
                    if (HitStatistics.getCurrentState() == HitStatistics.STATE_INITIAL){
                        sb.append("<tr><td>Rule Hit Count Feature: &nbsp;</td><td>");
                        sb.append("disabled by user (See Tools > Preferences > Rule Tables menu to enable it)");
                        sb.append("</td></tr>");
                    }
                    else if (HitStatistics.getCurrentState() == HitStatistics.STATE_EXPIRED){
                        sb.append("<tr><td>Update Status: &nbsp;</td><td>");
                        sb.append("Connection Lost");
                        sb.append("</td></tr>");
                    }
                    else{
			    		sb.append("<tr><td>Update Interval: &nbsp;</td><td>");
		    			sb.append("every "+UserPreferences.getInt("ruletable.hitfrequency")+" seconds");
						sb.append("</td></tr>");
                    }

					if(ruleHit.getPosition() != -1){
			    		sb.append("<tr><td>Top 10 updated at: &nbsp;</td><td>");
			    		sb.append(HitStatistics.getSuffix());
						sb.append("</td></tr>");
        			}
				}

				sb.append("</table></html>");
		    	return sb.toString();
		    }

			public void dispose(){
				ruleHit = null;
			}
		}
