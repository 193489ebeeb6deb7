/*
 * Serializable bean for one option of a vote, holding infoid, voteid, its text, two counts kept as
 * strings and a selection flag that starts false.
 */
package com.brivovo.mammoth.database;

import java.io.Serializable;

public class VoteInfo implements Serializable {
	/**
	 * Fixed so that Java serialization accepts stored VoteInfo objects; changing it breaks reading
	 * older ones.
	 */
	private static final long serialVersionUID = 3873277542912526370L;
	private String infoid;
	private String voteid;
	private String infodesc;
	/**
	 * Both counts are Strings with no default, so each stays null until set.
	 */
	private String votecount;
	private String  brushvotecount;
	private boolean selectFlag = false;//是否选中
	
	public String getInfoid() {
		return infoid;
	}
	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}
	public String getVoteid() {
		return voteid;
	}
	public void setVoteid(String voteid) {
		this.voteid = voteid;
	}
	public String getInfodesc() {
		return infodesc;
	}
	public void setInfodesc(String infodesc) {
		this.infodesc = infodesc;
	}
	public String getVotecount() {
		return votecount;
	}
	public void setVotecount(String votecount) {
		this.votecount = votecount;
	}
	public String getBrushvotecount() {
		return brushvotecount;
	}
	public void setBrushvotecount(String brushvotecount) {
		this.brushvotecount = brushvotecount;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public boolean isSelectFlag() {
		return selectFlag;
	}
	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}
	

	
}
