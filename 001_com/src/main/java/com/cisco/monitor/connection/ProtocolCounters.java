/*
 * Collects per-protocol threat and mail counts from a ProtocolCounters XML element into the
 * inherited values array and serves them as graph groups. parse2 clears the summed slots and sends
 * each Level1Tag, by its name, to one of four protocol parsers. Those parsers store last-interval
 * counts in per-protocol slots, add them into combined slots and pass today, seven-day and
 * thirty-day counts to accumulate; parse2 then records every slot under one timestamp. The graph
 * list is built lazily on first request and split by title between getGroups and getEmailCounters,
 * while setFilesBlockedEnabled adds or drops the Files Blocked graph.
 */
package com.cisco.monitor.connection;

import com.cisco.csc.config.CscConstants;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import org.jdom.Element;

public class ProtocolCounters extends HistoryMonitor  implements XmlHandler {
  /**
   * Returned by getTagName to identify the element this handler takes.
   */
  public static final String PROTOCOL_COUNTERS_NAME = "ProtocolCounters";
  /**
   * Type id passed to the HistoryMonitor constructor.
   */
  private static final int THREAT_TYPE_ID = 50;
  /**
   * The single view label set on every graph built in createMonitors.
   */
  private static final String[] intervalDescription = {"Real-time, data every ~12 sec"};
  
  /**
   * Hands out consecutive indices in declaration order during class initialization: HTTP_VIRUS is
   * 0 and CLEANUP_30DAY is 45, which leaves this at 46 to size counterNames. These indices address
   * the values array, and inserting a constant shifts every index below it.
   */
  private static int nextIndex = 0;
  public static final int HTTP_VIRUS = nextIndex++;
  public static final int SMTP_INCOMING_VIRUS = nextIndex++;
  public static final int SMTP_OUTGOING_VIRUS = nextIndex++;
  public static final int POP3_VIRUS = nextIndex++;
  public static final int SMTP_INCOMING_SPYWARE = nextIndex++;
  public static final int SMTP_OUTGOING_SPYWARE = nextIndex++;
  public static final int POP3_SPYWARE = nextIndex++;
  public static final int SMTP_INCOMING_SPAM = nextIndex++;
  public static final int SMTP_OUTGOING_SPAM = nextIndex++;
  public static final int SMTP_SPAM = nextIndex++;
  public static final int POP3_SPAM = nextIndex++;
  public static final int SMTP_EMAIL_INCOMING = nextIndex++;
  public static final int SMTP_EMAIL_OUTGOING = nextIndex++;
  public static final int SMTP_EMAIL = nextIndex++;
  public static final int POP3_EMAIL = nextIndex++;
  public static final int FTP_VIRUS = nextIndex++;
  public static final int FTP_SPYWARE = nextIndex++;
  public static final int URL_FILTERED = nextIndex++;
  public static final int HTTP_SPYWARE = nextIndex++;
  public static final int EMAIL_SPYWARE = nextIndex++;
  public static final int EMAIL_VIRUS = nextIndex++;
  public static final int VIRUS = nextIndex++;
  public static final int URL_BLOCKED = nextIndex++;
  public static final int SPYWARE = nextIndex++;
  public static final int SPAM = nextIndex++;
  public static final int HTTP_FILES_BLOCKED = nextIndex++;
  public static final int FTP_FILES_BLOCKED = nextIndex++;
  public static final int DAMAGE_CLEANUP_SERVICES = nextIndex++;
  /**
   * Indices from here to CLEANUP_30DAY (28 to 45) hold today, seven-day and thirty-day running
   * totals, written by accumulate and cleared by resetCounters.
   */
  public static final int SPYWARE_TODAY = nextIndex++;
  public static final int SPYWARE_7DAY = nextIndex++;
  public static final int SPYWARE_30DAY = nextIndex++;
  public static final int SPAM_TODAY = nextIndex++;
  public static final int SPAM_7DAY = nextIndex++;
  public static final int SPAM_30DAY = nextIndex++;
  public static final int URL_TODAY = nextIndex++;
  public static final int URL_7DAY = nextIndex++;
  public static final int URL_30DAY = nextIndex++;
  public static final int VIRUS_TODAY = nextIndex++;
  public static final int VIRUS_7DAY = nextIndex++;
  public static final int VIRUS_30DAY = nextIndex++;
  public static final int FILES_BLOCKED_TODAY = nextIndex++;
  public static final int FILES_BLOCKED_7DAY = nextIndex++;
  public static final int FILES_BLOCKED_30DAY = nextIndex++;
  public static final int CLEANUP_TODAY = nextIndex++;
  public static final int CLEANUP_7DAY = nextIndex++;
  public static final int CLEANUP_30DAY = nextIndex++;

