/*
 * Holds int constants naming menu resources, which Android's MenuInflater.inflate takes together
 * with a Menu to fill it with items.
 */
package com.caltevo.tomatina;

public final class R$menu {
    public static final int base_menu = 2131623936;
    public static final int home = 2131623937;
    public static final int statistics = 2131623938;
    public static final int timer = 2131623939;
    public static final int whats_next = 2131623940;

    public R$menu() {
    }
}
