/*
 * Static holder for the logged-in account; logout resets it to 0.
 */
package com.vc.demo.activity;

public class AccountManager
{
    public static long myAccount;
}
