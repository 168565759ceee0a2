package com.zaltevex.lucas.vibrate.resideMenu;

import android.view.View;

final class MenuAnimationListener implements com.a.a.b {

    final ResideMenu menu;

    MenuAnimationListener(ResideMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void a(com.a.a.a_2 arg0) {
        // When the menu is open, its layout is made visible.
        if (menu.isMenuOpened()) {
            menu.activeMenuLayout.setVisibility(View.VISIBLE);
            if (menu.menuListener != null) {
                ResideMenuListener listener = menu.menuListener;
            }
        }
    }

    @Override
    public final void b(com.a.a.a_2 arg0) {
        if (menu.isMenuOpened()) {
            // While open, interception sends every touch on the content to its own click listener,
            // so a tap closes the menu.
            menu.contentView.setInterceptEnabled(true);
            menu.contentView.setOnClickListener(menu.clickListener);
        } else {
            menu.contentView.setInterceptEnabled(false);
            menu.contentView.setOnClickListener(null);
            // Null when no direction has been prepared yet.
            if (menu.activeMenuLayout != null)
                menu.activeMenuLayout.setVisibility(View.GONE);
            if (menu.menuListener != null) {
                ResideMenuListener listener = menu.menuListener;
            }
        }
    }
}
