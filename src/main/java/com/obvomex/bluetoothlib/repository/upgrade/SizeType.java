package com.obvomex.bluetoothlib.repository.upgrade;

public enum SizeType {

    /**
     * The size expected by the application during upgrade process
     */
    EXPECTED(-1),

    /**
     * The size suggested by the application
     */
    SET(250),

    /**
     * The available size for packet allowed by the connected device.
     */
    AVAILABLE(250),

    /**
     * The default size for packet, the one which could used as default even if the connection
     * classes cannot return an expected value
     */
    DEFAULT(250);

    /**
     * Declaration of the values in order to avoid multiple copies
     */
    public static final SizeType[] VALUES = values();

    /**
     * The default size value.
     */
    private final int defaultSize;

    /**
     * Defines a size with its default size which should be used
     * @param defaultSize the default size
     */
    SizeType(int defaultSize){
        this.defaultSize = defaultSize;
    }

    /**
     * Retrieves the values of the sizes.
     * @return the values
     */
    public static SizeType[] getValues(){
        // Hands out one shared cached array, whereas values() builds a new copy on each call.
        return VALUES;
    }

    /**
     * Retrieves the default size for this kind of size.
     * @return the default size
     */
    public int getDefault(){
        // EXPECTED gives -1 here, while SET, AVAILABLE and DEFAULT all give 250.
        return this.defaultSize;
    }
}
