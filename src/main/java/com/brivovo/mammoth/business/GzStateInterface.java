/*
 * Exposes a selected state that can be set with or without animation.
 */
package com.brivovo.mammoth.business;

public interface GzStateInterface {

    boolean isSelected();

    void setSelected(boolean value,boolean isAni);

}
