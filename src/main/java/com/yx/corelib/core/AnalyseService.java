package com.yx.corelib.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.yx.corelib.BaseApplication;
import com.yx.corelib.communication.DataService;
import com.yx.corelib.model.ProtocolData;
import com.yx.corelib.model.UIReturnData;
import com.yx.corelib.model.UIShowData;
import com.yx.corelib.protocol.ProtocolDataFiller;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.JsonUtils;
import com.yx.corelib.xml.function.CallProtocolStep;
import com.yx.corelib.xml.function.CloseStep;
import com.yx.corelib.xml.function.DlgStep;
import com.yx.corelib.xml.function.FunctionStep;
import com.yx.corelib.xml.function.FunctionUnit;
import com.yx.corelib.xml.function.UpdateUIStep;
import com.yx.corelib.xml.model.ParamInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs diagnosis functions: each step of a FunctionUnit in order on one worker thread. A dialog
 * step shows its dialog on the registered activity, a protocol step calls the protocol function it
 * names, a close step closes the dialog it names, and a UI step sends the result of the step it
 * names to the registered listeners (and, while a screen awaits a read (AppConfig.isReadingData),
 * a FaultCode or DataStream result once as the report broadcast). An activation reports [result
 * "true"|"false", show type, protocol label (the function's id), activation method (1 opens a
 * sub-menu) and, for method 1, its menu ids and id path] to the listeners; the reply's payload
 * carries the show type and what follows it.
 */
public class AnalyseService extends Service {
    public static final String ACTION_DTC = "com.yixiong.reportPrint.dtc";
    public static final String ACTION_DS = "com.yixiong.reportPrint.ds";
    private static final long RETURN_DATA_WAIT_MS = 60000;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<UIUpdateListener> listeners = new CopyOnWriteArrayList<UIUpdateListener>();
    private final Map<String, UIReturnData> returnData = new HashMap<String, UIReturnData>();
    private final Map<String, Dialog> dialogs = new HashMap<String, Dialog>();
    private final ReturnDataHandler returnDataHandler = new ReturnDataHandler();
    private final AtomicInteger running = new AtomicInteger();
    private Context activity;
    private IHandlerRegister handlerRegister;
    private IHandlerAccess handlerAccess;

    public interface IHandlerRegister {
        void sendMessage(Message msg);
    }

    public interface IHandlerAccess {
        Handler getHandler();
    }

    public class LocalBinder extends AnalyseBinder {
        public LocalBinder() {
            super(AnalyseService.this);
        }
    }

    public class MsgBinder extends LocalBinder {
    }

    /** Hands a screen's answer (such as a chosen file) back to the function that waits for it. */
    public class ReturnDataHandler {
        public void sendReturnData(UIReturnData data) {
            setReturnData(data);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MsgBinder();
    }

    @Override
    public void onDestroy() {
        worker.shutdownNow();
        super.onDestroy();
    }

    public void setActivity(Context activity) {
        this.activity = activity;
    }

    /** The screen's message sink. Results reach screens through their listeners only, since a
     *  screen's own handler runs its own message codes. */
    public void setHandlerRegister(IHandlerRegister register) {
        handlerRegister = register;
    }

    public void setHandlerAccess(IHandlerAccess access) {
        handlerAccess = access;
    }

