/*
 * Payload that ChatPacketCodec turns into JSON with Gson and back. The private field names become
 * the JSON keys, so renaming a field changes the message format.
 */
package com.obvitia.rainbowchat.logic.chat.protocal.dto;

public class VVDTO {
   private String uid = null;
   private boolean forAnyChat = false;
   private int user_id_anychat = -1;

   /**
    * Sets forAnyChat to false and user_id_anychat to -1.
    */
   public VVDTO(String uid) {
      this(uid, false, -1);
   }

   public VVDTO(String uid, boolean forAnyChat, int user_id_anychat) {
      this.uid = uid;
      this.forAnyChat = forAnyChat;
      this.user_id_anychat = user_id_anychat;
   }

   public String getUid() {
      return uid;
   }

   public void setUid(String uid) {
      this.uid = uid;
   }

   public int getUser_id_anychat() {
      return user_id_anychat;
   }

   public void setUser_id_anychat(int user_id_anychat) {
      this.user_id_anychat = user_id_anychat;
   }

   public boolean isForAnyChat() {
      return forAnyChat;
   }

   public void setForAnyChat(boolean forAnyChat) {
      this.forAnyChat = forAnyChat;
   }
}
