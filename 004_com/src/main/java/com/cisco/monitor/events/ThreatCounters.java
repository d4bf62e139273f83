/*
 * Turns a protocol-counter report section into a fixed array of sample counters and charts them.
 * parse2 zeroes the summed slots and routes each Level1Tag by protocol name to an SMTP, POP3, HTTP
 * or FTP parser. Those parsers store per-interval counts and add into the shared email totals, and
 * through addCounts into the today, seven-day and thirty-day totals; flushCounters then runs once
 * at the end. The slots are the static int constants, numbered in declaration order, and five of
 * them also act as category tags for addCounts. getGraphs and getSummaryReports build six graphs
 * over these slots on first use and return two disjoint subsets chosen by name.
 */
package com.cisco.monitor.events;

import com.cisco.monitor.common.AppConstants;
import com.cisco.pdm.graph.Graph;
import com.cisco.pdm.graph.Measure;
import com.cisco.pdm.graph.Metric;
import com.cisco.pdm.graph.SampleHistoryBase;

import java.util.Enumeration;
import java.util.ListIterator;
import java.util.Vector;

import org.jdom.Element;

public class ThreatCounters extends SampleHistoryBase implements UpdateParser {

	/**
	 * Every Graph built by createReports, in build order; getGraphs and getSummaryReports split it
	 * by graph name.
	 */
	private Vector reports = new Vector(5);

	public static final int historyLength = 50;

	/**
	 * Slot numbers come from this counter in declaration order at class load, from httpVirus at 0
	 * up to virusThirtyDayCount at 39. The labels array below therefore has 40 entries, and
	 * inserting or moving a constant renumbers every slot after it.
	 */
	private static int nextIndex = 0;
	public static final int httpVirus = nextIndex++;
	public static final int smtpIncomingVirus = nextIndex++;;
	public static final int smtpOutgoingVirus = nextIndex++;;
	public static final int pop3Virus = nextIndex++;;
	public static final int smtpIncomingSpyware = nextIndex++;;
	public static final int smtpOutgoingSpyware = nextIndex++;;
	public static final int pop3Spyware = nextIndex++;;
	public static final int smtpIncomingSpam = nextIndex++;;
	public static final int smtpOutgoingSpam = nextIndex++;;
	public static final int smtpSpam = nextIndex++;;
	public static final int pop3Spam = nextIndex++;;
	public static final int smtpEmailIncoming = nextIndex++;;
	public static final int smtpEmailOutgoing = nextIndex++;;
	public static final int smtpEmail = nextIndex++;;
	public static final int pop3Email = nextIndex++;;
	public static final int ftpVirus = nextIndex++;;
	public static final int ftpSpyware = nextIndex++;;
	public static final int urlFiltered = nextIndex++;;

	public static final int httpSpyware = nextIndex++;;
	public static final int emailSpyware = nextIndex++;;
	public static final int emailVirus = nextIndex++;;

	/**
	 * virusCategory, spywareCategory and spamCategory are never written with counts. Together with
	 * urlBlocked and urlFiltered they are the category tags the parse methods pass to addCounts.
	 */
	public static final int virusCategory = nextIndex++;
	public static final int urlBlocked = nextIndex++;
	public static final int spywareCategory = nextIndex++;
	public static final int spamCategory = nextIndex++;

	/**
	 * Window totals, summed across all protocols by addCounts and zeroed by resetCounters before
	 * each report.
	 */
	public static final int spywareTodayCount = nextIndex++;
	public static final int spywareSevenDayCount = nextIndex++;
	public static final int spywareThirtyDayCount = nextIndex++;

	public static final int spamTodayCount = nextIndex++;
	public static final int spamSevenDayCount = nextIndex++;
	public static final int spamThirtyDayCount = nextIndex++;

	public static final int urlFilteredTodayCount = nextIndex++;
	public static final int urlFilteredSevenDayCount = nextIndex++;
	public static final int urlFilteredThirtyDayCount = nextIndex++;

	public static final int urlBlockedTodayCount = nextIndex++;
	public static final int urlBlockedSevenDayCount = nextIndex++;
	public static final int urlBlockedThirtyDayCount = nextIndex++;

