/*
 * Shows each menu's caption in a plain text row, reading the caller's list by position. The
 * focused row is only a stored index, so callers must refresh the list after setLastFocusPos for
 * the highlight to move.
 */
package com.yx.uilib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yx.corelib.xml.model.Menu;
import com.yx.uilib.R;
import com.yx.uilib.utils.CheckPermissionUtil;

import java.util.List;

/** The rows of a diagnosis menu: caption; blocked items greyed, the last tapped one highlighted. */
public class ListMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<Menu> menus;
    /**
     * -1 matches no position, so no row is highlighted until one is set.
     */
    private int lastFocusPos = -1;

    public ListMenuAdapter(Context context, List<Menu> menus, String currentPath) {
        this.context = context;
        this.menus = menus;
    }

    public void setLastFocusPos(int position) {
        lastFocusPos = position;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Menu menu = menus.get(position);
        row.setText(menu.getCaption());
        row.setTextSize(18);
        row.setPadding(24, 24, 24, 24);
        // A true result from checkDiaPermission tints the row with menu_blocked.
        boolean blocked = CheckPermissionUtil.checkDiaPermission(menu.getPermission());
        row.setTextColor(context.getResources().getColor(blocked ? R.color.menu_blocked : R.color.dlg_text, null));
        // Always set, so a recycled row that was highlighted goes back to transparent.
        row.setBackgroundColor(position == lastFocusPos ? context.getResources().getColor(R.color.menu_focus, null) : Color.TRANSPARENT);
        return row;
    }
}