  /**
   * Static initializers run in textual order, so this must follow the last index constant to get
   * length 46. The block below names indices 0 to 27; the running-total indices keep null.
   */
  public static String[] counterNames = new String[nextIndex];
  static {
	    counterNames[HTTP_VIRUS] = "HTTP Virus";
	    counterNames[SMTP_INCOMING_VIRUS] = "SMTP Incoming Virus";
	    counterNames[SMTP_OUTGOING_VIRUS] = "SMTP Outgoing Virus";
	    counterNames[POP3_VIRUS] = "POP3 Virus";
	    counterNames[SMTP_INCOMING_SPYWARE] = "SMTP Incoming Spyware";
	    counterNames[SMTP_OUTGOING_SPYWARE] = "SMTP Outgoing Spyware";
	    counterNames[POP3_SPYWARE] = "POP3 Spyware";
	    counterNames[SMTP_INCOMING_SPAM] = "SMTP Incoming Spam";
	    counterNames[SMTP_OUTGOING_SPAM] = "SMTP Outgoing Spam";
	    counterNames[SMTP_SPAM] = "SMTP Spam";
	    counterNames[POP3_SPAM] = "POP3 Spam";
	    counterNames[SMTP_EMAIL_INCOMING] = "SMTP Email Incoming";
	    counterNames[SMTP_EMAIL_OUTGOING] = "SMTP Email Outgoing";
	    counterNames[SMTP_EMAIL] = "SMTP Email";
	    counterNames[POP3_EMAIL] = "POP3 Email";
	    counterNames[FTP_VIRUS] = "FTP Virus";
	    counterNames[FTP_SPYWARE] = "FTP Spyware";
	    counterNames[URL_FILTERED] = "URL Filtered";
	    counterNames[URL_BLOCKED] = "URL Blocked";
	    counterNames[HTTP_SPYWARE] = "HTTP Spyware";
	    counterNames[EMAIL_SPYWARE] = "Email Spyware";
	    counterNames[EMAIL_VIRUS] = "Email Virus";
	    counterNames[SPYWARE] = "Spyware";
	    counterNames[SPAM] = "Spam";
	    counterNames[VIRUS] = "Virus";
	    counterNames[HTTP_FILES_BLOCKED] = "HTTP Files Blocked";
	    counterNames[FTP_FILES_BLOCKED] = "FTP Files Blocked";
	    counterNames[DAMAGE_CLEANUP_SERVICES] = "Damage Cleanup Services";
	  }

  /**
   * Titles of the two email graphs. getGroups leaves them out and getEmailCounters keeps only
   * them, so renaming either one moves its graph between the lists.
   */
  public static final String EMAIL_SCANNED_COUNT = "Email Scanned Count";
  public static final String EMAIL_VIRUS_AND_SPYWARE = "Email Virus and Spyware";
  public static final String THREATS_NAME = "Threats";
  /**
   * An SMTP detection whose upper-cased name contains this phrase is counted as spam in
   * parseMailDetail.
   */
  public static final String CONNECTIONS_DROPPED = "Connections dropped";

  /**
   * Graphs built once by createMonitors and read by both getters; setFilesBlockedEnabled adds and
   * removes one entry.
   */
  private Vector monitors = new Vector(5);
  /**
   * Built in createMonitors but not added to monitors there, so it stays null until the first
   * getGroups or getEmailCounters call builds the graphs.
   */
  private GraphData filesBlockedMonitor = null;
  public ProtocolCounters(ServiceContext context) {
    super( THREATS_NAME, THREAT_TYPE_ID, counterNames, null, context);
  }
    
  /**
   * Builds the graphs on first use, then returns a new Vector of every graph except the two email
   * ones; changing the returned Vector leaves monitors as it is.
   */
  @Override
  public synchronized Vector getGroups() {
    Vector result = new Vector();
    if (monitors == null)
      monitors = new Vector();
    if (monitors.size() == 0)
      createMonitors();
    Enumeration elements = monitors.elements();
    while ( elements.hasMoreElements() ) {
      GraphData d = (GraphData)elements.nextElement();
      if (d.getTitle2().equals(EMAIL_SCANNED_COUNT)
              || d.getTitle2().equals(EMAIL_VIRUS_AND_SPYWARE))
        continue;
      result.addElement(d);
    }
    return result;
  }
    
