/*
 * Callback that hands a parsed ResponseContentTamplate back to its implementer.
 */
package com.sybevio.sshmt.http.protocol;

public interface IContentReportor {
   public void reportBackContent(ResponseContentTamplate respContent);
}
