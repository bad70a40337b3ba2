package cn.obvolor.db.entity;

/**
 * The total block of a call's callinfo: summary, stream figures and the client version line.
 */
public class TotalEntity {
	/**
	 * The setters keep references, so a summary changed after setSummary also changes this total.
	 */
	private SummaryEntity summary;
	private StreamSummaryEntity streamSummary;
	private String version;

	public SummaryEntity getSummary() {
		return summary;
	}

	public void setSummary(SummaryEntity summary) {
		this.summary = summary;
	}

	public StreamSummaryEntity getStreamSummary() {
		return streamSummary;
	}

	public void setStreamSummary(StreamSummaryEntity streamSummary) {
		this.streamSummary = streamSummary;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
