/*
 * Creates a named BFD template on "bfd-template <word> <word>" and then switches the CommandStack
 * to a snapshot taken in the constructor, where BfdParams registers its subcommands. The name is
 * kept in the static templateName, which BfdParams.execute reads to find the template to edit. The
 * two classes share that state, so the last bfd-template call decides which template later
 * subcommands change.
 */
package com.cisco.pdm.i.bfd;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.bfd.BfdTemplates;

/**
 * The "bfd-template" command: creates a named BFD template
 * and enters its configuration mode.
 */
public class BfdTemplate extends StateMachine {
    private CommandStack handlerRegistry;
    private CommandNode parentRegistry;

    /**
     * Node indices count from 0, so templateRootNode is 0 and rootNode is 3.
     */
    private static  int nextIndex = 0;

    public static final  int templateRootNode = nextIndex++;

    public static final  int templateDescriptionNode = nextIndex++;

    public static final  int templateNameNode = nextIndex++;

    public static final  int rootNode = nextIndex++;

    public static String templateName;

    public static String templateDescription;

    private static final int typeOne = 1;

    private static final int typeTwo = 2;


    public BfdTemplate(CommandStack parser) {
        handlerRegistry = parser;
        parentRegistry = parser.snapshot();
        defineNodes();
        registerHandler();
    }

    /**
     * Subcommands are registered on the config registry rather than handlerRegistry, so they are
     * reachable only after the registry restores it.
     */
    public void registerSubcommand(String command, CommandCallback handler) {
        parentRegistry.registerHandler(command, handler);
    }

    private void registerHandler() {
        handlerRegistry.register("bfd-template", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        Firewall firewall = args.getConfig();
        BfdTemplates templates = null;
        if (firewall == null) {
            firewall = Firewall.getInstance();
            templates = firewall.getBfdConfig().getTemplates();
        }else {
            templates = firewall.getBfdConfig().getTemplates();
        }

        // The second word lands in slot 2 and becomes the name, and the first lands in slot 1 and
        // is stored as the hop type; for "bfd-template A B" the name is B and the hop type is A.
        templateName = args.getString(typeTwo);
        templateDescription = args.getString(typeOne);

        // A template is created only for a new name; repeating an existing name leaves that
        // template as it is and still enters its mode.
        if (templateName != null && !templates.containsKey(templateName)) {

            com.cisco.pdm.pdmdata.bfd.BfdTemplate template = new com.cisco.pdm.pdmdata.bfd.BfdTemplate();

            template.setName(templateName);
            template.setHopType(templateDescription);
            templates.addTemplate(template);

        }



        // This runs on every call, including when the name already exists, so the subcommands
        // registered on parentRegistry become reachable afterwards.
        handlerRegistry.restore(parentRegistry);
        return null;
    }

    private void defineNodes() {


        // The tree is "bfd-template", one word into slot 1 and one word into slot 2, built from
        // its end back.
        resetToEmpty(BfdTemplate.rootNode);
        addNot(templateNameNode,
                BfdTemplate.rootNode,
                -1,
                typeTwo,
                "BFD Template Name"
        );
        addNot(templateDescriptionNode,
                BfdTemplate.templateNameNode,
                -1,
                typeOne,
                "BFD Template Name"

        );

        addLiteral(BfdTemplate.templateRootNode,
                BfdTemplate.templateDescriptionNode,
                -1,
                "bfd-template",
                "bfd template"
        );


    }
}
