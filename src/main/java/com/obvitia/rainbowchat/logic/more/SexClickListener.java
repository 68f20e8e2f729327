/*
 * Builds the sex-choice dialog afresh on each tap. It inflates the two radio buttons, presets them
 * from the current user and gives the male button to SexChangeListener, which handles the positive
 * button. The negative button only closes the dialog.
 */
package com.obvitia.rainbowchat.logic.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

/**
 * Opens the sex choice dialog, preset to the user's sex; SexChangeListener saves the choice.
 */
class SexClickListener implements View.OnClickListener
{
	final UserActivity activity;

	SexClickListener(UserActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		// With a non-null parent, inflate attaches the layout to that parent and returns the
		// parent, so both buttons are looked up inside it.
		View v = activity.getLayoutInflater().inflate(R.layout.user_info_update_gender,
				(LinearLayout) activity.findViewById(R.id.user_info_update_gender_radio_group));
		RadioButton male = (RadioButton) v.findViewById(R.id.user_info_update_gender_male);
		RadioButton female = (RadioButton) v.findViewById(R.id.user_info_update_gender_female);
		// A missing user presets the dialog to male.
		boolean man = activity.user == null || activity.user.isMan();
		male.setChecked(man);
		female.setChecked(!man);
		new MessageDialogBuilder(activity)
				.setTitle(activity.getResourceString(R.string.user_info_sex_title))
				.setView(v)
				.setPositiveButton(activity.getResourceString(R.string.general_change), new SexChangeListener(this, male))
				.setNegativeButton(activity.getResourceString(R.string.general_cancel), null).show();
	}
}
