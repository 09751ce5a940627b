package com.fentenix.account.channel.ipay.response;

/**
 * 注册应答：与登录应答相同，带回新账号的账号信息。
 */
public class RegisterResponse extends LoginResponse {
}
