/*
 * Carries the addresses of a Flash SDK host and an RTMP server, plus a delay and four loss rates,
 * source and destination, video and audio.
 */
package cn.obvolor.dto;

public class FlashVoipEntity {
		private String flashsdkIp;
		private String rtmpserverIp;
		/**
		 * The number fields start at -1 rather than null, so a value never set reads as -1. Being
		 * boxed types, a setter can still store null.
		 */
		private Integer delay = -1;
		/**
		 * Loss-rate field names go src or dest, then v or a, then lost_r.
		 */
		private Float src_v_lost_r = -1f;
		private Float src_a_lost_r= -1f;
		private Float dest_v_lost_r= -1f;
		private Float dest_a_lost_r= -1f;
		public String getFlashsdkIp() {
			return flashsdkIp;
		}
		public void setFlashsdkIp(String flashsdkIp) {
			this.flashsdkIp = flashsdkIp;
		}
		public String getRtmpserverIp() {
			return rtmpserverIp;
		}
		public void setRtmpserverIp(String rtmpserverIp) {
			this.rtmpserverIp = rtmpserverIp;
		}
		public Integer getDelay() {
			return delay;
		}
		public void setDelay(Integer delay) {
			this.delay = delay;
		}
		public Float getSrc_v_lost_r() {
			return src_v_lost_r;
		}
		public void setSrc_v_lost_r(Float src_v_lost_r) {
			this.src_v_lost_r = src_v_lost_r;
		}
		public Float getSrc_a_lost_r() {
			return src_a_lost_r;
		}
		public void setSrc_a_lost_r(Float src_a_lost_r) {
			this.src_a_lost_r = src_a_lost_r;
		}
		public Float getDest_v_lost_r() {
			return dest_v_lost_r;
		}
		public void setDest_v_lost_r(Float dest_v_lost_r) {
			this.dest_v_lost_r = dest_v_lost_r;
		}
		public Float getDest_a_lost_r() {
			return dest_a_lost_r;
		}
		public void setDest_a_lost_r(Float dest_a_lost_r) {
			this.dest_a_lost_r = dest_a_lost_r;
		}
		
		
	}
