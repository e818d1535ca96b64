/*
 * Queries the national data bonus with *222*266# and stores the amount found in the reply.
 * onPreExecute runs on the main thread: it shows a progress dialog and sends the code through
 * CallsReceiver. doInBackground waits, reads the reply held by PreferenceManager, parses it and
 * saves the bonus. onPostExecute dismisses the dialog and, when asked, starts USSDTDatos with
 * *222*328#, so each query starts the next only after it finishes.
 */
package cu.lestebang.utiletecsa.util.ussdService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cu.lestebang.utiletecsa.util.PreferenceManager;

/**
 * Carga el bono nacional
 */
public class USSDBono extends AsyncTask<Void, Void, Void> {
    private final Context ctx;
    private final String ussdcode;
    private ProgressDialog progressDialoge;
    String returnCall = "";
    private boolean allUSSDs;
    /**
     * Set only by the four-argument constructor; when true the data query follows even if allUSSDs
     * is false. The three-argument constructor leaves it false.
     */
    private boolean datosForward;

    public USSDBono(Context ctx, String ussdcode, boolean allUSSDs) {
        this.ctx = ctx;
        this.ussdcode = ussdcode;
        this.allUSSDs = allUSSDs;
    }

    public USSDBono(Context ctx, String ussdcode, boolean allUSSDs, boolean datosForward) {
        this.ctx = ctx;
        this.ussdcode = ussdcode;
        this.allUSSDs = allUSSDs;
        this.datosForward = datosForward;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        try {
            progressDialoge = new ProgressDialog(ctx);
            progressDialoge.setMessage("Obteniendo bono de datos nacional ...");
            progressDialoge.setCanceledOnTouchOutside(false);
            if (progressDialoge != null) {
                try {
                    progressDialoge.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Outside touches are disabled, so the back key is how the dialog gets cancelled. That
            // cancels the task and interrupts the sleeping background thread; AsyncTask then calls
            // onCancelled instead of onPostExecute, so no further query is started.
            progressDialoge.setOnCancelListener(dialog -> cancel(true));
            CallsReceiver ussdApi = new CallsReceiver();
            ussdApi.runUssdCode(ctx, ussdcode);


        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }


    @Override
    protected Void doInBackground(Void... voids) {


        try {
            // The code waits 5 s, then reads the stored reply. If it is still empty, it waits 5 s
            // more and reads once more; an empty second read falls to the else branch and saves
            // "0".
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();

        }

        String response = PreferenceManager.readUSSDDirect(ctx);

        if (response.equals("")) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();

            }
            response = PreferenceManager.readUSSDDirect(ctx);


        }
        Log.d("callUSSD", ussdcode + "/" + response);
        // Another code, a reply without "Datos.cu" or one holding "MMI" all store "0", so an
        // earlier bonus is overwritten. Example: "... Datos.cu 300 MB vence ..." gives " 300 MB "
        // before "vence", saved as "300 MB".
        if (("*222*266#").equals(ussdcode) && response.contains("Datos.cu") && !response.contains("MMI")) {
            String bon = response.split("Datos.cu")[1].split("vence")[0].trim();
            PreferenceManager.saveBonoNacional(ctx, bon);

        } else {
            PreferenceManager.saveBonoNacional(ctx, "0");
        }

        return null;
    }

    protected void onPostExecute(Void result) {

        super.onPostExecute(result);
        if (progressDialoge != null && progressDialoge.isShowing()) {
            try {
                progressDialoge.dismiss();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }


        try {
            // onPostExecute runs on the main thread, so this pause holds the UI for 100 ms before
            // the next task starts.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();

        }
        if (allUSSDs || datosForward) {

            // allUSSDs is passed on unchanged, so with only datosForward set, USSDTDatos runs and
            // then stops instead of continuing the chain.
            new USSDTDatos(ctx, "*222*328#", allUSSDs).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }


    }


}
