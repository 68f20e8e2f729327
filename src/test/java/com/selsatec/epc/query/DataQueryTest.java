package com.selsatec.epc.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvitia.rainbowchat.testutil.StandIns;
import com.selsatec.epc.common.util.EException;
import com.selsatec.epc.core.dto.DataFromServer;
import com.selsatec.epc.core.service.HttpService;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The generic SQL query (processor 0, job 22) over HttpService to the business server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataQueryTest {
	@Before
	public void servers() {
		StandIns.start();
	}

	@Test
	public void queryGetsRowsOrAFailure() {
		HttpService service = new HttpService("default_service", "http://im-server.example:7080/rainbowchat/", "MyController");
		DataFromServer ok = DataQuery.queryData(service,
				"select top 4 res_file_name from missu_users_binary where user_uid=10001 and res_type=0 order by create_time desc");
		assertTrue(ok.isSuccess());
		assertEquals(new Vector<>(Arrays.asList(new Vector<>(Arrays.asList("p_10001_b.jpg")), new Vector<>(Arrays.asList("p_10001_a.jpg")))),
				ok.getReturnValue());

		DataFromServer bad = DataQuery.queryData(service, "select nothing from no_such_table");
		assertFalse(bad.isSuccess());
		assertTrue(bad.getReturnValue() instanceof EException);
	}
}
