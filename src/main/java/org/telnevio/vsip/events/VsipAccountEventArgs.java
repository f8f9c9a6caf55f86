/*
 * Carries an account event type and lets a listener add an account through the account service of
 * the engine singleton.
 */
package org.telnevio.vsip.events;

import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.service.impl.VsipAccountService;

public class VsipAccountEventArgs {
	private VsipAccountEventTypes vsipAccountEventTypes;
	public VsipAccountEventArgs(VsipAccountEventTypes eventTypes) {
		vsipAccountEventTypes = eventTypes;
	}

	public VsipAccountEventTypes getEventType() {
		return vsipAccountEventTypes;
	}
	
	public void addAccount(Account account) {
		// Fetches the service from the engine on each call instead of keeping a reference.
		VsipAccountService mAccountService = VsipEngine.getInstance().getAccountService();
		mAccountService.addAccount2(account);
	}
}
