package com.sybevio.sshmt.newadded.model.order;

/**
 * Declares no fields or methods.
 */
public class AddressDetailItem {
}
