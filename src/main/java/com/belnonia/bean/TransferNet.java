/*
 * A transfer network's name plus a selected flag, which the adapter rewrites on a tap so only the
 * tapped one stays set.
 */
package com.belnonia.bean;

public class TransferNet {
    private final String name;
    private boolean selected;

    public TransferNet(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
