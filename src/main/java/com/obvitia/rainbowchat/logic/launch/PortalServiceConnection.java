/*
 * Service connection that stores the bound GeniusService in the portal activity's geniusService
 * field on connect and sets it to null on disconnect, so code using that field must expect null.
 * The cast requires the binder to be a GeniusBinder.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obvitia.rainbowchat.service.GeniusService;

class PortalServiceConnection implements ServiceConnection
{
     final PortalActivity portalActivity;
    PortalServiceConnection(PortalActivity mainActivity)
    {
        portalActivity = mainActivity;
    }
    @Override
    public void onServiceConnected(ComponentName componentName,IBinder binder)
    {
        portalActivity.geniusService=((GeniusService.GeniusBinder)binder).getService();
    }
    @Override
    public void onServiceDisconnected(ComponentName componentName)
    {
        portalActivity.geniusService= null;
    }
}
