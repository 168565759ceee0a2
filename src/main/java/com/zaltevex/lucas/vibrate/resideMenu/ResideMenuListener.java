/*
 * Declares no methods; ResideMenu only stores an instance passed to setMenuListener.
 */
package com.zaltevex.lucas.vibrate.resideMenu;

public interface ResideMenuListener {
}
