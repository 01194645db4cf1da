/*
 * Builds the residual library's DBHelper on a fresh application and checks it is empty before
 * insert2ExternalDB. It then runs the import twice and checks the copied file, the row count, the
 * version, and lookups from folder to package and back.
 */
package com.elralio.hispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elralio.hispeed.library.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** The leftover-folder library: the residual.db asset copied once into the local database. */
@RunWith(RobolectricTestRunner.class)
public class ResidualLibraryTest {

	@Before
	public void setUp() {
		// Clears the DBHelper singleton so getInstance binds to this test's application.
		MainActivityTest.resetStatics();
	}

	@Test
	public void assetIsCopiedAndImportedOnceThenAnswersBothWays() {
		Context context = RuntimeEnvironment.getApplication();
		DBHelper library = DBHelper.getInstance(context);
		assertEquals(0, library.getCount());

		// Called twice. A count of 5 afterwards shows the second call added no rows.
		library.insert2ExternalDB();
		library.insert2ExternalDB();

		assertTrue(new File(context.getFilesDir(), "residual.db").exists());
		assertEquals(5, library.getCount());
		assertEquals(1, library.getLastestLibarayVersion());
		// A folder name maps to its package, and a package maps back to its folder.
		assertEquals(Arrays.asList("cn.kuwo.player"), library.queryPackageFromLibrary("KuwoMusic"));
		assertEquals(Arrays.asList("moretv"), library.queryFileFromLibrary("com.moretv.android"));
		// A folder missing from the library gives an empty list, not null.
		assertEquals(Collections.emptyList(), library.queryPackageFromLibrary("Movies"));
	}
}
