/*
 * Declares the account and guest checks a platform answers about the local user and other devices.
 * Encrypted account and household strings come in generate and compare pairs that take the same
 * two keys and nonce; these and getHashedAccount report failure through EncryptionException.
 * addNewRequest and listenForRequest both take a Device, the latter also a timeout.
 */
package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.transport.EncryptionException;

/**
 * Answers account and guest questions about the local user and other devices.
 */
public interface AccountInfoProvider {
    public int getHashedAccount() throws EncryptionException;

    public boolean connectedPrivately(String channel, Device otherDevice);

    public boolean hasGuestPrivileges(Device device);

    public boolean sameAccount(String encryptedAccountInfo, String firstKey, String secondKey,
            long nonce) throws EncryptionException;

    public boolean sameHousehold(String encryptedHouseholdInfo, String firstKey,
            String secondKey, long nonce) throws EncryptionException;

    public String generateEncryptedAccountInfo(String firstKey, String secondKey, long nonce)
            throws EncryptionException;

    public String generateEncryptedHouseholdInfo(String firstKey, String secondKey, long nonce)
            throws EncryptionException;

    public void addNewRequest(Device device);

    public boolean listenForRequest(Device device, long timeout);
}
