/*
 * Parses service text typed into a combo-box text field and shows services back as text.
 * parseServices splits the text into tokens. Each token is resolved by a named-object lookup (when
 * feature 169 is on) or by parseServiceSpec, then checked against typeMask and the allowed
 * operators. resolveService and resolveSourceService turn the resulting list into one service,
 * null, or a new inline group made by createServiceGroup. typeMask, protocols and the derived
 * singleType decide what a bare number becomes and which rows the help tables show. parseServices
 * reports bad input as IllegalArgumentException carrying an HTML table of accepted formats built
 * from the same mask.
 */
package com.cisco.pdm.service.ui.field;

import com.cisco.pdm.ui.nat.format.ProtocolNames;
import com.cisco.pdm.ui.nat.format.ServiceNameFormatter;
import com.cisco.pdm.ui.nat.model.ServiceFieldModel;
import com.cisco.pdm.pdmdata.nat.AnyObject;
import com.cisco.pdm.pdmdata.nat.Icmp6ServiceObject;
import com.cisco.pdm.pdmdata.nat.Icmp6ServiceObject2;
import com.cisco.pdm.pdmdata.nat.IcmpObject;
import com.cisco.pdm.pdmdata.nat.IcmpServiceObject;
import com.cisco.pdm.pdmdata.nat.PortDefinition;
import com.cisco.pdm.pdmdata.nat.PortServiceObject;
import com.cisco.pdm.pdmdata.nat.ServiceGroup;
import com.cisco.pdm.pdmdata.nat.ServiceGroupWrapper;
import com.cisco.pdm.pdmdata.nat.ServiceObject;
import com.cisco.pdm.pdmdata.nat.ServiceObject2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ValidationMessages;
import com.jidesoft.combobox.AbstractComboBox;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Text field of a combo box. Its parse and format settings (mask, protocols, operators) change
 * through setters, which keep the attached ServiceFieldModel and the singleType flag in step.
 */
public class ServiceObjectField extends AbstractComboBox.ComboBoxTextField
{
   /**
    * Bit mask of accepted service kinds. The help tables show what each bit enables: 1 a bare
    * protocol, 2 ports, 4 icmp, 0x200 icmp6, 0x1F8 groups, 0x800 any, 0x400 named service objects.
    */
   int typeMask;
   /**
    * Protocol codes used for port parsing and help. The code maps "tcp" to 6, "udp" to 17,
    * "tcp-udp" to -6 and "sctp" to 132. The help code reads this array with Arrays.binarySearch,
    * so it must be sorted ascending.
    */
   int[] protocols;
   /**
    * 511 is 0x1FF, which sets every bit from 1 through 0x100. 511 & 0x1F8 is non-zero, so a field
    * with this mask accepts more than one service.
    */
   public static final int PROTOCOL_TYPE_MASK = 511;
   /**
    * 1019 is 0x3FB: every bit from 1 to 0x200 except 4, the bit that adds the icmp row to the
    * help.
    */
   public static final int ALL_TYPES_EXCEPT_ICMP = 1019;
   /**
    * Already in ascending order (-6, 6, 17, 132), as the binarySearch calls in the help builders
    * need.
    */
   public static final int[] DEFAULT_PROTOCOLS = {-6, 6, 17, 132};
   /**
    * When false, parseServices skips the named-object lookup and parses every token as text, even
    * when feature 169 is on.
    */
   public boolean objectLookupEnabled = true;

   /**
    * Operator codes that isAllowed accepts on a PortDefinition: 1 '=', 2 '!=', 3 '>', 4 '<', 5
    * range, as assigned by the parsers. The array is searched with Arrays.binarySearch, so any
    * replacement must be sorted ascending.
    */
   int[] operators = {1, 2, 3, 4, 5};
   ServiceFieldModel serviceModel;
   /**
    * True when the mask allows exactly one kind that a bare number can stand for. Such a number is
    * then built as that kind, and formatServiceText uses ProtocolNames instead of
    * ServiceNameFormatter.
    */
   boolean singleType;
   /**
    * Id for the service most recently resolved. It is the caller's existing id for a single
    * service, or a fresh inline id when a group had to be created.
    */
   int resolvedId;
   /**
    * Static, so one value is shared by every field and every call. parseOperatorService resets it
    * to 0 on each call and sets it to 1 when the text is a port keyword.
    */
   static int predefinedFound = 0;
   /**
    * Decides whether resolveService returns null or throws when the text holds no tokens.
    */
   private boolean emptyAllowed;

   /**
    * typeMask and protocols must be set before the model is created and before refreshSingleType
    * runs, because that method reads protocols. With the defaults (mask 511, four protocols)
    * singleType ends up false.
    */
   public ServiceObjectField()
   {
      super();
      typeMask = PROTOCOL_TYPE_MASK;
      protocols = DEFAULT_PROTOCOLS;

      serviceModel = new ServiceFieldModel(this, typeMask);
      serviceModel.setProtocols(protocols);

      refreshSingleType();

      setColumns(30);
      setOpaque(true);
   }

   public void setEmptyAllowed(boolean emptyAllowed)
   {
      this.emptyAllowed = emptyAllowed;
   }

   public int getResolvedId()
   {
      return resolvedId;
   }

   /**
    * Keeps the model's mask and singleType in step with the new mask. Calling only the field
    * assignment would leave parsing and formatting on the old mode.
    */
   public void setTypeMask(int typeMask)
   {
      this.typeMask = typeMask;
      serviceModel.setTypeMask(typeMask);
      refreshSingleType();
   }

   public int getTypeMask()
   {
      return typeMask;
   }

   /**
    * Stores the caller's array itself, not a copy. It must be sorted ascending for the
    * binarySearch calls in the help builders. It must be non-null when typeMask is 2, since
    * refreshSingleType then reads its length.
    */
   public void setProtocols(int[] protocols)
   {
      this.protocols = protocols;
      serviceModel.setProtocols(protocols);

      refreshSingleType();
   }

   /**
    * Examples: mask 2 with protocols {17} gives true, so "53" parses as a port on protocol 17.
    * Mask 2 with the four defaults gives false. Mask 511 gives false.
    */
   private void refreshSingleType()
   {
      if (typeMask == 1 ||
          (typeMask == 2 && protocols.length == 1) ||
          typeMask == 4 ||
          typeMask == 512)
         singleType = true;
      else
         singleType = false;
   }

