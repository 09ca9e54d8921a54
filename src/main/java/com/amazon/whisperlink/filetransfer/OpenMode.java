package com.amazon.whisperlink.filetransfer;

import org.apache.thrift.TEnum;

public class OpenMode implements TEnum {
    public static final OpenMode READ = new OpenMode(0);

    public static final OpenMode WRITE = new OpenMode(1);

    private final int value;

    private OpenMode(int value) {
        this.value = value;
    }

    /**
     * Get the integer value of this enum value, as defined in the Thrift IDL.
     */
    @Override
    public int getValue() {
        return value;
    }

    /**
     * Find the enum type by its integer value, as defined in the Thrift IDL.
     */
    public static OpenMode findByValue(int value) {
        switch (value) {
        case 0:
            return READ;
        case 1:
            return WRITE;
        default:
            return null;
        }
    }

    public static OpenMode findByName(String name) {
        if ("READ".equals(name)) {
            return READ;
        } else if ("WRITE".equals(name)) {
            return WRITE;
        }
        return null;
    }
}
