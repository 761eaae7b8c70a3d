/*
 * Shows the app's Android dialogs: progress, wait and information boxes kept in one shared static
 * field, and save dialogs that write recordings or ECU configurations to XML files. The save flows
 * chain together: a naming dialog proposes a name from the given path and checks whether the .xml
 * target exists. It then either writes at once or opens an overwrite prompt whose No button leads
 * back to a naming dialog. ECU config maps are written by saveEcuConfig, and recording lists by
 * writeFile according to a type string. Every method that sets an owner casts the context to
 * Activity.
 */
package com.yx.uilib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Xml;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.model.EcuSaveConfigBean;
import com.yx.corelib.xml.loader.XmlFileWriter;
import com.yx.uilib.R;
import com.yx.uilib.customview.EditTextDialog;
import com.yx.uilib.customview.InformationDlg;
import com.yx.uilib.customview.ProgressBarDlg;
import com.yx.uilib.customview.WaitDlg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class DlgUtils {
    /**
     * Latest dialog from the show methods below; disMissDlg closes and clears it. Only
     * showInformationDlg closes the previous one first; the others replace the reference, so an
     * earlier dialog still open is no longer reachable here.
     */
    private static Dialog dialog;

    /**
     * Asks whether to replace in with out. Yes deletes in first so renameTo has a free target; the
     * later out.delete only has an effect if the rename left out in place. No reopens showBuilder
     * with the same path and filename, so another name can be chosen.
     */
    static void coverBulider(final Context context, final File out, final File in, final String path, final String type,
            final String filename) {
        AlertDialog.Builder buidler = new AlertDialog.Builder(context);
        buidler.setTitle(context.getResources().getString(R.string.str_information))
                .setMessage(context.getResources().getString(R.string.cover_filename))
                .setPositiveButton(context.getResources().getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        in.delete();
                        out.renameTo(in);
                        out.delete();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showBuilder(context, path, type, filename);
                        dialog.dismiss();
                    }
                });
        buidler.show();
    }

    /**
     * filename is the existing target and path is the path the naming dialog began with. Yes
     * writes the map over filename; No calls saveEcuConfigDlg with path, which proposes a fresh
     * timestamped name.
     */
    static void coverEcuConfigFileDlg(final Context context, final String path, final String filename, final Map<String, List<EcuSaveConfigBean>> map) {
        AlertDialog.Builder buidler = new AlertDialog.Builder(context);
        buidler.setTitle(context.getResources().getString(R.string.str_information))
                .setMessage(context.getResources().getString(R.string.cover_filename))
                .setPositiveButton(context.getResources().getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            saveEcuConfig(filename, map);
                            // Dismisses only after a successful write; on IOException the trace is
                            // printed and the prompt stays open.
                            dialog.dismiss();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveEcuConfigDlg(context, path, map);
                        dialog.dismiss();
                    }
                });
        buidler.show();
    }

    /**
     * path here is the existing target, so No reopens saveFileDlg suggesting that same name, while
     * Yes overwrites it through writeFile.
     */
    static void coverFileDlg(final Context context, final List<Object> l, final String path, final String type) {
        AlertDialog.Builder buidler = new AlertDialog.Builder(context);
        buidler.setTitle(context.getResources().getString(R.string.str_information))
                .setMessage(context.getResources().getString(R.string.cover_filename))
                .setPositiveButton(context.getResources().getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        writeFile(l, path, type);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveFileDlg(context, l, path, type);
                        dialog.dismiss();
                    }
                });
        buidler.show();
    }

    /**
     * Dismiss errors are printed and swallowed, and the field is cleared either way, so a second
     * call does nothing.
     */
    public static void disMissDlg() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    /**
     * Same guarded dismiss for a dialog the caller holds, such as the one showWaitDlg returns; the
     * shared field is left as it is.
     */
    public static void dissmissDialog(Dialog dia) {
        if (dia != null) {
            try {
                dia.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes UTF-8 XML shaped ecu_configs > ecu_config(ID = map key) > control(ID, text), with one
     * ecu_config per entry in the map's iteration order and one control per bean. FileOutputStream
     * truncates an existing file, and IOException goes to the caller.
     */
    static void saveEcuConfig(String filename, Map<String, List<EcuSaveConfigBean>> ecucong_dtc) throws IOException {
        File file = new File(filename);
        FileOutputStream fos = new FileOutputStream(file);
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(fos, "UTF-8");
        // true marks the document as standalone in the XML declaration.
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "ecu_configs");
        Set<Map.Entry<String, List<EcuSaveConfigBean>>> set = ecucong_dtc.entrySet();
        for (Map.Entry<String, List<EcuSaveConfigBean>> entry : set) {
            String ECUid = entry.getKey();
            List<EcuSaveConfigBean> l = entry.getValue();
            serializer.startTag(null, "ecu_config");
            serializer.attribute(null, "ID", ECUid);
            for (EcuSaveConfigBean ecucongbean : l) {
                serializer.startTag(null, "control");
                serializer.attribute(null, "ID", ecucongbean.getControlid());
                serializer.attribute(null, "text", ecucongbean.getCcontrotext());
                serializer.endTag(null, "control");
            }
            serializer.endTag(null, "ecu_config");
        }
        serializer.endTag(null, "ecu_configs");
        serializer.endDocument();
        fos.flush();
        fos.close();
    }

    /**
     * The proposal is the text after the last underscore of path's last segment, plus the current
     * time: path /d/x_y_NAME gives folder /d and suggestion NAME_yyyyMMdd_HHmmss. path must
     * contain a slash, since substring(0, -1) throws.
     */
    public static void saveEcuConfigDlg(final Context context, final String path, final Map<String, List<EcuSaveConfigBean>> map) {
        final EditTextDialog.Builder buidler = new EditTextDialog.Builder(context);
        buidler.setTitle(context.getResources().getString(R.string.recode_filename));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String time = sdf.format(new Date());
        final int point = path.lastIndexOf("/");
        final String recode_path = path.substring(0, point);
        final String filename = path.substring(point + 1, path.length());
        int point2 = filename.lastIndexOf("_");
        String showname = filename.substring(point2 + 1, filename.length());
        buidler.setMessage(showname + "_" + time);
        buidler.setYesButton(context.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = buidler.getMessage();
                if (!"".equals(name)) {
                    // The typed name always gets .xml and lands in the folder of the original
                    // path.
                    String newfilepath = recode_path + "/" + name + ".xml";
                    File file = new File(newfilepath);
                    // When the target exists, this dialog closes and the overwrite prompt takes
                    // over, getting both the original path and the resolved target.
                    if (file.exists()) {
                        dialog.dismiss();
                        coverEcuConfigFileDlg(context, path, newfilepath, map);

                    } else {
                        try {
                            saveEcuConfig(newfilepath, map);
                            dialog.dismiss();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).setNoButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        EditTextDialog dialog = buidler.create();
        // Back and outside taps are ignored, so the dialog ends only through its two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Suggests the text between path's last slash and last dot, e.g. /d/rec.xml gives folder /d
     * and name rec. path needs a dot after its last slash, otherwise substring(point + 1, point2)
     * throws.
     */
    public static void saveFileDlg(final Context context, final List<Object> l, String path, final String type) {
        final EditTextDialog.Builder buidler = new EditTextDialog.Builder(context);
        final int point = path.lastIndexOf("/");
        final int point2 = path.lastIndexOf(".");
        final String recode_path = path.substring(0, point);
        final String showname = path.substring(point + 1, point2);
        buidler.setTitle(context.getResources().getString(R.string.recode_filename));
        buidler.setMessage(showname);
        buidler.setYesButton(context.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = buidler.getMessage();
                if (!"".equals(name)) {
                    // The target is recode_path/name.xml, whatever extension path had.
                    String newfilepath = recode_path + "/" + name + ".xml";
                    File file = new File(newfilepath);
                    if (file.exists()) {
                        dialog.dismiss();
                        // newfilepath is passed on as the path, so declining to overwrite reopens
                        // this dialog with the same name.
                        coverFileDlg(context, l, newfilepath, type);
                    } else {
                        // writeFile prints its checked errors instead of throwing them, so the
                        // dialog closes even when such a write fails.
                        writeFile(l, newfilepath, type);
                        dialog.dismiss();
                    }
                }
            }
        }).setNoButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        EditTextDialog dialog = buidler.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Takes path's base name, replaces its first two underscore-separated fields with the date and
     * the time one second from now, and offers the result as the new name. E.g. /d/A_B_ECU.xml
     * gives the parts /A, B and ECU, then yyyyMMdd_HHmmss_ECU; the leading slash sits in the first
     * field and is dropped with it. The base name needs at least one underscore, or strs[1]
     * throws.
     */
    public static void showBuilder(final Context context, final String path, final String type, final String filename) {
        final EditTextDialog.Builder buidler = new EditTextDialog.Builder(context);
        buidler.setTitle(context.getResources().getString(R.string.recode_filename));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date d = new Date(System.currentTimeMillis() + 1000);
        String time = sdf.format(d);
        int point = path.lastIndexOf("/");
        int point2 = path.lastIndexOf(".");
        String name = path.substring(point, point2);
        String[] strs = name.split("_");
        String[] times = time.split("_");
        strs[0] = times[0];
        strs[1] = times[1];
        String filename1 = "";
        for (int i = 0; i < strs.length; i++) {
            if (i == 0) {
                filename1 = strs[0];
            } else {
                filename1 += ("_" + strs[i]);
            }
        }
        buidler.setMessage(filename1);
        buidler.setYesButton(context.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm renames the file named by filename in its own folder. Cancel deletes the
                // file at path, so declining discards the recording.
                File file = new File(filename);
                // The new name is the box's text plus .xml, placed in filename's folder, not
                // path's.
                file.renameTo(new File(file.getParentFile(), buidler.getMessage() + ".xml"));
                dialog.dismiss();
            }
        }).setNoButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File f = new File(path);
                f.delete();
                dialog.dismiss();
            }
        });
        EditTextDialog dialog = buidler.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Closes any shared dialog first, then shows a message box with one OK button and stores it as
     * the shared dialog. OK dismisses it but leaves the field set until the next disMissDlg.
     */
    public static void showInformationDlg(final Context context, String s) {
        disMissDlg();
        InformationDlg.Builder buidler = new InformationDlg.Builder(context);
        buidler.setTitle(context.getResources().getString(R.string.str_information));
        buidler.setMessage(s);
        buidler.setNegativeButton(context.getResources().getString(R.string.str_information_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = buidler.create();
        dialog.setOwnerActivity((Activity) context);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Wait box with the fixed video-wait text; it has no button and closes through disMissDlg.
     */
    public static void showVideoDlg(final Context context) {
        WaitDlg.Builder buidler = new WaitDlg.Builder(context);
        buidler.setTitle(R.string.str_information).setMessage(R.string.wait_video);
        dialog = buidler.create();
        dialog.setOwnerActivity((Activity) context);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Creates and stores the progress dialog without showing it; the caller must call show on the
     * returned dialog and can close it with dissmissDialog or disMissDlg.
     */
    public static Dialog showWaitDlg(final Context context) {
        ProgressBarDlg.Builder builder = new ProgressBarDlg.Builder(context);
        dialog = builder.create();
        dialog.setOwnerActivity((Activity) context);
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showWritDlg(final Context context) {
        ProgressBarDlg.Builder builder = new ProgressBarDlg.Builder(context);
        dialog = builder.create();
        dialog.setOwnerActivity((Activity) context);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Stays cancelable, the Dialog default, so Back cancels it and runs the given listener.
     */
    public static void showWritDlg(final Context context, DialogInterface.OnCancelListener e) {
        ProgressBarDlg.Builder builder = new ProgressBarDlg.Builder(context);
        dialog = builder.create();
        dialog.setOnCancelListener(e);
        dialog.setOwnerActivity((Activity) context);
        dialog.show();
    }

    /**
     * Wait box with a message from the caller.
     */
    public static void showmsgWaitDlg(final Context context, String s) {
        WaitDlg.Builder buidler = new WaitDlg.Builder(context);
        buidler.setTitle(R.string.str_information).setMessage(s);
        dialog = buidler.create();
        dialog.setOwnerActivity((Activity) context);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Chooses an XmlFileWriter method by type: dtc, ecu and freezeDataStream pass the record
     * header and info from AppConfig (freezeDataStream also its freeze info), while freezedtc
     * passes only the fixed FREEZE_FRAME name. Any other type writes nothing, and checked errors
     * are printed rather than thrown.
     */
    static void writeFile(List<Object> l, String percodename, String type) {
        if ("dtc".equals(type)) {
            try {
                XmlFileWriter
                        .writeDtcRecord(l, percodename, AppConfig.recordHeader, AppConfig.recordInfo);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if ("ecu".equals(type)) {
            try {
                XmlFileWriter
                        .writeEcuRecord(l, percodename, AppConfig.recordHeader, AppConfig.recordInfo);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if ("freezedtc".equals(type)) {
            // There is no catch here, so this writer declares no checked exception.
            XmlFileWriter.writeFreezeFrame(l, percodename, "FREEZE_FRAME");
        } else if ("freezeDataStream".equals(type)) {
            try {
                XmlFileWriter
                        .writeFreezeDataStream(l, percodename, AppConfig.recordHeader, AppConfig.recordInfo, AppConfig.freezeInfo);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
