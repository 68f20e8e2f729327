/*
 * Builds chat message strings from a fixed outer marker, a ten-character type tag and a payload,
 * sends them, and takes received strings apart again. The send methods add the markers and pass
 * the string to CallRequestHelper.sendMessage, returning its int result. The strip and parse
 * methods remove the outer marker first and then the tag, and Gson decodes VV payloads into VVDTO.
 */
package com.obvitia.rainbowchat.logic.chat.protocal;

import android.content.Context;

import com.obvitia.rainbowchat.logic.chat.render.CallRequestHelper;
import com.obvitia.rainbowchat.logic.chat.protocal.dto.VVDTO;
import com.google.gson.Gson;

public class ChatPacketCodec {

   public static int sendPlainMessage(Context context, int quotedMessageHash, String plainMessage) {
      plainMessage = "__*#41#*__+-*#02#*-+" + plainMessage;
      return CallRequestHelper.sendMessage(context, quotedMessageHash, plainMessage, true);
   }

   public static int sendVVDTOLegacy(Context context, int quotedMessageHash, String videoSessionID, boolean isForApp, int userIDForAnyChat) {
      VVDTO vvdto = new VVDTO(videoSessionID, isForApp, userIDForAnyChat);
      // Gives the same outer marker, tag and JSON layout as sendVVDTO, but built through wrap and
      // with a different tag.
      String plainMessage = wrap("+-*#01#*-+" + (new Gson()).toJson(vvdto));
      return CallRequestHelper.sendMessage(context, quotedMessageHash, plainMessage, true);
   }

   public static int sendVVDTO(Context context, int quotedMessageHash, String videoSessionID, boolean isForApp, int userIDForAnyChat) {
      VVDTO vvdto = new VVDTO(videoSessionID, isForApp, userIDForAnyChat);
      String plainMessage = "__*#41#*__+-*#04#*-+" + (new Gson()).toJson(vvdto);
      return CallRequestHelper.sendMessage(context, quotedMessageHash, plainMessage, true);
   }

   private static String wrap(String plainMessage) {
      return "__*#41#*__" + plainMessage;
   }

   /**
    * The caller must pass a string that begins with the outer marker, because only its length is
    * cut off; input under ten characters throws StringIndexOutOfBoundsException. Example: a
    * 25-character wrapped plain message gives 15 characters, and stripPlainPrefix then leaves 5.
    */
   public static String stripWrapper(String wrapped) {
      return wrapped.substring("__*#41#*__".length(), wrapped.length());
   }

   public static String stripLegacyPrefix(String message) {
      return message.substring("+-*#00#*-+".length(), message.length());
   }

   public static String stripPlainPrefix(String message) {
      return message.substring("+-*#02#*-+".length(), message.length());
   }

   public static VVDTO parseVVDTOTagged(String message) {
      return (new Gson()).fromJson(message.substring("+-*#04#*-+".length(), message.length()), VVDTO.class);
   }

   public static VVDTO parseVVDTOLegacy(String message) {
      message = message.substring("+-*#01#*-+".length(), message.length());
      return (new Gson()).fromJson(message, VVDTO.class);
   }
}
