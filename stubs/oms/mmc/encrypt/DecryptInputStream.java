// Stand-in for the maker's encryption SDK: reads a data file stored as a 16-byte IV then AES/CBC/PKCS5 cipher text.
package oms.mmc.encrypt;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptInputStream extends CipherInputStream {

    public DecryptInputStream(byte[] key, InputStream in) throws IOException {
        super(in, cipher(key, in));
    }

    private static Cipher cipher(byte[] key, InputStream in) throws IOException {
        byte[] iv = new byte[16];
        new DataInputStream(in).readFully(iv);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
