package com.talvavan.mingdeng.config;

/**
 * Fields are public and non-final, so any code can reassign these at runtime.
 */
public class ApiUrls {
    public static String LAMP_BASE_URL = "https://lamp.service.example";
    
    public static String TREASURE_API_URL = "https://pray.service.example/api/v4/treasure/god";
}
