/*
 * Reads pipe-delimited metric records line by line from a BufferedReader and routes each one by
 * its first token. Records for named instances are handed whole to the matching object found
 * through AppState. Clock, timezone, config-state and VPN records set shared AppState or
 * AppContext fields directly. The header line's tokens are kept in static metricNames for
 * getMetricIds until a METRICS_INFO END record clears them. Lines that throw are logged and
 * collected, and one data warning is queued to the Swing event thread after the loop.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.cli.CliContext;

import java.io.BufferedReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 *Metrics Data parser
 *
 */
public final class MetricsParser
{
    /**
     * Checked before each read, so setting it false from elsewhere stops the loop before the next
     * line is read.
     */
    public static boolean running = true;
	/**
	 * Holds the state of the latest MEM record: true when that line contains an MH field.
	 */
	private static boolean memHighWater = true;
	/**
	 * Set at the end of each parseMetrics call, so it only covers the records read in that call.
	 */
	private static boolean graphsPending = true;
	/**
	 * Filled from each call's header line and cleared only on METRICS_INFO END, so a stream ending
	 * without END leaves its names to be added to by the next call.
	 */
	private static Vector metricNames = new Vector();
	/**
	 * Used as a set of logged type strings; it is never cleared, so an unknown type is logged once
	 * for the whole run.
	 */
	public static Hashtable unrecognizedTypes = new Hashtable();

    private static AppContext deviceState = AppContext.getMainInstance();
    /**
     * Created on the first failure and never reset, so it grows across calls; it gets a null entry
     * when the failing line had no instance name.
     */
    private static Vector failedLines = null;
    /**
     * Keeps the CONFIG_STATUS decode stack trace to a single print for the whole run.
     */
    private static boolean decodeWarned = false;
    
