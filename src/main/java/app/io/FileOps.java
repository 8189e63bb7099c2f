package app.io;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * 文件和口令的辅助方法。
 */
public class FileOps {
    public static void makeDirs(String dir) {
        new File(dir).mkdirs();
    }

    public static File createTempFile(File dir, String suffix) throws IOException {
        dir.mkdirs();
        return File.createTempFile("part", suffix, dir);
    }

    /**
     * 口令的 SHA-1 散列：先散列 salt 与口令（UTF-16LE），再把序号（4 字节小端）与上次结果散列 spinCount 次。
     */
    public static byte[] hashPassword(byte[] salt, String password, int spinCount) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(salt);
            byte[] hash = sha.digest(password.getBytes(StandardCharsets.UTF_16LE));
            for (int i = 0; i < spinCount; i++) {
                sha.update(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array());
                hash = sha.digest(hash);
            }
            return hash;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String toBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