   /**
    * Returns the same array the field holds, so changes made through it affect later parsing.
    */
   public int[] getProtocols()
   {
      return protocols;
   }

   /**
    * The array must be sorted ascending and is kept by reference. The operator table in the help
    * appears only when it has more than one entry.
    */
   public void setOperators(int[] operators)
   {
      this.operators = operators;
   }

   /**
    * Inline services are treated as groups: each member is named through ServiceNameFormatter and
    * joined with ", ", e.g. "tcp/80, tcp/443". Any other service goes through ProtocolNames in
    * single-type mode and through ServiceNameFormatter otherwise.
    */
   public String formatServiceText(ServiceObject service)
   {
      if (service != null && service.isInline())
      {
         // The cast relies on every inline service being a ServiceGroup.
         ServiceObject[] svcs = ((ServiceGroup)service).getMembers();
         StringBuffer buffer = new StringBuffer();
         for(int i = 0; i < svcs.length; i++)
         {
            if (i > 0)
               buffer.append(", ");
            buffer.append(ServiceNameFormatter.format(svcs[i]));
         }
         return buffer.toString();
      }
      if (singleType)
         return ProtocolNames.format(service, false);
      else
         return ServiceNameFormatter.format(service);
   }

   public void showService(ServiceObject service)
   {
      setText(formatServiceText(service));
   }

   /**
    * Updates the text only when the service type is 2, 16, 32 or 64. For any other type the
    * current text is left unchanged.
    */
   public void refreshForType(ServiceObject field)
   {
      int fieldType = field.getType();
      if (fieldType == 2 || fieldType == 16 || fieldType == 32 || fieldType == 64)
         showService(field);
   }

   /**
    * Builds the list of services in the text, one per token, keeping their order and dropping
    * repeats. The IllegalArgumentExceptions thrown inside the loop, including those from
    * parseServiceSpec, all end in the catch block, which rethrows with an HTML message naming the
    * failing token. An empty or blank text returns an empty list.
    */
   public List<ServiceObject> parseServices()
   {
      List<ServiceObject> svcs = new ArrayList<ServiceObject>();
      // Space, tab, newline, comma and semicolon all separate tokens, so "tcp/80, udp/53" and
      // "tcp/80;udp/53" give the same two tokens.
      StringTokenizer tokenizer = new StringTokenizer(getText(), " \t\n,;");
      String token = null;
      boolean add = false;
      boolean predefined = false;
      try
      {
         while (tokenizer.hasMoreTokens())
         {
            token = tokenizer.nextToken(); 
            ServiceObject svc = null;

            // With feature 169 on, a token is first looked up as a named object, and only falls
            // back to text parsing if no usable object is found.
            if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(169))
            {
               if (objectLookupEnabled)
                  svc = lookupObject(token);

               // A predefined object is accepted only as an AnyObject, whose value text is then
               // parsed like a typed token. Any other predefined object fails with its own
               // message.
               if (svc != null && svc.isServiceObject() && ((ServiceObject2)svc).isPredefined() )
               {
                  if (svc instanceof AnyObject)
                  {
                     AnyObject any = (AnyObject)svc;
                     token = any.getValue();
                     svc = null;
                  }
                  else
                  {
                     // The flag makes the catch block use the "Predefined service object" message
                     // instead of the generic invalid-service one.
                     predefined = true;
                     throw new IllegalArgumentException();
                  }
               }

               // A found object that is "any" is parsed again as text unless the mask has bit
               // 0x800, the bit that adds "any" to the help.
               if (svc == null || (svc.isAny() && (typeMask & 0x800) == 0))
                  svc = parseServiceSpec(token, singleType ,typeMask, protocols);
            }
            else
            {
               svc = parseServiceSpec(token, singleType ,typeMask, protocols);
            }

            // A null result is turned into an exception so that the catch block reports the token
            // as an invalid service.
            if (svc == null)
            {
               throw new IllegalArgumentException();
            }
         
            // The flag is left true when the service is rejected, so the catch block reports
            // "cannot contain" rather than "invalid".
            add = !isAllowed(svc);
            if (add) 
            { 
               throw new IllegalArgumentException("Service not allowed");
            }
            // contains uses equals, so a token repeated in the text, or one that resolves to an
            // equal service, is added only once.
            if (!svcs.contains(svc))
               svcs.add(svc);
         }
      }
      catch (IllegalArgumentException ex)
      {
         // token still holds the failing token here, because it is assigned before any step that
         // can throw.
         String message;
         if (predefined)
            throw new IllegalArgumentException(buildErrorHelp("Predefined service object " + token + " is not supported."));
         else if(add)
            message = MessageFormat.format("{0} cannot contain ''{1}'' service.", getName(), token);
         else
            message = MessageFormat.format("{0} contains an invalid service ''{1}''.", getName(), token);

         throw new IllegalArgumentException(buildErrorHelp(message));
      }

      // Only masks with none of the group bits 0x1F8 limit the text to one service. With mask 2,
      // "tcp/80 tcp/443" fails here, while the default 511 allows it.
      if ((typeMask & 0x1F8) == 0 && svcs.size() > 1)
      {
         String message = MessageFormat.format("{0} cannot contain more than one service.", getName());
         throw new IllegalArgumentException(buildErrorHelp(message));
      }

