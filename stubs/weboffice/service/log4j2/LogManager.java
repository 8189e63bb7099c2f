package weboffice.service.log4j2;

import briletia.interfaces.ILogManager;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import weboffice.utils.Utils;

/**
 * Stand-in for the web tier's log service (weboffice.service.log4j2.LogManager, created by name
 * through briletia.utils.UtilsManager): each instance appends time-stamped lines to the file named
 * in activate.
 */
public class LogManager implements ILogManager {
    private String path;

    public void activate(String name, String path) {
        this.path = path;
    }

    public synchronized void info(String pattern, Object... args) {
        if (path == null) {
            return;
        }
        try (FileWriter w = new FileWriter(path, true)) {
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ").format(new Date()) + Utils.format(pattern, args) + "\n");
        } catch (IOException e) {
            // A log that cannot be written does not affect the service
        }
    }
}
