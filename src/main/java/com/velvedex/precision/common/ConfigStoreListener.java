package com.velvedex.precision.common;

/**
 * Told by a ConfigStore when its properties file has changed and been read again.
 */
public interface ConfigStoreListener
{
    void configStoreUpdated();
}
