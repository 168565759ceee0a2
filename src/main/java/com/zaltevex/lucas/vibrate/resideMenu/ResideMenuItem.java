/*
 * One menu row: it inflates its own icon-and-title layout, fills it from a drawable resource ID
 * and a string, and is placed in the left menu by ResideMenu.addMenuItem.
 */
package com.zaltevex.lucas.vibrate.resideMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevex.lucas.vibrate.R;

public final class ResideMenuItem extends LinearLayout {

    //A item of the menu, with two component--icon and title.
    private ImageView icon;
    private TextView title;

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.residemenu_item, this);    //Get layout of menu item
        this.icon = (ImageView) findViewById(R.id.iv_icon);
        this.title = (TextView) findViewById(R.id.tv_title);
        // The icon argument is a drawable resource ID, not an image.
        this.icon.setImageResource(icon);
        this.title.setText(title);
    }


}
