/*
 * Sends the account typed by the user to p2pController.userLogin when the report button is tapped,
 * then reacts to the login outcome through the ILoginEventListener callbacks. On success it stores
 * the account in AccountManager.myAccount and opens ChatActivity, but only while this screen is in
 * front. The isBack flag, toggled by onPause and onResume, makes both callbacks do nothing while
 * the screen is paused.
 */
package com.vc.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vc.activity.BaseActivity;
import com.vc.iface.ILoginEventListener;
import com.vc.util.NetworkUtil;

public class AccessActivity extends BaseActivity implements OnClickListener, ILoginEventListener
{

    private static String TAG = "AccessActivity";
    private EditText account;
    private TextView reportBtn;

    @Override
    public void onClick(View source)
    {
        if (source.getId() == R.id.reportBtn)
        {
            // The network is checked before the input, so with no network the empty-input message
            // never shows.
            if (NetworkUtil.isNetSupport(this))
            {
                if (account.getText() == null || account.getText().toString().length() == 0)
                {
                    Toast.makeText(this, "帐号输入不能为空", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // The text is parsed as a decimal account, e.g. "10086" becomes 10086L, and
                    // sent with a fixed key string.
                    long mAccount = Long.parseLong(account.getText().toString());
                    // A non-zero return is treated as an immediate failure; otherwise the outcome
                    // is left to onLoginSucc or onLoginFail.
                    int ret = p2pController.userLogin(mAccount, "key");
                    if (ret != 0)
                    {
                        Toast.makeText(this, "上报失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                Toast.makeText(this, "网络不可用", Toast.LENGTH_LONG).show();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.access);
        account = (EditText) this.findViewById(R.id.account);
        reportBtn = (TextView) this.findViewById(R.id.reportBtn);
        reportBtn.setOnClickListener(this);
        // Must be registered before any login is sent from onClick, or the outcome callbacks would
        // not reach this screen.
        p2pController.setLoginEventListener(this);
    }

    protected void onDestroy()
    {
        if (p2pController != null)
        {
            p2pController.uinit();
            p2pController = null;
        }
        super.onDestroy();
    }

    /**
     * True between onPause and onResume; login callbacks are ignored while it is set.
     */
    boolean isBack = false;

    @Override
    public void onLoginFail(final long myAccount, byte[] detail)
    {
        if (!isBack)
        {
            // Posted through runOnUiThread so the toast is shown on the UI thread whichever thread
            // delivers the callback.
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Toast.makeText(AccessActivity.this, "上报服务器失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onLoginSucc(final long myAccount, byte[] detail)
    {
        if (!isBack)
        {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Toast.makeText(AccessActivity.this, "上报服务器成功", Toast.LENGTH_LONG).show();
                }
            });
            // Recorded before ChatActivity starts, because ChatActivity reads
            // AccountManager.myAccount in onCreate.
            AccountManager.myAccount = myAccount;
            Intent chatIntent = new Intent(this, ChatActivity.class);
            startActivity(chatIntent);
        }
    }

    @Override
    protected void onPause()
    {
        isBack = true;
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        isBack = false;
        super.onResume();
    }

}
