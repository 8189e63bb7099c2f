/*
 * Gathers the plugin platform's shared constants: numeric codes, sizes, colours, fonts, and
 * directory paths built from the install location. Interface fields are implicitly public static
 * final, so any class can read them or implement the interface to use them unqualified.
 */
package y8.plugin.config;

import emo.ebeans.UIConstants;
import emo.product.install.InstallKit;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

public interface PluginConstants {
	
	static final byte[] HEADER_BYTES = {0x0A, (byte) 'R', (byte) 'i', (byte) 0xB5};
	
	/**
	 * 102400 bytes, that is 100 * 1024.
	 */
	static final int BUFFER_SIZE = 102400;

	static final byte FORMAT_VERSION = 1;

	static final String ENCODING = "UTF-8";

	static final short CODE_1 = (short) 1;

	static final short CODE_2 = (short) 2;

	static final short CODE_3 = (short) 3;

	static final short CODE_4 = (short) 4;

	static final short CODE_5 = (short) 5;

	static final short CODE_6 = (short) 6;

	static final short CODE_7 = (short) 7;

	static final short CODE_8 = (short) 8;

	static final short CODE_9 = (short) 9;

	static final short CODE_10 = (short) 10;

	static final short CODE_11 = (short) 11;

	static final short CODE_12 = (short) 12;

	static final short CODE_13 = (short) 13;

	static final short CODE_14 = (short) 14;

	static final short CODE_15 = (short) 15;

	static final short CODE_16 = (short) 16;

	static final short CODE_17 = (short) 17;

	static final short CODE_18 = (short) 18;

	static final short CODE_19 = (short) 19;

	static final short CODE_20 = (short) 20;

	static final short CODE_21 = (short) 21;

	static final short CODE_22 = (short) 22;

	static final short CODE_23 = (short) 23;

	static final short CODE_24 = (short) 24;

	static final short CODE_25 = (short) 25;

	static final short CODE_26 = (short) 26;

	static final short CODE_27 = (short) 27;

	static final short CODE_28 = (short) 28;

	static final short CODE_29 = (short) 29;

	static final short CODE_30 = (short) 30;

	static final short CODE_31 = (short) 31;

	/**
	 * The largest code value, 32767.
	 */
	static final short CODE_MAX = Short.MAX_VALUE;

	static final int MAX_ITEMS = 20;

	static final String APP_NAME = "Y8";

	/**
	 * File.separator gives "Y8\pluginplatform\" on Windows and "Y8/pluginplatform/" elsewhere.
	 */
	static final String PLATFORM_DIR = APP_NAME + File.separator + "pluginplatform" + File.separator;

	/**
	 * These paths are built once, when the interface is initialized, by plain concatenation. The
	 * install path must therefore already end with a separator; BASE_DIR ends with one and each
	 * folder below appends its own.
	 */
	static final String BASE_DIR = InstallKit.getInstallPath() + PLATFORM_DIR;

	static final String PLUGINS_DIR = BASE_DIR + "plugins" + File.separator;

	static final String COMMENTS_DIR = BASE_DIR + "comments" + File.separator;

	static final String TYPES_DIR = BASE_DIR + "types" + File.separator;

	static final String PLUGINS_INFO_FILE = "plugins.info";

	/**
	 * Dropping the first character leaves "Plugins", with no trailing separator, unlike the
	 * directories above.
	 */
	static final String PLUGIN_ROOT = InstallKit.getInstallPath() + "/Plugins".substring(1);
	
	static final String PNG_EXT = ".png";
	
	static final String OFFICE_PLUGIN_URL = "http://plugin-store.example";
	static final String SERVER_IP = "203.0.113.10";

	static final int OPTIONS = 2049;

	/**
	 * Five bitmap file names, all with the .bmp extension.
	 */
	static final String START_IMAGES[] = {
		"start.bmp",
		"startpdf.bmp",
		"startpg.bmp",
		"startss.bmp",
		"startwp.bmp"
	};

	/**
	 * SYSTEM_DIR and DEFAULT_DIR are built the same way, each ending with the platform separator.
	 */
	static final String SYSTEM_DIR = InstallKit.getInstallPath().concat("System").concat(File.separator);

	static final String DEFAULT_DIR = SYSTEM_DIR.concat("default").concat(File.separator);

	static final int DEFAULT_WIDTH = 800;

	static final int DEFAULT_HEIGHT = 600;

	/**
	 * Image sizes in pixels; the thumbnail and large variants are square.
	 */
	static final int THUMB_WIDTH = 76;

	static final int THUMB_HEIGHT = 76;

	static final int LARGE_WIDTH = 94;

	static final int LARGE_HEIGHT = 94;

	static final int LARGE_SIZE = 94;

	static final int LIST_WIDTH = 100;

	static final int PREVIEW_WIDTH = 800;

	/**
	 * Shared colours as RGB triples.
	 */
	static final Color BG_GRAY_COLOR = new Color(248, 248, 248);

	static final Color WHITE_COLOR = new Color(255, 255, 255);

	static final Color ORANGE_COLOR = new Color(255, 153, 0);

	static final Color ACCENT_BLUE_COLOR = new Color(97, 170, 223);

	/**
	 * Fonts use the UI font family at 11 pt plain, 12 pt bold and 15 pt bold.
	 */
	static final Font SMALL_FONT = new Font(UIConstants.FONT_NAME, Font.PLAIN, 11);

	static final Font BOLD_FONT = new Font(UIConstants.FONT_NAME, Font.BOLD, 12);

	static final Font TITLE_FONT = new Font(UIConstants.FONT_NAME, Font.BOLD, 15);

}