	public static final int virusTodayCount = nextIndex++;
	public static final int virusSevenDayCount = nextIndex++;
	public static final int virusThirtyDayCount = nextIndex++;

	/**
	 * Sized by the final nextIndex, so there is one entry per slot; the window-total slots get no
	 * label and stay null.
	 */
	public static String[] labels = new String[nextIndex];;
	static {
		labels[httpVirus] = "HTTP Virus";
		labels[smtpIncomingVirus] = "SMTP Incoming Virus";
		labels[smtpOutgoingVirus] = "SMTP Outgoing Virus";
		labels[pop3Virus] = "POP3 Virus";
		labels[smtpIncomingSpyware] = "SMTP Incoming Spyware";
		labels[smtpOutgoingSpyware] = "SMTP Outgoing Spyware";
		labels[pop3Spyware] = "POP3 Spyware";
		labels[smtpIncomingSpam] = "SMTP Incoming Spam";
		labels[smtpOutgoingSpam] = "SMTP Outgoing Spam";
		labels[smtpSpam] = "SMTP Spam";
		labels[pop3Spam] = "POP3 Spam";
		labels[smtpEmailIncoming] = "SMTP Email Incoming";
		labels[smtpEmailOutgoing] = "SMTP Email Outgoing";
		labels[smtpEmail] = "SMTP Email";
		labels[pop3Email] = "POP3 Email";
		labels[ftpVirus] = "FTP Virus";
		labels[ftpSpyware] = "FTP Spyware";
		labels[urlFiltered] = "URL Filtered";
		labels[urlBlocked] = "URL Blocked";
		labels[httpSpyware] = "HTTP Spyware";
		labels[emailSpyware] = "Email Spyware";
		labels[emailVirus] = "Email Virus";
		
		labels[spywareCategory] = "Spyware";
		labels[spamCategory] = "Spam";
		labels[virusCategory] = "Virus";

	}

	public static final String emailScannedCountName = "Email Scanned Count";
	public static final String emailVirusSpywareName = "Email Virus and Spyware";
	public static final String threatsName = "Threats";

	/**
	 * historyLength and labels go to the base class, whose inherited counters array the parse
	 * methods fill.
	 */
	public ThreatCounters() {
		super(threatsName, historyLength, labels, null);
	}

	public synchronized Vector getGraphs() {
		Vector retVal = new Vector();

		if (reports == null)
			reports = new Vector();

		// Graphs are built on the first call of either getter and reused after that.
		if (reports.size() == 0)
			createReports();

		Enumeration e = reports.elements();
		Graph report;
		while (e.hasMoreElements()) {
			report = (Graph) e.nextElement();

			// Leaves out the two summary graphs, which getSummaryReports returns instead.
			if (!report.getName().equals(emailScannedCountName)
					&& !report.getName().equals(emailVirusSpywareName))
				retVal.addElement(report);
		}

		return retVal;
	}

	/**
	 * Counterpart of getGraphs: returns only the graphs named emailScannedCountName and
	 * emailVirusSpywareName.
	 */
	public synchronized Vector getSummaryReports() {
		Vector retVal = new Vector();

		if (reports == null)
			reports = new Vector();

		if (reports.size() == 0)
			createReports();

		Enumeration e = reports.elements();
		Graph report;
		while (e.hasMoreElements()) {
			report = (Graph) e.nextElement();

			if (report.getName().equals(emailScannedCountName)
					|| report.getName().equals(emailVirusSpywareName))
				retVal.addElement(report);
		}

		return retVal;
	}

