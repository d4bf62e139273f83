/*
 * Part of the device stand-in (see DeviceStandIn): not the device's own software. Holds a running-config
 * as its lines and applies config lines to it in the plainest way: a line that opens a mode (it has
 * indented lines under it, or starts with a mode keyword) takes the lines after it until "exit" or a
 * top-level command, one level deeper for a sub-mode (a group policy's webvpn); a command's first word is
 * taken in any case, its words one space apart; "no <line>" removes that line (with its block); "clear
 * configure <words>" removes the blocks that start with the words; "object <kind> <name> rename <new>"
 * renames the object and its references; a new line is added once. An access-list line given with
 * "line <n>" is kept without those words as the n-th line of its list, and its well-known port numbers
 * by their names, as the device shows them; a manual NAT rule given with its number likewise as the n-th
 * rule of its section ("no nat [after-auto] <n>" removes it); posted show commands change nothing.
 */
package standin.device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RunningConfig {
	private static final List<String> MODE_WORDS = Arrays.asList("interface", "object", "object-group",
			"class-map", "policy-map", "route-map", "router", "tunnel-group", "group-policy", "crypto",
			"aaa-server", "class", "webvpn", "dhcpd", "logging", "time-range");
	private static final List<String> SINGLE_WORDS = Arrays.asList("hostname", "domain-name", "enable", "passwd");
	/** A mode's first word and a child word that opens a sub-mode under it. */
	private static final List<String> SUB_MODES = Arrays.asList("group-policy webvpn", "username webvpn");
	private static final List<String> SINGLE_CHILDREN = Arrays.asList("nameif", "security-level", "ip",
			"description", "shutdown", "host", "subnet", "range", "fqdn", "service", "nat");

	private static final Pattern RENAME = Pattern.compile("(object \\S+) (\\S+) rename (\\S+)");
	private static final Pattern ACL_LINE = Pattern.compile("access-list (\\S+) line (\\d+) (.*)");
	/** A manual NAT rule given by its number in its section: nat (in,out) [after-auto] n ..., and (no) nat [after-auto] n. */
	private static final Pattern NAT_LINE = Pattern.compile("nat (\\(\\S+\\) )?(after-auto )?(\\d+)(?: (.*))?");
	/** A port after eq/neq/lt/gt/range (http is the device's other name of www). */
	private static final Pattern PORT = Pattern.compile("((?:eq|neq|lt|gt|range) )(\\d+|http)(?=\\s|$)");
	private static final List<String> PORT_NAMES = Arrays.asList("21", "ftp", "22", "ssh", "23", "telnet", "25",
			"smtp", "53", "domain", "80", "www", "110", "pop3", "143", "imap4", "443", "https", "http", "www");

	private final List<String> lines = new ArrayList<String>();

	public RunningConfig(List<String> initial) {
		lines.addAll(initial);
	}

	public synchronized List<String> lines() {
		return new ArrayList<String>(lines);
	}

	public synchronized String text() {
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			sb.append(line).append('\n');
		}
		return sb.toString();
	}

	/** The lines of show running-config [word]: the blocks whose first line starts with the word. */
	public synchronized String show(String filter) {
		if (filter == null || filter.isEmpty() || filter.equals("all")) {
			return text();
		}
		StringBuilder sb = new StringBuilder();
		boolean in = false;
		for (String line : lines) {
			if (!line.startsWith(" ")) {
				in = line.startsWith(filter + " ") || line.equals(filter);
			}
			if (in) {
				sb.append(line).append('\n');
			}
		}
		return sb.toString();
	}

	/** Applies one posted batch; returns an error message for each line it refused (null: applied). */
	public synchronized String[] apply(List<String> commands) {
		String[] errors = new String[commands.size()];
		List<Integer> modes = new ArrayList<Integer>(); // the mode lines that take the next lines, innermost last
		for (int i = 0; i < commands.size(); i++) {
			String cmd = keyword(commands.get(i).trim().replaceAll("\\s+", " ")); // the CLI takes words: "ip address  x" is "ip address x"
			if (cmd.isEmpty() || cmd.startsWith("!") || cmd.startsWith("show ") || cmd.startsWith("write ") || cmd.startsWith("packet-tracer ")) {
				continue; // a show, write (memory) or packet-tracer command posted with the batch is no config line
			}
			if (cmd.equals("exit") && !modes.isEmpty()) {
				modes.remove(modes.size() - 1);
				continue;
			}
			if (cmd.equals("exit") || cmd.equals("end")) {
				modes.clear();
				continue;
			}
			boolean no = cmd.startsWith("no ");
			String body = no ? keyword(cmd.substring(3).trim()).replaceFirst(" noconfirm$", "") : cmd; // noconfirm only skips the question
			int block = modes.isEmpty() ? -1 : modes.get(modes.size() - 1);
			boolean sub = block >= 0 && SUB_MODES.contains(firstWord(lines.get(block)) + " " + body);
			// under an object network, a nat line without source is the object's own NAT (object NAT)
			if (block >= 0 && (!isTopLevel(body) || sub || lines.get(block).startsWith("object network ")
					&& body.startsWith("nat (") && !body.contains(" source "))) {
				int at = applyChild(block, body, no);
				if (sub && !no) {
					modes.add(at);
				}
				continue;
			}
			modes.clear();
			if (body.startsWith("clear configure ")) { // removes every block of the named kind (a whole list)
				String kind = body.substring("clear configure ".length());
				for (int j = lines.size() - 1; j >= 0; j--) {
					if (lines.get(j).equals(kind) || lines.get(j).startsWith(kind + " ")) {
						removeBlock(j);
					}
				}
				continue;
			}
			Matcher rename = RENAME.matcher(body);
			if (rename.matches() && !no) {
				errors[i] = rename(rename.group(1), rename.group(2), rename.group(3));
				continue;
			}
			Matcher acl = ACL_LINE.matcher(body); // access-list <name> line <n> <rest>: the device keeps it
			int aclAt = -1; // without "line <n>", as the n-th line of the list
			if (acl.matches()) {
				body = "access-list " + acl.group(1) + " " + acl.group(3);
				aclAt = aclLine(acl.group(1), Integer.parseInt(acl.group(2)));
			}
			if (body.startsWith("access-list ")) {
				body = portNames(body);
			}
			Matcher nat = NAT_LINE.matcher(body); // the device keeps a manual NAT rule without its number, as
			if (nat.matches()) { // the n-th rule of its section; "no nat n" removes that rule
				List<Integer> section = natLines(nat.group(2) != null);
				int n = Integer.parseInt(nat.group(3));
				if (nat.group(1) == null) {
					body = n <= section.size() ? lines.get(section.get(n - 1)) : body;
				} else {
					body = "nat " + nat.group(1) + (nat.group(2) == null ? "" : nat.group(2)) + nat.group(4);
					aclAt = n <= section.size() ? section.get(n - 1) : section.isEmpty() ? -1 : section.get(section.size() - 1) + 1;
				}
			}
			int at = lines.indexOf(body);
			if (no) {
				if (at < 0) {
					at = findPrefix(body);
				}
				if (at < 0) {
					errors[i] = "ERROR: " + body + " does not exist";
				} else {
					removeBlock(at);
				}
				continue;
			}
			if (at < 0) {
				int same = SINGLE_WORDS.contains(firstWord(body)) ? findFirstWord(body) : -1;
				if (same >= 0) {
					lines.set(same, body);
					at = same;
				} else {
					at = aclAt >= 0 ? aclAt : insertPoint(body);
					lines.add(at, body);
				}
			}
			if (MODE_WORDS.contains(firstWord(body)) || hasChildren(at)) {
				modes.add(at);
			}
		}
		return errors;
	}

	/** Applies a line under the mode line at block; returns the child line's index (-1: removed or none). */
	private int applyChild(int block, String body, boolean no) {
		int end = blockEnd(block);
		String indent = lines.get(block).substring(0, indent(block)) + " ";
		for (int j = block + 1; j < end; j++) {
			String child = lines.get(j).trim();
			if (indent(j) == indent.length() && (child.equals(body) || (!no && SINGLE_CHILDREN.contains(firstWord(body))
					&& firstWord(child).equals(firstWord(body))))) {
				if (no) {
					removeBlock(j);
					return -1;
				}
				lines.set(j, indent + body);
				return j;
			}
		}
		if (no) {
			return -1;
		}
		lines.add(end, indent + body);
		return end;
	}

	/** object <kind> <name> rename <new>: the object's line and each reference to it (after "object ", in NAT lines). */
	private String rename(String kind, String from, String to) {
		int at = lines.indexOf(kind + " " + from);
		if (at < 0) {
			return "ERROR: " + kind + " " + from + " does not exist";
		}
		lines.set(at, kind + " " + to);
		Pattern ref = Pattern.compile("(?<=(?:^|\\s)object )" + Pattern.quote(from) + "(?=\\s|$)");
		Pattern bare = Pattern.compile("(?<=\\s)" + Pattern.quote(from) + "(?=\\s|$)");
		for (int j = 0; j < lines.size(); j++) {
			Pattern p = lines.get(j).trim().startsWith("nat ") ? bare : ref;
			lines.set(j, p.matcher(lines.get(j)).replaceAll(Matcher.quoteReplacement(to)));
		}
		return null;
	}

	private boolean isTopLevel(String body) {
		String word = firstWord(body);
		if (MODE_WORDS.contains(word) && !word.equals("class")) {
			return true;
		}
		for (String line : lines) {
			if (!line.startsWith(" ") && firstWord(line).equals(word) && !hasChildren(lines.indexOf(line))) {
				return true;
			}
		}
		return false;
	}

	/** After the last block of the same kind (same first two words, else first word), else before ": end". */
	private int insertPoint(String body) {
		String[] words = body.split("\\s+");
		int best = -1;
		for (int n = Math.min(2, words.length); n > 0 && best < 0; n--) {
			String kind = String.join(" ", Arrays.copyOf(words, n)) + " ";
			for (int j = 0; j < lines.size(); j++) {
				if (!lines.get(j).startsWith(" ") && (lines.get(j) + " ").startsWith(kind)) {
					best = blockEnd(j);
				}
			}
		}
		if (best >= 0) {
			return best;
		}
		int end = lines.indexOf(": end");
		return end >= 0 ? end : lines.size();
	}

	/** Where the n-th line of the access list goes: before its n-th line, else after its last (-1: none yet). */
	private int aclLine(String name, int n) {
		int last = -1;
		int count = 0;
		for (int j = 0; j < lines.size(); j++) {
			if (lines.get(j).startsWith("access-list " + name + " ")) {
				if (++count == n) {
					return j;
				}
				last = j + 1;
			}
		}
		return last;
	}

	/** The indexes of the manual NAT rules (twice NAT lines) before or after the object NAT rules. */
	private List<Integer> natLines(boolean afterAuto) {
		List<Integer> at = new ArrayList<Integer>();
		for (int j = 0; j < lines.size(); j++) {
			if (lines.get(j).startsWith("nat (") && lines.get(j).contains(" source ")
					&& lines.get(j).contains(") after-auto ") == afterAuto) {
				at.add(j);
			}
		}
		return at;
	}

	private int findPrefix(String body) {
		for (int j = 0; j < lines.size(); j++) {
			if (!lines.get(j).startsWith(" ") && lines.get(j).startsWith(body + " ")) {
				return j;
			}
		}
		return -1;
	}

	private int findFirstWord(String body) {
		for (int j = 0; j < lines.size(); j++) {
			if (!lines.get(j).startsWith(" ") && firstWord(lines.get(j)).equals(firstWord(body))) {
				return j;
			}
		}
		return -1;
	}

	private void removeBlock(int at) {
		int end = blockEnd(at);
		for (int j = end - 1; j >= at; j--) {
			lines.remove(j);
		}
	}

	private int blockEnd(int at) {
		int end = at + 1;
		while (end < lines.size() && indent(end) > indent(at)) {
			end++;
		}
		return end;
	}

	private boolean hasChildren(int at) {
		return at + 1 < lines.size() && indent(at + 1) > indent(at);
	}

	private int indent(int at) {
		String line = lines.get(at);
		return line.length() - line.replaceAll("^ +", "").length();
	}

	/** The device keeps a well-known port by its name (eq 443 is held, and removed, as eq https). */
	private static String portNames(String line) {
		Matcher m = PORT.matcher(line);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			int at = PORT_NAMES.indexOf(m.group(2));
			m.appendReplacement(sb, m.group(1) + (at >= 0 && at % 2 == 0 ? PORT_NAMES.get(at + 1) : m.group(2)));
		}
		return m.appendTail(sb).toString();
	}

	/** The device takes a command's first word in any case (Interface is interface). */
	private static String keyword(String cmd) {
		return firstWord(cmd).toLowerCase() + cmd.substring(firstWord(cmd).length());
	}

	private static String firstWord(String line) {
		String t = line.trim();
		int sp = t.indexOf(' ');
		return sp < 0 ? t : t.substring(0, sp);
	}
}
