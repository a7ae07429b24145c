package com.miribex.lib.bitmap.output.save;

/**
 * Choices of the folder a saved image goes to.
 */
public enum SaveDIR {
    /** Pictures/<app label> on external storage. */
    PICTURESAPPDIR
}
