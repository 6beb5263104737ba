package com.selverel.cookbook.common.view.picker;

import java.io.Serializable;

/**
 * Because it extends Serializable, implementations can go into Intent extras and Bundles.
 */
public interface NamedItem extends Serializable {
    String getName();
}
