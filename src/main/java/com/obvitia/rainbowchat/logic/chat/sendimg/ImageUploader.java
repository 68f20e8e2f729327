/*
 * Uploads image bytes to the server in a single request through the default service from
 * ServiceRegistry, and reports only success or failure to the caller.
 */
package com.obvitia.rainbowchat.logic.chat.sendimg;

import android.util.Log;

import com.obvitia.rainbowchat.ServiceRegistry;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.HashMap;

public class ImageUploader {
   private static String TAG = ImageUploader.class.getSimpleName();

   /**
    * Returns true only when the response reports success. A null response, a failed response or
    * any exception while building or sending gives false; failures are logged, but a null response
    * is not. priorHigh selects job dispatch id 8 instead of 6.
    */
   public static boolean uploadImage(String imgNewFileID, String userUid, byte[] file_data, boolean priorHigh) {
      try {
         HashMap params = new HashMap<>();
         params.put("user_uid", userUid);
         params.put("file_name", imgNewFileID);
         params.put("file_data", file_data);
         DataFromClient dfc = DataFromClient.newInstance().setProcessorId(1011).setJobDispatchId(priorHigh?8:6).setActionId(7).setNewData(params);
         DataFromServer dfs = ServiceRegistry.getInstance().getDefaultService().sendToServer(dfc);
         if(dfs != null) {
            if(dfs.isSuccess()) {
               return true;
            }

            if(dfs.getReturnValue() instanceof Exception) {
               Exception returnValue = (Exception)dfs.getReturnValue();
               Log.e(TAG, "上传图片时服务端报错了：" + returnValue.getMessage(), returnValue);
            } else {
               Log.e(TAG, "上传图片时服务端报错了：" + dfs.getReturnValue());
            }
         }
      } catch (Exception e) {
         Log.e(TAG, "上传图片到服务端时失败了：" + e.getMessage(), e);
      }

      return false;
   }
}
