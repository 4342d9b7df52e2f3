/*
 * An empty public class with no fields or methods of its own.
 */
package com.tortetia.location.account.base;

public class AccountBase {
}
