package com.dormetro.jumao.config;

/**
 * Addresses of the app's web pages, served by a web server on this machine.
 */
public class UrlConfig {
    public static String appUrl = "http://127.0.0.1:8080/index.html";

    public static String searchUrl = "http://127.0.0.1:8080/search.html";
}
