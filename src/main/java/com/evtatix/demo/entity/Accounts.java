package com.evtatix.demo.entity;

/**
 * 
 * @desc 服务器下发的上网帐号（fields.accounts），与 ClientAccount 同为运营商帐号：id、account、password
 */
public class Accounts extends ClientAccount
{
}
