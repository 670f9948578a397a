/*
 * Stand-in for the TopOn/AnyThink ad SDK, which can't be had: no ad service is rebuilt. It serves
 * no ad: every load reports a failure to the listener the app gave, nothing is ever ready and no
 * reward is ever given.
 */
package com.anythink.core.api;

public class ATAdInfo {
}
