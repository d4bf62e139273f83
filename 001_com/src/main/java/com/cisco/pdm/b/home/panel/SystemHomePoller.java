/*
 * Runs a batch of show commands over a Session every ten seconds, parses the combined output line
 * by line with regular expressions and hands the results to registered Listeners. One shared
 * instance owns a daemon thread that keeps looping while any listener is registered and ends once
 * none remain; addListener starts a new thread when needed. Each listener registers a bit mask of
 * FLAG_ values and gets one onUpdate call per set flag that has data. Interface bit rates come
 * from comparing this poll's byte counters with the previous poll's InterfaceStats, so a thread's
 * first poll reports them as unknown.
 */
package com.cisco.pdm.b.home.panel;

import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.DeviceContext;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemHomePoller {

    /**
     * Flags are distinct powers of two, so a listener can OR several together, e.g. FLAG_CPU_TASKS
     * | FLAG_INTERFACES is 10.
     */
    public static final int FLAG_MEMORY_TASKS = 1;

    public static final int FLAG_CPU_TASKS = 2;

    public static final int FLAG_PROCESSES = 4;

    public static final int FLAG_INTERFACES = 8;

    public static final int FLAG_MEMORY_USED = 16;

    public static final int FLAG_CPU_UTILIZATION = 32;

    public static final int FLAG_TRAFFIC_TOTAL = 64;

    public static final int FLAG_MEMORY_TOTAL = 128;

    public static final int FLAG_CORES = 256;

    /**
     * Sent together as one request; parseOutput tells their output apart only by the shape of each
     * line, not by which command produced it.
     */
    public static final String COMMANDS[] = { "show clock", "show cpu usage",
            "show cpu usage context all | grep -v Context Name",
            "show memory | grep memory",
            "show resource usage detail counter all 1 | grep memory",
            "show resource usage detail counter all 1 | grep Conns",
            "show interface | grep line protocol | packets", };
    /**
     * Appended to the batch only when the instance is built for multiple cores.
     */
    private static final String CPU_CORE_COMMAND = "show cpu core all";
    /**
     * Keeps hours, minutes and seconds and drops the fraction, e.g. 09:15:42.123 UTC Mon yields
     * 09:15:42.
     */
    private static final String CLOCK_REGEX = "(\\d{1,2}:\\d{1,2}:\\d{1,2})\\.\\d{1,3}.+";
    /**
     * Group 1 is the category, group 2 the text before the first number, groups 3 and 4 the two
     * numbers used, and group 7 the name.
     */
    private static final String MEMORY_TASK_REGEX = "^(memory|Conns)([^0-9]+)([0-9]+)\\s+([0-9]+)\\s+(\\w+)\\s+([0-9]+)\\s+(.+)";
    private static final String FREE_MEMORY_REGEX = "^Free Memory:\\s+([0-9]+)\\sbytes\\s\\(([0-9][0-9]?)%\\)";
    private static final String USED_MEMORY_REGEX = "^Used Memory:\\s+([0-9]+)\\sbytes\\s\\(([0-9]+)%\\)";
    private static final String TOTAL_MEMORY_REGEX = "^Total Memory:\\s+([0-9]+)\\sbytes\\s\\(([0-9]+)%\\)";

    private static final String CPU_UTILIZATION_REGEX = "^CPU\\s+utilization\\s+for\\s+[5]\\s+seconds\\s+(={1})\\s+([0-9][0-9]?)%(;{1})\\s+[1]\\s+minute:\\s+([0-9][0-9]?)%(;{1})\\s+[5]\\s+minutes:\\s+([0-9][0-9]?)%";
    /**
     * Three percentages followed by a name; only the first percentage is used.
     */
    private static final String CPU_TASK_REGEX = "([0-9][0-9]?\\.?[0-9]?[0-9]?)%\\s+([0-9][0-9]?\\.?[0-9]?[0-9]?)%\\s+([0-9][0-9]?\\.?[0-9]?[0-9]?)%\\s+(.+)";
    /**
     * Group 1 is the interface name; groups 2 and 3 are the second and third comma-separated
     * fields, which are searched for up.
     */
    private static final String INTERFACE_REGEX = "^Interface\\s{1}(\\S+)[^,]+,([^,]+),([^,]+)";
    /**
     * Group 2, the byte count, is the only value used; the output pattern has the same shape.
     */
    private static final String INPUT_PACKETS_REGEX = "(\\d+)\\spackets\\sinput,\\s(\\d+)\\sbytes,\\s(\\d+).+";
    private static final String OUTPUT_PACKETS_REGEX = "(\\d+)\\spackets\\soutput,\\s(\\d+)\\sbytes,\\s(\\d+).+";
    /**
     * Group 1 is the core number and group 2 the first percentage, the only one stored.
     */
    private static final String CORE_REGEX = "Core\\s([0-9]+)\\s+([0-9][0-9]?\\.?[0-9]?[0-9]?)%\\s+([0-9][0-9]?\\.?[0-9]?[0-9]?)%\\s+([0-9][0-9]?\\.?[0-9]?[0-9]?)%";

    private static final Pattern CLOCK_PATTERN = Pattern.compile(
            CLOCK_REGEX, Pattern.CASE_INSENSITIVE);

    private static final Pattern MEMORY_TASK_PATTERN = Pattern.compile(
            MEMORY_TASK_REGEX, Pattern.CASE_INSENSITIVE);

    private static final Pattern FREE_MEMORY_PATTERN = Pattern.compile(
            FREE_MEMORY_REGEX, Pattern.CASE_INSENSITIVE);

    private static final Pattern USED_MEMORY_PATTERN = Pattern.compile(
            USED_MEMORY_REGEX, Pattern.CASE_INSENSITIVE);

    private static final Pattern TOTAL_MEMORY_PATTERN = Pattern.compile(
            TOTAL_MEMORY_REGEX, Pattern.CASE_INSENSITIVE);

    private static final Pattern CPU_UTILIZATION_PATTERN = Pattern.compile(
            CPU_UTILIZATION_REGEX, Pattern.CASE_INSENSITIVE);

    private static final Pattern CPU_TASK_PATTERN = Pattern.compile(
            CPU_TASK_REGEX, Pattern.CASE_INSENSITIVE);

    private static final Pattern INTERFACE_PATTERN = Pattern.compile(
            INTERFACE_REGEX, Pattern.CASE_INSENSITIVE);

    private static final Pattern INPUT_PACKETS_PATTERN = Pattern.compile(
            INPUT_PACKETS_REGEX, Pattern.CASE_INSENSITIVE);

    private static final Pattern OUTPUT_PACKETS_PATTERN = Pattern.compile(
            OUTPUT_PACKETS_REGEX, Pattern.CASE_INSENSITIVE);
    
    private static final Pattern CORE_PATTERN = Pattern.compile(CORE_REGEX, Pattern.CASE_INSENSITIVE);

	/**
	 * Listeners receive these list objects themselves, and the next poll clears and refills them,
	 * each change made while holding a lock on the list.
	 */
	private List cpuTasks = new ArrayList();

	private List memoryTasks = new ArrayList();

    private List processes = new ArrayList();
    
    private List interfaces = new ArrayList();
    
    /**
     * Maps each interface description to its InterfaceStats from the previous poll, the baseline
     * for rates.
     */
    private Hashtable previousInterfaces = new Hashtable();
    
    private List cores = new ArrayList();

    /**
     * Clock text of the current poll; it is cleared after each cycle, so a poll without a clock
     * line sends null.
     */
    private String timestamp = null;

    private String rawLine = null;

	/**
	 * Scalar results are -1 while a poll has not seen their line; notifyListeners skips memory and
	 * traffic updates while they are negative.
	 */
	private long memoryUsed = 0L;
    
    private long trafficTotal = 0L;
    
    private long memoryFree = 0L;
    
    private long cpuUtilization = 0L;
    
    /**
     * Replaced on every getInstance call, so polls use the session supplied most recently.
     */
    private Session dataSource = null;

    private Hashtable listeners = new Hashtable();

    private static SystemHomePoller instance = null;

	/**
	 * Set while a poll runs; a cycle skips polling when it finds the flag already set.
	 */
	private boolean polling = false;

    private boolean multiCore;
    
    private String commands[];

	private Thread pollerThread = null;
	
	/**
	 * The thread starts at once; with no listeners yet, keepPolling ends it on its first check,
	 * and addListener calls startPoller again.
	 */
	private SystemHomePoller(boolean multiCore) {
        this.multiCore = multiCore;
        if (multiCore) {
            commands = new String[COMMANDS.length+1];
            System.arraycopy(COMMANDS, 0, commands, 0, COMMANDS.length);
            commands[COMMANDS.length] = CPU_CORE_COMMAND;
        } else {
            commands = COMMANDS;
        }
        startPoller();
	}

    /**
     * multiCore is only honoured when the instance is first created; later calls just swap the
     * session.
     */
    public static SystemHomePoller getInstance(Session dataSource, boolean multiCore) {
        if (instance == null) {
            instance = new SystemHomePoller(multiCore);
        }
        instance.dataSource = dataSource;
        return instance;
    }

    /**
     * Registering the same listener again replaces its flags.
     */
    public void addListener(int flags, Listener listener) {
        listeners.put(listener, new Integer(flags));
        startPoller();
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private synchronized void startPoller() {
        if (pollerThread != null && pollerThread.isAlive()) {
            return;
        }
        // A new thread starts with no baseline, so its first poll reports every interface rate as
        // -1.
        previousInterfaces = new Hashtable();
        pollerThread = new Thread(new Runnable() {
            public void run() {
                pollLoop();
            }
        }, "SystemHomePoller");
        // Daemon, so the polling thread does not keep the JVM alive on its own.
        pollerThread.setDaemon(true);
        pollerThread.start();
    }

    /**
     * Shares the instance lock with startPoller; an ending thread clears pollerThread only if it
     * is that thread, so a newer thread stays recorded.
     */
    private synchronized boolean keepPolling() {
        if (listeners.isEmpty()) {
            if (pollerThread == Thread.currentThread()) {
                pollerThread = null;
            }
            return false;
        }
        return true;
    }

    /**
     * Each cycle polls, notifies only after a successful poll, clears timestamp and rawLine, then
     * sleeps ten seconds; the rate arithmetic in parseOutput assumes that interval.
     */
    private void pollLoop() {

        while (keepPolling()) {
            try {
                if (!polling) {
                    polling = true;
                    try {
                        boolean success = pollOnce();
                        polling = false;
                        if (success && !listeners.isEmpty()) {
                            notifyListeners();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    polling = false;
                    timestamp = null;
                    rawLine = null;
                }
                Thread.sleep(10000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            polling = false;
        }
    }

    /**
     * Named data mode sends one systemHomeData request instead of the command batch. A CLI or I/O
     * failure returns false, so no listener is notified, though lists cleared by a partly run
     * parse stay cleared; the reader is closed either way.
     */
    private boolean pollOnce() {
        ExecReader br = null;
                
        try {
            if (DeviceContext.isNamedDataMode()) {
                br = dataSource.sendCommand("systemHomeData");
            } else {
                br = dataSource.sendCommand(commands);
            }

            br.verify();
            parseOutput(br);
        } catch (CliException ex) {
            return false;
        } catch (IOException ex) {
            return false;
        } finally {
            Session.closeQuietly(br);
        }
        return true;
    }

    private void parseOutput(ExecReader br) throws IOException {

        MonitorEntry entry;

        // Every list is emptied and each scalar set to -1 before reading, so values from the last
        // poll never carry into this one.
        synchronized (cpuTasks) {
            cpuTasks.clear();
        }
        synchronized (memoryTasks) {
            memoryTasks.clear();
        }
        synchronized (processes) {
            processes.clear();
        }
        synchronized (interfaces) {
            interfaces.clear();
        }
        synchronized (cores) {
            cores.clear();
        }

        memoryFree = -1;
        memoryUsed = -1;
        trafficTotal = -1;
        cpuUtilization = -1;
        InterfaceStats iface = null;
        Hashtable newHash = new Hashtable();
        
        String line = null;

        while ((line = br.readLine()) != null) {
			// Tabs are removed and the line trimmed so the anchored patterns can match. Patterns
			// are tried in a fixed order, and the first match ends the handling of that line.
			line = line.replaceAll("\t", "").trim();

			Matcher m = MEMORY_TASK_PATTERN.matcher(line);
			if (m.matches()) {
            	// Only rows with nothing between the category and the first number are used; other
            	// matching rows are dropped.
            	if(m.group(2).trim().equals("")){
					String name = m.group(7);			
					Long holdingValue = new Long(m.group(3));
					Long heapValue = new Long(m.group(4));
					entry = new MonitorEntry(name, holdingValue,
							heapValue);
					String category = m.group(1);
	
					if (category.trim().equalsIgnoreCase("memory")) {
						// Memory rows are divided by 1024, e.g. 4096 becomes 4, which
						// computeUnaccountedCpu later multiplies back.
						entry.setValue(new Long(entry.getValue().longValue()/1024L));
						entry.setLimit(new Long(entry.getLimit().longValue()/1024L));
	                    synchronized (memoryTasks) {
							memoryTasks.add(entry);
						}
					} else {
                        // Conns rows add their first number to trafficTotal, the first row
                        // replacing the -1 marker, e.g. rows of 30 and 12 give 42.
                        if (trafficTotal == -1) {
                            trafficTotal = holdingValue.longValue();
                        } else {
                            trafficTotal += holdingValue.longValue();
                        }
                        synchronized (processes) {
                            processes.add(entry);
                        }
                    }
                }
				continue;
			}
            
            if ((m = FREE_MEMORY_PATTERN.matcher(line)).matches()) {
                memoryFree = new Long(m.group(1)).longValue();
                continue;
            }
            if ((m = USED_MEMORY_PATTERN.matcher(line)).matches()) {
                memoryUsed = new Long(m.group(1)).longValue();
                continue;
            }
            // Total memory lines are consumed here so they never reach the later patterns or the
            // debug log.
            if ((m = TOTAL_MEMORY_PATTERN.matcher(line)).matches()) {
                continue;
            }


			if ((m = CPU_UTILIZATION_PATTERN.matcher(line)).matches()) {
                cpuUtilization = new Long(m.group(2)).longValue();    
				continue;
			}

			if ((m = CPU_TASK_PATTERN.matcher(line)).matches()) {
				String name = m.group(4);
				Float holdingValue = new Float(m.group(1));
				// A CPU task row uses its first percentage as both value and limit.
				entry = new MonitorEntry(name, holdingValue, holdingValue);
                synchronized (cpuTasks) {
					cpuTasks.add(entry);
				}
				continue;
			}
            
            if ((m = INTERFACE_PATTERN.matcher(line)).matches()) {
                iface = new InterfaceStats();
                iface.setDescription(m.group(1));
                boolean adminUp = m.group(2).toLowerCase().indexOf("up") != -1;
                boolean operUp = m.group(3).toLowerCase().indexOf("up") != -1;
                // Operational up is stored only when both fields contain up, so an admin-down
                // interface never shows operational up.
                iface.setOperUp(adminUp && operUp);
                iface.setAdminUp(adminUp);
                synchronized (interfaces) {
                    interfaces.add(iface);
                }
                // Kept by description to become the next poll's baseline.
                newHash.put(iface.getDescription(), iface);
                continue;
            }   
            
            // rates: byte delta since the previous poll over the 10 second interval, in bits
            if ((m = INPUT_PACKETS_PATTERN.matcher(line)).matches()) {
                // Uses the iface set by the last Interface line, so a counter line must follow
                // one.
                InterfaceStats old = (InterfaceStats)
                        previousInterfaces.get(iface.getDescription());
                long inRate = -1;
                if (old != null) {
                    long diff = new Long(m.group(2)).longValue() - old.getInTotal();
                    // Worked case: a previous total of 1,000,000 and a current total of 1,250,000
                    // bytes give 250,000 / 10 = 25,000, times 8 = 200,000 bits per second; the
                    // division truncates first.
                    inRate = diff/10*8;
                }
                iface.setInTotal(new Long(m.group(2)).longValue());
                iface.setInRate(inRate);
                continue;
            }

            if ((m = OUTPUT_PACKETS_PATTERN.matcher(line)).matches()) {
                InterfaceStats old = (InterfaceStats)
                        previousInterfaces.get(iface.getDescription());
                long outRate = -1;
                if (old != null) {
                    long diff = new Long(m.group(2)).longValue() - old.getOutTotal();
                    outRate = diff/10*8;
                }
                iface.setOutTotal(new Long(m.group(2)).longValue());
                iface.setOutRate(outRate);
                continue;
            }
            
            // In named data mode the local time is formatted instead of the captured value;
            // rawLine keeps the whole clock line, which is sent with the scalar updates.
            if ((m = CLOCK_PATTERN.matcher(line)).matches()) {
                if (DeviceContext.isNamedDataMode()) {
                    SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss a z");
                    timestamp = formatter.format(Calendar.getInstance().getTime());
                } else {
                    timestamp = m.group(1);
                }
                rawLine = line;
                continue;
            }
            if ((m = CORE_PATTERN.matcher(line)).matches()) {
                // Core lines are consumed in either mode but only stored for a multi-core
                // instance.
                if (multiCore) {
                    int coreId = Integer.parseInt(m.group(1));
                    double utilization = Double.parseDouble(m.group(2));
                    synchronized (cores) {
                        cores.add(new TrafficSample(coreId, utilization));
                    }
                }
                continue;
            }
            
            if (DeviceContext.isDebugEnabled()) {
            	 DeviceContext.debug("Line not parsed - " + line);               
            }
        }
        // Interfaces missing from this poll drop out of the baseline, so if they come back their
        // first rate is -1.
        previousInterfaces = newHash;
        
        // used memory not covered by the listed memory entries
		float unaccounted = computeUnaccountedCpu(memoryTasks);
		// Worked case: memoryUsed of 10,000,000 with rows of 4,000 and 2,000 gives 10,000,000 -
		// 6,144,000 = 3,856,000, stored as about 3,765.6 with a limit of -1.
		entry = new MonitorEntry("System", unaccounted / 1024, -1.0F);

        synchronized (memoryTasks) {
            memoryTasks.add(entry);
        }
    }

    /**
     * Calls are made on the poller thread in a fixed flag order; list updates carry timestamp
     * while scalar updates carry rawLine.
     */
    private void notifyListeners() {
        Enumeration keys = listeners.keys();
        while (keys.hasMoreElements()) {
            Listener listener = (Listener) keys.nextElement();
            Integer registered = (Integer) listeners.get(listener);
            // A listener removed while this loop runs can yield null flags here and is skipped.
            if (registered == null) {
                continue;
            }
            int flags = registered.intValue();
            if ((flags & FLAG_CPU_TASKS) != 0) {
                listener.onUpdate(FLAG_CPU_TASKS, timestamp, cpuTasks);
            }
            if ((flags & FLAG_MEMORY_TASKS) != 0) {
                listener.onUpdate(FLAG_MEMORY_TASKS, timestamp, memoryTasks);
            }
			if ((flags & FLAG_PROCESSES) != 0) {
                listener.onUpdate(FLAG_PROCESSES, timestamp, processes);
            }
            if ((flags & FLAG_INTERFACES) != 0) {                
                listener.onUpdate(FLAG_INTERFACES, timestamp, interfaces);
            }
            if ((flags & FLAG_CPU_UTILIZATION) != 0) {
                listener.onUpdate(FLAG_CPU_UTILIZATION, rawLine, new Long(cpuUtilization));
            }
            if ((flags & FLAG_MEMORY_TOTAL) != 0 && (memoryUsed + memoryFree) >= 0) {
                // Bytes become MiB by dividing by 0x100000 (1,048,576), e.g. 536,870,912 gives
                // 512; the guard only skips when the sum is negative.
                listener.onUpdate(FLAG_MEMORY_TOTAL, rawLine, new Long((memoryUsed + memoryFree)/0x100000));
            }
            if ((flags & FLAG_MEMORY_USED) != 0 && memoryUsed >= 0) {
                listener.onUpdate(FLAG_MEMORY_USED, rawLine, new Long(memoryUsed/0x100000));
            }
            if ((flags & FLAG_TRAFFIC_TOTAL) != 0 && trafficTotal >= 0) {
                listener.onUpdate(FLAG_TRAFFIC_TOTAL, rawLine, new Long(trafficTotal));
            }
            // Core data is only sent for a multi-core instance.
            if ((flags & FLAG_CORES) != 0 && multiCore) {
                listener.onUpdate(FLAG_CORES, timestamp, cores);
            }
            
        }
    }

	/**
	 * Row values are kilobytes and are scaled back to bytes; each += truncates the running sum to
	 * a long.
	 */
	private long computeUnaccountedCpu(List rows) {
		long knownCpuUsage = 0;
		for (int i = 0; i < rows.size(); i++) {
			MonitorEntry entry = (MonitorEntry) rows.get(i);
			knownCpuUsage += entry.getValue().doubleValue() * 1024;
		}
		// If no Used Memory line was seen, memoryUsed is -1 and the result is negative.
		long unaccounted = memoryUsed - knownCpuUsage;
		return unaccounted;
	}
}
