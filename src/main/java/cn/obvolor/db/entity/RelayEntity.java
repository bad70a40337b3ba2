/*
 * Holds six int values for one item of the list kept by RCEntity, with plain getters and setters.
 */
package cn.obvolor.db.entity;

public class RelayEntity {
	private int src_ip;
	private int dest_id;
	private int loss;
	private int Jitter;
	private int delay;
	private int direction;

	public int getSrc_ip() {
		return src_ip;
	}

	public void setSrc_ip(int src_ip) {
		this.src_ip = src_ip;
	}

	public int getDest_id() {
		return dest_id;
	}

	public void setDest_id(int dest_id) {
		this.dest_id = dest_id;
	}

	public int getLoss() {
		return loss;
	}

	public void setLoss(int loss) {
		this.loss = loss;
	}

	public int getJitter() {
		return Jitter;
	}

	public void setJitter(int jitter) {
		// The field is capitalized while the parameter is lowercase, so this assignment needs no
		// this prefix; renaming either one to match the other would make it assign the parameter
		// to itself.
		Jitter = jitter;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

}
