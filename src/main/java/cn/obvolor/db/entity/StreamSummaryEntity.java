/*
 * Holds received-stream figures for audio, video and FEC, each as a float rate, an int loss count
 * and an int received count, plus a float FEC recovery rate. The rates are stored, not computed,
 * so recvAudioLossR is never derived from recvAudioLoss and recvAudio here. Rates default to -1
 * and counts to 0.
 */
package cn.obvolor.db.entity;

public class StreamSummaryEntity {

	/**
	 * A caller deriving a rate from the counts gets 0 from int division for any loss below the
	 * total: 3 / 100 is 0, and a float cast is needed to get 0.03. A zero received count must be
	 * handled before dividing.
	 */
	private float recvAudioLossR = -1;// 音频接收丢包率
	private int recvAudioLoss;// 音频接收丢包
	private int recvAudio;// 音频接收数据
	private float recvVideoLossR = -1;// 视频接收丢包率
	private int recvVideoLoss;// 视频接收丢包
	private int recvVideo;// 视频接收数据
	private float recvFecLossR = -1;// FEC接收丢包率
	private int recvFecLoss;// FEC接收丢包
	private int recvFec;// FEC接收数据
	private float recvFecLostR = -1;// FEC恢复丢包率

	public float getRecvAudioLossR() {
		return recvAudioLossR;
	}

	public void setRecvAudioLossR(float recvAudioLossR) {
		this.recvAudioLossR = recvAudioLossR;
	}

	public int getRecvAudioLoss() {
		return recvAudioLoss;
	}

	public void setRecvAudioLoss(int recvAudioLoss) {
		this.recvAudioLoss = recvAudioLoss;
	}

	public int getRecvAudio() {
		return recvAudio;
	}

	public void setRecvAudio(int recvAudio) {
		this.recvAudio = recvAudio;
	}

	public float getRecvVideoLossR() {
		return recvVideoLossR;
	}

	public void setRecvVideoLossR(float recvVideoLossR) {
		this.recvVideoLossR = recvVideoLossR;
	}

	public int getRecvVideoLoss() {
		return recvVideoLoss;
	}

	public void setRecvVideoLoss(int recvVideoLoss) {
		this.recvVideoLoss = recvVideoLoss;
	}

	public int getRecvVideo() {
		return recvVideo;
	}

	public void setRecvVideo(int recvVideo) {
		this.recvVideo = recvVideo;
	}

	public float getRecvFecLossR() {
		return recvFecLossR;
	}

	public void setRecvFecLossR(float recvFecLossR) {
		this.recvFecLossR = recvFecLossR;
	}

	public int getRecvFecLoss() {
		return recvFecLoss;
	}

	public void setRecvFecLoss(int recvFecLoss) {
		this.recvFecLoss = recvFecLoss;
	}

	public int getRecvFec() {
		return recvFec;
	}

	public void setRecvFec(int recvFec) {
		this.recvFec = recvFec;
	}

	public float getRecvFecLostR() {
		return recvFecLostR;
	}

	public void setRecvFecLostR(float recvFecLostR) {
		this.recvFecLostR = recvFecLostR;
	}

}
