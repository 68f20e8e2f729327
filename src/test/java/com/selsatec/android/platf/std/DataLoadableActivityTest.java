/*
 * Exercises DataLoadableActivity's start through a subclass that logs each hook into a string and
 * returns a reply the test sets. The base class runs the hooks in order and then the query, and it
 * passes the return value to refreshToView only on success. Otherwise it shows a toast, or for a
 * null reply does nothing. The file also covers DataLoadableTask's handling of results,
 * ActivityRegistry.finishAll, and a real screen's title bar.
 */
package com.selsatec.android.platf.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.obvitia.common.mall.shop.GoodDetailDetailActivity;
import com.selsatec.android.ResourceDispatcher;
import com.selsatec.android.ResourceLookup;
import com.selsatec.android.app.ActivityRegistry;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.android.widget.CustomeTitleBar;
import com.selsatec.epc.core.dto.DataFromServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** A screen's start: hooks in order, the background load, its result or its failure, the title bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApplication does not build yet
public class DataLoadableActivityTest
{
	/** A screen whose server answer the test sets. */
	public static class ReplyScreen extends DataLoadableActivity
	{
		/**
		 * Static because Robolectric builds the screen itself and the reply cannot be passed in;
		 * open sets it before each build.
		 */
		static DataFromServer reply;
		/**
		 * Each hook appends its name, so the string shows both which hooks ran and in what order.
		 */
		String calls = "";
		Object shown;

		@Override protected void initDataFromIntent() { calls += "intent,"; }
		@Override protected void initViews() { calls += "views,"; }
		@Override protected void initListeners() { calls += "listeners,"; }
		@Override protected DataFromServer queryData(String... params) { calls += "query,"; return reply; }
		/**
		 * No trailing comma, so a full run ends in "refresh" while a run without a refresh ends in
		 * "query,".
		 */
		@Override protected void refreshToView(Object returnValue) { calls += "refresh"; shown = returnValue; }
	}

	@Before
	public void setUp()
	{
		// as MyApplication's static block does
		ResourceDispatcher rd = new ResourceDispatcher();
		// The resource lookup needs the app's package name to resolve the screen's resources.
		rd.setPackageName("com.obvitia.rainbowchat");
		ResourceLookup.getInstance().setDispatcher(rd);
		// Background loads run inline, so the query happens during setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown()
	{
		ShadowPausedAsyncTask.reset();
	}

	private ReplyScreen open(DataFromServer reply)
	{
		ReplyScreen.reply = reply;
		ReplyScreen s = Robolectric.buildActivity(ReplyScreen.class).setup().get();
		// Idling runs whatever the load posted to the main looper, so that the result has reached
		// the screen before assertions.
		shadowOf(Looper.getMainLooper()).idle();
		return s;
	}

	@Test
	public void loadReachesRefreshToView_failureIsToastedInstead()
	{
		ReplyScreen ok = open(new DataFromServer().setSuccess(true).setReturnValue("rows"));
		assertEquals("intent,views,listeners,query,refresh", ok.calls);
		assertEquals("rows", ok.shown);

		// With success false the refresh is skipped and the return value itself becomes the toast;
		// the null reply below skips it too, without a toast being required.
		ReplyScreen failed = open(new DataFromServer().setSuccess(false).setReturnValue("server is down"));
		assertEquals("intent,views,listeners,query,", failed.calls);
		assertEquals("server is down", ShadowToast.getTextOfLatestToast());

		// null: nothing to load
		assertEquals("intent,views,listeners,query,", open(null).calls);
	}

	@Test
	public void taskHandsOnTheReturnValue_failureIsToasted_otherResultsPassThrough()
	{
		final StringBuilder got = new StringBuilder();
		class Task extends DataLoadableTask
		{
			final Object result;
			/**
			 * The task only needs an activity instance, so one is constructed without running its
			 * lifecycle.
			 */
			Task(Object result) { super(Robolectric.buildActivity(ReplyScreen.class).get(), false); this.result = result; }
			@Override protected Object doInBackground(Object... params) { return result; }
			@Override protected void onPostExecuteImpl(Object r) { got.append(r).append(','); }
		}
		new Task(new DataFromServer().setSuccess(true).setReturnValue("score 12")).execute();
		new Task(new DataFromServer().setSuccess(false).setReturnValue("no score")).execute();
		// A result that is not a DataFromServer reaches onPostExecuteImpl unchanged.
		new Task("catalog").execute();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the successful reply's return value and the plain string arrive; the failed reply
		// never reaches onPostExecuteImpl.
		assertEquals("score 12,catalog,", got.toString());
		// The failed reply's return value is shown as a toast instead.
		assertEquals("no score", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void finishAllClosesTheScreensStillOpen()
	{
		// A null reply keeps both screens from loading anything during setup.
		ReplyScreen.reply = null;
		ReplyScreen open = Robolectric.buildActivity(ReplyScreen.class).setup().get();
		// This screen is taken through destroy before finishAll is called.
		ReplyScreen closed = Robolectric.buildActivity(ReplyScreen.class).setup().pause().stop().destroy().get();
		ActivityRegistry.getInstance().finishAll(open);
		assertTrue(open.isFinishing());
		// The destroyed screen is not finished again, so only the one still open is marked
		// finishing.
		assertTrue(!closed.isFinishing());
	}

	@Test
	public void screenOpensWithItsTitleBar_andBackCloses()
	{
		// A real screen from the shop module, to check the title bar the base class builds.
		GoodDetailDetailActivity a = Robolectric.buildActivity(GoodDetailDetailActivity.class).setup().get();
		CustomeTitleBar bar = a.getTitleBar();
		assertNotNull(bar);
		assertEquals("Product details", bar.getTitleView().getText().toString());
		// This screen has no right-hand title button, and opening it shows no toast.
		assertEquals(View.GONE, bar.getRightGeneralButton().getVisibility());
		assertNull(ShadowToast.getLatestToast());

		// The title bar's back button finishes the screen.
		bar.getLeftBackButton().performClick();
		assertTrue(a.isFinishing());
	}
}
