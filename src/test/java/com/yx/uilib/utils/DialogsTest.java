/*
 * Robolectric tests of the app's custom dialog builders, the DlgUtils save and rename dialogs, and
 * ToastUtils, all hosted by a bare Activity. Each test builds a dialog, types into its views and
 * clicks its buttons. It then checks view text, the listener calls, files in a TemporaryFolder, or
 * the latest toast or dialog recorded by Robolectric's shadows.
 */
package com.yx.uilib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.yx.corelib.model.Dtc;
import com.yx.corelib.util.FileUtils;
import com.yx.uilib.R;
import com.yx.uilib.customview.EditTextDialog;
import com.yx.uilib.customview.QuestionDlg;
import com.yx.uilib.customview.VINEditTextDialog;
import com.yx.uilib.customview.WaitDlg;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * A fresh folder per test, deleted afterwards, so saved records never collide across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test method, so each test gets its own freshly set-up
     * host activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    private static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void questionDialogShowsTextsAndRunsItsListeners() {
        final List<Integer> clicks = new ArrayList<>();
        // Records the button code and dismisses, so the dialog must end up hidden after the
        // clicks.
        DialogInterface.OnClickListener record = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
                dialog.dismiss();
            }
        };
        // Both the resource-id and the String overloads of the builder are used, so both paths are
        // covered.
        QuestionDlg dlg = new QuestionDlg.Builder(activity).setTitle(R.string.str_information)
                .setMessage("Exit the system?").setYesButton(R.string.sure, record)
                .setNoButton(activity.getString(R.string.cancel), record).create();
        dlg.show();
        assertEquals(activity.getString(R.string.str_information), text(dlg, R.id.dlg_title));
        assertEquals("Exit the system?", text(dlg, R.id.dlg_message));
        assertEquals(activity.getString(R.string.sure), text(dlg, R.id.dlg_yes));
        dlg.findViewById(R.id.dlg_yes).performClick();
        dlg.findViewById(R.id.dlg_no).performClick();
        // Yes must report BUTTON_POSITIVE (-1) and no BUTTON_NEGATIVE (-2). Both clicks are
        // recorded even though the first one already dismissed the dialog.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
        assertFalse(dlg.isShowing());
    }

    @Test
    public void inputDialogsHandBackWhatWasTypedAndWaitDialogUpdates() {
        EditTextDialog.Builder eb = new EditTextDialog.Builder(activity);
        // Lists the characters the builder strips from typed input.
        eb.setSpecialString("/\\:*?");
        EditTextDialog ed = eb.setTitle("name").setMessage("report").create();
        EditText edit = (EditText) ed.findViewById(R.id.dlg_edit);
        // " my/re:port " is trimmed and loses '/' and ':', giving "myreport" from both getters.
        edit.setText(" my/re:port ");
        assertEquals("myreport", eb.getMessage());
        assertEquals("myreport", eb.edittextValue());
        assertEquals(edit, eb.getMsgView());

        VINEditTextDialog.Builder vb = new VINEditTextDialog.Builder(activity);
        VINEditTextDialog vd = vb.setTitle("VIN").setTipContent("tip").setMessage(null).create();
        ((EditText) vd.findViewById(R.id.dlg_edit)).setText("lvsht2a52bb123456xyz");
        // The 20 typed characters are upper-cased and cut to 17, so "xyz" is dropped.
        assertEquals("LVSHT2A52BB123456", vb.getContent());
        assertEquals(VINEditTextDialog.MODE_NOMAL, vb.getMode());
        ((CheckBox) vd.findViewById(R.id.dlg_no_vin)).setChecked(true);
        // Ticking the no-VIN box switches the builder's mode from MODE_NOMAL to MODE_NO_VIN.
        assertEquals(VINEditTextDialog.MODE_NO_VIN, vb.getMode());

        WaitDlg.Builder wb = new WaitDlg.Builder(activity);
        WaitDlg wd = wb.setTitle(R.string.str_information).setMessage("Activating").create();
        wd.show();
        // The progress bar stays hidden until showProgressbar is called.
        assertEquals(View.GONE, wd.findViewById(R.id.dlg_progress).getVisibility());
        wd.showProgressbar();
        // The message is changed through the builder, yet the shown dialog's message view must
        // follow it.
        wb.updateMessage("Reading DTC");
        assertEquals("Reading DTC", text(wd, R.id.dlg_message));
        assertEquals(View.VISIBLE, wd.findViewById(R.id.dlg_progress).getVisibility());
    }

    /**
     * Builds a mutable one-item list holding a Dtc with the given fault code.
     */
    private List<Object> dtcs(String code) {
        Dtc dtc = new Dtc();
        dtc.setFaultCode(code);
        return new ArrayList<Object>(Arrays.asList(dtc));
    }

    @Test
    public void saveFileDialogWritesRecordAndAsksBeforeOverwriting() {
        String path = tmp.getRoot().getPath() + "/dtc_01.xml";
        DlgUtils.saveFileDlg(activity, dtcs("P0100"), path, "dtc");
        android.app.Dialog naming = ShadowDialog.getLatestDialog();
        // The proposed name is the file name of the path without ".xml", here "dtc_01".
        assertEquals("dtc_01", ((EditText) naming.findViewById(R.id.dlg_edit)).getText().toString());
        ((EditText) naming.findViewById(R.id.dlg_edit)).setText("engine");
        naming.findViewById(R.id.dlg_yes).performClick();
        // The record is saved under the typed name plus ".xml", in the folder of the given path.
        File saved = new File(tmp.getRoot(), "engine.xml");
        assertTrue(FileUtils.readFile(saved.getPath()).contains("faultCode=\"P0100\""));

        DlgUtils.saveFileDlg(activity, dtcs("P0200"), path, "dtc");
        naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.dlg_edit)).setText("engine");
        naming.findViewById(R.id.dlg_yes).performClick();
        // Saving again under "engine" finds engine.xml already present, so the cover_filename
        // question appears and the old record is still in place.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.cover_filename), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertTrue(FileUtils.readFile(saved.getPath()).contains("P0100"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled before checking, so any work the confirmation posts to the main
        // thread has run.
        ShadowLooper.idleMainLooper();
        assertTrue(FileUtils.readFile(saved.getPath()).contains("P0200"));
    }

    @Test
    public void showBuilderRenamesRecordInItsFolder() throws Exception {
        File rec = new File(tmp.getRoot(), "20260101_101010_EMS.xml");
        // createNewFile returns false if the file already exists, which the fresh temporary folder
        // rules out.
        assertTrue(rec.createNewFile());
        DlgUtils.showBuilder(activity, rec.getPath(), "dtc", rec.getPath());
        android.app.Dialog naming = ShadowDialog.getLatestDialog();
        // Only the suffix is checked: the proposed name must end with the record's "_EMS" part.
        assertTrue(((EditText) naming.findViewById(R.id.dlg_edit)).getText().toString().endsWith("_EMS"));
        ((EditText) naming.findViewById(R.id.dlg_edit)).setText("ems_fault");
        naming.findViewById(R.id.dlg_yes).performClick();
        // Renaming moves the record: the old file is gone and ems_fault.xml sits in the same
        // folder.
        assertFalse(rec.exists());
        assertTrue(new File(tmp.getRoot(), "ems_fault.xml").exists());
    }

    @Test
    public void toastShowsTheString() {
        // Uses the resource-id overload, and the toast must carry the resolved string.
        ToastUtils.showToast(activity, R.string.cover_filename);
        assertEquals(activity.getString(R.string.cover_filename), ShadowToast.getTextOfLatestToast());
    }
}
