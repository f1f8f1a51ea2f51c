/*
 * Callback interface with a single event notification that takes no arguments.
 */
package com.meta.chat.ice;

public interface EventListener {
    void onEvent();
}
