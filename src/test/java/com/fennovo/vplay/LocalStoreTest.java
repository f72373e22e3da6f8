/*
 * Tests the key-value store that HelpModule keeps in the local database. The store must hold one
 * row per bindKey, trim content, keep values across a stop and restart and across a schema
 * upgrade, and refuse bad or blank input. setUp starts the database and tearDown stops it.
 */
package com.fennovo.vplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennovo.vplay.dao.DatabaseManager;
import com.fennovo.vplay.dao.UpgradeOpenHelper;
import com.fennovo.vplay.extend.HelpModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReactTestHost.ShadowArguments.class)
public class LocalStoreTest {
  private HelpModule helper;

  @Before
  public void setUp() throws Exception {
    helper = new ReactTestHost().module(HelpModule.class);
    assertTrue(helper.startDatabase());
  }

  @After
  public void tearDown() {
    helper.stopDatabase();
  }

  private long rows() {
    // Counts rows straight from the DAO, bypassing HelpModule, to see how many rows the store
    // really holds.
    return DatabaseManager.getInstance().getReadableDaoSession().getConfigEntityDao().count();
  }

  @Test
  public void storesOneRowPerKeyAcrossStopAndStart() {
    assertTrue(helper.updateLStoreData("{\"bindKey\":\"theme\",\"content\":\"dark\"}"));
    assertEquals("dark", helper.findLStoreData("theme"));
    // Writing the same key updates its row rather than adding one, and surrounding spaces are
    // trimmed: " light " reads back as "light".
    assertTrue(helper.updateLStoreData("{\"bindKey\":\"theme\",\"content\":\" light \"}"));
    assertEquals("light", helper.findLStoreData("theme"));
    assertEquals(1, rows());

    helper.stopDatabase();
    assertTrue(helper.startDatabase());
    assertEquals("light", helper.findLStoreData("theme"));
    // A key that was never stored reads back as null.
    assertNull(helper.findLStoreData("volume"));
  }

  @Test
  public void rejectsBadParamsAndSavesNoBlankKey() {
    assertFalse(helper.updateLStoreData(""));
    assertFalse(helper.updateLStoreData("not json"));
    assertFalse(helper.updateLStoreData("{\"bindKey\":\"\",\"content\":\"x\"}"));
    assertFalse(helper.updateLStoreData("{\"bindKey\":\"theme\"}"));
    // The return value isn't checked here; the test only requires that a key made of spaces saves
    // nothing, which rows() confirms below.
    helper.updateLStoreData("{\"bindKey\":\"  \",\"content\":\"x\"}");
    assertNull(helper.findLStoreData("  "));
    assertEquals(0, rows());
  }

  @Test
  public void upgradeKeepsTheRows() {
    helper.updateLStoreData("{\"bindKey\":\"theme\",\"content\":\"dark\"}");
    helper.updateLStoreData("{\"bindKey\":\"lang\",\"content\":\"ja\"}");
    // Runs the version 1 to 2 upgrade directly on the open database, then checks that both rows
    // survive unchanged.
    new UpgradeOpenHelper(RuntimeEnvironment.getApplication(), "vplay_db", null)
        .onUpgrade(DatabaseManager.getInstance().getWritableDatabase(), 1, 2);

    assertEquals(2, rows());
    assertEquals("dark", helper.findLStoreData("theme"));
    assertEquals("ja", helper.findLStoreData("lang"));
  }
}
