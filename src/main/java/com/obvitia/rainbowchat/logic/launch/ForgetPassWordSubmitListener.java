/*
 * Checks the forgot-password account field before a reset request is sent: an empty entry, or one
 * that fails BitmapUtils.isEmail, puts an error on the field. Only a valid address starts a new
 * SendResetRequestTask.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.view.View;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.BitmapUtils;

class ForgetPassWordSubmitListener implements View.OnClickListener
{
    final ForgetPassWordActivity forgetActivity;

    ForgetPassWordSubmitListener(ForgetPassWordActivity forgetActivity)
    {
        this.forgetActivity = forgetActivity;
    }

    @Override
    public void onClick(View v)
    {
        // Whitespace is trimmed before both checks, so an entry of only spaces has length 0 and
        // counts as empty.
        int len = String.valueOf(forgetActivity.accountEdit.getText()).trim().length();
        if(len <= 0)
        {
            forgetActivity.accountEdit.setError(forgetActivity.getResourceString(R.string.general_invild));
            return;
        }

        boolean isMailFormat = BitmapUtils.isEmail(String.valueOf(forgetActivity.accountEdit.getText()).trim());

        if(!isMailFormat)
        {
            forgetActivity.accountEdit.setError(forgetActivity.getResourceString(R.string.general_invild));
        }
        else {
            (forgetActivity.new SendResetRequestTask()).execute(new String[0]);

        }
    }
}
