package com.amazon.whisperlink.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.whisperlink.port.android.GenericAndroidProperties;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.testing.CoreFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest {

  @Test
  public void defaultPropertiesBuildThePlatformItsChannelsAndTheLocalDevice() {
    Application app = CoreFixture.registerCore();
    PlatformManager manager = PlatformManager.initialize(app, GenericAndroidProperties.getDefaultProperties(app));
    assertTrue(manager.getPlatformObject() == app);
    assertNotNull(manager.getInternalChannel("unx"));
    assertNotNull(manager.getExternalChannel("inet"));
    assertNotNull(manager.getExternalChannel("udp"));
    assertNotNull(manager.getExternalChannel("cloud"));
    assertTrue(manager.isLocalDevice(new Device(null, CoreFixture.LOCAL_UUID, 1)));
    Device local = manager.getLocalDevice(true);
    assertEquals(CoreFixture.LOCAL_UUID, local.getUuid());
    assertEquals(CoreFixture.LOCAL_NAME, local.getFriendlyName());
    assertTrue(PlatformManager.getPlatform() == manager);
  }
}
