/*
 * Plain holder for extended parameters: three single strings and four string lists. No field is
 * checked or derived here.
 */
package cn.obvolor.dto;

import java.util.List;

public class ParamExtDTO {
	private String adjust_ability;
	private String adjust_result_adjust_mode_0;
	private String cut_enlarge_path;
	/**
	 * Mode 0 is one string, while mode 1 is a list.
	 */
	private List<String> adjust_result_adjust_mode_1;
	private List<String> trans_quality;
	private List<String> ext_dev_info;
	/**
	 * The list fields start null. Setters store the given list as is and getters return that same
	 * list, so changing it outside changes this object too.
	 */
	private List<String> audio_overflow;

	public String getAdjust_ability() {
		return adjust_ability;
	}

	public void setAdjust_ability(String adjust_ability) {
		this.adjust_ability = adjust_ability;
	}

	public String getAdjust_result_adjust_mode_0() {
		return adjust_result_adjust_mode_0;
	}

	public void setAdjust_result_adjust_mode_0(
			String adjust_result_adjust_mode_0) {
		this.adjust_result_adjust_mode_0 = adjust_result_adjust_mode_0;
	}

	public String getCut_enlarge_path() {
		return cut_enlarge_path;
	}

	public void setCut_enlarge_path(String cut_enlarge_path) {
		this.cut_enlarge_path = cut_enlarge_path;
	}

	public List<String> getAdjust_result_adjust_mode_1() {
		return adjust_result_adjust_mode_1;
	}

	public void setAdjust_result_adjust_mode_1(
			List<String> adjust_result_adjust_mode_1) {
		this.adjust_result_adjust_mode_1 = adjust_result_adjust_mode_1;
	}

	public List<String> getTrans_quality() {
		return trans_quality;
	}

	public void setTrans_quality(List<String> trans_quality) {
		this.trans_quality = trans_quality;
	}

	public List<String> getExt_dev_info() {
		return ext_dev_info;
	}

	public void setExt_dev_info(List<String> ext_dev_info) {
		this.ext_dev_info = ext_dev_info;
	}

	public List<String> getAudio_overflow() {
		return audio_overflow;
	}

	public void setAudio_overflow(List<String> audio_overflow) {
		this.audio_overflow = audio_overflow;
	}

}
