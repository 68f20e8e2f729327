/*
 * Builds and posts a status-bar notification that opens the given intent when tapped, and returns
 * the notification manager whether or not anything was posted.
 */
package com.selsatec.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper {
	public static NotificationManager showNotification(int id,
			Context context, Intent targetIntent, int drawable,
			String tickerText, String title, String content,
			boolean replace, boolean defaultsRequired, boolean isSilent) {
		final NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// When isSilent is true, nothing is cancelled or posted, but the caller still gets the
		// manager back.
		if (!isSilent) {
			if (replace) {
				notificationManager.cancel(id);
			}

			final Notification notification = new Notification();
			notification.icon = drawable;
			notification.tickerText = tickerText;
			// FLAG_AUTO_CANCEL removes the notification once the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = defaultsRequired ? Notification.DEFAULT_ALL
					: 0;

			// With request code 0 and FLAG_UPDATE_CURRENT, an existing matching pending intent is
			// reused and takes this intent's extras.
			final PendingIntent pendingIntent = PendingIntent.getActivity(
					context, 0, targetIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, title, content,
					pendingIntent);
			notificationManager.notify(id, notification);
		}
		return notificationManager;
	}
}
