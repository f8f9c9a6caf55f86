package org.telnevio.vsip.service;

import org.telnevio.vsip.model.Account;

/**
 * SIP account management: add, update and delete accounts, and register them all again.
 * Results are 0 or a native result on success and negative on failure.
 */
public interface IVsipAccountService {

    int addAccount(Account account);

    int updateAccount(Account account);

    int deleteAccount(Account account);

    /**
     * Deletes by native account id.
     */
    int deleteAccount(int id);

    int reregistrationAll();
}
