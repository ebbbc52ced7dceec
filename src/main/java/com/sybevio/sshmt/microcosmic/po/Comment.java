/*
 * Empty marker interface with no methods, implemented by Dispatch and Reply.
 */
package com.sybevio.sshmt.microcosmic.po;

public interface Comment {

}
