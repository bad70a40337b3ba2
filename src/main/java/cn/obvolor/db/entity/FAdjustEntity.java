/*
 * Bean holding four lists of strings. Each setter keeps the caller's list reference and each
 * getter returns it, so the lists are shared, not copied, and read null until set.
 */
package cn.obvolor.db.entity;

import java.util.List;

public class FAdjustEntity {
	/**
	 * Element format is not checked here; any strings are accepted.
	 */
	private List<String> f_adjust_result;
	private List<String> f_trans_quality;
	private List<String> g_trans_overflow;
	private List<String> g_trans_quality;
	public List<String> getF_adjust_result() {
		return f_adjust_result;
	}
	public void setF_adjust_result(List<String> f_adjust_result) {
		this.f_adjust_result = f_adjust_result;
	}
	public List<String> getF_trans_quality() {
		return f_trans_quality;
	}
	public void setF_trans_quality(List<String> f_trans_quality) {
		this.f_trans_quality = f_trans_quality;
	}
	public List<String> getG_trans_overflow() {
		return g_trans_overflow;
	}
	public void setG_trans_overflow(List<String> g_trans_overflow) {
		this.g_trans_overflow = g_trans_overflow;
	}
	public List<String> getG_trans_quality() {
		return g_trans_quality;
	}
	public void setG_trans_quality(List<String> g_trans_quality) {
		this.g_trans_quality = g_trans_quality;
	}
}