  // Only the email scanned count and email virus/spyware groups
  public synchronized Vector getEmailCounters() {
    Vector result = new Vector();
    if (monitors == null)
      monitors = new Vector();
    if (monitors.size() == 0)
      createMonitors();
    Enumeration elements = monitors.elements();
    while ( elements.hasMoreElements() ) {
      GraphData d = (GraphData)elements.nextElement();
      if (!d.getTitle2().equals(EMAIL_SCANNED_COUNT)
              && !d.getTitle2().equals(EMAIL_VIRUS_AND_SPYWARE))
      continue;
      result.addElement(d);
    }
    return result;
  }
    
  /**
   * Adds seven graphs to monitors in display order: viruses, URLs, spam, spyware, email scanned,
   * email virus and spyware, and damage cleanup. If a constructor or addSeries throws, the stack
   * trace is printed and graphs added before it stay; the list is then non-empty, so the getters
   * never call this again.
   */
  private synchronized void createMonitors() {
    try {
      GraphData gd = new GraphData("Viruses detected", "Viruses detected",
                                  1L, MonitorConnection.getSharedInstance(),
                                  dataSource);
      // EMAIL_VIRUS is the combined SMTP and POP3 virus count, so this graph shows three sources.
      gd.addSeries( new MetricBinding(counterNames[HTTP_VIRUS], this) );
      gd.addSeries( new MetricBinding(counterNames[EMAIL_VIRUS], this) );
      gd.addSeries( new MetricBinding(counterNames[FTP_VIRUS], this) );
      gd.setViewLabels(intervalDescription);
      monitors.addElement(gd);
    
      gd = new GraphData("URL Filtered, URL Blocked", "URL Filtered, URL Blocked",
              1L,
                                  MonitorConnection.getSharedInstance(),
                                  dataSource);
          gd.addSeries( new MetricBinding(counterNames[URL_FILTERED], this) );
          gd.addSeries( new MetricBinding(counterNames[URL_BLOCKED], this) );

      gd.setViewLabels(intervalDescription);
      monitors.addElement(gd);
    
          gd = new GraphData("Spam detected", "Spam detected",
                             1L, MonitorConnection.getSharedInstance(),
                             dataSource);
        // SMTP_SPAM already sums incoming and outgoing SMTP spam.
        gd.addSeries( new MetricBinding(counterNames[SMTP_SPAM], this) );
        gd.addSeries( new MetricBinding(counterNames[POP3_SPAM], this) );
        gd.setViewLabels(intervalDescription);
        monitors.addElement(gd);
    
          gd = new GraphData("Spyware blocked", "Spyware blocked",
                             1L, MonitorConnection.getSharedInstance(),
                             dataSource);
        gd.addSeries( new MetricBinding(counterNames[HTTP_SPYWARE], this) );
        gd.addSeries( new MetricBinding(counterNames[EMAIL_SPYWARE], this) );
        gd.addSeries( new MetricBinding(counterNames[FTP_SPYWARE], this) );
        gd.setViewLabels(intervalDescription);
        monitors.addElement(gd);
    
        gd = new GraphData(EMAIL_SCANNED_COUNT, EMAIL_SCANNED_COUNT,
                             1L, MonitorConnection.getSharedInstance(),
                             dataSource);
        // SMTP_EMAIL holds the sum of incoming and outgoing SMTP messages for the last sample.
        gd.addSeries( new MetricBinding(counterNames[SMTP_EMAIL], this) );
        gd.addSeries( new MetricBinding(counterNames[POP3_EMAIL], this) );

        gd.setViewLabels(intervalDescription);
        monitors.addElement(gd);
    
        gd = new GraphData(EMAIL_VIRUS_AND_SPYWARE, EMAIL_VIRUS_AND_SPYWARE,
                             1L, MonitorConnection.getSharedInstance(),
                             dataSource);
        gd.addSeries( new MetricBinding(counterNames[EMAIL_VIRUS], this) );
        gd.addSeries( new MetricBinding(counterNames[EMAIL_SPYWARE], this) );
        gd.setViewLabels(intervalDescription);
        monitors.addElement(gd);

        // Files Blocked; added to the groups by setFilesBlockedEnabled
        filesBlockedMonitor = new GraphData("Files Blocked", "Files Blocked",
                1L, MonitorConnection.getSharedInstance(),
                dataSource);

        filesBlockedMonitor.addSeries( new MetricBinding(counterNames[HTTP_FILES_BLOCKED], this) );
        filesBlockedMonitor.addSeries( new MetricBinding(counterNames[FTP_FILES_BLOCKED], this) );
        filesBlockedMonitor.setViewLabels(intervalDescription);

        // The cleanup graph takes its title and its one series from the same counter name.
        gd = new GraphData(counterNames[DAMAGE_CLEANUP_SERVICES], counterNames[DAMAGE_CLEANUP_SERVICES],
                  1L, MonitorConnection.getSharedInstance(),
                         dataSource);
        gd.addSeries( new MetricBinding(counterNames[DAMAGE_CLEANUP_SERVICES], this) );
        gd.setViewLabels(intervalDescription);
        monitors.addElement(gd);

    } catch (Exception e) {
        e.printStackTrace();
    }
  }
      
