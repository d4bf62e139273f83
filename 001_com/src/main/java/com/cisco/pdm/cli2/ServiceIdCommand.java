/*
 * Parses "service-id <name>" inside a service-insertion context and stores the name, read from
 * string slot 0, as the service id of the context's service info.
 */
package com.cisco.pdm.cli2;

public class ServiceIdCommand extends StateMachine
{
	private ServiceInsertionHandler context;

	static int tokenCounter = 0;

	public  static final int    SERVICE_ID_TOKEN                    = tokenCounter++;
	public  static final int    SERVICE_ID_NAME_TOKEN               = tokenCounter++;
	public  static final int    ROOT_TOKEN                          = tokenCounter++;

	/**
	 * Syntax is built before putProperty registers the command, so the context receives a complete
	 * parser.
	 */
	public ServiceIdCommand(ServiceInsertionHandler context)
	{
		this.context = context;
		defineSyntax();
		registerCommand();
	}

	private void registerCommand()
	{
		context.putProperty("service-id", this);
	}

	@Override
	public Object execute(CommandArgs args)
	{
		context.getServiceInfo().setServiceId(args.getString(0));

		return null;
	}

/****************************************************************************************************

<service-id service-id-name>                                    ::= service-id service-id-name

********************************************************************************************************/

	private void defineSyntax()
	{
		resetToEmpty(ROOT_TOKEN);

		// The name node leads to ROOT_TOKEN and also names it as its alternative. The keyword node
		// has no alternative, so the line must start with service-id.
		addNot(SERVICE_ID_NAME_TOKEN,                    ROOT_TOKEN, ROOT_TOKEN,       0, "service id name" );
		addLiteral(SERVICE_ID_TOKEN                      , SERVICE_ID_NAME_TOKEN, -1, "service-id", " key-word service-id ");
	}
}
