/*
 * Serializable command record holding a sender uid, a target stored in scenseName, a numeric
 * command type and a command value. Static factories fill it through chained setters, and the
 * isCMD predicates test cmdType against the values those factories set.
 */
package com.obvitia.rainbowchat.logic.chat.protocal.dto;

import java.io.Serializable;

public class SenceCmdDTO implements Serializable {
   public static final int CMD_SWITCH_BACKGROUND = 1;
   public static final int CMD_PLAY_SOUND = 2;
   public static final int CMD_PLAY_FACE = 3;
   public static final int CMD_PLAY_REPLY = 4;
   private String userUid = null;
   private String scenseName = null;
   /**
    * Starts at -1, which matches none of the four command constants, so every is-predicate is
    * false until a type is set.
    */
   private int cmdType = -1;
   private String cmdIdent = null;

   /**
    * Stores toUid as scenseName and cmdValue as cmdIdent, with the literal type 1, equal to
    * CMD_SWITCH_BACKGROUND. The next three factories follow the same pattern with 2, 3 and 4.
    */
   public static SenceCmdDTO createCMDSwitchBackground(String fromUid, String toUid, String cmdValue) {
      return (new SenceCmdDTO()).setUserUid(fromUid).setScenseName(toUid).setCmdType(1).setCmdIdent(cmdValue);
   }

   public static SenceCmdDTO createCMDPlaySound(String fromUid, String toUid, String cmdValue) {
      return (new SenceCmdDTO()).setUserUid(fromUid).setScenseName(toUid).setCmdType(2).setCmdIdent(cmdValue);
   }

   public static SenceCmdDTO createCMD_PLAY_FACE(String fromUid, String toUid, String cmdValue) {
      return (new SenceCmdDTO()).setUserUid(fromUid).setScenseName(toUid).setCmdType(3).setCmdIdent(cmdValue);
   }

   public static SenceCmdDTO createCMD_PLAY_REPLY(String fromUid, String toUid, String cmdValue) {
      return (new SenceCmdDTO()).setUserUid(fromUid).setScenseName(toUid).setCmdType(4).setCmdIdent(cmdValue);
   }

   /**
    * Stores cmdType as given, with no range check, so a value outside 1 to 4 makes all four
    * predicates return false.
    */
   public static SenceCmdDTO createSenceCmdDTO(String fromUid, String toUid, int cmdType, String cmdValue) {
      return (new SenceCmdDTO()).setUserUid(fromUid).setScenseName(toUid).setCmdType(cmdType).setCmdIdent(cmdValue);
   }

   public String getScenseName() {
      return this.scenseName;
   }

   public String getUserUid() {
      return this.userUid;
   }

   public boolean isCMDPlayFace() {
      return this.cmdType == 3;
   }

   public boolean isCMDPlaySound() {
      return this.cmdType == 2;
   }

   public boolean isCMDSwitchBackground() {
      return this.cmdType == 1;
   }

   public boolean isCMD_PLAY_REPLY() {
      return this.cmdType == 4;
   }

   /**
    * Each setter returns this so calls can be chained, as the factories do.
    */
   public SenceCmdDTO setScenseName(String scenseName) {
      this.scenseName = scenseName;
      return this;
   }

   public SenceCmdDTO setUserUid(String userUid) {
      this.userUid = userUid;
      return this;
   }

   public int getCmdType() {
      return this.cmdType;
   }

   public SenceCmdDTO setCmdType(int cmdType) {
      this.cmdType = cmdType;
      return this;
   }

   public String getCmdIdent() {
      return this.cmdIdent;
   }

   public SenceCmdDTO setCmdIdent(String cmdIdent) {
      this.cmdIdent = cmdIdent;
      return this;
   }
}
