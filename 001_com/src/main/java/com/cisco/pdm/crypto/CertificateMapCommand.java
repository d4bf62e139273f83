/*
 * Parses one certificate map rule line and appends it as a rule to the certificate map held by the
 * CA server configuration. The constructor builds the parser states first and then registers this
 * machine under the four field keywords, so a line starting with any of them is routed here. The
 * parser fills numbered slots: the field type in integer slot 1, the attr marker in slot 2 and the
 * operator in slot 3, with the attribute text in string slot 0 and the compared text in string
 * slot 1. execute turns those codes back into keyword strings before it calls addRule.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.crypto.CertificateMap;

/**
 * This is the state machine for the certificate map rules
 * of the CAServer config submode:
 *
 *   subject-name | alt-subject-name | issuer-name | extended-key-usage
 *      [attr <attribute value>] eq | co | ne | nc <value>
 */
public class CertificateMapCommand extends StateMachine
{
   /**
    * Supplies the map that execute adds rules to, and receives the keyword registrations.
    */
   private CaServerConfig certificateRegistry;
   
   /**
    * Field codes that the keyword states in defineAttributes write to integer slot 1 and that
    * execute maps back to keyword names.
    */
   public static final int typeSubject = 1;
   public static final int typeAltSubject = 2;
   public static final int typeIssuer = 3;
   public static final int typeExtendedKeyUsage = 4;
   
   /**
    * Operator codes written to slot 3. opValue is instead the marker written to slot 2 when the
    * optional attr keyword is present.
    */
   public static final int opEqual = 1;
   public static final int opContains = 2;
   public static final int opNotEqual = 3;
   public static final int opNotContains = 4;
   public static final int opValue = 5;
   
   /**
    * Upper length passed to each of the four value captures.
    */
   public static final int maxValueLength = 1000;
   
   /**
    * Kick off construction by registering keywords with associated
    * state machines.  Used to enable quick parsing of commands.
    */
   public CertificateMapCommand(CaServerConfig registry)
   {
      this.certificateRegistry = registry;
      defineAttributes();
      registerKeywords();
   }
   
   private void registerKeywords()
   {
      certificateRegistry.setCertMap("subject-name", this);
      certificateRegistry.setCertMap("alt-subject-name", this);
      certificateRegistry.setCertMap("issuer-name", this);
      certificateRegistry.setCertMap("extended-key-usage", this);
   }
   
   @Override
   public Object execute(CommandArgs args)
   {
      int key = args.getInt(1);
      // A code that matches no case leaves name or opname as the empty string, and that string is
      // passed to addRule as it is.
      String name = "";
      String opname = "";
      switch (key)
      {
         case typeAltSubject: name = "alt-subject-name"; break;
         case typeIssuer: name = "issuer-name"; break;
         case typeExtendedKeyUsage: name = "extended-key-usage"; break;
         case typeSubject: name = "subject-name"; break;
         default: break;
      }
      
      CertificateMap map = certificateRegistry.getCertMap();
      String value = "";
      int valueKey = args.getInt(2);
      // value stays empty unless the attr keyword matched. For example, "subject-name attr cn eq
      // x" gives value "cn", while "subject-name eq x" gives "".
      if (valueKey == opValue)
      {
         value = args.getString(0);
      }
      
      int opkey = args.getInt(3);
      
      switch (opkey)
      {
         case opContains: opname = "co"; break;
         case opEqual: opname = "eq"; break;
         case opNotContains: opname = "nc"; break;
         case opNotEqual: opname = "ne"; break;
         default: break;
      }
      
      // String slot 1 holds the text captured after the operator, such as "x" in the example
      // above. addRule receives field, attribute, operator and text in that order.
      String finalName = args.getString(1);
      map.addRule(name, value, opname, finalName);
      
      return null;
   }
   
   //
   // CertificateMap attribute definition
   //
   
   static int nextMapId = 0;
   
   /**
    * State ids count from 0 in declaration order, so mapRoot, declared last, is 14, above the 0 to
    * 13 used by the other states.
    */
   private static final int attrSubject             = nextMapId++;
   private static final int attrAltSubject          = nextMapId++;
   private static final int attrIssuer              = nextMapId++;
   private static final int attrExtendedKeyUsage    = nextMapId++;
   private static final int attrOpEq                = nextMapId++;
   private static final int attrOpEqValue           = nextMapId++;
   private static final int attrOpCo                = nextMapId++;
   private static final int attrOpCoValue           = nextMapId++;
   private static final int attrOpNe                = nextMapId++;
   private static final int attrOpNeValue           = nextMapId++;
   private static final int attrOpNc                = nextMapId++;
   private static final int attrOpNcValue           = nextMapId++;
   private static final int attrSpecific            = nextMapId++;
   private static final int attrAttr                = nextMapId++;
   private static final int mapRoot                 = nextMapId++;
   
   public void defineAttributes()
   {
      {
         // Each call refers only to states already added above it: the operator captures come
         // first, then the attr branch, and the field keywords last.
         resetToEmpty(mapRoot);

         // slot 3: operator, slot 1: value text
         addOptional(attrOpNc, mapRoot, 3, opNotContains);
         addCapture(attrOpNcValue, attrOpNc, -1, "nc", 1, maxValueLength, "value");
         
         addOptional(attrOpNe, mapRoot, 3, opNotEqual);
         addCapture(attrOpNeValue, attrOpNe, attrOpNcValue, "ne", 1, maxValueLength, "value");
         
         addOptional(attrOpCo, mapRoot, 3, opContains);
         addCapture(attrOpCoValue, attrOpCo, attrOpNeValue, "co", 1, maxValueLength, "value");
         
         addOptional(attrOpEq, mapRoot, 3, opEqual);
         addCapture(attrOpEqValue, attrOpEq, attrOpCoValue, "eq", 1, maxValueLength, "value");
         
         // The attr branch: "attr" stores opValue in slot 2, then the next non-keyword token goes
         // into string slot 0 as the attribute, after which the operator states follow.
         addNot(attrSpecific, attrOpEqValue, -1, 0, "attribute value");
         addLiteralRange(attrAttr, attrSpecific, attrOpEqValue, 2, opValue, "attr", "specific attribute");
         
         // slot 1: which certificate field the rule applies to
         addLiteralRange(attrExtendedKeyUsage, attrAttr, -1, 1, typeExtendedKeyUsage, "extended-key-usage", "extended-key-usage");
         addLiteralRange(attrIssuer, attrAttr, attrExtendedKeyUsage, 1, typeIssuer, "issuer-name", "issuer name");
         addLiteralRange(attrAltSubject, attrAttr, attrIssuer, 1, typeAltSubject, "alt-subject-name", "altenate subject name");
         addLiteralRange(attrSubject, attrAttr, attrAltSubject, 1, typeSubject, "subject-name", "subject name");
      }
   }
}
