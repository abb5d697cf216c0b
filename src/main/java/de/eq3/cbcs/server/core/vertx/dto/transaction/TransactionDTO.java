package de.eq3.cbcs.server.core.vertx.dto.transaction;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class TransactionDTO extends AbstractDataTransferObject {

	private int transactionId;

	public TransactionDTO() {
	}

	public TransactionDTO(int transactionId) {
		this.transactionId = transactionId;
	}

	/**
	 * @return the transactionId
	 */
	public int getTransactionId() {
		return this.transactionId;
	}

	/**
	 * @param transactionId the transactionId to set
	 */
	public void setTransactionId(int transactionId) {
		this.transactionId = transactionId;
	}

	/**
	 * Initializes the internal data structures of this JSON object
	 */
	@Override
	public void init(JsonObject jsonObject) {
		super.init(jsonObject);

		this.transactionId = jsonObject.getInteger("transaction.id");
	}

	/**
	 * Converts the internal data structures of this JSON object to a JsonObject
	 */
	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put("transaction.id", this.transactionId);
		return jsonObject;
	}

}
