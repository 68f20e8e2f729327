/*
 * Runs a uid search when Enter is pressed in a search field of FindFriendFormActivity_all. It
 * hides the soft keyboard first and then searches with the all-genders value.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchEnterKeyListener implements View.OnKeyListener {
		
        final FindFriendFormActivity_all activity;
		
        SearchEnterKeyListener(FindFriendFormActivity_all activity1) {
			activity = activity1;
		}

		@Override
		public boolean onKey(View paramView, int paramInt,KeyEvent paramKeyEvent) {
			// Enter sends both a down and an up event; acting on the down event only starts one
			// search per key press.
			if ((paramInt == KeyEvent.KEYCODE_ENTER)
					&& (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)) {

				InputMethodManager localInputMethodManager = (InputMethodManager) paramView
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only while the input method is active.
				if (localInputMethodManager.isActive()) {
					localInputMethodManager.hideSoftInputFromWindow(
							paramView.getApplicationWindowToken(), 0);
				}

				activity.searchUid(FindFriendFormActivity_all.GENDER_ALL);

				// Returning true consumes the Enter key, so no newline is added to the field;
				// other keys return false and go on as usual.
				return true;
			}
			return false;
		}
	}
