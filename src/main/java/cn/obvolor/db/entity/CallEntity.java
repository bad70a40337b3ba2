/*
 * Holds the parts of one call record as plain bean properties: lists of event and path-switch
 * entities, a collection of voip entities, stream and total entities, raw strings and two
 * counters. It has no logic; each setter stores the given reference as-is and each getter returns
 * it, so callers share, and may change, the same lists.
 */
package cn.obvolor.db.entity;

import cn.obvolor.dto.FlashVoipEntity;
import cn.obvolor.dto.ParamExtDTO;

import java.util.Collection;
import java.util.List;

public class CallEntity {
	private List<EventEntity> event;
	private String param;
	private List<PathSwitchEntity> pathswitch;
	private String punch;
	private StreamEntity stream;
	private TotalEntity total;
	/**
	 * Typed as Collection rather than List, so callers can pass any collection, but readers get no
	 * index access.
	 */
	private Collection<VoipEntity> voip;
	private List<String> others;
	private ParamExtDTO paramExt;
	/**
	 * Both counters are primitive ints, so an entity that was never filled reads 0 rather than
	 * null.
	 */
	private int recordCount;
	private int realCount;
	private boolean isComlogRec;
	private FAdjustEntity flashAdjust;
	private String flashmarkToCallInfo;
	private FlashVoipEntity flashVoip;
	
	/**
	 * A no-argument constructor, so bean tools can build an empty instance and fill it through the
	 * setters.
	 */
	public CallEntity() {
		super();
	}
	
	/**
	 * Under JavaBean naming this pair describes a boolean property called comlogRec, not
	 * isComlogRec.
	 */
	public boolean isComlogRec() {
		return isComlogRec;
	}
	public void setComlogRec(boolean isComlogRec) {
		this.isComlogRec = isComlogRec;
	}
	public List<EventEntity> getEvent() {
		return event;
	}
	public void setEvent(List<EventEntity> event) {
		this.event = event;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public List<PathSwitchEntity> getPathswitch() {
		return pathswitch;
	}
	public void setPathswitch(List<PathSwitchEntity> pathswitch) {
		this.pathswitch = pathswitch;
	}
	public String getPunch() {
		return punch;
	}
	public void setPunch(String punch) {
		this.punch = punch;
	}
	public StreamEntity getStream() {
		return stream;
	}
	public void setStream(StreamEntity stream) {
		this.stream = stream;
	}
	public TotalEntity getTotal() {
		return total;
	}
	public void setTotal(TotalEntity total) {
		this.total = total;
	}
	public Collection<VoipEntity> getVoip() {
		return voip;
	}
	public void setVoip(Collection<VoipEntity> voip) {
		this.voip = voip;
	}
	
	
	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public int getRealCount() {
		return realCount;
	}

	public void setRealCount(int realCount) {
		this.realCount = realCount;
	}

	public List<String> getOthers() {
		return others;
	}

	public void setOthers(List<String> others) {
		this.others = others;
	}

	public ParamExtDTO getParamExt() {
		return paramExt;
	}

	public void setParamExt(ParamExtDTO paramExt) {
		this.paramExt = paramExt;
	}

	public FAdjustEntity getFlashAdjust() {
		return flashAdjust;
	}

	public void setFlashAdjust(FAdjustEntity flashAdjust) {
		this.flashAdjust = flashAdjust;
	}

	/**
	 * Kept as a raw string; nothing here parses it.
	 */
	public String getFlashmarkToCallInfo() {
		return flashmarkToCallInfo;
	}

	public void setFlashmarkToCallInfo(String flashmarkToCallInfo) {
		this.flashmarkToCallInfo = flashmarkToCallInfo;
	}

	public FlashVoipEntity getFlashVoip() {
		return flashVoip;
	}

	public void setFlashVoip(FlashVoipEntity flashVoip) {
		this.flashVoip = flashVoip;
	}
	
}
