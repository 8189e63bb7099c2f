/*
 * Static helpers that run a caller-supplied javax.crypto Cipher over a byte array in one doFinal
 * call, or pass strings on to CipherCodec. Each byte method first re-initialises the cipher with
 * the given key and mode, so one Cipher can be reused in both directions. Any exception is
 * reported through ErrorReporter.
 */
package emo.product.install;

import core.codec.CipherCodec;

import java.security.Key;

import javax.crypto.Cipher;

final class CipherHelper {
    static byte[] encrypt(byte[] src, Key key, Cipher cipher) throws FunctionSource {
        try {
            // Initialize the cipher for encryption
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Encrypt the cleartext
            byte[] ciphertext = cipher.doFinal(src);
            return ciphertext;
        } catch (Exception ex) {
            ErrorReporter.report("initial cipher instance error duaring encoding !");
        }
        // Reached only after a failure has been reported, so callers must handle a null result.
        return null;
    }
    
    static byte[] decrypt(byte[] src, Key key, Cipher cipher) throws FunctionSource {
        try {
            // Initialize the same cipher for decryption
            cipher.init(Cipher.DECRYPT_MODE, key);    
            // Decrypt the ciphertext
            byte[] cleartext = cipher.doFinal(src);
            return cleartext;
        } catch (Exception ex) {
        	ErrorReporter.report("initial cipher instance error duaring decoding!");
        }
        return null;
    }	
    
    static String encryptText(String text, Key key, Cipher cipher){
        return CipherCodec.encrypt(text, key, cipher);
    }
    
    static String decryptText(String text, Key key, Cipher cipher){
        return CipherCodec.decrypt(text, key, cipher);
    }
}
