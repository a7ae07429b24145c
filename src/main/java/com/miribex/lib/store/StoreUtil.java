/*
 * Gives the PreferencesUtil string get and save helpers under another name.
 */
package com.miribex.lib.store;

import com.miribex.lib.sysutillib.PreferencesUtil;

public class StoreUtil extends PreferencesUtil {
}
