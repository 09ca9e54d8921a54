/*
 * Part of the stand-in for the core service (a separate host program on the device): its
 * AuthDaemonInternal ("amzn.auth.in"), kept in memory. It issues tokens (a random secret and
 * nonce, at the level the local device's account and family hints give the target device) and
 * checks them against what it issued; a checked token raises the caller's current level. A
 * caller without a token has the local device's full level if it is the local device, else the
 * level its tokens earned; a service admits the levels WhisperLinkUtil says it admits.
 */
package com.amazon.whisperlink.standin.core;

import com.amazon.whisperlink.service.AuthDaemonInternal;
import com.amazon.whisperlink.service.AuthResult;
import com.amazon.whisperlink.service.AuthResultCode;
import com.amazon.whisperlink.service.AuthToken;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.thrift.TException;

final class CoreAuth implements AuthDaemonInternal.Iface {
  // The levels of WhisperLinkUtil.getLowestAuthenticationLevel and getHintedAuthLevel.
  private static final int ACCOUNT_LEVEL = 1337;
  private static final int FAMILY_LEVEL = 1000;

  private static final class Issued {
    String sid;
    String deviceUuid;
    long nonce;
    int level;
  }

  private final CoreStandIn core;
  private final SecureRandom random = new SecureRandom();
  private final Map<String, Issued> tokens = new HashMap<String, Issued>();
  private final Map<String, Integer> auths = new HashMap<String, Integer>();

  CoreAuth(CoreStandIn core) {
    this.core = core;
  }

  private synchronized AuthToken issue(String sid, String deviceUuid, int level) {
    Issued issued = new Issued();
    issued.sid = sid;
    issued.deviceUuid = deviceUuid;
    issued.nonce = random.nextLong();
    issued.level = level;
    String secret = new BigInteger(160, random).toString(16);
    tokens.put(secret, issued);
    return new AuthToken(secret, issued.nonce);
  }

  /**
   * The level the local device's hints give another device.
   */
  private int hintedLevel(Device device) {
    if (device == null || core.isLocal(device.uuid)) {
      return ACCOUNT_LEVEL;
    }
    Device local = core.localDevice();
    if (local.accountHint != null && local.accountHint.equals(device.accountHint)) {
      return ACCOUNT_LEVEL;
    }
    if (local.familyHint != null && local.familyHint.equals(device.familyHint)) {
      return FAMILY_LEVEL;
    }
    return 0;
  }

  /**
   * Checks a caller of a local service or callback; the token may be null.
   */
  synchronized AuthResult check(AuthToken token, String serviceId, String remoteUuid) {
    int level;
    if (token != null) {
      Issued issued = tokens.get(token.hashedSecret);
      if (issued == null) {
        return new AuthResult(AuthResultCode.INVALID_AUTHORIZATION_RECORD, 0);
      }
      if (issued.nonce != token.nonce) {
        return new AuthResult(AuthResultCode.INVALID_NONCE, 0);
      }
      if (!issued.sid.equals(serviceId)) {
        return new AuthResult(AuthResultCode.NOT_AUTHORIZED, 0);
      }
      level = issued.level;
      Integer current = auths.get(remoteUuid);
      if (current == null || current < level) {
        auths.put(remoteUuid, level);
      }
    } else if (core.isLocal(remoteUuid)) {
      level = ACCOUNT_LEVEL;
    } else {
      Integer current = auths.get(remoteUuid);
      level = current == null ? 0 : current;
    }
    Description service = core.registrar.findLocal(serviceId);
    boolean admitted = service == null || WhisperLinkUtil.isServiceWithinAccessLevel(service, level);
    return new AuthResult(admitted ? AuthResultCode.SUCCESS : AuthResultCode.NOT_AUTHORIZED, level);
  }

  @Override
  public AuthToken getToken(Description service, Device remoteDevice, boolean option)
      throws TException {
    return issue(service.sid, remoteDevice == null ? null : remoteDevice.uuid,
        hintedLevel(remoteDevice));
  }

  @Override
  public AuthToken getTokenForInternalRoute(Description service) throws TException {
    return issue(service.sid, core.localDevice().uuid, ACCOUNT_LEVEL);
  }

  @Override
  public AuthResult checkToken(AuthToken token, String serviceId, String remoteUuid, short version)
      throws TException {
    return check(token, serviceId, remoteUuid);
  }

  @Override
  public synchronized boolean revokeToken(String deviceUuid) throws TException {
    boolean revoked = auths.remove(deviceUuid) != null;
    for (Iterator<Issued> it = tokens.values().iterator(); it.hasNext();) {
      if (deviceUuid.equals(it.next().deviceUuid)) {
        it.remove();
        revoked = true;
      }
    }
    return revoked;
  }

  @Override
  public synchronized Map<String, Integer> getCurrentAuths() throws TException {
    return new HashMap<String, Integer>(auths);
  }
}
