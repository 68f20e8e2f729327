/*
 * Gets the renamed image's file name from renameAndNotify and stores it in the activity's
 * savedPath, which onActionButtonClick then sends.
 */
package com.obvitia.rainbowchat.logic.chat.sendimg;

import java.util.Observable;
import java.util.Observer;

class SavedPathObserver implements Observer {
   private final PreviewAndSendActivity activity;

   SavedPathObserver(PreviewAndSendActivity activity) {
      this.activity = activity;
   }

   @Override
   public void update(Observable observable, Object data) {
      this.activity.savedPath = (String)data;
   }
}
