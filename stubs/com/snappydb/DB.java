// Stand-in for SnappyDB's DB (the served library loads Android-only native code): string keys and
// values kept in a properties file in the app's files folder, written on every put.
package com.snappydb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class DB {
    private final File file;
    private final Properties values = new Properties();

    DB(File file) throws SnappydbException {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new SnappydbException(e);
            }
        }
    }

    public synchronized void put(String key, String value) throws SnappydbException {
        values.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            throw new SnappydbException(e);
        }
    }

    public synchronized String get(String key) throws SnappydbException {
        String value = values.getProperty(key);
        if (value == null) {
            throw new SnappydbException(new IOException("Key not found: " + key));
        }
        return value;
    }

    public synchronized boolean exists(String key) throws SnappydbException {
        return values.containsKey(key);
    }

    public void close() throws SnappydbException {
    }
}
