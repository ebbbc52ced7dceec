/*
 * Declares an empty class with no fields or methods.
 */
package com.sybevio.sshmt.newadded.controllers;

public class AddressDetailController {
}
