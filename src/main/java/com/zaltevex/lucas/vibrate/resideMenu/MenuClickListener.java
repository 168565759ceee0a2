/*
 * Closes the menu when the shrunken content view is tapped; MenuAnimationListener attaches this
 * listener only while the menu is open, and the check guards taps during a close.
 */
package com.zaltevex.lucas.vibrate.resideMenu;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {

    final ResideMenu menu;

    MenuClickListener(ResideMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        if (menu.isMenuOpened())
            menu.closeMenu();
    }
}
