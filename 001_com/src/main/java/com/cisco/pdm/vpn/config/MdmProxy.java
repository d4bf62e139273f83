/*
 * Handles the mdm-proxy command and the attribute lines that follow it. The constructor registers
 * "mdm-proxy" on the command stack and takes a snapshot node of the stack; the nested handler
 * registers its eight attribute keywords on that node. Executing mdm-proxy restores the snapshot,
 * so the following lines are looked up there. The nested class decodes each attribute line into a
 * keyword code and up to two values and writes them into the proxy settings of the firewall's
 * extra settings.
 */
package com.cisco.pdm.vpn.config;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.aaa.ProxyConfig;

public class MdmProxy extends StateMachine
{
	private CommandStack registry;
	/**
	 * Node holding the attribute keywords; built once in the constructor and put back on the stack
	 * each time mdm-proxy runs.
	 */
	private CommandNode tunnelGroupHandler;

	public MdmProxy(CommandStack registry)
	{
		this.registry = registry;
		registry.register("mdm-proxy", this);

		// The snapshot is taken after mdm-proxy is registered, and the attribute keywords go onto
		// this node rather than the stack itself, so they are reached through it once execute
		// restores it.
		tunnelGroupHandler = registry.snapshot();
		// The instance is not kept in a field; it is reached through the keywords it registers on
		// the snapshot node.
		new TunnelGroupAttributes(tunnelGroupHandler);
		defineSyntax();
	}

	@Override
	public Object execute(CommandArgs args)
	{
		registry.restore(tunnelGroupHandler);
		return null;
	}

	public void defineSyntax()
	{
		resetToEmpty(1);
		addLiteral(0, 1, -1, "mdm-proxy", null);
	}

	/**
	 * Decodes one attribute line: every keyword node stores its code in argument slot 1, and
	 * values go to slots 2 and 3, which execute applies to the ProxyConfig.
	 */
	private static class TunnelGroupAttributes extends StateMachine
	{
		private static final int authServerGroupCode = 1;
		private static final int acctServerGroupCode = 2;
		private static final int enableCode = 3;
		private static final int portCode = 4;
		private static final int trustpointCode = 5;
		private static final int passwordManagementCode = 6;
		private static final int sessionLimitCode = 7;
		private static final int sessionTimeoutCode = 8;

		/**
		 * The kind numbers match the slots execute reads: 1 holds the keyword code, 2 the first
		 * value and 3 the second, as with getInt(1), getString(2) and getInt(3).
		 */
		private static final int intValueKind = 1;
		private static final int stringValueKind = 2;
		private static final int listValueKind = 3;

		TunnelGroupAttributes(CommandNode registry)
		{
			String[] keywords =
				{ "accounting-server-group",
				  "authentication-server-group",
				  "enable",
				  "password-management",
				  "port",
				  "trustpoint",
				  "session-limit",
				  "session-timeout"
				};

			for (String kw: keywords)
				registry.registerHandler(kw, this);

			defineTunnelGroupSyntax();
		}

		@Override
		public Object execute(CommandArgs args)
		{
			ProxyConfig config = args.getConfig().getExtraSettings().getProxyConfig();

			String argvalue = args.getString(2);
			// For example, session-limit 500 arrives as code 7 with 500 in slot 2;
			// password-management carries no value and just sets the flag.
			switch (args.getInt(1))
			{
				case authServerGroupCode:
					config.getAuthServerGroup().setValue(argvalue);
					break;

				case acctServerGroupCode:
					config.getAccountingServerGroup().setValue(argvalue);
					break;

				case enableCode:
					// Unlike the other string settings, enable adds to a list, so repeated enable
					// lines accumulate values.
					config.getEnableMode().add(argvalue);
					break;

				case passwordManagementCode:
					config.getPasswordManagement().setValue(true);
					break;

				case portCode:
				{
					// port enrollment 443 checkin 8443 gives slot 2 = 443 and slot 3 = 8443; zero
					// is below the accepted range of 1 to 65535, so enrollment is written only
					// when non-zero, while checkin is set on every port line.
					if (args.getInt(2) != 0)
						config.getPortEnrollment().setValue(args.getInt(2));
					config.getPortEnrollment().setCheckin(args.getInt(3));
				}
				break;

				case trustpointCode:
					config.getTrustpoint().setValue(argvalue);
					break;

				case sessionLimitCode:
					if (args.getInt(2) != 0)
						config.getSessionLimit().setValue(args.getInt(2));
					break;

				case sessionTimeoutCode:
					// Each timeout is written only when non-zero; the accepted range is 60 to 600,
					// so zero cannot come from a typed value.
					if (args.getInt(3) != 0)
						config.getCheckinTimeout().setValue(args.getInt(3));
					if (args.getInt(2) != 0)
						config.getEnrollmentTimeout().setValue(args.getInt(2));
					break;

				default:
					break;
			}
			return null;
		}

