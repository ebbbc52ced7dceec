/*
 * Extends BodyEntity with a toGetString that always returns null instead of query text.
 */
package com.sybevio.sshmt.newadded.model.login;

import com.sybevio.sshmt.newadded.domain.sshmt.BodyEntity;

public class LoginRequestBodyEnity extends BodyEntity {
    @Override
    public String toGetString() {
        return null;
    }

}
