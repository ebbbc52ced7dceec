/*
 * Declares an empty class with no fields or methods.
 */
package com.sybevio.sshmt.newadded.domain.sshmt;

public class ParamsEntity {
}
