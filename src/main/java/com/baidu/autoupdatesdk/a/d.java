/*
 * Declares a single no-argument method a that returns nothing.
 */
package com.baidu.autoupdatesdk.a;

public interface d {
    void a();
}
