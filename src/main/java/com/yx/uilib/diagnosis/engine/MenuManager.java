package com.yx.uilib.diagnosis.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.yx.corelib.remote.RemoteBean;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.xml.model.Menu;
import com.yx.uilib.R;
import com.yx.uilib.app.YxApplication;
import com.yx.uilib.utils.CheckPermissionUtil;

import java.util.List;

/**
 * A tap on a diagnosis menu item: an item with sub-items opens the next menu screen, a system
 * entry is entered (activated) through ActiveSystem, and an entry of type DiaReport or
 * SelfDiagnosis opens, through ActiveSystem, the whole-vehicle scan of its folder's DiaReport.xml. Items are those the screen shows, sorted by
 * diagnosis permission; a vehicle the user has no permission for stays blocked.
 */
public class MenuManager {
    private final Activity activity;
    private final List<Menu> items;
    private final String currentPath;
    private final ActiveSystem activeSystem;
    private String mCaption;
    private String mCaptionID;

    public MenuManager(Activity activity, Menu menu, String currentPath, Handler handler) {
        this.activity = activity;
        // sorted once, as the screen sorts the items it shows
        this.items = CheckPermissionUtil.sortByDiaPermission(menu.getSubMenus());
        this.currentPath = currentPath;
        this.activeSystem = new ActiveSystem(activity, handler);
    }

    public void setmCaption(String caption) {
        mCaption = caption;
    }

    public void setmCaptionID(String captionID) {
        mCaptionID = captionID;
    }

    public void handleMenuClick(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        Menu item = items.get(position);
        if (CheckPermissionUtil.checkPermission(item)) {
            Toast.makeText(activity, R.string.no_use_permission, Toast.LENGTH_SHORT).show();
            return;
        }
        String caption = mCaption == null || mCaption.isEmpty() ? item.getCaption() : mCaption + ">" + item.getCaption();
        String path = currentPath + (item.getPath() == null ? "" : item.getPath());
        if (!item.getSubMenus().isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("menu", item);
            intent.putExtra(AppConfig.KEY_MENU_PATH, caption);
            intent.putExtra(AppConfig.KEY_CAPTION_ID, item.getId());
            intent.putExtra(AppConfig.KEY_CURRENT_PATH, path);
            YxApplication.getACInstance().startListMenuActivity(activity, intent);
        } else {
            activeSystem.setCurrMenu(item);
            activeSystem.setDiaReport("DiaReport".equals(item.getType()));
            activeSystem.setSelfDiagnosis("SelfDiagnosis".equals(item.getType()));
            activeSystem.setmPathID(mCaptionID == null ? item.getId() : mCaptionID + "/" + item.getId());
            activeSystem.setTitle(caption);
            activeSystem.setmPath(path);
            activeSystem.active();
        }
    }

    public void onResume() {
        activeSystem.onResume();
    }

    public void onStop() {
        activeSystem.onStop();
    }

    /**
     * Remote diagnosis: the tablet helped from afar tells the controlling one that a system was
     * entered (43: folder, title, quit function) or could not be (44).
     */
    public void onSubEvent(RemoteBean bean) {
        if (bean.getCommand() == 43) {
            Intent intent = new Intent();
            intent.putExtra("SystemPath", bean.getArg1());
            intent.putExtra("SystemCaption", bean.getArg4());
            intent.putExtra("QuitFuntion", bean.getArg5());
            intent.putExtra(AppConfig.EXTRA_PARENT_TYPE, "parent");
            YxApplication.getACInstance().startFunctionListActivity(activity, intent);
        } else if (bean.getCommand() == 44) {
            Toast.makeText(activity, R.string.active_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