  @Override
  public void parse2(Element element) {

	  // Combined and running-total slots are built with +=, so they must be cleared first. Two
	  // SMTP Level2Tags with 5 and 3 messages give SMTP_EMAIL 8; without the reset, the next
	  // identical sample would read 16.
	  resetCounters();

	  // Only direct Level1Tag children are read. Each one's name text is trimmed and compared
	  // case-insensitively with the protocol names in CscConstants, and unmatched names are
	  // skipped.
	  List protocols=element.getChildren("Level1Tag");
	  ListIterator iter=protocols.listIterator();
	  while(iter.hasNext())
	  {
		Element e=(Element) iter.next();
		Element namee=e.getChild("name");
		String protoName=namee.getText().trim();

		// SMTP entries go to parseMailTag, which splits incoming and outgoing traffic, while POP3
		// entries go to parseSmtpTag, which fills the POP3 slots.
		if(protoName.equalsIgnoreCase(CscConstants.smtpProtocol))
			parseMailTag(e);
		else if(protoName.equalsIgnoreCase(CscConstants.pop3Protocol))
			parseSmtpTag(e);
		else if(protoName.equalsIgnoreCase(CscConstants.httpProtocol))
			parseHttpTag(e);
		else if(protoName.equalsIgnoreCase(CscConstants.ftpProtocol))
			parseFtpTag(e);
	  }
    
    // Recording once after all protocols gives every slot the same timestamp. An exception from
    // any parser leaves before this, so that sample is not recorded.
    recordAll(getTimeStamp());
  }
    
  /**
   * Every Level2Tag child is one traffic direction; other children are ignored.
   */
  private void parseMailTag(Element e)
  {
	  List children=e.getChildren();
	  ListIterator iter=children.listIterator();
	  while(iter.hasNext()) {
		  Element ele=(Element)iter.next();
		  if(ele.getName().equalsIgnoreCase("Level2Tag"))
		  {
			  parseMailDetail(ele);
		  }
	  }
  }
  
