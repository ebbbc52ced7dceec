package com.sybevio.sshmt.common;

/**
 * 本地用户信息，由应答 body.LOCALUSER 映射后存入 UserSession；其内容目前无人读取。
 */
public class LocalUser {
}
