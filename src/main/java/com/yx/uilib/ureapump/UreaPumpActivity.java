/*
 * Main screen for a urea-pump system. It lists the function units named by the MainUiConfig items,
 * in their order, with each item's caption.
 */
package com.yx.uilib.ureapump;

import com.yx.corelib.xml.function.FunctionUnit;
import com.yx.corelib.xml.model.ConfigLoader;
import com.yx.uilib.diagnosis.activity.FunctionListActivity;

import java.util.ArrayList;
import java.util.List;

/** A urea-pump system's main screen: the items of its UIMain.xml, each running its function. */
public class UreaPumpActivity extends FunctionListActivity {
    @Override
    protected List<FunctionUnit> functions() {
        List<FunctionUnit> list = new ArrayList<FunctionUnit>();
        // Item ids that ConfigLoader does not resolve are skipped, so the list can be shorter than
        // MainUiConfig.
        for (String[] item : MainUiConfig.getItems()) {
            FunctionUnit unit = ConfigLoader.getFunctionUnit(item[1]);
            if (unit != null) {
                // The caption from UIMain.xml is written onto the unit that ConfigLoader returned.
                unit.setCaption(item[0]);
                list.add(unit);
            }
        }
        return list;
    }
}