      return svcs;
   }

   /**
    * Checks a parsed service against the field's limits: its kind and, for ports, its operator.
    */
   private boolean isAllowed(ServiceObject svc)
   {
      // The service's type must share a bit with the mask. A service object is also let through
      // when the mask has bit 0x400. For example, a type 16 service under mask 2 fails, since 16 &
      // 2 is 0.
      if ((typeMask & svc.getType()) == 0 && !(svc.isServiceObject() && (typeMask & 0x400) != 0))
         return false;

      // A port whose operator is not in operators is rejected. With operators {1}, a "<tcp/1500"
      // port (operator 4) is refused.
      if (svc instanceof PortDefinition && Arrays.binarySearch(operators, ((PortDefinition)svc).getOperator()) < 0)
         return false;
         
      return true;
   }

   /**
    * Turns the text into the value to store and sets resolvedId to match.
    */
   public ServiceObject resolveService(int existingServiceId)
   {
      // The default service's display name matches without regard to case. It returns the shared
      // DEFAULT_SERVICE without parsing and leaves resolvedId unchanged.
      if (getText().equalsIgnoreCase(ServiceObject2.DEFAULT_SERVICE.getDisplayName()))
      {
         return ServiceObject2.DEFAULT_SERVICE;
      }

      List<ServiceObject> svcs = parseServices();
      if (svcs.isEmpty())
      {
         if (emptyAllowed)
            return null;
         else
            throw new IllegalArgumentException(ValidationMessages.emptyMessage(getName()));
        }
      else if (svcs.size() == 1)
      {
         // A single service reuses the caller's id.
         resolvedId = existingServiceId;
         return (ServiceObject)svcs.get(0);

      }
      else
      {
         // Two or more services are merged into a new inline group. resolvedId is then taken with
         // the prefix of the group's final type.
         ServiceGroup serviceGroup = createServiceGroup(getName(), existingServiceId, svcs);
         updateResolvedId(serviceGroup.getType(), existingServiceId);
         return serviceGroup;
      }
   }

   /**
    * Resolves the source-service text, which must agree with the already resolved service src.
    */
   public ServiceObject resolveSourceService(ServiceObject src, int existingServiceId)
   {
      List<ServiceObject> svcs = parseServices();
      if (svcs.isEmpty())
      {
         // With no text, src is kept if it is a protocol or type 8. Otherwise the result is a new
         // type-1 object on src's protocol.
         if (src.isProtocol() || src.getType() == 8)
            return src;
         else
            return new ServiceObject2(1, src.getProtocol());
      }
      else if (src.getType() == 8)
      {
         // Non-empty source text is refused when src is type 8. The message names the group only
         // when src is a named group rather than an inline one.
         if (src.isInline())
            throw new IllegalArgumentException("Service and Source Service should be of the same type.");
         String serviceGroupName = ((ServiceGroup)src).getGroupName();
         throw new IllegalArgumentException(MessageFormat.format("Source Service cannot be specified with service group {0}.", serviceGroupName));
      }
      else if (src instanceof AnyObject ||
            src instanceof IcmpServiceObject || src instanceof Icmp6ServiceObject  ||
            src instanceof PortServiceObject)
      {
         // Source text is also refused when src is any, an icmp or icmp6 service object, or a port
         // service object.
         throw new IllegalArgumentException("Service and Source Service should be of the same type.");
      }
      else if (svcs.size() == 1)
      {
         // A single source service must have the same protocol code as src. For example, a tcp
         // port (6) with a udp src (17) fails.
         ServiceObject so = (ServiceObject)svcs.get(0);
         if (so.getProtocol() == src.getProtocol())
            return so;
         else
            throw new IllegalArgumentException("Service and Source Service should be of the same type.");
      }
      else
      {
         ServiceGroup serviceGroup = createServiceGroup(getName(), existingServiceId, svcs);
         updateResolvedId(serviceGroup.getType(), existingServiceId);
         return serviceGroup;
      }
   }

   /**
    * Asks the device for the next inline id with the prefix of the given type and stores it in
    * resolvedId.
    */
   private void updateResolvedId(int type, int existingServiceId)
   {
      String prefix = protocolPrefix(type);
      resolvedId = AsdmMainWindow.getFirePowerDevice().nextInlineId(prefix, existingServiceId);
   }

   /**
    * Maps a group type to the prefix of inline names and ids. For example, 16 gives "TCP_", and
    * any unlisted type, such as 2, gives "GROUP_".
    */
   public static String protocolPrefix(int type)
   {
      String prefix;
      switch (type)
      {
         case 8:
            prefix = "SERVICE_";
            break;
         case 16:
            prefix = "TCP_";
            break;
         case 32:
            prefix = "UDP_";
            break;
         case 64:
            prefix = "TCPUDP_";
            break;
         case 128:
            prefix = "ICMP_";
            break;
         case 256:
            prefix = "PROTOCOL_";
            break;
         default:
            prefix = "GROUP_";
      }
      return prefix;
   }

   /**
    * Creates one inline group holding every service in svcs. The message parameter is the field
    * name placed at the start of error texts. It throws when no single group type can hold them
    * all, or when a type 64 group mixes protocols.
    */
   public static ServiceGroup createServiceGroup(String message, int existingServiceId, List<ServiceObject> svcs)
   {
      // Types are tried in this order and the first that can contain every service wins. That
      // makes 64 preferred over 16 or 32 whenever several fit.
      int[] typeList = {64, 16, 32, 128, 256, 8};
      int type = -1;

      for (int curType : typeList)
      {
         boolean sameMode = allSameType(curType, svcs);

         if (sameMode) 
         {
            type = curType;
            break;
         }
      }

      if (type == -1)
      {
         message = MessageFormat.format("{0} cannot contain services of different types.", message);
         throw new IllegalArgumentException(message);
      }

      String prefix = protocolPrefix(type);
      int id = AsdmMainWindow.getFirePowerDevice().nextInlineId(prefix, existingServiceId);
      // For example, type 16 with next id 3 gives the name "DM_INLINE_TCP_3".
      String groupName = "DM_INLINE_" + prefix + id;

      // create the service group of merged type
      ServiceGroup serviceGroup = new ServiceGroup(type, groupName);
      for(ServiceObject svc : svcs)
      {
         // A wrapper is unwrapped so the group holds the wrapped group itself, not the wrapper.
         if (svc instanceof ServiceGroupWrapper)
            serviceGroup.addMember(((ServiceGroupWrapper)svc).getGroup());
         else
            serviceGroup.addMember(svc);
      }

      // Every member of a type 64 group must share one protocol code. Unless that code is -6
      // (tcp-udp), the group is wrapped with it. For example, two tcp ports (6) produce
      // ServiceGroupWrapper(6, group).
      if (serviceGroup.getType() == 64)
      {
         // ensure that all services are of the same subtype
         int subType = (svcs.get(0)).getProtocol();
         for (ServiceObject svc : svcs)
         {
            if (subType != svc.getProtocol())
            {
               message = MessageFormat.format("{0} cannot contain services of different types.  All the services should be of the same type.", message);
               throw new IllegalArgumentException(message);
            }
         }
         // unless the subtype is tcp-udp, wrap the group with its subtype
         if (subType != -6)
            serviceGroup = new ServiceGroupWrapper(subType, serviceGroup);
      }
      return serviceGroup;
   }

   /**
    * True when ServiceGroup.canContain accepts every service for the type. An empty list is always
    * true.
    */
   private static boolean allSameType(int type, List<ServiceObject> svcs)
   {
      for(ServiceObject svc : svcs)
      {
         if (!ServiceGroup.canContain(type, svc))
            return false;
      }
      return true;
   }

   /**
    * Parses one service without a field, using the default mask and protocols with singleType off.
    * Named objects are tried first when feature 169 is on. Any failure ends in
    * IllegalArgumentException.
    */
   public static ServiceObject parseService(String text)
   {
      ServiceObject so;
      if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(169))
      {
         so = lookupObject(text);
         if (so != null)
            return so;
      }

      so = parseServiceSpec(text, false, PROTOCOL_TYPE_MASK, DEFAULT_PROTOCOLS);
      if (so != null)
         return so;

      throw new IllegalArgumentException("Invalid service.");
   }

   /**
    * Returns the store's service object with this exact name, or null when there is none.
    */
   private static ServiceObject lookupObject(String text)
   {
      ServiceObject2 so;
      so = AsdmMainWindow.getFirePowerDevice().getServiceStore().findServiceObject(text);
      if (so != null)
         return so;
      return null;
   }

   /**
    * Parses one token with this field's settings. It returns null when the mask has bit 0x800.
    */
   public ServiceObject parseDefinition(String text)
   {
      if ((typeMask & 0x800) == 0) {
         return parseServiceSpec(text,singleType ,typeMask, protocols);
      }
      return null;
   }

   /**
    * Routes to parseOperatorService when withOperator is true and to parseServiceSpec otherwise.
    * Either way it returns null when the mask has bit 0x800.
    */
   public ServiceObject parseWithOperator(String text, boolean withOperator)
   {
      if (!withOperator && ((typeMask & 0x800) == 0)) {
         return parseServiceSpec(text,singleType ,typeMask, protocols);
      } else if(withOperator && ((typeMask & 0x800) == 0)) {
         return parseOperatorService(text, singleType, typeMask, protocols, withOperator);
      }
      return null;
   }
   
   /**
    * Parses one token in operator mode. An optional operator prefix is read first, then an
    * optional protocol prefix. After that the token is tried, in order, as a number or protocol
    * name, a service group, and a port range or single port. Unlike parseServiceSpec it never
    * tries icmp or icmp6.
    */
   private static ServiceObject parseOperatorService(String serviceString, boolean singleType, int typeMask, int[] protocols, boolean withOperator)
   {
      int operator = 1;
      // well-known port names skip the operator check below
      Object[] keywords;
      // The keyword list comes from a PortDefinition built for protocol 6.
      PortDefinition temp = new PortDefinition(6);
      keywords = temp.getKeywords();
      predefinedFound = 0;
      // The whole token is compared before any prefix is stripped. An exact keyword such as a port
      // name skips the operator check below.
      for(int i=0; i<keywords.length; i++) 
      {
         if(serviceString.equals(keywords[i]))
            predefinedFound = 1;
      }
      
      // '=' is tested before '!=', which is safe because "!=" does not start with '='. A '-' at
      // index 1 or 2, as in "1-9" or "20-30", marks a range (operator 5) without stripping
      // anything.
      if (serviceString.startsWith("=")) 
      {
         operator = 1;
         serviceString = serviceString.substring(1);
      } 
      else if(serviceString.startsWith("!=")) 
      {
        operator = 2;
        serviceString = serviceString.substring(2);
      }
      else if(serviceString.startsWith("<")) 
      {
        operator = 4;
        serviceString = serviceString.substring(1);
      }
      else if(serviceString.startsWith(">")) 
      {
        operator = 3;
        serviceString = serviceString.substring(1);
      }
      else if((serviceString.indexOf("-") == 1) || (serviceString.indexOf("-") == 2)) 
      {
        operator = 5;
      }
      else if(!serviceString.isEmpty() && !serviceString.matches("^[0-9].*") && predefinedFound==0)
      {
        //Operator not allowed
        ServiceObjectField field = new ServiceObjectField(); 
        // A token with no operator prefix, no leading digit, no range dash and no keyword match is
        // refused. For example, "80" passes by its digit, while "tcp/80" with no operator is
        // rejected here. The help is built by a new default field, so it shows the default mask
        // and protocols, not this field's.
        throw new IllegalArgumentException(field.buildUsageHelp("Operator Not Supported"));
      }

      // An operator alone, such as "<", leaves nothing to parse.
      if (serviceString.length() == 0) 
      {
         throw new IllegalArgumentException("Invalid service");
      }

      int protocol = -1;

      // Only the six known prefixes are stripped. An unknown prefix such as "foo/x" is kept whole
      // and protocol stays -1.
      int index = serviceString.indexOf('/');
      if (index != -1) 
      {
         String protoString = serviceString.substring(0, index);
         if (protoString.equalsIgnoreCase("tcp")) 
         {
            protocol = 6;
         } 
         else if (protoString.equalsIgnoreCase("udp")) 
         {
            protocol = 17;
         } 
         else if (protoString.equalsIgnoreCase("tcp-udp")) 
         {
            protocol = -6;
         } 
         else if (protoString.equalsIgnoreCase("icmp")) 
         {
            protocol = 1;
         } 
         else if (protoString.equalsIgnoreCase("icmp6")) 
         {
            protocol = 58;
         } 
         else if (protoString.equalsIgnoreCase("sctp")) 
         {
            protocol = 132;
         }

         if (protocol != -1) 
         {
            serviceString = serviceString.substring(index + 1);
         }
      }

      //
      // ...or just <protocol> or port number?...
      //
      if (protocol == -1) 
      {
         // With no protocol prefix, a plain number becomes the single kind the field allows.
         // Otherwise a number or a name is tried as a type-1 protocol object.
         try
         {
            int num = Integer.parseInt(serviceString);
            if (singleType) 
            {
               if (typeMask == 1) 
               {
                  return new ServiceObject2(1, num);
               }
               else if (withOperator && typeMask == 2) 
               {
                  // In single-type port mode (mask 2) the one protocol in protocols is used, so
                  // "<1500" with protocols {6} gives a tcp port less than 1500.
                  return new PortDefinition(protocols[0], operator, num, withOperator);
               } 
               else if (typeMask == 4) 
               {
                  return new IcmpObject(num);
               } 
               else if (typeMask == 512) 
               {
                  return new Icmp6ServiceObject2(num);
               }
            }
            return new ServiceObject2(1, serviceString);
         } 
         catch (NumberFormatException e)
         {
            // If the name is also rejected as a protocol, parsing goes on to groups and ports.
            try
            {
               // not a number: try it as a protocol name.
               return new ServiceObject2(1, serviceString);
            } 
            catch (IllegalArgumentException ex) 
            {
            }
         }
      }
      
      // A field limited to one protocol applies it to tokens that carry no prefix.
      if(protocol == -1 && protocols.length == 1) 
      {
         protocol = protocols[0];
      }
      //
      // Try group
      //
      ServiceGroup serviceGroup;
      serviceGroup = AsdmMainWindow.getFirePowerDevice().getServiceStore().findServiceGroup(serviceString);
      if (serviceGroup != null)
      {
         // Subtype check
         // The filter icmp/group and the group is not icmp type, can not refer to the group
         int groupType = serviceGroup.getType();
         // A group is accepted only if its type fits the prefix: tcp takes 16 or 64, udp 32 or 64,
         // tcp-udp 64, icmp 128, and no prefix takes any. Otherwise the token goes on to port
         // parsing.
         if (protocol == -1 ||
             (protocol == 6 && (groupType == 16 || groupType == 64)) ||                   
             (protocol == 17 && (groupType == 32 || groupType == 64)) ||
             (protocol == -6 && groupType == 64) ||
             (protocol == 1 && groupType == 128)) 
         {

            // A type 64 group used as "tcp/G" or "udp/G" is returned wrapped with that protocol.
            if (serviceGroup.getType() == 64 && (protocol == 6 || protocol == 17))
            {
               return new ServiceGroupWrapper(protocol, serviceGroup);
            } 
            else
            {
               return serviceGroup;
            }
         }
      }

       int[] protos = { 6, 17, -6, 132 };

      // Each protocol that fits the prefix (all four when there is none) is tried in order 6, 17,
      // -6, 132, and the first one accepted wins. Worked example: "<tcp/1500" has operator 4 and
      // protocol 6, so p=0 builds PortDefinition(6, 4, "1500", "").
      for(int p = 0; p < protos.length; p++)
      {
         int startIndex = serviceString.indexOf('-');
         // The range form is tried before the single port. The text is split at its first '-', so
         // "20-30" tries start "20" and end "30" with operator 5.
         if (startIndex != -1 && (protocol == -1 || protocol == protos[p]))
         {
            String startPort = serviceString.substring(0, startIndex);
            String endPort = serviceString.substring(startIndex + 1);

            try
            {
               return new PortDefinition(protos[p], 5, startPort, endPort);
            }
            catch (IllegalArgumentException ex)
            {
            }
         }
         
         if (protocol == -1 || protocol == protos[p])
         {
            try
            {
               return new PortDefinition(protos[p], operator, serviceString, "");
            }
            catch (IllegalArgumentException ex)
            {
            }
         }
      }
      // Reached when no protocol, group or port reading was accepted.
      throw new IllegalArgumentException("Invalid Service");
   }
   
   /**
    * Parses one token with the field's settings. It reads an optional operator and protocol
    * prefix, then tries the token as a number or protocol name, a service group, a port or port
    * range, an icmp6 message and lastly an icmp message. The first form accepted is returned; if
    * none fits it throws "Invalid Service".
    */
   private static ServiceObject parseServiceSpec(String serviceString, boolean singleType, int typeMask, int[] protocols)
   {
      int operator = 1;
      // Same operator prefixes as parseOperatorService. Here no token is refused for lacking one,
      // so "http" or "tcp/80" both go on with operator 1.
      if (serviceString.startsWith("=")) 
      {
         operator = 1;
         serviceString = serviceString.substring(1);
      } 
      else if(serviceString.startsWith("!=")) 
      {
         operator = 2;
         serviceString = serviceString.substring(2);
      }
      else if(serviceString.startsWith("<")) 
      {
         operator = 4;
         serviceString = serviceString.substring(1);
      }
      else if(serviceString.startsWith(">")) 
      {
         operator = 3;
         serviceString = serviceString.substring(1);
      }
      else if((serviceString.indexOf("-") == 1) || (serviceString.indexOf("-") == 2)) 
      {
         operator = 5;
      }

      if (serviceString.length() == 0) 
      {
         throw new IllegalArgumentException("Invalid service");
      }

      int protocol = -1;

      // see if has protocol/ prefix...
      int index = serviceString.indexOf('/');
      if (index != -1) 
      {
         String protoString = serviceString.substring(0, index);
         if (protoString.equalsIgnoreCase("tcp")) 
         {
            protocol = 6;
         } 
         else if (protoString.equalsIgnoreCase("udp")) 
         {
            protocol = 17;
         } 
         else if (protoString.equalsIgnoreCase("tcp-udp")) 
         {
            protocol = -6;
         } 
         else if (protoString.equalsIgnoreCase("icmp")) 
         {
            protocol = 1;
         } 
         else if (protoString.equalsIgnoreCase("icmp6")) 
         {
            protocol = 58;
         } 
         else if (protoString.equalsIgnoreCase("sctp")) 
         {
            protocol = 132;
         }

         if (protocol != -1) 
         {
            serviceString = serviceString.substring(index + 1);
         }
      }

      //
      // ...or just <protocol> or port number?...
      //
      if (protocol == -1) 
      {
         try
         {
            int num = Integer.parseInt(serviceString);
            // In single-type mode a bare number becomes that kind. Mask 1 gives a protocol, mask 2
            // a port on the first protocol, mask 4 an icmp type and mask 512 an icmp6 type. With
            // singleType off, "80" becomes a type-1 protocol object, not a port.
            if (singleType) 
            {
               if (typeMask == 1) 
               {
                  return new ServiceObject2(1, num);
               } 
               else if (typeMask == 2) 
               {
                  return new PortDefinition(protocols[0], operator, num);
               } 
               else if (typeMask == 4) 
               {
                  return new IcmpObject(num);
               } 
               else if (typeMask == 512) 
               {
                  return new Icmp6ServiceObject2(num);
               }
            }
            return new ServiceObject2(1, serviceString);
         } 
         catch (NumberFormatException e)
         {
            try
            {
               // not a number: try it as a protocol name.
               return new ServiceObject2(1, serviceString);
            } 
            catch (IllegalArgumentException ex) 
            {
            }
         }
      }
      
      if (protocol == -1 && protocols.length == 1) 
      {
         protocol = protocols[0];
      }
      //
      // Try group
      //
      ServiceGroup serviceGroup;
      // Group matching and wrapping follow the same rules as in parseOperatorService.
      serviceGroup = AsdmMainWindow.getFirePowerDevice().getServiceStore().findServiceGroup(serviceString);
      if (serviceGroup != null)
      {
         // Subtype check
         // The filter icmp/group and the group is not icmp type, can not refer to the group
         int groupType = serviceGroup.getType();
         if (protocol == -1 ||
             (protocol == 6 && (groupType == 16 || groupType == 64)) ||
             (protocol == 17 && (groupType == 32 || groupType == 64)) ||
             (protocol == -6 && groupType == 64) ||
             (protocol == 1 && groupType == 128)) 
         {

            if (serviceGroup.getType() == 64 &&
                (protocol == 6 || protocol == 17)) 
            {
               return new ServiceGroupWrapper(protocol, serviceGroup);
            } 
            else 
            {
               return serviceGroup;
            }
         }
      }

      //
      // try port...
      //
      int[] protos = {6, 17, -6, 132};

      // Unlike parseOperatorService, the single port is tried first and the range only after it
      // fails. For example, "1000-2000" becomes PortDefinition(6, 5, "1000", "2000") on the first
      // protocol that accepts it. A text that any port constructor accepts never reaches the icmp
      // steps below.
      for(int p = 0; p < protos.length; p++)
      {
         if (protocol == -1 || protocol == protos[p]) 
         {
            try 
            {
               return new PortDefinition(protos[p], operator, serviceString, "", false, false);
            } 
            catch (IllegalArgumentException ex)
            {
               int startIndex = serviceString.indexOf('-');
               if (startIndex != -1)
               {
                  String startPort = serviceString.substring(0, startIndex);
                  String endPort = serviceString.substring(startIndex + 1);

                  try
                  {
                     return new PortDefinition(protos[p], 5, startPort, endPort, false, false);
                  }
                  catch (IllegalArgumentException ex1)
                  {
                  }
               }
            }
         }
      }

      // Feature 212 enables the type/code form "type/code" for icmp and icmp6. Without it, the
      // whole remaining text is passed as the message type.
      boolean icmp_code_flag = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(212);
      //For icmp6 statement
      if (protocol == 58)
      {
         // Only an explicit "icmp6/" prefix reaches this step.
         int icmpIndex = serviceString.indexOf('/');
         try
         {
            if (icmpIndex != -1 && icmp_code_flag)
            {
               String icmpType = serviceString.substring(0, icmpIndex);
               String icmpCode = serviceString.substring(icmpIndex + 1);
               // The code must parse as an integer in 0..255. A failed attempt, including an empty
               // or out-of-range code, is caught and parsing moves on. For example, "icmp6/1/300"
               // ends in the final "Invalid Service".
               int codeNum = Integer.parseInt(icmpCode);
               if (icmpCode.length() > 0 && (codeNum<0 || codeNum>255))
                  throw new IllegalArgumentException("ICMP6 Code must be in the range of 0 to 255.");
               return new Icmp6ServiceObject2(icmpType, codeNum);
            }
            else
            {
               return new Icmp6ServiceObject2(serviceString);//throws IllegalArgument if invalid
            }
         }
         catch (IllegalArgumentException ex)
         {
         }
      }

      //
      // and last resort, try icmp...
      //
      if (protocol == -1 || protocol == 1)
      {
         //For icmp statement
         int icmpIndex = serviceString.indexOf('/');
         // Reached with no prefix or with "icmp/". For example, "icmp/3/1" with feature 212 gives
         // type "3" and code 1.
         try
         {
            if (icmpIndex != -1 && icmp_code_flag)
            {
               String icmpType = serviceString.substring(0, icmpIndex);
               String icmpCode = serviceString.substring(icmpIndex + 1);
               int codeNum = Integer.parseInt(icmpCode);
               if (icmpCode.length() > 0 && (codeNum<0 || codeNum>255))
                  throw new IllegalArgumentException("ICMP Code must be in the range of 0 to 255.");
               return new IcmpObject(icmpType, codeNum);
            }
            else
            {
               return new IcmpObject(serviceString);//throws IllegalArgument if invalid
            }
         }
         catch (IllegalArgumentException ex)
         {
         }
      }
      throw new IllegalArgumentException("Invalid Service");
      
   }

   /**
    * Builds the HTML table of accepted formats for this field's mask and protocols. Each row
    * appears only when its bit or protocol is present. Operator and icmp rows are added by
    * buildOperatorHelp.
    */
   public String buildUsageHelp(String message)
   {
      StringBuffer buffer = new StringBuffer("<html>");
      buffer.append("<p><b>").append(message).append("</b></p><br>");
      buffer.append("<p>Accepted formats are:</p>");
      buffer.append("<table border=1>");

      // Add header.
      buffer.append("<tr><td><b>Usage</b></td><td><b>Description</b></td></tr>");

      if ((typeMask & 1) != 0)
         buffer.append("<tr><td>&lt;<em>protocol</em>&gt; </td><td><em>protocol</em> = 1-255 or a well-known protocol string e.g. tcp, udp, gre, etc.</td></tr>");

      boolean tcpListed = false;
      boolean udpListed = false;
      boolean sctpListed = false;
      boolean tcpUdpListed = false;

      if ((typeMask & 2) != 0)
      {
         // binarySearch needs protocols sorted ascending. An unsorted array can hide a row even
         // when the protocol is present.
         if (Arrays.binarySearch(protocols, 6) >= 0)
         {
            buffer.append("<tr><td>tcp/&lt;<em>port_number</em>&gt; </td><td><em>port number</em> = 0-65535 or a well-known service name e.g. http, ftp, etc.</td></tr>");
            tcpListed = true;
         }
         if (Arrays.binarySearch(protocols, 17) >= 0)
         {
            buffer.append("<tr><td>udp/&lt;<em>port_number</em>&gt; </td><td><em>port number</em> = 0-65535 or a well-known service name e.g. snmp, tftp, etc.</td></tr>");
            udpListed = true;
         }
         if (Arrays.binarySearch(protocols, 132) >= 0)
         {
            buffer.append("<tr><td>sctp/&lt;<em>port_number</em>&gt; </td><td><em>port number</em> = 0-65535 or a well-known service name e.g. http, ftp, etc.</td></tr>");
            sctpListed = true;
         }
         if (Arrays.binarySearch(protocols, -6) >= 0)
         {
            buffer.append("<tr><td>tcp-udp/&lt;<em>port_number</em>&gt; </td><td><em>port number</em> = 1-65535 or a well-known service name e.g. cifs, echo, etc.</td></tr>");
            tcpUdpListed = true;
         }
      }

      // The listed flags choose the heading and the example protocol of the operator table.
      buffer.append(buildOperatorHelp(tcpListed, udpListed, sctpListed, tcpUdpListed));

      return buffer.toString();
   }

   /**
    * Adds the icmp, icmp6, group, any and service-object rows, closes the formats table, and adds
    * an operator table. The operator table appears only when more than one operator is allowed and
    * the mask has the port bit 2.
    */
   private StringBuffer buildOperatorHelp(boolean tcpListed, boolean udpListed, boolean sctpListed, boolean tcpUdpListed)
   {
      StringBuffer buffer = new StringBuffer();

      // With feature 212 on, the icmp rows also describe the optional "/code" part that
      // parseServiceSpec accepts.
      boolean isICMPCodeEnabled = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(212);

      // Add ICMP to list
      if ((typeMask & 4) != 0)
      {
         if (isICMPCodeEnabled)
         {
            buffer.append("<tr><td>icmp/&lt;<em>icmp_message_type</em>&gt;[/&lt;<em>icmp_message_code</em>&gt;] </td>");
            buffer.append("<td><em>icmp_message_type</em> = 1-255 or any well-known icmp message type.");
            buffer.append("<br><em>icmp_message_code</em> = 0-255.</td></tr>");
         }
         else
            buffer.append("<tr><td>icmp/&lt;<em>icmp_message_type</em>&gt; </td><td><em>icmp_message_type</em> = 1-255 or any well-known icmp message type.</td></tr>");
      }

      // Add ICMPv6 to list
      if ((typeMask & 0x200) != 0)
      {
         if (isICMPCodeEnabled)
         {
            buffer.append("<tr><td>icmp6/&lt;<em>icmp6_message_type</em>&gt;[/&lt;<em>icmp6_message_code</em>&gt;] </td>");
            buffer.append("<td><em>icmp6_message_type</em> = 1-255 or any well-known icmp6 message type.");
            buffer.append("<br><em>icmp6_message_code</em> = 0-255.</td></tr>");
         }
         else
            buffer.append("<tr><td>icmp6/&lt;<em>icmp6_message_type</em>&gt; </td><td><em>icmp6_message_type</em> = 1-255 or any well-known icmp6 message type.</td></tr>");
      }

      if ((typeMask & 0x1F8) != 0)
      {
         buffer.append("<tr><td valign=top>&lt;<em>object_group_name</em>&gt; </td><td><em>object_group_name</em> is the name of a service object group.");
         buffer.append("<br><br>Usage of a TCP-UDP service object group can be specified by using<br>");
         buffer.append("tcp/&lt;<em>object_group_name</em>&gt; or udp/&lt;<em>object_group_name</em>&gt;.</td></tr>");
      }

      // Add ANY object, if applicable.
      if ((typeMask & 0x800) != 0)
      {
         buffer.append("<tr><td>any</td><td>Any service.</td></tr>");
      }

      if ((typeMask & 0x400) != 0)
      {
         buffer.append("<tr><td>&lt;<em>service_object_name</em>&gt; </td><td><em>service_object_name</em> is the name of a service object.");
      }

      // wrap up the table
      buffer.append("</table>");

      // ... and add port syntax help if relevant...
      if (operators.length > 1)
      {
         if ((typeMask & 2) != 0)
         {
            String protocolForExample = "";
            buffer.append("<br>Following operators can be specified with the ");
            // The heading picks the example protocol. With DEFAULT_PROTOCOLS all four are listed,
            // giving "tcp, udp and tcp-udp services:" and examples such as "!=tcp/8000". When no
            // protocol was listed the examples get no protocol prefix, e.g. "!=/8000".
            if (tcpListed && udpListed && tcpUdpListed)
            {
               buffer.append("tcp, udp and tcp-udp services:");
               protocolForExample = "tcp";
            }
            else if (tcpListed &&  udpListed)
            {
               buffer.append("tcp and udp services:");
               protocolForExample = "tcp";
            }
            else if (tcpListed)
            {
               buffer.append("tcp service:");
               protocolForExample = "tcp";
            }
            else if (udpListed)
            {
               buffer.append("udp service:");
               protocolForExample = "udp";
            }
            else if (sctpListed)
            {
               buffer.append("sctp service:");
               protocolForExample = "sctp";
            }
            else if (tcpUdpListed)
            {
               buffer.append("tcp-udp service:");
               protocolForExample = "tcp-udp";
            }
            else
            {
               buffer.append("service:");
            }
            buffer.append("<br><table border=1>");

            buffer.append("<tr><td><b>Operator</b></td><td><b>Description</b></td></tr>");
            // Operator 1 ('=') has no row; only operators 2 to 5 are listed, each only if present
            // in operators.
            if (Arrays.binarySearch(operators, 2) >= 0)
               buffer.append("<tr><td><b>!= </b></td><td>Not equal e.g. !=" + protocolForExample + "/8000.</td></tr>");
            if (Arrays.binarySearch(operators, 4) >= 0)
               buffer.append("<tr><td><b>&lt; </b></td><td>Less than e.g. &lt;" + protocolForExample + "/1500.</td></tr>");
            if (Arrays.binarySearch(operators, 3) >= 0)
               buffer.append("<tr><td><b>&gt; </b></td><td>Greater than e.g. &gt;" + protocolForExample + "/1024.</td></tr>");
            if (Arrays.binarySearch(operators, 5) >= 0)
               buffer.append("<tr><td><b>- </b></td><td>Range e.g. " + protocolForExample + "/2000-2100.</td></tr>");

            buffer.append("</table>");
         }
      }

      return buffer;
   }

   /**
    * Builds the same kind of HTML format table as buildUsageHelp plus buildOperatorHelp, headed by
    * the given message. parseServices uses it for every error it reports. It reads the same mask,
    * protocols and operators, so the help matches what this field accepts.
    */
   private String buildErrorHelp(String message)
   {
      StringBuffer buffer = new StringBuffer("<html>");
      buffer.append("<p><b>").append(message).append("</b></p><br>");
      buffer.append("<p>Accepted formats are:</p>");
      buffer.append("<table border=1>");

      // Add header.
      buffer.append("<tr><td><b>Usage</b></td><td><b>Description</b></td></tr>");

      if ((this.typeMask & 1) != 0)
         buffer.append("<tr><td>&lt;<em>protocol</em>&gt; </td><td><em>protocol</em> = 1-255 or a well-known protocol string e.g. tcp, udp, gre, etc.</td></tr>");

      boolean tcpListed = false;
      boolean udpListed = false;
      boolean sctpListed = false;
      boolean tcpUdpListed = false;

      if ((this.typeMask & 2) != 0)
      {
         if (Arrays.binarySearch(protocols, 6) >= 0)
         {
            buffer.append("<tr><td>tcp/&lt;<em>port_number</em>&gt; </td><td><em>port number</em> = 1-65535 or a well-known service name e.g. http, ftp, etc.</td></tr>");
            tcpListed = true;
         }
         if (Arrays.binarySearch(protocols, 17) >= 0)
         {
            buffer.append("<tr><td>udp/&lt;<em>port_number</em>&gt; </td><td><em>port number</em> = 0-65535 or a well-known service name e.g. snmp, tftp, etc.</td></tr>");
            udpListed = true;
         }
         if (Arrays.binarySearch(protocols, 132) >= 0)
         {
            buffer.append("<tr><td>sctp/&lt;<em>port_number</em>&gt; </td><td><em>port number</em> = 0-65535 or a well-known service name e.g. http, ftp, etc.</td></tr>");
            sctpListed = true;
         }
         if (Arrays.binarySearch(protocols, -6) >= 0)
         {
            buffer.append("<tr><td>tcp-udp/&lt;<em>port_number</em>&gt; </td><td><em>port number</em> = 1-65535 or a well-known service name e.g. cifs, echo, etc.</td></tr>");
            tcpUdpListed = true;
         }
      }

      // Feature 212 decides whether the icmp and icmp6 rows include the optional message code.
      boolean isICMPCodeEnabled = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(212);
      // Add ICMP to list
      if ((this.typeMask & 4) != 0)
      {
         if (isICMPCodeEnabled)
         {
            buffer.append("<tr><td>icmp/&lt;<em>icmp_message_type</em>&gt;[/&lt;<em>icmp_message_code</em>&gt;] </td>");
            buffer.append("<td><em>icmp_message_type</em> = 1-255 or any well-known icmp message type.");
            buffer.append("<br><em>icmp_message_code</em> = 0-255.</td></tr>");
         }
         else
            buffer.append("<tr><td>icmp/&lt;<em>icmp_message_type</em>&gt; </td><td><em>icmp_message_type</em> = 1-255 or any well-known icmp message type.</td></tr>");
      }

      // Add ICMPv6 to list
      if ((this.typeMask & 0x200) != 0)
      {
         if (isICMPCodeEnabled)
         {
            buffer.append("<tr><td>icmp6/&lt;<em>icmp6_message_type</em>&gt;[/&lt;<em>icmp6_message_code</em>&gt;] </td>");
            buffer.append("<td><em>icmp6_message_type</em> = 1-255 or any well-known icmp6 message type.");
            buffer.append("<br><em>icmp6_message_code</em> = 0-255.</td></tr>");
         }
         else
            buffer.append("<tr><td>icmp6/&lt;<em>icmp6_message_type</em>&gt; </td><td><em>icmp6_message_type</em> = 1-255 or any well-known icmp6 message type.</td></tr>");
      }

      if ((this.typeMask & 0x1F8) != 0)
      {
         buffer.append("<tr><td valign=top>&lt;<em>object_group_name</em>&gt; </td><td><em>object_group_name</em> is the name of a service object group.");
         buffer.append("<br><br>Usage of a TCP-UDP service object group can be specified by using<br>");
         buffer.append("tcp/&lt;<em>object_group_name</em>&gt; or udp/&lt;<em>object_group_name</em>&gt;.</td></tr>");
      }


      // Add ANY object, if applicable.
      if ((this.typeMask & 0x800) != 0)
      {
         buffer.append("<tr><td>any</td><td>Any service.</td></tr>");
      }


      if ((this.typeMask & 0x400) != 0)
      {
         buffer.append("<tr><td>&lt;<em>service_object_name</em>&gt; </td><td><em>service_object_name</em> is the name of a service object.");
      }

      // wrap up the table
      buffer.append("</table>");

      // ... and add port syntax help if relevant...
      if (operators.length > 1)
      {
         // As in buildOperatorHelp, the operator table needs both more than one allowed operator
         // and the port bit 2 in the mask.
         if ((this.typeMask & 2) != 0)
         {
            String protocolForExample = "";
            buffer.append("<br>Following operators can be specified with the ");
            if (tcpListed && udpListed && tcpUdpListed)
            {
               buffer.append("tcp, udp and tcp-udp services:");
               protocolForExample = "tcp";
            }
            else if (tcpListed &&  udpListed)
            {
               buffer.append("tcp and udp services:");
               protocolForExample = "tcp";
            }
            else if (tcpListed)
            {
               buffer.append("tcp service:");
               protocolForExample = "tcp";
            }
            else if (udpListed)
            {
               buffer.append("udp service:");
               protocolForExample = "udp";
            }
            else if (sctpListed)
            {
               buffer.append("sctp service:");
               protocolForExample = "sctp";
            }
            else if (tcpUdpListed)
            {
               buffer.append("tcp-udp service:");
               protocolForExample = "tcp-udp";
            }
            else
            {
               buffer.append("service:");
            }
            buffer.append("<br><table border=1>");

            buffer.append("<tr><td><b>Operator</b></td><td><b>Description</b></td></tr>");
            if (Arrays.binarySearch(operators, 2) >= 0)
               buffer.append("<tr><td><b>!= </b></td><td>Not equal e.g. !=" + protocolForExample + "/8000.</td></tr>");
            if (Arrays.binarySearch(operators, 4) >= 0)
               buffer.append("<tr><td><b>&lt; </b></td><td>Less than e.g. &lt;" + protocolForExample + "/1500.</td></tr>");
            if (Arrays.binarySearch(operators, 3) >= 0)
               buffer.append("<tr><td><b>&gt; </b></td><td>Greater than e.g. &gt;" + protocolForExample + "/1024.</td></tr>");
            if (Arrays.binarySearch(operators, 5) >= 0)
               buffer.append("<tr><td><b>- </b></td><td>Range e.g. " + protocolForExample + "/2000-2100.</td></tr>");

            buffer.append("</table>");
         }
      }

      return buffer.toString();
   }

}
