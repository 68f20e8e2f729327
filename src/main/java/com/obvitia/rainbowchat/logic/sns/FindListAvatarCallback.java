/*
 * Image-loader callback for avatars in the find-result list. It puts the loaded bitmap into its
 * view and tells the adapter to refresh.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selsatec.android.widget.ImageLoader;

class FindListAvatarCallback  extends ImageLoader.ImageLoadListener {
    final FindListFormActivity.FriendListAdapter adapter;
		
	FindListAvatarCallback(FindListFormActivity.FriendListAdapter adapter1) {
			adapter = adapter1;
		}

		@Override
		public void onLoaded(ImageView paramImageView, Bitmap paramBitmap) {
			paramImageView.setImageBitmap(paramBitmap);
			// Notifying the adapter makes the list redraw rows that were bound before the bitmap
			// arrived.
			adapter.notifyDataSetChanged();
		}
	}
