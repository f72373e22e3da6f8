/*
 * Builds the app's AES ciphers once, when the class loads: an encrypt and decrypt pair for the
 * server key, and a pair for the on-device key. It also lists the language codes the app supports.
 * If a cipher can't be made, class loading fails with IllegalStateException.
 */
package com.fennovo.vplay;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Constants {
  // AES keys (16 bytes): the one shared with the server, and the one for data kept on the device.
  private static final String CIPHER_KEY = "fennovo-vplay-01";
  private static final String LOCAL_CIPHER_KEY = "fennovo-local-01";

  public static final Cipher ENCRYPT_CIPHER = cipher(Cipher.ENCRYPT_MODE, CIPHER_KEY);
  public static final Cipher DECRYPT_CIPHER = cipher(Cipher.DECRYPT_MODE, CIPHER_KEY);
  public static final Cipher ENCRYPT_LOCAL_CIPHER = cipher(Cipher.ENCRYPT_MODE, LOCAL_CIPHER_KEY);
  public static final Cipher DECRYPT_LOCAL_CIPHER = cipher(Cipher.DECRYPT_MODE, LOCAL_CIPHER_KEY);

  public static final List<String> SUPPORTED_LANGUAGES = Arrays.asList("en", "zh-cn", "zh-tw", "ja", "ko");

  private static Cipher cipher(int mode, String key) {
    try {
      // ECB with PKCS5 padding takes no IV, so one init serves every later call on that cipher.
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      // The key string's UTF-8 bytes are used as the key, so the string must encode to 16, 24 or
      // 32 bytes.
      cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
      return cipher;
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }
}