    public static void parseMetrics(Object obj,String firstLine)
    {
        Object instanceObj = null;
        StringTokenizer line;
        boolean hasMoreTokenVal ;
        String type;
        SampleHistoryBase base = null;
        String data;


		// For example, a header of "12|34" appends "12" and "34", which getMetricIds later parses
		// as ints.
		StringTokenizer token = new StringTokenizer(firstLine, "|");
		while (token.hasMoreTokens())
		{
			metricNames.addElement(token.nextElement());
		}

		BufferedReader br = (BufferedReader)obj;

	
		boolean hasPending = false;
		data = null;

	    // Ends at end of stream, at a METRICS_INFO END record, or once running is false.
	    while ( running )
		{
			String instanceName = null;
			try {
				data = br.readLine();
				if (data == null)
					break;

				if (data.equals(""))
					continue;

				line = new StringTokenizer(data,"|");
				// A line made only of '|' characters has no token and throws here; the outer catch
				// logs it and moves on.
				type = line.nextToken();

				// METRICS_INFO records with any subtype other than END are skipped.
				if (type.equals("METRICS_INFO")) {
					type = line.nextToken();
					if (!type.equals("END"))
						continue;
					// END marks the end of the metrics stream
					metricNames.removeAllElements();
					break;
				}
				else
				if (type.equals("INTERFACE"))
				{
					instanceName = GraphableInterface.interfacePrefix+line.nextToken();
				}
				else
				if (type.equals("VLAN"))
				{
					instanceName = InterfaceStats.PREFIX+line.nextToken();
				}
				else
				if (type.equals("CPU"))
				{
					instanceName = "CPU";
				}
				else
				if (type.equals("IDS"))
				{
					instanceName = "IP Audit";
				}
				else
				if (type.equals("MEM"))
				{
					instanceName = "Memory";
					memHighWater = (data.indexOf("|MH|") != -1);
				}
				else 
				if (type.equals("BLOCK"))
				{
					instanceName = "Blocks";
				}
				else
				if (type.equals("XLATE"))
				{
					instanceName = "Xlates";
				}
				else
				if (type.equals("FOVER"))
				{
					instanceName = "Graphs";
					hasPending = true;
				}
				else
				if (type.equals("PERFMON"))
					instanceName = "Perfmon";
				else
				if (type.equals("SA"))
					instanceName = IpSecGroup.groupName;
				else
				if (type.equals("TUNNEL"))
					instanceName = WebVpnSessionMonitor.SERVICE_NAME;


				// A record whose instance name is not registered is dropped silently; a found
				// instance parses the full raw line itself.
				if (instanceName != null) 
				{
					if ((instanceObj = AppState.findByName(instanceName)) != null)
					{
						base =(SampleHistoryBase)instanceObj;
						base.parseUpdate(data);
						AppState.running = true;
					}
				}
				else
				if (type.equals("TIMESTAMP"))
				{
					    try
					    {
						    AppState.startTime = Long.parseLong(line.nextToken());
					    }
					    catch(Exception e){
					        CliContext.logError("CLIMetricsParser:parseMetricInfo:TIMESTAMP:"+data);
					    }

					    // The remaining tokens are read in pairs of zone id and offset, with the
					    // offset multiplied by 60 (330 becomes 19800). A single leftover token
					    // still sets the zone id, then fails on the missing offset and is logged.
					    while (line.hasMoreTokens())
					    {
					        try
					        {
								AppState.timeZoneId = line.nextToken();
								AppState.offset = Long.parseLong(line.nextToken())*60;
					        }
					        catch(Exception e){
						    	CliContext.logError("CLIMetricsParser:parseMetricInfo:timezone:"+data);
					        }
					    }
				}
				else
				if (type.equals("VERSION"))
				{	
				}
				else
				if (type.equals("UPTIME"))
				{
					try
					{
						AppState.currentTime= Long.parseLong(line.nextToken());
					}
					catch(Exception e)
					{
						CliContext.logError("CLIMetricsParser:parseMetricInfo:UPTIME:"+data);
					}
                    
					// After the current time the layout is one skipped token, the config change
					// time, three skipped tokens, then the state. Integer.decode reads the state,
					// so "0x1F" gives 31; a bad state number is reported by its own inner catch.
					if (line.hasMoreTokens())
					{
					    try
					    {
					        line.nextToken();
							deviceState.noteConfigChangeTime(Long.parseLong(line.nextToken()));
							line.nextToken();
							line.nextToken();
							line.nextToken();

                            try
                            {
								int st =Integer.decode(line.nextToken()).intValue();
                                deviceState.setState(st);
                				
							}catch(NumberFormatException ne)
                			{
                			    if (!decodeWarned)
                			    {
                			        decodeWarned = true;
					                System.out.println("CLIMetricsParser.parseMetricInfoCONFIG_STATUS decode\n");
					                ne.printStackTrace();
					            }
                			}
					    }
					    catch(Exception e){
						    CliContext.logError("CLIMetricsParser:parseMetricInfo:CONFIG_MOD:"+data);
						}
					}
				}
				else
				if (type.equals("VPN_LIGHT"))
				{
					try
					{
						 // Any value other than exactly "on" sets enabled to false.
						 hasMoreTokenVal=  line.nextToken().equals("on");
						 if( hasMoreTokenVal) 
							AppState.enabled = true;
						 else 
							AppState.enabled = false;
					}
					catch(Exception e)
					{
						CliContext.logError("CLIMetricsParser:parseMetricInfo:VPN_LIGHT:"+data);
					}
				}
				else
				if (type.equals("CHANGE"))
					continue;
				else
				if (unrecognizedTypes.get(type) == null)
				{	// report each unknown record type only once
					unrecognizedTypes.put(type,type);
					CliContext.logError("CLIMetricsParser:parseMetricInfo:Unrecognized:"+data);
				}
			} catch (Exception e) {
				// A failing line does not end the loop; its instance name is kept for the warning
				// shown after the loop.
				CliContext.logError("Exception while parsing line:"+data);
				if (failedLines == null)
					failedLines = new Vector();
				failedLines.add(instanceName);
				if (CliContext.isDebugEnabled())
					e.printStackTrace();
			}
		}

		// Queued on the Swing event thread because it shows UI; skipped if a warning was already
		// shown or no line failed.
		if (!Poller.isWarningShown() && (failedLines != null)) {
			SwingUtilities.invokeLater(new Runnable() {
 				public void run() {
					Poller.showDataWarning(failedLines);
				}
			});
		}
	
		// False unless a FOVER record was read during this call.
		graphsPending = hasPending;
	}

	public static int[] getMetricIds()
	{
		// Every name must parse as an int; the first failure prints a trace and leaves the
		// remaining slots at 0, so names 5, x, 7 give [5, 0, 0].
		int[] ids = new int[metricNames.size()];

		Enumeration en = metricNames.elements();

		try {
			for (int i=0, size=metricNames.size(); i<size; i++)
				ids[i] = Integer.parseInt((String)en.nextElement());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ids;
	}

	public static boolean isMemHighWater() {
		return memHighWater;
	}

	public static boolean hasGraphsPending() {
		return graphsPending;
	}
}
