/*
 * Exercises a SQLite-backed cache that stores a list of service Descriptions under a hash string.
 * Each test starts a fresh provider on the CoreFixture application and stops it afterwards. The
 * tests cover storing, reading, refusing a duplicate hash, deleting, purging by entry count,
 * dropping an unreadable row and keeping a size cap. The unreadable-row and size-cap tests reach
 * into the database directly or store entries large enough to hit the cap.
 */
package com.amazon.whisperlink.port.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.testing.CoreFixture;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenericAndroidHashServicesProviderTest {
  /**
   * The two descriptions differ in every field, so an equal list read back shows that each field
   * survived storage.
   */
  private static final List<Description> SERVICES = Arrays.asList(
      new Description("amzn.media", "Media", 1, 0, 0, (short) 1),
      new Description("amzn.data", "Data", 3, 2, 1, (short) 2));

  private GenericAndroidHashServicesProvider provider;

  @Before
  public void setUp() throws Exception {
    provider = new GenericAndroidHashServicesProvider(CoreFixture.start());
    provider.start();
  }

  @After
  public void tearDown() {
    provider.stop();
  }

  @Test
  public void servicesAreKeptUnderTheirHashUntilDeleted() {
    // A fresh hash yields a positive result.
    assertTrue(provider.addHashServices("hash-1", SERVICES) > 0);
    assertTrue(provider.hasHash("hash-1"));
    assertEquals(SERVICES, provider.getServicesByHash("hash-1"));

    // Adding under a hash that already exists returns -2 and leaves the first list in place, so
    // the one-element list replaces nothing.
    assertEquals(-2, provider.addHashServices("hash-1", SERVICES.subList(0, 1)));
    assertEquals(SERVICES, provider.getServicesByHash("hash-1"));

    // Deleting reports the one row removed.
    assertEquals(1, provider.deleteHashServices("hash-1"));
    assertFalse(provider.hasHash("hash-1"));
    assertEquals(Collections.emptyList(), provider.getServicesByHash("hash-1"));
  }

  @Test
  public void countAndPurgeEmptiesTheCacheOnlyWhenItHoldsMoreThanTheSize() {
    provider.addHashServices("hash-1", SERVICES);
    provider.addHashServices("hash-2", SERVICES);
    // With 2 entries and a limit of 2 nothing is purged; the purge needs strictly more entries
    // than the limit.
    provider.countAndPurge(2);
    assertTrue(provider.hasHash("hash-1"));
    assertTrue(provider.hasHash("hash-2"));

    provider.addHashServices("hash-3", SERVICES);
    // With 3 entries over a limit of 2, every entry is removed, not just the oldest.
    provider.countAndPurge(2);
    assertFalse(provider.hasHash("hash-1"));
    assertFalse(provider.hasHash("hash-2"));
    assertFalse(provider.hasHash("hash-3"));
    // The cache still accepts entries after a purge.
    assertTrue(provider.addHashServices("hash-4", SERVICES) > 0);
  }

  @Test
  public void anUnreadableEntryIsDroppedWhenLookedUp() {
    provider.addHashServices("hash-1", SERVICES);
    // Field 1 of type 13, which no Thrift compact type has.
    provider.getWritableDatabase().execSQL("UPDATE hashservices SET services = ? WHERE hash = ?",
        new Object[] {new byte[] {0x1D}, "hash-1"});
    // A row that can't be decoded reads as an empty list, and the lookup also deletes it, so
    // hasHash turns false.
    assertEquals(Collections.emptyList(), provider.getServicesByHash("hash-1"));
    assertFalse(provider.hasHash("hash-1"));
  }

  @Test
  public void aFullCacheIsEmptiedAndTheNewEntryStillStored() {
    // A 400000-character name makes each entry large enough that the third add reaches the
    // database size cap.
    char[] name = new char[400000];
    Arrays.fill(name, 'n');
    List<Description> big = Arrays.asList(new Description("amzn.big", new String(name), 1, 0, 0, (short) 1));
    assertTrue(provider.addHashServices("hash-1", big) > 0);
    assertTrue(provider.addHashServices("hash-2", big) > 0);
    assertTrue(provider.addHashServices("hash-3", big) > 0);
    // Reaching the cap empties the whole cache, then the new entry is stored, so only "hash-3"
    // remains.
    assertFalse(provider.hasHash("hash-1"));
    assertFalse(provider.hasHash("hash-2"));
    assertEquals(big, provider.getServicesByHash("hash-3"));
  }

  @Test
  public void theSizeCapHoldsAfterARestartOnTheExistingDatabase() {
    // Restarting reopens the existing database; running the full-cache scenario again shows the
    // cap still applies after a reopen.
    provider.stop();
    provider.start();
    aFullCacheIsEmptiedAndTheNewEntryStillStored();
  }
}