	/**
	 * Builds six graphs whose series are named by slot labels: four charts for viruses, URL
	 * filtering and blocking, spam and spyware, then the two summary graphs. The emailVirus and
	 * emailSpyware series appear both in a chart and in a summary graph. An exception is printed,
	 * and the graphs added before it stay in reports.
	 */
	private synchronized void createReports() {
		try {
			Graph report;
			String[] refreshRatesArray = { "Real-time, data every 10 sec" };

			report = new Graph("Viruses detected", "Viruses detected", 1L,
					ConnectionMonitor.getDefault());
			report.addSeries(new Metric(labels[httpVirus], this));
			report.addSeries(new Metric(labels[emailVirus], this));
			report.addSeries(new Metric(labels[ftpVirus], this));
			report.setRangeNames(refreshRatesArray);
			reports.addElement(report);

			report = new Graph("URL Filtered, URL Blocked",
					"URL Filtered, URL Blocked", 1L, ConnectionMonitor
							.getDefault());
			report.addSeries(new Metric(labels[urlFiltered], this));
			report.addSeries(new Metric(labels[urlBlocked], this));
			report.setRangeNames(refreshRatesArray);
			reports.addElement(report);

			report = new Graph("Spam detected", "Spam detected", 1L,
					ConnectionMonitor.getDefault());
			report.addSeries(new Metric(labels[smtpSpam], this));
			report.addSeries(new Metric(labels[pop3Spam], this));
			report.setRangeNames(refreshRatesArray);
			reports.addElement(report);

			report = new Graph("Spyware blocked", "Spyware blocked", 1L,
					ConnectionMonitor.getDefault());
			report.addSeries(new Metric(labels[httpSpyware], this));
			report.addSeries(new Metric(labels[emailSpyware], this));
			report.addSeries(new Metric(labels[ftpSpyware], this));
			report.setRangeNames(refreshRatesArray);
			reports.addElement(report);

			report = new Graph(emailScannedCountName, emailScannedCountName, 1L,
					ConnectionMonitor.getDefault());
			report.addSeries(new Metric(labels[smtpEmail], this));
			report.addSeries(new Metric(labels[pop3Email], this));
			report.setRangeNames(refreshRatesArray);
			reports.addElement(report);

			report = new Graph(emailVirusSpywareName, emailVirusSpywareName, 1L,
					ConnectionMonitor.getDefault());
			report.addSeries(new Metric(labels[emailVirus], this));
			report.addSeries(new Metric(labels[emailSpyware], this));
			report.setRangeNames(refreshRatesArray);
			reports.addElement(report);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void parse2(Element node) {
		// Zeroes only the slots that the parse methods add into; slots set by plain assignment
		// keep their last value until a report writes them again.
		resetCounters();
		ListIterator i = node.getChildren("Level1Tag").listIterator();

		while (i.hasNext()) {
			Element childNode = (Element) i.next();
			String key = childNode.getChild("name").getText().trim();

			// Protocol names match case-insensitively, and a Level1Tag with any other name is
			// ignored.
			if (key.equalsIgnoreCase(AppConstants.smtpProtocol))
				parseLevel2Tags(childNode);
			else if (key.equalsIgnoreCase(AppConstants.pop3Protocol))
				parseEmailSection(childNode);
			else if (key.equalsIgnoreCase(AppConstants.httpProtocol))
				parseUrlSection(childNode);
			else if (key.equalsIgnoreCase(AppConstants.ftpProtocol))
				parseFtpSection(childNode);
		}
		
		// Reached only when every section parsed. A missing element or non-numeric text throws out
		// of parse2 first, leaving some slots updated and nothing flushed.
		flushCounters();
	}

	/**
	 * Each Level2Tag under the SMTP section is one traffic direction handed to parseCounterEntry;
	 * other children are skipped.
	 */
	private void parseLevel2Tags(Element node) {
		ListIterator i = node.getChildren().listIterator();
		while (i.hasNext()) {
			Element childNode = (Element) i.next();
			if (childNode.getName().equalsIgnoreCase("Level2Tag"))
				parseCounterEntry(childNode);
		}
	}

	private void parseCounterEntry(Element node) {

		boolean isIncoming = false;
		// Category tag for addCounts; 0 is the httpVirus slot, which addCounts does not treat as
		// any category.
		int counterCategory = 0; 

		// A name containing AppConstants.incoming in any case counts as incoming; every other name
		// counts as outgoing.
		if (node.getChild("name").getText().trim()
				.toUpperCase().indexOf(
						AppConstants.incoming.toUpperCase()) != -1) {
			counters[smtpEmailIncoming] = Integer.parseInt(node.getChild(
					"ProcMsgCounter").getText().trim());
			isIncoming = true;
			// smtpEmail sums both directions, so incoming 30 and outgoing 12 give 42, because
			// resetCounters zeroed it first.
			counters[smtpEmail] += counters[smtpEmailIncoming]; 
		} else {
			counters[smtpEmailOutgoing] = Integer.parseInt(node.getChild(
					"ProcMsgCounter").getText().trim());
			counters[smtpEmail] += counters[smtpEmailOutgoing];
		}

		// Each child is one detection kind. Its name is tested for VIRUS, then SPYWARE, then SPAM,
		// and the first hit decides, so a name holding both VIRUS and SPAM counts as virus.
		ListIterator l = node.getChild("DetectionSummary").getChildren().listIterator();

		while (l.hasNext()) {
			Element childNode = (Element) l.next();
			childNode.getNamespace();
			if (childNode.getChild("name").getText().toUpperCase().indexOf("VIRUS") != -1) {
				counterCategory = virusCategory;
				if (isIncoming) {
					// Unlike ProcMsgCounter, this text is not trimmed, so surrounding whitespace
					// makes parseInt throw.
					counters[smtpIncomingVirus] = Integer.parseInt(childNode
							.getChild("LastIntervalCount").getText());
					// emailVirus also takes the POP3 virus count, so incoming 2, outgoing 1 and
					// POP3 4 give 7.
					counters[emailVirus] += counters[smtpIncomingVirus];
				} else {
					counters[smtpOutgoingVirus] = Integer.parseInt(childNode
							.getChild("LastIntervalCount").getText());
					counters[emailVirus] += counters[smtpOutgoingVirus];
				}
			} else if (childNode.getChild("name").getText()
					.toUpperCase().indexOf("SPYWARE") != -1) {
				counterCategory = spywareCategory; 
				if (isIncoming) {
					counters[smtpIncomingSpyware] = Integer.parseInt(childNode
							.getChild("LastIntervalCount").getText());
					counters[emailSpyware] += counters[smtpIncomingSpyware];
				} else {
					counters[smtpOutgoingSpyware] = Integer.parseInt(childNode
							.getChild("LastIntervalCount").getText());
					counters[emailSpyware] += counters[smtpOutgoingSpyware];
				}
			} else if (childNode.getChild("name").getText()
					.toUpperCase().indexOf("SPAM") != -1) {
				counterCategory = spamCategory; 
				if (isIncoming) {
					counters[smtpIncomingSpam] = Integer.parseInt(childNode
							.getChild("LastIntervalCount").getText());
					// smtpSpam sums incoming and outgoing spam.
					counters[smtpSpam] += counters[smtpIncomingSpam];
				} else {
					counters[smtpOutgoingSpam] = Integer.parseInt(childNode
							.getChild("LastIntervalCount").getText());
					counters[smtpSpam] += counters[smtpOutgoingSpam];
				}
			}
			// Called for every child, so each one needs TodayCount, SevenDayCount and
			// ThirtyDayCount even if its name matched no kind.
			addCounts(
			Integer.parseInt(childNode.getChild("TodayCount").getText()),
			Integer.parseInt(childNode.getChild("SevenDayCount").getText()),
			Integer.parseInt(childNode.getChild("ThirtyDayCount").getText()),
			counterCategory);
		}
	}

	/**
	 * Reads only the first Level2Tag of the POP3 section, because getChild returns the first
	 * match. Its message count goes to pop3Email, and virus and spyware counts are also added into
	 * the email totals shared with SMTP.
	 */
	private void parseEmailSection(Element node) {
		int counterCategory = 0;
		counters[pop3Email] = Integer.parseInt(node.getChild(
				"Level2Tag").getChild(
				"ProcMsgCounter").getText().trim());

		ListIterator l = node.getChild("Level2Tag")
				.getChild("DetectionSummary").getChildren().listIterator();

		while (l.hasNext()) {
			Element childNode = (Element) l.next();
			childNode.getNamespace();
			if (childNode.getChild("name").getText().toUpperCase().indexOf("VIRUS") != -1) {
				counterCategory = virusCategory;
				counters[pop3Virus] = Integer.parseInt(childNode.getChild(
						"LastIntervalCount").getText());
				counters[emailVirus] += counters[pop3Virus]; 
			} else if (childNode.getChild("name").getText().toUpperCase().indexOf(
					"SPYWARE") != -1) {
				counterCategory = spywareCategory;
				counters[pop3Spyware] = Integer.parseInt(childNode.getChild(
						"LastIntervalCount").getText());
				counters[emailSpyware] += counters[pop3Spyware];
			} else if (childNode.getChild("name").getText().toUpperCase().indexOf(
					"SPAM") != -1) {
				counterCategory = spamCategory;
				// POP3 spam is stored here but, unlike virus and spyware, is added to no shared
				// total.
				counters[pop3Spam] = Integer.parseInt(childNode.getChild(
						"LastIntervalCount").getText());
			}
			
			addCounts(
			Integer.parseInt(childNode.getChild("TodayCount").getText()),
			Integer.parseInt(childNode.getChild("SevenDayCount").getText()),
			Integer.parseInt(childNode.getChild("ThirtyDayCount").getText()),
				counterCategory);
		}
	}
		
	/**
	 * Reads the first Level2Tag of the HTTP section. Blocking is tested before filtering, so a
	 * name containing both counts as blocked. For these two kinds the counter slot is also the
	 * category tag passed to addCounts.
	 */
	private void parseUrlSection(Element node) {
		int counterCategory = 0;
		ListIterator l = node.getChild("Level2Tag")
				.getChild("DetectionSummary").getChildren().listIterator();

		while (l.hasNext()) {
			Element childNode = (Element) l.next();
			childNode.getNamespace();
			if (childNode.getChild("name").getText().toUpperCase().indexOf("VIRUS") != -1) {
				counterCategory = virusCategory;
				counters[httpVirus] = Integer.parseInt(childNode.getChild(
						"LastIntervalCount").getText());
			} else if (childNode.getChild("name").getText().toUpperCase().indexOf(
					"SPYWARE") != -1) {
				counterCategory = spywareCategory;
				counters[httpSpyware] = Integer.parseInt(childNode.getChild(
						"LastIntervalCount").getText());
			} else if (childNode.getChild("name").getText().toUpperCase().indexOf(
					AppConstants.urlBlockingName
							.toUpperCase()) != -1) {
				counterCategory = urlBlocked;
				counters[urlBlocked] = Integer.parseInt(childNode.getChild(
						"LastIntervalCount").getText());
			} else if (childNode.getChild("name").getText().toUpperCase().indexOf(
					AppConstants.urlFilteringName
							.toUpperCase()) != -1) {
				counterCategory = urlFiltered;
				counters[urlFiltered] = Integer.parseInt(childNode.getChild(
						"LastIntervalCount").getText());
			}
			
			addCounts(
			Integer.parseInt(childNode.getChild("TodayCount").getText()),
			Integer.parseInt(childNode.getChild("SevenDayCount").getText()),
			Integer.parseInt(childNode.getChild("ThirtyDayCount").getText()),
				counterCategory);
		}
	}

	/**
	 * FTP entries are sorted into the virus and spyware kinds only.
	 */
	private void parseFtpSection(Element node) {
		int counterCategory = 0;
		ListIterator l = node.getChild("Level2Tag")
				.getChild("DetectionSummary").getChildren().listIterator();
		
		while (l.hasNext()) {
			Element childNode = (Element) l.next();
			childNode.getNamespace();
			if (childNode.getChild("name").getText().toUpperCase().indexOf(
					"VIRUS") != -1) {
				counterCategory = virusCategory;
				counters[ftpVirus] = Integer.parseInt(childNode.getChild(
						"LastIntervalCount").getText());
			} else if (childNode.getChild("name").getText().toUpperCase().indexOf(
					"SPYWARE") != -1) {
				counterCategory = spywareCategory;
				counters[ftpSpyware] = Integer.parseInt(childNode.getChild(
						"LastIntervalCount").getText());
			}
			
			addCounts(
			Integer.parseInt(childNode.getChild("TodayCount").getText()),
			Integer.parseInt(childNode.getChild("SevenDayCount").getText()),
			Integer.parseInt(childNode.getChild("ThirtyDayCount").getText()),
				counterCategory);
		}
	}

	/**
	 * Adds one entry's three window counts to the totals of its category, so virus entries with
	 * TodayCount 3 and 5 give virusTodayCount 8. A tag that matches none of the five categories
	 * adds nothing.
	 */
	private void addCounts(int today, int sevenDay, int thirtyDay,
			int counterCategory) {
		if (counterCategory == virusCategory) {
			counters[virusTodayCount] += today;
			counters[virusSevenDayCount] += sevenDay;
			counters[virusThirtyDayCount] += thirtyDay;
		} else if (counterCategory == spywareCategory) {
			counters[spywareTodayCount] += today;
			counters[spywareSevenDayCount] += sevenDay;
			counters[spywareThirtyDayCount] += thirtyDay;
		} else if (counterCategory == spamCategory) {
			counters[spamTodayCount] += today;
			counters[spamSevenDayCount] += sevenDay;
			counters[spamThirtyDayCount] += thirtyDay;
		} else if (counterCategory == urlFiltered) {
			counters[urlFilteredTodayCount] += today;
			counters[urlFilteredSevenDayCount] += sevenDay;
			counters[urlFilteredThirtyDayCount] += thirtyDay;
		} else if (counterCategory == urlBlocked) {
			counters[urlBlockedTodayCount] += today;
			counters[urlBlockedSevenDayCount] += sevenDay;
			counters[urlBlockedThirtyDayCount] += thirtyDay;
		}
	}
	
	/**
	 * Gets the typeName attribute of the ThreatCounters object
	 * 
	 * @return The typeName value
	 */
	/**
	 * A text update holds this parser's report section as XML: it is parsed and handed to parse2.
	 * Text that is not well-formed is reported and dropped.
	 */
	public void parseUpdate(String data) {
		try {
			org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parse2(builder.build(new java.io.StringReader(data)).getRootElement());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getTypeName() {
		return "ProtocolCounters";
	}

	/**
	 * Every series gets the same unit; the exception path prints and returns null.
	 */
	public Measure getUnitOfMeasure(String seriesName) {
		try {
			return new Measure(10, 105);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Nothing is fetched here, and buildUrl likewise returns null for any index.
	 */
	public void onRefresh(String targetUrl) {
	}

	public String buildUrl(String url, int index) {
		return null;
	}
	
	/**
	 * Returns the live array itself, so readers see the latest values and any write goes straight
	 * into the stored counters.
	 */
	public long[] getCounters()
	{
		return counters;
	}

	
	/**
	 * Must run before the parse methods, because smtpEmail, smtpSpam, emailVirus, emailSpyware and
	 * the window totals are built with += and would otherwise keep growing across reports.
	 */
	private void resetCounters()
	{
		counters[virusTodayCount] = 0;
		counters[virusSevenDayCount]= 0;
		counters[virusThirtyDayCount]= 0;
		
		counters[spywareTodayCount]= 0;
		counters[spywareSevenDayCount]= 0;
		counters[spywareThirtyDayCount]= 0;

		counters[spamTodayCount]= 0;
		counters[spamSevenDayCount]= 0;
		counters[spamThirtyDayCount]= 0;
		counters[smtpSpam]= 0;
		counters[pop3Spam]= 0;
				
		counters[urlFilteredTodayCount]= 0;
		counters[urlFilteredSevenDayCount]= 0;
		counters[urlFilteredThirtyDayCount]= 0;
		
		counters[urlBlockedTodayCount]= 0;
		counters[urlBlockedSevenDayCount]= 0;
		counters[urlBlockedThirtyDayCount]= 0;
		
		counters[smtpEmail] = 0;
		counters[pop3Email] = 0;
		
		counters[emailVirus] = 0;
		counters[emailSpyware]= 0;
	}
}