  /**
   * The direction is incoming when the upper-cased name contains the upper-cased incoming
   * direction constant, and outgoing for anything else. Per-direction slots are overwritten while
   * SMTP_EMAIL and the combined email slots add up, so with two incoming Level2Tags the incoming
   * slot keeps only the second while the sums hold both.
   */
  private void parseMailDetail(Element e)
  {
	  boolean isIncoming=false;
	  int currentMetric=0;
	  Element nameElement=e.getChild("name");
	  String name=nameElement.getText().trim().toUpperCase();
	  if(name.indexOf(CscConstants.incomingDirection.toUpperCase())!=-1)
	  {
		// ProcMsgCounter text is trimmed before parsing; a missing ProcMsgCounter makes getChild
		// return null, and this throws.
		values[SMTP_EMAIL_INCOMING]=Integer.parseInt(e.getChild("ProcMsgCounter").getText().trim());
		values[SMTP_EMAIL]+=values[SMTP_EMAIL_INCOMING];
		isIncoming=true;
	  }
	  else
	  {
		values[SMTP_EMAIL_OUTGOING]=Integer.parseInt(e.getChild("ProcMsgCounter").getText().trim());
		values[SMTP_EMAIL]+=values[SMTP_EMAIL_OUTGOING];
	  }
	  Element e2=e.getChild("DetectionSummary");
	  List children=e2.getChildren();
	  ListIterator iter=children.listIterator();
	  while(iter.hasNext())
	  {
		Element ele1=(Element)iter.next();
		ele1.getNamespace();
		// Names are matched as upper-case substrings in the order virus, spyware, spam, so a name
		// containing both VIRUS and SPYWARE counts only as virus.
		String objectName=(ele1.getChild("name").getText()).toUpperCase();
		if(objectName.indexOf("VIRUS")!=-1)
		{
			currentMetric=VIRUS;
			if(isIncoming) {
				// LastIntervalCount text is parsed without trimming, so it must be a bare integer
				// within int range or parseInt throws NumberFormatException.
				values[SMTP_INCOMING_VIRUS]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
				values[EMAIL_VIRUS]+=values[SMTP_INCOMING_VIRUS];
			}
			else {
				values[SMTP_OUTGOING_VIRUS]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
				values[EMAIL_VIRUS]+=values[SMTP_OUTGOING_VIRUS];
			}
		}
		else if(objectName.indexOf("SPYWARE")!=-1)
		{
			currentMetric=SPYWARE;
			if(isIncoming) {
				values[SMTP_INCOMING_SPYWARE]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());			
				values[EMAIL_SPYWARE]+=values[SMTP_INCOMING_SPYWARE];
			}
			else {
				values[SMTP_OUTGOING_SPYWARE]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
				values[EMAIL_SPYWARE]+=values[SMTP_OUTGOING_SPYWARE];
			}
		}
		else if(objectName.indexOf("SPAM")!=-1 || objectName.indexOf(CONNECTIONS_DROPPED.toUpperCase())!=-1)
		{
			currentMetric=SPAM;
			if(isIncoming) {
				values[SMTP_INCOMING_SPAM]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
				values[SMTP_SPAM]+=values[SMTP_INCOMING_SPAM];
			}
			else {
				values[SMTP_OUTGOING_SPAM]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
				values[SMTP_SPAM]+=values[SMTP_OUTGOING_SPAM];
			}
		}
		// Zero marks an unmatched detection. It is the index of HTTP_VIRUS, which is never picked
		// as a metric here, so unmatched names add nothing to the running totals. Resetting it
		// keeps one match from leaking into the next detection.
		if(currentMetric!=0)
		{
			accumulate(Integer.parseInt(ele1.getChild("TodayCount").getText()),
					   Integer.parseInt(ele1.getChild("SevenDayCount").getText()),
					   Integer.parseInt(ele1.getChild("ThirtyDayCount").getText()),
					   currentMetric);
		  currentMetric=0;
		}
	  }
  }
  
  /**
   * Reads only the first Level2Tag, since getChild returns the first match. POP3 virus and spyware
   * also feed EMAIL_VIRUS and EMAIL_SPYWARE, but POP3 spam stays in POP3_SPAM alone, and there is
   * no connections-dropped match here.
   */
  private void parseSmtpTag(Element e)
  {
	  int currentMetric=0;
	  // Assigned, not added, so POP3_EMAIL is the count from this one Level2Tag.
	  values[POP3_EMAIL]=Integer.parseInt(e.getChild("Level2Tag").getChild("ProcMsgCounter").getText().trim());
	  Element e2=e.getChild("Level2Tag").getChild("DetectionSummary");
	  List children = e2.getChildren();
	  ListIterator iter=children.listIterator();
	  while(iter.hasNext())
	  {
		Element ele1=(Element)iter.next();
		ele1.getNamespace();
		String objectName=(ele1.getChild("name").getText()).toUpperCase();
		if(objectName.indexOf("VIRUS")!=-1)
		{
			currentMetric=VIRUS;
			values[POP3_VIRUS]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
			values[EMAIL_VIRUS]+=values[POP3_VIRUS];
		}
		else if(objectName.indexOf("SPYWARE")!=-1)
		{
			currentMetric=SPYWARE;
			values[POP3_SPYWARE]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
			values[EMAIL_SPYWARE]+=values[POP3_SPYWARE];
		}
		else if(objectName.indexOf("SPAM")!=-1)
		{
			currentMetric=SPAM;
			values[POP3_SPAM]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
		}
		if(currentMetric!=0)
		{
			accumulate(Integer.parseInt(ele1.getChild("TodayCount").getText()),
					   Integer.parseInt(ele1.getChild("SevenDayCount").getText()),
					   Integer.parseInt(ele1.getChild("ThirtyDayCount").getText()),
					   currentMetric);
		  currentMetric=0;
		}	  
	  }
  }
  
  /**
   * Checks run in a fixed order and the first match wins: virus, spyware, URL blocking, URL
   * filtering, damage cleanup, file blocking. Each HTTP slot is assigned, so a repeated kind keeps
   * the last detection's count.
   */
  private void parseHttpTag(Element e)
  {
	  int currentMetric=0;
	  Element e2=e.getChild("Level2Tag").getChild("DetectionSummary");
	  List children=e2.getChildren();
	  ListIterator iter=children.listIterator();
	  while(iter.hasNext()) {
		Element ele1=(Element)iter.next();
		ele1.getNamespace();
		String objectName=(ele1.getChild("name").getText()).toUpperCase();
		if(objectName.indexOf("VIRUS")!=-1) {
			currentMetric=VIRUS;
			values[HTTP_VIRUS]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
		}
		else if(objectName.indexOf("SPYWARE")!=-1) {
			currentMetric=SPYWARE;
			values[HTTP_SPYWARE]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
		}
		else if(objectName.indexOf(CscConstants.urlBlockingFeature.toUpperCase())!=-1)
		{
			// URL_BLOCKED and URL_FILTERED are their own metric ids here; accumulate folds both
			// into the shared URL totals.
			currentMetric=URL_BLOCKED;
			values[URL_BLOCKED]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
		}
		else if(objectName.indexOf(CscConstants.urlFilteringFeature.toUpperCase())!=-1)
		{
			currentMetric=URL_FILTERED;
			values[URL_FILTERED]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
		}
		else if(objectName.indexOf(CscConstants.dcsFeature.toUpperCase())!=-1)
		{
			currentMetric=DAMAGE_CLEANUP_SERVICES;
			values[DAMAGE_CLEANUP_SERVICES]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
		}
		else if(objectName.indexOf(CscConstants.fileBlockingFeature.toUpperCase())!=-1)
		{
			currentMetric=HTTP_FILES_BLOCKED;
			values[HTTP_FILES_BLOCKED]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
		}
		if(currentMetric!=0)
		{
			accumulate(Integer.parseInt(ele1.getChild("TodayCount").getText()),
					   Integer.parseInt(ele1.getChild("SevenDayCount").getText()),
					   Integer.parseInt(ele1.getChild("ThirtyDayCount").getText()),
					   currentMetric);
		  currentMetric=0;
		}	  
	  }
  }
  
  /**
   * Follows the same pattern as parseHttpTag for three kinds: virus, spyware and file blocking.
   * File blocking shares the files-blocked totals with HTTP.
   */
  private void parseFtpTag(Element e)
  {
	int currentMetric=0;
	Element e2=e.getChild("Level2Tag").getChild("DetectionSummary");
	List children=e2.getChildren();
	ListIterator iter=children.listIterator();
	while(iter.hasNext())
	{
	  Element ele1=(Element)iter.next();
	  ele1.getNamespace();
	  String objectName=(ele1.getChild("name").getText()).toUpperCase();
	  if(objectName.indexOf("VIRUS")!=-1)
	  {
		currentMetric=VIRUS;
		values[FTP_VIRUS]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
	  }
	  else if(objectName.indexOf("SPYWARE")!=-1)
	  {
		currentMetric=SPYWARE;
		values[FTP_SPYWARE]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
	  }
	  else if(objectName.indexOf(CscConstants.fileBlockingFeature.toUpperCase())!=-1)
	  {
		currentMetric=FTP_FILES_BLOCKED;
		values[FTP_FILES_BLOCKED]=Integer.parseInt(ele1.getChild("LastIntervalCount").getText());
	  }
	  if(currentMetric!=0)
	  {
		accumulate(Integer.parseInt(ele1.getChild("TodayCount").getText()),
				   Integer.parseInt(ele1.getChild("SevenDayCount").getText()),
				   Integer.parseInt(ele1.getChild("ThirtyDayCount").getText()),
				   currentMetric);
		currentMetric=0;
	  }	  
	}
  }
  
  /**
   * Adds one detection's today, seven-day and thirty-day counts to the totals for its kind; any
   * other which value is ignored. Example: an HTTP virus with TodayCount 4 and an FTP virus with
   * TodayCount 2 leave VIRUS_TODAY at 6 after one parse2.
   */
  private void accumulate(int today, int last7, int last30, int which) {
    if (which == VIRUS) {
		values[VIRUS_TODAY] += today;
		values[VIRUS_7DAY] += last7;
		values[VIRUS_30DAY] += last30;
    } else if (which == SPYWARE) {
		values[SPYWARE_TODAY] += today;
		values[SPYWARE_7DAY] += last7;
		values[SPYWARE_30DAY] += last30;
    } else if (which == SPAM) {
        values[SPAM_TODAY] += today;
        values[SPAM_7DAY] += last7;
        values[SPAM_30DAY] += last30;
    } else if (which == URL_FILTERED || which == URL_BLOCKED) {
        values[URL_TODAY] += today;
        values[URL_7DAY] += last7;
        values[URL_30DAY] += last30;
    } else if (which == HTTP_FILES_BLOCKED || which == FTP_FILES_BLOCKED) {
            values[FILES_BLOCKED_TODAY] += today;
            values[FILES_BLOCKED_7DAY] += last7;
            values[FILES_BLOCKED_30DAY] += last30;
    } else if (which == DAMAGE_CLEANUP_SERVICES) {
        values[CLEANUP_TODAY] += today;
        values[CLEANUP_7DAY] += last7;
        values[CLEANUP_30DAY] += last30;
    }
  }
  
  @Override
  public String getTagName() {
    return PROTOCOL_COUNTERS_NAME;
  }
  
  @Override
  public Measure createQuery(String intervalTag) {
    try {
        return new Measure(10, 105);
    } catch (Exception e) {
        e.printStackTrace();
        return null;
    }
  }
  
  @Override
  public void parseResponse(String r) {}
  
  @Override
  public String buildKey(String q, int interval) {
    return null;
  }

  @Override
  public void refresh(String query, int interval) {
    updateMetric(getTimeStamp(), query, interval);
  }
  
  /**
   * Returns the live values array, not a copy, so callers see later parse2 results, and any write
   * through it changes the recorded data.
   */
  public long[] getCounterValues() {
  return values;
  }
  
  //Current time stamp.
  private long getTimeStamp() {
  // Looks the timestamp handler up in HandlerRegistry on every call and casts it to
  // TimeStampHandler.
  return ((TimeStampHandler)HandlerRegistry.findHandler("TimeStampTag")).getEpochSeconds();
  }

  /**
   * Clears the slots that parsers build with += and the running totals, plus POP3_SPAM and
   * POP3_EMAIL. Per-protocol slots such as HTTP_VIRUS or SMTP_INCOMING_VIRUS are not cleared, so
   * one absent from a sample keeps its previous value; any new summed slot must be listed here.
   */
  private void resetCounters() {
    values[VIRUS_TODAY] = 0;
    values[VIRUS_7DAY] = 0;
    values[VIRUS_30DAY] = 0;
    values[SPYWARE_TODAY] = 0;
    values[SPYWARE_7DAY] = 0;
    values[SPYWARE_30DAY] = 0;
    values[SPAM_TODAY] = 0;
    values[SPAM_7DAY] = 0;
    values[SPAM_30DAY] = 0;
    values[CLEANUP_TODAY] = 0;
    values[CLEANUP_7DAY] = 0;
    values[CLEANUP_30DAY] = 0;
    values[SMTP_SPAM] = 0;
    values[POP3_SPAM] = 0;
    values[URL_TODAY] = 0;
    values[URL_7DAY] = 0;
    values[URL_30DAY] = 0;
    values[FILES_BLOCKED_TODAY] = 0;
    values[FILES_BLOCKED_7DAY] = 0;
    values[FILES_BLOCKED_30DAY] = 0;
    values[SMTP_EMAIL] = 0;
    values[POP3_EMAIL] = 0;
    values[EMAIL_VIRUS] = 0;
    values[EMAIL_SPYWARE] = 0;
  }

  /**
   * The contains check keeps the graph from appearing twice, and removeElement does nothing when
   * it is absent. When added, it goes to the end, so getGroups lists it last.
   */
  public void setFilesBlockedEnabled(boolean enabled) {
    if (enabled) {
      if (!monitors.contains(filesBlockedMonitor))
	    monitors.addElement(filesBlockedMonitor);
    } else {
      monitors.removeElement(filesBlockedMonitor);
    }
  }
}
