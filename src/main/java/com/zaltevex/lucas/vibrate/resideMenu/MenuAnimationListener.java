/*
 * Finishes the open and close animations of a ResideMenu. openMenu and closeMenu set the open flag
 * before starting the animator, so both callbacks see the new state. An opening animation shows
 * the active menu layout at its start. At the end, the listener turns content interception and the
 * click-to-close listener on or off, and after a close it hides the layout.
 */
package com.zaltevex.lucas.vibrate.resideMenu;

import android.view.View;

import com.nineoldandroids.animation.Animator;

final class MenuAnimationListener implements Animator.AnimatorListener {

    final ResideMenu menu;

    MenuAnimationListener(ResideMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (menu.isMenuOpened()) {
            menu.activeMenuLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // While the menu is open, the content wrapper takes every touch, so a tap reaches
        // clickListener and closes the menu instead of reaching the activity's views.
        if (menu.isMenuOpened()) {
            menu.contentView.setInterceptEnabled(true);
            menu.contentView.setOnClickListener(menu.clickListener);
        } else {
            menu.contentView.setInterceptEnabled(false);
            menu.contentView.setOnClickListener(null);
            // The null check covers a close that ends before any direction has set
            // activeMenuLayout.
            if (menu.activeMenuLayout != null)
                menu.activeMenuLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
