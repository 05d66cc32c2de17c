package com.talvavan.mingdeng.config;

/**
 * Fields are public and non-final, so any code can reassign these at runtime.
 */
public class ApiUrls {
    public static String lampBaseUrl = "https://lamp.service.example";
    
    public static String treasureApiUrl = "https://pray.service.example/api/v4/treasure/god";
}