		/**
		 * Indexes 0 to 20 in declaration order, so commandArgCount is 21;
		 * accountingServerGroupIndex, the first keyword in the chain built below, is node 0.
		 */
		private static int constantCounter = 0;
		private static int accountingServerGroupIndex = constantCounter++;
		private static int accountingServerGroupKeyIndex = constantCounter++;
		private static int authServerGroupIndex = constantCounter++;
		private static int authServerGroupKeyIndex = constantCounter++;
		private static int enableIndex = constantCounter++;
		private static int enableKeyIndex = constantCounter++;
		private static int passwordManagementIndex = constantCounter++;
		private static int portIndex = constantCounter++;
		private static int enrollmentKeywordIndex = constantCounter++;
		private static int enrollmentValueIndex = constantCounter++;
		private static int checkinKeywordIndex = constantCounter++;
		private static int trustpointIndex = constantCounter++;
		private static int trustpointKeyIndex = constantCounter++;
		private static int checkinValueIndex = constantCounter++;
		private static int sessionLimitIndex = constantCounter++;
		private static int sessionTimeoutIndex = constantCounter++;
		private static int checkinTimeoutKeywordIndex = constantCounter++;
		private static int enrollmentTimeoutKeywordIndex = constantCounter++;
		private static int sessionLimitValueIndex = constantCounter++;
		private static int checkinTimeoutValueIndex = constantCounter++;
		private static int enrollmentTimeoutValueIndex = constantCounter++;
		private static int commandArgCount = constantCounter;

		private void defineTunnelGroupSyntax()
		{
			resetToEmpty(commandArgCount);

			// checkin timeout, in the range from 60 to 600
			addRange(checkinTimeoutValueIndex, commandArgCount, -1,
					 listValueKind, 60, 600, null);
			addLiteral(checkinTimeoutKeywordIndex, checkinTimeoutValueIndex,
					   commandArgCount, "checkin", null);

			// enrollment timeout, in the range from 60 to 600
			addRange(enrollmentTimeoutValueIndex, checkinTimeoutKeywordIndex, -1,
					 stringValueKind, 60, 600, null);
			// Enrollment leads into the checkin keyword and names it as its alternative too,
			// giving session-timeout enrollment N checkin N with either part left out; enrollment
			// lands in slot 2 and checkin in slot 3, as execute expects.
			addLiteral(enrollmentTimeoutKeywordIndex,
					   enrollmentTimeoutValueIndex, checkinTimeoutKeywordIndex,
					   "enrollment", null);

			addLiteralRange(sessionTimeoutIndex, enrollmentTimeoutKeywordIndex, -1,
					intValueKind, sessionTimeoutCode, "session-timeout", null);

			// session-limit, in the range from 1 to 10000 sessions
			addRange(sessionLimitValueIndex, commandArgCount, -1, stringValueKind, 1, 10000, null);
			addLiteralRange(sessionLimitIndex, sessionLimitValueIndex, sessionTimeoutIndex,
					intValueKind, sessionLimitCode, "session-limit", null);

			addNot(trustpointKeyIndex, commandArgCount, -1, stringValueKind, null);
			addLiteralRange(trustpointIndex, trustpointKeyIndex, sessionLimitIndex,
					intValueKind, trustpointCode, "trustpoint", null);

			// port <checkin> <enrollment>
			// checkin, in the range from 1 to 65535
			addRange(checkinValueIndex, commandArgCount, -1, listValueKind, 1, 65535, null);
			addLiteral(checkinKeywordIndex, checkinValueIndex, commandArgCount, "checkin", null);

			// port uses the same two-keyword shape as session-timeout, with values from 1 to
			// 65535.
			addRange(enrollmentValueIndex, checkinKeywordIndex, -1, stringValueKind, 1, 65535, null);
			addLiteral(enrollmentKeywordIndex, enrollmentValueIndex, checkinKeywordIndex,
					   "enrollment", null);

			addLiteralRange(portIndex, enrollmentKeywordIndex, trustpointIndex,
					intValueKind, portCode, "port", null);

			addLiteralRange(passwordManagementIndex, commandArgCount, portIndex,
					intValueKind, passwordManagementCode, "password-management", null);

			addNot(enableKeyIndex, commandArgCount, -1, stringValueKind, null);
			addLiteralRange(enableIndex, enableKeyIndex, passwordManagementIndex,
					intValueKind, enableCode, "enable", null);

			addNot(authServerGroupKeyIndex, commandArgCount, -1, stringValueKind, null);
			addLiteralRange(authServerGroupIndex, authServerGroupKeyIndex, enableIndex,
					intValueKind, authServerGroupCode, "authentication-server-group", null);

			addNot(accountingServerGroupKeyIndex, commandArgCount, -1, stringValueKind, null);
			// The third argument links each keyword to the next one tried:
			// accounting-server-group, authentication-server-group, enable, password-management,
			// port, trustpoint, session-limit, then session-timeout, which ends with -1.
			addLiteralRange(accountingServerGroupIndex,
					accountingServerGroupKeyIndex, authServerGroupIndex,
					intValueKind, acctServerGroupCode, "accounting-server-group", null);
			
		}
	}
}
