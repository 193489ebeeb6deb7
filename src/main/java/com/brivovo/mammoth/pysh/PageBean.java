/*
 * Holds one page of a paged result: the current page number, page size, total row count and
 * derived page count, plus the page's items, a map of extra values and two strings. getPages
 * derives the page count from rows and linesPerPage and caches it, and setRows, next and setPage
 * read that cached value.
 */
package com.brivovo.mammoth.pysh;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageBean extends DataBean{
	/**
	 * 第几页
	 */
	int page = 1;

	/**
	 * 每页有几条记录 ,默认20
	 */
	int linesPerPage = 20;
	
	/**
	 * 共有几页
	 */
	int pages=0;

	/**
	 * 总共记录数
	 */
	Long rows = 0L;
	
	public PageBean(int linesPerPage) {
		super();
		this.linesPerPage = linesPerPage;
	}
	
	public PageBean() {
		super();
	}
	
	
	
	
	public PageBean(HttpResult result) {
		super(result);
	}

	/**
	 *每个内容
	 */
	List list;

	/**
	 *其他内容
	 */
	Map<String, Object> extra =new HashMap<>();
	
	

	public int getPages() {
		// This is ceiling division: 45 rows at 20 per page gives 2 + 1 = 3. linesPerPage must be
		// non-zero. With 0 rows the cached field stays 0 while 1 is returned.
		pages=(int)(rows%linesPerPage==0?rows/linesPerPage:rows/linesPerPage+1);
		return pages==0?1:pages;
	}


	public int getStart() {
		// Gives the zero-based offset of the page's first row; page 3 at 20 per page gives 40. It
		// is capped at rows and floored at 0.
		int s=linesPerPage*(page-1);

		//起始位置不超过总记录数
		if(s>getRows()){
			s=getRows().intValue();
		}
		return s>=0?s:0;
	}
	public int getEnd() {
		// Gives the exclusive end row. With start 40, 20 per page and 45 rows, 60 is capped to 45.
		int end= getStart() + getLinesPerPage();
		if(end>rows){
			end=rows.intValue();
		}
		return end;
	}
	public int getLinesPerPage() {
		return linesPerPage;
	}

	public void setLinesPerPage(int linesPerPage) {
		this.linesPerPage = linesPerPage;
	}

	public void next() {
		// Uses the cached page count, so the page does not advance until getPages or setRows has
		// run.
		if (page < pages) {
			this.page++;
		}
	}

	public void previous() {
		if (page > 0) {
			this.page--;
		}
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		if (page < 1) page = 1;
		// This uses the cached pages value, and is skipped while it is 0, before getPages or setRows runs.
		if (pages > 0 && page > pages) page = pages;
		this.page = page;
	}

	public Long getRows() {
		return rows;
	}

	public void setRows(Long rows) {
		if(rows==null){
			this.rows = 0L;
		}else{
			this.rows = rows;
		}
		// Refreshes the cached page count and pulls page back if it now exceeds that count.
		getPages();
		if (page > pages) page = pages;
	}
	
	
	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	public Map<String, Object> getExtra() {
		return extra;
	}

	public void setExtra(Map<String, Object> extra) {
		this.extra = extra;
	}
	
	
	public void addExtra(String key,Object obj){
		// Recreates the map if setExtra was given null.
		if(extra==null)extra=new HashMap<>();
		extra.put(key, obj);
	}
	public Object getExtra(String key){
		if(extra==null)return null;
		return extra.get(key);
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	String prev;

	String next;


	public String getPrev() {
		return prev;
	}

	public void setPrev(String prev) {
		this.prev = prev;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}
}
