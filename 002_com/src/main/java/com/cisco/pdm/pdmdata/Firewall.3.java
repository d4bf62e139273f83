package com.cisco.pdm.pdmdata;

import com.cisco.common.data.DataProvider;
import com.cisco.pdm.filesystem.FileArrayFilter;
import com.cisco.pdm.pdmdata.model.ModelObject;
import java.util.Vector;

/**
 * Interfaces are kept in an array whose first interfaceCount slots are in use. Slots past that are
 * null spare capacity.
 */
final public class Firewall extends ConfigNode implements DataProvider, ModelObject {
static private int capacity;
private FirewallInterface interfaces[];
public int interfaceCount;
public FailoverMacPairManager interfaceList;
public StaticRouteList connectionTable;

/**
 * Stores the interface at the next free slot and returns that slot's index, growing the array
 * first when it is full.
 */
public int addPort(FirewallInterface m) {
ensureCapacity(interfaceCount+1);
interfaces[interfaceCount] = m;
return interfaceCount++;
}

private FirewallInterface[] auxContexts;

private Vector<FirewallInterface> changedPorts; // these are the "not-shutdown" interfaces in highest-to-lowest security level order

FileArrayFilter copier = new FileArrayFilter();

public FirewallInterface[] getPorts() {
return copier.filter(interfaces);
}

public FirewallInterface[] getAuxContexts() {
return auxContexts;
}

public int getInterfaceCount() {
return interfaceCount;
}

/**
 * Copies only the used prefix, so the result never contains the spare capacity slots.
 */
public FirewallInterface[] copyPorts() {
FirewallInterface[] ports = new FirewallInterface[interfaceCount];
System.arraycopy(interfaces, 0, ports, 0, interfaceCount);
return ports;
}

/**
 * Two passes, counting and then filling, so the result has exactly as many slots as there are
 * visible interfaces. Both passes scan the whole array, so the null check also skips the unused
 * capacity slots.
 */
public FirewallInterface[] getFilteredPorts() {
int i, j, count;
for(count=i=0; i<interfaces.length; i++)
if (interfaces[i] != null && interfaces[i].isVisible())
count++;
FirewallInterface[] result = new FirewallInterface[count];
for(j=i=0; i<interfaces.length; i++)
if (interfaces[i] != null && interfaces[i].isVisible())
result[j++] = interfaces[i];
return result;
}

/**
 * Counts members across the ports of the device returned by AsdmMainWindow.getFirePowerDevice(),
 * not across this instance's array.
 */
public int countChannelMembers(FirewallInterface intf) {
int count = 0;
// The first "Port-channel" is stripped to get the group id, e.g. "Port-channel5" gives "5", which
// is compared exactly against each port's channelGroup().
String group_name =
intf.getDisplayNameRaw().replaceFirst("Port-channel", "").toString();
FirewallInterface ports[] = com.cisco.pdm.ui.AsdmMainWindow.getFirePowerDevice().copyPorts();
for (FirewallInterface tmp_if : ports) {
if (tmp_if.channelGroup().equals(group_name)) {
count++;
}
}
return count;
}

private ConfigRepository context;
private com.cisco.pdm.ui.ClientGroup mapSettings;
private com.cisco.pdm.ui.SessionState sessionState;

public FailoverMacPairManager getParent() { return interfaceList; }
public StaticRouteList getManager() { return connectionTable; }
public ConfigRepository getContext() { return context; }
public com.cisco.pdm.ui.ClientGroup getState() { return mapSettings; }
public com.cisco.pdm.ui.SessionState getSessionState() { return sessionState; }




/**
 * Clears the parent's sub-interface flag once no other live sub-interface remains. For
 * "GigabitEthernet0/1.10" the parent is "GigabitEthernet0/1", and other interfaces are matched by
 * the prefix "GigabitEthernet0/1.". A name whose first dot is at index 0 is not treated as a
 * sub-interface.
 */
public void updateParentState(String interface_name) {
if (interface_name.indexOf(".") > 0) { // is this a sub-interface ...
String main_interface_name = interface_name.substring(0, interface_name.indexOf(".")); // get the parent interface
FirewallInterface main_interface = findPort(main_interface_name);
boolean no_subinterfaces = true;
String no_subs_name = main_interface_name + ".";
// stays true if no other remaining sub-interface of the parent interface exists
for (int ii = 0; ii < interfaceCount; ii++) {
if ( interfaces[ii] != null && interfaces[ii].getDisplayNameRaw() != null &&
interfaces[ii].getDisplayNameRaw().startsWith(no_subs_name) ) {
// The named interface itself and removed interfaces do not count, so the flag is cleared even when
// the named one is still present.
if (!interfaces[ii].isRemoved() && !interfaces[ii].getDisplayNameRaw().equalsIgnoreCase(interface_name)) {
no_subinterfaces = false;
}
}
}
if (no_subinterfaces) {
main_interface.setHasSubinterfaces(false);
}
}
}

/**
 * Reorders interfaces in place, so an index returned by addPort is no longer valid after this
 * runs. The first interfaceCount slots must be non-null. With no interfaces the method returns at
 * once, leaving changedPorts and auxContexts as they were.
 */
public void sortPorts() {
int i, j, lastIndex;
if (interfaceCount <= 0)
return;
changedPorts.removeAllElements();
FirewallInterface m;
/**
* Sort interfaces based on security-level.
*/
lastIndex = interfaceCount -1;
// Each inner pass bubbles the highest-level interface from the end down to slot i, so slot i is
// final once the pass ends, and changedPorts can be filled within the same loop in
// highest-to-lowest order.
for (i = 0; i < lastIndex; i++) {
for(j = lastIndex; j > i; j--) {
if( interfaces[j].isHigherLevelThan(interfaces[j-1]) ) {
m = interfaces[j];
interfaces[j] = interfaces[j-1];
interfaces[j-1] = m;
}
}
if( interfaces[i].isNotShutdown() )
changedPorts.addElement(interfaces[i]);
}
// The outer loop stops before the last slot, so the lowest-level interface is checked for shutdown
// here instead.
if( interfaces[interfaceCount-1].isNotShutdown() )
changedPorts.addElement(interfaces[interfaceCount-1]);
// The array is sized by countNamedInterfaces(), and the loop below writes one slot for each
// interface with a non-empty nameif, so the two counts must agree.
auxContexts = new FirewallInterface[countNamedInterfaces()];
for(i=j=0; j<interfaceCount; j++){
if(interfaces[j].getNameIf() != null && interfaces[j].getNameIf().length() > 0)
auxContexts[i++] = interfaces[j];
}
}

/**
 * Doubles capacity until it reaches minCapacity, e.g. capacity 8 and minCapacity 9 give a new
 * array of 16. capacity is static, so it is shared by every Firewall instance.
 */
private void ensureCapacity(int minCapacity) {
if (minCapacity <= capacity) return;
while (capacity < minCapacity)
capacity *= 2;
FirewallInterface old[] = interfaces;
interfaces = new FirewallInterface[capacity];
// old.length entries are copied, so every slot of the previous array, used or null, keeps its
// index.
System.arraycopy(old, 0, interfaces, 0, old.length);
}

/**
 * Returns the live vector, so callers see it change on the next sortPorts call.
 */
public Vector<FirewallInterface> getChangedPorts() {
return this.changedPorts;
}

/**
 * Matches the display name case-insensitively and returns the first hit among the used slots, or
 * null when nothing matches.
 */
public FirewallInterface findPort(String dev_name) {
for(int i=0; i<this.interfaceCount; i++){
if( (this.interfaces[i] != null) && (this.interfaces[i].getDisplayNameRaw()!=null) && this.interfaces[i].getDisplayNameRaw().equalsIgnoreCase(dev_name))
return this.interfaces[i];
}
return null;
}

/**
 * An interface that cannot be resolved gets port index 0, not an error.
 */
public void applyPortIndex(InterfaceBase xlatExp) {
FirewallInterface unused = getInterfaceFromParent(xlatExp.getInterfaceName());
if (unused!=null)
xlatExp.setPortIndex(unused.vssId());
else
xlatExp.setPortIndex(0);
}

/**
 * Uses >=, so among interfaces sharing the highest level the one latest in the array wins. Since
 * level starts at 0, an interface with a level below 0 is never returned, and the result is null
 * when none qualifies.
 */
public FirewallInterface findLastPort() {
FirewallInterface port = null;
int level = 0;
for(int _i=0; _i<this.interfaceCount; _i++){
if (this.interfaces[_i] != null && this.interfaces[_i].getSecurityLevel() >= level) {
port = this.interfaces[_i];
level = this.interfaces[_i].getSecurityLevel();
}
}
return port;
}

/**
 * Removed interfaces are ignored.
 */
public boolean hasActiveMember() {
for(int i=0; i<this.interfaceCount; i++){
if (this.interfaces[i] != null && !this.interfaces[i].isRemoved() && this.interfaces[i].hasForwardInterface())
return true;
}
return false;
}

/**
 * port is compared by reference, so an equal but distinct FirewallInterface object still counts as
 * another port.
 */
public boolean hasOtherActivePort(FirewallInterface port) {
for(int i=0; i<this.interfaceCount; i++){
if ( (this.interfaces[i] != null) && (port != this.interfaces[i]) && this.interfaces[i].hasForwardInterface() )
return true;
}
return false;
}

/**
 * Removed interfaces are ignored.
 */
public boolean hasConnectedPort() {
for(int i=0; i<this.interfaceCount; i++){
if ( (this.interfaces[i] != null) && !(this.interfaces[i].isRemoved()) && (this.interfaces[i].hasBackupInterface()) )
return true;
}
return false;
}

/**
 * port is compared by reference, as in hasOtherActivePort.
 */
public boolean hasOtherConnectedPort(FirewallInterface port) {
for(int i=0; i<this.interfaceCount; i++){
if ( (this.interfaces[i] != null) && (port != this.interfaces[i]) && this.interfaces[i].hasBackupInterface() )
return true;
}
return false;
}

/**
 * Matches desc case-insensitively against each interface's backup interface name. Interfaces with
 * an empty backup name are skipped, so an empty desc never matches and null is returned.
 */
public FirewallInterface findPortByDescription(String desc) {
for(int i=0; i<this.interfaceCount; i++){
if ( (this.interfaces[i] != null) && (this.interfaces[i].getBackupInterface() != null)
&& (this.interfaces[i].getBackupInterface().length()>0) ) {
if(this.interfaces[i].getBackupInterface().equalsIgnoreCase(desc)) {
return this.interfaces[i];
}
}
}
return null;
}

/**
 * Returns the first PPPoE client that is not a backup in array order, which after sortPorts is
 * highest security level first.
 */
public FirewallInterface findPrimaryPort() {
for(int _i=0; _i<this.interfaceCount; _i++){
if (this.interfaces[_i] != null && this.interfaces[_i].isPppoeClient() && !this.interfaces[_i].isBackup()) {
return this.interfaces[_i];
}
}
return null;
}

/**
 * Returns null, not an empty vector, when interfaceCount is 0, so callers must check for null.
 * Interfaces without a display name are left out, so the result can be shorter than
 * interfaceCount.
 */
public Vector<String> getPortNames() {
Vector<String> names = interfaceCount>0 ? new Vector<String>(interfaceCount) : null;
for(int i=0; i<interfaceCount; i++)
if (interfaces[i]!=null && interfaces[i].getDisplayNameRaw()!=null)
names.add(interfaces[i].getDisplayNameRaw());
return names;
}


private static int family;
private static String version;

private com.cisco.pdm.pdmdata.vpn.VpnSystemOptions commandRegistry;
private com.cisco.pdm.pdmdata.gateway.GatewayConfig gatewayConfig;


static final public int CODE_83 = 83;
static final public int CODE_84 = 84;
static final public int CODE_85 = 85;
static final public int CODE_86 = 86;
static final public int CODE_87 = 87;
static final public int CODE_88 = 88;
static final public int CODE_89 = 89;
static final public int CODE_90 = 90;
static final public int CODE_91 = 91;
static final public int CODE_92 = 92;
static final public int CODE_93 = 93;
static final public int CODE_94 = 94;
static final public int CODE_95 = 95;
static final public int CODE_96 = 96;
static final public int CODE_97 = 97;
static final public int CODE_98 = 98;
static final public int CODE_99 = 99;
static final public int CODE_100 = 100;
static final public int CODE_101 = 101;
static final public int CODE_102 = 102;
static final public int DEFAULT_PRIORITY = 103;
static final public int CODE_104 = 104;
static final public int CODE_105 = 105;
static final public int CODE_106 = 106;
static final public int CODE_107 = 107;
static final public int CODE_108 = 108;
static final public int CODE_109 = 109;
static final public int CODE_110 = 110;
static final public int CODE_111 = 111;
static final public int CODE_112 = 112;
static final public int CODE_113 = 113;
static final public int CODE_114 = 114;
static final public int CODE_115 = 115;
static final public int CODE_116 = 116;
static final public int CODE_117 = 117;
static final public int CODE_118 = 118;
static final public int CODE_119 = 119;
static final public int CODE_120 = 120;
static final public int CODE_121 = 121;
static final public int CODE_122 = 122;
static final public int CODE_123 = 123;
static final public int CODE_124 = 124;
static final public int CODE_125 = 125;
static final public int CODE_126 = 126;
static final public int CODE_127 = 127;
static final public int CODE_128 = 128;
static final public int CODE_129 = 129;
static final public int CODE_130 = 130;
static final public int CODE_131 = 131;
static final public int CODE_132 = 132;
static final public int CODE_133 = 133;
static final public int CODE_134 = 134;
static final public int CODE_135 = 135;
static final public int CODE_136 = 136;
static final public int CODE_137 = 137;
static final public int CODE_138 = 138;
static final public int CODE_139 = 139;
static final public int CODE_140 = 140;
static final public int CODE_141 = 141;
static final public int CODE_142 = 142;
static final public int CODE_143 = 143;
static final public int CODE_144 = 144;
static final public int CODE_145 = 145;
static final public int CODE_146 = 146;
static final public int CODE_147 = 147;
static final public int CODE_148 = 148;
static final public int CODE_149 = 149;
static final public int CODE_150 = 150;
static final public int CODE_151 = 151;
static final public int CODE_152 = 152;
static final public int CODE_153 = 153;
static final public int CODE_154 = 154;
static final public int CODE_155 = 155;
static final public int CODE_156 = 156;
static final public int CODE_157 = 157;
static final public int CODE_158 = 158;
static final public int CODE_159 = 159;
static final public int CODE_160 = 160;
static final public int CODE_161 = 161;
static final public int CODE_162 = 162;
static final public int CODE_163 = 163;
static final public int CODE_164 = 164;
static final public int CODE_165 = 165;
static final public int CODE_166 = 166;
static final public int CODE_167 = 167;
static final public int CODE_168 = 168;
static final public int CODE_169 = 169;
static final public int CODE_170 = 170;
static final public int CODE_171 = 171;
static final public int CODE_172 = 172;
static final public int CODE_173 = 173;
static final public int CODE_174 = 174;
static final public int CODE_175 = 175;
static final public int CODE_176 = 176;
static final public int CODE_177 = 177;
static final public int CODE_178 = 178;
static final public int CODE_179 = 179;
static final public int CODE_180 = 180;
static final public int CODE_181 = 181;
static final public int CODE_182 = 182;
static final public int CODE_183 = 183;
static final public int CODE_184 = 184;
static final public int CODE_185 = 185;
static final public int CODE_186 = 186;
static final public int CODE_187 = 187;
static final public int CODE_188 = 188;
static final public int CODE_189 = 189;
static final public int CODE_190 = 190;
static final public int CODE_191 = 191;
static final public int CODE_192 = 192;
static final public int CODE_193 = 193;
static final public int CODE_194 = 194;
static final public int CODE_195 = 195;
static final public int CODE_196 = 196;
static final public int CODE_197 = 197;
static final public int CODE_198 = 198;
static final public int CODE_199 = 199;
static final public int CODE_200 = 200;
static final public int CODE_201 = 201;
static final public int CODE_202 = 202;
static final public int CODE_203 = 203;
static final public int CODE_204 = 204;
static final public int CODE_205 = 205;
static final public int CODE_206 = 206;
static final public int CODE_207 = 207;
static final public int CODE_208 = 208;
static final public int CODE_209 = 209;
static final public int CODE_210 = 210;
static final public int CODE_211 = 211;
static final public int CODE_212 = 212;
static final public int CODE_213 = 213;
static final public int CODE_214 = 214;
static final public int CODE_215 = 215;
static final public int CODE_216 = 216;
static final public int CODE_217 = 217;
static final public int CODE_218 = 218;
static final public int CODE_219 = 219;
static final public int CODE_220 = 220;
static final public int CODE_221 = 221;
static final public int CODE_222 = 222;
static final public int CODE_223 = 223;
static final public int CODE_224 = 224;
static final public int CODE_225 = 225;
static final public int CODE_226 = 226;
static final public int CODE_227 = 227;
static final public int CODE_228 = 228;
static final public int CODE_229 = 229;
static final public int CODE_230 = 230;
static final public int CODE_231 = 231;
static final public int CODE_232 = 232;
static final public int CODE_233 = 233;
static final public int CODE_234 = 234;
static final public int CODE_235 = 235;
static final public int CODE_236 = 236;
static final public int CODE_237 = 237;
static final public int CODE_238 = 238;
static final public int CODE_239 = 239;
static final public int CODE_240 = 240;
static final public int CODE_241 = 241;
static final public int CODE_242 = 242;
static final public int CODE_243 = 243;
static final public int CODE_244 = 244;
static final public int CODE_245 = 245;
static final public int CODE_246 = 246;
static final public int CODE_247 = 247;
static final public int CODE_248 = 248;
static final public int CODE_249 = 249;
static final public int CODE_250 = 250;
static final public int CODE_251 = 251;
static final public int CODE_252 = 252;
static final public int CODE_253 = 253;
static final public int CODE_254 = 254;
static final public int CODE_255 = 255;
static final public int CODE_256 = 256;
static final public int CODE_257 = 257;
static final public int CODE_258 = 258;
static final public int CODE_259 = 259;
static final public int CODE_260 = 260;
static final public int CODE_261 = 261;
static final public int CODE_262 = 262;
static final public int CODE_263 = 263;
static final public int CODE_264 = 264;
static final public int CODE_265 = 265;
static final public int CODE_266 = 266;
static final public int CODE_267 = 267;
static final public int CODE_268 = 268;
static final public int CODE_269 = 269;
static final public int CODE_270 = 270;
static final public int CODE_271 = 271;
static final public int CODE_272 = 272;
static final public int CODE_273 = 273;
static final public int CODE_274 = 274;
static final public int CODE_275 = 275;
static final public int CODE_276 = 276;
static final public int CODE_277 = 277;
static final public int CODE_278 = 278;
static final public int CODE_279 = 279;
static final public int CODE_280 = 280;
static final public int CODE_281 = 281;
static final public int CODE_282 = 282;
static final public int CODE_283 = 283;
static final public int CODE_284 = 284;
static final public int CODE_285 = 285;
static final public int CODE_286 = 286;
static final public int CODE_287 = 287;
static final public int CODE_288 = 288;
static final public int CODE_289 = 289;
static final public int CODE_290 = 290;
static final public int CODE_291 = 291;
static final public int CODE_292 = 292;
static final public int CODE_293 = 293;
static final public int CODE_294 = 294;
static final public int CODE_295 = 295;
static final public int CODE_296 = 296;
static final public int CODE_297 = 297;
static final public int CODE_298 = 298;
static final public int CODE_299 = 299;
static final public int CODE_300 = 300;
static final public int CODE_301 = 301;
static final public int CODE_302 = 302;
static final public int CODE_303 = 303;
static final public int CODE_304 = 304;
static final public int CODE_305 = 305;
static final public int CODE_306 = 306;
static final public int CODE_307 = 307;
static final public int CODE_308 = 308;
static final public int CODE_309 = 309;
static final public int CODE_310 = 310;
static final public int CODE_311 = 311;
static final public int CODE_312 = 312;
static final public int CODE_313 = 313;
static final public int CODE_314 = 314;
static final public int CODE_315 = 315;
static final public int CODE_316 = 316;
static final public int CODE_317 = 317;
static final public int CODE_318 = 318;
static final public int CODE_319 = 319;
static final public int CODE_320 = 320;
static final public int CODE_321 = 321;
static final public int CODE_322 = 322;
static final public int CODE_323 = 323;
static final public int CODE_324 = 324;
static final public int CODE_325 = 325;
static final public int CODE_326 = 326;
static final public int CODE_327 = 327;
static final public int CODE_328 = 328;
static final public int CODE_329 = 329;
static final public int CODE_330 = 330;
static final public int CODE_331 = 331;
static final public int CODE_332 = 332;
static final public int CODE_333 = 333;
static final public int CODE_334 = 334;
static final public int CODE_335 = 335;
static final public int CODE_336 = 336;
static final public int CODE_337 = 337;
static final public int CODE_338 = 338;
static final public int CODE_339 = 339;
static final public int CODE_340 = 340;
static final public int CODE_341 = 341;
static final public int CODE_342 = 342;
static final public int CODE_343 = 343;
static final public int CODE_344 = 344;
static final public int CODE_345 = 345;
static final public int CODE_346 = 346;
static final public int CODE_347 = 347;
static final public int CODE_348 = 348;
static final public int CODE_349 = 349;
static final public int CODE_350 = 350;
static final public int CODE_351 = 351;
static final public int CODE_352 = 352;
static final public int CODE_353 = 353;
static final public int CODE_354 = 354;
static final public int CODE_355 = 355;
static final public int CODE_356 = 356;
static final public int CODE_357 = 357;
static final public int CODE_358 = 358;
static final public int CODE_359 = 359;
static final public int CODE_360 = 360;
static final public int CODE_361 = 361;
static final public int CODE_362 = 362;
static final public int CODE_363 = 363;
static final public int CODE_364 = 364;
static final public int CODE_365 = 365;
static final public int CODE_366 = 366;
static final public int CODE_367 = 367;
static final public int CODE_368 = 368;
static final public int CODE_369 = 369;
static final public int CODE_370 = 370;
static final public int CODE_371 = 371;
static final public int CODE_372 = 372;
static final public int CODE_373 = 373;
static final public int CODE_374 = 374;
static final public int CODE_375 = 375;
static final public int CODE_376 = 376;
static final public int CODE_377 = 377;
static final public int CODE_378 = 378;
static final public int CODE_379 = 379;
static final public int CODE_380 = 380;
static final public int CODE_381 = 381;
static final public int CODE_382 = 382;
static final public int CODE_383 = 383;
static final public int CODE_384 = 384;
static final public int CODE_385 = 385;
static final public int CODE_386 = 386;
static final public int CODE_387 = 387;
static final public int CODE_388 = 388;
static final public int CODE_389 = 389;
static final public int CODE_390 = 390;
static final public int CODE_391 = 391;
static final public int CODE_392 = 392;
static final public int CODE_394 = 394;
static final public int CODE_395 = 395;
static final public int CODE_396 = 396;
static final public int CODE_397 = 397;
static final public int CODE_398 = 398;
static final public int CODE_399 = 399;
static final public int CODE_400 = 400;
static final public int CODE_401 = 401;
static final public int CODE_402 = 402;
static final public int CODE_403 = 403;
static final public int CODE_404 = 404;
static final public int CODE_405 = 405;
static final public int CODE_406 = 406;
static final public int CODE_407 = 407;
static final public int CODE_408 = 408;
static final public int CODE_409 = 409;
static final public int CODE_410 = 410;
static final public int CODE_411 = 411;
static final public int CODE_412 = 412;
static final public int CODE_413 = 413;
static final public int CODE_414 = 414;
static final public int CODE_415 = 415;
static final public int CODE_416 = 416;
static final public int CODE_417 = 417;
static final public int CODE_418 = 418;
static final public int CODE_419 = 419;
static final public int CODE_420 = 420;
static final public int CODE_421 = 421;
static final public int CODE_422 = 422;
static final public int CODE_423 = 423;
static final public int CODE_424 = 424;
static final public int CODE_425 = 425;
static final public int CODE_426 = 426;
static final public int CODE_427 = 427;
static final public int CODE_428 = 428;
static final public int CODE_429 = 429;
static final public int defaultVersion = 430;
static final public int CODE_431 = 431;
static final public int CODE_432 = 432;
static final public int CODE_433 = 433;
static final public int CODE_434 = 434;
static final public int CODE_435 = 435;
static final public int CODE_436 = 436;
static final public int CODE_437 = 437;
static final public int CODE_438 = 438;
static final public int CODE_439 = 439;
static final public int CODE_440 = 440;
static final public int CODE_441 = 441;
static final public int CODE_442 = 442;
static final public int CODE_443 = 443;
static final public int CODE_444 = 444;
static final public int CODE_445 = 445;
static final public int CODE_446 = 446;
static final public int CODE_447 = 447;
static final public int CODE_448 = 448;
static final public int CODE_449 = 449;
static final public int CODE_450 = 450;
static final public int CODE_451 = 451;
static final public int CODE_452 = 452;
static final public int CODE_453 = 453;
static final public int CODE_454 = 454;
static final public int CODE_455 = 455;
static final public int CODE_456 = 456;
static final public int CODE_457 = 457;
static final public int CODE_458 = 458;
static final public int CODE_459 = 459;
static final public int CODE_460 = 460;
static final public int CODE_461 = 461;
static final public int CODE_462 = 462;
static final public int CODE_463 = 463;
static final public int CODE_464 = 464;
static final public int CODE_465 = 465;
static final public int CODE_466 = 466;
static final public int CODE_467 = 467;
static final public int CODE_468 = 468;
static final public int CODE_469 = 469;
static final public int CODE_470 = 470;
static final public int CODE_471 = 471;
static final public int CODE_472 = 472;
static final public int CODE_473 = 473;
static final public int CODE_474 = 474;
static final public int CODE_475 = 475;
static final public int CODE_476 = 476;
static final public int CODE_477 = 477;
static final public int CODE_478 = 478;
static final public int CODE_479 = 479;
static final public int CODE_480 = 480;
static final public int CODE_481 = 481;
static final public int CODE_482 = 482;
static final public int CODE_483 = 483;
static final public int CODE_484 = 484;
static final public int CODE_485 = 485;
static final public int CODE_486 = 486;
static final public int CODE_487 = 487;
static final public int CODE_488 = 488;
static final public int CODE_489 = 489;
static final public int CODE_490 = 490;
static final public int CODE_491 = 491;
static final public int CODE_492 = 492;
static final public int CODE_493 = 493;
static final public int CODE_494 = 494;
static final public int CODE_495 = 495;
static final public int CODE_496 = 496;
static final public int CODE_497 = 497;
static final public int CODE_498 = 498;
static final public int CODE_499 = 499;
static final public int CODE_500 = 500;
static final public int CODE_501 = 501;
static final public int CODE_502 = 502;
static final public int CODE_503 = 503;
static final public int CODE_504 = 504;
static final public int CODE_505 = 505;
static final public int CODE_506 = 506;
static final public int CODE_507 = 507;
static final public int CODE_508 = 508;
static final public int CODE_509 = 509;
static final public int CODE_510 = 510;
static final public int CODE_511 = 511;
static final public int CODE_512 = 512;
static final public int CODE_513 = 513;
static final public int CODE_514 = 514;
static final public int CODE_515 = 515;
static final public int CODE_516 = 516;
static final public int CODE_517 = 517;
}
