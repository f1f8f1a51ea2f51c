/*
 * Hook that is given each listener added with replay set.
 */
package com.meta.chat.ice;

interface SessionAttachListener {
    void attach(SessionListener listener);
}
