/*
 * A RelativeLayout whose filter icon, once inflated, opens a popup menu listing the three
 * FilterState values. Choosing an entry turns the menu item id back into a FilterState and passes
 * it to filterTapListener, which a screen can set with setFilterTapListener before or after
 * inflation. Child views are found through getCachedView, which memoizes findViewById in
 * viewCache.
 */
package com.fentatro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.fentatro.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The top bar of the main screen: hamburger, filter and dropdown icons. The filter icon opens a
 * menu of the FilterState values and hands the chosen one to filterTapListener.
 */

public final class DrawerFrame extends RelativeLayout {
    /**
     * Which activities the home list shows. The order is the API's: ordinal 0, 1 and 2 are
     * requested as /get-activities/1, /2 and /3.
     */
    public enum FilterState {
        PERSONAL,
        SHARED_BY_ME,
        SHARED_BY_OTHERS
    }

    /**
     * When the constructor received a null context, onFinishInflate skips all setup.
     */
    public Context context;
    /**
     * Child views looked up by id, filled lazily by getCachedView and never cleared.
     */
    public HashMap viewCache;
    /**
     * May stay null; the menu click handler checks it before every call.
     */
    public Function1<? super FilterState, Unit> filterTapListener;

    public DrawerFrame(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        context = ctx;
    }

    public final void setFilterTapListener(Function1<? super FilterState, Unit> filterTapListener) {
        this.filterTapListener = filterTapListener;
    }

    public final ImageView getImgDropDown() {
        // The cast throws ClassCastException if the view with that id is not an ImageView; a
        // missing view gives null.
        return (ImageView) getCachedView(R.id.img_dropdown_icon);
    }

    /**
     * The filter icon listener is attached once, here, and reads filterTapListener when an entry
     * is chosen.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // PopupMenu needs a context, so without one nothing is wired and the view keeps its XML
        // visibility.
        if (context != null) {

            setVisibility(View.VISIBLE);

            final ImageView img_filter_icon = (ImageView) getCachedView(R.id.img_filter_icon);
            // Without the icon in the layout, no listener is attached and no filter can be chosen
            // from this bar.
            if (img_filter_icon != null) img_filter_icon.setOnClickListener(new OnClickListener() {
                public final void onClick(View it) {
                    // Each entry's item id is the ordinal of its FilterState.
                    PopupMenu popupMenu = new PopupMenu(context, img_filter_icon);
                    Menu menu = popupMenu.getMenu();
                    // The third argument is the display order, so entries appear as personal,
                    // shared by me, shared by others; the last is the title's string resource.
                    menu.add(Menu.NONE, FilterState.PERSONAL.ordinal(), 0, R.string.filter_personal);
                    menu.add(Menu.NONE, FilterState.SHARED_BY_ME.ordinal(), 1, R.string.filter_shared_by_me);
                    menu.add(Menu.NONE, FilterState.SHARED_BY_OTHERS.ordinal(), 2, R.string.filter_shared_by_others);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            Function1<? super FilterState, Unit> filterTapListener = DrawerFrame.this.filterTapListener;
                            // With no listener set, a choice does nothing.
                            if (filterTapListener != null) {
                                // values()[itemId] undoes ordinal(): choosing the second entry
                                // gives item id 1 and so SHARED_BY_ME. An entry whose id is not a
                                // valid ordinal would throw ArrayIndexOutOfBoundsException here.
                                filterTapListener.invoke(FilterState.values()[item.getItemId()]);
                            }
                            // Returning true marks the click as handled.
                            return true;
                        }
                    });
                    // A fresh menu is built on every tap, so nothing carries over between taps.
                    popupMenu.show();
                }
            });
        }
    }


    /**
     * A stored null reads like an absent key, so a missing view is searched again on every call.
     */
    public View getCachedView(int key) {
        // The map is made on first use, so no lookup happens before a child is requested.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View value = (View) viewCache.get(key);
        if (value == null) {
            value = findViewById(key);
            // Found views are kept, so a second call for R.id.img_filter_icon returns the stored
            // view without searching the tree.
            viewCache.put(key, value);
        }
        return value;
    }
}
