package com.cisco.pdm.botnet.view;

import com.cisco.pdm.threatstats.StatRecord;
import com.cisco.pdm.threatstats.ThreatStatistics;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.applet.support.WorkerTask;

import java.awt.Cursor;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Static helpers that fetch TCP Intercept statistics and parse the command output into
 * ThreatStatistics entries.
 */
public class TcpInterceptStats
{
    public static final String MONITOR_WINDOW_LABEL = "Monitoring window size:";
    public static final String MINS_SUFFIX = " mins";
    public static final String SECS_SUFFIX = " secs";
    public static final String SAMPLING_INTERVAL_LABEL = "Sampling interval:";
    public static final String SAMPLING_HISTORY_LABEL = "Sampling History";
    public static final int SAMPLE_LINE_COUNT = 60;

    public static void showLoadingStats(String command)
    {
        String waitMessage = "Please wait while the TCP Intercept statistics data is being retrieved...";
        showWaitDialog(command, waitMessage);
    }

    /**
     * The worker is started before setVisible, and the default cursor is restored only once
     * setVisible returns.
     */
    public static void showWaitDialog(String command, String phase)
    {
        // Show waiting dialog.
        final StatusDialog statusDialog = StatusDialog.getInstance(DeviceContext.getFrame());

        statusDialog.setTitle("Please wait...");
        statusDialog.setPhaseText(phase);
        statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        statusDialog.getProgressBar().setIndeterminate(true);

        WorkerTask.submitWithData(new StatusDialogWorker(statusDialog, command), null);
        statusDialog.setVisible(true);
        // Cleanup.
        statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * This function parses the command line output and fills the data
     * The sample command line text looklike this:

    show threat-detection statistics top tcp-intercept detail
    Monitoring window size: 30 mins Sampling interval: 30 secs

    Rank  Server IP:Port     Interface     Average     Current     Total     Source IP(Last Attack Time)
    1.    192.168.1.16:53    dmz              96/s        96/s     172163     192.168.1.16(10 mins, 6 secs ago)
    Sampling History:  89      102        90      102       114       115
    87        73       110       65       112       113
    116       100       77       120       109       101
    100       88        93       91        99        86
    92        96        79      113        88        77
    102        81        87      118       101       124
    50        50        97       99       104        80
    104        86       100       95        95        94

    * @param text - the output of the command line
    */
    public static void parseStatistics(String text, String source)
    {
        // Detail entries are cleared before the empty-text check, so null or empty output leaves
        // no old rows behind.
        ThreatStatistics.getInstance().clearBasicStat("TYPE_TCP_INTERCEPT_DETAIL", -1);

        if((text == null) || (text.length() <= 0))
            return;
        
        // Window size and interval must come from a line before the first data row, or
        // Integer.parseInt receives null and throws.
        String monitorWindowSize = null;
        String samplingInterval = null;
        String rank = null;
        String data[] = null;
        boolean historyTable = false;
        int count = 0;
        int index = 0;
        Hashtable map = new Hashtable();
        StringTokenizer st = new StringTokenizer(text, "\n");
        while(st.hasMoreTokens())
        {
			String line = st.nextToken();
			if(line == null)
				break;
			
			int i = -1;
			int j = -1;
            // Look for "Monitoring window size:"
            if((i = line.indexOf(MONITOR_WINDOW_LABEL)) >= 0)
                monitorWindowSize = line.substring(i + MONITOR_WINDOW_LABEL.length() + 1, line.indexOf(MINS_SUFFIX));

            // Look for "Sampling interval"
            if(( j = line.indexOf(SAMPLING_INTERVAL_LABEL)) >= 0)
                samplingInterval = line.substring(j + SAMPLING_INTERVAL_LABEL.length() + 1, line.indexOf(SECS_SUFFIX));

			// The first token is the text before the first space. Only a token made entirely of
			// digits counts as a rank, and a line starting with a space yields an empty token.
			String[] tokens = line.split(" ", 5);
			String token = tokens[0];

			// Look for "Rank"
			if(token.matches("[0-9][0-9]*"))// token is - Rank, meaning its a data row
			{
				StringTokenizer s1 = new StringTokenizer(line, " ");
				// The first six tokens fill strArr[0..5]. Every later token is joined into
				// strArr[6], each followed by a space. With fewer than six tokens, the long parses
				// below fail.
				String strArr[] = new String[7];
				int k = 0;
				StringBuilder sb = new StringBuilder();
				while(s1.hasMoreTokens())
				{
					if(k < 6)
						strArr[k++] = s1.nextToken();
					else
					{
						sb.append(s1.nextToken() + " ");
					}//if
				}//while
				strArr[k] = sb.toString();        				
				
				rank = token;
				index = 0;
				StatRecord record = new StatRecord(
						Integer.parseInt(monitorWindowSize), Integer.parseInt(samplingInterval),
						Integer.parseInt(strArr[index++]), strArr[index++], strArr[index++],
						Long.parseLong(strArr[index++]), Long.parseLong(strArr[index++]),
						Long.parseLong(strArr[index++]), strArr[index++]);
				ThreatStatistics.getInstance().addPlainEntry("TYPE_TCP_INTERCEPT_DETAIL", record);
				
				// A new data row stops history collection and gives the rank a fresh 60-slot
				// buffer.
				historyTable = false;
				count = 0;
				data = new String[SAMPLE_LINE_COUNT];
			}//if
			
			// Values on the label line itself are collected, starting after the label text.
			if(line.contains(SAMPLING_HISTORY_LABEL))
			{
				historyTable = true;
				line = line.substring(line.indexOf(SAMPLING_HISTORY_LABEL) + SAMPLING_HISTORY_LABEL.length());
			}

			// Sample tokens fill data in order, and more than 60 would overflow it. Only a buffer
			// holding exactly 60 values is stored under its rank.
			if(historyTable)
			{
				StringTokenizer s1 = new StringTokenizer(line, " :");
				while(s1.hasMoreTokens())
				{
					token = s1.nextToken();
					data[count++] = token;
				}//while stk
				
				if(count == SAMPLE_LINE_COUNT)
					map.put(rank, data);
			}//if
			
        }//while
        
        // The history entry is replaced only if some rank had a full 60 samples. Otherwise any
        // earlier history entry stays.
        if(map.size() != 0)
        {
            StatRecord record = new StatRecord(map);
		    ThreatStatistics.getInstance().replaceEntry("TYPE_TCP_INTERCEPT_SAMP_HIST", record);
        }//if
    }//parseStatistics
}
