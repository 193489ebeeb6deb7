/*
 * Standalone main that fetches one web page with Jsoup and discards the parsed result.
 */
package com.brivovo.mammoth.data;

import org.jsoup.Jsoup;

/**
 * 爬虫
 */
public class Crawl {


    public static void main(String args[]) throws Exception{

        Jsoup.connect("http://www.qingting.fm/#/home").get();

    }
}
