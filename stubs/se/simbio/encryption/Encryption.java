// Stand-in for se.simbio.encryption.Encryption (the library is not served), written from the
// app's callers only: AES/CBC/PKCS5Padding with javax.crypto, the key derived by
// PBKDF2WithHmacSHA1 from the key and salt, the given IV, Base64 text out.
package se.simbio.encryption;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {
    private final String mKey;
    private final String mSalt;
    private final byte[] mIv;
    private SecretKeySpec mSecretKey;

    private Encryption(String key, String salt, byte[] iv) {
        mKey = key;
        mSalt = salt;
        mIv = iv;
    }

    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return new Encryption(key, salt, iv);
    }

    public String encrypt(String data) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public String decrypt(String data) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        byte[] decrypted = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(decrypted, "UTF-8");
    }

    private Cipher getCipher(int mode) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            InvalidKeyException {
        // The derived key is kept, since every note of a backup is encrypted on its own.
        if (mSecretKey == null) {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // The library's default builder first hashes the key with SHA-1 and derives with one
            // PBKDF2 iteration, while this stub feeds the raw key in with 1000 iterations, so text
            // encrypted here will not decrypt with the library, nor the reverse.
            PBEKeySpec spec = new PBEKeySpec(mKey.toCharArray(), mSalt.getBytes("UTF-8"), 1000, 128);
            mSecretKey = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, mSecretKey, new IvParameterSpec(mIv));
        return cipher;
    }
}
