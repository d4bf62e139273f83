package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MapDomainOwner;
import com.cisco.pdm.ui.MapDomainRule;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

/**
 * This class is used to create a map domain
 * and registers itself with an instance of CommandRegistry
 */
public class MapDomainCommand extends StateMachine {
  // internal token counter
  private static int counter;

  /** The map-domain keyword */
  private final static int MAP_DOMAIN_KEYWORD_TOKEN = counter++;

  /** The map domain name argument */
  private final static int MAP_DOMAIN_NAME_TOKEN = counter++;

  /** Root node of the map-domain command */
  private final static int ROOT_TOKEN = counter++;

  private final CommandStack service;
  /**
   * This config holds the entries added through addEntry, and execute applies it to the registry
   * every time.
   */
  private final CommandNode mapDomains;
  private MapDomainRule mapDomain;

  /** Getting a Argument that is being passed to the command */
  private final static int MAP_DOMAIN_ARG_INDEX = 1;

  /**
   * This field is static, so all instances share it, and it holds the name from the most recent
   * execution.
   */
  public static String mapDomainName = null;

    /**
     * Constructor
     */
    public MapDomainCommand(CommandStack service) {
        this.service = service;
        this.mapDomains = service.snapshot();
        defineGrammar();
        service.register("map-domain", this);
    }
    
    /**
     * Returns the command registry
     */
     public CommandStack getService(){
       return service;
     }
    
    /**
     * Return the configured map domains
     *
     * @return A copy of the config attribute
     */
     public CommandNode getMapDomains() {
       // Callers get a new CommandConfig built from mapDomains, not the field itself.
       return new CommandNode(mapDomains);
     }

    /**
     * Register a map domain entry
     * 
     * @param name The name of the entry
     * @param action The action that is to be registered
     */
     public void addEntry(String name, CommandCallback action) {
       mapDomains.registerHandler(name, action);
     }
     public MapDomainRule getMapDomain() {
        return mapDomain;
     }
    
    /**
     * Creates a map domain
     */
     @Override
     public Object execute(CommandArgs args){
       Firewall firewall = args.getConfig();
       MapDomainOwner mapDomainOwner;

       // Without a firewall in the arguments, the current device's rules are used.
       if (firewall == null) {
        mapDomainOwner = Firewall.getInstance().getMapDomainSettings().getRules();
       } else {
        mapDomainOwner = firewall.getMapDomainSettings().getRules();
       }

	    // The name comes from string slot 1, the index the grammar gives MAP_DOMAIN_NAME_TOKEN.
	    MapDomainCommand.mapDomainName = args.getString(MAP_DOMAIN_ARG_INDEX);
	    // Each execution replaces mapDomain with a new rule, so getMapDomain returns the latest
	    // one.
	    mapDomain = new MapDomainRule(mapDomainName);

	    mapDomain.setDomainName(mapDomainName);

	    // mapDomain is assigned before this call, so getMapDomain already returns the new rule
	    // when applyConfig runs.
	    service.restore(mapDomains);

            // The rule is added to the owner only after the sub-entries have been applied.
            mapDomainOwner.addObject(mapDomain);

       return null;
     }


    /**
     * Defines the command grammar
     */
    private void defineGrammar() {
        resetToEmpty(ROOT_TOKEN);

        addNot(MAP_DOMAIN_NAME_TOKEN,
                     ROOT_TOKEN,
                     -1,
                     MAP_DOMAIN_ARG_INDEX,
                     "CGNATMap Name");

	addLiteral(MAP_DOMAIN_KEYWORD_TOKEN,
		   MAP_DOMAIN_NAME_TOKEN,
		   -1,
		   "map-domain",
		   "map-domain");

    }
  
}
