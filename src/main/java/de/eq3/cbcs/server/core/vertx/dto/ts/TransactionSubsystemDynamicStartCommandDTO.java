/*
 * Start command for a dynamic transaction that can narrow what it requests. It does so with an
 * optional list index and a start/end index byte pair. The list index is an Integer so that null
 * can mean "not set", which isListIndexSet tests. The byte pair defaults to 0x00 through 0xFF, the
 * whole unsigned byte range. Constructors chain so that each longer form sets only its extra
 * fields. The link-config DTO extends this class and reuses all of these fields.
 */
package de.eq3.cbcs.server.core.vertx.dto.ts;

import io.vertx.core.json.JsonObject;

public class TransactionSubsystemDynamicStartCommandDTO extends TransactionSubsystemDynamicCommandDTO
{
	private static final String JSON_ELEMENT_LIST_INDEX 	= "list.index";
	private static final String JSON_ELEMENT_INDEX_START	= "index.start";
	private static final String JSON_ELEMENT_INDEX_END		= "index.end";
	
	public TransactionSubsystemDynamicStartCommandDTO()
	{
	}

	public TransactionSubsystemDynamicStartCommandDTO(String accessPointId, String deviceId,
			TransactionSubsystemCommandType commandType, String callerId, int requestId, int channelIndex)
	{
		super(accessPointId, deviceId, commandType, callerId, requestId, channelIndex);
	}

	/**
	 * Delegates to the shorter constructor, then sets only the list index; the byte pair keeps its
	 * field defaults.
	 */
	public TransactionSubsystemDynamicStartCommandDTO(String accessPointId, String deviceId,
			TransactionSubsystemCommandType commandType, String callerId, int requestId, int channelIndex,
			Integer listIndex)
	{
		this(accessPointId, deviceId, commandType, callerId, requestId, channelIndex);
		this.listIndex = listIndex;
	}

	public TransactionSubsystemDynamicStartCommandDTO(String accessPointId, String deviceId,
			TransactionSubsystemCommandType commandType, String callerId, int requestId, int channelIndex,
			Integer listIndex, byte indexStart, byte indexEnd)
	{
		this(accessPointId, deviceId, commandType, callerId, requestId, channelIndex, listIndex);
		this.indexStart = indexStart;
		this.indexEnd = indexEnd;
	}
	
	/**
	 * Null means no list index was given.
	 */
	private Integer listIndex = null;
	private byte indexStart = 0x00;
	/**
	 * 0xFF cast to byte is -1 as a signed Java byte and 255 when read as unsigned.
	 */
	private byte indexEnd = (byte) 0xFF;
	
	/**
	 * @return the listIndex
	 */
	public Integer getListIndex()
	{
		return listIndex;
	}

	/**
	 * @param listIndex the listIndex to set
	 */
	public void setListIndex(Integer listIndex)
	{
		this.listIndex = listIndex;
	}
	
	/**
	 * @return the indexStart
	 */
	public byte getIndexStart()
	{
		return indexStart;
	}

	/**
	 * @param indexStart the indexStart to set
	 */
	public void setIndexStart(byte indexStart)
	{
		this.indexStart = indexStart;
	}

	/**
	 * @return the indexEnd
	 */
	public byte getIndexEnd()
	{
		return indexEnd;
	}

	/**
	 * @param indexEnd the indexEnd to set
	 */
	public void setIndexEnd(byte indexEnd)
	{
		this.indexEnd = indexEnd;
	}


	/**
	 * Convenience to check if listIndex is set
	 * @return TRUE if listIndex is set
	 */
	public boolean isListIndexSet()
	{
		return this.listIndex != null;
	}

	@Override
	public void init(JsonObject json)
	{
		super.init(json);
		
		// With a null fallback, an absent key leaves listIndex null, so isListIndexSet stays
		// false.
		this.listIndex = json.getInteger(JSON_ELEMENT_LIST_INDEX, null);
		// The int is narrowed to byte, keeping only its low 8 bits: 255 becomes -1 and 300 becomes
		// 44. The fallbacks 0 and 255 give the same bytes as the field initialisers.
		this.indexStart = (byte) json.getInteger(JSON_ELEMENT_INDEX_START, 0x00).intValue();
		this.indexEnd = (byte) json.getInteger(JSON_ELEMENT_INDEX_END, 0xFF).intValue();
	}
	
	/**
	 * The byte fields go out as signed values, so the default end index is written as -1. Init
	 * reads -1 and its cast keeps -1, so the byte survives a round trip. A null listIndex is
	 * written under its key as null.
	 */
	@Override
	public JsonObject toJson()
	{
		final JsonObject jo = super.toJson();
		jo.put(JSON_ELEMENT_LIST_INDEX, listIndex);
		jo.put(JSON_ELEMENT_INDEX_START, indexStart);
		jo.put(JSON_ELEMENT_INDEX_END, indexEnd);
		return jo;
	}
}
