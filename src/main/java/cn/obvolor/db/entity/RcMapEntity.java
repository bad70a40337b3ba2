/*
 * Holds three long counts, two double figures and an int direction as plain fields with zero
 * defaults. No field is derived from another, so rcNum is never checked against rcLostDelayGood
 * plus rcLostDelayBad, and callers must keep any such relation themselves.
 */
package cn.obvolor.db.entity;

public class RcMapEntity {
	private long rcNum;
	private long rcLostDelayGood;
	private double rcLostR;
	private double rcDelay;
	private long rcLostDelayBad;
	private int rcDirection;

	public long getRcNum() {
		return rcNum;
	}

	public void setRcNum(long rcNum) {
		this.rcNum = rcNum;
	}

	public long getRcLostDelayGood() {
		return rcLostDelayGood;
	}

	public void setRcLostDelayGood(long rcLostDelayGood) {
		this.rcLostDelayGood = rcLostDelayGood;
	}

	public double getRcLostR() {
		return rcLostR;
	}

	public void setRcLostR(double rcLostR) {
		this.rcLostR = rcLostR;
	}

	public double getRcDelay() {
		return rcDelay;
	}

	public void setRcDelay(double rcDelay) {
		this.rcDelay = rcDelay;
	}

	public long getRcLostDelayBad() {
		return rcLostDelayBad;
	}

	public void setRcLostDelayBad(long rcLostDelayBad) {
		this.rcLostDelayBad = rcLostDelayBad;
	}

	public int getRcDirection() {
		return rcDirection;
	}

	public void setRcDirection(int rcDirection) {
		this.rcDirection = rcDirection;
	}
}
