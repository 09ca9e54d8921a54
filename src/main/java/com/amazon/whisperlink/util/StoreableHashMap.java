package com.amazon.whisperlink.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A {@link HashMap} that will serialize and persist its contents upon request.
 */

public class StoreableHashMap extends HashMap {
    private File file;
    private boolean isDirty = false;

    @SuppressWarnings("unchecked")
    public StoreableHashMap(File file) throws IOException {
        ObjectInputStream in = null;
        this.file = file;
        try {
            in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
            int numberEntries = in.readInt();
            for (int i = 0; i < numberEntries; i++) {
                super.put(in.readObject(), in.readObject());
            }
        } catch (FileNotFoundException e) {
            // If the file doesn't currently exist then we just don't populate the values from disk
            // as there isn't anything to do.
        } catch (Exception e) {
            // Thrown intentionally in order to indicate the file could not be read for any number
            // of reasons
            throw new IOException("Unable to read existing file.", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object put(Object key, Object value) {
        Object result = super.put(key, value);
        isDirty = true;
        return result;
    }

    @Override
    public Object remove(Object key) {
        Object result = super.remove(key);
        if (result != null) {
            isDirty = true;
        }
        return result;
    }

    @Override
    public void clear() {
        super.clear();
        isDirty = true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void putAll(Map map) {
        super.putAll(map);
        isDirty = true;
    }

    @SuppressWarnings("unchecked")
    public void save() throws IOException {
        if (isDirty) {
            ObjectOutputStream out = null;
            try {
                out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                out.writeInt(size());
                Set<Map.Entry<Object, Object>> entrySet = entrySet();
                for (Iterator<Map.Entry<Object, Object>> i = entrySet.iterator(); i.hasNext(); ) {
                    Map.Entry<Object, Object> entry = i.next();
                    out.writeObject(entry.getKey());
                    out.writeObject(entry.getValue());
                }
                out.flush();
                isDirty = false;
            } catch (Exception e) {
                // Thrown intentionally in order to indicate the file could not be written for any
                // number of reasons.
                throw new IOException("Failed to save file.", e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
