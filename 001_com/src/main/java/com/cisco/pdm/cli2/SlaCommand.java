/*
 * Parses "sla monitor <id>". execute builds a KeyEntry for the id, stores it in the QoS
 * configuration's partition table, and hands the CommandNode captured at construction back to the
 * registry with that entry as its value. Listeners added through addListener are registered on
 * that same node. getSlaValue returns the entry most recently stored by execute. The syntax also
 * defines nodes for schedule parameters such as ageout, life, recurring and start-time.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.KeyEntry;
import com.cisco.pdm.pdmdata.PartitionSizes;
import com.cisco.pdm.pdmdata.TimeRange3;

public class SlaCommand extends StateMachine {
	private CommandStack registry;
	private CommandNode settings;
	
	
	/**
	 * This counter numbers the nodes 0 to 18 in declaration order. ROOT takes 19 and serves as the
	 * node count.
	 */
	static int nextId=0;
	public static final int SLA = nextId++;
	public static final int SLA_RESERVED = nextId++;
	public static final int MONITOR = nextId++;
	public static final int MONITOR_ENTRY = nextId++;
	public static final int SCHEDULE = nextId++;
	public static final int SCHEDULE_ENTRY = nextId++;
	public static final int AGEOUT_SECONDS = nextId++;
	public static final int LIFE = nextId++;
	public static final int FOREVER = nextId++;
	public static final int LIFE_SECONDS = nextId++;
	public static final int RECURRING = nextId++;
	public static final int START_TIME = nextId++;
	public static final int AFTER = nextId++;
	public static final int NOW = nextId++;
	public static final int PENDING = nextId++;
	public static final int HH_MM = nextId++;
	public static final int HH_MM_SS = nextId++;
	public static final int DAY_OF_MONTH = nextId++;
	public static final int MONTH_NAMES = nextId++;
	public static final int ROOT = nextId++;
	public SlaCommand(CommandStack registry) {
		this.registry = registry;
		// The snapshot is taken before this command registers itself, and every execute call
		// reuses the same node object.
		settings = this.registry.snapshot();
		defineSyntax();
		registerSla();
	}
	private void registerSla() {
		registry.register("sla", this);
	}

	public CommandStack getRegistry() {
		return registry;
	}
	public void addListener(String name, CommandCallback handler) {
		settings.registerHandler(name, handler);
	}
	public CommandNode copySettings() {
		// Returns a new node constructed from settings rather than the shared instance itself.
		return new CommandNode(settings);
	}
	public Object getSlaValue() {
		return settings.getValue();
	}
	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		PartitionSizes partition = args.getConfig().getQosConfig();
		KeyEntry key = new KeyEntry(partition);
		// Integer slot 1 holds the monitor entry number, which the parser limits to 1 through
		// Integer.MAX_VALUE.
		int column = args.getInt(1);
		key.setSlaId(column);
		settings.setValue(key);
		// The value is set before restore, so the node handed back already carries the new entry.
		registry.restore(settings);
		// Entries are keyed by the decimal id, so "sla monitor 5" is stored under "5".
		partition.putSize(Integer.toString(column), key);
		return null;
	}
	private void defineSyntax() {
		resetToEmpty(ROOT);
		addLiteralRange(PENDING, SCHEDULE_ENTRY, ROOT, 7, 3, "pending", "pending schdule");
		addLiteralRange(NOW, SCHEDULE_ENTRY, PENDING, 7, 2, "now", "start now");
		addRange(DAY_OF_MONTH, SCHEDULE_ENTRY, -1, 9, 1, 31, "days of the month");
		// Month names are matched against TimeRange3.shortMonthNames, and the day that follows
		// must be 1 to 31.
		addList(MONTH_NAMES, DAY_OF_MONTH, SCHEDULE_ENTRY, 8, TimeRange3.shortMonthNames, "Month names as in CLI");
		addStrictNumber(HH_MM, MONTH_NAMES, HH_MM_SS, 7, "hh:mm");
		addNumber(HH_MM_SS, SCHEDULE_ENTRY, ROOT, 7, "hh:mm:ss after");
		addLiteralRange(AFTER, HH_MM_SS, HH_MM, 6, 1, "after", "after");
		addLiteral(START_TIME, AFTER, SCHEDULE_ENTRY, "start-time", "start-time");
		addLiteralRange(RECURRING, ROOT, START_TIME, 5, 5, "recurring", "recurring");
		addRange(LIFE_SECONDS, RECURRING, ROOT, 4, 1, Integer.MAX_VALUE, "life seconds");
		addLiteralRange(FOREVER, RECURRING, LIFE_SECONDS, 3, 3, "forever", "forever");
		addLiteral(LIFE, FOREVER, RECURRING, "life", "life");
		// Ageout accepts 1 to 2073600 seconds.
		addRange(AGEOUT_SECONDS, LIFE, -1, 2, 1, 2073600, "ageout in seconds");
		addLiteral(SCHEDULE_ENTRY, AGEOUT_SECONDS, LIFE, "ageout", "ageout");
		addRange(MONITOR_ENTRY, ROOT, -1, 1, 1, Integer.MAX_VALUE, "sla monitor entry number");
		addLiteral(SCHEDULE, MONITOR_ENTRY, -1, "schedule", "schedule task");
		addLiteral(MONITOR, MONITOR_ENTRY, -1, "monitor", "monitor");
		addLiteral(SLA, MONITOR, -1, "sla", "sla entrance");
	}
}
