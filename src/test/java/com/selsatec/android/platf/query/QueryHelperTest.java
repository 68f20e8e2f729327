package com.selsatec.android.platf.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.testutil.StandIns;
import com.selsatec.android.platf.service.ResultHandler;
import com.selsatec.epc.core.dto.DataFromServer;
import com.selsatec.epc.core.service.HttpService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The SQL query (processor 0, job 22) that the app sends through QueryHelper and the default HttpService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QueryHelperTest {
	@Test
	public void queryGetsRows_andAFailedQueryIsShown() {
		StandIns.start();
		HttpService service = ServiceRegistry.getInstance().getDefaultService();
		// Two calls return the same service instance.
		assertSame(service, ServiceRegistry.getInstance().getDefaultService());

		DataFromServer ok = QueryHelper.queryData(service, "select top 4 res_file_name from missu_users_binary"
				+ " where user_uid=10001 and res_type=0 order by create_time desc");
		// handleResult returns true for a successful answer, and the rows can then be read from
		// the return value.
		assertTrue(ResultHandler.handleResult(ok, RuntimeEnvironment.getApplication()));
		// Rows come newest first, as the SQL orders them; each inner list holds the one selected
		// column.
		assertEquals(Arrays.asList(Arrays.asList("p_10001_b.jpg"), Arrays.asList("p_10001_a.jpg")), (List<?>) ok.getReturnValue());

		DataFromServer bad = QueryHelper.queryData(service, "select gift_name from missu_no_such_table");
		assertFalse(ResultHandler.handleResult(bad, RuntimeEnvironment.getApplication()));
		// Idling the main looper lets the error toast be shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The toast shows the server's error text, which names the table in upper case.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("MISSU_NO_SUCH_TABLE"));
	}
}
