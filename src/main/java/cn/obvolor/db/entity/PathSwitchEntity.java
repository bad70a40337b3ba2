/*
 * Holds a switch record as two unparsed strings, info and time, both null until set.
 */
package cn.obvolor.db.entity;

public class PathSwitchEntity {
	private String switchinfo;
	private String switchtime;

	public String getSwitchinfo() {
		return switchinfo;
	}

	public void setSwitchinfo(String switchinfo) {
		this.switchinfo = switchinfo;
	}

	public String getSwitchtime() {
		return switchtime;
	}

	public void setSwitchtime(String switchtime) {
		this.switchtime = switchtime;
	}

}
