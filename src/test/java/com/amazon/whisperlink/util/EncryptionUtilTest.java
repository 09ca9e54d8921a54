/*
 * Tests EncryptionUtil through its public calls. PIN-and-salt encryption must open only with the
 * same PIN and salt. HMAC over string parts must equal HMAC over their concatenation, and must
 * change when a nonce is given. Base64 decoding must invert encoding for each padding length and
 * throw EncryptionException on malformed text.
 */
package com.amazon.whisperlink.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.whisperlink.transport.EncryptionException;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptionUtilTest {
  /**
   * Key bytes shared by all three HMAC checks.
   */
  private static final byte[] JEFE = bytes("Jefe");

  @Test
  public void encryptedDataOpensOnlyWithTheSamePinAndSalt() throws Exception {
    byte[] data = bytes("network=home;key=secret");
    // An 8-digit salt: the default PBEWithMD5AndDES of this host (the JDK's) takes 8-byte salts only.
    String sealed = EncryptionUtil.encrypt(data, "4711", 12345678L);
    assertTrue(opens(sealed, "4711", 12345678L, data));
    // A wrong PIN or salt may either throw a GeneralSecurityException or give different bytes;
    // opens turns both into false.
    assertFalse(opens(sealed, "4712", 12345678L, data));
    assertFalse(opens(sealed, "4711", 87654321L, data));
  }

  @Test
  public void hmacFeedsTheNonceThenEachPresentPart() throws Exception {
    // RFC 4231 test case 2 (HMAC-SHA256), the data given in parts with a null part skipped.
    String[] parts = {"what do ya want ", null, "for nothing?"};
    assertEquals("W9zBRr9gdU5qBCQmCJV1x1oAPwidJzmDnexYuWTsOEM=",
        EncryptionUtil.hmacEncrypt(parts, 0, JEFE));
    // The same message given whole, with null as the third argument, must give the same digest, so
    // splitting it into parts and skipping the null part leaves the hashed input unchanged.
    assertEquals("W9zBRr9gdU5qBCQmCJV1x1oAPwidJzmDnexYuWTsOEM=",
        EncryptionUtil.hmacEncrypt(bytes("what do ya want for nothing?"), JEFE, null));
    // A nonce goes first, as 8 big-endian bytes.
    assertEquals("za/83OFenvDaLU8Q3VsJcczlEAs+G8841FD6XNpxEdU=",
        EncryptionUtil.hmacEncrypt(parts, 7, JEFE));
  }

  @Test
  public void base64DecodeReversesEncodeForEachPaddingAndRefusesBadInput() throws Exception {
    // Lengths 4, 5 and 6 leave remainders 1, 2 and 0 modulo 3, so the encodings end in "==", "="
    // and no padding.
    for (int length = 4; length <= 6; length++) {
      byte[] data = new byte[length];
      for (int i = 0; i < length; i++) {
        // The cast wraps values past 0xFF, giving 0xF0, 0xF7, 0xFE, 0x05, 0x0C and 0x13, which
        // mixes high-bit and low bytes.
        data[i] = (byte) (0xF0 + 7 * i);
      }
      assertArrayEquals(data, EncryptionUtil.base64Decode(EncryptionUtil.base64Encode(data)));
    }
    // "QQ=" is not a multiple of four characters, and "QUJ~" has a character outside the base64
    // alphabet.
    for (String bad : new String[] {"QQ=", "QUJ~"}) {
      try {
        EncryptionUtil.base64Decode(bad);
        fail("decoded " + bad);
      } catch (EncryptionException expected) {
      }
    }
  }

  /**
   * Only GeneralSecurityException counts as not opening; any other exception propagates and fails
   * the test.
   */
  private static boolean opens(String sealed, String pin, long salt, byte[] data) throws Exception {
    try {
      return Arrays.equals(data, EncryptionUtil.decrypt(sealed, pin, salt));
    } catch (GeneralSecurityException e) {
      return false;
    }
  }

  private static byte[] bytes(String s) {
    // A fixed charset keeps the test bytes independent of the platform default.
    return s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
  }
}
