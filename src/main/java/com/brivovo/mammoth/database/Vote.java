/*
 * Holds one vote as a serializable bean: its id, description and status strings, a set of xxid
 * strings and the list of VoteInfo options it offers. The collections and the total start non-null
 * (an empty set, an empty list, zero), so a fresh instance can be added to without null checks.
 * Getters return the live collections, so edits made by a caller change this object.
 */
package com.brivovo.mammoth.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class Vote implements Serializable {
	/**
	 * Fixed so that Java serialization accepts stored Vote objects; changing it makes reading back
	 * older ones fail.
	 */
	private static final long serialVersionUID = 1489901312650711837L;
	private String voteid;
	private String votedesc;
	private String newid;
	private String  isvoted;
	private String voteflag = "1";
	private HashSet<String> xxid = new HashSet<String>();
	/**
	 * Stored as text rather than a number, so it must be parsed before any arithmetic.
	 */
	private String votenum = "1"; /*每人能投的票数*/
	private int allVoteNum = 0; /*此投票投票总数*/
	private ArrayList<VoteInfo> voteinfoList = new ArrayList<VoteInfo>();
	public HashSet<String> getXxid() {
		return xxid;
	}
	public void setXxid(HashSet<String> xxid) {
		this.xxid = xxid;
	}
	public String getVoteid() {
		return voteid;
	}
	public void setVoteid(String voteid) {
		this.voteid = voteid;
	}
	public String getVotedesc() {
		return votedesc;
	}
	public void setVotedesc(String votedesc) {
		this.votedesc = votedesc;
	}
	public String getNewid() {
		return newid;
	}
	public void setNewid(String newid) {
		this.newid = newid;
	}
	public String getIsvoted() {
		return isvoted;
	}
	public void setIsvoted(String isvoted) {
		this.isvoted = isvoted;
	}
	public String getVoteflag() {
		return voteflag;
	}
	public void setVoteflag(String voteflag) {
		this.voteflag = voteflag;
	}
	public String getVotenum() {
		return votenum;
	}
	public void setVotenum(String votenum) {
		this.votenum = votenum;
	}
	public ArrayList<VoteInfo> getVoteinfoList() {
		return voteinfoList;
	}
	/**
	 * Keeps the given list itself rather than a copy; passing null makes getVoteinfoList return
	 * null.
	 */
	public void setVoteinfoList(ArrayList<VoteInfo> voteinfoList) {
		this.voteinfoList = voteinfoList;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getAllVoteNum() {
		return allVoteNum;
	}
	public void setAllVoteNum(int allVoteNum) {
		this.allVoteNum = allVoteNum;
	}
	
	

	
}