    public void addListener(UIUpdateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(UIUpdateListener listener) {
        listeners.remove(listener);
    }

    public void setUIUpdateListener(UIUpdateListener listener) {
        addListener(listener);
    }

    public ReturnDataHandler getReturnDataHandler() {
        return returnDataHandler;
    }

    /** Keeps a screen's answer under its type and label until a protocol step takes it. */
    public void setReturnData(UIReturnData data) {
        synchronized (returnData) {
            returnData.put(data.getType() + "/" + data.getLabel(), data);
            returnData.notifyAll();
        }
    }

    /** True while no function (other than an idle run) is running, so a new one may start. */
    public boolean isReady() {
        return running.get() == 0;
    }

    public boolean IsUnLoad() {
        return isReady();
    }

    /** The activated system's idle function, which the VDI link's idle thread runs while it is running. */
    public void setIdleFunction(final FunctionUnit unit) {
        DataService dataService = BaseApplication.getDataService();
        if (dataService != null) {
            dataService.getIdleThread().setTask(unit == null ? null : new Runnable() {
                @Override
                public void run() {
                    if (isReady()) {
                        runIdleFunction(unit);
                    }
                }
            });
        }
    }

    public void executeFunction(FunctionUnit unit) {
        submit(unit, false, true);
    }

    public void executeUnit(FunctionUnit unit) {
        executeFunction(unit);
    }

    public void runActiveFunction(FunctionUnit unit) {
        submit(unit, true, true);
    }

    /** Runs the idle (keep-alive) function; its results go to no screen. */
    public void runIdleFunction(FunctionUnit unit) {
        submit(unit, false, false);
    }

    private void submit(final FunctionUnit unit, final boolean activation, final boolean report) {
        if (unit == null) {
            return;
        }
        // An idle (keep-alive) run does not count as running: a function started meanwhile waits
        // behind it on the worker.
        final AtomicBoolean done = new AtomicBoolean(!report);
        if (report) {
            running.incrementAndGet();
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runSteps(unit, activation, report, done);
                } finally {
                    done(done);
                }
            }
        });
    }

    /** Counts the function as finished, once: before its last result goes out, so that a screen
     *  reacting to that result may start the next function. */
    private void done(AtomicBoolean done) {
        if (done.compareAndSet(false, true)) {
            running.decrementAndGet();
        }
    }

    private void runSteps(FunctionUnit unit, boolean activation, boolean report, AtomicBoolean done) {
        Map<String, String> results = new HashMap<String, String>();
        String lastReply = null;
        List<FunctionStep> steps = new ArrayList<FunctionStep>(new TreeMap<Integer, FunctionStep>(unit.getMapSteps()).values());
        for (FunctionStep step : steps) {
            if (step instanceof DlgStep && ((DlgStep) step).getDlgType() == UIShowData.ECU_DOWNLOAD) {
                results.put(step.getStepLabel(), askScreen((DlgStep) step));
            } else if (step instanceof DlgStep) {
                if (report) {
                    showDialog((DlgStep) step);
                }
            } else if (step instanceof CallProtocolStep) {
                CallProtocolStep call = (CallProtocolStep) step;
                lastReply = ProtocolJNI.call(call.getFunction(), params(call));
                results.put(call.getStepLabel(), lastReply);
                ProtocolDataUtil.keep(call.getStepLabel(), lastReply);
            } else if (step instanceof CloseStep) {
                closeDialog(((CloseStep) step).getUseLabel());
            } else if (step instanceof UpdateUIStep && report && !activation) {
                UpdateUIStep update = (UpdateUIStep) step;
                String label = update.getStepLabel() != null ? update.getStepLabel() : update.getUseLabel();
                if (step == steps.get(steps.size() - 1)) {
                    done(done);
                }
                deliver(label, update.getUseLabel(), results.get(update.getUseLabel()));
            }
        }
        if (activation) {
            ProtocolData data = ProtocolDataUtil.parse(lastReply);
            boolean ok = data != null && data.isSucess();
            UIShowData show = new UIShowData();
            show.setLabel(unit.getStrId());
            // the reply's payload carries "show type;activation method[;menu ids;id path]", by default 0 and 0
            String payload = data == null ? "" : ProtocolDataFiller.payload(data.getBody());
            String[] carried = (payload.contains(";") ? payload : "0;0").split(";", -1);
            Vector<String> v = new Vector<String>();
            v.add(String.valueOf(ok));
            v.add(carried[0]);
            v.add(unit.getStrId());
            v.add(carried[1]);
            v.addAll(Arrays.asList(carried).subList(2, carried.length));
            show.setVectorValue(v);
            done(done);
            report(show);
        }
    }

    /** A step's parameters: a type 2 parameter is the answer a screen returned under its label. */
    private List<String> params(CallProtocolStep call) {
        List<String> params = new ArrayList<String>();
        if (call.getParamInfo() == null) {
            return params;
        }
        for (ParamInfo p : call.getParamInfo()) {
            if (p.getType() == 2) {
                UIReturnData data = awaitReturnData(p.getLabel());
                if (data != null && data.getVectorValue() != null) {
                    params.addAll(data.getVectorValue());
                }
            } else {
                params.add(p.getValue());
            }
        }
        return params;
    }

    /** The answer a screen returns (type 2) under the label, or null when none comes in time. */
    private UIReturnData awaitReturnData(String label) {
        String key = "2/" + label;
        synchronized (returnData) {
            long end = System.currentTimeMillis() + RETURN_DATA_WAIT_MS;
            while (!returnData.containsKey(key) && System.currentTimeMillis() < end) {
                try {
                    returnData.wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return returnData.remove(key);
        }
    }

    /** Asks the screens to choose (an ECU file) with the step's parameters, and waits for the answer. */
    private String askScreen(DlgStep step) {
        final UIShowData show = new UIShowData();
        show.setType(step.getDlgType());
        show.setLabel(step.getStepLabel());
        Vector<String> v = new Vector<String>();
        if (step.getParamInfo() != null) {
            for (ParamInfo p : step.getParamInfo()) {
                v.add(JsonUtils.toJson(p));
            }
        }
        show.setVectorValue(v);
        post(new Runnable() {
            @Override
            public void run() {
                for (UIUpdateListener l : listeners) {
                    l.onUpdateUI(show);
                }
            }
        });
        UIReturnData data = awaitReturnData(step.getStepLabel());
        return data == null || data.getVectorValue() == null ? null : String.join(",", data.getVectorValue());
    }

    private void deliver(final String label, String useLabel, final String reply) {
        ParamInfo info = new ParamInfo();
        info.setLabel(useLabel);
        info.setDataType(0);
        info.setData(reply);
        final UIShowData show = new UIShowData();
        show.setLabel(label);
        show.setVectorValue(new Vector<String>(Collections.singletonList(JsonUtils.toJson(info))));
        post(new Runnable() {
            @Override
            public void run() {
                for (UIUpdateListener l : listeners) {
                    l.UpdateUI(label, reply);
                    l.onUpdateUI(show);
                }
                if (AppConfig.isReadingData && ("FaultCode".equals(show.getLabel()) || "DataStream".equals(show.getLabel()))) {
                    boolean dtc = "FaultCode".equals(show.getLabel());
                    AppConfig.isReadingData = false;
                    Intent intent = new Intent(dtc ? ACTION_DTC : ACTION_DS);
                    intent.putExtra(dtc ? "dtcData" : "dsData", show);
                    sendBroadcast(intent);
                }
            }
        });
    }

    private void report(final UIShowData show) {
        post(new Runnable() {
            @Override
            public void run() {
                for (UIUpdateListener l : listeners) {
                    l.onUpdateUI(show);
                }
            }
        });
    }

    private void post(Runnable r) {
        Handler h = handlerAccess != null && handlerAccess.getHandler() != null ? handlerAccess.getHandler() : mainHandler;
        h.post(r);
    }

    private void showDialog(final DlgStep step) {
        if (!(activity instanceof Activity)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                Dialog d;
                if (step.getDlgType() == 0) {
                    d = ProgressDialog.show(activity, step.getCaption(), step.getNote(), true, false);
                } else {
                    d = new AlertDialog.Builder(activity).setTitle(step.getCaption()).setMessage(step.getNote())
                            .setPositiveButton(android.R.string.ok, null).show();
                }
                synchronized (dialogs) {
                    dialogs.put(step.getStepLabel(), d);
                }
            }
        });
    }

    private void closeDialog(final String label) {
        post(new Runnable() {
            @Override
            public void run() {
                Dialog d;
                synchronized (dialogs) {
                    d = dialogs.remove(label);
                }
                if (d != null && d.isShowing()) {
                    d.dismiss();
                }
            }
        });
    }
}
