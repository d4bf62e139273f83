/*
 * Parses the class-map command and switches the command stack into the matching configuration
 * mode. The grammar takes an optional type clause (inspect with a type name, regex, or
 * management), an optional match-all or match-any, and a name. execute reads that clause from the
 * argument slots and restores one of three nodes: a per-type node from typeRegistry,
 * namedClassConfig for regex lists, or classMapConfig for plain class maps. currentType records
 * which kind is active, so getCurrentConfig and getTypedClassMap each refuse the other kind. An
 * inspection type must be registered with registerType before addHandler or a typed class-map
 * command can use it.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.RegexClass;

import java.util.Enumeration;
import java.util.Hashtable;

public class ClassMapCommand extends StateMachine {
  private CommandStack context;
  /**
   * Mode node for untyped and management class maps; handlers from addMatchHandler attach here,
   * and its value is the ClassMap being edited.
   */
  private CommandNode classMapConfig;
  /**
   * Mode node for regex class lists, handed to the MatchCommand built in the constructor.
   */
  private CommandNode namedClassConfig;
  /**
   * Maps each registered inspection type string to its own snapshot node.
   */
  private Hashtable typeRegistry;
  /**
   * Type of the typed class map being edited, or null while an untyped or regex class map is
   * current.
   */
  private String currentType;

  /**
   * Node ids come from a shared counter, so rootNode is one past the last id, here 9.
   */
  static int idCounter = 0;

  public static final int classMapKeyword = idCounter++;
  public static final int typeKeyword = idCounter++;
  public static final int inspectKeyword = idCounter++;
  public static final int typeValueArg = idCounter++;
  public static final int regexKeyword = idCounter++;
  public static final int managementKeyword = idCounter++;
  public static final int matchAllKeyword = idCounter++;
  public static final int matchAnyKeyword = idCounter++;
  public static final int nameArg = idCounter++;
  public static final int rootNode = idCounter;

  /**
   * Values that match-all and match-any write into argument slot 2.
   */
  private static final int matchAllValue = 1;
  private static final int matchAnyValue = 2;

  /**
   * Values that the inspect, regex and management keywords write into slot 1; regex writes
   * regexTypeValue, which equals listTypeValue.
   */
  private static final int singleTypeValue = 1;
  private static final int listTypeValue = 2;
  private static final int managementTypeValue = 3;
  
  /**
   * Also used as slot index 1, where both the type keyword value and the inspect type name are
   * stored.
   */
  private static final int inspectTypeValue = 1;
  private static final int regexTypeValue = 2;

  /**
   * noneValue is the slot index of the name; anyValue is compared with slot 2 in the inspect
   * branches.
   */
  private static final int noneValue = 0;
  private static final int anyValue = 1;

  public ClassMapCommand(CommandStack context) {
    this.context = context;
    this.classMapConfig = context.snapshot();
    this.namedClassConfig = context.snapshot();
    this.typeRegistry = new Hashtable();
    defineSyntax();
    registerCommand();
    // The regex-list match commands are wired to namedClassConfig, not to classMapConfig.
    new MatchCommand(context, namedClassConfig);
  }

  private void registerCommand() {
    context.register("class-map", this);
  }
  
  /**
   * Adds a handler to the untyped class-map mode only; typed inspection modes get handlers through
   * addHandler.
   */
  public void addMatchHandler(String keyword, CommandCallback c) {
    classMapConfig.registerHandler(keyword, c);
  }
  
  /**
   * Throws IllegalArgumentException while a typed inspection is current; otherwise returns the
   * value last stored in classMapConfig.
   */
  public ClassMap getCurrentConfig() {
    if (currentType != null) {
      throw new IllegalArgumentException(currentType + " is the current" +
        " inspection.");
    }
    return (ClassMap)classMapConfig.getValue();
  }
  
  public boolean isInspecting() {
    return (currentType != null);
  }
  
  public CommandStack getContext() {
    return context;
  }

  @Override
  public Object execute(CommandArgs args) {
    Firewall fc = args.getConfig();
    String name = args.getString(0);
    // When args.ready is set, the existing entry is only looked up and attached to the Firewall;
    // otherwise it is found or created and its mode is entered.
    if (args.ready) {
      ConfigObject classMatch = null;
      // Slot typeKeyword (1) holds 1 for inspect, 2 for regex and 3 for management;
      // getString(inspectTypeValue) reads the type name from that same slot index.
      if (args.getInt(typeKeyword) == singleTypeValue) {
        classMatch = fc.findMatchingEntry(
          args.getString(inspectTypeValue),
          args.getString(0),
          (args.getInt(2) == anyValue));
      } else if (args.getInt(typeKeyword) ==  listTypeValue) {
        classMatch = fc.getExtraSettings().getRegexClasses().get(name);
      } else if (args.getInt(typeKeyword) != managementTypeValue) {
        classMatch = fc.findClassMap(name);
      }
      fc.setAttachment(classMatch);
    } else {
      if (args.getInt(typeKeyword) == singleTypeValue) {
        String type = args.getString(1);
        // An unregistered type is returned as a message string, not thrown.
        CommandNode node = (CommandNode)typeRegistry.get(type);
        if (node == null) {
          return type + " is not a registered class-map type.";
        }
        com.cisco.pdm.pdmdata.classmatch.ClassMap rule = null;
        // A failure in addClassEntry is returned as its message and leaves currentType and the
        // mode unchanged.
        try {
          rule = fc.addClassEntry(
            type, args.getString(0), args.getInt(2) == anyValue);
        } catch (IllegalArgumentException e) {
          return e.getMessage();
        }
        // currentType is set only after the entry exists, so getTypedClassMap reads this node's
        // new value.
        currentType = type;
        node.setValue(rule);
        context.restore(node);
      } else if (args.getInt(typeKeyword) == listTypeValue) {
        KeyedCollection list = fc.getExtraSettings().getRegexClasses();
        RegexClass rule = (RegexClass)list.get(name);
        // A missing regex class is created with match-any logic only when slot 2 holds 2, the
        // value match-any writes.
        if (rule == null) {
          boolean defLogic = (args.getInt(2) == matchAnyValue) ?
            RegexClass.defaultMatchAny : RegexClass.defaultFlag;
          rule = new RegexClass(name, defLogic);
          list.addEntry(rule);
        }
        currentType = null;
        namedClassConfig.setValue(rule);
        context.restore(namedClassConfig);
      } else {
        // Untyped forms also reach this branch; the new ClassMap's flag is true only for
        // management, e.g. class-map type management m1 creates ClassMap("m1", true).
        boolean matchAny = args.getInt(typeKeyword) == managementTypeValue;
        // An existing class map is reused as it is, so a repeated command does not change its
        // flag.
        ClassMap rule = fc.findClassMap(name);
        if (rule == null) {
          rule = new ClassMap(name, matchAny);
          fc.getClassMapTable().addItem(rule);
        } 
        currentType = null;
        classMapConfig.setValue(rule);
        context.restore(classMapConfig);
      }
    }
    return null;
  }
  
  /**
   * Each type may be registered once; a second call throws, so a type's node and its handlers are
   * never replaced.
   */
  public void registerType(String type) {
    CommandNode node = (CommandNode)typeRegistry.get(type);
    if (node != null) {
      throw new IllegalArgumentException(type + " has already been" +
        " registered as an inspection type.");
    }
    node = context.snapshot();
    typeRegistry.put(type, node);
  }
  
  public void addHandler(String type, String keyword, CommandCallback c) {
    // A null type adds the handler to every type registered so far; types registered later do not
    // get it.
    if (type != null) {
      CommandNode node = (CommandNode)typeRegistry.get(type);
      if (node == null) {
        throw new IllegalArgumentException(type + " has not been" +
          " registered as an inspection type.");
      }
      node.registerHandler(keyword, c);
    } else {
      Enumeration nodes = typeRegistry.elements();
      while (nodes.hasMoreElements()) {
        CommandNode node = (CommandNode)nodes.nextElement();
        node.registerHandler(keyword, c);
      }
    }
  }
  
  /**
   * Counterpart of getCurrentConfig: valid only while a typed inspection is current.
   */
  public com.cisco.pdm.pdmdata.classmatch.ClassMap getTypedClassMap() {
    if (currentType == null) {
      throw new IllegalArgumentException("A non-typed class-map is the" +
        " current inspection.");
    }
    CommandNode node = (CommandNode)typeRegistry.get(currentType);
    return (com.cisco.pdm.pdmdata.classmatch.ClassMap)node.getValue();
  }

  public void defineSyntax() {

    // Nodes are added from the end of the command backward, and each call refers only to ids
    // already added; the third argument is an earlier node or -1.
    resetToEmpty(rootNode);

    addNot(nameArg, rootNode, -1, noneValue, "name");
    // match-any and match-all both store into slot 2 before the name; match-all lists match-any as
    // its third argument.
    addLiteralRange(matchAnyKeyword, nameArg, -1, 2, 2, "match-any", 
      "keyword match-any");
    addLiteralRange(matchAllKeyword, nameArg, matchAnyKeyword, 2, 1,
      "match-all", "keyword match-all");
    addNot(typeValueArg, matchAllKeyword, -1, inspectTypeValue,
      "type value");
    // management leads straight to the name, skipping match-all and match-any.
    addLiteralRange(managementKeyword, nameArg, -1, inspectTypeValue, 3, 
      "management", "keyword management");
    // regex goes on to the match clause; inspect first takes a type name into slot 1 and then the
    // match clause.
    addLiteralRange(regexKeyword, matchAllKeyword, managementKeyword,
        inspectTypeValue, regexTypeValue,
        "regex", "keyword regex");
    addLiteralRange(inspectKeyword, typeValueArg, regexKeyword,
        inspectTypeValue, singleTypeValue,
        "inspect", "keyword inspect");
    // type lists nameArg as its third argument, beside the inspect chain.
    addLiteral(typeKeyword, inspectKeyword, nameArg,
      "type", " keyword type");
    addLiteral(classMapKeyword, typeKeyword, -1, "class-map",
      "keyword class-map");
  }

}
