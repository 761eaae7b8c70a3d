/*
 * Rebuilds the home list each time the screen resumes by parsing every entry under the diagnosis
 * root. It keeps the parsed menus and their folders in two lists that share the list's positions.
 * A tapped row looks up both lists by its position and hands the menu tree and paths to the menu
 * screen. Each button below the list opens one screen, and some of them need a signed-in user
 * first.
 */
package com.yx.hcxr.d60;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.FileUtils;
import com.yx.corelib.xml.loader.LocaleStrings;
import com.yx.corelib.xml.loader.MenuParser;
import com.yx.corelib.xml.model.Menu;
import com.yx.uilib.R;
import com.yx.uilib.app.BaseActivity;
import com.yx.uilib.app.UpgradeVehicleActivity;
import com.yx.uilib.app.YxApplication;
import com.yx.uilib.diagnosis.activity.RecentDiaSystemActivity;
import com.yx.uilib.systemsetting.BindVdiActivity;
import com.yx.uilib.systemsetting.CaseUploadActivity;
import com.yx.uilib.systemsetting.HelpActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen: the vehicles under the diagnosis root (each folder with a Menu.xml), which open
 * their diagnosis menu, and the screens a user opens from home.
 */
public class ATSMainActivity extends BaseActivity {
    /**
     * vehicles and menus run in parallel: index i in each list, and in the captions shown, belongs
     * to the same folder. openVehicle relies on this.
     */
    private final List<File> vehicles = new ArrayList<File>();
    private final List<Menu> menus = new ArrayList<Menu>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_home);
        initTitleBarLeftButton();
        initTitle("");
        ((TextView) findViewById(R.id.title_text)).setText(R.string.app_name);
        ListView list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openVehicle(position);
            }
        });
        // Case upload and VDI binding need a signed-in user, while recent systems, help and
        // vehicle upgrade open directly.
        open(R.id.home_recent, RecentDiaSystemActivity.class, false);
        open(R.id.home_help, HelpActivity.class, false);
        open(R.id.home_case_upload, CaseUploadActivity.class, true);
        open(R.id.home_bind_vdi, BindVdiActivity.class, true);
        open(R.id.home_update, UpgradeVehicleActivity.class, false);
    }

    /** A screen that needs the user opens sign-in first while nobody is signed in, as a system does. */
    private void open(int button, final Class<?> screen, final boolean needsUser) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at click time, so signing in later unlocks the button without
                // rebuilding the screen.
                if (needsUser && AppConfig.currentUser == null) {
                    YxApplication.getACInstance().startLoginActivity(ATSMainActivity.this, new Intent().putExtra("type", 0));
                } else {
                    startActivity(new Intent(ATSMainActivity.this, screen));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // each time home shows: the title bar's VIN, dealer number and recording state
        initTitleBarRightButton();
        super.onResume();
        loadVehicles();
    }

    /** The vehicles, by their menu's caption in the current language. */
    private void loadVehicles() {
        // Cleared first so that a resume rebuilds the list from scratch instead of appending
        // duplicates.
        vehicles.clear();
        menus.clear();
        List<String> captions = new ArrayList<String>();
        // listFiles returns null when the root is missing or cannot be read. That leaves the list
        // empty and shows the no-vehicle text.
        File[] dirs = new File(AppConfig.getRootPath()).listFiles();
        if (dirs != null) {
            // Sorted by path name, so the order stays the same between visits.
            Arrays.sort(dirs);
            for (File dir : dirs) {
                Menu menu = new MenuParser(LocaleStrings.loadTable(dir.getPath() + "/StrTable.txt"))
                        .parse(FileUtils.readFile(dir.getPath() + "/Menu.xml"));
                // An entry for which parse returns no menu is left out, so it takes no position in
                // either list.
                if (menu != null) {
                    vehicles.add(dir);
                    menus.add(menu);
                    captions.add(menu.getCaption());
                }
            }
        }
        ((TextView) findViewById(R.id.content)).setText(vehicles.isEmpty() ? R.string.no_vehicle : R.string.vehicle_list);
        ((ListView) findViewById(R.id.list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, captions));
    }

    private void openVehicle(int position) {
        Menu menu = menus.get(position);
        AppConfig.vehicleModel = menu.getCaption();
        Intent intent = new Intent();
        // The whole menu tree goes as a Serializable extra, and the caption is also passed as the
        // menu path.
        intent.putExtra("menu", menu);
        intent.putExtra(AppConfig.KEY_MENU_PATH, menu.getCaption());
        intent.putExtra(AppConfig.KEY_CAPTION_ID, menu.getId());
        // The folder path is passed with a trailing slash.
        intent.putExtra(AppConfig.KEY_CURRENT_PATH, vehicles.get(position).getPath() + "/");
        YxApplication.getACInstance().startListMenuActivity(this, intent);
    }
}
