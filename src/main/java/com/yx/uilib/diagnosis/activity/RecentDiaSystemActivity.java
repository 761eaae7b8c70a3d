/*
 * Lists recent systems from DiaSystemDao, newest first, each shown as its title and time. A tap
 * loads the system's menu entry, folder, path id and title into ActiveSystem and then calls
 * active(). The menu entry is rebuilt by finding the nearest Menu.xml above the stored folder and
 * searching its parsed tree. onResume and onStop are passed on to ActiveSystem.
 */
package com.yx.uilib.diagnosis.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.corelib.util.FileUtils;
import com.yx.corelib.xml.loader.LocaleStrings;
import com.yx.corelib.xml.loader.MenuParser;
import com.yx.corelib.xml.model.Menu;
import com.yx.uilib.R;
import com.yx.uilib.app.BaseActivity;
import com.yx.uilib.db.bean.RecentSystemBean;
import com.yx.uilib.db.dao.DiaSystemDao;
import com.yx.uilib.diagnosis.engine.ActiveSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The systems diagnosed lately, newest first; choosing one enters it again. */
public class RecentDiaSystemActivity extends BaseActivity {
    private ActiveSystem activeSystem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        initTitleBarLeftButton();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.recent_systems);
        // The Handler is created in onCreate, so it runs on the main thread's looper.
        activeSystem = new ActiveSystem(this, new Handler());
        final List<RecentSystemBean> recents = new DiaSystemDao(this).queryRecentSystems();
        List<String> titles = new ArrayList<String>();
        for (RecentSystemBean r : recents) {
            titles.add(r.getTitle() + "  " + r.getTime());
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecentSystemBean r = recents.get(position);
                // menuEntry returns null when no Menu.xml lies above the folder, the path id is
                // null, parsing gives no root, or no entry matches; that null is passed on as it
                // is.
                activeSystem.setCurrMenu(menuEntry(r));
                activeSystem.setmPath(r.getPath());
                activeSystem.setmPathID(r.getPathId());
                // Slashes become ">" for display, so "Truck/Engine" becomes "Truck>Engine".
                activeSystem.setTitle(r.getTitle().replace("/", ">"));
                activeSystem.active();
            }
        });
    }

    /** The menu entry the system was entered from, in the vehicle's Menu.xml above its folder: its
     *  id is the path id's last, under the entry whose id comes first. */
    private static Menu menuEntry(RecentSystemBean r) {
        File dir = new File(r.getPath());
        // Starts at the stored folder itself, and the first folder holding a Menu.xml wins.
        while (dir != null && !new File(dir, "Menu.xml").isFile()) {
            dir = dir.getParentFile();
        }
        if (dir == null || r.getPathId() == null) {
            return null;
        }
        Menu root = new MenuParser(LocaleStrings.loadTable(dir.getPath() + "/StrTable.txt"))
                .parse(FileUtils.readFile(dir.getPath() + "/Menu.xml"));
        return root == null ? null : find(root, r.getPathId().split("/"));
    }

    private static Menu find(Menu parent, String[] ids) {
        for (Menu sub : parent.getSubMenus()) {
            // The search is depth-first and the first match wins. The last id must equal the
            // entry's id, and when there are two or more ids the first must equal its parent's id.
            // Middle ids are ignored: "A/B" matches an entry B whose parent is A, and "B" alone
            // matches the first B found.
            if (ids[ids.length - 1].equals(sub.getId()) && (ids.length == 1 || ids[0].equals(parent.getId()))) {
                return sub;
            }
            Menu found = find(sub, ids);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activeSystem.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activeSystem.onStop();
    }
}
