/*
 * Lets the user preview an image and send it into a chat. The action button compresses the shown
 * bitmap into its source file and renames that file to a name built from its MD5. A
 * SavedPathObserver stores the new name in savedPath, and one of three senders, picked by
 * chatType, sends it with a fresh fingerprint. compressImage calls the observer synchronously, so
 * savedPath is set before the send step reads it.
 */
package com.obvitia.rainbowchat.logic.chat.sendimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.bbschat.BBSMessageSender;
import com.obvitia.rainbowchat.logic.chat.render.ChatMessageHelper;
import com.obvitia.rainbowchat.logic.tchat.TempChatMessageSender;
import com.obvitia.rainbowcore.server.protocal.Protocal;
import com.selsatec.android.BitmapHelper;
import com.selsatec.android.UriHelper;
import com.selsatec.android.widget.ImageViewActivity;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.file.FileUtils;

import java.io.File;
import java.util.Observer;

public class PreviewAndSendActivity extends ImageViewActivity {
   private static final String TAG = PreviewAndSendActivity.class.getSimpleName();
   private final int quality = 75;
   /**
    * Holds the file name, not a full path, that SavedPathObserver writes; it stays null if the
    * rename did not succeed.
    */
   String savedPath = null;

   /**
    * Returns null instead of throwing when hashing fails, and renameAndNotify then stops.
    */
   private static String computeMd5(byte[] imageFileData) {
      String md5 = null;

      try {
         md5 = FileUtils.md5(imageFileData);
      } catch (Exception e) {
         Log.w(TAG, "【SendPic】计算MD5码时出错了，" + e.getMessage(), e);
         md5 = null;
      }

      return md5;
   }

   /**
    * imageDataType 0 treats imageDataSrc as a file path and 1 as a Uri string. Any other type, a
    * null bitmap or an unresolved file returns false. The compressed data overwrites the source
    * file before it is renamed.
    */
   public static boolean compressImage(Context ctx, int imageDataType, String imageDataSrc, Bitmap bitmap, int quality, Observer onDone) {
      boolean ok = false;

      try {
         if(bitmap != null) {
            File savedFile = null;
            if(imageDataType == 0) {
               savedFile = new File(imageDataSrc);
            } else if(imageDataType == 1) {
               savedFile = UriHelper.getFileFromUri(ctx, Uri.parse(imageDataSrc));
            } else {
               Log.w(TAG, "无效的imageDataType=" + imageDataType);
            }

            if(savedFile != null) {
               boolean compressRet = BitmapHelper.compressToFile(bitmap, quality, savedFile);
               if(compressRet) {
                  Log.d(TAG, "【SendPic】质量压缩完成，压缩质量为：" + quality + ", 临时文件保存路径是：" + savedFile);
                  boolean res = renameAndNotify(ctx, savedFile, onDone);
                  if(res) {
                     Log.d(TAG, "【SendPic】要发送的图片重命名完成.");
                     ok = true;
                  } else {
                     Log.e(TAG, "【SendPic】要发送的图片重命名失败！");
                  }
               } else {
                  Log.w(TAG, "【SendPic】质量压缩失败！！！压缩质量为：" + quality + ", 将要保存路径是：" + savedFile);
               }
            } else {
               Log.e(TAG, "【SendPic】质量压缩时，压缩完成后将要保存的路径居然是null ？！savedPath=" + savedFile);
            }
         }
      } catch (Exception e) {
         Log.e(TAG, "【SendPic】降低图片质量的过程中出错了！", e);
      }

      return ok;
   }

   /**
    * Reads the compressed file back, hashes its bytes and renames the file in the same directory
    * to the name FileNameHasher builds from the hash. onDone gets only the new file name, and only
    * after a successful rename; the return value is the rename result.
    */
   private static boolean renameAndNotify(Context ctx, File savedFile, Observer onDone) {
      boolean ok = false;

      File newFile;
      try {
         byte[] imageData = FileUtils.readFileBytes(savedFile);
         if(imageData != null) {
            String md5Str = computeMd5(imageData);
            if(md5Str != null) {
               String imgNewFileID = FileNameHasher.buildFileName(md5Str);
               newFile = null;

               try {
                  newFile = new File(savedFile.getParent() + "/" + imgNewFileID);
                  boolean renamed = savedFile.renameTo(newFile);
                  if(renamed && onDone != null) {
                     onDone.update(null, newFile.getName());
                  }

                  ok = renamed;
               } catch (Exception e) {
                  Log.e(TAG, "【SendPic】将临时文件" + savedFile + "重命名失败了，上传将不能继续！", e);

                  try {
                     newFile.delete();
                  } catch (Exception ignored) {
                  }
               }
            }
         }
      } catch (OutOfMemoryError e) {
         WidgetUtils.showToast(ctx, ctx.getString(R.string.chat_sendpic_preview_and_send_oom), WidgetUtils.ToastType.WARN);
         Log.e(TAG, "【SendPic】将图片文件数据读取到内存时内存溢出了，上传没有继续！", e);
      } catch (Exception e) {
         Log.e(TAG, "【SendPic】尝试将图片临时文件数据读取出来时出错了，" + e.getMessage() + "，上传将不能继续！", e);
      }

      return ok;
   }

   @Override
   protected void initViews() {
      super.initViews();
      this.setTitle(this.getResourceString(R.string.chat_sendpic_preview_and_send_title));
      this.getActionLayout().setVisibility(View.VISIBLE);
      this.getActionButton().setVisibility(View.VISIBLE);
      this.getActionButton().setText(this.getString(R.string.chat_sendpic_image_view_sendpic));
   }

   @Override
   protected void onActionButtonClick() {
      // Passes quality 75, the same value as the quality field; compression, renaming and the
      // savedPath update all finish inside this call.
      boolean compressRet = compressImage(this, this.imageDataType, this.imageDataSrc, this.imageBitmap, 75, new SavedPathObserver(this));
      if(compressRet) {
         String targetId = this.chatTargetId;
         String chatType = this.chatType;
         String fingerPrint = Protocal.genFingerPrint();
         // chatType "0", "1" and "2" select ChatMessageHelper, TempChatMessageSender and
         // BBSMessageSender; any other value sends nothing.
         if("0".equals(chatType)) {
            ChatMessageHelper.sendImageContent(this, targetId, this.savedPath, fingerPrint);
         } else if("1".equals(chatType)) {
            TempChatMessageSender.sendImageMessage(this, targetId, this.savedPath, fingerPrint);
         } else if("2".equals(chatType)) {
            BBSMessageSender.saveImageMessage(this, targetId, this.savedPath, fingerPrint);
         }
      } else {
         WidgetUtils.showToast(this, this.getResourceString(R.string.chat_sendpic_preview_and_send_compressfailed), WidgetUtils.ToastType.WARN);
      }

      // Runs on every path, including compression failure and an unrecognised chatType.
      this.finish();
   }
}
