/*
 * Pairs one NewsDB entry with a list of NewsDB entries; the two-argument constructor sets both,
 * while the empty constructor leaves both null.
 */
package com.brivovo.mammoth.bean;

import com.brivovo.mammoth.database.NewsDB;

import java.util.List;

public class MainNews {

	NewsDB newsDB;
    List<NewsDB> list;
    
    public MainNews(){}
    
    public MainNews(NewsDB db, List<NewsDB> lst) {
        this.newsDB = db;
        this.list = lst;
    }
	public NewsDB getNewsDB() {
		return newsDB;
	}
	public void setNewsDB(NewsDB newsDB) {
		this.newsDB = newsDB;
	}
	public List<NewsDB> getList() {
		return list;
	}
	public void setList(List<NewsDB> list) {
		this.list = list;
	}
}
