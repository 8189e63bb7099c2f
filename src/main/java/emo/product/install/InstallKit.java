/*
 * Finds the installation directory and its Config subfolder, deletes file trees, opens URLs in a
 * browser and checks a key against an EditorModel lookup. The install path comes from the
 * eio.install.path property if that path exists. Otherwise it is taken from where this class's
 * .class resource lives, and in applet mode it falls back to the working directory. Both paths are
 * cached in static fields, so later calls reuse the first result.
 */
package emo.product.install;

import emo.commonkit.web.BrowserLauncher;
import emo.system.AppContext2;
import emo.system.ResourceUtil;

import core.codec.KeyEncoder;
import core.codec.TextDecoder;

import java.io.File;
import java.net.URLDecoder;

public class InstallKit {
	
    private static String installPath;

    private static String keyfilePath;
    
    /**
     * Marker searched for in the resource path; this text and everything after it are cut off.
     */
    private static String EIO_MAIN_FILE = "Yozo_Office.";
    
    public static void showURL(Object obj, String url) {
        BrowserLauncher.openUrl(AppContext2.contextOf(obj), url);
    }
    
    public static String getKeyfilePath() {
    	if ( keyfilePath != null ) {
    		return keyfilePath;
    	}
        keyfilePath = filterPath( getInstallSysPath() );
        return keyfilePath;
    }
    
    public static String getInstallPath() {
        if (installPath == null) {
            installPath = System.getProperty("eio.install.path");
            // The property is used only if it names an existing file.
            if (installPath == null || !(new File(installPath)).exists() ) {
                installPath = getInstallPath(new InstallKit());
            }
            // A null result from the resource lookup also leads to a retry on the next call,
            // because installPath stays null outside applet mode.
            if ( AppContext2.isApplet && (installPath == null || !(new File(installPath)).exists()) ) {
                installPath = System.getProperty("user.dir");
            }
        }
        return installPath;
    }
    
    /**
     * URLDecoder.decode(url, "UTF-8")时，会将url的“+”号替换为空格“ ”.
     * 因此这里自己先将+替换为“<*^*>”，然后再变回来.
     */
    public static String getInstallPath(Object obj) {
        String path = "";
        try {
            String className = obj.getClass().getName();
            int index = className.lastIndexOf('.');
            String fileName = className.substring(index + 1) + ".class";
            String internalUrl = obj.getClass().getResource(fileName).toString();

            // Removes the class file name and the slash before it, so
            // jar:file:/opt/app/x.jar!/emo/product/install/InstallKit.class becomes
            // jar:file:/opt/app/x.jar!/emo/product/install.
            path = internalUrl.substring(0, internalUrl.length()
                    - fileName.length() - 1);
            path = URLDecoder.decode(path.replace("+", "<*^*>"), "UTF-8").replace("<*^*>", "+");

            // stays -1 for non-file URLs, so substring fails and "" is returned
            int startOffset = -1;
            // On Windows the whole "file:/" prefix is skipped, so file:/C:/app becomes C:/app;
            // elsewhere five characters are skipped, which keeps the leading slash.
            index = path.indexOf("file:/");
            boolean isWindows = false;
            String osName = System.getProperty("os.name");
            if (osName.toLowerCase().startsWith("win")) {
                isWindows = true;
            }
            if (index >= 0) {
                startOffset = index + (isWindows ? 6 : 5);
            } else if (isWindows && path.startsWith("/")) {
                startOffset = 1;
            }
            path = path.substring(startOffset);

            // With the marker present, the text before it is kept and any "le:" left from a
            // "file:" prefix is removed. Without the marker, the path is cut just after the slash
            // that starts the package path, leaving the class-path root.
            index = path.lastIndexOf(EIO_MAIN_FILE);
            if (index > 0 ) {
                path = path.substring(0, index );
                index = path.indexOf("le:");
                if ( index >= 0 ) {
                	path = path.substring(index + 3);
                }
            } else {
                final String gen = "/emo/product/install";
                path = path.substring(0, path.lastIndexOf(gen) + 1);
            }

            // For a jar URL, "x.jar!/" is removed and the path is cut after the last slash, so
            // /opt/app/x.jar!/ becomes /opt/app/.
            index = path.lastIndexOf(".jar!/");
            if (index > 0) {
                path = path.substring(0, index - 1);
                index = path.lastIndexOf("/");
                if (index > 0) {
                    path = path.substring(0, index + 1);
                }
            }

            if (java.io.File.separator.equals("\\") && path.indexOf("/") >= 0 ) {
                path = path.replace('/', java.io.File.separatorChar);
            } else if ( java.io.File.separator.equals("/") && path.indexOf("\\") >= 0 ) {
                path = path.replace('\\', java.io.File.separatorChar);
            }
        } catch (Exception e) {
            // Any exception, including a null resource URL, gives an empty path.
            path = "";
        }
        return path;
    }

    private static String makeInstallSysPath(String installPath) {
        final String nameCSys = "Config";
        return ( new File(installPath, nameCSys) ).getAbsolutePath();
    }

    public static String getInstallSysPath() {
        return makeInstallSysPath(getInstallPath());
    }

    /**
     * 递归删除文件夹及其子项.
     * @param file 要删除的文件夹或文件
     */
    public static void deletePath(File file) {
        // A path that does not exist is ignored; the results of the delete calls are not checked.
        if ( !file.exists() ) {
            return;
        }
        if ( file.isFile() ) {
            file.delete();
        } else {
            deleteAll(file);
        }
    }

    private static void deleteAll(File dir) {
        // Children are removed first because File.delete removes only empty directories; when
        // listFiles returns null the directory delete is still attempted.
        File[] files = dir.listFiles();
        if ( files != null ) {
            for ( int i = 0; i < files.length; i++ ) {
                if ( files[i].isFile() ) {
                    files[i].delete();
                } else {
                    deletePath(files[i]);
                }
            }
        }
         dir.delete();
    }

    /**
     * An unknown key gives null from the model lookup and returns false. Otherwise fixed
     * substrings of the result are decoded and compared with resource key fields, and offsets 6-8
     * must parse as an integer. Any exception, such as a result that is too short, returns false.
     */
    public static boolean validateCDKey(final String newkey, EditorModel model) {
        try {
            String text = model.lookup(KeyEncoder.encode(newkey));
            if (text == null)
                return false;
            // throws if this part is not numeric
            Integer.parseInt(TextDecoder.decode(text.substring(6, 8)));
            if ( TextDecoder.decode(text.substring(13, 14)).equals(ResourceUtil.getKeyField(24))
                    && TextDecoder.decode(text.substring(10, 12)).equals(ResourceUtil.getKeyField(25))
                    && TextDecoder.decode(text.substring(12, 13)).equals(ResourceUtil.getKeyField(26))
                    && TextDecoder.decode(text.substring(8, 10)).equals(ResourceUtil.getKeyField(27))
                    && TextDecoder.decode(text.substring(14, 15)).equals(ResourceUtil.getKeyField(28)) )
                return true;
            else
                return false;
        } catch (Exception e) {

        }
        return false;
    }

    public static String filterPath(String path) {
    	// Only makes the path absolute against the working directory; no characters are removed.
    	return new File(path).getAbsolutePath();
	}
    
}
