package com.obvevel.makexaudio.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Decodes the dyopt fields the backend sends DES-encoded (ad switch, ad ids, mirror API hosts).
 * Protocol: the field is Base64 (default alphabet) of DES/CBC/PKCS5Padding ciphertext of the
 * UTF-8 text; the key is the 8 ASCII bytes of KEY and the IV is the same 8 bytes.
 */
public class AliChatUtil {
    private static final String KEY = "mXa8De5k";

    /**
     * Plain text of an encoded field; "" when the text cannot be decoded.
     */
    public static String decryptDES(String text) {
        try {
            byte[] key = KEY.getBytes(Charset.forName("US-ASCII"));
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                    new IvParameterSpec(key));
            byte[] plain = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(plain, Charset.forName("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
