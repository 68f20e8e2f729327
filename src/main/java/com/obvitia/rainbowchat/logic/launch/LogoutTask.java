/*
 * Background logout task. The background step takes an optional observer from the first argument
 * and sends a logout request only when a current user exists. It returns -1 when there is no user
 * or the send fails. The post-execute step logs the outcome, releases application resources, then
 * notifies the observer.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowcore.common.util.task.BaseTask;

import java.util.Observer;

/**
 * 注销动作所对应的异步任务.
 *
 */
class LogoutTask extends BaseTask
{
    private Observer observer = null;

    LogoutTask(Context context) {
        super(context);
    }

    @Override
    protected Integer doInBackground(Object... arg0) {
        // -1 stays the result when no user is logged in or the send throws.
        int s = -1;
        try
        {
            if(arg0 != null)
                this.observer = (Observer)arg0[0];

            // 如果用户信息对象不为空，说明至少执行过一次登陆动作了
            if(MyApplication.getInstance(context).getCurrentUser() != null)
            {
                // 发送一个注销登陆的请求
                s = com.obvitia.rainbowcore.client.network.MessageSender.getInstance(context).sendLogout();
            }
        }
        catch(Exception e)
        {
            Log.e(LoginActivity.TAG, "错误发生于doLogout:sendLoginout时："+e.getMessage(), e);
        }
        return s;
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        if(MyApplication.getInstance(context).getCurrentUser() != null)
        {
            if(result == 0)
                Log.d(LoginActivity.class.getSimpleName(), "注销登陆请求已成功发出！");
            else
                Log.w(LoginActivity.class.getSimpleName(), "注销登陆请求发送失败。错误码是："+result+"！");
        }

        try
        {
            // The release runs whatever the send result was; a failure here is only logged, so the
            // observer below is still notified.
            MyApplication.getInstance(context).releaseAll();
        }
        catch(Exception e)
        {
            Log.e(LoginActivity.TAG, "错误发生于doLogout:onPostExecute:release()时："+e.getMessage(), e);
        }

        if(observer != null)
            observer.update(null, null);
    }
}
