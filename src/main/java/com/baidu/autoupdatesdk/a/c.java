/*
 * Holds one public static, mutable reference of interface type d.
 */
package com.baidu.autoupdatesdk.a;

public class c {
    public static d a;
}
