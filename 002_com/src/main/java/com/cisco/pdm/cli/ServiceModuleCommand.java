/*
 * Parses service-module <name> keepalive-counter <1-12> and service-module <name>
 * keepalive-timeout <4-16> and records the value for that module. Settings go to the configuration
 * when it is present and in primary mode, and to the session otherwise. The keyword writes 3 or 4
 * into int slot 1, and execute switches on that code to choose between counter and timeout.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.nat.ServiceModuleSettings;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

/**
 *  Implements service-module config statement
 */
public class ServiceModuleCommand extends StateMachine {

  private CommandStack service;

  // internal token counter
  static int counter=0;

  public static final int SERVICE_MODULE_TOKEN = counter++;
  public static final int KEEPALIVE_TOKEN = counter++;
  public static final int KEEPALIVE_COUNTER_TOKEN = counter++;
  public static final int KEEPALIVE_TIMEOUT_TOKEN = counter++;

  public static final int KEEPALIVE_COUNTER_ARG = counter++;
  public static final int KEEPALIVE_TIMEOUT_ARG = counter++;
  public static final int ROOT_TOKEN = counter;

  /**
   * argCounter must be declared and set to 1 before the two indexes below, because static
   * initializers run in textual order. This gives MODE_ARG_INDEX the value 1 and VALUE_ARG_INDEX
   * the value 2.
   */
  private static int argCounter = 1;

  private static final int MODE_ARG_INDEX = argCounter++;
  private static final int VALUE_ARG_INDEX = argCounter++;
  private static final int ROOT_ARG_INDEX = 0;

  private static final int ARG_INDEX_ONE = 1;
  private static final int ARG_INDEX_TWO = 2;
  private static final int ARG_INDEX_THREE = 3;
  private static final int ARG_INDEX_FOUR = 4;


  public ServiceModuleCommand(CommandStack service) {
    this.service = service;

    defineGrammar();

    registerWithContext();
  }


  private void registerWithContext() {
    service.register("service-module", this);
  }


  public CommandStack getService(){
    return service;
  }

  @Override
  public Object execute(CommandArgs args){

    ServiceModuleSettings serviceModuleSettings;

    if (args.getConfig() != null && args.getConfig().isModePrimary()) {
      serviceModuleSettings = args.getConfig().getServiceModuleSettings();
    } else {
      serviceModuleSettings = args.getSession().getServiceModuleSettings();
    }

    // The module name and the number share index 2, read once as a string and once as an int. For
    // service-module sm keepalive-timeout 8, the mode is 4 and the value is 8, so the timeout
    // becomes 8 and sm is recorded with that timeout.
    String moduleName = args.getString(VALUE_ARG_INDEX);
    int value = args.getInt(VALUE_ARG_INDEX);

    switch(args.getInt(MODE_ARG_INDEX)){

      case ARG_INDEX_THREE:
        serviceModuleSettings.setModuleName(moduleName);
        serviceModuleSettings.setKeepaliveCounter(value);
        serviceModuleSettings.putCounter(moduleName, value);
        serviceModuleSettings.addModule(moduleName);
        break;

      case ARG_INDEX_FOUR:
        serviceModuleSettings.setModuleName(moduleName);
        serviceModuleSettings.setKeepaliveTimeout(value);
        serviceModuleSettings.putTimeout(moduleName, value);
        serviceModuleSettings.addModule(moduleName);
        break;

      // Any other mode code leaves the settings unchanged.
      default:
    }
    return null;
  }


  public void defineGrammar(){

/*
  module-name keepalive-timeout decimal_value
  module-name keepalive-counter decimal_value
 */

    resetToEmpty(ROOT_TOKEN);

    addRange(KEEPALIVE_COUNTER_ARG, ROOT_TOKEN, -1, VALUE_ARG_INDEX,
	1,
        12, null);

    addLiteralRange(KEEPALIVE_COUNTER_TOKEN, KEEPALIVE_COUNTER_ARG, -1,
	MODE_ARG_INDEX, ARG_INDEX_THREE, "keepalive-counter", null);


    addRange(KEEPALIVE_TIMEOUT_ARG, ROOT_TOKEN, -1, VALUE_ARG_INDEX,
	4,
        16, null);

    addLiteralRange(KEEPALIVE_TIMEOUT_TOKEN, KEEPALIVE_TIMEOUT_ARG,
	KEEPALIVE_COUNTER_TOKEN, MODE_ARG_INDEX, ARG_INDEX_FOUR,
	  "keepalive-timeout", null);

    // KEEPALIVE_TOKEN takes the module name into string slot 2 and then leads to the two keepalive
    // keywords.
    addNot(KEEPALIVE_TOKEN, KEEPALIVE_TIMEOUT_TOKEN, -1, VALUE_ARG_INDEX,
	null);

    addLiteral(SERVICE_MODULE_TOKEN, KEEPALIVE_TOKEN, -1,
      "service-module", null);

  }
}
