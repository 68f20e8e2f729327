/*
 * Logs an uncaught exception, runs LoginActivity's crash handling, then passes the exception to
 * the previously installed default handler.
 */
package com.obvitia.rainbowchat;

import android.util.Log;

import com.obvitia.rainbowchat.logic.launch.LoginActivity;

class CrashHandler implements Thread.UncaughtExceptionHandler{

	final MyApplication application;
	
	CrashHandler(MyApplication application)
	{
		this.application = application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
          
        if(ex!=null)
        {
        	Log.e("_unCaughtExceptionHandler", ex.getMessage(), ex);
        	
        }
        
        LoginActivity.handleCrash(application);
        
        // This handler was saved in MyApplication.onCreate before this one replaced it, so the
        // platform's usual crash path still runs.
        application.defaultExceptionHandler.uncaughtException(thread, ex); 
    
	
	}
}
