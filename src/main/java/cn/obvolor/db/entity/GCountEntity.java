/*
 * Bean holding four string fields, g_f_l, g_c_r, g_c_l and g_f_r, each null until its setter
 * stores a value; no parsing or validation is done.
 */
package cn.obvolor.db.entity;

public class GCountEntity {
	private String g_f_l;
	private String g_c_r;
	private String g_c_l;
	private String g_f_r;
	public String getG_f_l() {
		return g_f_l;
	}
	public void setG_f_l(String g_f_l) {
		this.g_f_l = g_f_l;
	}
	public String getG_c_r() {
		return g_c_r;
	}
	public void setG_c_r(String g_c_r) {
		this.g_c_r = g_c_r;
	}
	public String getG_c_l() {
		return g_c_l;
	}
	public void setG_c_l(String g_c_l) {
		this.g_c_l = g_c_l;
	}
	public String getG_f_r() {
		return g_f_r;
	}
	public void setG_f_r(String g_f_r) {
		this.g_f_r = g_f_r;
	}
	
	

}
