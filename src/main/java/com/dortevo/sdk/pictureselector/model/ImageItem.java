/*
 * A selectable picture; being Serializable, it can be passed in bundles and intents.
 */
package com.dortevo.sdk.pictureselector.model;

import java.io.Serializable;

/**
 * A picture on the device; isOriginal when it is to be sent at full size.
 */
public class ImageItem implements Serializable {
    public String path;
    public boolean isOriginal;

    public ImageItem(String path) {
        this.path = path;
    }
}
