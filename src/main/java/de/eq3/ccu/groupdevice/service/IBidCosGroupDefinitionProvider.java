/*
 * Group definition provider that also hands out all BidCoS group definitions as a list.
 */
package de.eq3.ccu.groupdevice.service;

import de.eq3.ccu.groupdevice.service.internal.bidcos.BidCosGroupDefinition;
import de.eq3.lib.groupadministration.IGroupDefinitionProvider;

import java.util.List;

public interface IBidCosGroupDefinitionProvider extends
		IGroupDefinitionProvider {

	public List<BidCosGroupDefinition> getAllBidCosGroupDefinitions();
}
