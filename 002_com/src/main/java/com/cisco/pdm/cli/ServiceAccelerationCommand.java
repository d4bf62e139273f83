/*
 * Handles "service-acceleration timeout idle VALUE". It records whether an idle timeout is forced
 * and, when one is, its value. The target is the firewall's service-acceleration settings, or the
 * context's default node when there is no firewall.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.ServiceAcceleration;

public class ServiceAccelerationCommand extends CliCommand {
	private CommandRegistry registry;

	static int counter = 0;
	public static final int SERVICE_ACCELERATION_KW = counter++;
	public static final int TIMEOUT_KW = counter++;
	public static final int IDLE_KW = counter++;
	public static final int IDLE_TIMEOUT_ARG = counter++;
	public static final int ROOT = counter;

	public ServiceAccelerationCommand(CommandRegistry registry) {
		this.registry = registry;
		defineServiceAccelerationSyntax();
		registerServiceAccelerationHandler();
	}

	private void registerServiceAccelerationHandler() {
		registry.register("service-acceleration", this);
	}

	@Override
	public Object execute(CommandArgs args) {
		Firewall firewall = args.getFirewall();
		// Without a firewall, the command falls back to the context's default node so it still has
		// a target.
		ServiceAcceleration sa = (firewall == null) ? args
				.getContext().getDefaultNode()
				: firewall.getAttributes().getServiceAcceleration();
		String idleTimeout = args.getString(1);
		// The idle value is in string slot 1. When it is absent, only the forced flag is cleared
		// and the previous timeout is left as it was.
		if (idleTimeout != null) {
			sa.setForced(true);
			sa.setTimeout(args.getString(1));
		} else {
			sa.setForced(false);
		}
		return null;
	}

	private void defineServiceAccelerationSyntax() {
		// The grammar is a linear chain with no alternatives: service-acceleration, timeout, idle,
		// value.
		setRoot(ROOT);
		addArgument(IDLE_TIMEOUT_ARG, ROOT, -1, 1, "idle timeout value");
		addKeyword(IDLE_KW, IDLE_TIMEOUT_ARG, -1, "idle",
				"service_acceleration timeout idle");
		addKeyword(TIMEOUT_KW, IDLE_KW, -1, "timeout",
				"service_acceleration timeout");
		addKeyword(SERVICE_ACCELERATION_KW, TIMEOUT_KW, -1,
				"service-acceleration", "service_acceleration");
	}

}
