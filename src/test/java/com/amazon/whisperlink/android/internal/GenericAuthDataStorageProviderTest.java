/*
 * Tests GenericAuthDataStorageProvider on the Robolectric application started by CoreFixture.
 * Records keyed by peer uuid can be added once, replaced and removed, and after stop no entries
 * are returned. A failing query yields an empty map instead of an exception. Each test starts the
 * storage in setUp and stops it in tearDown.
 */
package com.amazon.whisperlink.android.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.whisperlink.platform.authentication.DeviceAuthenticationRecord;
import com.amazon.whisperlink.testing.CoreFixture;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenericAuthDataStorageProviderTest {
  private static final DeviceAuthenticationRecord FIRST = new DeviceAuthenticationRecord("secret-1", 3, true);
  private static final DeviceAuthenticationRecord SECOND = new DeviceAuthenticationRecord("secret-2", 8, false);

  private GenericAuthDataStorageProvider storage;

  @Before
  public void setUp() throws Exception {
    storage = new GenericAuthDataStorageProvider(CoreFixture.start());
    storage.start();
  }

  @After
  public void tearDown() {
    storage.stop();
  }

  @Test
  public void aRecordIsAddedOnceThenReplacedAndRemoved() {
    assertTrue(storage.isStarted());
    assertTrue(storage.addRecord("peer-uuid", FIRST));
    // A second add under the same uuid returns false and keeps FIRST.
    assertFalse(storage.addRecord("peer-uuid", SECOND));
    assertEquals(Collections.singletonMap("peer-uuid", FIRST), storage.getAllEntries());

    assertTrue(storage.replaceRecord("peer-uuid", SECOND));
    assertEquals(Collections.singletonMap("peer-uuid", SECOND), storage.getAllEntries());

    assertTrue(storage.removeRecord("peer-uuid"));
    assertEquals(Collections.emptyMap(), storage.getAllEntries());

    storage.addRecord("peer-uuid", FIRST);
    // Stopping with a record still stored leaves the storage not started, and getAllEntries then
    // returns an empty map.
    storage.stop();
    assertFalse(storage.isStarted());
    assertEquals(Collections.emptyMap(), storage.getAllEntries());
  }

  @Test
  public void aFailedQueryGivesNoEntriesInsteadOfThrowing() {
    storage.addRecord("peer-uuid", FIRST);
    // Dropping the table makes the next query fail, which must give an empty map rather than
    // throw.
    storage.getWritableDatabase().execSQL("DROP TABLE deviceAuthRecords");
    assertEquals(Collections.emptyMap(), storage.getAllEntries());
  }
}
