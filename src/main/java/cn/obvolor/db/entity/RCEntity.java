/*
 * Mutable holder for numeric fields of byte, short and int width together with a list of
 * RelayEntity items. Getters and setters pass values straight through, so nothing ties length or
 * checkSum to the other fields, or m_act_count to the list size.
 */
package cn.obvolor.db.entity;

import java.util.List;

public class RCEntity {
	private short asyn_model_version;
	/**
	 * Java short is signed, so a value above 32767 cast into length or checkSum reads back
	 * negative: 0xFFFF becomes -1, and masking with 0xFFFF restores 65535.
	 */
	private short length;
	private short checkSum;
	private byte reliable;
	private byte pading;
	private int session_msg_version;
	private int msgid;
	private int srcsid;
	private int destsid;
	private byte m_version;
	private int m_act_count;
	/**
	 * The list reference is stored and returned as is, so changes made through it after
	 * setRelayList or getRelayList are seen by every holder; it stays null until set.
	 */
	private List<RelayEntity> relayList;

	public short getAsyn_model_version() {
		return asyn_model_version;
	}

	public void setAsyn_model_version(short asyn_model_version) {
		this.asyn_model_version = asyn_model_version;
	}

	public short getLength() {
		return length;
	}

	public void setLength(short length) {
		this.length = length;
	}

	public short getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(short checkSum) {
		this.checkSum = checkSum;
	}

	public byte getReliable() {
		return reliable;
	}

	public void setReliable(byte reliable) {
		this.reliable = reliable;
	}

	public byte getPading() {
		return pading;
	}

	public void setPading(byte pading) {
		this.pading = pading;
	}

	public int getSession_msg_version() {
		return session_msg_version;
	}

	public void setSession_msg_version(int session_msg_version) {
		this.session_msg_version = session_msg_version;
	}

	public int getMsgid() {
		return msgid;
	}

	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}

	public int getSrcsid() {
		return srcsid;
	}

	public void setSrcsid(int srcsid) {
		this.srcsid = srcsid;
	}

	public int getDestsid() {
		return destsid;
	}

	public void setDestsid(int destsid) {
		this.destsid = destsid;
	}

	public byte getM_version() {
		return m_version;
	}

	public void setM_version(byte m_version) {
		this.m_version = m_version;
	}

	public int getM_act_count() {
		return m_act_count;
	}

	public void setM_act_count(int m_act_count) {
		this.m_act_count = m_act_count;
	}

	public List<RelayEntity> getRelayList() {
		return relayList;
	}

	public void setRelayList(List<RelayEntity> relayList) {
		this.relayList = relayList;
	}

}
