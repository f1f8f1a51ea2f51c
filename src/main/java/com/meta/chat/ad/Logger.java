/*
 * Logging facade in which every method has an empty body, so all calls to it produce no output and
 * have no side effects.
 */
package com.meta.chat.ad;

public final class Logger 
{
    
    public static void log(String tag, String msg) {}
    
    public static void logWithError(String tag, String msg, Throwable tr) {}

    public static void logThrowable(String tag, Throwable tr) {}
    
    public static void logDetail(String tag, String msg){    }
    
    public static void logDetailWithError(String tag, String msg, Throwable tr) {}
    
    public static void logMessage(String tag, String msg)
    {
    }
    
}
